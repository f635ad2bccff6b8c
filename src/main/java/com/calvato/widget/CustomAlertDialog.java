/*
 * A dialog fragment whose content is chosen by the integer type argument: confirm prompts for
 * restoring, saving and deleting, or a form that takes a name and a color. onCreate reads the
 * arguments, onViewCreated sets up the bound views for that type, and onClick reports the choice
 * to the ActionListener from setListener before dismissing. For the form, requestColors fetches
 * the choices and onColorsLoaded marks the first one. ColorAdapter records the selected color's id
 * and image url while binding rows, and the confirm handler passes them on. Call setMode before
 * the view is created so the form gets its hint.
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
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvato.R;
import com.calvato.adapter.listener.OnItemClickListener;
import com.calvato.adapter.recyclerviewAdapter.BaseViewHolder;
import com.calvato.adapter.recyclerviewAdapter.CommonBaseAdapter;
import com.calvato.common.filter.LengthLimitFilter;
import com.calvato.common.net.NetworkManager;
import com.calvato.common.net.ResponseCallback;
import com.calvato.common.util.LogUtil;
import com.calvato.configs.App;
import com.calvato.model.PalaceStyleModel;
import com.calvato.model.request.PalaceStyleRequest;
import com.calvato.model.response.CommonResponse;
import com.calvato.util.CustomToast;
import com.calvato.util.ScreenUtil;
import com.calvato.util.ToastUtils;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class CustomAlertDialog extends AppCompatDialogFragment {

    private View rootView;

    /**
     * Null when the caller set none; clicks then only dismiss.
     */
    private ActionListener listener;

    @BindView(R.id.dialog_custom_alert_content)
    TextView alertContent;
    @BindView(R.id.dialog_custom_alert_cancel)
    Button alertCancel;
    @BindView(R.id.dialog_custom_alert_confirm)
    Button alertConfirm;

    private int type;// 0: 还原默认编码，1：保存修改 2: 删除宫殿，3:输入名称并选择颜色， 4:删除图片

    // 0 - 宫殿 1 - 题库
    private int mode;

    @BindView(R.id.dialog_custom_alert_rv_color)
    RecyclerView rvColor;

    @BindView(R.id.et_dialog_custom_title)
    EditText etTitle;

    /**
     * models is shared with ColorAdapter as its initial data; selections holds one flag per color
     * at the same index.
     */
    private List<PalaceStyleModel> models = new ArrayList<>();
    private List<Boolean> selections = new ArrayList<>();

    /**
     * Written by ColorAdapter.convert when a selected row is bound and null until then, which
     * makes confirm on the form refuse.
     */
    private String selectedId;
    private String selectedImageUrl;

    private ColorAdapter colorAdapter;

    @BindView(R.id.v_top_divider)
    View divider;

    /**
     * Read from the arguments and handed back unchanged to onDeletePalace or onDeleteImage.
     */
    private int position;
    private String id;
    private String name;


    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getInt returns 0 and getString null for a missing key, so with no "type" argument the
        // dialog shows the restore prompt.
        Bundle bundle = getArguments();
        type = bundle.getInt("type");
        id = bundle.getString("id");
        position = bundle.getInt("position");
        name = bundle.getString("name");
        // A dialog that the system restores has no listener, so it closes instead of offering
        // buttons that do nothing.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_custom_alert, null);
        // Fills the @BindView fields and click handlers through CustomAlertDialog_ViewBinding.
        ButterKnife.bind(this, rootView);
        // Back presses and outside touches do not close it, so the dialog ends only through one of
        // its two buttons.
        this.setCancelable(false);
        // A transparent window background lets only the layout's own background show.
        getDialog().getWindow().setBackgroundDrawable(
                new ColorDrawable(0x00000000));
        return rootView;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public void onResume() {
        super.onResume();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Set on each resume to 80% of the screen width: a 1080-pixel screen gives 864. The height
        // follows the content.
        lp.width = (int) (ScreenUtil.getScreenWidth(getContext()) * 0.8);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Types 0, 1, 2 and 4 only change texts and colors. Type 3 swaps the message for the input
        // and the color list. Other values keep the layout's defaults.
        switch (type) {
            case 0:
                alertContent.setText("是否还原默认编码？");
                alertContent.setTextColor(getResources().getColor(R.color.black));
                alertConfirm.setText("确认");
                alertConfirm.setTextColor(getResources().getColor(R.color.blue_007));
                alertCancel.setText("取消");
                alertCancel.setTextColor(getResources().getColor(R.color.blue_007));
                break;
            case 1:
                alertContent.setText("是否保存修改？");
                alertContent.setTextColor(getResources().getColor(R.color.black));
                alertConfirm.setText("确认");
                alertConfirm.setTextColor(getResources().getColor(R.color.blue_007));
                alertCancel.setText("不保存");
                alertCancel.setTextColor(getResources().getColor(R.color.blue_007));
                break;
            case 2:
                alertContent.setText("删除选中的宫殿");
                alertContent.setTextColor(Color.BLACK);
                alertConfirm.setText("确定");
                alertConfirm.setTextColor(getResources().getColor(R.color.blue_007));
                alertCancel.setText("取消");
                alertCancel.setTextColor(getResources().getColor(R.color.blue_007));
                break;
            case 3:
                //输入名称并选择颜色
                requestColors();
                divider.setVisibility(View.VISIBLE);
                alertContent.setVisibility(View.GONE);
                etTitle.setVisibility(View.VISIBLE);
                rvColor.setVisibility(View.VISIBLE);
                etTitle.setText("");
                if (mode == 0) {
                    etTitle.setHint("新建宫殿");
                } else if (mode == 1) {
                    etTitle.setHint("新建题库");
                }
                // Caps input through LengthLimitFilter with a limit of 18; the counting rules live
                // in that class.
                etTitle.setFilters(new InputFilter[]{new LengthLimitFilter(getContext(), 18)});
                alertConfirm.setText("确定");
                alertCancel.setText("取消");
                alertCancel.setTextColor(getResources().getColor(R.color.black_21));
                LinearLayoutManager llm = new LinearLayoutManager(getContext());
                llm.setOrientation(LinearLayoutManager.HORIZONTAL);
                rvColor.setLayoutManager(llm);
                // The adapter gets the dialog's own models and selections lists, so changes to
                // selections show after notifyDataSetChanged.
                rvColor.setAdapter(colorAdapter = new ColorAdapter(getContext(), models, selections, false));
                colorAdapter.setOnItemClickListener(new OnItemClickListener<PalaceStyleModel>() {
                    @Override
                    public void onItemClick(BaseViewHolder holder, PalaceStyleModel model, int pos) {
                        // 只保留被点击的一项为选中
                        for (int i = 0; i < selections.size(); i++) {
                            selections.set(i, i == pos);
                        }
                        // Rebinding every row lets convert move selectedId to the clicked color.
                        colorAdapter.notifyDataSetChanged();
                    }
                });
                break;
            case 4:
                alertContent.setText("确认删除图片吗");
                alertContent.setTextColor(Color.BLACK);
                alertConfirm.setText("确定");
                alertConfirm.setTextColor(getResources().getColor(R.color.blue_007));
                alertCancel.setText("取消");
                alertCancel.setTextColor(getResources().getColor(R.color.blue_007));
                break;
            default:
                break;
        }
    }

    private void requestColors() {
        final PalaceStyleRequest request = new PalaceStyleRequest();
        NetworkManager.getInstance(App.getInstance()).postJson(request, new ResponseCallback<CommonResponse<List<PalaceStyleModel>>>(getContext(), request.getUrl()) {

            @Override
            public void onError(Call call, Exception e, int id) {
                // Connection failures and other errors each show a toast.
                if (e.toString().indexOf(ConnectException.class.getName()) != -1) {
                    ToastUtils.show(App.getAppContext(), "数据获取失败", Toast.LENGTH_SHORT);
                } else {
                    ToastUtils.show(App.getAppContext(), "获取数据失败", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onResponse(CommonResponse<List<PalaceStyleModel>> response, int id) {
                // A null response is ignored without any message.
                if (response == null) {
                    return;
                }
                try {
                    // Status 1 counts as success; any other status shows the server's message.
                    if (response.getStatus() == 1) {
                        onColorsLoaded(response.getData());
                    } else {
                        ToastUtils.show(getContext(), response.getMessage(), Toast.LENGTH_SHORT);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.logError(e.getMessage());
                    ToastUtils.show(getContext(), "获取数据失败", Toast.LENGTH_SHORT);
                }
            }

        });
    }

    /**
     * Resets selections to one false per color, then selects index 0, so four colors give [true,
     * false, false, false]. An empty list leaves selections empty and nothing selected.
     */
    private void onColorsLoaded(List<PalaceStyleModel> colors) {
        selections.clear();
        for (PalaceStyleModel palaceStyleModel : colors) {
            selections.add(false);
        }
        if (selections.size() > 0) {
            selections.set(0, true);
        }
        // Before the adapter exists, only selections changes.
        if (colorAdapter != null) {
            colorAdapter.setData(colors);
        }
    }

    @OnClick({R.id.dialog_custom_alert_cancel, R.id.dialog_custom_alert_confirm})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_custom_alert_cancel:
                // The listener hears of the cancel before the dialog is dismissed.
                if (listener != null) {
                    listener.onCancel();
                }
                if (type == 3) {
                    //清空输入框
                    etTitle.setText("");
                }
                dismissAllowingStateLoss();
                break;
            case R.id.dialog_custom_alert_confirm:
                // With no listener, confirm only dismisses, even on the form.
                if (listener != null) {
                    // Dispatch by type: 4 deletes an image, 3 confirms the form, 2 deletes a
                    // palace, and 0, 1 or any other value calls onSave.
                    if (type == 4) {
                        listener.onDeleteImage(id);
                    } else if (type == 3) {
                        //名称和颜色都必须有
                        String content = etTitle.getText().toString();
                        // An empty name or no selected color shows a centered toast and returns
                        // before dismissing, so the user can fill in the form.
                        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(selectedId)) {
                            CustomToast.getInstance().makeText(getContext(), "请输入宫殿名称", Toast.LENGTH_SHORT).setGravity(Gravity.CENTER, 0, 0).show();
                            return;
                        }
                        listener.onConfirmEdit(content, selectedId, selectedImageUrl);
                    } else if (type == 2) {
                        listener.onDeletePalace(position, id, name);
                    } else {
                        listener.onSave();
                    }
                }
                dismissAllowingStateLoss();

                break;
        }
    }

    /**
     * Binds each color row to a ColorSelectView, sets its checked state from selections, and
     * writes the checked color into the dialog's selectedId and selectedImageUrl.
     */
    private class ColorAdapter extends CommonBaseAdapter<PalaceStyleModel> {
        private List<Boolean> selections;

        public ColorAdapter(Context context, List<PalaceStyleModel> data, List<Boolean> selections, boolean animated) {
            super(context, data, animated);
            this.selections = selections;
        }

        @Override
        protected int getItemLayoutId() {
            return R.layout.custom_dialog_item;
        }

        @Override
        protected void convert(BaseViewHolder holder, PalaceStyleModel data, int pos) {
            //各项平分对话框的宽度（屏幕宽度的80%）

            ViewGroup.LayoutParams pam = holder.getConvertView().getLayoutParams();
            // Rows split the dialog width equally: 864 pixels over 6 colors gives 144 each.
            // convert runs only for existing rows, so the size is at least 1.
            pam.width = (int) (ScreenUtil.getScreenWidth(CustomAlertDialog.this.getContext()) * 0.8) / getData().size();
            holder.getConvertView().setLayoutParams(pam);
            ColorSelectView colorSelectView = (ColorSelectView) holder.getView(R.id.iv_dialog_color_item);

            // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
            colorSelectView.setBgColor(Color.parseColor(data.getColor()));
            colorSelectView.setChecked(selections.get(pos));
            // The selection is captured only when the row is bound, so selectedId follows the last
            // selected row that convert saw.
            if (selections.get(pos)) {
                selectedId = data.getId();
                selectedImageUrl = data.getImageUrl();
            }

        }
    }

    /**
     * Every callback has an empty body, so a caller overrides only the ones its dialog type uses.
     */
    public static abstract class ActionListener {
        protected void onCancel() {
        }

        protected void onDeleteImage(String imageId) {
        }

        protected void onDeletePalace(int index, String palaceId, String palaceName) {

        }

        protected void onDeleteAt(int position) {
        }

        protected void onConfirmEdit(String title, String selectedId, String imageUrl) {

        }

        protected void onSave() {

        }
    }
}
