/*
 * Shows a full-width popup grid of strings, marks the entry equal to the current selection as
 * selected, and reports a tapped entry to an EventCallback. The items list is shared with the
 * adapter, so setItems refills it in place and notifies the adapter. A tap calls onEventWithData
 * and closes the popup at once through dismissNow. Any other dismiss call first calls onEvent,
 * then slides the grid up and fades the content before the window closes.
 */
package com.calvato.widget.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calvato.R;
import com.calvato.callback.EventCallback;
import com.calvato.common.util.LogUtil;
import com.calvato.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class SelectPopupWindow extends PopupWindow {
    GridView gridView;
    View contentView;
    private Activity activity;
    private BaseListAdapter adapter = null;
    /**
     * The same list instance is handed to the adapter; replacing it instead of changing its
     * contents would detach the grid from later updates.
     */
    List<String> items = new ArrayList<String>();
    private String selectedItem;
    private EventCallback listener;

    public SelectPopupWindow(Activity activity, String selectStr,EventCallback listener) {
        super();
        this.activity = activity;
        this.selectedItem=selectStr;
        this.listener=listener;
        initView();
    }
    private void initView() {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        contentView = LayoutInflater.from(activity).inflate(R.layout.join_popup_layout, null);
        gridView = (GridView) contentView.findViewById(R.id.gridView);
        adapter = new BaseListAdapter<String>(activity, items, R.layout.popup_select_item) {
            @Override
            public void convert(ViewHolder holder, String item, int position) {
                TextView textView = holder.findView(R.id.tv_content);
                textView.setText(item);
                LogUtil.logInfo("convert selectStr:" + selectedItem + ", item:" + item + ", position:" + position);
                // The selected flag is cleared first because a recycled row may still carry the
                // highlight from an earlier item.
                holder.findView(R.id.ll_content).setSelected(false);
                // selectedItem must not be null, since equals is called on it for every row.
                if(selectedItem.equals(item)) {
                    LogUtil.logInfo("equals position:" + position + ", selectStr: " + selectedItem);
                    /**
                     * 选中背景
                     */
                    holder.findView(R.id.ll_content).setSelected(true);
                }
            }
        };
        gridView.setAdapter(adapter);
        setContentView(contentView);
        // A transparent background drawable is set so the window can react to outside touches
        // while showing only the content's own look.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
        setFocusable(true);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener!=null){
                    // The position is passed as both integer arguments, together with the tapped
                    // string.
                    listener.onEventWithData(position,position,items.get(position));
                }
                // dismissNow bypasses the overridden dismiss, so onEvent is not fired and no
                // slide-out runs after a pick.
                dismissNow();
            }
        });
    }
    public void setItems(List<String> data){
        items.clear();
        items.addAll(data);
        if (adapter!=null){
            adapter.notifyDataSetChanged();
        }
    }
    /**
     * Does nothing while already showing. On API 24 and above the popup is placed at absolute
     * screen coordinates just below the anchor; below that, showAsDropDown places it. On API 25
     * only, the height is also cut to the space under the anchor, e.g. a 1920-pixel screen with
     * the anchor bottom at y=400 gives 1520.
     */
    public void showAnchored(View parent){
        if (!isShowing()){
            if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.N){
                int[] p = new int[2];
                parent.getLocationOnScreen(p);
                int y = p[1] + parent.getHeight();
                if (Build.VERSION.SDK_INT==Build.VERSION_CODES.N_MR1){
                    setHeight(ScreenUtil.getScreenHeight(activity)-y);
                }
                LogUtil.logInfo("offsetY:"+y+", location[1]:"+p[1]+", parent.getHeight()"+parent.getHeight());
                showAtLocation(parent, Gravity.NO_GRAVITY, 0, y);
            }else{
                showAsDropDown(parent);
            }
        }
    }

    /**
     * Closes immediately through PopupWindow's own dismiss, skipping the callback and animation of
     * the override below.
     */
    public void dismissNow(){
        super.dismiss();
    }

    @Override
    public void dismiss() {
        if (listener!=null) listener.onEvent();
        SlideDismissAnimator.slide(false, contentView, gridView, new SlideDismissAnimator.AnimationEndCallback() {
            @Override
            public void onEnd() {
                dismissNow();
            }
        });
    }
}
