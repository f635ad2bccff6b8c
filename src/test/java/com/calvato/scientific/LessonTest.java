/*
 * Follows a lesson past the gallery. From the menu, the lecture and training entries each open the
 * video screen with the lesson name and a server video URL, and a lesson waiting for a
 * subscription opens a subscribe screen whose picture can be saved by a long press. The save path
 * runs twice, first with the storage permission refused and then with it granted, and
 * Robolectric's dialog and permission shadows take the place of the system prompts.
 */
package com.calvato.scientific;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvato.R;
import com.calvato.common.util.CacheKey;
import com.calvato.ui.course.scientific.choose.PractiseChooseActivity;
import com.calvato.ui.course.scientific.list.ScientificListActivity;
import com.calvato.ui.course.scientific.subscribe.SubscribeActivity;
import com.calvato.ui.course.scientific.video.ScientificVideoActivity;
import com.calvato.video.LandscapeVideo;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 一节课的菜单：讲一讲、实训演示的视频；待订阅的课：老师的二维码及长按保存
 */
public class LessonTest extends ScientificSteps {

    @Test
    public void lectureAndTrainingVideosPlayAndAMissingOneIsSaid() throws Exception {
        ScientificListActivity list = gallery("10001");
        // Index 2 is lesson f103, the current one.
        PractiseChooseActivity menu = lesson(list, 2);
        ScientificVideoActivity video = video(menu, R.id.ll_lecture);
        // The COURSE_ID extra carries the lesson name, and the COURSE_TYPE extra carries the video
        // URL. That URL is built from server.url() and the lesson id, with _say for the lecture
        // and _training for the training video.
        assertEquals("谐音记忆法", video.getIntent().getStringExtra(CacheKey.COURSE_ID.name()));
        assertEquals(server.url() + "/img/scientific_f103_say.mp4", video.getIntent().getStringExtra(CacheKey.COURSE_TYPE.name()));
        LandscapeVideo player = (LandscapeVideo) video.findViewById(R.id.landscape_video);
        assertEquals("谐音记忆法", player.getTitleTextView().getText().toString());
        // Playback has started without any tap.
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PLAYING, player.getCurrentState());
        // full screen: the player covers the screen and any other audio stops
        tap(player.getFullscreenButton());
        // A full-window player exists only after the fullscreen button is pressed.
        assertNotNull(player.getFullWindowPlayer());
        // A single back press from full screen finishes the whole video activity.
        video.onBackPressed();
        assertTrue(video.isFinishing());

        // The same menu is reused, and only the URL suffix changes.
        video = video(menu, R.id.ll_practise);
        assertEquals(server.url() + "/img/scientific_f103_training.mp4", video.getIntent().getStringExtra(CacheKey.COURSE_TYPE.name()));

        // the lesson before has no training video
        menu = lesson(list, 1);
        // The previous lesson has no training entry: the menu shows a toast and starts nothing.
        tap(menu.findViewById(R.id.ll_practise));
        await(toastIs("本课时无此环节"));
        assertNull(started());
    }

    @Test
    public void aLessonToSubscribeShowsTheTeachersCodeAndALongPressSavesIt() throws Exception {
        ScientificListActivity list = gallery("10001");
        tap(list.findViewById(R.id.ll_grade));
        tap(list.findViewById(R.id.tv_high_school));
        await(textIs(list, R.id.tv_list_total, "2/3课"));
        tap(cell(list, 1).findViewById(R.id.vg_cover));
        // Waits until the picture loaded by Glide shows the expected colour, compared at RGB565
        // precision by shows().
        final SubscribeActivity subscribe = (SubscribeActivity) next();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shows((ImageView) subscribe.findViewById(R.id.iv_pic), 0x37474F);
            }
        });

        // the storage permission is asked for; refused, nothing is saved
        Dialog before = ShadowDialog.getLatestDialog();
        subscribe.findViewById(R.id.iv_pic).performLongClick();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(subscribe).getLastRequestedPermission().requestedPermissions[0]);
        // The refusal is delivered by hand with request code 8; the test then expects only a
        // toast.
        subscribe.onRequestPermissionsResult(8, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("为保证功能完整，请允许相关权限", toast());
        assertSame(before, ShadowDialog.getLatestDialog());

        // granted, the picture is saved after a yes
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        subscribe.findViewById(R.id.iv_pic).performLongClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否保存图片？", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(toastIs("保存成功"));
        // The saved file sits under the external storage root, in the app's Screenshoots folder.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "com.calvato/Screenshoots/teacher_pic.png").isFile());
    }

    /**
     * 在课的菜单上点讲一讲或实训演示，打开视频页
     */
    private ScientificVideoActivity video(PractiseChooseActivity menu, int entry) throws Exception {
        // Waits until a start is queued (peeking leaves it there), then next() takes it. pass(50)
        // lets the new activity's first messages and frames run.
        tap(menu.findViewById(entry));
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
            }
        });
        ScientificVideoActivity video = (ScientificVideoActivity) next();
        pass(50);
        return video;
    }
}
