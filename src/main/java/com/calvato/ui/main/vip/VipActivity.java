/*
 * Shows the member-center screen: a banner of VIP cards fetched for the saved user, with the area
 * below it filled by a fragment for the selected card. initData sets the title, starts the fetch
 * and registers with EventBus. A successful fetch builds the banner and applies the first card's
 * colour and fragment. Each page change recolours the banner, title bar and status bar at once,
 * then swaps the fragment 200 ms later. A RefreshModel event that asks for a refresh repeats the
 * fetch, and onDestroy unregisters from EventBus.
 */
package com.calvato.ui.main.vip;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.jaeger.library.StatusBarUtil;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.calvato.R;
import com.calvato.util.BannerImageLoader;
import com.calvato.util.ToastUtils;
import com.calvato.common.base.BaseActivity;
import com.calvato.common.net.NetworkManager;
import com.calvato.common.net.ResponseCallback;
import com.calvato.common.util.CacheKey;
import com.calvato.common.util.LogUtil;
import com.calvato.common.util.PrefsUtil;
import com.calvato.configs.App;
import com.calvato.model.RefreshModel;
import com.calvato.model.request.VIPRequest;
import com.calvato.model.response.ResultResponse;
import com.calvato.model.response.VIPDetailModel;
import com.calvato.ui.main.vip.fragment.OpenedVipFragment;
import com.calvato.ui.main.vip.fragment.UnopenedVipFragment;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description: VIP专区
 */

public class VipActivity extends BaseActivity implements OnBannerListener {

    /**
     * Bundle keys under which showCard stores the selected card's details, name and id for the
     * fragment it creates.
     */
    public static String cardDetailKey = "card_detail";
    public static String cardNameKey = "card_name";
    public static String cardIdKey = "card_id";
    /*轮播图*/
    @BindView(R.id.banner)
    Banner banner;
    /*轮播图下显示的碎片*/
    @BindView(R.id.frame_layout)
    FrameLayout frame_layout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_vip;
    }

    @Override
    protected void initData() {
        titleBar.setTitle(getResources().getString(R.string.member_center));
        loadVipDetail();
        // 注册事件监听
        EventBus.getDefault().register(this);
    }

    private void loadVipDetail() {
        VIPRequest request = new VIPRequest();
        request.setUserId((String) PrefsUtil.get(this, CacheKey.USER_ID.name(), ""));

        // The request callback gets the application context, but the toasts below use the activity
        // itself.
        NetworkManager.getInstance(App.getInstance()).postJson(request, new ResponseCallback<ResultResponse<VIPDetailModel>>(getApplicationContext(), "获取VIP详情数据") {
            @Override
            public void onResponse(ResultResponse<VIPDetailModel> response, int id) {
                handleVipDetail(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // A network error only shows a toast; the banner and fragment keep whatever they
                // last showed.
                LogUtil.logError(tag, "发生错误了..." + e.getMessage());
                ToastUtils.show(VipActivity.this, VipActivity.this.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT);
            }

            public void handleVipDetail(ResultResponse<VIPDetailModel> response, int id) {
                // An empty card list also counts as failure, because setupBanner and showCard read
                // index 0 without checking.
                if (response != null && response.getStatus() == 1 && response.getData() != null && response.getData().size() != 0) {
                    LogUtil.logError(tag, response.getMessage());
                    setupBanner(response);
                } else {
                    ToastUtils.show(VipActivity.this, "获取数据失败", Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * Runs on every successful fetch, including refreshes. Each time, the new response is captured
     * by a new page listener, so later page changes read the latest card list.
     */
    private void setupBanner(final ResultResponse<VIPDetailModel> response) {
        banner.setPageTransformer(true, new ScaleTransformer())
                .setImageLoader(new BannerImageLoader())
                .setOnBannerListener(this)
                .setImages(response.getData())
                .start();
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(final int i) {
                applyBannerColor(response, i);
                // The fragment swap lags the colour change by 200 ms. Queued runs are never
                // cancelled, so with fast swiping every one still executes, and the last one
                // posted decides the fragment.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showCard(response, i);
                    }
                }, 200);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Page 0 is applied directly rather than waiting for a page change.
        applyBannerColor(response, 0);
        showCard(response, 0);
    }


    /**
     * 显示轮播图下面的碎片
     *
     * @param i        轮播图当前下标
     */
    private void showCard(ResultResponse<VIPDetailModel> response, int i) {
        VIPDetailModel vipDetailModel = response.getData().get(i);
        Fragment fragment;
        Bundle bundle = new Bundle();
        // Pay status 0 picks the unopened fragment with the unpaid details. Any other value picks
        // the opened fragment with the paid details. Both fragments get the same three keys.
        if (vipDetailModel.getPayStatus() == 0) {//（0未开通）
            fragment = new UnopenedVipFragment();
            bundle.putSerializable(cardDetailKey, response.getData().get(i).getUnPayObj());
            bundle.putSerializable(cardNameKey, response.getData().get(i).getName());
            bundle.putSerializable(cardIdKey, response.getData().get(i).getId());
            fragment.setArguments(bundle);
        } else {
            fragment = new OpenedVipFragment();
            bundle.putSerializable(cardDetailKey, response.getData().get(i).getPayObj());
            bundle.putSerializable(cardNameKey, response.getData().get(i).getName());
            bundle.putSerializable(cardIdKey, response.getData().get(i).getId());
            fragment.setArguments(bundle);
        }
        // commitAllowingStateLoss lets the swap go through even after state is saved, as when a
        // delayed run lands while the activity is in the background. The change may then be lost
        // if that state is restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, fragment).commitAllowingStateLoss();
    }

    /**
     * 根据获取的数据切换色调
     *
     * @param i        轮播图当前下标
     */
    private void applyBannerColor(ResultResponse<VIPDetailModel> response, int i) {
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse, such as
        // one without the leading #. The title bar is given the same string unparsed.
        String backgroundColor = response.getData().get(i).getBackgroundColor();
        //给banner里的viewpager设置背影色
        banner.findViewById(R.id.bannerViewPager).setBackgroundColor(Color.parseColor(backgroundColor));
        //修改头部的颜色
        titleBar.setBgColor(backgroundColor);
        //修改状态栏的颜色
        StatusBarUtil.setColor(this, Color.parseColor(backgroundColor), 0);
    }

    @Override
    public void OnBannerClick(int position) {
    }

    /**
     * MAX_SCALE also serves as the position bound of 1 in transformPage.
     */
    public class ScaleTransformer implements ViewPager.PageTransformer {
        private static final float MIN_SCALE = 0.85f;
        private static final float MAX_SCALE = 1.0f;

        @Override
        public void transformPage(View view, float position) {

            // For position in [-1, 1], the scale runs from 1.0 at centre to 0.85 at one page away,
            // e.g. position 0.5 gives 0.85 + 0.15 × 0.5 = 0.925. Pages beyond -1 or +1 stay at 0.85.
            if (Math.abs(position) <= MAX_SCALE) {
                float scaleFactor = MIN_SCALE + (MAX_SCALE - MIN_SCALE) * (1 - Math.abs(position));
                view.setScaleX(scaleFactor);
                // Side pages are nudged toward the centre by twice the scale factor in pixels. For
                // example, position 0.5 gives a factor of 0.925, so the page moves 1.85 px left.
                if (position > 0) {
                    view.setTranslationX(-scaleFactor * 2);
                } else if (position < 0) {
                    view.setTranslationX(scaleFactor * 2);
                }
            } else {
                // Pages out of range are not given a translation, so they keep whatever
                // translation was last set while they were in range.
                view.setScaleX(MIN_SCALE);
            }
        }
    }

    /**
     * 刷新界面数据（EventBus方式实现）
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUI(Object msg) {
        // Receives every posted object on the main thread, but acts only on a RefreshModel whose
        // isNeedRefresh is true.
        if (msg instanceof RefreshModel) {
            if (((RefreshModel) msg).isNeedRefresh()) {
                loadVipDetail();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in initData; without it EventBus would keep a reference to
        // the destroyed activity and keep calling updateUI.
        super.onDestroy();
        // 注销事件监听
        EventBus.getDefault().unregister(this);
    }
}
