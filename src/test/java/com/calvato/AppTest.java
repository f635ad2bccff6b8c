package com.calvato;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.calvato.common.net.NetworkManager;
import com.calvato.common.util.CacheKey;
import com.calvato.common.util.ClickThrottle;
import com.calvato.common.util.PrefsUtil;
import com.calvato.server.StubServer;
import com.calvato.service.AudioPlayerService;
import com.calvato.ui.main.MainActivity;
import com.calvato.util.LoginUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zhy.http.okhttp.OkHttpUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as a phone does, against the server stand-in: each test gets a fresh server,
 * and the app is pointed at it through the api.host setting.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {

    protected StubServer server;

    /** The screens this test started, in order. */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // each test is a new process: Robolectric keeps the screens a test left open (subscribed to
        // the static bus), FileProvider keeps the first test's folders in a static cache, and the
        // click throttle the last test's click
        Field lastClick = ClickThrottle.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.set(null, 0L);
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        server = new StubServer();
        server.start();
        System.setProperty("api.host", server.url());
        // Robolectric binds services to nothing: create the audio service and hand its binder
        // to the screens that bind it, as the system does on a phone.
        Application app = RuntimeEnvironment.getApplication();
        AudioPlayerService service = Robolectric.buildService(AudioPlayerService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioPlayerService.class),
                service.onBind(new Intent(app, AudioPlayerService.class)));
    }

    @After
    public void stopServer() throws Exception {
        // the app's HTTP clients and Glide live on across tests: an answer or a picture that came
        // later would run in the next test, before its application is set
        answered();
        destroyFinished();
        answered();
        System.clearProperty("api.host");
        server.stop();
    }

    /** Destroys the screens that finished, as a phone does; Robolectric leaves them, and their timers, running. */
    protected void destroyFinished() {
        for (ActivityController<? extends Activity> screen : screens) {
            if (screen.get().isFinishing() && !screen.get().isDestroyed()) {
                screen.pause().stop().destroy();
            }
        }
    }

    /** Rebuilds the screen from its saved state, as when the system ended the app in the background. */
    protected Activity recreate(Activity activity) {
        return lifecycle(activity).recreate().get();
    }

    /**
     * Starts the screen that the app asked for last and leaves it before the server answers what
     * it asks on start; the answers come while it is stopped, then the user comes back to it.
     */
    protected Activity nextAnsweredWhileAway() throws Exception {
        server.lock.lock();
        Activity screen;
        try {
            screen = next();
            lifecycle(screen).pause().stop();
        } finally {
            server.lock.unlock();
        }
        answered();
        lifecycle(screen).restart().start().resume();
        return screen;
    }

    /** How many of the screen's fragments are of this type. */
    protected static int fragments(FragmentActivity activity, Class<?> type) {
        int count = 0;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            count += type.isInstance(fragment) ? 1 : 0;
        }
        return count;
    }

    /** What moves the screen through its lifecycle, as the system does. */
    protected ActivityController<? extends Activity> lifecycle(Activity activity) {
        for (ActivityController<? extends Activity> screen : screens) {
            if (screen.get() == activity) {
                return screen;
            }
        }
        throw new IllegalArgumentException("not a screen of this test");
    }

    /** Stores what a login stores, for a user that the server stand-in holds, so the next start is logged in. */
    protected void signIn(String userId) {
        Application app = RuntimeEnvironment.getApplication();
        PrefsUtil.put(app, CacheKey.USER_KEY.name(), server.state().newSession(server.state().user(userId)));
        PrefsUtil.put(app, CacheKey.USER_ID.name(), userId);
        PrefsUtil.put(app, CacheKey.IS_LOGIN.name(), true);
    }

    /** Starts the launcher activity that the manifest names. */
    protected Activity launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        return start(main.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name));
    }

    /** Starts the activity that the app asked for last (from a screen or the application). */
    protected Activity next() throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            fail("no activity was started");
        }
        return start(intent);
    }

    @SuppressWarnings("unchecked")
    private Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    /**
     * Runs the main looper until the condition holds (the server answers on other threads). The
     * condition holds the server's lock while it reads the state, so it sees no answer half written.
     */
    protected void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!holds(condition)) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private boolean holds(Callable<Boolean> condition) throws Exception {
        server.lock.lock();
        try {
            return condition.call();
        } finally {
            server.lock.unlock();
        }
    }

    /**
     * Waits until the app's requests and Glide's picture loads in flight have their answers, and
     * runs what those and the screens posted (e.g. ButterKnife enabling clicks again).
     */
    protected void answered() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final Dispatcher api = ((OkHttpClient) field(NetworkManager.getInstance(app), "client")).dispatcher();
        final Dispatcher downloads = OkHttpUtils.getOkHttpClient().dispatcher();
        Object jobs = field(field(Glide.get(app), "engine"), "engineJobFactory");
        final ThreadPoolExecutor disk = (ThreadPoolExecutor) field(jobs, "diskCacheService");
        final ThreadPoolExecutor source = (ThreadPoolExecutor) field(jobs, "sourceService");
        waitUntil(new Callable<Boolean>() {
            private int inFlight() {
                return api.runningCallsCount() + downloads.runningCallsCount() + disk.getActiveCount()
                        + disk.getQueue().size() + source.getActiveCount() + source.getQueue().size();
            }

            @Override
            public Boolean call() {
                boolean none = inFlight() == 0;
                // what an answer runs here may ask again
                idle();
                return none && inFlight() == 0;
            }
        });
    }

    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** Logs the user in, starts the app and waits until the home screen has the start's answers. */
    protected MainActivity home(String userId) throws Exception {
        signIn(userId);
        launch();
        MainActivity main = (MainActivity) next();
        waitUntil(homeLoaded(main));
        return main;
    }

    /**
     * The home screen has the answers to the requests it makes on start: the Study tab's info (it
     * stores the grade as it shows the name), the Study tab's banners (the banner's pages, or the
     * banner hidden when there are none) and, when logged in, the Mine tab's profile (stored as
     * USER_INFO, which the posters show).
     */
    protected static Callable<Boolean> homeLoaded(final MainActivity main) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View banner = main.findViewById(R.id.banner);
                return PrefsUtil.contains(main, CacheKey.GRADE.name())
                        && (banner.getVisibility() == View.GONE
                        || ((ViewPager) banner.findViewById(R.id.bannerViewPager)).getAdapter() != null)
                        && (!LoginUtils.isLogin() || PrefsUtil.contains(main, CacheKey.USER_INFO.name()));
            }
        };
    }

    protected static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    protected static String text(View view, int id) {
        return text(view.findViewById(id));
    }

    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Clicks, then runs what the click posted (e.g. ButterKnife enabling clicks again). */
    protected static void click(View view) {
        view.performClick();
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits out the app's guard against double clicks. */
    protected static void throttle() throws InterruptedException {
        Thread.sleep(800);
    }

    /** The latest toast's text (a toast with its own layout shows it in tv_toast). */
    protected static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast.getView() != null && toast.getView().findViewById(R.id.tv_toast) != null) {
            return text(toast.getView(), R.id.tv_toast);
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** The top-left pixel of the picture Glide shows in the view (past its cross-fade and its squaring wrapper), 0 while none. */
    protected static int picture(ImageView view) {
        Drawable shown = view.getDrawable();
        if (shown instanceof TransitionDrawable) {
            shown = ((TransitionDrawable) shown).getDrawable(1);
        }
        shown = shown == null ? null : shown.getCurrent();
        return shown instanceof GlideBitmapDrawable ? ((GlideBitmapDrawable) shown).getBitmap().getPixel(0, 0) : 0;
    }

    /** The texts that the screen shows, in layout order. */
    protected static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Writes what the screen shows to target/screens/<name>.png. */
    protected static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        return file;
    }

    /** The user's last order on the server. */
    protected JsonObject lastOrder(String userId) {
        JsonArray orders = server.state().user(userId).getAsJsonArray("orders");
        return orders.get(orders.size() - 1).getAsJsonObject();
    }

    /** Waits until the user's last order is prepaid, and gives its prepayId. */
    protected String prepaid(final String userId) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return lastOrder(userId).has("prepayId");
            }
        });
        return lastOrder(userId).get("prepayId").getAsString();
    }

    /** The test's own call: tells the server, as WeChat's server would, that this prepaid order is paid. */
    protected void wechatNotifiesPaid(String prepayId) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(server.url() + "/api/pay/notify").openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        OutputStream out = http.getOutputStream();
        out.write(("{\"prepayId\":\"" + prepayId + "\"}").getBytes(StandardCharsets.UTF_8));
        out.close();
        assertEquals(200, http.getResponseCode());
        http.disconnect();
    }

    protected static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
