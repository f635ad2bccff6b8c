/*
 * Lets the user choose how many items a code practice session will hold, then opens the practice
 * screen with that count and the practice type. The count lives in a SeekBar whose zero-based
 * progress is shown one-based in a TextView. Dragging the bar and holding the add or less button
 * both change the bar, and the bar's change listener keeps count and the label in step; the
 * buttons step the bar every 100 ms on a Timer. The type passed to start picks the bar's range in
 * initData.
 */
package com.calvato.ui.course.code;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.calvato.R;
import com.calvato.common.base.BaseActivity;

import java.util.Timer;
import java.util.TimerTask;

public class CodePracticeSelectActivity extends BaseActivity {

    @BindView(R.id.sb_letter_code_progress)
    SeekBar seekBar;
    @BindView(R.id.tv_letter_code_num)
    TextView number;
    private int count;
    private int practiceType;
    private long lastTouchTime = System.currentTimeMillis();
    private Timer timer;

    /**
     * Passes the practice type as the "type" extra; 1 and 2 are the only values initData gives a
     * range for, and any other type leaves the bar's range as laid out.
     */
    public static void start(Context context, int type) {
        Intent starter = new Intent(context, CodePracticeSelectActivity.class);
        starter.putExtra("type", type);
        context.startActivity(starter);
    }

    @Override
    protected void initData() {
        titleBar.setBgColor(R.color.transparent);
        practiceType = getIntent().getIntExtra("type", 0);

        //字母25  数字99
        if (practiceType == 1) {
            seekBar.setMax(25);
        } else if (practiceType == 2) {
            seekBar.setMax(99);
        }

        String itemNum = number.getText().toString();
        count = TextUtils.isEmpty(itemNum) ? 1 : Integer.valueOf(itemNum);
        // Progress is zero-based, so a label reading "5" puts the bar at 4, and an empty label
        // gives count 1 and progress 0. This runs before the listener is attached.
        seekBar.setProgress(count - 1);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Called for drags and for the timer's setProgress calls alike, so count is always
                // progress plus one: with max 25 the range is 1 to 26, and with max 99 it is 1 to
                // 100.
                count = progress + 1;
                number.setText(count + "");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }


    @OnClick(R.id.btn_letter_code_test)
    protected void clickEvent(View view) {
        switch (view.getId()) {
            case R.id.btn_letter_code_test:
                CodePracticeActivity.start(this, count, practiceType);
                break;
        }
    }

    @OnTouch({R.id.iv_letter_code_add, R.id.iv_letter_code_less})
    protected boolean touchEvent(View view, MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new repeat starts only when more than 500 ms have passed since lastTouchTime,
                // which is set when the activity object is created.
                if (System.currentTimeMillis() - lastTouchTime > 500) {
                    // Cancels any repeat still running so only one Timer steps the bar at a time.
                    if (timer != null) {
                        timer.cancel();
                    }
                    timer = new Timer();
                    switch (view.getId()) {
                        case R.id.iv_letter_code_add:
                            // The first step comes at once, then one step each 100 ms while the
                            // button is held, so holding for one second moves the bar about ten
                            // steps; the SeekBar keeps progress within 0 and its max.
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    seekBar.setProgress(seekBar.getProgress() + 1);
                                }
                            }, 0, 100);
                            break;
                        case R.id.iv_letter_code_less:
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    seekBar.setProgress(seekBar.getProgress() - 1);
                                }
                            }, 0, 100);
                            break;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Stops the repeat when the finger lifts or the gesture is cancelled.
                if (timer != null) {
                    timer.cancel();
                }
                break;
        }

        // Consuming the touch keeps the rest of the gesture, including the UP that stops the
        // timer, coming to this view.
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_letter_code_test_select;
    }
}
