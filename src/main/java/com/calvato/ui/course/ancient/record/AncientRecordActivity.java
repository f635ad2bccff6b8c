/*
 * Records up to a minute of MP3 audio for one course item and uploads it. initData reads the
 * course id and name from the intent, builds the volume handler and schedules startRecording after
 * 500 ms. startRecording creates a uniquely named file, an MP3Recorder and a 60 s countdown; each
 * one-second tick updates the elapsed-time label and asks the handler to redraw the volume line.
 * Ending a take (by the timer or the OK button) shows the progress dialog, stops the recorder and
 * uploads the file. The recording flag, recorder, filePath and countDownTimer are shared by these
 * paths, and onPause/onResume stop or reschedule the take.
 */
package com.calvato.ui.course.ancient.record;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.czt.mp3recorder.MP3Recorder;
import com.shuyu.gsyvideoplayer.utils.FileUtils;
import com.calvato.R;
import com.calvato.common.base.BaseActivity;
import com.calvato.common.json.GsonUtil;
import com.calvato.common.net.NetworkManager;
import com.calvato.common.util.CacheKey;
import com.calvato.common.util.ClickThrottle;
import com.calvato.common.util.LogUtil;
import com.calvato.common.util.PrefsUtil;
import com.calvato.configs.App;
import com.calvato.model.RefreshModel;
import com.calvato.model.request.AncientUploadRequest;
import com.calvato.model.response.AncientUploadResponse;
import com.calvato.util.ActivityStack;
import com.calvato.util.ToastUtils;
import com.calvato.widget.UploadProgressDialog;
import com.calvato.widget.VoiceLineView;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class AncientRecordActivity extends BaseActivity {

    @BindView(R.id.voice_anim_view)
    VoiceLineView voiceLineView;
    @BindView(R.id.tv_count_time)
    TextView countTime;
    @BindView(R.id.tv_poetry_name)
    TextView poetryName;
    /**
     * Created fresh by each startRecording and set to null by stopRecording, so a null value means
     * no countdown is running.
     */
    CountDownTimer countDownTimer;
    MP3Recorder recorder;
    /**
     * Briefly holds the record directory, then the full MP3 path; it stays null until the first
     * startRecording, which is what the OK button checks.
     */
    String filePath;
    UploadProgressDialog progressDialog;
    private String courseId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ancient_record;
    }

    /**
     * Becomes true only after recorder.start() succeeds, and goes back to false in stopRecording;
     * the volume handler and finishRecording both depend on it.
     */
    boolean recording = false;//true正在录音
    /**
     * Set by onPause when the delayed first start had not yet created a recorder, so onResume
     * knows to schedule it again.
     */
    boolean startCancelled = false;

    @Override
    protected void initData() {
        courseId = getIntent().getStringExtra(CacheKey.COURSE_ID.name());
        String courseName = getIntent().getStringExtra(CacheKey.COURSE_NAME.name());
        poetryName.setText(courseName);
        // Receives the empty message sent by each countdown tick and turns the recorder's volume
        // into a level for the voice line; it ignores messages when there is no recorder or no
        // active take.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (recorder == null) {
                    return;
                }
                if (!recording) {
                    return;
                }
                // 根据声音的分贝值推测音量大小
                double ratio = (double) recorder.getRealVolume() / 100.0d;
                double db = 0;// 分贝
                if (ratio > 1) {
                    db = 20 * Math.log10(ratio);
                }
                LogUtil.logInfo("db: " + db);
                voiceLineView.setVolume((int) db);
            }
        };
        progressDialog = new UploadProgressDialog();
        // The first take starts 500 ms after setup instead of at once; onPause may remove this
        // pending start.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startRecording();
            }
        }, 500);
    }

    private void startRecording() {
        // The directory is checked and created first; if mkdirs fails, the method returns with a
        // toast before any recorder or timer is created.
        filePath = FileUtils.getAppPath("record");
        File file = new File(filePath);
        if (!file.exists() && !file.mkdirs()) {
            ToastUtils.showToast(this, "创建文件失败");
            return;
        }
        // A random UUID gives each take, including each re-record, its own file name.
        filePath = FileUtils.getAppPath("record") + "haha" + UUID.randomUUID().toString() + ".mp3";
        LogUtil.logInfo("path: " + file);
        recorder = new MP3Recorder(new File(filePath));
        // Only an error message whose what equals 22 produces a toast; other codes pass through
        // without effect.
        recorder.setErrorHandler(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 22) {
                    ToastUtils.showToast(getApplicationContext(), "没有麦克风权限");
                }
            }
        });
        // 60 000 ms in total with a tick every 1 000 ms drives both the time label and the volume
        // redraw.
        countDownTimer = new CountDownTimer(1000 * 60, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                int n = recorder.getRealVolume();
                countTime.setText(n + "");
                // Example: millisUntilFinished = 55 000 gives 55, so elapsedSeconds = 5 and the
                // label reads "00:05"; values of 10 and above get no padding, as in "00:42".
                int elapsedSeconds = 60 - (int) millisUntilFinished / 1000;
                countTime.setText("00:" + (elapsedSeconds < 10 ? "0" + elapsedSeconds : elapsedSeconds));
                handler.sendEmptyMessage(1);
                // Finishes at 59 s elapsed. stopRecording then cancels the timer, so onFinish is only
                // a fallback.
                if (elapsedSeconds >= 59) {
                    finishRecording();
                }
            }

            @Override
            public void onFinish() {
                finishRecording();
            }
        };
        // The timer starts before the recorder so that an IOException from start() can cancel it;
        // in that case recording stays false.
        countDownTimer.start();
        try {
            recorder.start();
        } catch (IOException e) {
            e.printStackTrace();
            countDownTimer.cancel();
            ToastUtils.showToast(getApplicationContext(), "录音出现异常");
            return;
        }
        recording = true;
    }

    /**
     * Stops the recorder if it reports true from isRecording(), cancels and drops the timer, and clears
     * recording. It can be called again safely because of the null checks.
     */
    private void stopRecording() {
        if (recorder != null) {
            if (recorder.isRecording()) {
                recorder.setPause(false);
                recorder.stop();
            }
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            // Setting the field to null makes later calls skip the cancel.
            countDownTimer = null;
        }
        recording = false;
    }

    /**
     * Reached from the 59 s tick, from onFinish and from the OK button. The dialog appears first
     * so it covers the upload; the stop runs only while a take is active, but the upload runs on
     * every call.
     */
    private void finishRecording() {
        if (progressDialog != null) {
            progressDialog.show(getSupportFragmentManager(), "");
        }
        if (recording) {
            stopRecording();
        }
        uploadRecording();
    }

    @OnClick({R.id.iv_re_record, R.id.iv_ok})
    public void onClick(View view) {
        // Taps that come too close together are dropped before either button is handled.
        if (ClickThrottle.isTooFrequent()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_re_record:
                // Re-recording stops the current take and then starts a new file and a new
                // countdown after 200 ms.
                if (recording) {
                    stopRecording();
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startRecording();
                    }
                }, 200);
                //重新录音
                break;
            case R.id.iv_ok:
                // Ignores OK until a take has set filePath.
                if (filePath == null) {
                    break;
                }
                finishRecording();
                break;
        }
    }

    /**
     * Sends the file at filePath together with the saved user id (empty string if none is stored)
     * and the course id; both callbacks dismiss the progress dialog.
     */
    private void uploadRecording() {
        AncientUploadRequest request = new AncientUploadRequest();
        request.setUserId((String) PrefsUtil.get(getApplicationContext(), CacheKey.USER_ID.name(), ""));
        request.setId(courseId);
        NetworkManager.getInstance(App.getApp(getApplicationContext())).uploadFileString(request, new File(filePath), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.logError("uploadData", "出错了!!!" + e.getMessage());
                if (null != progressDialog) {
                    progressDialog.dismissAllowingStateLoss();
                }
                // On a network error the activity stays open, so the user can try again.
                ToastUtils.showToast(getApplicationContext(), getResources().getString(R.string.network_error) + "，请重试");
            }

            @Override
            public void onResponse(String response, int id) {
                handleResponse(response, id);
            }

            public void handleResponse(String response, int id) {
                LogUtil.logInfo("response:" + response);
                AncientUploadResponse uploadResponse = GsonUtil.getInstance().fromJson(response, AncientUploadResponse.class);
                // Success needs a parsed response with status 1 and non-null data; anything else,
                // including a body that parses to null, shows the failure toast.
                if (null != uploadResponse && uploadResponse.getStatus() == 1 && null != uploadResponse.getData()) {
                    LogUtil.logError("", uploadResponse.getMessage());
                    // Two String events are posted in a row, first the new record id and then the
                    // elapsed-time text such as "00:42", so String subscribers receive them in
                    // that order, followed by a RefreshModel with needRefresh set.
                    EventBus.getDefault().post(uploadResponse.getData().getId());
                    EventBus.getDefault().post(countTime.getText().toString());
                    RefreshModel refreshModel = new RefreshModel();
                    refreshModel.setNeedRefresh(true);
                    EventBus.getDefault().post(refreshModel);
                    // On success the activity is handed to ActivityStack.removeActivity.
                    ActivityStack.getInstance().removeActivity(AncientRecordActivity.this);
                } else {
                    ToastUtils.showToast(getApplicationContext(), "获取数据失败");
                }
                if (null != progressDialog) {
                    progressDialog.dismissAllowingStateLoss();
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing ends an active take. If no recorder exists yet, the only work left is the
        // delayed first start, so every pending handler callback is removed and startCancelled
        // records that a start is still owed.
        if (recording) {
            stopRecording();
        }
        if (recorder == null) {
            handler.removeCallbacksAndMessages(null);
            startCancelled = true;
        }
        // The time label is reset whether or not a take was running.
        countTime.setText("00:00");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a cancelled first start is scheduled again; a take that onPause stopped is not
        // restarted here.
        if (startCancelled) {
            startCancelled = false;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startRecording();
                }
            }, 500);
        }
    }

}
