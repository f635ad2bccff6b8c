/*
 * Shows a course's practice image and title, lets the user add up to six pictures, and submits the
 * URLs of those pictures for the course. Each picture is uploaded as soon as it is picked.
 * initData builds a three-column grid over picUrls, which ends in a "#" placeholder tile while
 * fewer than six pictures are held, then loadPracticeData fetches the course data.
 * onActivityResult turns a chosen or captured image into a Base64 upload request, and a successful
 * upload inserts the returned URL before the placeholder. submitPictures sends every URL except
 * the placeholder and, on success, opens the finish screen and closes this one.
 */
package com.calvato.ui.adultresearch;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.calvato.R;
import com.calvato.adapter.recyclerviewAdapter.BaseViewHolder;
import com.calvato.adapter.recyclerviewAdapter.CommItemDecoration;
import com.calvato.adapter.recyclerviewAdapter.CommonBaseAdapter;
import com.calvato.common.base.BaseActivity;
import com.calvato.common.base.BaseTitleBar;
import com.calvato.common.imageLoader.utils.Base64Utils;
import com.calvato.common.net.NetworkManager;
import com.calvato.common.net.ResponseCallback;
import com.calvato.common.util.CacheKey;
import com.calvato.common.util.ClickThrottle;
import com.calvato.common.util.DensityUtil;
import com.calvato.common.util.LogUtil;
import com.calvato.configs.App;
import com.calvato.model.AdultCoursePracDataModel;
import com.calvato.model.ImageResponseModel;
import com.calvato.model.request.AdultCertCoursePracRequest;
import com.calvato.model.request.AdultImgPracResultRequest;
import com.calvato.model.request.ImageUploadRequest;
import com.calvato.model.response.CommonResponse;
import com.calvato.model.response.ResultObjectResponse;
import com.calvato.ui.picture.PictureDetailsActivity;
import com.calvato.util.ActivityStack;
import com.calvato.util.AvatarUtils;
import com.calvato.util.ImageUtils2;
import com.calvato.util.ScreenUtil;
import com.calvato.util.SelectPopup;
import com.calvato.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class AdultPicPractiseActivity extends BaseActivity {

    @BindView(R.id.rv_pic_content)
    RecyclerView rv_pic_content;
    /**
     * Course id read from the launching intent; it is sent as the class id in both the
     * practice-data request and the submission.
     */
    private String courseId;
    @BindView(R.id.tv_choose)
    TextView tv_choose;
    @BindView(R.id.baseTitleBar)
    BaseTitleBar baseTitleBar;
    @BindView(R.id.iv_img)
    ImageView iv_img;
    PicAdapter picAdapter;
    /**
     * Backing list passed by reference to picAdapter, so uploadImage and the delete handler change
     * it directly and then call notifyDataSetChanged; it holds uploaded URLs followed, while fewer
     * than six, by the "#" placeholder.
     */
    List<String> picUrls;
    @BindView(R.id.btn_commit)
    Button btn_commit;
    /**
     * Photo menu popup, created in initData and dismissed and dropped in onDestroy.
     */
    private SelectPopup imageChooser;
    /**
     * File last resolved for upload by handleImageUri or by request code 2; each of them resets it
     * to null before resolving.
     */
    private File currentFile;
    @Override
    protected void initData() {
        courseId = getIntent().getStringExtra(CacheKey.COURSE_ID.name());
        // The space left after 333dp is split four ways and used as left padding and as the
        // decoration's spacing. For example, if 333dp comes to 999px on a 1080px-wide screen,
        // padding is (1080 - 999) / 4 = 20px.
        int padding = (ScreenUtil.getScreenWidth(getApplicationContext()) - DensityUtil.dp2px(getApplicationContext(), 333)) / 4;
        rv_pic_content.setPadding(padding,0,0,0);
        rv_pic_content.setLayoutManager(new GridLayoutManager(getApplicationContext(),3,GridLayoutManager.VERTICAL,false));
        rv_pic_content.addItemDecoration(new CommItemDecoration(getApplicationContext(),0,getResources().getColor(R.color.white),padding));
        picUrls = new ArrayList<>();
        // "#" 为末尾的添加图片占位项
        picUrls.add("#");
        // Commit stays disabled until the first upload succeeds, because the list holds only the
        // placeholder until then.
        btn_commit.setEnabled(false);
        picAdapter = new PicAdapter(getApplicationContext(),picUrls,true);
        rv_pic_content.setAdapter(picAdapter);
        imageChooser = SelectPopup.create(this);

        loadPracticeData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_adult_pic_prac;
    }

    /**
     * Posts the course id and, only when the response has status 1 and non-null data, shows the
     * course name as the title and its training image. Any other response or a network error only
     * shows a toast.
     */
    public void loadPracticeData(){
        AdultCertCoursePracRequest request = new AdultCertCoursePracRequest();
        request.setClassId(courseId);
        NetworkManager.getInstance(App.getInstance()).postJson(request, new ResponseCallback<CommonResponse<AdultCoursePracDataModel>>(getApplicationContext(), "获取成人考证练习数据") {
            @Override
            public void onResponse(CommonResponse<AdultCoursePracDataModel> response, int id) {
                handleResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.logError(tag, "发生错误了..." + e.getMessage());
                ToastUtils.showToast(AdultPicPractiseActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT);
            }

            public void handleResponse(CommonResponse<AdultCoursePracDataModel> response, int id) {
                if (response != null && response.getStatus() == 1 && response.getData() != null) {
                    LogUtil.logError(tag,response.getMessage());

                    showCourseInfo(response.getData());
                } else {
                    ToastUtils.showToast(AdultPicPractiseActivity.this, "获取数据失败", Toast.LENGTH_SHORT);
                }
            }
        });
    }

    private void showCourseInfo(AdultCoursePracDataModel data) {
        baseTitleBar.setTitle(data.getName());
        Glide.with(this).load(data.getTrainingImage()).into(iv_img);
    }

    @OnClick({R.id.tv_choose, R.id.btn_commit})
    protected void clickEvent(View view){
        // Taps that ClickThrottle judges too frequent are dropped before they reach either action.
        if (ClickThrottle.isTooFrequent()) {
            return;
        }
        switch (view.getId()){
            case R.id.tv_choose:
                imageChooser.showPhotoMenu();
                break;
            case R.id.btn_commit://提交
                submitPictures();
                break;
        }
    }

    /**
     * Builds the submission from picUrls without changing the list. For example, [a, b, "#"] sends
     * [a, b], while six URLs with no placeholder send all six.
     */
    public void submitPictures(){
        AdultImgPracResultRequest request = new AdultImgPracResultRequest();
        request.setClassId(courseId);
        LogUtil.logInfo("datas last url:"+picUrls.get(picUrls.size()-1));
        // The trailing placeholder is skipped, so picUrls and the adapter's list keep it. Only
        // real URLs are sent.
        int count = picUrls.size();
        if("#".equals(picUrls.get(picUrls.size()-1))){
            count--;
        }
        String[] strs = new String[count];
        for (int i = 0; i < count; i++) {
            strs[i] = picUrls.get(i);
        }
        request.setImageList(strs);
        NetworkManager.getInstance(App.getInstance()).postJson(request, new ResponseCallback<CommonResponse<AdultCoursePracDataModel>>(getApplicationContext(), "上传成人考证图片练习数据") {
            @Override
            public void onResponse(CommonResponse<AdultCoursePracDataModel> response, int id) {
                handleResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.logError(tag, "发生错误了..." + e.getMessage());
                ToastUtils.showToast(AdultPicPractiseActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT);
            }

            public void handleResponse(CommonResponse<AdultCoursePracDataModel> response, int id) {
                // Success here needs only status 1, not data; the finish screen is started before
                // this activity is removed through ActivityStack.
                if (response != null && response.getStatus() == 1) {
                    LogUtil.logError(tag,response.getMessage());
                    Intent intent = new Intent(AdultPicPractiseActivity.this,AdultPicPracFinishActivity.class);
                    startActivity(intent);
                    ActivityStack.getInstance().finishActivity(AdultPicPractiseActivity.this);
                } else {
                    ToastUtils.showToast(AdultPicPractiseActivity.this, "提交数据失败", Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * Renders each picUrls entry either as the add tile, for "#", or as a picture with view and
     * delete controls.
     */
    class PicAdapter extends CommonBaseAdapter<String>{

        public PicAdapter(Context mContext, List<String> data, boolean openLoadAni) {
            super(mContext, data, openLoadAni);
        }

        @Override
        protected int getItemLayoutId() {
            return R.layout.adult_pic_prac_list_item;
        }

        @Override
        protected void convert(BaseViewHolder holder, final String item, final int position) {
            RelativeLayout rl_img = (RelativeLayout) holder.getView(R.id.rl_img);
            TextView tv_pic_choose = (TextView) holder.getView(R.id.tv_pic_choose);
            ImageView iv_pic = (ImageView) holder.getView(R.id.iv_pic);
            ImageView iv_del = (ImageView) holder.getView(R.id.iv_del);
            // The placeholder sits right after the real pictures, so its position equals the count
            // already added: with two pictures the tile reads "2 / 6".
            if(TextUtils.equals("#",item)){
                tv_pic_choose.setVisibility(View.VISIBLE);
                tv_pic_choose.setText(position+" / 6");
                tv_pic_choose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imageChooser.showPhotoMenu();
                    }
                });
                rl_img.setVisibility(View.GONE);
            }else{
                tv_pic_choose.setVisibility(View.GONE);
                rl_img.setVisibility(View.VISIBLE);
                Glide.with(AdultPicPractiseActivity.this).load(item).into(iv_pic);
                iv_pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(!TextUtils.equals("#",item)){
                            // Opens the full picture, passing its URL under the COURSE_MIND key.
                            Intent intent = new Intent(AdultPicPractiseActivity.this,PictureDetailsActivity.class);
                            intent.putExtra(CacheKey.COURSE_MIND.name(),item);
                            startActivity(intent);
                        }
                    }
                });
                iv_del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes the entry by the position captured when the row was bound. With
                        // six pictures, removing one leaves five and no placeholder, so index 4 is
                        // a URL and "#" is appended to bring back the add tile. With five pictures
                        // plus "#", index 4 is already "#" after the removal, so nothing is added.
                        picUrls.remove(position);
                        if(picUrls.size()==5){
                            if(!TextUtils.equals("#",picUrls.get(4))){
                                picUrls.add("#");
                            }
                        }
                        // Only the placeholder is left, so the screen returns to its empty state:
                        // commit disabled, grid hidden and tv_choose shown again.
                        if(picUrls.size()==1){
                            btn_commit.setEnabled(false);
                            tv_choose.setVisibility(View.VISIBLE);
                            rv_pic_content.setVisibility(View.GONE);
                        }
                        picAdapter.notifyDataSetChanged();
                    }
                });
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored. Request code 0 reads the URI in data, 1 reads
        // AvatarUtils.photoUri, and 2 reads data's URI or falls back to AvatarUtils.cropFile.
        if(resultCode != RESULT_CANCELED){

            switch (requestCode) {
                case 0:
                    try {
                        // The gallery URI must resolve to an existing file before handleImageUri
                        // resolves it again and uploads it. A missing file shows a toast and
                        // returns, which also skips super.onActivityResult.
                        String picPath = ImageUtils2.getRealPathFromUri(AdultPicPractiseActivity.this,data.getData());
                        File file = picPath == null ? null : new File(picPath);

                        if (file == null || !file.exists()){
                            LogUtil.logInfo("file not exists");
                            Toast.makeText(this, "图片不存在", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        handleImageUri(data.getData());
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    break;
                case 1:
                    try {
                        // The camera result is read from AvatarUtils.photoUri rather than from
                        // data, decoded into a bitmap and Base64-encoded as a jpg upload. When no
                        // URI is stored, nothing happens.
                        if (AvatarUtils.photoUri != null) {
                            Bitmap bitmap = ImageUtils2.loadBitmapFromUri(AdultPicPractiseActivity.this, AvatarUtils.photoUri);
                            String fileBase64Str = Base64Utils.encodeBitmap(bitmap);
                            ImageUploadRequest request = new ImageUploadRequest();
                            request.setImageStr(fileBase64Str);
                            request.setImageType("jpg");
                            uploadImage(request);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case 2:
                    try {
                        // Cleared first so a file from an earlier pick is not reused when neither
                        // source yields one.
                        currentFile = null;
                        if (data != null && data.getData() != null) {
                            currentFile = new File(ImageUtils2.getRealPathFromUri(AdultPicPractiseActivity.this,data.getData()));
                        } else {
                            if (AvatarUtils.cropFile != null) {
                                currentFile = AvatarUtils.cropFile;
                            }
                        }
                        if (currentFile == null) {
                            return;
                        }

                        String path = currentFile.getAbsolutePath();
                        final ImageUploadRequest request = new ImageUploadRequest();
                        request.setImageStr(Base64Utils.encodeFile(path));
                        request.setImageType("jpg");
                        uploadImage(request);
                    } catch (Exception e){
                        e.printStackTrace();
                    }
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    //选中图片的处理与上传
    private void handleImageUri(Uri imageUri) {
        try {
            currentFile = null;
            if (imageUri != null) {
                currentFile = new File(ImageUtils2.getRealPathFromUri(this,imageUri));
            } else {
                if (AvatarUtils.cropFile != null) {
                    currentFile = AvatarUtils.cropFile;
                }
            }
            if (currentFile == null) {
                return;
            }

            String path = currentFile.getAbsolutePath();
            ImageUploadRequest request = new ImageUploadRequest();
            request.setImageStr(Base64Utils.encodeFile(path));
            request.setImageType("jpg");
            uploadImage(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void uploadImage(ImageUploadRequest request) {

        LogUtil.logInfo("字符长度：" + request.getImageStr().length());

        NetworkManager.getInstance(App.getInstance()).postJson(request, new ResponseCallback<ResultObjectResponse<ImageResponseModel>>(this, "上传图片") {

            @Override
            public void onResponse(ResultObjectResponse<ImageResponseModel> response, int id) {
                handleResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.logError(e.getMessage() + ", cause : " + e.getCause());

                // An error message containing "413" is shown as the picture being too large; every
                // other failure gets the generic network-error toast.
                if(e!=null && !TextUtils.isEmpty(e.getMessage()) && e.getMessage().contains("413")){
                    ToastUtils.showToast(AdultPicPractiseActivity.this, "图片太大啦！", Toast.LENGTH_SHORT);
                }
                else
                    ToastUtils.showToast(AdultPicPractiseActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT);
            }

            public void handleResponse(ResultObjectResponse<ImageResponseModel> imageRsp, int id) {
                if (imageRsp != null && imageRsp.getStatus() == 1 && imageRsp.getData() != null) {
                    // Inserts before the last entry, which is the placeholder while fewer than six
                    // pictures are held. With five pictures plus "#", the list grows to seven and
                    // the trailing "#" is removed, leaving six pictures and no add tile.
                    picUrls.add(picUrls.size()-1,imageRsp.getData().getImageUrl());
                    if(picUrls.size()>6){
                        picUrls.remove(picUrls.size()-1);
                    }
                    picAdapter.notifyDataSetChanged();
                    // A successful upload switches from the empty state to the grid and allows
                    // committing.
                    tv_choose.setVisibility(View.GONE);
                    rv_pic_content.setVisibility(View.VISIBLE);
                    btn_commit.setEnabled(true);
                } else {
                    ToastUtils.showToast(AdultPicPractiseActivity.this, "图片上传失败", Toast.LENGTH_SHORT);
                }
            }

        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // For request code 1, a grant opens the photo menu and a denial falls back to
        // AvatarUtils.chooseAvatar; an empty result array is ignored.
        if (requestCode == 1 && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                imageChooser.showPhotoMenu();

            } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {

                AvatarUtils.chooseAvatar(AdultPicPractiseActivity.this);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (imageChooser != null) {
            imageChooser.dismiss();
            imageChooser = null;
        }
    }
}
