/*
 * Base screen that the app's activities extend. onCreate inflates the subclass layout, then
 * initBase sets the status bar, binds views, registers the activity in ActivityStack, and creates
 * the main-thread handler, the gesture detector and the floating audio bar. After that it wires
 * the title bar, runs the subclass initData and binds the audio service. Every touch goes through
 * the gesture detector, where vertical flings hide or show the audio bar. finish removes the bar
 * from the window. onDestroy unbinds the service, releases the bar and drops the tracked fragment
 * list.
 */
package com.calvato.common.base;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import butterknife.ButterKnife;

import com.jaeger.library.StatusBarUtil;
import com.umeng.analytics.MobclickAgent;
import com.calvato.common.util.CacheKey;
import com.calvato.common.util.LogUtil;
import com.calvato.configs.App;
import com.calvato.service.AudioPlayerService;
import com.calvato.ui.audioplayer.service.AudioPlayer;
import com.calvato.ui.audioplayer.service.FloatActionBar;
import com.calvato.util.ActivityStack;
import com.calvato.util.ViewHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Set in initBase to the runtime subclass's simple name and used in the create and destroy log
     * lines.
     */
    public String className;

    protected BaseTitleBar titleBar;

    public Handler handler;

    /**
     * Changed only by setEnabled and reset to true in onRestart.
     */
    private boolean enabled = true;

    /**
     * Created lazily by addFragment. It is null before the first add and again after
     * clearFragments.
     */
    private List<BaseFragment> fragments;

    public boolean busy = false;

    public App app;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Built during onCreate. dispatchTouchEvent passes every touch to it, so it must exist before
     * the first touch arrives.
     */
    GestureDetector gestureDetector;

    /**
     * onStart, finish and onDestroy call this without a null check, so a subclass overriding
     * initAudioPlayer must still assign it.
     */
    protected FloatActionBar audioController;

    /**
     * Stays null until the binding reports a connection.
     */
    private AudioPlayerService audioService;
    private AudioServiceConnection audioServiceConnection;
    private static final String TAG = BaseActivity.class.getSimpleName();

    /**
     * Passed to setContentView before initBase, so the view binding and the title bar lookup both
     * search this layout.
     */
    public abstract int getLayoutId();

    static {
        // Runs once when the class loads and turns on vector drawables from resources for
        // AppCompat across the whole process.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must exist first: ButterKnife.bind and ViewHelper.findTitleBars in the
        // next two steps look up views in it.
        setContentView(getLayoutId());
        initBase();
        initTitleBar();
        // Runs after initTitleBar, so a subclass can change titleBar here once the default title
        // and back action are set.
        initData();
        bindAudioService();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the screen becomes visible, so it relies on initAudioPlayer having run in
        // onCreate.
        audioController.restoreClosedState();
    }

    /**
     * audio service
     */
    private class AudioServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            LogUtil.logInfo(TAG, "bind_connected_audioPlayerService");
            // The cast only works if the service returns AudioPlayerService.LocalBinder, which
            // means a service in the same process.
            audioService = ((AudioPlayerService.LocalBinder) service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            // Only logs. audioService keeps its last reference.
            LogUtil.logInfo(TAG, "disconnected_audioPlayerService");
        }

    }


    private void bindAudioService(){
        Intent intent = new Intent(BaseActivity.this, AudioPlayerService.class);
        audioServiceConnection = new AudioServiceConnection();
        // BIND_AUTO_CREATE starts the service if it is not running. The stored connection is what
        // onDestroy later unbinds.
        bindService(intent, audioServiceConnection, Context.BIND_AUTO_CREATE);
    }

    public FloatActionBar getAudioController(){
        return audioController;
    }

    abstract protected void initData();

    protected void initTitleBar() {
        try {
            List<?> views = ViewHelper
                    .findTitleBars(getWindow().getDecorView());
            // An empty result makes get(0) throw. The catch below logs it and titleBar stays null,
            // so subclasses must null-check it.
            titleBar = (BaseTitleBar) views.get(0);
            if (titleBar != null) {
                titleBar.setTitle(getTitle().toString());
                titleBar.setLeftOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The back area closes the screen through ActivityStack, the same path as
                        // onBackPressed.
                        ActivityStack.getInstance().finishActivity(BaseActivity.this);
                    }

                });
            }
        } catch (Exception e) {
            LogUtil.logError(BaseTitleBar.class.getName(), e.getMessage());
        }
    }

    private void initBase() {
        // The StatusBarUtil calls run only when the intent does not carry this extra as true.
        if (! getIntent().getBooleanExtra(CacheKey.IS_STATUS_TRANSLUCENT.name(), false)){
            StatusBarUtil.setLightMode(this);
            StatusBarUtil.setTransparent(this);
        }
        ButterKnife.bind(this);
        // Registration lets ActivityStack.finishActivity close this screen later from the title
        // bar or the back key.
        ActivityStack.getInstance().addActivity(this);
        className = getClass().getSimpleName();
        LogUtil.logInfo("当前类名----> " + className);
        app = (App) getApplicationContext();
        // Bound to the main looper, so runnables posted from any thread run on the UI thread.
        handler = new Handler(Looper.getMainLooper());

        // init gesture detect
        initGestureDetector();

        initAudioPlayer();
    }

    protected void initAudioPlayer(){
        // The floating bar is anchored with Gravity.BOTTOM and then moved to offset 0,0.
        audioController = FloatActionBar.create().setup(this, 0, Gravity.BOTTOM).moveTo(0, 0, true);
    }

    /**
     * init gesture detect
     */
    private void initGestureDetector() {
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

                // Either event can be null. Those flings go to the default listener, which does
                // not consume them.
                if (e1 == null || e2 == null) {
                    return super.onFling(e1, e2, velocityX, velocityY);
                }
                try {
                    // Called for every fling with both events, before any direction check, so
                    // subclasses see horizontal flings too.
                    onSwipe(e1, e2, velocityX, velocityY);
                    float x1 = e1.getX();
                    float x2 = e2.getX();
                    float y1 = e1.getY();
                    float y2 = e2.getY();
                    float xDistance = Math.abs(x1 - x2);
                    float yDistance = Math.abs(y1 - y2);
                    // vertical swipe bigger than horizontal swipe
                    if (yDistance > xDistance) {
                        if (y1 > y2) { // up swipe
                            if (canSwipe()
                                    && audioController != null) {
                                audioController.hideBar();
                            }
                        } else if (y2 > y1) { // down swipe
                            // Slow downward flings are ignored. With velocityY 2500 the method
                            // returns false without showing the bar.
                            if (Math.abs(velocityY) < 4000.0F) {
                                return false;
                            }
                            // The bar is shown only when the player has a non-empty playlist.
                            if (canSwipe()
                                    && audioController != null
                                    && AudioPlayer.getInstance().getPlaylist() != null
                                    && AudioPlayer.getInstance().getPlaylist().size() > 0) {
                                audioController.showIfNotClosed();
                            }
                        }
                        // Vertical flings are never reported as consumed. Horizontal ones fall
                        // through to the default result.
                        return false;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                return super.onFling(e1, e2, velocityX, velocityY);
            }
        });
    }

    /**
     * swipe info
     * @param e1 swipe1 event
     * @param e2 swipe2 event
     * @param velocityX x speed
     * @param velocityY y speed
     */
    protected void onSwipe(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY){

    }

    /**
     * whether activity can swipe
     * @return true: yes. false: no
     */
    public boolean canSwipe(){
        // Subclasses override this to stop flings from hiding or showing the audio bar.
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        try {
            // The detector sees the event before normal dispatch but does not consume it. If
            // either call throws, the event is reported as handled.
            gestureDetector.onTouchEvent(e);
            return super.dispatchTouchEvent(e);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return true;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        setEnabled(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This pairs with MobclickAgent.onPause so the analytics agent can track each visible
        // session.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        if (enabled) {
        }
    }

    @Override
    public void onBackPressed() {
        // Closing through ActivityStack instead of the default back handling keeps the stack's
        // record in step with the screen.
        ActivityStack.getInstance().finishActivity(this);
    }

    @Override
    public void finish() {
        // The floating bar is detached from the window before the activity finishes.
        audioController.removeFromWindow();
        super.finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    protected void onDestroy() {
        // The null check skips unbinding when bindAudioService never ran.
        if (audioServiceConnection != null)
            unbindService(audioServiceConnection);
        audioController.release();
        clearFragments();
        LogUtil.logInfo("Activity 销毁----> " + className);
        super.onDestroy();
    }

    /**
     * 添加fragment
     *
     * @param fragment
     */
    public void addFragment(BaseFragment fragment) {
        // Duplicates are kept: adding the same fragment twice lists it twice.
        if (fragments == null) {
            fragments = new ArrayList<BaseFragment>();
        }
        fragments.add(fragment);
    }

    /**
     * 获取fragments
     *
     * @return
     */
    public List<BaseFragment> getFragments() {
        // Returns null if no fragment was added or the list was cleared.
        return this.fragments;
    }


    public void openActivity(Class clazz) {
        Intent intent = createIntent();
        intent.setClass(this, clazz);
        startActivity(intent);
    }


    private Intent createIntent() {
        Intent i = new Intent();
        // Each intent built here carries FLAG_ACTIVITY_NO_USER_ACTION, which suppresses
        // onUserLeaveHint on the current screen when the next one starts.
        i.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        return i;
    }


    public void openActivityWithExtras(Class clazz, Bundle extras) {
        Intent intent = createIntent();
        intent.setClass(this, clazz);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    public void openActivityNewTask(Class clazz, Bundle extras) {
        Intent intent = createIntent();
        intent.setClass(this, clazz);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // setFlags replaces every flag, so this intent carries only FLAG_ACTIVITY_NEW_TASK and not
        // the flag from createIntent.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public void showMessage(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * 跳转到桌面GO HOME;
     */
    public void goHome() {
        // Sends the user to the launcher. This activity is not finished and stays in the back
        // stack.
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_HOME);
        startActivity(i);
    }
    public void showFragment(BaseFragment fragment) {
        if (fragment == null) {
            return;
        }
        // Every tracked fragment is hidden first. If the given fragment is not added, nothing ends
        // up shown.
        hideFragments();
        if (fragment.isAdded()) {
            // commitAllowingStateLoss lets this run after the state is saved, but the change may
            // then be lost on restore.
            getSupportFragmentManager().beginTransaction().show(fragment).commitAllowingStateLoss();
        }
    }
    private void hideFragments() {
        if (fragments == null) {
            return;
        }
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment.isAdded()) {
                    // Each hide is committed as its own transaction.
                    getSupportFragmentManager().beginTransaction().hide(fragment).commitAllowingStateLoss();
                }
            }
        }
    }

    public void  clearFragments(){
        if(fragments!=null){
            fragments.clear();
            // Setting the field to null makes the next addFragment start a new list.
            fragments=null;
        }
    }
}
