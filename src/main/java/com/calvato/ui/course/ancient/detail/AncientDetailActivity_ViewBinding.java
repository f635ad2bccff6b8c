/*
 * Connects AncientDetailActivity's views to its fields. The two-argument constructor finds the
 * title bar, player and picture by id under the given root and assigns them, then attaches a click
 * listener to the recite button that forwards to target.onClick. The one-argument constructor uses
 * the activity window's decor view as that root. unbind reverses both steps.
 */
package com.calvato.ui.course.ancient.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvato.R;
import com.calvato.common.base.BaseTitleBar;
import com.calvato.video.StandardLayoutVideo;

public class AncientDetailActivity_ViewBinding implements Unbinder {
    private AncientDetailActivity target;

    private View reciteView;

    @UiThread
    public AncientDetailActivity_ViewBinding(AncientDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AncientDetailActivity_ViewBinding(final AncientDetailActivity target, View source) {
        this.target = target;

        View view;
        target.baseTitleBar = Utils.findRequiredViewAsType(source, R.id.btb_title_menu, "field 'baseTitleBar'", BaseTitleBar.class);
        target.detailPlayer = Utils.findRequiredViewAsType(source, R.id.detail_player, "field 'detailPlayer'", StandardLayoutVideo.class);
        target.pic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'pic'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.btn_recite, "method 'onClick'");
        // Kept so unbind can remove the listener.
        reciteView = view;
        // DebouncingOnClickListener ignores rapid repeated clicks before forwarding.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AncientDetailActivity target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields means the activity no longer refers to these views.
        target.baseTitleBar = null;
        target.detailPlayer = null;
        target.pic = null;

        reciteView.setOnClickListener(null);
        reciteView = null;
    }
}
