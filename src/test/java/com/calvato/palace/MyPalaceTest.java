/*
 * Robolectric tests that drive one palace or question-bank screen the way a user would and then
 * check two things: the rows on screen and the JSON the test server stored for the user. Each test
 * reaches the screen through openPalace, acts through taps, typed text, drags, permission answers
 * and camera, gallery and crop results, and then waits until the server copy and the visible
 * column agree. The helpers at the end wrap the repeated tap sequences. menu and menuItem read the
 * application's latest popup window, so they must be called right after the tap that opened that
 * menu.
 */
package com.calvato.palace;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.calvato.R;
import com.calvato.ui.memorypalace.LookBigPicActivity;
import com.calvato.ui.memorypalace.MyPalaceActivity;
import com.calvato.util.AvatarUtils;
import com.calvato.widget.CustomAlertDialog;
import com.calvato.widget.MyPalaceEditDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 一个宫殿（题库）：改名，空间点的添加、修改、删除、拖动排序，空间点的图片，分享成图片
 */
public class MyPalaceTest extends PalaceSteps {

    /**
     * Walks one own palace through add, rename, delete and reorder. After each change it waits
     * first for the stored spaces of "p1" and then for the list titles, so each step starts from a
     * settled screen.
     */
    @Test
    public void spacesAreAddedEditedDeletedAndMovedOnTheServer() throws Exception {
        // Tab 0, tile 1 is an own palace whose three spaces can be edited, as the checks below
        // show.
        MyPalaceActivity palace = openPalace(0, 1);
        assertEquals("我的宫殿", text(palace, R.id.title_bar_tv));
        assertEquals("我的教室", text(palace, R.id.et_my_palace_name));
        RecyclerView list = (RecyclerView) palace.findViewById(R.id.rv_my_palace_list);
        waitForColumn(list, R.id.list_my_palace_item_title, "讲台", "黑板", "窗户");
        // a "请输入内容" row shows while the input is open; the server's space takes its place
        add(palace, "书架");
        waitForSpaces("p1", "讲台", "黑板", "窗户", "书架");
        waitForColumn(list, R.id.list_my_palace_item_title, "讲台", "黑板", "窗户", "书架");

        // Row 1 holds "黑板", and the dialog's input opens already filled with the row's name.
        EditText input = edit(palace, list, 1);
        assertEquals("黑板", input.getText().toString());
        input.setText("白板");
        click(shown(palace, MyPalaceEditDialog.class).getView().findViewById(R.id.my_palace_edit_confirm));
        waitForSpaces("p1", "讲台", "白板", "窗户", "书架");
        waitForColumn(list, R.id.list_my_palace_item_title, "讲台", "白板", "窗户", "书架");

        // Row 2 is now "窗户". A delete needs two taps: the delete button in the edit dialog, then
        // the confirm button in the alert that follows.
        edit(palace, list, 2);
        click(shown(palace, MyPalaceEditDialog.class).getView().findViewById(R.id.my_palace_edit_delete));
        click(shown(palace, CustomAlertDialog.class).getView().findViewById(R.id.dialog_custom_alert_confirm));
        waitForSpaces("p1", "讲台", "白板", "书架");
        waitForColumn(list, R.id.list_my_palace_item_title, "讲台", "白板", "书架");

        // a tap on the handle only tells how; dragging it moves the row
        click(list.getChildAt(0).findViewById(R.id.iv_my_palace_item_move));
        assertEquals("长按可以调整顺序呀", toast());
        // The long press on row 0's handle starts the drag, and the row is dropped at position 2,
        // so "讲台" moves from first to last: 白板, 书架, 讲台.
        drag(list, 0, 2, R.id.iv_my_palace_item_move);
        waitForSpaces("p1", "白板", "书架", "讲台");
        waitForColumn(list, R.id.list_my_palace_item_title, "白板", "书架", "讲台");

        // rebuilt from its saved state, the screen drops the input that lost its callback
        edit(palace, list, 0);
        // The edit dialog is left open on purpose, so the rebuilt screen can be checked for
        // whether it still shows it.
        MyPalaceActivity rebuilt = (MyPalaceActivity) recreate(palace);
        answered();
        assertNull(find(rebuilt, MyPalaceEditDialog.class));
    }

    /**
     * Renames a bank from its name field, then opens the built-in palace and checks that nothing
     * in it can be changed.
     */
    @Test
    public void palacesAndBanksAreRenamedAndTheBuiltInOnesStayReadOnly() throws Exception {
        // Tab 1 is the bank tab, and tile 2 is the third bank. Banks hide the practice row that
        // palaces show.
        MyPalaceActivity bank = openPalace(1, 2);
        assertEquals("我的题库", text(bank, R.id.title_bar_tv));
        assertEquals(View.GONE, bank.findViewById(R.id.ll_my_palace_practice).getVisibility());
        EditText name = (EditText) bank.findViewById(R.id.et_my_palace_name);
        name.setText("水果和蔬菜");
        // Sending the IME action from the field saves the name; no button is tapped.
        name.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitForStored("questions", "十二生肖", "八大行星", "水果和蔬菜");
        // The home grid set by the earlier openPalace is reused, and it must show the new name as
        // well.
        waitForColumn(grid(home, 1), R.id.tv_mp_main_item_title, "十二生肖", "八大行星", "水果和蔬菜");

        // a built-in palace: a tip, no name field, no adding, no handles, a tap edits nothing
        MyPalaceActivity builtIn = openPalace(0, 0);
        RecyclerView list = (RecyclerView) builtIn.findViewById(R.id.rv_my_palace_list);
        assertEquals(8, list.getAdapter().getItemCount());
        assertTrue(texts(builtIn).contains("这是系统自带的示例，不能修改哦"));
        assertEquals(View.INVISIBLE, builtIn.findViewById(R.id.et_my_palace_name).getVisibility());
        assertEquals(View.GONE, builtIn.findViewById(R.id.ll_my_palace_add).getVisibility());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.iv_my_palace_item_move).getVisibility());
        // The wait matches the 500 ms that edit allows before it looks for the dialog, so a null
        // here does not just mean the check ran too early.
        click(list.getChildAt(0));
        pass(500);
        assertEquals(null, find(builtIn, MyPalaceEditDialog.class));
        assertEquals(View.VISIBLE, builtIn.findViewById(R.id.ll_my_palace_practice).getVisibility());
    }

    /**
     * Covers the whole image menu for a space: taking a photo, picking from the gallery, viewing
     * large, deleting, and a delete that is cut short by recreation.
     */
    @Test
    public void spaceImagesComeFromCameraOrGalleryAndAreViewedReplacedAndDeleted() throws Exception {
        MyPalaceActivity palace = openPalace(0, 1);
        final RecyclerView list = (RecyclerView) palace.findViewById(R.id.rv_my_palace_list);
        ShadowActivity screen = shadowOf(palace);
        // The same bytes serve as the camera shot, the gallery file and the crop output, so every
        // upload should show this picture.
        byte[] picture = Files.readAllBytes(new File("stubs/data/img/home_card_word.png").toPath());
        // This is the picture's top-left pixel. The icon's pixel is masked with the same value
        // later, so only the bits the mask keeps are compared.
        final int colour = BitmapFactory.decodeByteArray(picture, 0, picture.length).getPixel(0, 0) & 0xF8FCF8;
        // no picture yet: the camera and storage are asked for, then the photo menu opens
        layout(list);
        // Row 1 has no picture yet, so the tap first asks for permissions; the request uses code
        // 1.
        click(list.getChildAt(1).findViewById(R.id.iv_my_palace_item_icon));
        assertEquals(1, answerPermissions(palace, true));
        assertEquals(Arrays.asList("拍照", "相册"), menu());
        // Item 0 ("拍照") starts the camera with request code 1. Its result comes back with no data,
        // and the crop step with code 2 follows.
        menuItem(0);
        ShadowActivity.IntentForResult camera = screen.getNextStartedActivityForResult();
        assertEquals(1, camera.requestCode);
        screen.receiveResult(camera.intent, Activity.RESULT_OK, null);
        crop(screen, picture);
        // stored, and the row shows the new picture
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait ends only when the server has an imageUrl for space 1 and the row's
                // icon also shows the picture's colour.
                return space(1).has("imageUrl")
                        && (picture((ImageView) list.getChildAt(1).findViewById(R.id.iv_my_palace_item_icon)) & 0xF8FCF8) == colour;
            }
        });
        // the row shows the upload at once; the reload that gives it its stored picture follows
        answered();

        // a picture: replace it from the gallery; the row shows the new one
        final String before = space(0).get("imageUrl").getAsString();
        click(list.getChildAt(0).findViewById(R.id.iv_my_palace_item_icon));
        assertEquals(Arrays.asList("查看大图", "拍照", "相册", "删除"), menu());
        // Item 2 ("相册") starts the gallery with request code 0. The reply carries a file Uri that
        // points to a temporary copy of the same picture.
        menuItem(2);
        ShadowActivity.IntentForResult gallery = screen.getNextStartedActivityForResult();
        assertEquals(0, gallery.requestCode);
        File picked = File.createTempFile("picked", ".png");
        Files.write(picked.toPath(), picture);
        screen.receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        crop(screen, picture);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A changed URL shows that the replacement reached the server, and not just the
                // screen.
                return !space(0).get("imageUrl").getAsString().equals(before)
                        && (picture((ImageView) list.getChildAt(0).findViewById(R.id.iv_my_palace_item_icon)) & 0xF8FCF8) == colour;
            }
        });
        answered();

        // view one large, among all the pictures
        click(list.getChildAt(1).findViewById(R.id.iv_my_palace_item_icon));
        menuItem(0);
        LookBigPicActivity big = (LookBigPicActivity) next();
        assertEquals("2/2", text(big, R.id.tv_indication));
        assertEquals(2, ((ViewPager) big.findViewById(R.id.vp_pic)).getAdapter().getCount());

        click(list.getChildAt(0).findViewById(R.id.iv_my_palace_item_icon));
        // In the four-item menu, item 3 is "删除", and it asks for confirmation first.
        menuItem(3);
        CustomAlertDialog confirm = shown(palace, CustomAlertDialog.class);
        assertEquals("确认删除图片吗", text(confirm.getView().findViewById(R.id.dialog_custom_alert_content)));
        click(confirm.getView().findViewById(R.id.dialog_custom_alert_confirm));
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !space(0).has("imageUrl");
            }
        });

        // rebuilt from its saved state, the screen drops the question that lost its answer
        answered();
        // A second delete is started, but the screen is rebuilt before it is confirmed. The alert
        // must be gone, and space 1 must keep its picture on the server.
        click(list.getChildAt(1).findViewById(R.id.iv_my_palace_item_icon));
        menuItem(3);
        shown(palace, CustomAlertDialog.class);
        MyPalaceActivity rebuilt = (MyPalaceActivity) recreate(palace);
        answered();
        assertNull(find(rebuilt, CustomAlertDialog.class));
        assertTrue(space(1).has("imageUrl"));
    }

    /**
     * Sharing or practising a palace with no spaces only shows a toast. Sharing needs storage
     * permission, and the saved picture grows as spaces are added.
     */
    @Test
    public void thePalaceIsSharedAsAPictureOnceStorageIsAllowedAndNeedsASpace() throws Exception {
        // palaceHome runs before the server edit, so the home screen is set and openPalace reuses
        // it instead of opening another one.
        palaceHome();
        // JsonObject.add replaces the stored spaces of "p2" with an empty array.
        stored("palaces", "p2").add("spaces", new JsonArray());
        MyPalaceActivity empty = openPalace(0, 2);
        click(empty.findViewById(R.id.tool_right_txt));
        assertEquals("分享失败，至少添加1个空间点", toast());
        click(empty.findViewById(R.id.iv_my_palace_practice));
        assertEquals("练习失败，至少添加1个空间点", toast());

        MyPalaceActivity palace = openPalace(0, 1);
        RecyclerView targets = share(palace);
        // There are four share targets: QQ, WeChat, moments and save, in the order checked below.
        assertEquals(4, targets.getChildCount());
        click(targets.getChildAt(0));
        // When permission is denied, the request code is 6, a toast asks for the permissions, and
        // no platform is offered the picture.
        assertEquals(6, answerPermissions(palace, false));
        assertEquals("为保证功能完整，请允许相关权限", toast());
        // allowed: QQ, WeChat and moments are offered the picture (no such app here, so it goes no further)
        ShareAction.lastPlatform = null;
        click(targets.getChildAt(0));
        // After the grant, the same tap goes on to QQ. The later taps do not answer any new
        // permission request.
        answerPermissions(palace, true);
        assertEquals(SHARE_MEDIA.QQ, ShareAction.lastPlatform);
        click(targets.getChildAt(1));
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.lastPlatform);
        click(targets.getChildAt(2));
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, ShareAction.lastPlatform);
        // or saved: a picture of the name and every space; one more space makes it taller
        click(targets.getChildAt(3));
        assertEquals("保存成功", toast());
        File saved = new File(Environment.getExternalStorageDirectory(), "com.calvato/Screenshoots/my_palace_share_pic.png");
        int height = BitmapFactory.decodeFile(saved.getPath()).getHeight();
        add(palace, "书架");
        waitForColumn((RecyclerView) palace.findViewById(R.id.rv_my_palace_list), R.id.list_my_palace_item_title,
                "讲台", "黑板", "窗户", "书架");
        pass(0);
        click(share(palace).getChildAt(3));
        // The saved file is overwritten, and the extra space makes its height greater than before.
        assertTrue(BitmapFactory.decodeFile(saved.getPath()).getHeight() > height);
    }

    /** 点添加空间点，在输入框里写上 text 并确定 */
    static void add(MyPalaceActivity palace, String text) {
        click(palace.findViewById(R.id.iv_my_palace_add));
        RecyclerView list = (RecyclerView) palace.findViewById(R.id.rv_my_palace_list);
        List<String> rows = column(list, R.id.list_my_palace_item_title);
        // The placeholder row is already the last title before the dialog is looked for.
        assertEquals("请输入内容", rows.get(rows.size() - 1));
        // The dialog is only searched for 200 ms after the tap.
        pass(200);
        MyPalaceEditDialog input = shown(palace, MyPalaceEditDialog.class);
        ((EditText) input.getView().findViewById(R.id.my_palace_edit_input)).setText(text);
        click(input.getView().findViewById(R.id.my_palace_edit_confirm));
    }

    /** 点第 row 行，返回打开的输入框 */
    static EditText edit(MyPalaceActivity palace, RecyclerView list, int row) {
        // The list is laid out so that getChildAt(row) matches the row on screen. The dialog is
        // looked for 500 ms after the tap.
        layout(list);
        click(list.getChildAt(row));
        pass(500);
        return (EditText) shown(palace, MyPalaceEditDialog.class).getView().findViewById(R.id.my_palace_edit_input);
    }

    /** 点分享，返回弹出的分享方式 */
    static RecyclerView share(MyPalaceActivity palace) {
        // The share targets are inside the application's latest popup window. They are laid out so
        // their children exist before the caller taps them.
        click(palace.findViewById(R.id.tool_right_txt));
        RecyclerView targets = (RecyclerView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.rv_list);
        layout(targets);
        return targets;
    }

    /** 弹出的选择菜单里的各项 */
    static List<String> menu() {
        ListView menu = menuList();
        List<String> items = new ArrayList<>();
        // The items are read from the adapter, not from child views, so they don't depend on
        // layout.
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            items.add((String) menu.getAdapter().getItem(i));
        }
        return items;
    }

    static void menuItem(int which) {
        // The click passes no view, and which serves as both the position and the id. idle then
        // runs the work the click posts.
        menuList().performItemClick(null, which, which);
        idle();
    }

    private static ListView menuList() {
        return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.lv_select_list);
    }

    /** 裁剪应用把结果写进给它的文件 */
    static void crop(ShadowActivity screen, byte[] picture) throws Exception {
        // The next activity started for a result must be the crop with request code 2. The picture
        // is written into AvatarUtils.cropFile, as the crop app would write it, and an empty OK
        // result is returned.
        ShadowActivity.IntentForResult crop = screen.getNextStartedActivityForResult();
        assertEquals(2, crop.requestCode);
        Files.write(AvatarUtils.cropFile.toPath(), picture);
        screen.receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
    }

    /** 服务端 p1 的第 index 个空间点 */
    JsonObject space(int index) {
        // Reads space index of "p1" from the current server state. If p1 or that index is missing,
        // it throws instead of returning null.
        return stored("palaces", "p1").getAsJsonArray("spaces").get(index).getAsJsonObject();
    }

    void waitForSpaces(final String id, String... names) throws Exception {
        final List<String> expected = Arrays.asList(names);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The stored spaces are read again on every check, and their names must match the
                // expected ones in order.
                List<String> stored = new ArrayList<>();
                for (int i = 0; i < stored("palaces", id).getAsJsonArray("spaces").size(); i++) {
                    stored.add(stored("palaces", id).getAsJsonArray("spaces").get(i).getAsJsonObject().get("name").getAsString());
                }
                return stored.equals(expected);
            }
        });
    }
}
