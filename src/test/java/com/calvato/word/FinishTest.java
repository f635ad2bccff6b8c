/*
 * Takes user 10001 through a one-word spelling review to the finish poster, then checks the
 * poster's texts, quote and QR code and that sharing waits for storage permission. finishSpelling
 * seeds ruler as studied, opens Unit 1's review menu, spells the word and returns the finish
 * screen. The test denies the permission through the callback, then grants it on the application
 * shadow, and reads the private shareBitmap field to see whether a poster was captured.
 */
package com.calvato.word;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.calvato.R;
import com.calvato.ui.funnyword.CurrStudyBookActivity;
import com.calvato.ui.funnyword.practise.WordFinishActivity;
import com.calvato.ui.funnyword.practise.WordSpellActivity;
import com.calvato.ui.funnyword.review.ReviewActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 复习完的海报：结果、名言、二维码，存储权限之后的分享
 */
public class FinishTest extends WordTest {

    /**
     * Used both as the permissions passed to the result callback and as those granted later.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Test
    public void finishPosterShowsTheResultAQuoteAndTheCodeAndSharesOnlyWithStoragePermission() throws Exception {
        WordFinishActivity finish = finishSpelling();
        assertEquals("恭喜你！完成复习", text(finish, R.id.tv_code_finish_title));
        // Only the prefix is checked: the name followed by two spaces, with the rest of the text
        // left unchecked.
        assertTrue(text(finish, R.id.tv_code_share_test_user_info_title).startsWith("小明  "));
        // The quote may be any entry of celebrity_quotes, so the test checks membership in the
        // whole array.
        assertTrue(Arrays.asList(finish.getResources().getStringArray(R.array.celebrity_quotes))
                .contains(text(finish, R.id.tv_code_share_practice_celebrity_quotes)));
        assertNotNull(((ImageView) finish.findViewById(R.id.iv_code_share_qrcode)).getDrawable());

        // 没有存储权限：先申请，拒绝后只提示
        click(finish.findViewById(R.id.iv_code_share_qq));
        // The QQ share click, without permission, is expected to request it with code 9, which the
        // next line passes back.
        assertEquals(9, shadowOf(finish).getLastRequestedPermission().requestCode);
        // Calling the callback directly stands for the user refusing; the toast follows and no
        // poster is captured.
        finish.onRequestPermissionsResult(9, STORAGE, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("为保证功能完整，请允许相关权限", toast());
        assertNull(poster(finish));

        // 有了权限（在系统设置里允许）：截下海报去分享
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        click(finish.findViewById(R.id.iv_code_share_wechat));
        Bitmap poster = poster(finish);
        // The bitmap width matching cl_code_share shows the capture is taken from that view.
        assertEquals(finish.findViewById(R.id.cl_code_share).getWidth(), poster.getWidth());

        click(finish.findViewById(R.id.btn_funny_word_finish));
        assertTrue(finish.isFinishing());
    }

    /**
     * 学过 ruler 的用户复习第一单元的中英拼写，拼对后到复习完的界面
     */
    WordFinishActivity finishSpelling() throws Exception {
        seed("10001", "wordStudied", "w01");
        CurrStudyBookActivity book = book();
        ReviewActivity review = review(book, "Unit 1 Hello!");
        waitText(review, "（1词）");
        click(review.findViewById(R.id.ll_spell));
        // next returns the screen the app started; the cast fails if it is not the spelling
        // screen.
        WordSpellActivity spell = (WordSpellActivity) next();
        waitText(spell, "/1");
        type(spell, "ruler");
        WordFinishActivity finish = (WordFinishActivity) next();
        // idle lets the finish screen's layout and startup work run before its views are read.
        idle();
        return finish;
    }

    /**
     * Reflection reads the private shareBitmap; getDeclaredField throws NoSuchFieldException if
     * the field is renamed.
     */
    private static Bitmap poster(WordFinishActivity finish) throws Exception {
        Field poster = WordFinishActivity.class.getDeclaredField("shareBitmap");
        poster.setAccessible(true);
        return (Bitmap) poster.get(finish);
    }
}
