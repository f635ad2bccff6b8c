/*
 * Loads one code entry from the server by the id carried in the launching Intent, and shows its
 * code as the title along with its name, description and image. initData registers the screen on
 * the EventBus before setupScreen reads the extra, starts the load and builds the restore dialog.
 * onDestroy unregisters it. The replace button hands the loaded detail to CodeEditActivity under
 * request code 1. A successful save there, or a successful restore here, posts ACTION_REFRESH, and
 * updateUI answers it with another load.
 */
package com.calvato.ui.course.code;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.calvato.R;
import com.calvato.common.constant.UserManager;
import com.calvato.common.base.BaseActivity;
import com.calvato.common.imageLoader.utils.MultiView;
import com.calvato.common.net.NetworkManager;
import com.calvato.common.net.ResponseCallback;
import com.calvato.common.util.LogUtil;
import com.calvato.configs.App;
import com.calvato.model.response.ResultObjectResponse;
import com.calvato.ui.course.bean.CodeDetailRequest;
import com.calvato.ui.course.bean.CodeDetailResponse;
import com.calvato.ui.course.code.fragment.model.CodeListItemResponse;
import com.calvato.ui.course.code.state.MessageCodes;
import com.calvato.util.CustomToast;
import com.calvato.util.ToastUtils;
import com.calvato.widget.CustomAlertDialog;

import okhttp3.Call;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Shows one code entry loaded from the server. The user can open it for editing or restore the
 * server default. The screen reloads itself when the Integer ACTION_REFRESH reaches updateUI.
 */
public class CodeDetailActivity extends BaseActivity {

    /**
     * start stores the CodeListItemResponse under this key and setupScreen reads it back with
     * getSerializableExtra, so both sides must use this constant.
     */
    public static final String EXTRA_LETTER_CODE_DATA = "letter_code_data";
    /* 替换或保存 */
    @BindView(R.id.btn_code_detail_replace_or_save) Button btnReplaceOrSave;
    /* 还原或取消 */
    @BindView(R.id.btn_code_detail_revert_or_cancel) Button btnRevertOrCancel;
    @BindView(R.id.iv_code_detail_et_key_icon) ImageView ivKeyIcon;
    /**
     * Glide target for the image URL taken from both the show and the default responses.
     */
    @BindView(R.id.iv_code_detail_key_pic) MultiView mvKeyPic;
    @BindView(R.id.tv_code_detail_value) TextView codeValue;
    @BindView(R.id.et_code_value_explain) TextView tvExplain;
    /**
     * Built once in setupScreen. Each tap on the revert button shows this same instance again.
     */
    private CustomAlertDialog alertDialog;
    /**
     * Entry taken from the launching Intent. Its id is the only key this screen sends, and it is
     * copied into detail before editing.
     */
    private CodeListItemResponse codeItem;
    /**
     * Last data from a response with status 1. It stays null until the first load succeeds, and
     * while it is null the replace button does nothing.
     */
    private CodeDetailResponse detail;

    /**
     * data must not be null. Its id is read in setupScreen and sent with every request this
     * screen makes.
     */
    public static void start(Context context, CodeListItemResponse data) {
        Intent intent = new Intent(context, CodeDetailActivity.class);
        intent.putExtra(EXTRA_LETTER_CODE_DATA, data);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        // Registering before setupScreen means any ACTION_REFRESH posted while this screen exists
        // reaches updateUI. onDestroy removes the registration.
        EventBus.getDefault().register(this);
        setupScreen();
    }

    private void setupScreen() {
        titleBar.setBgColor(R.color.transparent);
        // codeItem has to be read before loadCodeDetail runs, because the request it sends uses
        // codeItem.getId().
        codeItem = (CodeListItemResponse) getIntent().getSerializableExtra(EXTRA_LETTER_CODE_DATA);
        loadCodeDetail();
        // The dialog's onSave restores the default through restoreDefaultCode. Its other
        // callbacks do nothing.
        alertDialog = new CustomAlertDialog();
        Bundle bundle = new Bundle();
        // CustomAlertDialog reads this "type" argument. CodeEditActivity passes 1 for its own save
        // confirmation, and this screen passes 0.
        bundle.putInt("type", 0);
        alertDialog.setArguments(bundle);
        alertDialog.setListener(new CustomAlertDialog.ActionListener() {
            @Override public void onCancel() {

            }

            @Override public void onSave() {
                restoreDefaultCode();
            }

            @Override public void onDeleteAt(int position) {

            }
        });
    }

    private void loadCodeDetail() {
        String url = "https://api.sample.example/mobileApi/api/code/show";
        NetworkManager networkManager = NetworkManager.getInstance(App.getInstance());
        // The body carries the current user id and the list item's id. The same request shape is
        // used by restoreDefaultCode against the default endpoint.
        networkManager.postJsonToUrl(url, new CodeDetailRequest(UserManager.getUserId(), codeItem.getId()), new ResponseCallback<ResultObjectResponse<CodeDetailResponse>>(this, url) {
            @Override public void onResponse(ResultObjectResponse<CodeDetailResponse> response, int id) {
                handleDetailResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // A transport failure is only logged and toasted. No retry is made, and detail
                // keeps whatever value it had.
                LogUtil.logError(e.getMessage());
                ToastUtils.show(CodeDetailActivity.this, "数据获取失败", Toast.LENGTH_SHORT);
            }

            public void handleDetailResponse(ResultObjectResponse<CodeDetailResponse> response, int id) {
                // A null response is dropped silently: no toast is shown and the screen keeps its
                // earlier content.
                if (response == null) return;
                try {
                    // Status 1 means success. Only then are the views filled and detail replaced.
                    // Any other status shows the server's own message and leaves the screen as it
                    // was.
                    if (response.getStatus() == 1) {
                        titleBar.setTitle(response.getData().getCode());
                        codeValue.setText(response.getData().getName());
                        tvExplain.setText(response.getData().getDesc());
                        Glide.with(CodeDetailActivity.this).load(response.getData().getImageUrl()).into(mvKeyPic);
                        detail = response.getData();
                    } else {
                        ToastUtils.show(CodeDetailActivity.this, response.getMessage(), Toast.LENGTH_SHORT);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.logError(e.getMessage());
                    ToastUtils.show(CodeDetailActivity.this, "获取数据失败", Toast.LENGTH_SHORT);
                }
            }

        });
    }

    private void restoreDefaultCode() {
        String url = "https://api.sample.example/mobileApi/api/code/default";
        NetworkManager networkManager = NetworkManager.getInstance(App.getInstance());
        // Sends the same user id and code id as the show request, but to the default endpoint.
        networkManager.postJsonToUrl(url, new CodeDetailRequest(UserManager.getUserId(), codeItem.getId()), new ResponseCallback<ResultObjectResponse<CodeDetailResponse>>(this, url) {
            @Override public void onResponse(ResultObjectResponse<CodeDetailResponse> response, int id) {
                handleDefaultResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.logError(e.getMessage());
                ToastUtils.show(CodeDetailActivity.this, "数据获取失败", Toast.LENGTH_SHORT);
            }

            // The server message is toasted whether or not status is 1. On success this also
            // passes ACTION_REFRESH, which makes updateUI reload the screen through loadCodeDetail.
            public void handleDefaultResponse(ResultObjectResponse<CodeDetailResponse> response, int id) {
                if (response == null) return;
                try {
                    // On success the views are filled straight from the returned data. The
                    // ACTION_REFRESH posted below then reaches updateUI, which asks the show
                    // endpoint for the entry again.
                    if (response.getStatus() == 1) {
                        titleBar.setTitle(response.getData().getCode());
                        codeValue.setText(response.getData().getName());
                        tvExplain.setText(response.getData().getDesc());
                        Glide.with(CodeDetailActivity.this).load(response.getData().getImageUrl()).into(mvKeyPic);
                        detail = response.getData();
                        // 通知刷新详情
                        EventBus.getDefault().post(MessageCodes.ACTION_REFRESH);
                    }
                    ToastUtils.show(CodeDetailActivity.this, response.getMessage(), Toast.LENGTH_SHORT);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.logError(e.getMessage());
                    ToastUtils.show(CodeDetailActivity.this, "获取数据失败", Toast.LENGTH_SHORT);
                }
            }

        });
    }

    @OnClick({R.id.btn_code_detail_replace_or_save, R.id.btn_code_detail_revert_or_cancel})
    protected void clickEvent(View view) {
        switch (view.getId()) {
            case R.id.btn_code_detail_replace_or_save:
                // Before the first successful load there is no data to edit, so the tap is
                // ignored.
                if (detail != null) {
                    // CodeEditActivity.saveCode sends detail.getId() as the code id, so the list
                    // item's id is written into detail first.
                    detail.setId(codeItem.getId());
                    // Request code 1 is the value that onActivityResult below checks for.
                    CodeEditActivity.start(this, detail, 1);
                }
                break;
            case R.id.btn_code_detail_revert_or_cancel:
                // Showing the dialog does not change anything yet. The restore request only runs
                // from the dialog's onSave.
                alertDialog.show(getSupportFragmentManager(), "");
                break;
        }
    }

    /**
     * Only the Integer ACTION_REFRESH is handled. It is the same value this class and CodeEditActivity pass
     * after a successful request, and it triggers a fresh load from the server.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUI(Object object) {
        // The instanceof check guards the unboxing cast, so other objects posted on the bus are
        // ignored here.
        if (object instanceof Integer) {
            if ((int) object == MessageCodes.ACTION_REFRESH) {
                loadCodeDetail();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK for request code 1 shows the centred success toast. CodeEditActivity sets
        // that result after a save. The reload itself comes from ACTION_REFRESH, not from this
        // method.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    CustomToast.getInstance().makeText(this, "替换成功", Toast.LENGTH_SHORT).setGravity(Gravity.CENTER, 0, 0).show();
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this call the bus keeps a reference to the destroyed activity and would still
        // call loadCodeDetail on it.
        EventBus.getDefault().unregister(this);
    }

    @Override public int getLayoutId() {
        return R.layout.activity_code_detail;
    }
}
