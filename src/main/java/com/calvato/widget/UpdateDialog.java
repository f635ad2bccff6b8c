/*
 * Shows a dialog that cannot be cancelled and lists a fixed set of update notes in a vertical
 * list; only its confirm or close button closes it. onCreateView inflates the layout and binds
 * rvList and both click targets through ButterKnife. onActivityCreated then builds the four-entry
 * list and attaches a ListAdapter, so binding must already have happened by then. onResume resizes
 * the window to 80% of the screen width every time the dialog resumes.
 */
package com.calvato.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatDialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvato.R;
import com.calvato.adapter.recyclerviewAdapter.BaseViewHolder;
import com.calvato.adapter.recyclerviewAdapter.CommonBaseAdapter;
import com.calvato.model.UpdateModel;
import com.calvato.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class UpdateDialog extends AppCompatDialogFragment {
    @BindView(R.id.rv_list)
    RecyclerView rvList;

    private View contentView;
    private List<UpdateModel> updateModels;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent drops the root view's XML layout params, which is why the
        // window size is set explicitly in onResume.
        contentView = inflater.inflate(R.layout.dialog_update, null);
        // Binding here fills rvList and attaches the click listeners before onActivityCreated
        // reads rvList.
        ButterKnife.bind(this, contentView);
        // Back presses and outside touches no longer dismiss the dialog, so onClick is the only
        // way it closes.
        setCancelable(false);
        // Clearing the window background leaves only what the inflated layout draws itself
        // visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initUpdateList();
        rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is created with false for isOpenLoadeMore and shares the updateModels list
        // that initUpdateList just built.
        rvList.setAdapter(new ListAdapter(getActivity(), updateModels, false));
    }

    @Override
    public void onResume() {
        super.onResume();
        Window dialogWindow = getDialog().getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // For example, a screen 1080 px wide gives 864 px, and the int cast truncates any
        // fraction.
        lp.width = (int) (ScreenUtil.getScreenWidth(getContext()) * 0.8); // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        dialogWindow.setAttributes(lp);
    }

    /**
     * A new list replaces the old one on each call, so a repeated onActivityCreated never shows
     * the notes twice.
     */
    private void initUpdateList() {
        updateModels = new ArrayList<>();
        updateModels.add(new UpdateModel("首页全新改版"));
        updateModels.add(new UpdateModel("「记忆宫殿」上线"));
        updateModels.add(new UpdateModel("「趣味记单词」功能上线"));
        updateModels.add(new UpdateModel("全新课程板块「职业考证」上线"));
    }

    /**
     * Both ids lead to the same branch; dismissAllowingStateLoss lets the dialog close even after
     * the host has saved its state, instead of throwing.
     */
    @OnClick({R.id.btn_confirm, R.id.iv_close})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
            case R.id.iv_close:
                dismissAllowingStateLoss();
                break;
        }
    }


    /**
     * Each row inflates item_update_info, and convert puts the row model's update text into
     * tv_item_info.
     */
    public class ListAdapter extends CommonBaseAdapter<UpdateModel> {

        public ListAdapter(Context context, List<UpdateModel> list, boolean isOpenLoadeMore) {
            super(context, list, isOpenLoadeMore);
        }

        @Override
        protected int getItemLayoutId() {
            return R.layout.item_update_info;
        }

        @Override
        protected void convert(BaseViewHolder holder, UpdateModel model, int position) {
            holder.setText(R.id.tv_item_info, model.getUpdateInfo());
        }
    }
}
