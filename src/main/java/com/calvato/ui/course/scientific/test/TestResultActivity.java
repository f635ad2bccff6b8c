/*
 * Shows a praise line with the stored user name and offers two exits. Back only finishes this
 * screen. Next, limited by ClickThrottle, posts PractiseChooseActivity.CLOSE_CODE on the default
 * EventBus and then finishes.
 */
package com.calvato.ui.course.scientific.test;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvato.R;
import com.calvato.common.base.BaseActivity;
import com.calvato.common.util.CacheKey;
import com.calvato.common.util.ClickThrottle;
import com.calvato.common.util.PrefsUtil;
import com.calvato.configs.App;
import com.calvato.ui.course.scientific.choose.PractiseChooseActivity;
import com.calvato.util.ActivityStack;

import org.greenrobot.eventbus.EventBus;

/**
 * 测试结果提交返回界面
 */
public class TestResultActivity extends BaseActivity {
    @BindView(R.id.tv_user_name)
    TextView userNameTv;

    @Override
    protected void initData() {
        // "同学" is used when no user name is stored.
        userNameTv.setText(PrefsUtil.get(App.getAppContext(), CacheKey.USER_NAME.name(), "同学") + "，你真棒！");
    }

    @OnClick({R.id.ll_next, R.id.iv_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_next:
                // Skipping frequent taps keeps a double tap from posting CLOSE_CODE twice.
                if (ClickThrottle.isTooFrequent()) {
                    return;
                }
                // Posts the Integer CLOSE_CODE on the default bus; any subscriber for Integer
                // events on it receives it.
                EventBus.getDefault().post(PractiseChooseActivity.CLOSE_CODE);
                ActivityStack.getInstance().finishActivity(this);
                break;
            case R.id.iv_back:
                ActivityStack.getInstance().finishActivity(this);
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_test_result;
    }
}
