/*
 * Connects TextBookListActivity's five view fields and its back and buy buttons to the layout with
 * ButterKnife helpers, sending both clicks to the activity's onClick. The one-argument constructor
 * searches the activity's decor view. Every lookup is required, so a layout without one of these
 * ids fails at binding time. unbind clears the fields and removes both listeners, and a second
 * unbind throws IllegalStateException because target is already null.
 */
package com.calvato.ui.funnyword;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvato.R;
import com.calvato.widget.TextBookStackLabel;

public class TextBookListActivity_ViewBinding implements Unbinder {
  private TextBookListActivity target;

  /**
   * Kept so unbind can detach the back-button listener.
   */
  private View viewToolLeftImg;

  /**
   * Kept so unbind can detach the buy-button listener.
   */
  private View viewTvBuy;

  @UiThread
  public TextBookListActivity_ViewBinding(TextBookListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TextBookListActivity_ViewBinding(final TextBookListActivity target, View view) {
    this.target = target;

    View view1;
    target.recyclerView = Utils.findRequiredViewAsType(view, R.id.recycle_content, "field 'recyclerView'", RecyclerView.class);
    target.title_bar_tv = Utils.findRequiredViewAsType(view, R.id.title_bar_tv, "field 'title_bar_tv'", TextView.class);
    target.textbookLabel = Utils.findRequiredViewAsType(view, R.id.textbookLabel, "field 'textbookLabel'", TextBookStackLabel.class);
    target.tv_price = Utils.findRequiredViewAsType(view, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.rl_bottom_buy = Utils.findRequiredViewAsType(view, R.id.rl_bottom_buy, "field 'rl_bottom_buy'", RelativeLayout.class);
    view1 = Utils.findRequiredView(view, R.id.tool_left_img, "method 'onClick'");
    viewToolLeftImg = view1;
    // DebouncingOnClickListener drops further clicks until its reset runs on the main thread, so a
    // double tap on back is handled once.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view1 = Utils.findRequiredView(view, R.id.tv_buy, "method 'onClick'");
    viewTvBuy = view1;
    // The same debouncing applies to buy, so a quick double tap opens the payment screen only
    // once.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TextBookListActivity target = this.target;
    // A null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.title_bar_tv = null;
    target.textbookLabel = null;
    target.tv_price = null;
    target.rl_bottom_buy = null;

    viewToolLeftImg.setOnClickListener(null);
    viewToolLeftImg = null;
    viewTvBuy.setOnClickListener(null);
    viewTvBuy = null;
  }
}
