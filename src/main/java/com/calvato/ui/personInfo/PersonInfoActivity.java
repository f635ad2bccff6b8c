/*
 * Collects a user's sex and grade on one screen and hands them to PersonInfoPresenter for saving.
 * initData creates the presenter and fills the grade wheel. The sex buttons update sex and which
 * check image shows, and OK turns the wheel position into a grade code and sends it. The presenter
 * answers through onSaveResult, which on success stores the grade, posts an event and moves on to
 * MainActivity.
 */
package com.calvato.ui.personInfo;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvato.R;
import com.calvato.adapter.StringWheelAdapter;
import com.calvato.common.base.BaseActivity;
import com.calvato.common.base.BaseTitleBar;
import com.calvato.common.util.CacheKey;
import com.calvato.common.util.PrefsUtil;
import com.calvato.ui.WheelView.listener.OnItemSelectedListener;
import com.calvato.ui.WheelView.view.WheelView;
import com.calvato.ui.main.MainActivity;
import com.calvato.util.ActivityStack;
import com.calvato.util.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PersonInfoActivity extends BaseActivity implements PersonInfoView {

    PersonInfoPresenter presenter;
    @BindView(R.id.titleBar)
    BaseTitleBar       mTitleBar;
    /**
     * 1 for male and 2 for female; initData sets 1, so an untouched screen sends male.
     */
    private int    sex;
    private String grade;
    /**
     * Last position reported by the wheel; it stays 0 until the wheel's listener reports a
     * selection.
     */
    private int gradeIndex;
    @BindView(R.id.iv_male_select)
    ImageView          mMaleSelect;
    @BindView(R.id.iv_female_select)
    ImageView          mFemaleSelect;
    @BindView(R.id.wheelview)
    WheelView          mWheelView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_person_info;
    }

    @Override
    protected void initData() {
        presenter = new PersonInfoPresenter(this, this);
        bindAudioService();
        sex = 1;
    }

    /**
     * 填充年级滚轮并记录选中的位置
     */
    private void bindAudioService() {
        mWheelView.setCyclic(false);
        String[] gradesStr = getResources().getStringArray(R.array.grade);
        List<String> grades = new ArrayList<>();
        // A null string array leaves the wheel empty instead of failing.
        if (gradesStr != null) {
            grades.addAll(Arrays.asList(gradesStr));
        }
        StringWheelAdapter adapter = new StringWheelAdapter(grades);
        mWheelView.setAdapter(adapter);
        mWheelView.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                PersonInfoActivity.this.gradeIndex = index;
            }
        });
    }


    @OnClick({R.id.rb_male, R.id.rb_female, R.id.btn_ok})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rb_male:
                sex = 1;
                mMaleSelect.setVisibility(View.VISIBLE);
                mFemaleSelect.setVisibility(View.GONE);
                break;
            case R.id.rb_female:
                sex = 2;
                mMaleSelect.setVisibility(View.GONE);
                mFemaleSelect.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_ok:
                // Maps the wheel position to the grade text sent: positions 0 and 1 give "1" and
                // "2", and from position 2 on it is "0" plus position minus 2, so position 2 gives
                // "00" and position 3 gives "01".
                if (gradeIndex > 1) {
                    grade = "0" + (gradeIndex - 2);
                } else {
                    grade = (gradeIndex + 1) + "";
                }
                presenter.updatePersonInfo(sex, grade);
                break;
            default:
                break;
        }

    }


    @Override
    public void onSaveResult(boolean login) {
        if (login) {
            // The grade is stored only after the server confirms, and it is the same text that was
            // sent.
            PrefsUtil.put(getApplicationContext(), CacheKey.GRADE.name(), grade);
            // Posts Boolean true on the default EventBus for subscribers of that type, then opens
            // MainActivity and removes this screen from the activity stack.
            EventBus.getDefault().post(Boolean.valueOf(true));
            openActivity(MainActivity.class);
            ActivityStack.getInstance().finishActivity(this);
        } else {
            ToastUtils.show(getApplicationContext(), "网络请求失败，请重试");
        }
    }


}
