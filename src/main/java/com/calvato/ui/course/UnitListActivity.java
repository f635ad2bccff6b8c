/*
 * Reads a class id, title and type from the launching Intent, posts the user id and class id to
 * the unit-list endpoint, and fills the shared units list from a successful reply. The network
 * callback only changes the list and posts message 0 to a main-looper Handler, which gives the
 * ViewPager an adapter that wraps that same list. Pages are cards scaled by ScaleTransformer, with
 * neighbours shrunk toward 0.8. The OK button opens ClassListActivity for the centred unit when
 * its status is 1. A result code of 1 from that screen becomes this screen's own result.
 */
package com.calvato.ui.course;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.calvato.R;
import com.calvato.common.imageLoader.glide.ImageLoaderManager;
import com.calvato.common.base.BaseActivity;
import com.calvato.common.net.NetworkManager;
import com.calvato.common.net.ResponseCallback;
import com.calvato.common.util.LogUtil;
import com.calvato.common.constant.UserManager;
import com.calvato.configs.App;
import com.calvato.model.response.ResultResponse;
import com.calvato.ui.course.bean.UnitListResponse;
import com.calvato.ui.course.bean.UnitListRquest;
import com.calvato.util.ActivityStack;
import com.calvato.util.ToastUtils;
import com.calvato.util.ViewHelper;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 这个界面主要功能就是获取上一个界面传过来的年级id去调取单元列表；
 * 然后再将选中的单元id通过startActivityForResult传给下一个界面。
 */
public class UnitListActivity extends BaseActivity {
    @BindView(R.id.vp_status_list_gallery)
    ViewPager vpGallery;
    @BindView(R.id.btn_status_list_ok)
    Button btnOk;

    /**
     * Passed on unchanged to ClassListActivity when a unit is chosen.
     */
    private String type;

    private String classId;
    private String classTitle;
    /**
     * Created in loadUnits and shared by reference with the pager adapter, so clearing and
     * refilling it changes what the pager shows once notified.
     */
    private List<UnitListResponse> units;
    UnitPagerAdapter pagerAdapter;

    /**
     * initGallery runs first so the pager has its page limit and transformer before the network
     * reply sets an adapter.
     */
    @Override
    protected void initData() {
        initGallery();
        loadUnits();
    }

    /**
     * The extra keys must match those read in loadUnits. NEW_TASK lets a non-Activity
     * context start this screen, and no result comes back on this path.
     */
    public static void start(Context context, String classId, String classTitle, String type) {
        Intent starter = new Intent(context, UnitListActivity.class);
        starter.putExtra("class_id", classId);
        starter.putExtra("class_name", classTitle);
        starter.putExtra("type", type);

        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }

    /**
     * Uses the same extras as start but without NEW_TASK, so the caller's onActivityResult
     * receives this screen's result under requestCode.
     */
    public static void startForResult(Activity activity, String classId, String classTitle, String type, int requestCode) {
        Intent starter = new Intent(activity, UnitListActivity.class);
        starter.putExtra("class_id", classId);
        starter.putExtra("class_name", classTitle);
        starter.putExtra("type", type);
        activity.startActivityForResult(starter, requestCode);
    }

    private void loadUnits() {
        Intent intent = getIntent();
        // Missing extras come back as null and are used as they are.
        classId = intent.getStringExtra("class_id");
        classTitle = intent.getStringExtra("class_name");
        type = intent.getStringExtra("type");

        titleBar.setTitle(classTitle);
        units = new ArrayList<>();
        // The endpoint path goes to the callback, and the request body carries the current user id
        // with the class id.
        NetworkManager.getInstance(App.getInstance()).postJson(new UnitListRquest(UserManager.getUserId(), classId), new ResponseCallback<ResultResponse<UnitListResponse>>(App.getAppContext(), "/api/play/unit/list") {
            @Override
            public void onResponse(ResultResponse<UnitListResponse> response, int id) {
                handleResponse(response, id);
            }

            public void handleResponse(ResultResponse<UnitListResponse> response, int id) {
                // A null response is dropped with no message to the user.
                if (response != null) {
                    try {
                        // Status 1 is the success code; any other status shows the server's
                        // message and leaves the list unchanged.
                        if (response.getStatus() == 1) {
                            units.clear();
                            // Contents are replaced rather than appended, so a repeated reply does
                            // not duplicate units.
                            units.addAll(response.getData());
                            // The pager is updated through the main-looper handler rather than
                            // directly from the callback.
                            pagerHandler.sendEmptyMessage(0);
                        } else
                            ToastUtils.show(UnitListActivity.this, response.getMessage(), Toast.LENGTH_SHORT);
                    } catch (Exception e) {
                        // Any exception while reading the reply, such as addAll receiving a null
                        // data list, is logged and shown as a generic failure toast.
                        e.printStackTrace();
                        LogUtil.logError(e.getMessage());
                        ToastUtils.show(UnitListActivity.this, "获取数据失败", Toast.LENGTH_SHORT);
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.show(UnitListActivity.this, "获取数据失败", Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Bound to the main looper so the ViewPager is touched only on the UI thread; message 0 is the
     * only one it acts on.
     */
    private Handler pagerHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 0) {
                // The new adapter holds the units list by reference, so its page count follows the
                // list.
                if (pagerAdapter == null)
                    vpGallery.setAdapter(new UnitPagerAdapter(App.getAppContext(), units));
                else pagerAdapter.notifyDataSetChanged();
            }
        }
    };


    private void initGallery() {
        StatusBarUtil.setColorNoTranslucent(UnitListActivity.this, getResources().getColor(R.color.white));
        // Keeping three pages alive on each side lets the neighbouring cards stay drawn beside the
        // centred one while the transformer scales them.
        vpGallery.setOffscreenPageLimit(3);

        // The true argument asks the pager to draw its pages in reverse order.
        vpGallery.setPageTransformer(true, new ScaleTransformer());
    }

    @OnClick({R.id.btn_status_list_ok})
    protected void clickEvent(View v) {
        switch (v.getId()) {
            case R.id.btn_status_list_ok:
                // The size check stops an index lookup before any units arrive, and units whose
                // status is not 1 ignore the click; request code 0 is the one onActivityResult
                // checks.
                if (units.size() > 0 && units.get(vpGallery.getCurrentItem()).getStatus() == 1)
                    ClassListActivity.launchForResult(this, units.get(vpGallery.getCurrentItem()).getId(), units.get(vpGallery.getCurrentItem()).getName(), type, 0);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 from request 0 is passed on; this screen stays open and hands that
        // result back when it later finishes.
        if (requestCode == 0 && resultCode == 1)
            setResult(1);
    }

    /**
     * Builds one inflated card per unit and uses the card view itself as the page key.
     */
    private class UnitPagerAdapter extends PagerAdapter {

        private Context context;
        private List<UnitListResponse> units;

        public UnitPagerAdapter(Context context, List<UnitListResponse> units) {
            this.context = context;
            this.units = units;
        }

        @Override
        public int getCount() {
            return units.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the view, so the key and the view are the same object.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View mBannerView = LayoutInflater.from(context).inflate(R.layout.list_unit_gallery_item, container, false);

            try {
                ImageView riv_banner = mBannerView.findViewById(R.id.riv_unit_gallery_item_banner_bg);
                ImageLoaderManager.newConfigBuilder(UnitListActivity.this).load(units.get(position).getCover()).showInto(riv_banner);
                container.addView(mBannerView);

                ViewHelper.setText(mBannerView, R.id.tv_unit_item_class_content, units.get(position).getName());
                // Example: with 5 units and a unit of 12 lessons and 300 learners the tip reads
                // "共5单元, 12个课时; 300人学习该课程"; the unit figure is the list total, not a per-page
                // value.
                ViewHelper.setText(mBannerView, R.id.tv_unit_item_class_tip, "共" + units.size() + "单元, " + units.get(position).getClassNum() + "个课时; " + units.get(position).getStudyNum() + "人学习该课程");
            } catch (Exception e) {
                // Exceptions while filling the card are printed, and the view is still returned to
                // the pager.
                e.printStackTrace();
            }


            return mBannerView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The key is the card view from instantiateItem, so it can be cast and removed
            // directly.
            container.removeView((View) object);
        }
    }

    @Override
    public void onBackPressed() {
        // Closing goes through ActivityStack instead of the default back handling, since super is
        // not called.
        ActivityStack.getInstance().finishActivity(this);
    }

    /**
     * The position argument is the page's offset from the centre in page widths: 0 is centred, -1
     * is one page left, and 1 is one page right.
     */
    public class ScaleTransformer implements ViewPager.PageTransformer {

        private static final float MIN_SCALE = 0.8F;
        private static final float MAX_SCALE = 1.0F;

        @Override
        public void transformPage(View page, float position) {
            // MAX_SCALE also serves as the one-page-width bound, so any page with an offset of up
            // to 1 is scaled.
            if (Math.abs(position) <= MAX_SCALE) {
                // Scale falls linearly from 1.0 at the centre to 0.8 one page away; at position
                // 0.5 it is 0.8 + 0.2 × 0.5 = 0.9.
                float scale = MIN_SCALE + (MAX_SCALE - MIN_SCALE) * (1 - Math.abs(position));
                page.setScaleX(scale);
                // Pages to the right shift left and pages to the left shift right by twice the
                // scale in pixels, for example -1.8 at position 0.5; a centred page keeps its
                // current translation.
                if (position > 0) {
                    page.setTranslationX(-scale * 2);
                } else if (position < 0) {
                    page.setTranslationX(scale * 2);
                }
                page.setScaleY(scale);
            } else {
                // Pages beyond one width on either side stay at the minimum scale.
                page.setScaleX(MIN_SCALE);
                page.setScaleY(MIN_SCALE);
            }
        }
    }

    @Override
    public int getLayoutId() {
        // This layout must hold the pager and OK button ids that the view binding requires.
        return R.layout.activity_unit_list;
    }
}
