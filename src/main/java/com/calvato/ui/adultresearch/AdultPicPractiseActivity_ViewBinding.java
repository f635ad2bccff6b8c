/*
 * Connects AdultPicPractiseActivity's annotated view fields to the views with matching ids under a
 * source view. Clicks on tv_choose and btn_commit go through DebouncingOnClickListener to the
 * activity's clickEvent. unbind clears those fields and detaches both listeners.
 */
package com.calvato.ui.adultresearch;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvato.R;
import com.calvato.common.base.BaseTitleBar;

public class AdultPicPractiseActivity_ViewBinding implements Unbinder {
    private AdultPicPractiseActivity target;

    /**
     * Both clickable views are kept so that unbind can detach their listeners after the activity's
     * fields are nulled.
     */
    private View viewTvChoose;

    private View viewBtnCommit;

    @UiThread
    public AdultPicPractiseActivity_ViewBinding(AdultPicPractiseActivity target) {
        // Uses the window's decor view as the search root, so every bound id must be found within
        // the activity's window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AdultPicPractiseActivity_ViewBinding(final AdultPicPractiseActivity target, View source) {
        this.target = target;

        // Each findRequired call throws when the id is missing or the view has a different type;
        // the description string names the field in that error.
        target.rv_pic_content = Utils.findRequiredViewAsType(source, R.id.rv_pic_content, "field 'rv_pic_content'", RecyclerView.class);
        View view = Utils.findRequiredView(source, R.id.tv_choose, "field 'tv_choose' and method 'clickEvent'");
        target.tv_choose = Utils.castView(view, R.id.tv_choose, "field 'tv_choose'", TextView.class);
        viewTvChoose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickEvent(v);
            }
        });
        target.baseTitleBar = Utils.findRequiredViewAsType(source, R.id.baseTitleBar, "field 'baseTitleBar'", BaseTitleBar.class);
        target.iv_img = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'iv_img'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.btn_commit, "field 'btn_commit' and method 'clickEvent'");
        target.btn_commit = Utils.castView(view, R.id.btn_commit, "field 'btn_commit'", Button.class);
        viewBtnCommit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickEvent(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind(){
        AdultPicPractiseActivity target = this.target;
        // A second call throws, because target is set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rv_pic_content = null;
        target.tv_choose = null;
        target.baseTitleBar = null;
        target.iv_img = null;
        target.btn_commit = null;

        viewTvChoose.setOnClickListener(null);
        viewTvChoose = null;
        viewBtnCommit.setOnClickListener(null);
        viewBtnCommit = null;

    }
}
