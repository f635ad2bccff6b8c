/*
 * Runs a timed code test by fetching the item list from the server, turning each item into a card
 * fragment in a ViewPager, then running two Timers side by side. One counts the test time down
 * once a second on a ProgressBar; when the time runs out, it opens the answer screen with the same
 * items and closes this one. The other moves the pager to the next card each cardInterval
 * milliseconds, where cardInterval splits the total time evenly among the items. Both timers begin
 * only after the list arrives, and onDestroy cancels whichever exist.
 */
package com.calvato.ui.course.code;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.animation.Interpolator;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.calvato.R;
import com.calvato.common.constant.UserManager;
import com.calvato.common.base.BaseActivity;
import com.calvato.common.base.BaseFragment;
import com.calvato.common.net.NetworkManager;
import com.calvato.common.net.ResponseCallback;
import com.calvato.common.util.LogUtil;
import com.calvato.configs.App;
import com.calvato.model.response.ResultResponse;
import com.calvato.ui.course.bean.CodeTestListRequest;
import com.calvato.ui.course.bean.CodeTestListResponse;
import com.calvato.ui.course.code.fragment.CodeTestCardFragment;
import com.calvato.ui.course.code.state.CodeStore;
import com.calvato.ui.course.code.transformer.CardConstants;
import com.calvato.ui.course.code.transformer.CardPageTransformer;
import com.calvato.util.ToastUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

public class CodeTestActivity extends BaseActivity {

    @BindView(R.id.tv_code_test_time)
    TextView tvTime;
    @BindView(R.id.pb_code_test_time)
    ProgressBar pbTime;
    @BindView(R.id.tv_code_test_key)
    TextView keyWord;
    @BindView(R.id.vp_code_test)
    ViewPager vpCard;
    /**
     * Test length in seconds from the "time" extra; it is both the progress bar's max and the
     * countdown's start value.
     */
    private int totalTime;
    private Timer timer;
    private Timer cardTimer;
    private int testType;
    private List<CodeTestListResponse> responses = new ArrayList<>();
    /**
     * Milliseconds between card moves, set in startTest; the pager's replacement scroller also
     * uses it as the page switch duration.
     */
    private int cardInterval = 0;
    private int shownCount = 0;
    private List<BaseFragment> cardFragments = new ArrayList<>();

    public static void start(Context context, int totalTime, int testType) {
        Intent starter = new Intent(context, CodeTestActivity.class);
        starter.putExtra("time", totalTime);
        starter.putExtra("type", testType);
        context.startActivity(starter);
    }

    @Override
    protected void initData() {
        totalTime = getIntent().getIntExtra("time", 0);
        testType = getIntent().getIntExtra("type", 0);
        titleBar.setBgColor(R.color.transparent);

        // Progress counts elapsed seconds from 0 up to totalTime, and the label shows what is
        // left.
        pbTime.setMax(totalTime);
        tvTime.setText("倒计时" + totalTime + "s");
        pbTime.setProgress(0);
        // The request goes out first and the pager is set up at once; cards and timers follow only
        // when the response arrives and startTest runs.
        loadTestCodes();
        initCardPager();
    }

    private void initCardPager() {

        // Retains three pages on each side of the current one rather than rebuilding their
        // fragments as the cards move.
        vpCard.setOffscreenPageLimit(3);

        // The true flag makes the pager draw its pages in reverse order.
        vpCard.setPageTransformer(true, CardPageTransformer.create(this)
                .addAlphaPageTypes(CardConstants.PAGE_FLAG_FADE)
                .setPageLimit(2)
                .setYOffset(40)
                .setXOffset(40)
                .setResIds(new int[]{R.drawable.shape_code_test_card_bg_1, R.drawable.shape_code_test_card_bg_2, R.drawable.shape_code_test_card_bg_3})
                .attachTo(vpCard));

        vpCard.setClickable(false);
        // Replace the pager's scroller so that page switches last at least 300 ms
        try {
            Field mScroller = null;
            // ViewPager has no public way to set its scroller, so its private mScroller field is
            // swapped by reflection, reusing the pager's own sInterpolator so the motion curve
            // stays the same. If either field is absent the exception is swallowed and the stock
            // scroller stays.
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            Field sInterpolator = ViewPager.class.getDeclaredField("sInterpolator");
            sInterpolator.setAccessible(true);
            Scroller scroller = new Scroller(this, (Interpolator) sInterpolator.get(null)) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int duration) {
                    // The duration ViewPager asks for is ignored and a switch lasts cardInterval,
                    // raised to 300 if smaller, so with 3000 ms between cards each slide takes
                    // 3000 ms. A scroll before startTest runs sets cardInterval to 300, which
                    // startTest then overwrites.
                    cardInterval = cardInterval >= 300 ? cardInterval : 300;
                    super.startScroll(startX, startY, dx, dy, cardInterval);
                }

            };
            mScroller.set(vpCard, scroller);
        } catch (NoSuchFieldException | IllegalAccessException e) {
        }


    }

    private void loadTestCodes() {
        CodeTestListRequest codeTestListRequest = new CodeTestListRequest(UserManager.getUserId(), testType);
        NetworkManager.getInstance(App.getInstance()).postJsonToUrl("https://api.course.example/mobileApi/api/code/test/list", codeTestListRequest, new ResponseCallback<ResultResponse<CodeTestListResponse>>(this, "https://api.course.example/mobileApi/api/code/test/list") {

            @Override
            public void onResponse(ResultResponse<CodeTestListResponse> response, int id) {
                // Routes through handleResponse, so a status other than 1 shows the server's
                // message and any exception while starting the test shows a toast.
                handleResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.logError(e.getMessage());
                ToastUtils.show(CodeTestActivity.this, "数据获取失败", Toast.LENGTH_SHORT);
            }

            public void handleResponse(ResultResponse<CodeTestListResponse> response, int id) {
                try {
                    if (response != null) {
                        if (response.getStatus() == 1) {
                            // Status 1 is the only case that starts the test; a null response does
                            // nothing.
                            responses = response.getData();
                            startTest();
                        } else {
                            ToastUtils.show(CodeTestActivity.this, response.getMessage(), Toast.LENGTH_SHORT);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.logError(e.getMessage());
                    ToastUtils.show(CodeTestActivity.this, "获取数据失败", Toast.LENGTH_SHORT);
                }
            }
        });
    }

    private void startTest() {

        //倒计时时长（s）/内容数量
        cardInterval = Math.max(1, totalTime * 1000 / responses.size());

        // Stores the test length and the item list in CodeStore; the answer screen later adds its
        // expected codes and calls matches.
        CodeStore.testSeconds = totalTime;
        CodeStore.setInputCodes(responses);

        // One card per item, in the server's order, which is also the order the pager shows them.
        for (CodeTestListResponse response : responses) {
            cardFragments.add(CodeTestCardFragment.newInstance(response.getCode(), testType));
        }

        CardPagerAdapter cardAdapter = new CardPagerAdapter(getSupportFragmentManager(), cardFragments);
        vpCard.setAdapter(cardAdapter);

        timer = new Timer();
        cardTimer = new Timer();

        // Runs on the Timer's own thread once a second, starting at once, and posts its view
        // updates to handler rather than making them on that thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // With 60 seconds the bar reaches 60 about sixty seconds in, and the answer screen
                // then opens with the full item list; with a time of 0 it opens on the first run.
                // Cancelling first stops further runs.
                if (pbTime.getProgress() == pbTime.getMax()) {
                    timer.cancel();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            CodeTestAnswerActivity.start(CodeTestActivity.this, totalTime, responses, testType);
                            finish();
                        }
                    });
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        pbTime.setProgress(pbTime.getProgress() + 1);
                        tvTime.setText("倒计时" + (totalTime - pbTime.getProgress()) + "s");
                    }
                });

            }
        }, 0, 1000);


        // The first move comes one cardInterval after the start, then one each cardInterval; the
        // index is read and raised inside the posted runnable.
        cardTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (shownCount >= responses.size()) {
                    cardTimer.cancel();
                    return;
                }
                try {
                    if (vpCard.getCurrentItem() < cardFragments.size()) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                int i = vpCard.getCurrentItem() + 1;
                                vpCard.setCurrentItem(i);
                            }
                        });
                    }
                } catch (Exception e) {
                }


            }
        }, cardInterval, cardInterval);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling both timers stops further ticks from updating views or opening the answer
        // screen after the activity is gone.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (cardTimer != null) {
            cardTimer.cancel();
            cardTimer = null;
        }


    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_code_test;
    }

    /**
     * Serves the prepared card fragments by position, and getCount follows the shared list, which
     * startTest fills before setting the adapter.
     */
    private static class CardPagerAdapter extends FragmentPagerAdapter {

        private List<BaseFragment> fragments;

        public CardPagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }


        public BaseFragment getFragment(int i) {
            return fragments.get(i);
        }

        @Override
        public Fragment getItem(int position) {
            return getFragment(position);
        }
    }
}
