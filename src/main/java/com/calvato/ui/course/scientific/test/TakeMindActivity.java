/*
 * Shows a back-camera preview, lets the user take a photo or pick one from the gallery, and
 * uploads the chosen image as a Base64 string. The camera is opened in onResume and released in
 * onPause or when the surface is destroyed. The surface callbacks restart the preview whenever a
 * camera is open. A capture or a gallery pick fills imageStr and switches to the result views, and
 * cancel switches back and restarts the preview. The sure button sends imageStr through
 * uploadImage, and a successful reply returns the image URL to the caller with result code 101 and
 * closes the screen.
 */
package com.calvato.ui.course.scientific.test;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.calvato.R;
import com.calvato.common.base.BaseActivity;
import com.calvato.common.imageLoader.utils.Base64Utils;
import com.calvato.common.net.NetworkManager;
import com.calvato.common.net.ResponseCallback;
import com.calvato.common.util.CacheKey;
import com.calvato.common.util.LogUtil;
import com.calvato.common.util.PrefsUtil;
import com.calvato.configs.App;
import com.calvato.model.ImageResponseModel;
import com.calvato.model.request.ImageUploadRequest;
import com.calvato.model.response.ResultObjectResponse;
import com.calvato.util.ActivityStack;
import com.calvato.util.CameraHelper;
import com.calvato.util.ImageSaver;
import com.calvato.util.RotateTransformation;
import com.calvato.util.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.Call;

/**
 * 思维导入界面
 */
public class TakeMindActivity extends BaseActivity implements SurfaceHolder.Callback {
    /**
     * Set to this activity in initData; used to read display metrics and to save captured bitmaps.
     */
    private Context context;

    @BindView(R.id.surfaceView)
    SurfaceView mPreviewView; // 相机预览View
    @BindView(R.id.iv_pic)
    ImageView mTakenPic; // 拍照结果
    @BindView(R.id.tv_sure)
    TextView mSureTv; // 用该Button提示用户是否用生成的图片
    @BindView(R.id.tv_cancel)
    TextView mCancelTv; // 用该Button提示用户取消生成的图片
    @BindView(R.id.iv_turn_flash)
    ImageView mFlashIv; // 闪光灯
    @BindView(R.id.tv_album)
    TextView mAlbumTv; // 本地图片

    /**
     * Passed to Camera.open and to CameraHelper for display and bitmap orientation; only this
     * back-facing id is used in this class.
     */
    private int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK; // 初始化为后置相机
    /**
     * Full display size in pixels from initScreenSize. screenHeight guides the preview-size
     * choice, and both values size the preview view in configureCamera.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Copied from screenHeight in configureCamera and reported as the PIC_HEIGHT extra of the
     * capture result.
     */
    private int pictureHeight;
    /**
     * Keys for the extras that takePhoto puts into the RESULT_OK intent.
     */
    String imgPathExtra = "IMG_PATH";
    String picWidthExtra = "PIC_WIDTH";
    String picHeightExtra = "PIC_HEIGHT";

    private Camera camera;
    private SurfaceHolder surfaceHolder;
    /**
     * Flips between 0 (off) and 2 (torch) on each flash tap. It flips even when isFlashSupported
     * is false, so only the stored state changes on such devices.
     */
    private int flashState = 0;

    /**
     * Filled by a photo or an album pick and cleared when a new photo is taken; the sure button
     * does nothing until it is set.
     */
    private String imageStr;
    private Uri imageUri;

    /**
     * Registers this activity for surface events, so surfaceCreated and surfaceChanged can start
     * the preview once the surface exists. onResume starts it directly only when surfaceHolder is
     * already set.
     */
    @Override
    protected void initData() {
        context = this;
        surfaceHolder = mPreviewView.getHolder();
        surfaceHolder.addCallback(this);
        initScreenSize();
    }

    private void initScreenSize() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    @OnClick({R.id.iv_close, R.id.iv_take_picture, R.id.iv_turn_flash, R.id.tv_album, R.id.tv_cancel, R.id.tv_sure})
    public void onClick(View view) {
        switch (view.getId()) {
            // 拍照
            case R.id.iv_take_picture:
                // camera is null when Camera.open failed or after releaseCamera, and the tap is
                // then ignored.
                if (camera == null) {
                    return;
                }
                // Clearing imageStr before capture keeps the sure button inert until
                // onPictureTaken stores the new photo's string.
                this.showCaptureResultViews();
                imageStr = null;
                this.takePhoto();
                break;
            // 取消该图片
            case R.id.tv_cancel:
                if (camera == null) {
                    return;
                }
                // takePicture stops the Camera preview, so showPreviewViews restarts it along with
                // restoring the controls.
                this.showPreviewViews();
                break;
            // 使用该图片
            case R.id.tv_sure:
                if (TextUtils.isEmpty(imageStr)) {
                    return;
                }
                ImageUploadRequest request = new ImageUploadRequest();
                // The user id comes from preferences and defaults to an empty string when none is
                // stored.
                request.setUserId((String) PrefsUtil.get(getApplicationContext(), CacheKey.USER_ID.name(), ""));
                request.setImageType("jpg");
                request.setImageStr(imageStr);
                uploadImage(request);
                break;
            // 关闭该页面
            case R.id.iv_close:
                ActivityStack.getInstance().finishActivity(this);
                break;
            // 闪光灯
            case R.id.iv_turn_flash:
                if (camera == null) {
                    return;
                }
                final Camera.Parameters parameters = camera.getParameters();
                // From 0 it turns on the torch and moves to 2; from 2 it turns the flash off and
                // moves to 0. Any other value matches no case.
                switch (flashState) {
                    case 0:
                        flashState = 2;
                        // 闪光灯 常亮
                        if (isFlashSupported()) {
                            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                            camera.setParameters(parameters);
                        }
                        break;
                    case 2:
                        flashState = 0;
                        // 闪光灯 禁用
                        if (isFlashSupported()) {
                            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                            camera.setParameters(parameters);
                        }
                        break;
                }
                break;
            // 本地图片
            case R.id.tv_album:
                this.openAlbum();
                break;
        }

    }

    /**
     * 闪光灯开关状态是否可用
     */
    private boolean isFlashSupported() {
        // Needs a camera, a non-null current flash mode, and a supported-mode list holding more
        // than just "off". For example, [off] gives false and [off, torch] gives true.
        if (camera == null) {
            return false;
        }
        Camera.Parameters parameters = camera.getParameters();
        if (parameters.getFlashMode() == null) {
            return false;
        }

        List<String> supportedFlashModes = parameters.getSupportedFlashModes();
        if (supportedFlashModes == null || supportedFlashModes.isEmpty()
                || supportedFlashModes.size() == 1
                && supportedFlashModes.get(0).equals(Camera.Parameters.FLASH_MODE_OFF)) {
            return false;
        }
        return true;
    }

    /**
     * Posts the request as JSON. The callback either passes the reply to handleUploadResponse or
     * maps the error to a toast.
     */
    private void uploadImage(ImageUploadRequest request) {
        LogUtil.logInfo("字符长度：" + request.getImageStr().length());
        NetworkManager.getInstance(App.getInstance()).postJson(request, new ResponseCallback<ResultObjectResponse<ImageResponseModel>>(this, "上传图片") {
            @Override
            public void onResponse(ResultObjectResponse<ImageResponseModel> response, int id) {
                handleUploadResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.logError(e.getMessage() + ", cause : " + e.getCause());
                // A message containing "413" (HTTP Payload Too Large) shows the image-too-large
                // toast; every other error shows the generic network error.
                if (e != null && !TextUtils.isEmpty(e.getMessage()) && e.getMessage().contains("413")) {
                    ToastUtils.show(TakeMindActivity.this, "图片太大啦！", Toast.LENGTH_SHORT);
                } else {
                    ToastUtils.show(TakeMindActivity.this, TakeMindActivity.this.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT);
                }
            }

            public void handleUploadResponse(ResultObjectResponse<ImageResponseModel> response, int id) {
                // Only status 1 with non-null data counts as success.
                if (response != null && response.getStatus() == 1 && response.getData() != null) {
                    ToastUtils.show(getContext(), "上传成功", Toast.LENGTH_SHORT);
                    Intent intent = new Intent();
                    intent.putExtra(CacheKey.COURSE_MIND.name(), response.getData().getImageUrl());
                    // Result code 101 carries the uploaded image URL under COURSE_MIND and
                    // replaces the RESULT_OK result that takePhoto set earlier.
                    TakeMindActivity.this.setResult(101, intent);
                    ActivityStack.getInstance().finishActivity(TakeMindActivity.this);
                } else {
                    ToastUtils.show(TakeMindActivity.this, "上传失败", Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * Request code of the gallery pick, matched in onActivityResult.
     */
    private final static int PICK_REQUEST_CODE = 0;

    /**
     * 调用系统相册的方法
     *
     */
    private void openAlbum() {
        Intent intentFromGallery = new Intent(Intent.ACTION_PICK);
        intentFromGallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"); // 设置文件类型
        intentFromGallery.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intentFromGallery, PICK_REQUEST_CODE);

    }

    /**
     * 调用系统相册所返回的数据
     *
     * @param requestCode 请求码
     * @param resultCode  返回码
     * @param data        返回的intent
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code other than RESULT_CANCELED, not only RESULT_OK, is handled as a pick.
        // super is called in every case.
        if (resultCode != RESULT_CANCELED)// resultCode == RESULT_CANCELED 的情况是未选择照片时点击返回键
            if (requestCode == PICK_REQUEST_CODE) // 相等的话表示是从相册选择的
            {
                try {
                    // getPathFromUri turns the returned URI into a file path, so the existence
                    // check and the later encoding both work on that path.
                    File tempFile = new File(getPathFromUri(data.getData()));
                    if (!tempFile.exists()) {
                        LogUtil.logInfo("file not exists");
                        Toast.makeText(this, "图片不存在", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    LogUtil.logInfo("file: " + tempFile.getAbsolutePath());
                    imageUri = Uri.fromFile(tempFile);
                    Uri uri = Uri.parse(getPathFromUri(data.getData()));
                    // From API 24 the file is wrapped in a content URI from the
                    // "<package>.avatorFileProvider" authority before Glide loads it. Older
                    // versions load the File directly.
                    if (Build.VERSION.SDK_INT >= 24) {
                        Uri contentUri = FileProvider.getUriForFile(TakeMindActivity.this, getPackageName() + ".avatorFileProvider", new File(uri.getPath()));
                        Glide.with(this)
                                .load(contentUri)
                                .transform(new RotateTransformation(this, 0))
                                .into(mTakenPic);
                    } else {
                        Glide.with(this)
                                .load(tempFile)
                                .transform(new RotateTransformation(this, 0))
                                .into(mTakenPic);
                    }
                    // Shows the picked image with the sure and cancel controls, the same layout as
                    // after a capture.
                    showCaptureResultViews();
                    // 生成上传用的图片字符串
                    imageStr = Base64Utils.encode(getPathFromUri(data.getData()));
                    LogUtil.logInfo(imageStr);
                } catch (Exception e) {
                    e.printStackTrace();
                    imageStr = null;
                    Toast.makeText(this, "图片没找到", Toast.LENGTH_SHORT).show();
                }
            }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 从系统相册返回的Uri中得到对应的图片存储路径
     *
     * @return path
     */
    private String getPathFromUri(Uri uri) {
        // A URI with an authority is queried through the ContentResolver for the DATA column, and
        // the first row's value is taken. A URI without one is read as a plain path. The result is
        // "" when the cursor is null or has no rows.
        String path = "";
        if (!TextUtils.isEmpty(uri.getAuthority())) {
            Cursor cursor = getContentResolver().query(
                    uri, new String[]{MediaStore.Images.Media.DATA}, null,
                    null, null);
            if (null == cursor) {
                Toast.makeText(this, "图片没找到", Toast.LENGTH_SHORT).show();
                return path;
            }
            try {
                if (cursor.moveToNext()) {
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    path = cursor.getString(column_index);
                }
            } finally {
                cursor.close();
            }
        } else {
            path = uri.getPath();
        }
        return path;
    }

    /**
     * Result mode: shows the image and the sure and cancel buttons, and hides the flash and album
     * controls.
     */
    private void showCaptureResultViews() {
        mTakenPic.setVisibility(View.VISIBLE);
        mSureTv.setVisibility(View.VISIBLE);
        mCancelTv.setVisibility(View.VISIBLE);
        mFlashIv.setVisibility(View.GONE);
        mAlbumTv.setVisibility(View.GONE);
    }

    /**
     * Preview mode: the reverse of showCaptureResultViews. It calls camera.startPreview directly,
     * so callers must check that camera is non-null first.
     */
    private void showPreviewViews() {
        mTakenPic.setVisibility(View.GONE);
        mSureTv.setVisibility(View.GONE);
        mCancelTv.setVisibility(View.GONE);
        mFlashIv.setVisibility(View.VISIBLE);
        mAlbumTv.setVisibility(View.VISIBLE);
        camera.startPreview();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera is reopened only when none is held, for example after onPause released it.
        // The preview starts here only if the surface holder is already set.
        if (camera == null) {
            camera = openCamera(cameraId);
            if (camera != null && surfaceHolder != null) {
                LogUtil.logInfo("onResume startPreview");
                startCameraPreview(camera, surfaceHolder);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        this.releaseCamera();
    }

    /**
     * Returns null when Camera.open throws, for example when the camera is busy or unavailable.
     * Every caller checks for null before use.
     */
    private Camera openCamera(int id) {
        Camera camera = null;
        try {
            camera = Camera.open(id);
        } catch (Exception e) {
        }
        return camera;
    }

    /**
     * The order matters: parameters are applied and the display surface attached before
     * startPreview, and orientation is set from cameraId. An IOException from setPreviewDisplay is
     * printed and the preview is not started.
     */
    private void startCameraPreview(Camera camera, SurfaceHolder holder) {
        if (camera == null) {
            return;
        }
        try {
            configureCamera(camera);
            camera.setPreviewDisplay(holder);
            CameraHelper.getInstance().setCameraDisplayOrientation(this, cameraId, camera);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only a JPEG callback is passed, with no shutter or raw callback. The bytes are decoded and
     * rotated by CameraHelper, then saved as "<current millis>.jpeg" in the app's DCIM files
     * folder at quality 100. The saved file is shown, and its path is Base64-encoded into
     * imageStr.
     */
    private void takePhoto() {
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                Bitmap cameraBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                Bitmap rotatedBitmap = CameraHelper.getInstance().correctBitmapOrientation(cameraId, cameraBitmap);

                // 保存图片
                String imgPath = getExternalFilesDir(Environment.DIRECTORY_DCIM).getPath() + File.separator + System.currentTimeMillis() + ".jpeg";
                ImageSaver.saveBitmap(context,rotatedBitmap, imgPath, 100);
                // Both bitmaps are freed after saving. The isRecycled checks mean that if the
                // rotated bitmap is the same object as the decoded one, it is not recycled twice.
                if (!cameraBitmap.isRecycled()) {
                    cameraBitmap.recycle();
                }
                if (!rotatedBitmap.isRecycled()) {
                    rotatedBitmap.recycle();
                }

                // Sets a RESULT_OK result with the path and sizes. A later successful upload
                // replaces it with code 101.
                Intent intent = new Intent();
                intent.putExtra(imgPathExtra, imgPath);
                intent.putExtra(picWidthExtra, screenWidth);
                intent.putExtra(picHeightExtra, pictureHeight);
                setResult(Activity.RESULT_OK, intent);

                LogUtil.logInfo("IMG_PATH:" + imgPath + ", PIC_WIDTH:" + screenWidth + ", PIC_HEIGHT:" + pictureHeight);
                mTakenPic.setImageURI(Uri.parse(imgPath));
                imageStr = Base64Utils.encode(imgPath);
                LogUtil.logInfo(imageStr);
            }
        });
    }

    /**
     * Sets continuous-picture focus when the device supports it. CameraHelper picks the preview
     * size from the supported list and screenHeight, and then a picture size matching the preview
     * height. The preview view is sized to the full screen.
     */
    private void configureCamera(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        // 设置持续聚焦
        if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        // 根据屏幕高度选取预览尺寸
        Camera.Size previewSize = CameraHelper.getInstance().getSecondLargestSize(parameters.getSupportedPreviewSizes(), screenHeight);
        parameters.setPreviewSize(previewSize.width, previewSize.height);
        LogUtil.logInfo("previewSize.width:" + previewSize.width + ", previewSize.height:" + previewSize.height);

        // 根据预览尺寸的高度选取照片尺寸
        Camera.Size pictureSize = CameraHelper.getInstance().pickSizeByHeight(parameters.getSupportedPictureSizes(), previewSize.height);
        parameters.setPictureSize(pictureSize.width, pictureSize.height);
        LogUtil.logInfo("pictrueSize.width:" + pictureSize.width + ", pictrueSize.height:" + pictureSize.height);

        // All parameter changes are applied in one call, before startCameraPreview attaches the
        // display and starts the preview.
        camera.setParameters(parameters);
        pictureHeight = screenHeight;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth, screenHeight);
        mPreviewView.setLayoutParams(params);
    }

    /**
     * Clears the preview callback, stops the preview, releases the device and nulls the field, so
     * onResume opens a fresh camera.
     */
    private void releaseCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        LogUtil.logInfo("surfaceCreated startPreview");
        startCameraPreview(camera, holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Stops the running preview so the restart below reconfigures it for the changed surface.
        if (camera != null) {
            camera.stopPreview();
        }
        LogUtil.logInfo("surfaceChanged startPreview");
        startCameraPreview(camera, holder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera is released along with the surface. It is opened again only in onResume.
        this.releaseCamera();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_take_mind;
    }
}
