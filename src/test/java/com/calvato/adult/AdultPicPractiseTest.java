/*
 * Drives the picture-practice screen, reached from the first lesson's edit icon and the picture
 * choice in practice(). Pictures arrive either from the camera, whose output Uri is served a JPEG
 * stream, or from the gallery, answered with a PNG file that file() writes under the app's
 * external files directory. Each arrival is awaited through uploaded(), which compares the grid's
 * item count with the pictures plus one add tile, capped at six. The first test submits two
 * pictures, checks the server stored them as server image URLs and shares the finish poster; the
 * second refuses permissions, fills all six slots and deletes them back to the empty screen.
 */
package com.calvato.adult;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.calvato.R;
import com.calvato.ui.adultresearch.AdultCourseListActivity;
import com.calvato.ui.adultresearch.AdultPicPracFinishActivity;
import com.calvato.ui.adultresearch.AdultPicPractiseActivity;
import com.calvato.ui.picture.PictureDetailsActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 图片练习：拍照或从相册选图上传，最多六张，提交后的完成海报与分享
 */
public class AdultPicPractiseTest extends AdultTest {

    @Test
    public void picturesFromCameraAndGalleryAreSubmittedAndThePosterIsShared() throws Exception {
        final AdultPicPractiseActivity practice = practice(true);
        View commit = practice.findViewById(R.id.btn_commit);
        // Submitting stays disabled until at least one picture has arrived.
        assertFalse(commit.isEnabled());

        // the camera stores its photo where the app asked for it (here the provider hands it over as a stream)
        click(practice.findViewById(R.id.tv_choose));
        ShadowActivity.IntentForResult camera = choose(practice, 0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera is started with request code 1 and an EXTRA_OUTPUT Uri naming where the photo
        // must go.
        assertEquals(1, camera.requestCode);
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        picture(Color.RED).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // The JPEG bytes are registered for that Uri before the result is delivered, so the app
        // finds the photo when it reads the Uri.
        shadowOf(practice.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(jpeg.toByteArray()));
        shadowOf(practice).receiveResult(camera.intent, Activity.RESULT_OK, null);
        uploaded(practice, 1);
        assertTrue(commit.isEnabled());
        assertEquals(View.GONE, practice.findViewById(R.id.tv_choose).getVisibility());
        // With one picture the grid has two tiles; tile 1 is the add tile and its counter reads 1
        // / 6.
        assertEquals("1 / 6", text(tile(practice, 1), R.id.tv_pic_choose));

        // the add tile opens the menu again; the gallery hands back the picked picture
        gallery(practice, Color.BLUE);
        uploaded(practice, 2);
        assertEquals("2 / 6", text(tile(practice, 2), R.id.tv_pic_choose));

        // a picture opens full size
        click(tile(practice, 0).findViewById(R.id.iv_pic));
        // started() is expected to give the class name of the activity the tap opened.
        assertEquals(PictureDetailsActivity.class.getName(), started());

        throttle();
        click(commit);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return practice.isFinishing();
            }
        });
        // The server keeps the submission under the lesson id 30101 in adult.json; the first
        // imageResults entry holds the two pictures.
        JsonObject lesson = server.state().data("adult.json").getAsJsonObject().getAsJsonObject("classes").getAsJsonObject("30101");
        JsonArray sent = lesson.getAsJsonArray("imageResults").get(0).getAsJsonArray();
        assertEquals(2, sent.size());
        // Each stored entry starts with the server's /img/ path, so the pictures were uploaded
        // rather than sent as local paths.
        assertTrue(sent.get(0).getAsString().startsWith(server.url() + "/img/"));

        AdultPicPracFinishActivity finish = (AdultPicPracFinishActivity) next();
        // The poster lists the course texts, the user name and a completion line in which the
        // practice name is cut short with an ellipsis.
        assertTrue(texts(finish).containsAll(Arrays.asList("教资笔试通关秘笈", "林晓教资魔法记忆", "小明", "刚刚完成了《教资魔法记...》练习")));
        assertNotNull(((android.widget.ImageView) finish.findViewById(R.id.iv_code_share_qrcode)).getDrawable());
        idle();
        // lastPlatform is cleared so a value left from an earlier share cannot satisfy the check.
        ShareAction.lastPlatform = null;
        click(finish.findViewById(R.id.iv_code_share_wechat_circle));
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, ShareAction.lastPlatform);
        click(finish.findViewById(R.id.btn_funny_word_finish));
        assertTrue(finish.isFinishing());
    }

    @Test
    public void atMostSixPicturesAndDeletingOneBringsTheAddTileBack() throws Exception {
        AdultPicPractiseActivity practice = practice(false);
        // camera and storage refused: the gallery opens instead
        click(practice.findViewById(R.id.tv_choose));
        // With nothing granted, tapping choose asks for camera and storage together.
        assertEquals(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Arrays.asList(shadowOf(practice).getLastRequestedPermission().requestedPermissions));
        // Both permissions are refused, and the screen then falls back to the gallery pick intent.
        practice.onRequestPermissionsResult(1, shadowOf(practice).getLastRequestedPermission().requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        ShadowActivity.IntentForResult pick = shadowOf(practice).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(practice).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file(practice, Color.GREEN))));
        uploaded(practice, 1);
        // Once both are granted, the add tile opens the popup menu that gallery() reads.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        for (int i = 2; i <= 6; i++) {
            // Each pass uses a different red, 80 up to 240, so file() writes a separate pick_ file
            // each time.
            gallery(practice, Color.rgb(i * 40, 0, 0));
            uploaded(practice, i);
        }
        RecyclerView grid = (RecyclerView) practice.findViewById(R.id.rv_pic_content);
        assertEquals(6, grid.getAdapter().getItemCount());
        for (int i = 0; i < 6; i++) {
            // At six pictures no tile shows the counter, meaning the add tile is gone.
            assertEquals(View.GONE, tile(practice, i).findViewById(R.id.tv_pic_choose).getVisibility());
        }

        click(tile(practice, 5).findViewById(R.id.iv_del));
        // Deleting the sixth picture keeps six items, since the add tile returns: five pictures
        // plus tile 5 reading 5 / 6.
        assertEquals(6, grid.getAdapter().getItemCount());
        assertEquals("5 / 6", text(tile(practice, 5), R.id.tv_pic_choose));

        // deleting every picture returns to the empty screen
        for (int i = 4; i >= 0; i--) {
            click(tile(practice, i).findViewById(R.id.iv_del));
        }
        // After the last delete the screen is back to its empty state: choose visible, submit
        // disabled.
        assertFalse(practice.findViewById(R.id.btn_commit).isEnabled());
        assertEquals(View.VISIBLE, practice.findViewById(R.id.tv_choose).getVisibility());
    }

    /**
     * 课时列表第一课的编辑图标 → 图片练习，到练习名显示出来为止；granted 时相机与存储权限已给
     */
    private AdultPicPractiseActivity practice(boolean granted) throws Exception {
        AdultCourseListActivity course = course("10001", 0);
        click(lesson(course, 0).findViewById(R.id.iv_edit));
        android.support.v4.app.DialogFragment choose = (android.support.v4.app.DialogFragment)
                course.getSupportFragmentManager().findFragmentByTag("");
        click(choose.getView().findViewById(R.id.tv_pic_reply));
        final AdultPicPractiseActivity practice = (AdultPicPractiseActivity) next();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The lesson title 教育学的研究对象 showing means the practice has loaded its data.
                return texts(practice).contains("教育学的研究对象");
            }
        });
        if (granted) {
            // Granting here means the first tap on choose opens the menu directly instead of
            // asking for permissions.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        throttle();
        return practice;
    }

    /**
     * 在弹出的菜单里选第 which 项（0 拍照，1 相册），返回应用要打开的界面
     */
    private static ShadowActivity.IntentForResult choose(Activity activity, int which) {
        // The menu is the latest popup window; clicking position which of its list picks camera
        // (0) or gallery (1).
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((ListView) menu.findViewById(R.id.lv_select_list)).performItemClick(null, which, which);
        // idle() lets the click run before the started intent is read back.
        idle();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /**
     * 点图片格子末尾的添加格，从相册选一张该颜色的图
     */
    private static void gallery(AdultPicPractiseActivity practice, int color) throws Exception {
        // While there are fewer than six pictures, the last item of the grid is the add tile.
        int last = ((RecyclerView) practice.findViewById(R.id.rv_pic_content)).getAdapter().getItemCount() - 1;
        click(tile(practice, last).findViewById(R.id.tv_pic_choose));
        ShadowActivity.IntentForResult pick = choose(practice, 1);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(practice).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file(practice, color))));
    }

    private void uploaded(final AdultPicPractiseActivity practice, final int count) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView grid = (RecyclerView) practice.findViewById(R.id.rv_pic_content);
                // Worked through: count 1 expects 2 items, count 5 expects 6, count 6 still
                // expects 6, and the tile at count - 1 must show its image.
                return grid.getVisibility() == View.VISIBLE && grid.getAdapter().getItemCount() == Math.min(count + 1, 6)
                        && tile(practice, count - 1).findViewById(R.id.rl_img).getVisibility() == View.VISIBLE;
            }
        });
    }

    private static View tile(AdultPicPractiseActivity practice, int i) {
        return row((RecyclerView) practice.findViewById(R.id.rv_pic_content), i);
    }

    private static File file(Activity activity, int color) throws Exception {
        // The file name carries the colour, so each colour gets its own file.
        File file = new File(activity.getExternalFilesDir(null), "pick_" + color + ".png");
        FileOutputStream out = new FileOutputStream(file);
        picture(color).compress(Bitmap.CompressFormat.PNG, 100, out);
        // Closing the stream before returning means the whole PNG is on disk when the app reads
        // it.
        out.close();
        return file;
    }

    private static Bitmap picture(int color) {
        // An 8 by 8 ARGB bitmap filled with one colour is enough for the screen to load and
        // upload.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }
}
