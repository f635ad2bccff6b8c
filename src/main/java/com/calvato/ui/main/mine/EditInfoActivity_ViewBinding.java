/*
 * Butter Knife binding for EditInfoActivity. The constructor looks up each required view in the
 * source view, assigns the activity's annotated fields, and routes clicks on the avatar and the
 * three tv_edit_info rows to clickEvent. Clicks pass through DebouncingOnClickListener, which
 * suppresses rapid repeat clicks. The click views are kept in fields so that unbind can detach
 * their listeners; unbind also clears the activity's fields and can run only once.
 */
package com.calvato.ui.main.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvato.R;
import com.calvato.common.imageLoader.utils.MultiView;

public class EditInfoActivity_ViewBinding implements Unbinder {
    private EditInfoActivity target;

    private View avatorView;
    private View editInfo3View;
    private View editInfo4View;
    private View editInfo2View;

    @UiThread
    public EditInfoActivity_ViewBinding(EditInfoActivity target) {
        // Searches from the window's decor view, so the activity's layout must already be set when
        // this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EditInfoActivity_ViewBinding(final EditInfoActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when an id is missing from the layout or the view has
        // another type, naming the field in the message.
        target.grade = Utils.findRequiredViewAsType(source, R.id.tv_edit_info_grade, "field 'grade'", TextView.class);
        target.sex = Utils.findRequiredViewAsType(source, R.id.tv_edit_info_sex, "field 'sex'", TextView.class);
        // The avatar is both a bound field and a click target, so its view is looked up once, cast
        // to MultiView and kept for unbind.
        view = Utils.findRequiredView(source, R.id.iv_edit_info_avator, "field 'avator' and method 'clickEvent'");
        target.avator = Utils.castView(view, R.id.iv_edit_info_avator, "field 'avator'", MultiView.class);
        avatorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickEvent(p0);
            }
        });
        target.phone = Utils.findRequiredViewAsType(source, R.id.tv_edit_info_phone, "field 'phone'", TextView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.tv_edit_info_name, "field 'name'", TextView.class);
        target.mainContent = Utils.findRequiredViewAsType(source, R.id.cl_edit_info_main, "field 'mainContent'", ConstraintLayout.class);
        target.editNameContent = Utils.findRequiredViewAsType(source, R.id.ll_edit_info_edit_name, "field 'editNameContent'", LinearLayout.class);
        target.editName = Utils.findRequiredViewAsType(source, R.id.et_edit_info_edit_name, "field 'editName'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_edit_info3, "method 'clickEvent'");
        editInfo3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickEvent(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_edit_info4, "method 'clickEvent'");
        editInfo4View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickEvent(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_edit_info2, "method 'clickEvent'");
        editInfo2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickEvent(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        EditInfoActivity target = this.target;
        // A second call throws, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.grade = null;
        target.sex = null;
        target.avator = null;
        target.phone = null;
        target.name = null;
        target.mainContent = null;
        target.editNameContent = null;
        target.editName = null;

        // Removing the listeners stops the views from calling back into the released activity.
        avatorView.setOnClickListener(null);
        avatorView = null;
        editInfo3View.setOnClickListener(null);
        editInfo3View = null;
        editInfo4View.setOnClickListener(null);
        editInfo4View = null;
        editInfo2View.setOnClickListener(null);
        editInfo2View = null;
    }
}
