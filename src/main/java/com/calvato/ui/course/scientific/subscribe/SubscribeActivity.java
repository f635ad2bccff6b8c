/*
 * Shows the subscription picture for the current user and lets the user save it. initData posts a
 * request carrying the stored user id, and on a successful reply Glide loads the returned image
 * URL into mPicIv. A long press on the picture goes through SubscribeActivityPermissionHelper,
 * which shows the save dialog at once if storage permission is held. Otherwise it requests the
 * permission and reopens the dialog once onRequestPermissionsResult forwards a grant. Confirming
 * the dialog starts a worker thread that runs BitmapHelper.captureScreenshot, and its callbacks
 * post toasts through the inherited handler.
 */
package com.calvato.ui.course.scientific.subscribe;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.bumptech.glide.Glide;
import com.calvato.R;
import com.calvato.util.ActivityStack;
import com.calvato.util.BitmapHelper;
import com.calvato.util.ToastUtils;
import com.calvato.common.base.BaseActivity;
import com.calvato.common.imageLoader.callback.BitmapCallback;
import com.calvato.common.net.NetworkManager;
import com.calvato.common.net.ResponseCallback;
import com.calvato.common.util.CacheKey;
import com.calvato.common.util.LogUtil;
import com.calvato.common.util.PrefsUtil;
import com.calvato.configs.App;
import com.calvato.model.WXTeacherResponseModel;
import com.calvato.model.request.SubcribeWXPicRequest;
import com.calvato.model.response.ResultObjectResponse;

import okhttp3.Call;

@RuntimePermissions
public class SubscribeActivity extends BaseActivity {


    /**
     * Assigned by SubscribeActivity_ViewBinding and set back to null by its unbind, so it is only
     * usable between those two calls.
     */
    @BindView(R.id.iv_pic)
    ImageView mPicIv;

    @Override
    public int getLayoutId() {
        return R.layout.activity_subscribe;
    }


    @Override
    protected void initData() {
        SubcribeWXPicRequest subcribeWXPicRequest = new SubcribeWXPicRequest();
        // The cast assumes the preference was stored as a String; any other stored type throws
        // ClassCastException here.
        String userid = (String) PrefsUtil.get(getApplicationContext(), CacheKey.USER_ID.name(), "");
        subcribeWXPicRequest.setUserId(userid);
        // The request is posted as JSON, and the result arrives in exactly one of onResponse or
        // onError below.
        NetworkManager.getInstance(App.getInstance()).postJson(subcribeWXPicRequest,
                new ResponseCallback<ResultObjectResponse<WXTeacherResponseModel>>(getApplicationContext(), "获取订阅微信图片数据") {

                    @Override
                    public void onResponse(ResultObjectResponse<WXTeacherResponseModel> response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtil.logError(tag, e.getMessage());
                        ToastUtils.show(getContext(), SubscribeActivity.this.getResources().getString(R.string.network_error));
                    }

                    public void handleResponse(ResultObjectResponse<WXTeacherResponseModel> result, int id) {
                        // The image is only loaded when status equals 1 and data is present; any
                        // other reply leaves the picture empty without a message.
                        if (result != null && result.getStatus() == 1 && result.getData() != null) {
                            LogUtil.logError(tag, result.getMessage());
                            if (!TextUtils.isEmpty(result.getData().getTeacherImage())) {
                                String url = result.getData().getTeacherImage();
                                // Glide is given the application context, so the load is not tied
                                // to this activity's lifecycle; this check keeps it from targeting
                                // the view of an activity that is already destroyed.
                                if (!SubscribeActivity.this.isDestroyed()) {
                                    Glide.with(App.getAppContext())
                                            .load(url)
                                            .into(SubscribeActivity.this.mPicIv);
                                }
                            }
                        }
                    }

                });
    }

    @OnClick(R.id.iv_back)
    public void onClick(View view) {
        // iv_back is the only id bound to this method, so other ids fall through and do nothing.
        switch (view.getId()) {
            case R.id.iv_back:
                ActivityStack.getInstance().finishActivity(this);
                break;
        }
    }

    @OnLongClick(R.id.iv_pic)
    public boolean onLongClick(View view) {
        switch (view.getId()) {
            case R.id.iv_pic:
                // The activity is passed both as the permission target and as the host of the
                // dialog.
                SubscribeActivityPermissionHelper.saveWithPermission(this, this);
                break;
        }
        // Returning true marks the long press as consumed.
        return true;
    }

    /**
     * Called by the helper when the storage request is denied and by its pending request's cancel.
     */
    @OnPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void showPermissionDenied() {
        ToastUtils.show(getApplicationContext(), "为保证功能完整，请允许相关权限");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without this forwarding, a pending save request would never be granted after the system
        // dialog closes.
        SubscribeActivityPermissionHelper.onStoragePermissionResult(this, requestCode, grantResults);
    }

    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void showSaveDialog(final Activity activity) {
        // The activity can be null when the helper's weak reference has been cleared; in that
        // case, and while the activity is finishing, no dialog is shown.
        if (activity == null || activity.isFinishing()) return;
        new AlertDialog.Builder(activity)
                .setTitle("")
                .setMessage("是否保存图片？")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        SubscribeActivity.this.saveImage();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                })
                .setCancelable(false).create().show();
    }

    private void saveImage() {
        final BitmapHelper bitmapHelper = new BitmapHelper(getApplicationContext(), new BitmapCallback() {

            @Override
            public void onSuccess(Bitmap result) {
                // The toast is posted through handler rather than shown directly, since the
                // capture below runs on a worker thread and the callback may arrive there.
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        ToastUtils.show(SubscribeActivity.this.getApplicationContext(), "保存成功");
                    }
                }, 100L);
            }

            @Override
            public void onStart() {
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        ToastUtils.show(SubscribeActivity.this.getApplicationContext(), "保存失败");
                    }
                }, 100L);
            }
        });

        // saving runs off the main thread
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The capture is taken from this activity.
                bitmapHelper.captureScreenshot(SubscribeActivity.this);
            }
        }).start();
    }


}
