/*
 * Lets the user view and edit their profile: nickname, sex, grade and avatar. initData reads the
 * UserInfoResponse passed by start, creates a SelectPopup whose sex and grade tables map menu
 * positions to labels and server codes, and fills the labels through showUserInfo. Each edit goes
 * through submitUserEdit, which posts an EditUserRequest and runs an EditDoneCallback on status 1
 * to refresh the label. Images returned to onActivityResult are cropped, then Base64-encoded and
 * sent by uploadAvatar. The step field switches between the main panel (0) and the nickname editor
 * (1), and finish returns from the editor to the main panel instead of closing.
 */
package com.calvato.ui.main.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.bumptech.glide.Glide;
import com.calvato.R;
import com.calvato.common.constant.CouponEnums;
import com.calvato.common.constant.UserManager;
import com.calvato.common.base.BaseActivity;
import com.calvato.common.imageLoader.glide.ImageLoaderManager;
import com.calvato.common.imageLoader.utils.Base64Utils;
import com.calvato.common.imageLoader.utils.MultiView;
import com.calvato.common.net.NetworkManager;
import com.calvato.common.net.ResponseCallback;
import com.calvato.common.util.CacheKey;
import com.calvato.common.util.LogUtil;
import com.calvato.common.util.PrefsUtil;
import com.calvato.configs.App;
import com.calvato.model.UserInfoPostModel;
import com.calvato.model.request.EditUserRequest;
import com.calvato.model.response.ResultObjectResponse;
import com.calvato.model.response.ResultResponse;
import com.calvato.model.response.UserInfoResponse;
import com.calvato.util.AvatarUtils;
import com.calvato.util.GradeUtil;
import com.calvato.util.ImageUtils2;
import com.calvato.util.KeyboardUtils;
import com.calvato.util.SelectPopup;
import com.calvato.util.StringUtils;
import com.calvato.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.Map;

import okhttp3.Call;

public class EditInfoActivity extends BaseActivity {
    private static final String TAG = EditInfoActivity.class.getName();

    /**
     * These views are assigned by EditInfoActivity_ViewBinding, which nulls them again in unbind.
     */
    @BindView(R.id.iv_edit_info_avator)
    protected MultiView avator;
    @BindView(R.id.tv_edit_info_phone)
    protected TextView phone;
    @BindView(R.id.tv_edit_info_name)
    protected TextView name;
    @BindView(R.id.tv_edit_info_sex)
    protected TextView sex;
    @BindView(R.id.tv_edit_info_grade)
    protected TextView grade;
    @BindView(R.id.cl_edit_info_main)
    protected ConstraintLayout mainContent;
    @BindView(R.id.ll_edit_info_edit_name)
    protected LinearLayout editNameContent;
    @BindView(R.id.et_edit_info_edit_name)
    protected EditText editName;

    /**
     * Holds the sex, grade and photo menus and their lookup tables; it is created in initData and
     * set to null in onDestroy.
     */
    private SelectPopup optionPicker;

    /**
     * Profile read from the "user_info" extra; when it is null, showUserInfo fills nothing and
     * uploadAvatar skips updating it.
     */
    private UserInfoResponse userInfo;

    /**
     * 0 shows the main panel and 1 the nickname editor; clickEvent increments it, and the nickname
     * submit and finish set it back to 0.
     */
    public int step = 0;

    /**
     * Puts the profile in the extra under "user_info", the key initData reads it back with.
     */
    public static void start(Context context, UserInfoResponse userInfo) {
        Intent starter = new Intent(context, EditInfoActivity.class);
        starter.putExtra("user_info", userInfo);
        context.startActivity(starter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_info;
    }

    /**
     * optionPicker must exist before showUserInfo runs, because that method reads its sex and
     * grade tables.
     */
    @Override
    protected void initData() {
        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.white));
        // Starting in mode 0 shows the main panel, clears the right-hand title action and hides
        // the keyboard.
        switchMode(0);

        optionPicker = SelectPopup.create(this);
        userInfo = (UserInfoResponse) getIntent().getSerializableExtra("user_info");
        showUserInfo();
    }

    @OnClick({R.id.tv_edit_info2, R.id.tv_edit_info3, R.id.tv_edit_info4, R.id.iv_edit_info_avator})
    protected void clickEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_edit_info_avator:
                // The avatar opens the photo menu; onRequestPermissionsResult also reopens it when
                // request 1 is granted.
                optionPicker.showPhotoMenu();
                break;
            case R.id.tv_edit_info2:
                // The increment happens before the switch, so from the main panel this opens the
                // nickname editor; switchMode has no case for values above 1.
                switchMode(++step);
                break;
            case R.id.tv_edit_info3:
                optionPicker.showSexMenu(new SelectPopup.SelectListener() {
                    @Override
                    public void onItemSelected(int position) {
                        EditUserRequest request = new EditUserRequest(UserManager.getUserId());
                        // The chosen position indexes the sex key list for the request and, in
                        // onDone, the sex name list for the label, so both lists must share one
                        // order.
                        request.setSex(optionPicker.getSexKeys().get(position));

                        submitUserEdit(request, new EditDoneCallback() {

                            @Override
                            public void onDone() {
                                sex.setText(optionPicker.getSexNames().get(position));
                            }
                        });

                    }

                    @Override
                    public void onReset() {

                    }
                });
                break;
            case R.id.tv_edit_info4:
                // Finds the index of the current grade label in the grade name list so it can be
                // passed as currentGrade; it stays -1 when the label is empty or not in the list.
                String selectedGrade = grade.getText().toString();
                int currentGrade = -1;
                if (!TextUtils.isEmpty(selectedGrade)) {
                    for (int i = 0; i < optionPicker.getGradeNames().size(); i++) {
                        if (selectedGrade.equals(optionPicker.getGradeNames().get(i))) {
                            currentGrade = i;
                            break;
                        }
                    }
                }
                optionPicker.showGradeMenu(currentGrade, new SelectPopup.SelectListener() {
                    @Override
                    public void onItemSelected(final int position) {
                        EditUserRequest request = new EditUserRequest(UserManager.getUserId());
                        String gradeValue = "";
                        // Turns a menu position into the server grade code: positions 0 and 1 give
                        // "1" and "2", and from position 2 onward the code is "0" followed by the
                        // position minus 2, so position 7 gives "05".
                        if (position > 1) {
                            gradeValue = "0" + (position - 2);
                        } else {
                            gradeValue = (position + 1) + "";
                        }
                        request.setGrade(gradeValue);
                        // The final copy lets the nested callbacks read the code.
                        final String GRADE = gradeValue;
                        submitUserEdit(request, new EditDoneCallback() {
                            @Override
                            public void onDone() {
                                // The label and the cached GRADE preference change only after the
                                // server accepts the edit, and the update runs through the
                                // inherited handler; the label key is "0" plus the menu position,
                                // for example "07" for position 7.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        grade.setText(optionPicker.getGradeByKey().get("0" + position));
                                        LogUtil.logInfo("grade:" + GRADE);
                                        PrefsUtil.put(getApplicationContext(), CacheKey.GRADE.name(), GRADE);
                                    }
                                });
                            }
                        });
                    }

                    @Override
                    public void onReset() {

                    }
                });
        }
    }

    /**
     * Shows one of two panels and sets up the title bar for it; the parameter shadows the step
     * field, so callers also set the field when the mode changes.
     */
    private void switchMode(int step) {
        switch (step) {
            case 0:
                mainContent.setVisibility(View.VISIBLE);
                editNameContent.setVisibility(View.GONE);
                titleBar.setTitle(getTitle().toString());
                // Clearing the right-hand text and listener stops the nickname submit action from
                // staying active on the main panel.
                titleBar.setRightText("");
                titleBar.setRightOnClickListener(null);
                KeyboardUtils.hideKeyboard(editName);
                break;
            case 1:
                mainContent.setVisibility(View.GONE);
                editNameContent.setVisibility(View.VISIBLE);
                // The editor opens holding the current nickname, with the cursor at its end.
                editName.setText(name.getText());
                editName.setSelection(editName.getText().length());
                KeyboardUtils.showKeyboard(editName);
                titleBar.setTitle("编辑昵称");
                titleBar.setRightText("提交");
                titleBar.setRightOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final String CHANGED_NAME = editName.getText().toString();
                        final String OLD_NAME = name.getText().toString();
                        // An empty or unchanged nickname sends no request and only shows a toast.
                        if (!TextUtils.isEmpty(CHANGED_NAME) && !OLD_NAME.equals(CHANGED_NAME)) {
                            EditUserRequest request = new EditUserRequest(UserManager.getUserId());
                            request.setName(CHANGED_NAME);
                            submitUserEdit(request, new EditDoneCallback() {
                                @Override
                                public void onDone() {
                                    LogUtil.logInfo("昵称修改成功");
                                    // On success the new name is cached in preferences and the
                                    // screen returns to the main panel with step reset to 0. The
                                    // label is then updated, and a type 1 UserInfoPostModel
                                    // carrying the name is posted on the default EventBus.
                                    PrefsUtil.put(App.getAppContext(), CacheKey.USER_NAME.name(), CHANGED_NAME);
                                    switchMode(EditInfoActivity.this.step = 0);
                                    name.setText(CHANGED_NAME);

                                    UserInfoPostModel event = new UserInfoPostModel();
                                    event.setType(1);
                                    event.setData(CHANGED_NAME);
                                    EventBus.getDefault().post(event);
                                }
                            });
                        } else {
                            ToastUtils.show(EditInfoActivity.this, "请输入修改后的昵称", Toast.LENGTH_SHORT);
                        }
                    }
                });
                break;
        }
    }

    //提交修改信息到服务器.
    private void submitUserEdit(EditUserRequest user, final EditDoneCallback callback) {
        // onDone runs only on status 1. A non-1 status shows the server message, a null response
        // does nothing, and a network error is logged and shown as a toast.
        String url = "https://app.example/mobileApi/api/mine/user/edit";
        NetworkManager instance = NetworkManager.getInstance(App.getInstance());
        instance.postJsonToUrl(url, user, new ResponseCallback<ResultResponse>(this) {

            @Override
            public void onResponse(ResultResponse response, int id) {
                handleResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.logError(e.getMessage());
                ToastUtils.show(EditInfoActivity.this, "修改失败", Toast.LENGTH_SHORT);
            }

            public void handleResponse(ResultResponse response, int id) {
                if (response != null) {
                    try {
                        // onDone runs before the success toast, so an exception thrown inside it
                        // is caught below and the failure toast is shown instead.
                        if (response.getStatus() == 1) {
                            callback.onDone();
                            ToastUtils.show(getContext(), "修改成功", Toast.LENGTH_SHORT);
                        } else {
                            ToastUtils.show(getContext(), response.getMessage(), Toast.LENGTH_SHORT);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.logError(e.getMessage());
                        ToastUtils.show(getContext(), "获取数据失败", Toast.LENGTH_SHORT);
                    }
                }
            }
        });
    }

    /**
     * Holds the UI update for one edit; submitUserEdit calls it only after the server answers with
     * status 1.
     */
    private interface EditDoneCallback {
        void onDone();
    }

    //上传头像
    private void uploadAvatar(EditUserRequest user) {
        String url = "https://app.example/mobileApi/api/mine/user/image/upload";
        // Posts the request carrying the Base64 image; a successful reply holds the stored image
        // URL in its data map under "userImage".
        NetworkManager netManager = NetworkManager.getInstance(App.getInstance());
        netManager.postJsonToUrl(url, user, new ResponseCallback<ResultObjectResponse<Map<String, String>>>(this) {

            @Override
            public void onResponse(ResultObjectResponse<Map<String, String>> response, int id) {
                handleResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.logError(e.getMessage());
                ToastUtils.show(EditInfoActivity.this, "上传照片失败", Toast.LENGTH_SHORT);
            }

            public void handleResponse(ResultObjectResponse<Map<String, String>> response, int id) {
                if (response != null) {
                    try {
                        // Success needs status 1 and a non-empty "userImage". A null data map
                        // throws here and ends in the catch, which shows the upload failure toast.
                        if (response.getStatus() == 1 && !TextUtils.isEmpty(response.getData().get("userImage"))) {
                            // Keeps the passed-in profile in step with the new image URL before
                            // showing that URL in the avatar view and posting a type 2
                            // UserInfoPostModel with it.
                            if (userInfo != null) {
                                userInfo.setUserImage(response.getData().get("userImage"));
                            }
                            Context ctx = App.getAppContext();
                            ImageLoaderManager.newConfigBuilder(ctx)
                                    .url(response.getData().get("userImage"))
                                    .showInto(avator);
                            ToastUtils.show(getContext(), "头像上传成功", Toast.LENGTH_SHORT);
                            UserInfoPostModel event = new UserInfoPostModel();
                            event.setType(2);
                            event.setData(response.getData().get("userImage"));
                            EventBus.getDefault().post(event);
                        } else {
                            ToastUtils.show(getContext(), response.getMessage(), Toast.LENGTH_SHORT);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.logError(e.getMessage());
                        ToastUtils.show(getContext(), "上传照片失败", Toast.LENGTH_SHORT);
                    }

                }
            }
        });
    }

    private void showUserInfo() {
        if (userInfo != null) {
            phone.setText(StringUtils.maskPhoneNumber(userInfo.getPhone()));
            name.setText(userInfo.getName());
            // The avatar placeholder follows the sex code compared with the Gender ordinals; any
            // other code keeps the default picture.
            int type = R.drawable.pic_user_default;
            if (userInfo.getSex() == CouponEnums.Gender.MALE.ordinal()) {
                type = R.drawable.img_man;
            } else if (userInfo.getSex() == CouponEnums.Gender.FEMALE.ordinal()) {
                type = R.drawable.img_female;
            }
            Context ctx = App.getAppContext();
            Glide.with(ctx).load(userInfo.getUserImage()).placeholder(type).into(avator);
            sex.setText(optionPicker.getSexByCode().get(userInfo.getSex()));
            // Codes "1" and "2" get fixed labels; every other code goes through GradeUtil and the
            // same "0"-prefixed keys that the grade menu writes.
            if ("1".equals(userInfo.getGrade())) {
                grade.setText("小学一年级");
            } else if ("2".equals(userInfo.getGrade())) {
                grade.setText("小学二年级");
            } else {
                // For example, "03" gives index 5 and key "05", which reverses the mapping in the
                // grade menu. A missing grade gives -1 and no label.
                int gradeIndex = GradeUtil.getGradeIndex(userInfo.getGrade());
                grade.setText(optionPicker.getGradeByKey().get("0" + gradeIndex));
            }

        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 is handled. An empty result array is ignored, a grant opens the
        // photo menu, and a denial falls back to AvatarUtils.chooseAvatar.
        switch (requestCode) {
            case 1:
                if (grantResults.length == 0) {
                    break;
                }
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    optionPicker.showPhotoMenu();
                } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    AvatarUtils.chooseAvatar(this);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results skip all handling. Otherwise the request code picks the step: codes 0
        // and 1 crop an image, and code 2 uploads the cropped result.
        if (resultCode != Activity.RESULT_CANCELED) {
            switch (requestCode) {
                case 0:
                    try {
                        // The returned Uri is resolved to a file path and cropped only when that
                        // file exists; otherwise a toast is shown and the method returns.
                        String picPath = ImageUtils2.getRealPathFromUri(EditInfoActivity.this, data.getData());
                        File picFile = picPath == null ? null : new File(picPath);
                        if (picFile != null && picFile.exists()) {
                            AvatarUtils.cropImage(EditInfoActivity.this, data.getData());
                        } else {
                            LogUtil.logInfo("file not exists");
                            Toast.makeText(EditInfoActivity.this, "图片不存在", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                    break;
                case 1:
                    try {
                        // Crops the image at AvatarUtils.photoUri when it is set.
                        if (AvatarUtils.photoUri != null)
                            AvatarUtils.cropImage(EditInfoActivity.this, AvatarUtils.photoUri);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    try {
                        File faceF = null;
                        // The cropped image comes from the returned Uri when there is one,
                        // otherwise from AvatarUtils.cropFile; with neither, nothing is uploaded.
                        if (data != null && data.getData() != null) {
                            Uri oldPic = data.getData();
                            faceF = new File(ImageUtils2.getRealPathFromUri(EditInfoActivity.this, oldPic));

                        } else if (AvatarUtils.cropFile != null) {
                            faceF = AvatarUtils.cropFile;
                        }

                        if (faceF == null) return;
                        // The file is sent as a Base64 string inside an EditUserRequest, and the
                        // local file is shown in the avatar view right away, without waiting for
                        // the upload reply.
                        String base64 = Base64Utils.encodeFile(faceF);
                        EditUserRequest request = new EditUserRequest(UserManager.getUserId());
                        request.setUserImageStr(base64);
                        uploadAvatar(request);
                        Glide.with(App.getAppContext()).load(faceF).into(avator);
                    } catch (Exception e) {
                        // Failures are only printed; if encoding throws, no upload is sent and the
                        // avatar view is not updated.
                        e.printStackTrace();
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void finish() {
        // While the nickname editor is open, finish returns to the main panel instead of closing:
        // step %= step gives 0 for any positive step, for example 1 % 1 = 0.
        if (step > 0) {
            step %= step;
            switchMode(step);
        } else {
            super.finish();
        }
    }

    @Override
    protected void onDestroy() {
        optionPicker = null;
        super.onDestroy();
    }
}
