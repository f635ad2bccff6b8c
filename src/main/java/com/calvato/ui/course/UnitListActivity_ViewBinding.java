/*
 * Butter Knife binding for UnitListActivity: it looks up the pager and OK button by id in a root
 * view and assigns them to the activity's fields. OK clicks go through a DebouncingOnClickListener
 * to clickEvent. unbind clears those fields and the listener, and it may run only once.
 */
package com.calvato.ui.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvato.R;

public class UnitListActivity_ViewBinding implements Unbinder {
  private UnitListActivity target;

  private View okButtonView;

  @UiThread
  public UnitListActivity_ViewBinding(UnitListActivity target) {
    // Without an explicit root, views are looked up in the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UnitListActivity_ViewBinding(final UnitListActivity target, View source) {
    this.target = target;

    View view;
    target.vpGallery = Utils.findRequiredViewAsType(source, R.id.vp_status_list_gallery, "field 'vpGallery'", ViewPager.class);
    // A missing or wrongly typed view throws, with the description naming the field and the
    // method.
    view = Utils.findRequiredView(source, R.id.btn_status_list_ok, "field 'btnOk' and method 'clickEvent'");
    target.btnOk = Utils.castView(view, R.id.btn_status_list_ok, "field 'btnOk'", Button.class);
    okButtonView = view;
    // The debouncing listener skips a click that arrives right after another before calling
    // clickEvent.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UnitListActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpGallery = null;
    target.btnOk = null;

    okButtonView.setOnClickListener(null);
    okButtonView = null;
  }
}
