/*
 * Lets the user pick a time limit for a code test with a seek bar and two hold-to-repeat buttons,
 * then starts CodeTestActivity with that limit. initData reads the test type from the launch
 * intent. It also wires a seek-bar listener that turns progress into remaining seconds (60 minus
 * progress) and into a star count shown in the rating bar. touchEvent, reached through the view
 * binding, starts a Timer on press that steps the progress every 100 ms and cancels it on release;
 * each step passes through the same listener. The start button reads the progress again at click
 * time to work out the seconds it passes on.
 */
package com.calvato.ui.course.code;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.calvato.R;
import com.calvato.common.base.BaseActivity;
import com.calvato.widget.RatingBar;

import java.util.Timer;
import java.util.TimerTask;

public class CodeTestLevelSelectActivity extends BaseActivity {

    @BindView(R.id.btn_code_test_start)
    TextView btnStart;
    @BindView(R.id.sb_code_test_progress)
    SeekBar sbLevelProgress;
    @BindView(R.id.tv_code_test_time)
    TextView tvTime;
    @BindView(R.id.rv_code_test_level)
    RatingBar rbLevel;

    /**
     * Star count last shown in rbLevel; starts at 0 and keeps its value for progress that matches
     * none of the bands below.
     */
    private int starLevel = 0;
    /**
     * Captured when the activity object is built and not updated in this class; touchEvent ignores
     * presses made within 500 ms of it.
     */
    private long startTime = System.currentTimeMillis();

    /**
     * Timer for the button currently held; replaced on each accepted press and cancelled on
     * release or cancel.
     */
    Timer repeatTimer;

    /**
     * Test type from the launch intent, handed unchanged to CodeTestActivity.
     */
    private int testType;

    @Override
    protected void initData() {
        // Defaults to 0 when the intent carries no "type" extra.
        testType = getIntent().getIntExtra("type",0);

        titleBar.setBgColor(R.color.transparent);
        // Integer addition runs before the string append, so a progress of 0 shows "60".
        tvTime.setText(60 + sbLevelProgress.getProgress() + "");
        rbLevel.setStarsNumber(starLevel);
        sbLevelProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(progress < 0){
                    sbLevelProgress.setProgress(0);
                    return;
                }

                // the remaining seconds shrink as the progress grows
                tvTime.setText((60 - progress) + "");
                // Bands: progress 0 to 20 gives 0 stars, 21 to 40 gives 1, 41 to 50 gives 2; for
                // example progress 30 shows 30 seconds and 1 star.
                if(progress>= 0 && progress<=20){
                    starLevel = 0;
                }else if(progress > 20 && progress <= 40){
                    starLevel = 1;
                }else if(progress > 40 && progress <= 50){
                    starLevel = 2;
                }
                rbLevel.setStarsNumber(starLevel);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Entry point for other screens; type becomes the "type" extra that initData reads back.
     */
    public static void launch(Context context,int type) {
        Intent intent = new Intent(context, CodeTestLevelSelectActivity.class);
        intent.putExtra("type",type);
        context.startActivity(intent);
    }

    @OnClick(R.id.btn_code_test_start)
    protected void clickEvent(View view) {
        switch (view.getId()) {
            case R.id.btn_code_test_start:
                // Seconds are derived from the bar at click time, e.g. progress 15 passes 45.
                CodeTestActivity.start(this,60 - sbLevelProgress.getProgress(), testType);
                break;
        }
    }

    // holding a button keeps changing the progress until the finger is lifted
    @OnTouch({R.id.iv_code_test_add, R.id.iv_code_test_less})
    protected boolean touchEvent(View v,MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press inside the 500 ms window after startTime starts no timer and changes
                // nothing.
                if (System.currentTimeMillis() - startTime > 500) {
                    // Any earlier Timer is cancelled before a new one is made on each press, and
                    // ACTION_UP cancels the one stored.
                    if (repeatTimer != null) {
                        repeatTimer.cancel();
                    }
                    repeatTimer = new Timer();

                    switch (v.getId()) {
                        case R.id.iv_code_test_add:
                            // Period 100 ms with no initial delay, so the first step is immediate
                            // and a one-second hold moves the bar about ten steps; this button
                            // lowers progress, which raises the seconds shown.
                            repeatTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    sbLevelProgress.setProgress(sbLevelProgress.getProgress() - 1);

                                }
                            }, 0, 100);

                            break;
                        case R.id.iv_code_test_less:
                            // Same schedule as the other branch, but raises progress by one per
                            // tick, lowering the seconds shown.
                            repeatTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    sbLevelProgress.setProgress(sbLevelProgress.getProgress() + 1);
                                }
                            }, 0, 100);

                            break;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (repeatTimer != null) {
                    repeatTimer.cancel();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                break;
        }
        // Consuming every event keeps the view receiving the gesture until ACTION_UP or
        // ACTION_CANCEL arrives.
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_code_test_level_select;
    }
}
