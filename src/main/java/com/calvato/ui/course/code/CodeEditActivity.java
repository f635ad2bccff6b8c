/*
 * Lets the user change a code's name, description and picture, and sends them to the save endpoint
 * after a confirmation dialog. initData fills the form from the CodeDetailResponse in the Intent
 * and builds the dialog and the photo popup. The capture icon opens the photo menu.
 * onActivityResult steps through the returned results until imageFile holds a picture. saveCode
 * builds the request from both text fields and, only when imageFile is set, from the file's Base64
 * content and extension. On success it sets RESULT_OK, posts ACTION_REFRESH and finishes.
 */
package com.calvato.ui.course.code;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import com.bumptech.glide.Glide;
import com.calvato.R;
import com.calvato.common.constant.UserManager;
import com.calvato.common.base.BaseActivity;
import com.calvato.common.imageLoader.utils.Base64Utils;
import com.calvato.common.net.NetworkManager;
import com.calvato.common.net.ResponseCallback;
import com.calvato.common.util.LogUtil;
import com.calvato.configs.App;
import com.calvato.model.response.ResultObjectResponse;
import com.calvato.ui.course.bean.CodeDetailResponse;
import com.calvato.ui.course.bean.CodeEditRequest;
import com.calvato.ui.course.code.state.MessageCodes;
import com.calvato.util.AvatarUtils;
import com.calvato.util.ImageUtils2;
import com.calvato.util.SelectPopup;
import com.calvato.util.ToastUtils;
import com.calvato.widget.CustomAlertDialog;

import java.io.File;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * Edits the name, description and image of one code, then posts them to the save endpoint. On
 * success it returns RESULT_OK and passes ACTION_REFRESH.
 */
public class CodeEditActivity extends BaseActivity {

    /* 姓名 */
    @BindView(R.id.et_edit_code_value) EditText etCodeValue;
    /* 说明 */
    @BindView(R.id.et_edit_code_value_content) EditText etCodeValueContent;
    /**
     * Marker shown only while the name field has focus.
     */
    @BindView(R.id.iv_edit_code_icon) ImageView ivCodeValueIcon;
    /**
     * Marker shown only while the description field has focus.
     */
    @BindView(R.id.iv_edit_code_content_icon) ImageView ivCodeValueContentIcon;
    /**
     * Shows the current character count of the name field, and is updated on every text change.
     */
    @BindView(R.id.tv_edit_code_value_num) TextView tvCodeValueNum;
    @BindView(R.id.tv_edit_code_value_content_icon) TextView tvCodeValueContentNum;

    /**
     * Shows the server image first, then is replaced by a preview of the chosen file.
     */
    @BindView(R.id.iv_code_key_bg) ImageView ivKeyPic;

    /**
     * Created in initData. The title bar's save button only shows it, and its onSave runs
     * saveCode.
     */
    CustomAlertDialog confirmDialog;

    /**
     * Created in initData, then dismissed and set to null in onDestroy.
     */
    private SelectPopup photoCapturer;
    /**
     * Stays null until a request code 2 result supplies a file. While it is null, saveCode sends
     * no image fields.
     */
    private File imageFile;
    /**
     * Comes from the Intent. Its id is sent as the code id on save, and CodeDetailActivity copies
     * the list item's id into it before launching.
     */
    private CodeDetailResponse detail;

    /**
     * The context is cast to BaseActivity for startActivityForResult, so it must be one.
     * requestCode is returned to the caller's onActivityResult.
     */
    public static void start(Context context, CodeDetailResponse data, int requestCode) {
        Intent intent = new Intent(context, CodeEditActivity.class);
        intent.putExtra("data", data);
        ((BaseActivity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initData() {
        // The extra must be present, because getCode is called on it at once.
        detail = (CodeDetailResponse) getIntent().getSerializableExtra("data");
        titleBar.setTitle(detail.getCode());
        titleBar.setBgColor(R.color.transparent);
        // Tapping save only opens the confirmation dialog. The request is sent from the dialog's
        // onSave.
        titleBar.setRightButton("保存", new View.OnClickListener() {
            @Override public void onClick(View v) {
                confirmDialog.show(getSupportFragmentManager(), "");
            }
        });

        Glide.with(this).load(detail.getImageUrl()).into(ivKeyPic);
        etCodeValue.setText(detail.getName());
        etCodeValueContent.setText(detail.getDesc());
        photoCapturer = SelectPopup.create(this);
        confirmDialog = new CustomAlertDialog();
        Bundle bundle = new Bundle();
        // "type" 1 for this confirmation, where CodeDetailActivity passes 0 for its restore
        // dialog.
        bundle.putInt("type", 1);
        confirmDialog.setArguments(bundle);

        confirmDialog.setListener(new CustomAlertDialog.ActionListener() {
            @Override public void onCancel() {

            }

            @Override public void onSave() {
                saveCode();
            }

            @Override public void onDeleteAt(int position) {

            }
        });

    }

    private void saveCode() {
        String url = "https://api.sample.example/mobileApi/api/code/user/save";
        CodeEditRequest request = new CodeEditRequest(UserManager.getUserId());
        request.setCodeId(detail.getId());
        request.setUserName(etCodeValue.getText().toString());
        // The image fields are set only when a picture was chosen on this screen.
        if (imageFile != null) {
            request.setUserImage(Base64Utils.encodeFile(imageFile));
            // Takes everything after the last dot as the type. For example, a path ending
            // "/pic.jpg" gives "jpg". A path with no dot gives lastIndexOf -1, plus 1 is 0, so the
            // whole path is sent.
            request.setUserImageType(imageFile.getPath().substring(imageFile.getPath().lastIndexOf(".") + 1));
        }
        request.setUserDesc(etCodeValueContent.getText().toString());
        NetworkManager networkManager = NetworkManager.getInstance(App.getInstance());
        networkManager.postJsonToUrl(url, request, new ResponseCallback<ResultObjectResponse>(this, url) {
            @Override public void onResponse(ResultObjectResponse response, int id) {
                handleSaveResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.logError(e.getMessage());
                ToastUtils.show(CodeEditActivity.this, "数据获取失败", Toast.LENGTH_SHORT);
            }

            @SuppressWarnings("unchecked") public void handleSaveResponse(ResultObjectResponse response, int id) {
                try {
                    if (response != null && response.getStatus() == 1) {
                        // setResult comes before finish so that the caller receives RESULT_OK for
                        // the request code it passed to start. The posted ACTION_REFRESH makes
                        // CodeDetailActivity reload.
                        setResult(RESULT_OK);
                        // 通知刷新详情
                        EventBus.getDefault().post(MessageCodes.ACTION_REFRESH);
                        finish();
                        // Returning here skips the message toast below, because the screen is
                        // closing.
                        return;
                    }
                    // A non-success status shows the server's message and keeps the form open for
                    // another try. A null response also reaches this line, and its exception is
                    // handled by the catch below.
                    ToastUtils.show(CodeEditActivity.this, response.getMessage(), Toast.LENGTH_SHORT);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.logError(e.getMessage());
                    ToastUtils.show(CodeEditActivity.this, "获取数据失败", Toast.LENGTH_SHORT);
                }
            }

        });
    }

    @OnClick(R.id.iv_code_detail_edit_capture)
    protected void clickEvent(View view) {
        switch (view.getId()) {
            case R.id.iv_code_detail_edit_capture:
                photoCapturer.showPhotoMenu();
                break;
        }
    }

    @OnFocusChange(R.id.et_edit_code_value)
    void onCodeValueOnFocus(boolean focus) {
        ivCodeValueIcon.setVisibility(focus ? View.VISIBLE : View.INVISIBLE);
    }

    @OnTextChanged(R.id.et_edit_code_value)
    void onCodeValueTextChange(CharSequence s) {
        // Prepending "" turns the length into a string. For example, "abc" shows "3". The count is
        // in UTF-16 chars.
        tvCodeValueNum.setText("" + s.toString().length());
    }

    @OnFocusChange(R.id.et_edit_code_value_content)
    void onCodeValueContentOnFocus(boolean focus) {
        ivCodeValueContentIcon.setVisibility(focus ? View.VISIBLE : View.INVISIBLE);
    }

    @OnTextChanged(R.id.et_edit_code_value_content)
    void onCodeValueContentTextChange(CharSequence s) {
        tvCodeValueContentNum.setText("" + s.toString().length());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result except RESULT_CANCELED is handled, including custom result codes.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case 1:
                    try {
                        String state = Environment.getExternalStorageState();
                        // Request code 1 crops AvatarUtils.photoUri, but only when it has been
                        // set. Any failure is only printed.
                        if (AvatarUtils.photoUri != null) {
                            AvatarUtils.cropImage(this, AvatarUtils.photoUri);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 0:// 相册返回
                    try {
                        // Request code 0 turns the returned Uri into a file path. If data is null
                        // this throws, and the exception is only printed.
                        String picPath = ImageUtils2.getRealPathFromUri(this, data.getData());
                        File photo = picPath == null ? null : new File(picPath);
                        // If the file is missing, a toast is shown and the method returns, which
                        // also skips super.onActivityResult.
                        if (photo == null || !photo.exists()) {
                            LogUtil.logInfo("file not exists");
                            Toast.makeText(CodeEditActivity.this, "图片不存在", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The crop is started from the picked Uri itself, not from the path
                        // resolved above.
                        AvatarUtils.cropImage(this, data.getData());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    try {
                        // Reset first, so that a failed path lookup below leaves imageFile null
                        // rather than keeping an earlier picture.
                        imageFile = null;
                        if (data != null && data.getData() != null) {
                            // A file from the returned Uri is preferred. AvatarUtils.cropFile is
                            // used only when no Uri came back.
                            imageFile = new File(ImageUtils2.getRealPathFromUri(this, data.getData()));
                        } else if (AvatarUtils.cropFile != null) {
                            imageFile = AvatarUtils.cropFile;
                        }

                        // With no file, the preview is not changed, and super.onActivityResult is
                        // skipped.
                        if (imageFile == null) return;

                        // The preview now shows the same file that saveCode will encode and send.
                        Glide.with(this).load(imageFile).into(ivKeyPic);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 权限请求回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // An empty result array, as when the request is interrupted, does nothing.
                if (grantResults.length == 0) {
                    break;
                }
                // Only the first result is checked. Granted reopens the photo menu, and denied
                // falls back to AvatarUtils.chooseAvatar.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    photoCapturer.showPhotoMenu();
                } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    AvatarUtils.chooseAvatar(this);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check keeps this safe when the popup was never created. After dismissing it,
        // the reference is dropped.
        if (photoCapturer != null) {
            photoCapturer.dismiss();
            photoCapturer = null;
        }
    }

    @Override public int getLayoutId() {
        return R.layout.activity_edit_code;
    }
}
