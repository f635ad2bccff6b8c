/*
 * Shows the signed-in user's profile summary and sends taps on the profile screen to other
 * screens. Each onStart either resets the fields to defaults or calls loadUserInfo. loadUserInfo
 * redraws any profile already held for the same user id and then posts a fresh request. A
 * successful reply replaces userInfo and userInfoUserId, saves the profile JSON in preferences,
 * and redraws when that JSON differs from lastUserInfoJson. clickEvent opens the other screens and
 * puts every one except the CodeListActivity entry behind a login check.
 */
package com.calvato.ui.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import com.calvato.R;
import com.calvato.common.constant.CouponEnums;
import com.calvato.common.constant.UserManager;
import com.calvato.common.base.BaseFragment;
import com.calvato.common.json.GsonUtil;
import com.calvato.common.net.NetworkManager;
import com.calvato.common.net.ResponseCallback;
import com.calvato.common.util.CacheKey;
import com.calvato.common.util.LogUtil;
import com.calvato.common.util.PrefsUtil;
import com.calvato.configs.App;
import com.calvato.model.request.UserInfoRequest;
import com.calvato.model.response.ResultObjectResponse;
import com.calvato.model.response.UserInfoResponse;
import com.calvato.ui.coupon.CouponListActivity;
import com.calvato.ui.course.MyCourseActivity;
import com.calvato.ui.course.code.CodeListActivity;
import com.calvato.ui.main.mine.EditInfoActivity;
import com.calvato.ui.main.mine.SettingActivity;
import com.calvato.ui.main.vip.VipActivity;
import com.calvato.ui.order.MyOrderActivity;
import com.calvato.util.LoginUtils;
import com.calvato.util.ToastUtils;

import okhttp3.Call;

public class MineFragment extends BaseFragment {
    @BindView(R.id.iv_mine_avator)
    ImageView avator;

    @BindView(R.id.tv_mine_name)
    TextView name;

    @BindView(R.id.tv_mine_coupon_count)
    TextView couponCount;

    @BindView(R.id.tv_mine_level)
    TextView level;

    @BindView(R.id.tv_mine_magic_coin)
    TextView magicCoin;

    @BindView(R.id.tv_mine_setting)
    TextView setting;



    /**
     * Last profile received from the server. It is dropped when another user is signed in;
     * otherwise it can be drawn at once on the next start and passed to the edit screen.
     */
    private UserInfoResponse userInfo;
    /**
     * Id of the user whose profile userInfo holds; loadUserInfo reuses userInfo only while this
     * equals the current user id.
     */
    private String userInfoUserId;
    /**
     * JSON that a fresh reply is compared with; when the reply serializes to the same string, it
     * is neither saved nor redrawn.
     */
    private String lastUserInfoJson;
    private String userImageUrl;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.fragment_mine, null);
        // Binding right after inflation sets the @BindView fields before onStart or showUserInfo
        // touches them.
        ButterKnife.bind(this, view);
        LogUtil.logInfo("mineFragment:onCreateView");//Fragment 生命周期日志
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtil.logInfo("mineFragment:onActivityCreated");//Fragment 生命周期日志
    }

    @Override
    public void onStart() {
        LogUtil.logInfo("mineFragment:onStart");//Fragment 生命周期日志
        super.onStart();
        // onStart runs each time the fragment becomes visible again, so the profile is requested
        // again on every return, and a signed-out state falls back to the defaults.
        if (LoginUtils.isLogin()) {
            loadUserInfo();
        } else {
            showDefaultInfo();
        }
    }

    private void showDefaultInfo() {
        avator.setImageResource(R.drawable.pic_user_default);
        name.setText("");
        couponCount.setText("");
        level.setText("");
    }

    /**
     * Draws the cached profile first, if there is one for the current user, then asks the server for a fresh one. The
     * network result redraws only when its JSON differs from lastUserInfoJson.
     */
    private void loadUserInfo() {
        // Final so the callback can capture it: the reply is recorded against the id read here,
        // even if the signed-in user changes before it arrives.
        final String userId = UserManager.getUserId();
        // A null id never matches, so with no user id the held profile is dropped rather than
        // drawn.
        if (userInfo != null && userId != null && userId.equals(userInfoUserId)) {
            showUserInfo(userInfo);
        } else {
            // Clearing it also makes a tap on the top background do nothing until the new profile
            // arrives, so the editor never opens with another user's data.
            userInfo = null;
        }
        UserInfoRequest request = new UserInfoRequest(userId);
        // The request is sent every time, even after the held profile was drawn, so the screen is
        // refreshed from the server.
        NetworkManager.getInstance(App.getInstance()).postJson(request, new ResponseCallback<ResultObjectResponse<UserInfoResponse>>(App.getAppContext(), "获取个人信息数据") {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Failures are only logged, and whatever the screen already shows stays.
                if (e != null) {
                    LogUtil.logError(e.getMessage());
                }
            }

            @Override
            public void onResponse(ResultObjectResponse<UserInfoResponse> response, int id) {
                handleUserInfoResponse(response, id);
            }

            // toasts use the callback's own context
            private void handleUserInfoResponse(ResultObjectResponse<UserInfoResponse> response, int id) {
                if (response != null) {
                    try {
                        // Status 1 is the success case; any other status shows the server's
                        // message as a toast.
                        if (response.getStatus() == 1) {
                            userInfo = response.getData();
                            // userInfo and its owner id are updated even when the JSON turns out
                            // unchanged, so the edit screen receives the newest object.
                            userInfoUserId = userId;

                            String userJson = GsonUtil.getInstance().toJson(userInfo);
                            // Appending an empty string turns a null into the text "null", so
                            // equals is never called on a null reference.
                            if (!(lastUserInfoJson + "").equals(userJson + "")) {
                                PrefsUtil.put(App.getAppContext(), CacheKey.USER_INFO.name(), userJson);
                                showUserInfo(response.getData());
                            }
                        } else {
                            ToastUtils.show(getContext(), response.getMessage(), Toast.LENGTH_SHORT);
                        }

                    } catch (Exception e) {
                        // Any exception while handling a reply is logged and reported with a
                        // generic failure toast instead of escaping into the network callback.
                        e.printStackTrace();
                        LogUtil.logError(e.getMessage());
                        ToastUtils.show(getContext(), "获取数据失败", Toast.LENGTH_SHORT);
                    }
                }
            }
        });
    }

    private void showUserInfo(final UserInfoResponse info) {
        // Both the cached draw from loadUserInfo and the draw from the network callback are posted
        // as a Runnable on the inherited handler, so they run on that handler's thread after the
        // current call returns.
        handler.post(new Runnable() {
            @Override
            public void run() {
                int iconResource;
                // The sex code is compared with Gender ordinals, so the result depends on the
                // order of the enum's constants; any other code gets the default picture.
                if (info.getSex() == CouponEnums.Gender.MALE.ordinal()) {//男
                    iconResource = R.drawable.img_man;
                } else if (info.getSex() == CouponEnums.Gender.FEMALE.ordinal()) {
                    iconResource = R.drawable.img_female;
                } else {
                    iconResource = R.drawable.pic_user_default;
                }

                userImageUrl = info.getUserImage();

                // The gender picture is only a placeholder while the image URL loads; Glide gets
                // the application context, so the load is not tied to this fragment's lifecycle.
                Glide.with(App.getAppContext()).load(info.getUserImage()).placeholder(iconResource).into(avator);

                name.setText(info.getName());//用户名
                // Grades "1" and "2" have fixed labels. A grade written as "0" plus i maps to
                // entry i + 2 of R.array.grade, so "03" shows num[5]. With no match, the level
                // text is cleared.
                String num[] = App.getAppContext().getResources().getStringArray(R.array.grade);
                // Cleared first so that a grade from an earlier draw cannot remain when nothing
                // below matches.
                level.setText("");
                // Stopping at length minus 2 keeps num[i + 2] inside the array: with 8 entries, i
                // runs from 0 to 5 and the highest index read is 7.
                for (int i = 0; i < num.length - 2; i++) {//年级
                    if ("1".equals(info.getGrade())) {//小学1级
                        level.setText("小学一年级");
                        break;
                    } else if ("2".equals(info.getGrade())) {//小学2级
                        level.setText("小学二年级");
                        break;
                    } else if (("0" + i).equals(info.getGrade())) {
                        level.setText(num[i + 2]);
                        break;
                    }

                }

                // A zero or negative count shows zero coupons.
                if (info.getCouponNum() > 0) {//优惠券
                    couponCount.setText(info.getCouponNum() + "张");
                } else {
                    couponCount.setText("0张");
                }

            }
        });
    }

    @OnClick({R.id.tv_mine_coupon, R.id.tv_mine_magic_coin, R.id.tv_mine_setting
            , R.id.tv_mine_my_course, R.id.tv_mine_my_order
            , R.id.ll_vip, R.id.v_top_bg})
    protected void clickEvent(View v) {
        // Every case except the magicCoin entry first calls LoginUtils.checkLogin and starts its
        // screen only when that returns true; ids not listed here do nothing.
        switch (v.getId()) {
            case R.id.ll_vip://VIP

                if (LoginUtils.checkLogin(getActivity())) {
                    startActivity(new Intent(getActivity(), VipActivity.class));
                }
                break;
            case R.id.tv_mine_coupon://优惠券
                if (LoginUtils.checkLogin(getActivity())) {
                    startActivity(new Intent(getContext(), CouponListActivity.class));
                }
                break;
            case R.id.tv_mine_magic_coin://学习码
                startActivity(new Intent(getContext(), CodeListActivity.class));
                break;
            case R.id.tv_mine_setting://设置
                if (LoginUtils.checkLogin(getActivity())) {
                    startActivity(new Intent(getContext(), SettingActivity.class));
                }
                break;
            case R.id.tv_mine_my_course://我的课程
                if (LoginUtils.checkLogin(getActivity())) {
                    startActivity(new Intent(getContext(), MyCourseActivity.class));
                }
                break;
            case R.id.tv_mine_my_order://我的订单
                if (LoginUtils.checkLogin(getActivity())) {
                    startActivity(new Intent(getContext(), MyOrderActivity.class));
                }
                break;
            case R.id.v_top_bg:
                if (LoginUtils.checkLogin(getActivity())) {
                    // The editor needs a loaded profile, so a tap before the first successful
                    // reply, or after a user change cleared userInfo, does nothing.
                    if (userInfo != null) {
                        EditInfoActivity.start(getContext(), userInfo);
                    }
                }
                break;
        }
    }

}
