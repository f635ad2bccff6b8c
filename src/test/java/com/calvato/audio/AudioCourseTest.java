/*
 * Tests of the series-course detail screen, and of playing its lessons through the AudioPlayer
 * singleton against the test server. User 10002 can play only the trial lessons and is offered the
 * order screen. User 10001 plays any lesson, either from the detail catalogue or from the lesson
 * list under my courses. Images are checked with colour(), which reads the top-left pixel of the
 * bitmap shown and snaps it to one of four known colours. Further tests cover replies that arrive
 * after their screen has closed, a light course reached from a VIP card, and courseware with text
 * and video.
 */
package com.calvato.audio;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.calvato.R;
import com.calvato.common.util.CacheKey;
import com.calvato.common.util.PrefsUtil;
import com.calvato.ui.audioplayer.AudioListActivity;
import com.calvato.ui.audioplayer.LookDraftActivity;
import com.calvato.ui.audioplayer.model.Music;
import com.calvato.ui.audioplayer.service.AudioPlayer;
import com.calvato.ui.login.WelcomeActivity;
import com.calvato.ui.main.MainActivity;
import com.calvato.ui.main.vip.VipActivity;
import com.calvato.ui.order.submit.SubmitOrderActivity;
import com.calvato.video.StandardLayoutVideo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 系列课：详情（封面、介绍、目录）、从目录或课时列表播放、未购买的课、图文课件
 */
public class AudioCourseTest extends AudioTest {

    @Test
    public void courseDetailShowsCoverIntroCatalogueAndMarksThePlayingLesson() throws Exception {
        // courseFromBanner opens the course detail from the home screen's banner.
        final Activity detail = courseFromBanner(home("10002"));
        assertTrue(texts(detail).containsAll(Arrays.asList("记忆力训练营", "21天练出好记性", "49.0立即购买",
                "王老师，记忆法讲师，十年教学经验，带过上千名学员。")));
        final ViewGroup images = (ViewGroup) detail.findViewById(R.id.images);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The images load asynchronously; the test waits until the cover and the one intro
                // image show their expected colours.
                return colour((ImageView) detail.findViewById(R.id.iv_cover)) == 0x7E57C2 && images.getChildCount() == 1
                        && colour((ImageView) images.getChildAt(0).findViewById(R.id.iv_iamge)) == 0xFFB74D;
            }
        });
        ((TabLayout) detail.findViewById(R.id.toolbar_tab)).getTabAt(1).select();
        // Lets 500 ms pass for the tab switch before the catalogue rows are read.
        pass(500);
        RecyclerView catalogue = (RecyclerView) detail.findViewById(R.id.rv_audio_list);
        assertEquals(Arrays.asList("第1讲 为什么我们会遗忘", "第2讲 联想记忆法", "第3讲 图像记忆法", "第4讲 记忆宫殿入门"),
                rows(catalogue, R.id.textView9));
        // Only the first two lessons carry the trial label; the others show empty text.
        assertEquals(Arrays.asList("试听", "试听", "", ""), rows(catalogue, R.id.textView));
        assertEquals("课件丨时长:1分钟", rows(catalogue, R.id.textView10).get(2));

        click(catalogue.getChildAt(1));
        waitUntil(playing());
        pass(0);
        // Only the tapped second row has its speaker icon selected.
        assertEquals(Arrays.asList(false, true, false, false), speakers(catalogue));
        screenshot(detail, "audio-detail-catalogue");
    }

    @Test
    public void aTrialLessonPlaysItsServedAudioAndALockedOneOffersThePurchase() throws Exception {
        Activity detail = courseFromBanner(home("10002"));
        RecyclerView catalogue = (RecyclerView) detail.findViewById(R.id.rv_audio_list);
        click(catalogue.getChildAt(3));
        // Lesson 4 is not a trial lesson, and 10002 has not bought the course.
        assertEquals("未购买只能听试听课", toast());
        click(detail.findViewById(R.id.ll_buy));
        Intent buy = started();
        assertEquals(SubmitOrderActivity.class.getName(), buy.getComponent().getClassName());
        // The order screen gets course id 201, under the COURSE_ID key's name.
        assertEquals("201", buy.getStringExtra(CacheKey.COURSE_ID.name()));

        click(catalogue.getChildAt(0));
        waitUntil(playing());
        Music music = AudioPlayer.getInstance().getCurrentMusic();
        assertEquals("第1讲 为什么我们会遗忘", music.getName());
        assertEquals("记忆力训练营", music.getInfoName());
        // The player was given the server's tone_a.wav URL for lesson 1.
        assertEquals(DataSource.toDataSource(server.url() + "/audio/tone_a.wav"),
                shadowOf(AudioPlayer.getInstance().getMediaPlayer()).getDataSource());
        // The 2000 ms duration is read from the loaded media.
        assertEquals(2000, AudioPlayer.getInstance().getDuration());
        // the cover was fetched once and is kept where the thumbnails are read from
        assertTrue(new File(music.getCoverPath()).isFile());

        // the server keeps a locked lesson from a user who has not bought the course
        AudioPlayer.getInstance().loadAndPlayById("20104");
        // Asking for the locked lesson by id fails with a toast and leaves 20101 as the current
        // lesson.
        waitUntil(toastIs("获取音频出错，请重试!"));
        assertEquals("20101", AudioPlayer.getInstance().getCurrentMusic().getId());

        // a visitor who taps a locked lesson is sent to log in
        PrefsUtil.put(detail, CacheKey.IS_LOGIN.name(), false);
        // With the login flag false, the same locked tap starts WelcomeActivity instead of showing
        // a toast.
        click(catalogue.getChildAt(3));
        assertEquals(WelcomeActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void aLessonThatComesBackAfterItsScreenClosedOpensNothingAndAFailureIsToasted() throws Exception {
        MainActivity main = home("10001");
        // the screen closes before the courseware comes back
        Activity detail = courseFromBanner(main);
        ((RecyclerView) detail.findViewById(R.id.rv_audio_list)).getChildAt(2).performClick();
        // The screen is finished and destroyed before answered() delivers the courseware reply, so
        // nothing may be started afterwards.
        detail.finish();
        destroyFinished();
        answered();
        assertNull(started());

        // the screen closes before the failed request comes back
        detail = courseFromBanner(main);
        // With the server stopped the lesson request fails; the network toast still shows even
        // though its screen is gone.
        server.stop();
        ((RecyclerView) detail.findViewById(R.id.rv_audio_list)).getChildAt(0).performClick();
        detail.finish();
        destroyFinished();
        answered();
        assertEquals("网络异常", toast());
    }

    @Test
    public void anOwnerPlaysAnyLessonFromTheLessonListOfMyCourses() throws Exception {
        MainActivity main = home("10001");
        click(main.findViewById(R.id.my_course));
        final RecyclerView mine = (RecyclerView) main.findViewById(R.id.rv_course_content);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return mine.getAdapter() != null && mine.getAdapter().getItemCount() > 1;
            }
        });
        pass(0);
        click(mine.getChildAt(1));
        final AudioListActivity list = (AudioListActivity) next();
        final RecyclerView lessons = (RecyclerView) list.findViewById(R.id.rv_audio_list);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for all four lessons before row 3 is read.
                return lessons.getAdapter().getItemCount() >= 4;
            }
        });
        assertEquals("第4讲 记忆宫殿入门", rows(lessons, R.id.textView9).get(3));
        click(lessons.getChildAt(3));
        waitUntil(playing());
        assertEquals("20104", AudioPlayer.getInstance().getCurrentMusic().getId());
        pass(0);
        // Only the fourth row's speaker icon is selected, and the list screen stays open while the
        // lesson plays.
        assertEquals(Arrays.asList(false, false, false, true), speakers(lessons));
        assertFalse(list.isFinishing());
    }

    @Test
    public void aVipCardOpensItsLightCourseWhichTheCardHolderOwns() throws Exception {
        MainActivity main = home("10001");
        throttle();
        click(main.findViewById(R.id.fab_vip));
        final VipActivity vip = (VipActivity) next();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ViewPager banners = (ViewPager) vip.findViewById(R.id.bannerViewPager);
                return banners.getAdapter() != null && banners.getAdapter().getCount() == 2;
            }
        });
        ((ViewPager) vip.findViewById(R.id.bannerViewPager)).setCurrentItem(1);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Time is advanced on each poll, so the pager can build the second banner page
                // that holds the grid.
                pass(200);
                return vip.findViewById(R.id.gv_light_course) != null;
            }
        });
        GridView light = (GridView) vip.findViewById(R.id.gv_light_course);
        light.performItemClick(light.getChildAt(0), 0, 0);
        final Activity detail = next();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(detail, R.id.tv_name).equals("高效背书法");
            }
        });
        pass(0);
        // bought with the card: no buy bar; no teacher text: its title hides too
        assertEquals(View.GONE, detail.findViewById(R.id.ll_buy).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.tv_teacher_title).getVisibility());
        click(((RecyclerView) detail.findViewById(R.id.rv_audio_list)).getChildAt(1));
        // The second lesson of the light course, 20202, plays the server's tone_c.wav.
        waitUntil(lesson("20202"));
        assertEquals(DataSource.toDataSource(server.url() + "/audio/tone_c.wav"),
                shadowOf(AudioPlayer.getInstance().getMediaPlayer()).getDataSource());
    }

    @Test
    public void coursewareShowsItsTextAndVideoAndFullScreenStopsTheAudio() throws Exception {
        Activity detail = playFromCatalogue("10001", 0);
        click(((RecyclerView) detail.findViewById(R.id.rv_audio_list)).getChildAt(2));
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // peekNextStartedActivity leaves the intent queued, so next() can still take it.
                return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
            }
        });
        LookDraftActivity draft = (LookDraftActivity) next();
        WebView text = (WebView) draft.findViewById(R.id.webView_content);
        assertEquals("<h3>图像记忆法</h3><p>把文字变成画面，画面越夸张越好记。</p>", shadowOf(text).getLastLoadDataWithBaseURL().data);
        StandardLayoutVideo video = (StandardLayoutVideo) draft.findViewById(R.id.detail_player);
        assertEquals(View.VISIBLE, video.getVisibility());
        // the courseware does not take over the audio until its video goes full screen
        assertTrue(AudioPlayer.getInstance().isPlaying());
        video.startPlayLogic();
        pass(0);
        click(video.getFullscreenButton());
        // Going full screen in the courseware video pauses the lesson audio that was playing.
        assertFalse(AudioPlayer.getInstance().isPlaying());
    }

    /**
     * Reads only laid-out children that have the speaker icon, so the list has one entry per
     * visible lesson row.
     */
    private static java.util.List<Boolean> speakers(RecyclerView list) {
        java.util.List<Boolean> selected = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View icon = list.getChildAt(i).findViewById(R.id.iv_audio_list_item_icon);
            if (icon != null) {
                selected.add(icon.isSelected());
            }
        }
        return selected;
    }

    /** 图片视图显示的图左上角的颜色（RGB565 解出来的近似值对齐到原色），没有图时为 0 */
    static int colour(ImageView view) {
        Drawable shown = view.getDrawable();
        // A cross-fade TransitionDrawable shows its second layer, the image being faded in.
        if (shown instanceof TransitionDrawable) {
            shown = ((TransitionDrawable) shown).getDrawable(1);
        }
        Bitmap bitmap = shown instanceof GlideBitmapDrawable ? ((GlideBitmapDrawable) shown).getBitmap()
                : shown instanceof BitmapDrawable ? ((BitmapDrawable) shown).getBitmap() : null;
        // Returns 0 when no bitmap is shown.
        return bitmap == null ? 0 : nearest(bitmap.getPixel(0, 0));
    }

    /**
     * The mask 0xF8FCF8 keeps the top 5 bits of red and blue and the top 6 of green. For example,
     * a pixel read as 0x7C55C0 masks to 0x7854C0, the same as 0x7E57C2, so 0x7E57C2 is returned.
     */
    private static int nearest(int pixel) {
        for (int colour : new int[]{0x7E57C2, 0x26A69A, 0xFFB74D, 0x4FC3F7}) {
            if ((pixel & 0xF8FCF8) == (colour & 0xF8FCF8)) {
                return colour;
            }
        }
        // With no match, the pixel's RGB is returned with alpha dropped.
        return pixel & 0xFFFFFF;
    }
}
