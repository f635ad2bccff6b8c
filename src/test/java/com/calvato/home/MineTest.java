/*
 * Tests the Me tab and profile editing against the test server. me(userId) opens the home for a
 * user, switches to Me and waits for the name; edit opens EditInfoActivity from the header. After
 * each change through the screen, the tests poll until the server's user object, the saved
 * preferences or the Study tab shows the new value. popup returns the latest PopupWindow, through
 * which the sex menu, the grade wheel and the photo-source menu are driven. The avatar test feeds
 * the permission answer, the gallery pick and the crop result by hand through ShadowActivity.
 */
package com.calvato.home;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.calvato.R;
import com.calvato.common.util.CacheKey;
import com.calvato.common.util.PrefsUtil;
import com.calvato.ui.coupon.CouponListActivity;
import com.calvato.ui.course.MyCourseActivity;
import com.calvato.ui.course.code.CodeListActivity;
import com.calvato.ui.login.WelcomeActivity;
import com.calvato.ui.main.MainActivity;
import com.calvato.ui.main.mine.EditInfoActivity;
import com.calvato.ui.main.mine.SettingActivity;
import com.calvato.ui.main.vip.VipActivity;
import com.calvato.ui.order.MyOrderActivity;
import com.calvato.util.AvatarUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 我的页：资料与入口、编辑资料（昵称、性别、年级、头像）、设置里的退出登录
 */
public class MineTest extends HomeTest {

    @Test
    public void meTabShowsTheProfileAndOpensEachEntry() throws Exception {
        MainActivity main = me("10001");
        // For user 10001, the grade label, the coupon count and the cached USER_INFO with name 小明
        // are checked before the entries.
        assertEquals("小学六年级", text(main, R.id.tv_mine_level));
        assertEquals("2张", text(main, R.id.tv_mine_coupon_count));
        assertTrue(((String) PrefsUtil.get(main, CacheKey.USER_INFO.name(), "")).contains("\"name\":\"小明\""));

        // Each pair is a tappable view and the activity it must start.
        Object[][] entries = {
                {R.id.ll_vip, VipActivity.class},
                {R.id.tv_mine_coupon, CouponListActivity.class},
                {R.id.tv_mine_magic_coin, CodeListActivity.class},
                {R.id.tv_mine_setting, SettingActivity.class},
                {R.id.tv_mine_my_course, MyCourseActivity.class},
                {R.id.tv_mine_my_order, MyOrderActivity.class},
                {R.id.v_top_bg, EditInfoActivity.class}};
        for (Object[] entry : entries) {
            click(main.findViewById((Integer) entry[0]));
            // started() removes each intent, so a start left from one tap cannot satisfy the next.
            assertEquals(((Class<?>) entry[1]).getName(), started().getComponent().getClassName());
        }
    }

    @Test
    public void aVisitorSeesBlanksAndEntriesAskForLogin() throws Exception {
        final MainActivity main = visitor();
        click(main.findViewById(R.id.about_me));
        // A visitor has no profile, so the name and coupon fields stay empty.
        assertEquals("", text(main, R.id.tv_mine_name));
        assertEquals("", text(main, R.id.tv_mine_coupon_count));
        click(main.findViewById(R.id.tv_mine_setting));
        assertEquals(WelcomeActivity.class.getName(), started().getComponent().getClassName());
        click(main.findViewById(R.id.tv_mine_magic_coin));
        // Settings redirect a visitor to login, while the code list opens without login.
        assertEquals(CodeListActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void editProfileSavesNameSexAndGradeThroughTheServer() throws Exception {
        final MainActivity main = me("10001");
        final EditInfoActivity edit = edit(main);
        assertEquals("138****0001", text(edit, R.id.tv_edit_info_phone));
        assertEquals("小明", text(edit, R.id.tv_edit_info_name));
        assertEquals("男", text(edit, R.id.tv_edit_info_sex));
        assertEquals("小学六年级", text(edit, R.id.tv_edit_info_grade));
        // The assertions below reread this same object after each edit, so they rely on the server
        // updating it in place.
        final JsonObject user = server.state().user("10001");

        // nickname: an unchanged name is refused; a new one is saved and the Study tab follows
        click(edit.findViewById(R.id.tv_edit_info2));
        // Submitting the opened name editor without typing counts as unchanged: only a toast
        // appears.
        click(edit.findViewById(R.id.tool_right_lay));
        assertEquals("请输入修改后的昵称", toast());
        ((EditText) edit.findViewById(R.id.et_edit_info_edit_name)).setText("小刚");
        click(edit.findViewById(R.id.tool_right_lay));
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "小刚".equals(text(main, R.id.tv_rank));
            }
        });
        // The new name must reach the Study tab's rank label, the server and the profile row; then
        // the editor row hides and a success toast shows.
        assertEquals("小刚", user.get("name").getAsString());
        assertEquals("小刚", text(edit, R.id.tv_edit_info_name));
        assertEquals(View.GONE, edit.findViewById(R.id.ll_edit_info_edit_name).getVisibility());
        assertEquals("修改成功", toast());

        // sex from the menu
        click(edit.findViewById(R.id.tv_edit_info3));
        ListView menu = (ListView) popup().getContentView().findViewById(R.id.lv_select_list);
        // Item 1 of the sex menu is 女, stored on the server as sex 2.
        menu.performItemClick(null, 1, 1);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "女".equals(text(edit, R.id.tv_edit_info_sex));
            }
        });
        assertEquals(2, user.get("sex").getAsInt());

        // grade: one step down the wheel, from 小学六年级 (code "03") to 初一 (code "04")
        click(edit.findViewById(R.id.tv_edit_info4));
        View wheel = popup().getContentView().findViewById(R.id.wv_pop_select_grade);
        // The wheel is measured and laid out by hand at 320 px wide so it has a height; one fifth
        // of that height is taken as one item row.
        wheel.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        wheel.layout(0, 0, 320, wheel.getMeasuredHeight());
        float step = wheel.getHeight() / 5f;
        long t = SystemClock.uptimeMillis();
        // The finger goes down on row 3 and is lifted on row 2, one row up; with a height of 200
        // px, step is 40 and y goes from 120 to 80.
        wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 3 * step, 0));
        wheel.onTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 100, 2 * step, 0));
        wheel.onTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 100, 2 * step, 0));
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "04".equals(PrefsUtil.get(main, CacheKey.GRADE.name(), ""));
            }
        });
        // The grade change must reach GRADE in the preferences, the server and the label.
        assertEquals("04", user.get("grade").getAsString());
        assertEquals("初一", text(edit, R.id.tv_edit_info_grade));
    }

    @Test
    public void aProfileWithoutAGradeOpensWithNoGradeLabel() throws Exception {
        MainActivity main = me("10002");
        // User 10002 has no grade, so the label is blank on the Me tab and in the editor, while
        // name and sex still load.
        assertEquals("", text(main, R.id.tv_mine_level));
        EditInfoActivity edit = edit(main);
        assertEquals("小红", text(edit, R.id.tv_edit_info_name));
        assertEquals("女", text(edit, R.id.tv_edit_info_sex));
        assertEquals("", text(edit, R.id.tv_edit_info_grade));
    }

    @Test
    public void anAvatarFromTheGalleryIsCroppedUploadedAndShown() throws Exception {
        final MainActivity main = me("10001");
        EditInfoActivity edit = edit(main);
        ShadowActivity screen = shadowOf(edit);

        // without camera and storage permissions, a refusal falls back to the gallery
        click(edit.findViewById(R.id.iv_edit_info_avator));
        // The first tap asks for permissions with request code 1; a denial makes the screen start
        // ACTION_PICK.
        assertEquals(1, screen.getLastRequestedPermission().requestCode);
        edit.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(Intent.ACTION_PICK, screen.getNextStartedActivityForResult().intent.getAction());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(edit.findViewById(R.id.iv_edit_info_avator));
        ((ListView) popup().getContentView().findViewById(R.id.lv_select_list)).performItemClick(null, 1, 1);
        // With both permissions granted, a tap shows the source menu; item 1 starts the gallery
        // pick with request code 0.
        ShadowActivity.IntentForResult pick = screen.getNextStartedActivityForResult();
        assertEquals(0, pick.requestCode);
        // A temporary file holding the test picture is returned as the picked image's Uri.
        File picked = File.createTempFile("picked", ".png");
        byte[] picture = Files.readAllBytes(new File("stubs/data/img/home_card_word.png").toPath());
        Files.write(picked.toPath(), picture);
        screen.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        // the crop app writes its result into the file it was given
        ShadowActivity.IntentForResult crop = screen.getNextStartedActivityForResult();
        // The crop uses request code 2; the picture is written into AvatarUtils.cropFile before
        // RESULT_OK is reported, and the upload takes it from there.
        assertEquals(2, crop.requestCode);
        Files.write(AvatarUtils.cropFile.toPath(), picture);
        screen.receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        final JsonObject user = server.state().user("10001");
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.showedToast("头像上传成功");
            }
        });
        // The stored address must point into the server's upload area, and the bytes served there
        // must equal the picture byte for byte.
        assertTrue(user.get("userImage").getAsString().startsWith(server.url() + "/img/upload-"));
        InputStream served = new URL(user.get("userImage").getAsString()).openStream();
        try {
            assertArrayEquals(picture, readAll(served));
        } finally {
            served.close();
        }
        // the Study tab's avatar follows (the picture is a solid #42A5F5)
        final ImageView head = (ImageView) main.findViewById(R.id.civ_user_head);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The mask keeps the top five bits of red and blue and the top six of green, so
                // small rounding in the decoded colour still matches.
                return (picture(head) & 0xF8FCF8) == (0x42A5F5 & 0xF8FCF8);
            }
        });
    }

    @Test
    public void logoutClearsTheLoginAndReturnsToTheLoginScreen() throws Exception {
        MainActivity main = me("10001");
        click(main.findViewById(R.id.tv_mine_setting));
        Activity settings = next();
        // The cancel item logs out: IS_LOGIN becomes false, USER_ID becomes empty and the settings
        // screen finishes.
        click(settings.findViewById(R.id.tv_mine_setting_cancel));
        assertEquals(false, PrefsUtil.get(main, CacheKey.IS_LOGIN.name(), false));
        assertEquals("", PrefsUtil.get(main, CacheKey.USER_ID.name(), ""));
        assertTrue(settings.isFinishing());
        Activity login = next();
        assertEquals(WelcomeActivity.class, login.getClass());
        // The next screen is the login screen with its code and login buttons.
        assertTrue(texts(login).containsAll(Arrays.asList("获取验证码", "登录")));
    }

    /** 登录后进入首页，打开"我的"，等资料到 */
    private MainActivity me(String userId) throws Exception {
        final MainActivity main = home(userId);
        click(main.findViewById(R.id.about_me));
        // The profile arrives after the tab is shown, so the test waits for a non-empty name.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(main, R.id.tv_mine_name).length() > 0;
            }
        });
        return main;
    }

    private EditInfoActivity edit(MainActivity main) throws Exception {
        // Tapping the header background opens the editor, the next screen started.
        click(main.findViewById(R.id.v_top_bg));
        return (EditInfoActivity) next();
    }

    private static PopupWindow popup() {
        // Returns the most recent PopupWindow the application has shown.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}
