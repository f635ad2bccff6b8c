/*
 * Lets the user pick a practice subject and how many items to practise, then opens the practice
 * screen with that choice. The level and palace ids from the launching intent are posted to the
 * server. A successful list fills a horizontal pager of subject cards and a number picker. The
 * picker holds the current subject's count range. Swiping the pager or its surrounding layout
 * changes the current subject, and the picker is rebuilt from that subject's range. The start
 * button passes the current subject's id, both incoming ids and the picked count to
 * MpStartPracticeActivity.start.
 */
package com.calvato.ui.memorypalace;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvato.R;
import com.calvato.common.base.BaseActivity;
import com.calvato.common.net.NetworkManager;
import com.calvato.common.net.ResponseCallback;
import com.calvato.common.util.LogUtil;
import com.calvato.configs.App;
import com.calvato.model.SelectPracticeListModel;
import com.calvato.model.request.SelectPracticeListRequest;
import com.calvato.model.response.CommonResponse;
import com.calvato.util.CustomToast;
import com.calvato.util.ScreenUtil;
import com.calvato.util.ToastUtils;
import com.calvato.widget.scrollpick.ScrollPickerView;
import com.calvato.widget.scrollpick.StringScrollPicker;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MpSelectSubjectActivity extends BaseActivity {

    @BindView(R.id.vp_select_subject)
    ViewPager vpSubject;
    @BindView(R.id.sp_select_subject_num)
    StringScrollPicker spSubjectNum;
    @BindView(R.id.ll_select_subject)
    LinearLayout llSubject;

    /**
     * Subjects from the latest successful response, in pager order; onPageSelected reads this list
     * by page position.
     */
    private List<SelectPracticeListModel> subjects = new ArrayList<>();
    private SubjectPagerAdapter subjectAdapter;
    private String levelId;
    private String palazzoId;
    /**
     * Subject whose page is current. It stays null until the first response is shown, and the
     * start button does nothing while it is null.
     */
    private com.calvato.model.SelectPracticeListModel selectedModel;

    @Override
    public int getLayoutId() {
        return R.layout.activity_mp_select_subject;
    }

    @Override
    protected void initData() {
        // The pager is configured before the request is sent, so its width, transformer and page
        // listener are in place when showSubjects fills it.
        initSubjectPager();
        initSubjects();
    }

    /**
     * The extra keys "levelId" and "palazzoId" must match the keys loadSubjects reads back.
     */
    public static void start(Context context, String levelId, String palazzoId) {
        Intent intent = new Intent(context, MpSelectSubjectActivity.class);
        intent.putExtra("palazzoId", palazzoId);
        intent.putExtra("levelId", levelId);
        context.startActivity(intent);
    }

    private void initSubjects() {
        loadSubjects();
    }

    private void loadSubjects() {
        // Kept in fields because the start button forwards both ids to the next screen.
        levelId = getIntent().getStringExtra("levelId");
        palazzoId = getIntent().getStringExtra("palazzoId");
        SelectPracticeListRequest selectPracticeListRequest = new SelectPracticeListRequest(levelId, palazzoId);
        NetworkManager.getInstance(App.getInstance()).postJson(selectPracticeListRequest, new ResponseCallback<CommonResponse<List<SelectPracticeListModel>>>(this, selectPracticeListRequest.getUrl()) {
            @Override
            public void onResponse(CommonResponse<List<SelectPracticeListModel>> response, int id) {
                handleResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showToast(App.getAppContext(), "数据获取失败", Toast.LENGTH_SHORT);
                CustomToast.getInstance().makeText(App.getAppContext(), "网络开小差，请重试", Toast.LENGTH_SHORT).setGravity(Gravity.CENTER, 0, 0).show();
            }

            public void handleResponse(CommonResponse<List<SelectPracticeListModel>> response, int id) {
                // A null response is dropped without any message. Status 1 is the only success
                // value; any other status shows the server's own message.
                if (response != null) {
                    try {
                        if (response.getStatus() == 1) {
                            showSubjects(response.getData());
                        } else {
                            CustomToast.getInstance().makeText(App.getAppContext(), response.getMessage(), Toast.LENGTH_SHORT).setGravity(Gravity.CENTER, 0, 0).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.logError(e.getMessage());
                        CustomToast.getInstance().makeText(App.getAppContext(), "网络开小差，请重试", Toast.LENGTH_SHORT).setGravity(Gravity.CENTER, 0, 0).show();
                    }
                }
            }
        });
    }

    private void showSubjects(List<SelectPracticeListModel> data) {
        this.subjects = data;
        // The first response creates the adapter. Later responses refill the adapter's own list in
        // place and notify it, so the pager keeps the same adapter.
        if (subjectAdapter != null) {
            subjectAdapter.updateData(subjects);
        } else {
            subjectAdapter = new SubjectPagerAdapter(App.getInstance(), data);
            vpSubject.setAdapter(subjectAdapter);
        }
        // data must hold at least one subject, since its first entry is read here. The picker and
        // the selection for page 0 are set directly rather than left to the page listener.
        vpSubject.setCurrentItem(0);
        showSubjectNumbers(data.get(0));
        selectedModel = data.get(0);
    }

    /**
     * Fills the picker with every whole number from the subject's min to max count, both
     * inclusive, and selects the last one, so the default is the maximum. Example: min "3" and max
     * "5" give "3", "4", "5" with position 2 selected. Both counts go through Integer.valueOf,
     * which throws NumberFormatException on non-numeric text.
     */
    private void showSubjectNumbers(SelectPracticeListModel subjectModel) {
        List<String> subjectNums = new ArrayList<>();
        int maxCount = Integer.valueOf(subjectModel.getMaxCount());
        for (int i = Integer.valueOf(subjectModel.getMinCount()); i <= maxCount; i++) {
            subjectNums.add(i + "");
        }
        spSubjectNum.setData(subjectNums);
        spSubjectNum.setSelectedPosition(subjectNums.size() - 1);
    }

    /**
     * 跟随手势滑动
     */
    private void initSubjectPager() {
        titleBar.setTitle("");
        titleBar.setBgColor(R.color.transparent);
        // Touches on the surrounding layout are forwarded to the pager, so a swipe outside the
        // narrow pager still changes pages.
        llSubject.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                return vpSubject.dispatchTouchEvent(ev);
            }
        });
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) vpSubject.getLayoutParams();
        // The pager is one third of the screen wide; on a 1080 px screen that is 360 px.
        layoutParams.width = ScreenUtil.getScreenWidth(this) / 3;
        vpSubject.setLayoutParams(layoutParams);
        // Keeps up to three pages on each side of the current one attached to the pager.
        vpSubject.setOffscreenPageLimit(3);
        vpSubject.setPageTransformer(true, new ScaleTransformer());
        vpSubject.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Positions line up because the adapter's list and the subjects field hold the
                // same entries after showSubjects.
                showSubjectNumbers(subjects.get(position));
                selectedModel = subjects.get(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        spSubjectNum.setOnSelectedListener(new ScrollPickerView.OnSelectedListener() {
            @Override
            public void onSelected(ScrollPickerView scrollPickerView, int position) {
            }
        });

    }


    @OnClick({R.id.btn_start})
    void clickEvent(View view) {
        switch (view.getId()) {
            case R.id.btn_start:
                if (selectedModel == null) return;
                // The picked count goes on as text; MpStartPracticeActivity.start parses it with
                // Integer.valueOf.
                MpStartPracticeActivity.start(MpSelectSubjectActivity.this, selectedModel.getId(), levelId, palazzoId, spSubjectNum.getSelectedItem().toString());
                break;
        }
    }


    /**
     * 滑动变换
     */
    public class ScaleTransformer implements ViewPager.PageTransformer {

        /**
         * Pages at or beyond this offset on either side are pinned to MIN_SCALE.
         */
        private static final float MAX_POSITION = 1.0f;

        /**
         * Smallest scale, reached at offset ±1 and used for every page farther out.
         */
        private static final float MIN_SCALE = 0.8f;

        @Override
        public void transformPage(View page, float position) {
            // scale = 0.8 + (1 - |position|) * 0.2. Position 0 gives 1.0, ±0.5 gives 0.9 and -1
            // gives 0.8. Positions beyond ±1 are pinned to MIN_SCALE.
            if (Math.abs(position) <= MAX_POSITION) {
                // 两侧页面按距离缩小，并向中间略微平移
                float scale = MIN_SCALE + (1 - Math.abs(position)) * (1 - MIN_SCALE);
                page.setScaleX(scale);
                // Pages to the right shift left and pages to the left shift right by twice their
                // scale in pixels; at position 0.5 the scale is 0.9 and the shift is -1.8. The
                // centred page (position 0) gets no shift here.
                if (position > 0) {
                    page.setTranslationX(-scale * 2);
                } else if (position < 0) {
                    page.setTranslationX(scale * 2);
                }
                page.setScaleY(scale);

            } else {
                page.setScaleX(MIN_SCALE);
                page.setScaleY(MIN_SCALE);
            }
        }
    }

    /**
     * Builds one card per subject showing its name and space count. It holds the list it was given
     * and changes that list only through updateData.
     */
    private class SubjectPagerAdapter extends PagerAdapter {
        private Context context;
        private List<SelectPracticeListModel> subjects;

        public SubjectPagerAdapter(Context context, List<SelectPracticeListModel> subjects) {
            this.context = context;
            this.subjects = subjects;
        }

        /**
         * Empties the held list and copies in the new entries before notifying, so getCount and
         * instantiateItem see the new data.
         */
        public void updateData(List<SelectPracticeListModel> subjects) {
            this.subjects.clear();
            this.subjects.addAll(subjects);
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return subjects.size();
        }


        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Inflated without attaching, because the view is added to the container just below.
            View view = LayoutInflater.from(context).inflate(R.layout.list_mp_subject_item, container, false);
            TextView tvTitle = (TextView) view.findViewById(R.id.tv_mp_subject_title);
            TextView tvNum = (TextView) view.findViewById(R.id.tv_mp_subject_num);

            SelectPracticeListModel subject = subjects.get(position);
            tvTitle.setText(subject.getName());
            tvNum.setText(subject.getSpaceCount());
            // If adding the view fails, the exception is printed and the view is still returned as
            // the page key.
            try {
                container.addView(view);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        /**
         * instantiateItem returns the page view itself as its key, so an identity check matches
         * them and destroyItem can cast the key back to a View.
         */
        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }


    }


}
