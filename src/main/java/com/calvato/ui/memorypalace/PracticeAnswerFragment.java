/*
 * Shows a submitted practice result as a grouped, fully expanded list. The list holds either the
 * user's own answers (type 0) or the correct ones (type 1), decoded from the JSON string passed in
 * through newInstance. onViewCreated reads the arguments and builds one group per answer root; for
 * type 0 only, it also counts total and correct answers. initViews then fills the adapter and,
 * again only for type 0, queues a score dialog and prepares a share poster with the user's name,
 * avatar and a QR code. A share click in the dialog reaches onShareClick, which records the tapped
 * platform icon and hands shareBitmap to shareToPlatform, capturing the poster view first if no
 * bitmap has arrived yet.
 */
package com.calvato.ui.memorypalace;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.calvato.R;
import com.calvato.adapter.SecondaryListAdapter;
import com.calvato.adapter.recyclerviewAdapter.BaseViewHolder;
import com.calvato.common.base.BaseFragment;
import com.calvato.common.imageLoader.callback.BitmapCallback;
import com.calvato.common.imageLoader.utils.MultiView;
import com.calvato.common.json.GsonUtil;
import com.calvato.common.util.PrefsUtil;
import com.calvato.model.AnswerModel;
import com.calvato.model.AnswerRootModel;
import com.calvato.model.SubmitAnswerModel;
import com.calvato.model.response.UserInfoResponse;
import com.calvato.ui.course.code.CodeFinishActivity;
import com.calvato.util.ActivityStack;
import com.calvato.util.BitmapHelper;
import com.calvato.util.LoginUtils;
import com.calvato.util.QrCodeUtils;
import com.calvato.util.ToastUtils;
import com.calvato.widget.PracticeAnswerDialog;

import java.util.ArrayList;
import java.util.List;

@RuntimePermissions
public class PracticeAnswerFragment extends BaseFragment {


    @BindView(R.id.rv_list)
    RecyclerView list;
    @BindView(R.id.tv_mp_share_test_user_info_title)
    TextView tvUserInfoTitle;
    @BindView(R.id.mv_mp_share_avatar)
    MultiView mvShareAvatar;
    private AnswerGroupAdapter answerAdapter;
    /**
     * One group per AnswerRootModel in the chosen list, in list order. The adapter keeps this same
     * list instance, so the list must be fully built before setGroups is called in initViews.
     */
    private List<SecondaryListAdapter.Group<String, AnswerModel>> answerGroups=new ArrayList<>();
    private UserInfoResponse userInfo;
    /**
     * Both counts are filled only for type 0; they feed the correct rate in the dialog and the
     * poster caption.
     */
    int correctCount=0;//正确的记忆单词数量
    int totalCount=0;//总单词数量
    /**
     * Stays -1 until onViewCreated reads the "type" argument; a missing argument reads as 0, and
     * any value other than 0 or 1 leaves the list empty.
     */
    private int answerType = -1;//答案类型  0 我的答案 1 正确答案
    /**
     * Created only for type 0 with a parsed user; while it and shareBitmap are both null,
     * onShareClick drops the click.
     */
    private BitmapHelper shareImageGenerator;
    private PracticeAnswerDialog answerDialog;
    @BindView(R.id.iv_code_share_qrcode)
    ImageView ivShareQrCode;
    /**
     * Empty until onViewCreated reads it; clickEvent passes it unchanged to whichever screen it
     * opens.
     */
    String palazzoId = "";

    @BindView(R.id.cl_mp_share)
    ConstraintLayout codeShareRoot;

    /**
     * Poster image, set either by the helper's onSuccess or by a capture on the first share click;
     * once set, every later share reuses it.
     */
    private Bitmap shareBitmap;
    /**
     * The icon tapped in the dialog. Its id picks the platform in shareToPlatform, and while it is
     * null shareToPlatform sends nothing.
     */
    private View shareTargetView;

    /**
     * The argument keys here must match the ones onViewCreated reads; data is the JSON of a
     * SubmitAnswerModel, and type chooses which of its two answer lists is shown.
     */
    public static PracticeAnswerFragment newInstance(int type, String data, String palazzoId){
        Bundle bundle = new Bundle();
        bundle.putInt("type",type);
        bundle.putString("data",data);
        bundle.putString("palazzoId",palazzoId);
        PracticeAnswerFragment fragment = new PracticeAnswerFragment();
        fragment.setArguments(bundle);
        return fragment;

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_practice_answer,container,false);
        ButterKnife.bind(this,rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        // getInt returns 0 when "type" is missing, so a fragment built without it shows the user's
        // answers.
        answerType = bundle.getInt("type");
        palazzoId = bundle.getString("palazzoId", "");
        String data = bundle.getString("data");
        //将json转为数据实体
        SubmitAnswerModel submitAnswerModel = GsonUtil.getInstance().fromJson(data, new TypeToken<SubmitAnswerModel>(){}.getType());
        // Starts as an empty list, so a type other than 0 or 1 produces no groups instead of a
        // null list.
        List<AnswerRootModel> answerRootModelList=new ArrayList<>();
        if (answerType==0){//我的答案类型
            answerRootModelList = submitAnswerModel.getMyAnswerList();
        }else if (answerType==1){//正确答案类型
            answerRootModelList = submitAnswerModel.getRightAnswerList();
        }
        //将给定的结果集数据按照group/item关联
        if (submitAnswerModel!=null){
            for (AnswerRootModel answerRootModel:answerRootModelList){
                // Appending an empty string turns a null space name into the text "null" in the
                // header; each group's items are the root's own answer list.
                answerGroups.add(new SecondaryListAdapter.Group<String, AnswerModel>(answerRootModel.getPalazzoSpaceName()+"",answerRootModel.getAnswerList()));
                if (answerType==0){
                    //计算总答题量和正确数
                    for (AnswerModel answerModel:answerRootModel.getAnswerList()){
                        // Example: two groups with 3 and 4 answers, of which 5 have status 1, give
                        // totalCount 7 and correctCount 5.
                        totalCount++;
                        if (answerModel.getStatus()==1) correctCount++;
                    }
                }
            }
        }
        // Runs last because it reads the groups and counts built above.
        initViews();
    }

    private void initViews(){

        // Parsed from the stored login JSON. When this yields null, the poster caption, avatar,
        // share helper and QR code are all skipped.
        userInfo = GsonUtil.getInstance().fromJson(LoginUtils.getUserInfo(), UserInfoResponse.class);

        list.setLayoutManager(new LinearLayoutManager(getContext()));
        answerAdapter = new AnswerGroupAdapter(getContext());
        list.setAdapter(answerAdapter);
        answerAdapter.setExpandAll(true);
        answerAdapter.setGroups(answerGroups);

        if (answerType==0){
            answerDialog = new PracticeAnswerDialog();
            Bundle bundle = new Bundle();
            // Float division keeps the fraction before the cast truncates it: 7 correct of 9 gives
            // 77.7, stored as 77. With no answers, 0f/0 is NaN and the cast gives 0.
            int correctRate = (int)((float)correctCount/totalCount*100);
            bundle.putInt("correctRate",correctRate);
            answerDialog.setArguments(bundle);
            // The tapped icon goes to PracticeAnswerPermissionHelper together with this fragment,
            // whose onShareClick carries the @NeedsPermission annotation.
            answerDialog.setShareCallback(new PracticeAnswerDialog.ShareCallback() {
                @Override
                public void onShareClicked(View view) {
                    PracticeAnswerPermissionHelper.shareWithPermission(PracticeAnswerFragment.this,getActivity(),view);
                }
            });
            // Posted on handler instead of shown inline, so the dialog appears only after this
            // setup has finished.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    answerDialog.show(getFragmentManager(),"practiceAnswerDialog");
                }
            });

            if (userInfo!=null){
                tvUserInfoTitle.setText(userInfo.getName()+"刚刚使用「记忆宫殿」成功记住了"+correctCount+"个单词，快来一起学习吧！");
                //加载头像
                Glide.with(getActivity()).load(userInfo.getUserImage()).into(new com.bumptech.glide.request.target.SimpleTarget<com.bumptech.glide.load.resource.drawable.GlideDrawable>() {
                    @Override
                    public void onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource, com.bumptech.glide.request.animation.GlideAnimation<? super com.bumptech.glide.load.resource.drawable.GlideDrawable> transition) {
                        mvShareAvatar.setImageDrawable(resource);
                    }

                });

                // Posted through the poster view's own message queue, so the helper is created
                // after the current setup pass and not during it.
                codeShareRoot.post(new Runnable() {
                    @Override
                    public void run() {
                        shareImageGenerator = new BitmapHelper(getActivity(), new BitmapCallback() {
                            @Override
                            public void onSuccess(Bitmap bitmap) {
                                // Caching the bitmap lets later share clicks skip the capture. The
                                // immediate shareToPlatform call sends nothing unless a platform
                                // icon has already been tapped.
                                shareBitmap = bitmap;
                                shareToPlatform();
                                Log.i(CodeFinishActivity.class.getName(), "编码分享海报保存成功");
                            }

                            @Override
                            public void onStart() {
                                // Only reports the failure. shareBitmap stays null, so the next
                                // share click builds it with captureViewBitmap.
                                ToastUtils.show(getActivity(), "编码分享海报保存失败", Toast.LENGTH_SHORT);
                            }
                        });
                    }
                });

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        String url = "http://www.download-site.example/mobile/download.html";
                        // The QR code is built from the fixed string above, with the
                        // R.mipmap.icon_yqx image as its logo, and is then shown on the poster.
                        ivShareQrCode.setImageBitmap(QrCodeUtils.createQrCodeWithLogo(url,480, BitmapFactory.decodeResource(getResources(), R.mipmap.icon_yqx),0.2f));
                    }
                });

            }
        }



    }

    /**
     * Both buttons finish the current activity through ActivityStack before starting the next
     * screen, so the result screen is not left beneath it.
     */
    @OnClick({R.id.ib_practice_again,R.id.ibtn_look_palace})
    protected void clickEvent(View view){

        switch (view.getId()){
            case R.id.ib_practice_again:
                //再战一次，进入选择记忆强度界面
                ActivityStack.getInstance().finishActivity(getActivity());
                MpLevelSelectActivity.start(getActivity(),palazzoId);
                break;
            case R.id.ibtn_look_palace:
                ActivityStack.getInstance().finishActivity(getActivity());
                // Missing preferences fall back to -1; the values read are passed to
                // MyPalaceActivity as they are.
                int defaultType = (int)PrefsUtil.get(getActivity(), "defaultType", -1);
                int type = (int)PrefsUtil.get(getActivity(), "type", -1);
                MyPalaceActivity.start(getActivity(),defaultType,type,palazzoId);
                break;
        }
    }

    /**
     * 分享到相应的平台
     */
    private void shareToPlatform(){
        // Every platform gets this same scaled image; the WeChat branch also attaches a second
        // image of the same bitmap as its thumbnail.
        UMImage image = new UMImage(getContext(),shareBitmap);
        image.compressStyle = UMImage.CompressStyle.SCALE;//大小压缩
        if (shareTargetView!=null){
            // A view id that is none of the three share icons leads to no share at all.
            switch (shareTargetView.getId()){
                case R.id.iv_share_wechat:
                    UMImage wxImage = new UMImage(getActivity(),shareBitmap);
                    wxImage.compressStyle = UMImage.CompressStyle.SCALE;//大小压缩
                    image.setThumb(wxImage);
                    new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.WEIXIN)
                            .withText("")
                            .withMedia(image)
                            .setCallback(shareListener)
                            .share();
                    break;
                case R.id.iv_share_qq:
                    new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.QQ)
                            .withText("")
                            .withMedia(image)
                            .setCallback(shareListener)
                            .share();
                    break;
                case R.id.iv_share_wechat_circle:
                    new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                            .withText("")
                            .withMedia(image)
                            .setCallback(shareListener)
                            .share();
                    break;
            }
        }
    }

    /**
     * Passed to every ShareAction. All four callbacks are empty, so success, failure and cancel
     * leave the screen unchanged.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }
        @Override
        public void onResult(SHARE_MEDIA platform) {

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };

    /**
     * Called when storage permission is refused; it only shows a toast, so that click shares
     * nothing.
     */
    @OnPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void showPermissionRationale(){
        ToastUtils.show(getContext(),"为保证功能完整，请允许相关权限");
    }
    /**
     * The results must reach PracticeAnswerPermissionHelper, which was given this fragment when
     * the share was requested.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PracticeAnswerPermissionHelper.handlePermissionResult(this,requestCode,grantResults);
    }
    /**
     * Records the tapped icon first so shareToPlatform can pick its platform. If no poster has
     * arrived yet, the poster view is captured now. Without a helper (no parsed user, or type 1),
     * the click is dropped.
     */
    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void onShareClick(Activity ctx, View view) {
        // A null or finishing activity means the screen is closing, so nothing is shared.
        if (ctx == null || ctx.isFinishing()) return;
        shareTargetView=view;
        if (shareBitmap==null){
            if (shareImageGenerator==null) return;
            shareBitmap=shareImageGenerator.captureViewBitmap(codeShareRoot);
        }
        shareToPlatform();
    }

    /**
     * Renders each group as a header row and its answers as child rows. It reads answerType from
     * the fragment to choose between user answers and correct answers.
     */
    private class AnswerGroupAdapter extends SecondaryListAdapter<BaseViewHolder, BaseViewHolder>{
        private Context context;

        /**
         * Empty until setGroups replaces it with the caller's list.
         */
        private List<SecondaryListAdapter.Group<String, AnswerModel>> groups = new ArrayList<>();

        public AnswerGroupAdapter(Context c){
            context=c;
        }

        /**
         * Stores the reference and hands it to setData, so later changes to the caller's list are
         * seen here as well.
         */
        public void setGroups(List<SecondaryListAdapter.Group<String, AnswerModel>> gs) {
            this.groups = gs;
            setData(this.groups);
        }

        @Override
        public BaseViewHolder createHeaderViewHolder(ViewGroup parent) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_look_palace_group,parent,false);
            return new BaseViewHolder(v);
        }

        @Override
        public BaseViewHolder createChildViewHolder(ViewGroup parent) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_look_palace_child,parent,false);
            return new BaseViewHolder(v);
        }

        @Override
        public void bindHeaderViewHolder(BaseViewHolder viewHolder, int groupPosition) {
            // The divider shows only when everything is expanded. onHeaderToggled changes it
            // when one group toggles.
            viewHolder.setVisibility(R.id.v_line,expandAll?View.VISIBLE:View.GONE);
            viewHolder.setText(R.id.tv_look_palace_group_title,groups.get(groupPosition).getKey());
        }

        @Override
        public void bindChildViewHolder(BaseViewHolder viewHolder, int groupPosition, int childPosition) {

            // The last child of a group gets the second flag icon and the others get the first: in
            // a group of 3, only child 2 gets ic_group_flag_2.
            if (childPosition==groups.get(groupPosition).getItems().size()-1){
                viewHolder.setImageResource(R.id.iv_look_palace_child_flag,R.drawable.ic_group_flag_2);
            }else {
                viewHolder.setImageResource(R.id.iv_look_palace_child_flag,R.drawable.ic_group_flag_1);
            }
            TextView tvTitle = (TextView) viewHolder.getView(R.id.tv_look_palace_child_title);
            // For type 0 the user's answer is shown, black when its status is 1 and red otherwise.
            // For type 1 the correct answer is shown without changing the text color.
            if(answerType==0){
                int color=groups.get(groupPosition).getItems().get(childPosition).getStatus()==1?Color.BLACK:Color.RED;
                tvTitle.setTextColor(color);
                viewHolder.setText(R.id.tv_look_palace_child_title,groups.get(groupPosition).getItems().get(childPosition).getUserAnswer());
            }else {
                viewHolder.setText(R.id.tv_look_palace_child_title,groups.get(groupPosition).getItems().get(childPosition).getAnswer());
            }
        }

        @Override
        public void onChildClick(BaseViewHolder viewHolder, int groupPosition, int childPosition) {

        }

        /**
         * After a toggle, the divider is hidden for an expanded group and shown for a collapsed
         * one.
         */
        @Override
        public void onHeaderToggled(Boolean isExpand, BaseViewHolder headerViewHolder, int groupPosition) {
            headerViewHolder.setVisibility(R.id.v_line,isExpand?View.GONE:View.VISIBLE);
        }
    }



}
