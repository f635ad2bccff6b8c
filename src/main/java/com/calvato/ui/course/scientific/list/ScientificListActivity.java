/*
 * Shows the lessons of one school level as a horizontal gallery over a scrolling background, and
 * lets the user switch level, buy access or open a lesson. initData picks the level from the saved
 * grade and writes it into the level label. Every onResume and every level choice calls
 * loadMethodList, which reads that label to pick the request type, refills the shared methodItems
 * list from the response and then calls showMethodList. showMethodList marks the current lesson,
 * rebuilds GalleryAdapter over methodItems, links background movement to scrolling and, after a
 * delay, scrolls the current lesson into view.
 */
package com.calvato.ui.course.scientific.list;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.calvato.R;
import com.calvato.adapter.recyclerviewAdapter.BaseViewHolder;
import com.calvato.adapter.recyclerviewAdapter.CommonBaseAdapter;
import com.calvato.common.base.BaseActivity;
import com.calvato.common.net.NetworkManager;
import com.calvato.common.net.ResponseCallback;
import com.calvato.common.util.CacheKey;
import com.calvato.common.util.DensityUtil;
import com.calvato.common.util.LogUtil;
import com.calvato.common.util.PrefsUtil;
import com.calvato.configs.App;
import com.calvato.model.MethodIndexItemModel;
import com.calvato.model.MethodListModel;
import com.calvato.model.request.MethodHomePageRequest;
import com.calvato.model.response.ResultObjectResponse;
import com.calvato.ui.course.scientific.choose.PractiseChooseActivity;
import com.calvato.ui.course.scientific.subscribe.SubscribeActivity;
import com.calvato.ui.order.pay.VipOrderPayActivity;
import com.calvato.util.ActivityStack;
import com.calvato.util.GradeUtil;
import com.calvato.util.ScreenUtil;
import com.calvato.util.ToastUtils;
import com.calvato.widget.CoolImageView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * <p>
 * Description: 展示方法对应的课的列表
 */
public class ScientificListActivity extends BaseActivity {
    /**
     * Background scroller. Its scroll events drive the background animation set up in
     * showMethodList.
     */
    @BindView(R.id.hsv_bg)
    HorizontalScrollView mBgView;
    @BindView(R.id.iv_bg)
    CoolImageView mBgImage;
    @BindView(R.id.recycle_view)
    RecyclerView mClassGallery;
    @BindView(R.id.tv_list_total)
    TextView mTotalCourse;
    @BindView(R.id.ll_buy)
    LinearLayout ll_buy;
    @BindView(R.id.ll_school)
    LinearLayout mSchoolLl;
    /**
     * The text of this label is the only record of the chosen school level. loadMethodList and the buy
     * click map it back to type 1, 2 or 3, and any text other than the primary or middle string
     * counts as 3.
     */
    @BindView(R.id.tv_school)
    TextView mSchoolTv;

    /**
     * How far the background image may move, in pixels. It is set in showMethodList after the
     * scroll listener is registered and read only when a scroll happens.
     */
    private int scrollRange;
    private int lastScrollX = 0;
    private GalleryAdapter galleryAdapter;
    private List<MethodIndexItemModel> methodItems;

    /**
     * Sets the level label, background and CURRENT_GRADE from the saved GRADE. Grade indexes below
     * 6 give primary and "1", 6 to 8 give middle and "2", and 9 or more give high and "3"; for
     * example, index 7 selects middle. When the grade is empty or GradeUtil returns -1, nothing
     * changes and the label keeps its layout text, which loadMethodList then maps as described at
     * mSchoolTv.
     */
    @Override
    protected void initData() {
        methodItems = new ArrayList<>();
        // Falls back to "1" when no grade has been saved.
        String grade = (String) PrefsUtil.get(getApplicationContext(), CacheKey.GRADE.name(),"1");
        int gradeIndex = GradeUtil.getGradeIndex(grade);
        if(!TextUtils.isEmpty(grade) && gradeIndex != -1){
            LogUtil.logError("找到年级了, index:" + gradeIndex);
            if(gradeIndex < 6){
                mSchoolTv.setText(getResources().getString(R.string.primary_school));
                mBgImage.setmDrawable(getDrawable(R.drawable.bg_scientific_list));
                PrefsUtil.put(ScientificListActivity.this, CacheKey.CURRENT_GRADE.name(), "1");
            }else if (gradeIndex < 9){
                mSchoolTv.setText(getResources().getString(R.string.middle_school));
                mBgImage.setmDrawable(getDrawable(R.drawable.bg_scientific_list_middle));
                PrefsUtil.put(ScientificListActivity.this, CacheKey.CURRENT_GRADE.name(), "2");
            }else {
                mSchoolTv.setText(getResources().getString(R.string.high_school));
                mBgImage.setmDrawable(getDrawable(R.drawable.bg_scientific_list_hight));
                PrefsUtil.put(ScientificListActivity.this, CacheKey.CURRENT_GRADE.name(), "3");
            }
            // Redraws the background so the newly set drawable shows.
            mBgImage.invalidate();
        }
    }

    /**
     * Refetches the lesson list on every resume, so returning from a lesson or the subscribe
     * screen shows the latest statuses.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.logError("ScientificListActivity onResume");
        loadMethodList();
    }

    /**
     * Finds the lesson to highlight, writes the "n/total" header, rebuilds the gallery adapter,
     * wires background scrolling, then schedules a scroll that brings the current lesson on
     * screen. It must run after methodItems has been filled, because both the count and the
     * adapter read that list directly.
     */
    private void showMethodList() {
        // the current lesson follows the finished ones
        int currPos = 1;
        for (int i = 0; i < methodItems.size(); i++) {
            if (methodItems.get(i).getStatus() == 2) {
                currPos++;
            } else if (methodItems.get(i).getStatus() == 1) {
                break;
            } else if (methodItems.get(i).getStatus() == -1) {
                methodItems.get(i).setStatus(-2);
                break;
            }
        }
        // Caps the count at the list size, so when every item has status 2 the header reads, for
        // example, 5/5 rather than 6/5.
        if (currPos > methodItems.size()){
            currPos = methodItems.size();
        }

        // Renders the position in bold monospace, then "/", the total and a unit suffix, e.g. a
        // bold 3 followed by /12.
        String totalText = "<b><tt>" + currPos + "</tt></b>/" + methodItems.size() +"课";
        mTotalCourse.setText(Html.fromHtml(totalText));
        // the adapter is rebuilt on every refresh
        galleryAdapter = null;
        if (galleryAdapter == null) {
            // A new horizontal layout manager and adapter are attached on each call.
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mClassGallery.setLayoutManager(layoutManager);
            galleryAdapter = new GalleryAdapter(this, methodItems, false);
            mClassGallery.setAdapter(galleryAdapter);

            // Views get scroll-change listeners only from API 23, so on older devices the
            // background does not follow the gallery.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mBgView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(View scrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        // Any scroll hides the level picker.
                        mSchoolLl.setVisibility(View.GONE);
                        // Skips callbacks at the position already handled, so the background
                        // animation is not restarted without movement.
                        if (lastScrollX == scrollX) return;
                        lastScrollX = scrollX;
                        // Scales the scroll delta by scrollRange over the gallery's scrollable
                        // width, in float. Example: a 3000 px gallery on a 1080 px screen gives
                        // scrollXMax 1920; with scrollRange 920, a 96 px scroll gives 96 / 1920 *
                        // 920 = 46. The flag passed next is true when that step is smaller than
                        // the raw delta, here 46 - 96 < 0.
                        int scrollXMax = mClassGallery.getWidth() - ScreenUtil.getScreenWidth(getApplicationContext());
                        float scaleStep = (float) (scrollX - oldScrollX) / scrollXMax * scrollRange;
                        mBgImage.setScrollStep(scaleStep, scaleStep - (scrollX - oldScrollX) < 0);
                        mBgImage.startAnimation();
                    }
                });
            }
            // CoolImageView's view size minus the screen width; for example, 2000 - 1080 = 920.
            scrollRange = mBgImage.getViewSize() - ScreenUtil.getScreenWidth(getApplicationContext());
        } else {
            galleryAdapter.notifyDataSetChanged();
        }

        LogUtil.logInfo("currpos:" + currPos);
        LogUtil.logInfo("mClassGallery size:" + methodItems.size());
        final int currentPos = currPos;
        // The 400 ms delay lets the gallery lay out its children first, since getChildAt returns
        // only attached views. Lists of 3 or fewer items are never scrolled.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (methodItems != null && methodItems.size() > 3) {
                    int[] location = new int[2];
                    View view = null;
                    // currentPos is used as a child index, falling back to the last child once it
                    // reaches the list size.
                    if (currentPos >= methodItems.size()) {
                        view = mClassGallery.getChildAt(methodItems.size() - 1);
                    } else {
                        view = mClassGallery.getChildAt(currentPos);
                    }
                    if (view != null) {
                        view.getLocationOnScreen(location);
                        LogUtil.logInfo("postDelayed location[0]:" + location[0] + ", getMeasuredWidth" + mBgView.getMeasuredWidth());
                        // Scrolls only when the chosen child starts past the scroller's width or
                        // less than 118 dp from its left edge, and the offset centres it. For a
                        // 1080 px scroller, a child at x 1500 gives 1500 - 540 = 960 px to the
                        // right. On a 3x screen, where 118 dp is 354 px, a child at x 200 gives
                        // 200 - 540 = -340, a scroll to the left.
                        if (location[0] > mBgView.getMeasuredWidth()) {
                            int xOffset = location[0] - mBgView.getMeasuredWidth() / 2;
                            LogUtil.logInfo("postDelayed offset: " + xOffset);
                            mBgView.smoothScrollBy(xOffset, 0);
                        } else if (location[0] - DensityUtil.dip2px(ScientificListActivity.this.getBaseContext(), 118.0F) < 0) {
                            int xOffset = location[0] - mBgView.getMeasuredWidth() / 2;
                            LogUtil.logInfo("postDelayed offset: " + xOffset);
                            mBgView.smoothScrollBy(xOffset, 0);
                        }
                    }
                }
            }
        },400);
    }

    /**
     * Derives scrollRange from the primary background bitmap's width scaled to the screen height,
     * in integer math with the multiplication done first. Example: a 4000 x 1000 image on a 1920
     * px tall screen gives 4000 * 1920 / 1000 = 7680.
     */
    private void setBgImageParams(CoolImageView mBgImage) {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_scientific_list);
        int imageWidth = bitmap.getWidth();
        int imageHeight = bitmap.getHeight();
        LogUtil.logInfo("setBgImageParams, imageWidth:" + imageWidth + ", imageHeight:" + imageHeight);
        scrollRange = imageWidth * ScreenUtil.getScreenHeight(getApplicationContext()) / imageHeight;
    }

    /**
     * Requests the lesson list for the level shown in the label and the saved user, and on success
     * replaces methodItems and calls showMethodList. Network errors, rejected responses and
     * exceptions while handling all end in the same error toast, and methodItems then keeps its
     * previous contents.
     */
    private void loadMethodList() {
        MethodHomePageRequest mRequest = new MethodHomePageRequest();
        // A missing user id is sent as an empty string.
        String userId = (String) PrefsUtil.get(getApplicationContext(), CacheKey.USER_ID.name(), "");
        mRequest.setUserId(userId);

        // Maps the label text to the request type: primary 1, middle 2, anything else 3.
        int type = getResources().getString(R.string.primary_school).equals(mSchoolTv.getText().toString())?1: getResources().getString(R.string.middle_school).equals(mSchoolTv.getText().toString())?2:3;
        mRequest.setType(type);
        NetworkManager.getInstance(App.getInstance()).postJson(mRequest, new ResponseCallback<ResultObjectResponse<MethodListModel>>(App.getAppContext(), "获取方法课首页数据") {
            @Override
            public void onResponse(ResultObjectResponse<MethodListModel> response, int id) {
                handleResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.show(ScientificListActivity.this, "获取数据失败", Toast.LENGTH_SHORT);
            }

            public void handleResponse(ResultObjectResponse<MethodListModel> methodListResponse, int id) {
                try {
                    // Accepts only status 1 with a non-null, non-empty function list; anything
                    // else leaves the old list on screen.
                    if (methodListResponse != null && methodListResponse.getStatus() == 1 && methodListResponse.getData() != null &&
                            methodListResponse.getData().getFuncList() != null && methodListResponse.getData().getFuncList().size() != 0) {
                        // Refills the same list instance, since GalleryAdapter's click handlers
                        // and first/last checks read this field.
                        methodItems.clear();
                        methodItems.addAll(methodListResponse.getData().getFuncList());
                        // A pay status of 0 shows the buy bar; any other value hides it.
                        if (methodListResponse.getData().getPayStatus() == 0) {
                            ll_buy.setVisibility(View.VISIBLE);
                        } else {
                            ll_buy.setVisibility(View.GONE);
                        }
                        showMethodList();
                    } else {
                        ToastUtils.show(ScientificListActivity.this, "获取数据失败", Toast.LENGTH_SHORT);
                    }
                } catch (Exception e) {
                    LogUtil.logError(e.getMessage());
                    ToastUtils.show(ScientificListActivity.this, "获取数据失败", Toast.LENGTH_SHORT);
                }
            }
        });

    }

    /**
     * Handles the back button, buy bar, level row and the three level options. Back finishes
     * through ActivityStack. The level row only reveals the picker, which scrolling or tapping a
     * lesson hides again.
     */
    @OnClick({R.id.iv_back, R.id.ll_buy, R.id.ll_grade, R.id.tv_primary_school, R.id.tv_middle_school, R.id.tv_high_school})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                ActivityStack.getInstance().finishActivity(this);
                break;

            case R.id.ll_buy:
                // Uses the same label-to-type mapping as loadMethodList.
                VipOrderPayActivity.startByCourseType(ScientificListActivity.this,getResources().getString(R.string.primary_school).equals(mSchoolTv.getText().toString())?1: getResources().getString(R.string.middle_school).equals(mSchoolTv.getText().toString())?2:3);
                break;
            case R.id.ll_grade:
                mSchoolLl.setVisibility(View.VISIBLE);
                break;
            // Each option sets the label before calling loadMethodList, because the request type is read
            // from the label. Only CURRENT_GRADE is written, so the next initData still derives
            // the level from GRADE.
            case R.id.tv_primary_school:
                mSchoolLl.setVisibility(View.GONE);
                mSchoolTv.setText(getResources().getString(R.string.primary_school));
                mBgImage.setmDrawable(getDrawable(R.drawable.bg_scientific_list));
                mBgImage.invalidate();
                PrefsUtil.put(ScientificListActivity.this, CacheKey.CURRENT_GRADE.name(), "1");
                loadMethodList();
                break;
            case R.id.tv_middle_school:
                mSchoolLl.setVisibility(View.GONE);
                mSchoolTv.setText(getResources().getString(R.string.middle_school));
                mBgImage.setmDrawable(getDrawable(R.drawable.bg_scientific_list_middle));
                mBgImage.invalidate();
                PrefsUtil.put(ScientificListActivity.this, CacheKey.CURRENT_GRADE.name(), "2");
                loadMethodList();
                break;
            case R.id.tv_high_school:
                mSchoolLl.setVisibility(View.GONE);
                mSchoolTv.setText(getResources().getString(R.string.high_school));
                mBgImage.setmDrawable(getDrawable(R.drawable.bg_scientific_list_hight));
                mBgImage.invalidate();
                PrefsUtil.put(ScientificListActivity.this, CacheKey.CURRENT_GRADE.name(), "3");
                loadMethodList();
                break;
            default:
                break;
        }
    }

    /**
     * Binds each MethodIndexItemModel to a gallery cell. The status decides the circle layout,
     * icon source, lock or star badge and pulse. The position decides whether the first, last or
     * middle circle drawable is used.
     */
    class GalleryAdapter extends CommonBaseAdapter<MethodIndexItemModel> {

        public GalleryAdapter(Context context, List<MethodIndexItemModel> datas, boolean useCache) {
            super(context, datas, useCache);
        }

        @Override
        protected void convert(BaseViewHolder holder, final MethodIndexItemModel item, final int position) {
            TextView methodNameTv = holder.getView(R.id.tv_method_name);
            ImageView isLockIv = holder.getView(R.id.iv_is_lock);
            RelativeLayout rlUncircle = holder.getView(R.id.rl_uncircle);
            RelativeLayout rlCircle = holder.getView(R.id.rl_circle);
            ImageView circleImage = holder.getView(R.id.circleImageView);
            ImageView iconIv = holder.getView(R.id.iv_icon);
            ImageView circleImageSelect = holder.getView(R.id.circleImageView_select);
            ImageView iconSelectIv = holder.getView(R.id.iv_select_icon);
            ImageView animView = holder.getView(R.id.iv_anim);
            // Cells are recycled, so the pulse view, text colour and lock visibility are reset
            // before the status branches override them.
            animView.setVisibility(View.GONE);
            methodNameTv.setText(item.getName());
            methodNameTv.setTextColor(getResources().getColor(R.color.black_70));
            isLockIv.setVisibility(View.VISIBLE);
            // The listener is set on every bind so it captures this item and position. Status 0
            // only shows a toast, and -1 and -2 open SubscribeActivity. Any other status opens
            // PractiseChooseActivity with the id of the methodItems entry at this position as
            // COURSE_ID.
            holder.getView(R.id.vg_cover).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LogUtil.logInfo("position：" + position + ", status:" + item.getStatus());
                    if (item.getStatus() == 0 || item.getStatus() == -1 || item.getStatus() == -2) {
                        if(item.getStatus() == 0){
                            ToastUtils.show(getApplicationContext(),"未解锁");
                        }else if (item.getStatus() == -1 || item.getStatus() == -2){
                            Intent intent = new Intent(getApplicationContext(), SubscribeActivity.class);
                            startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(ScientificListActivity.this, PractiseChooseActivity.class);
                        intent.putExtra(CacheKey.COURSE_ID.name(), methodItems.get(position).getId());
                        startActivity(intent);
                    }
                    // Tapping any lesson also hides the level picker.
                    mSchoolLl.setVisibility(View.GONE);
                }
            });
            LogUtil.logError("status:" + item.getStatus() + ", position:" + position + ", size:" + methodItems.size());
            // Statuses 0 and -1 draw the plain circle with a lock and the getCoverNo image.
            // Because showMethodList turns only the first -1 into -2, any later -1 items look
            // locked.
            if (item.getStatus() == 0 || item.getStatus() == -1) {
                rlUncircle.setVisibility(View.VISIBLE);
                rlCircle.setVisibility(View.GONE);
                isLockIv.setImageDrawable(getDrawable(R.drawable.course_item_lock));
                Glide.with(App.getAppContext()).load(item.getCoverNo()).into(iconIv);
                // Position 0 is checked first, so a one-item list uses the first-circle drawable.
                if (position == 0) {
                    circleImage.setImageDrawable(getDrawable(R.drawable.unselect_circle_first));
                } else if (position == methodItems.size() - 1) {
                    circleImage.setImageDrawable(getDrawable(R.drawable.unselect_circle_last));
                } else {
                    circleImage.setImageDrawable(getDrawable(R.drawable.unselect_circle_middle));
                }
            } else if (item.getStatus() == 1) {
                methodNameTv.setTextColor(getResources().getColor(R.color.white));
                rlCircle.setVisibility(View.VISIBLE);
                rlUncircle.setVisibility(View.GONE);
                Glide.with(ScientificListActivity.this)
                        .load(item.getCover())
                        .into(iconSelectIv);
                animView.setVisibility(View.VISIBLE);
                startPulseAnimation(animView);
                isLockIv.setVisibility(View.GONE);
                if (position == 0) {
                    circleImageSelect.setImageDrawable(getDrawable(R.drawable.select_circle_first));
                } else if (position == methodItems.size() - 1) {
                    circleImageSelect.setImageDrawable(getDrawable(R.drawable.select_circle_last));
                } else {
                    circleImageSelect.setImageDrawable(getDrawable(R.drawable.select_circle_middle));
                }
            } else if (item.getStatus() == 2) {
                Glide.with(ScientificListActivity.this).load(item.getCoverYes()).into(iconIv);
                rlUncircle.setVisibility(View.VISIBLE);
                rlCircle.setVisibility(View.GONE);
                isLockIv.setImageDrawable(getDrawable(R.drawable.icon_star));
                if (position == 0) {
                    circleImage.setImageDrawable(getDrawable(R.drawable.complete_circle_first));
                } else if (position == methodItems.size() - 1) {
                    circleImage.setImageDrawable(getDrawable(R.drawable.complete_circle_lash));
                } else {
                    circleImage.setImageDrawable(getDrawable(R.drawable.complete_circle_middle));
                }
            } else if (item.getStatus() == -2) {
                methodNameTv.setTextColor(getResources().getColor(R.color.black_70));
                rlCircle.setVisibility(View.VISIBLE);
                rlUncircle.setVisibility(View.GONE);
                Glide.with(ScientificListActivity.this).load(item.getCover()).into(iconSelectIv);
                animView.setVisibility(View.VISIBLE);
                isLockIv.setImageDrawable(getDrawable(R.drawable.course_item_lock));
                startPulseAnimation(animView);
                if (position == 0) {
                    circleImageSelect.setImageDrawable(getDrawable(R.drawable.select_circle_first));
                } else if (position == methodItems.size() - 1) {
                    circleImageSelect.setImageDrawable(getDrawable(R.drawable.select_circle_last));
                } else {
                    circleImageSelect.setImageDrawable(getDrawable(R.drawable.select_circle_middle));
                }
            }
        }

        @Override
        protected int getItemLayoutId() {
            return R.layout.list_scientific_gallery_item;
        }
    }

    /**
     * Scales the view between normal size and 1.3 times that size about its centre, 800 ms each
     * way, reversing and repeating without end.
     */
    private void startPulseAnimation(ImageView animView) {
        AnimationSet animationSet = new AnimationSet(true);
        ScaleAnimation animation = new ScaleAnimation(1.0f, 1.3f, 1.0f, 1.3f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(800);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        animationSet.setDuration(800);
        animationSet.addAnimation(animation);
        animView.startAnimation(animationSet);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_scientific_list;
    }
}
