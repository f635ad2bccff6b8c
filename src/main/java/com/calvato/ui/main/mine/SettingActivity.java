/*
 * Settings screen whose only action is the cancel row, which calls PhotoSelector.logout with this
 * activity. initData only sets a white status bar, and SettingActivity_ViewBinding wires the
 * click.
 */
package com.calvato.ui.main.mine;

import android.view.View;

import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.calvato.R;
import com.calvato.common.base.BaseActivity;
import com.calvato.util.PhotoSelector;

public class SettingActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initData() {
        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.white));
    }

    @OnClick(R.id.tv_mine_setting_cancel)
    protected void clickEvent(View v) {
        switch (v.getId()) {
            case R.id.tv_mine_setting_cancel:
                PhotoSelector.logout(this);
                break;
        }
    }
}
