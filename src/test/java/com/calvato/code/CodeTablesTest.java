/*
 * Drives the code table screens end to end against the test server's state, starting each test
 * from openCodeList or codeList in CodeTest. Each test changes JSON held by server.state() (the
 * served table or user 10001's "codes") before or between UI steps, then uses waitUntil until the
 * screens show the change. The first test breaks and restores the letters table to exercise retry,
 * the second seeds a personal code and reverts it through the confirm dialog, and the third
 * replaces a digit code through the edit screen, including the permission, camera and crop
 * results, and checks what the server stored. Results from child screens are handed back by hand
 * with receiveResult, so finishing must happen before delivery.
 */
package com.calvato.code;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.calvato.R;
import com.calvato.ui.course.code.CodeDetailActivity;
import com.calvato.ui.course.code.CodeEditActivity;
import com.calvato.ui.course.code.CodeListActivity;
import com.calvato.util.AvatarUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 编码表：浏览与重试、查看一个编码并还原默认、换成自己的名字说明和图片
 */
public class CodeTablesTest extends CodeTest {

    @Test
    public void bothTablesShowTheirCodesInTwoOrThreeColumnsAndAFailedLoadIsRetried() throws Exception {
        // Removing "letters" from the served table makes only the character page fail while the
        // digit page still loads; the element is kept so the same data can be put back before the
        // retry.
        final JsonElement letters = table().remove("letters");
        final CodeListActivity list = openCodeList();
        // Waits for both the failure view on page 0 and a laid-out cell on page 1, so the toast
        // and cell checks that follow see both pages settled.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return page(list, 0).findViewById(R.id.v_fail).getVisibility() == View.VISIBLE
                        && grid(list, 1).getChildCount() > 0;
            }
        });
        assertEquals("数据获取失败", ShadowToast.getTextOfLatestToast());
        // Digit cell 0 shows code "00" followed by its name in parentheses, the same format
        // checked for letters later.
        assertEquals("00(望远镜)", text(cell(grid(list, 1), 0), R.id.tv_code_item_value));

        // The table is restored before the retry click, so the request made by the retry can load
        // it.
        table().add("letters", letters);
        click(page(list, 0).findViewById(R.id.btn_fail_retry));
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return page(list, 0).findViewById(R.id.v_fail).getVisibility() == View.GONE;
            }
        });
        assertTrue(texts(list).containsAll(java.util.Arrays.asList("字符编码", "数字编码", "Aa(苹果)", "Bb(香蕉)")));
        // The character page holds 26 codes (Aa to Zz) and the digit page 100 (00 to 99); the last
        // index of each, 25 and 99, is reached through cell, which scrolls and lays out first.
        assertEquals(26, grid(list, 0).getAdapter().getItemCount());
        assertEquals(100, grid(list, 1).getAdapter().getItemCount());
        assertEquals("Zz(斑马)", text(cell(grid(list, 0), 25), R.id.tv_code_item_value));
        assertEquals("99(舅舅)", text(cell(grid(list, 1), 99), R.id.tv_code_item_value));

        // The same toolbar image switches both grids together: the first click gives 3 columns,
        // the second returns to 2.
        View columns = list.findViewById(R.id.tool_right_img);
        click(columns);
        assertEquals(3, ((GridLayoutManager) grid(list, 0).getLayoutManager()).getSpanCount());
        assertEquals(3, ((GridLayoutManager) grid(list, 1).getLayoutManager()).getSpanCount());
        click(columns);
        assertEquals(2, ((GridLayoutManager) grid(list, 0).getLayoutManager()).getSpanCount());
    }

    @Test
    public void aReplacedCodeIsShownAndRestoredToItsDefaultAndTheListFollows() throws Exception {
        // A "codes" entry on user 10001 under key "1001" carries a personal name and description,
        // and the first character cell must then show "Aa(安安)" instead of the default.
        final JsonObject user = server.state().user("10001");
        JsonObject mine = new JsonObject();
        mine.addProperty("name", "安安");
        mine.addProperty("desc", "我的同桌叫安安");
        JsonObject codes = new JsonObject();
        codes.add("1001", mine);
        user.add("codes", codes);
        final CodeListActivity list = codeList();
        assertEquals("Aa(安安)", text(cell(grid(list, 0), 0), R.id.tv_code_item_value));

        click(cell(grid(list, 0), 0));
        final CodeDetailActivity detail = (CodeDetailActivity) next();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(detail, R.id.tv_code_detail_value).equals("安安");
            }
        });
        assertEquals("Aa", text(detail, R.id.title_bar_tv));
        assertEquals("我的同桌叫安安", text(detail, R.id.et_code_value_explain));

        // the prompt asks first; cancelling keeps the code
        click(detail.findViewById(R.id.btn_code_detail_revert_or_cancel));
        // The first revert prompt is cancelled and its text is ignored; the second click opens it
        // again and this time confirms it, returning the prompt text.
        dialog(detail, R.id.dialog_custom_alert_cancel);
        click(detail.findViewById(R.id.btn_code_detail_revert_or_cancel));
        assertEquals("是否还原默认编码？", dialog(detail, R.id.dialog_custom_alert_confirm));
        // Waits on the detail screen and on the list behind it together, showing that the list
        // still open in the background refreshes after the revert without being reopened.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(detail, R.id.tv_code_detail_value).equals("苹果")
                        && text(cell(grid(list, 0), 0), R.id.tv_code_item_value).equals("Aa(苹果)");
            }
        });
        assertEquals("已还原默认编码", ShadowToast.getTextOfLatestToast());
        assertEquals("Aa", text(detail, R.id.title_bar_tv));
        assertEquals("苹果的英文 Apple 以 A 开头", text(detail, R.id.et_code_value_explain));
        // Reverting removes the user's server entry, not just the text shown on screen.
        assertFalse(user.getAsJsonObject("codes").has("1001"));
    }

    @Test
    public void aCodeIsReplacedWithYourOwnNameDescriptionAndPhoto() throws Exception {
        final CodeListActivity list = codeList();
        // Digit cell 7 is code "07", whose default name is 锄头.
        click(cell(grid(list, 1), 7));
        final CodeDetailActivity detail = (CodeDetailActivity) next();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(detail, R.id.tv_code_detail_value).equals("锄头");
            }
        });
        click(detail.findViewById(R.id.btn_code_detail_replace_or_save));
        // The request is captured here so that its intent can later carry the edit screen's result
        // back to the detail screen with receiveResult.
        ShadowActivity.IntentForResult opened = shadowOf(detail).getNextStartedActivityForResult();
        CodeEditActivity edit = (CodeEditActivity) next();
        assertEquals("07", text(edit, R.id.title_bar_tv));
        assertEquals("锄头", text(edit, R.id.et_edit_code_value));
        ((EditText) edit.findViewById(R.id.et_edit_code_value)).setText("七仙女");
        ((EditText) edit.findViewById(R.id.et_edit_code_value_content)).setText("七个仙女");
        // The counters show character counts: "七仙女" has 3 characters and "七个仙女" has 4.
        assertEquals("3", text(edit, R.id.tv_edit_code_value_num));
        assertEquals("4", text(edit, R.id.tv_edit_code_value_content_icon));

        // a photo: the camera and storage are asked for, then the menu opens; the photo is cropped
        ShadowActivity screen = shadowOf(edit);
        // The capture button first requests permissions with request code 1; the test grants
        // camera and storage in the shadow application and calls onRequestPermissionsResult itself
        // with both granted.
        click(edit.findViewById(R.id.iv_code_detail_edit_capture));
        assertEquals(1, screen.getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        edit.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.lv_select_list)).performItemClick(null, 0, 0);
        // After item 0 of the popup list is chosen, the camera is started with request code 1; an
        // OK result for it starts the crop with request code 2.
        ShadowActivity.IntentForResult camera = screen.getNextStartedActivityForResult();
        assertEquals(1, camera.requestCode);
        screen.receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = screen.getNextStartedActivityForResult();
        assertEquals(2, crop.requestCode);
        // Writing a fixture image into AvatarUtils.cropFile before reporting the crop as
        // successful stands in for the crop output; the same bytes are compared with the uploaded
        // image at the end.
        byte[] picture = Files.readAllBytes(new File("stubs/data/img/home_card_word.png").toPath());
        Files.write(AvatarUtils.cropFile.toPath(), picture);
        screen.receiveResult(crop.intent, Activity.RESULT_OK, new Intent());

        // saving asks first; "不保存" keeps the screen and sends nothing
        click(edit.findViewById(R.id.tool_right_btn));
        // The first save prompt is answered with cancel and the edit screen must stay open; the
        // second is confirmed.
        assertEquals("是否保存修改？", dialog(edit, R.id.dialog_custom_alert_cancel));
        assertFalse(edit.isFinishing());
        click(edit.findViewById(R.id.tool_right_btn));
        dialog(edit, R.id.dialog_custom_alert_confirm);
        final JsonObject user = server.state().user("10001");
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(detail, R.id.tv_code_detail_value).equals("七仙女");
            }
        });
        // The edit screen has finished itself; its result code is passed to the detail screen by
        // hand, which then shows the "替换成功" toast and the new description.
        assertTrue(edit.isFinishing());
        shadowOf(detail).receiveResult(opened.intent, shadowOf(edit).getResultCode(), null);
        assertEquals("替换成功", ShadowToast.getTextOfLatestToast());
        assertEquals("七个仙女", text(detail, R.id.et_code_value_explain));
        // The server stores the replacement under key "2007" with the new name and an imageUrl
        // whose content must equal the fixture bytes, so the cropped file was uploaded unchanged.
        JsonObject saved = user.getAsJsonObject("codes").getAsJsonObject("2007");
        assertEquals("七仙女", saved.get("name").getAsString());
        InputStream served = new URL(saved.get("imageUrl").getAsString()).openStream();
        try {
            assertArrayEquals(picture, readAll(served));
        } finally {
            served.close();
        }
        // The list left open behind the detail screen must also pick up the new name for cell 7.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(cell(grid(list, 1), 7), R.id.tv_code_item_value).equals("07(七仙女)");
            }
        });
    }
}
