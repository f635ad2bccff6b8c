/*
 * Shows the units of the current word book as pages in a ViewPager. The header shows the book name
 * and word count, and the study button is enabled according to the lock status of the selected
 * unit. The unit list is loaded for courseId from the network. Pressing study saves the page index
 * under UNIT_ID, and showBookUnits uses it to reselect that page on the next load. EventBus events
 * trigger a reload: a RefreshModel does it at once, and a BookProgressUpdateModel waits for
 * onResume. Registration happens in initData and unregistration in onDestroy.
 */
package com.calvato.ui.funnyword;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvato.R;
import com.calvato.common.base.BaseActivity;
import com.calvato.common.net.NetworkManager;
import com.calvato.common.net.ResponseCallback;
import com.calvato.common.util.ClickThrottle;
import com.calvato.common.util.CacheKey;
import com.calvato.common.util.LogUtil;
import com.calvato.common.util.PrefsUtil;
import com.calvato.configs.App;
import com.calvato.model.BookProgressUpdateModel;
import com.calvato.model.RefreshModel;
import com.calvato.model.request.WordBookListRequest;
import com.calvato.model.response.ResultResponse;
import com.calvato.model.response.WordBookUnitModel;
import com.calvato.ui.funnyword.errorList.ErrorWordListActivity;
import com.calvato.ui.funnyword.practise.WordChooseActivity;
import com.calvato.ui.funnyword.review.ReviewActivity;
import com.calvato.ui.funnyword.wordlist.WordListActivity;
import com.calvato.ui.order.pay.VipOrderPayActivity;
import com.calvato.util.ActivityStack;
import com.calvato.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 当前学习课本
 */

public class CurrStudyBookActivity extends BaseActivity {

    @BindView(R.id.vp_unit)
    ViewPager vpGallery;
    @BindView(R.id.tv_book_name)
    TextView bookName;
    @BindView(R.id.tv_word_num)
    TextView wordNum;
    @BindView(R.id.btn_study)
    Button btn_study;
    private String courseId;
    /**
     * Starts as an empty list and is replaced by the server list on each successful load; the
     * adapter shares the same list.
     */
    private List<WordBookUnitModel> bookUnits;
    CurrStudyBookActivity.BookUnitPagerAdapter pagerAdapter;
    /**
     * Holds a progress event until the next onResume consumes it.
     */
    BookProgressUpdateModel progressUpdate;

    @Override
    protected void initData() {
        courseId = getIntent().getStringExtra(CacheKey.COURSE_ID.name());
        // Keeps three pages on each side of the current one attached, so neighbouring units stay
        // laid out while ScaleTransformer shrinks them.
        vpGallery.setOffscreenPageLimit(3);
        vpGallery.setPageTransformer(true, new CurrStudyBookActivity.ScaleTransformer());
        vpGallery.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A page can be selected before any data has arrived, when the list is still
                // empty.
                if (bookUnits == null || bookUnits.size() == 0) {
                    return;
                }
                WordBookUnitModel bookModel = bookUnits.get(position);
                updateStudyButton(bookModel.getLockStatus());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // An empty list is set before loading so the click guards see size 0 rather than null.
        bookUnits = new ArrayList<>();
        loadBookUnits();

        // Events are delivered on the main thread, so the handlers may touch views directly.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A progress event is only remembered when it arrives; the reload happens when this screen
        // is shown again, and the event is cleared so it triggers one reload.
        if (progressUpdate != null && progressUpdate.isUpdate()) {
            loadBookUnits();
            progressUpdate = null;
        }
    }

    private void loadBookUnits() {
        WordBookListRequest bookListRequest = new WordBookListRequest();
        bookListRequest.setUserId((String) PrefsUtil.get(getApplicationContext(), CacheKey.USER_ID.name(), ""));
        bookListRequest.setProductId(courseId);
        NetworkManager.getInstance(App.getApp(getApplicationContext())).postJson(bookListRequest,
                new ResponseCallback<ResultResponse<WordBookUnitModel>>(getApplicationContext(), "获取教材单元列表数据") {

                    @Override
                    public void onResponse(ResultResponse<WordBookUnitModel> response, int id) {
                        // Success needs status 1 and a non-empty list. The header uses the first
                        // unit's product fields; for example a word count of 120 shows as "120词".
                        if (response != null && response.getStatus() == 1 && response.getData() != null && response.getData().size() != 0) {
                            LogUtil.logError(tag, response.getMessage());
                            bookName.setText(response.getData().get(0).getProductName());
                            wordNum.setText(response.getData().get(0).getProductWordCount() + "词");
                            showBookUnits(response.getData());
                        } else {
                            // This toast covers a bad status or an empty list; onError below only
                            // logs.
                            ToastUtils.showToast(getContext(), "获取数据失败");
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtil.logError(tag, "出错了!!!" + (e == null ? "" : e.getMessage()));
                    }
                });
    }

    /**
     * 显示单元信息
     */
    private void showBookUnits(List<WordBookUnitModel> bookUnits) {
        // The list and the adapter are replaced as a whole, so each reload rebuilds every page.
        this.bookUnits = bookUnits;
        pagerAdapter = new CurrStudyBookActivity.BookUnitPagerAdapter(App.getAppContext(), this.bookUnits);
        vpGallery.setAdapter(pagerAdapter);

        // UNIT_ID holds a page index, saved when study is pressed. With -1 or an index outside the
        // current list the first unit whose
        // studyStatus is 1 is selected. For example, statuses [2, 1, 0] select page 1. If no unit
        // matches, the pager stays on page 0 and the button is left unchanged.
        int unitIndex = (int) PrefsUtil.get(this, CacheKey.UNIT_ID.name(), -1);
        if (unitIndex < 0 || unitIndex >= this.bookUnits.size()) {
            for (int i = 0; i < this.bookUnits.size(); i++) {
                if (this.bookUnits.get(i).getStudyStatus() == 1) {
                    vpGallery.setCurrentItem(i);
                    updateStudyButton(this.bookUnits.get(i).getLockStatus());
                    break;
                }
            }
        } else {
            // A stored index inside the list is selected directly, even if that unit's studyStatus
            // is not 1.
            vpGallery.setCurrentItem(unitIndex);
            updateStudyButton(this.bookUnits.get(unitIndex).getLockStatus());
        }
    }

    /**
     * 学习按钮点击状态
     *
     * @param lockStatus 0不锁定1锁定
     */
    private void updateStudyButton(int lockStatus) {
        // Only lockStatus 0 enables the button; 1 and any other value disable it.
        btn_study.setEnabled(lockStatus == 0);
    }

    @OnClick({R.id.tool_left_img, R.id.iv_error_list, R.id.iv_change_book, R.id.btn_study})
    public void onClick(View v) {
        // Presses that come too soon after a previous one are dropped before any branch runs.
        if (ClickThrottle.isTooFrequent()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tool_left_img:
                ActivityStack.getInstance().finishActivity(this);
                break;
            case R.id.iv_error_list:
                // The error list opens only once units have loaded.
                if (bookUnits == null || bookUnits.size() == 0) {
                    return;
                }
                Intent errorWordIntent = new Intent(this, ErrorWordListActivity.class);
                startActivity(errorWordIntent);
                break;
            case R.id.iv_change_book:
                startActivity(new Intent(App.getAppContext(), TextBookListActivity.class));
                break;
            case R.id.btn_study:
                if (bookUnits == null || bookUnits.size() == 0) {
                    return;
                }
                // The unit's id is passed as COURSE_ID, its name as COURSE_NAME and the book name
                // shown in the header as GRADE. TEST_TYPE is fixed at 1.
                int currentItem = vpGallery.getCurrentItem();
                WordBookUnitModel bookUnit = bookUnits.get(currentItem);
                Intent intent = new Intent(this, WordChooseActivity.class);
                intent.putExtra(CacheKey.COURSE_ID.name(), bookUnit.getId());
                intent.putExtra(CacheKey.TEST_TYPE.name(), 1);
                intent.putExtra(CacheKey.COURSE_NAME.name(), bookUnit.getName());
                intent.putExtra(CacheKey.GRADE.name(), bookName.getText().toString());
                // The saved value is a page index, not a unit id, so after the list changes it may
                // select a different unit or fall back to the studyStatus search.
                PrefsUtil.put(this, CacheKey.UNIT_ID.name(), currentItem);
                startActivity(intent);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUI(Object msgArr) {
        if (msgArr instanceof BookProgressUpdateModel) {
            progressUpdate = (BookProgressUpdateModel) msgArr;
        }
        else if (msgArr instanceof RefreshModel) {
            if (((RefreshModel) msgArr).isNeedRefresh()) {
                // A RefreshModel reloads at once, but only when its flag is set.
                loadBookUnits();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering when the activity is destroyed stops further events from calling updateUI.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_current_study_book;
    }

    /**
     * Builds one page per unit from list_current_book_item. A locked unit shows a buy overlay that
     * opens the VIP payment page. An unlocked unit gets click handlers for review and for the word
     * list, each passing the unit id as COURSE_ID.
     */
    private class BookUnitPagerAdapter extends PagerAdapter {

        private List<WordBookUnitModel> units;
        private Context context;

        public BookUnitPagerAdapter(Context context, List<WordBookUnitModel> units) {
            this.context = context;
            this.units = units;
        }

        @Override
        public int getCount() {
            return units.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page's key object is the page view itself, as returned from instantiateItem.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = LayoutInflater.from(context).inflate(R.layout.list_current_book_item, container, false);
            // If binding throws, the stack trace is printed and the view is returned without being
            // added to the container.
            try {
                final WordBookUnitModel unit = units.get(position);
                ProgressBar progressBar = view.findViewById(R.id.pv_progress);
                // Progress is the studied count out of the unit's word count; for example 12 of 40
                // shows a partly filled bar with " 12" and "/40".
                progressBar.setMax(unit.getWordCount());
                progressBar.setProgress(unit.getStudyCount());
                TextView tvUnitName = view.findViewById(R.id.tv_unit_name);
                TextView tvTotal = view.findViewById(R.id.tv_total);
                TextView tvProgress = view.findViewById(R.id.tv_current_progress);
                RelativeLayout rl_buy = view.findViewById(R.id.rl_buy);
                tvUnitName.setText(unit.getName());
                tvProgress.setText(" " + unit.getStudyCount());
                tvTotal.setText("/" + unit.getWordCount());

                // Only lockStatus 1 shows the buy overlay; in that case the review and word-list
                // views get no listeners.
                if (unit.getLockStatus() == 1) {
                    rl_buy.setVisibility(View.VISIBLE);
                    rl_buy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            VipOrderPayActivity.startForWord(CurrStudyBookActivity.this);
                        }
                    });
                } else {
                    rl_buy.setVisibility(View.GONE);
                    view.findViewById(R.id.iv_review).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, ReviewActivity.class);
                            intent.putExtra(CacheKey.COURSE_ID.name(), unit.getId());
                            startActivity(intent);
                        }
                    });

                    view.findViewById(R.id.tv_word_list).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent1 = new Intent(context, WordListActivity.class);
                            intent1.putExtra(CacheKey.COURSE_ID.name(), unit.getId());
                            startActivity(intent1);
                        }
                    });
                }
                // The page is attached only after all of its views are bound.
                container.addView(view);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the view that instantiateItem returned for this position.
            container.removeView((View) object);
        }
    }

    public class ScaleTransformer implements ViewPager.PageTransformer {

        private static final float MIN_SCALE = 0.85f;
        private static final float MAX_SCALE = 1.0f;

        @Override
        public void transformPage(View view, float position) {
            // Position 0 is centred and ±1 is adjacent. Up to 1, the scale is 0.85 + 0.15 × (1 −
            // |position|), so 0.5 gives 0.925. Below −1 and above 1 it is fixed at 0.85.
            if (Math.abs(position) <= MAX_SCALE) {
                float temp = MIN_SCALE + (MAX_SCALE - MIN_SCALE) * (1 - Math.abs(position));
                view.setScaleX(temp);
                if (position > 0) {
                    // Pages right of centre move left and pages left of centre move right by twice
                    // the scale in pixels; at position 0.5 the scale is 0.925, so the shift is
                    // 1.85 px.
                    view.setTranslationX(-temp * 2);
                } else if (position < 0) {
                    view.setTranslationX(temp * 2);
                }
                view.setScaleY(temp);
            } else {
                view.setScaleX(MIN_SCALE);
                view.setScaleY(MIN_SCALE);
            }
        }
    }
}
