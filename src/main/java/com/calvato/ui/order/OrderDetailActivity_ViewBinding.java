/*
 * Looks up OrderDetailActivity's list and its four footer text views by id and assigns them to its
 * fields. unbind nulls every one of those fields and allows only one call.
 */
package com.calvato.ui.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvato.R;

public class OrderDetailActivity_ViewBinding implements Unbinder {
    private OrderDetailActivity target;

    @UiThread
    public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
        // Uses the window decor view as the root for all lookups.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OrderDetailActivity_ViewBinding(OrderDetailActivity target, View source) {
        this.target = target;

        // Each lookup fails, naming the field, if the id is absent or the view is not of the
        // expected class. This means a layout missing any footer text view fails here rather than
        // later in the handler.
        target.list = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_list, "field 'list'", RecyclerView.class);
        target.tvFullPrice = Utils.findRequiredViewAsType(source,R.id.tv_order_detail_footer_full_price, "field 'tvFullPrice'", TextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_footer_price, "field 'tvPrice'", TextView.class);
        target.tvId = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_footer_id, "field 'tvId'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_order_detail_footer_time, "field 'tvTime'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OrderDetailActivity target = this.target;
        // A repeated unbind throws IllegalStateException, because the target reference is cleared
        // the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // All five fields are nulled, so the activity no longer refers to these views after
        // unbind.
        target.list = null;
        target.tvFullPrice = null;
        target.tvPrice = null;
        target.tvId = null;
        target.tvTime = null;
    }
}
