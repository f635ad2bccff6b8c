/*
 * Tests the home screen's shell. It covers the three bottom tabs with the title bar and VIP button
 * they show or hide, MainActivity.start opening a given tab on a new or a running home, and the
 * version-update dialog. The dialog is the support fragment tagged with the empty string:
 * updateDialog polls for it, and a null lookup after answered() asserts that none appeared.
 * version() edits the version object in the server's home.json, so changing status or versionInt
 * steers the next check.
 */
package com.calvato.home;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvato.R;
import com.calvato.common.base.BaseTitleBar;
import com.calvato.common.util.CacheKey;
import com.calvato.common.util.PrefsUtil;
import com.calvato.ui.main.MainActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * 首页外壳：三个页签、打开指定页签，以及回到首页时的版本检查
 */
public class HomeShellTest extends HomeTest {

    @Test
    public void bottomTabsTurnThePagesWithTheirTitles() throws Exception {
        MainActivity main = home("10001");
        View bar = titleBar(main);
        View vip = main.findViewById(R.id.fab_vip);
        // On the Study tab, page 0, the title bar is hidden and the VIP button shown; the other
        // tabs reverse both.
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(View.VISIBLE, vip.getVisibility());

        // Each tab button moves the pager to its index (My Courses 1, Me 2, Study 0) and sets the
        // title text.
        click(main.findViewById(R.id.my_course));
        assertEquals(1, pager(main).getCurrentItem());
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("我的课程", text(main, R.id.title_bar_tv));
        assertEquals(View.GONE, vip.getVisibility());

        click(main.findViewById(R.id.about_me));
        assertEquals(2, pager(main).getCurrentItem());
        assertEquals("我的", text(main, R.id.title_bar_tv));

        click(main.findViewById(R.id.study));
        assertEquals(0, pager(main).getCurrentItem());
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(View.VISIBLE, vip.getVisibility());
    }

    @Test
    public void startOpensTheGivenTabOnAFreshAndOnARunningHome() throws Exception {
        MainActivity main = home("10001");
        // start with index 1 queues a start of MainActivity; next() builds that activity, which
        // must open on My Courses.
        MainActivity.start(main, 1);
        MainActivity fresh = (MainActivity) next();
        assertEquals(1, pager(fresh).getCurrentItem());
        assertEquals(View.VISIBLE, titleBar(fresh).getVisibility());
        assertEquals("我的课程", text(fresh, R.id.title_bar_tv));

        // singleTask: a running home gets the new intent
        ActivityController<MainActivity> running = Robolectric.buildActivity(MainActivity.class, new Intent(main, MainActivity.class)).setup();
        MainActivity.start(main, 2);
        running.newIntent(started());
        assertEquals(2, pager(running.get()).getCurrentItem());
        assertEquals(View.GONE, running.get().findViewById(R.id.fab_vip).getVisibility());
    }

    @Test
    public void aNewerVersionShowsItsNotesAndOpensTheMarket() throws Exception {
        MainActivity main = home("10001");
        DialogFragment dialog = updateDialog(main);
        List<String> texts = texts(dialog.getView());
        // The version name and the three change notes must each appear somewhere in the dialog;
        // the whole list is the failure message.
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("1.2.0", "首页全新改版", "「记忆宫殿」上线", "「趣味记单词」功能上线")));

        // The right button opens the app's store page, removes the dialog and leaves the home
        // screen running.
        click(dialog.getView().findViewById(R.id.dialog_two_btn_right));
        Intent market = started();
        assertEquals("market://details?id=com.calvato", market.getDataString());
        assertFalse(dialog.isAdded());
        assertFalse(main.isFinishing());
    }

    @Test
    public void aNewerVersionFoundAfterTheHomeWentToTheBackgroundIsShownOnReturn() throws Exception {
        signIn("10001");
        launch();
        updateDialog((MainActivity) nextAnsweredWhileAway());
    }

    @Test
    public void aHomeRebuiltFromItsSavedStateDropsTheUpdateDialogThatLostItsButtons() throws Exception {
        MainActivity main = home("10001");
        updateDialog(main);
        // After rebuilding from saved state, no fragment with the empty tag may remain.
        MainActivity rebuilt = (MainActivity) recreate(main);
        answered();
        assertNull(rebuilt.getSupportFragmentManager().findFragmentByTag(""));
    }

    @Test
    public void theCheckRunsAtMostHourlyAndAForcedUpdateClosesTheApp() throws Exception {
        MainActivity main = home("10001");
        // For an ordinary update, the left button only closes the dialog.
        click(updateDialog(main).getView().findViewById(R.id.dialog_two_btn_left));
        assertFalse(main.isFinishing());

        // back on the home screen within the hour: no new check
        version().addProperty("status", 3);
        // Status 3 is the forced kind used in the last step; no dialog appears here because the
        // last check was within the hour.
        MainActivity.start(main, 0);
        MainActivity again = (MainActivity) next();
        answered();
        assertNull(again.getSupportFragmentManager().findFragmentByTag(""));

        // an hour later the check runs again; a forced update's left button closes every screen
        PrefsUtil.put(main, CacheKey.LAST_UPDATE_TIME.name(), System.currentTimeMillis() - 61 * 60 * 1000);
        MainActivity.start(main, 0);
        MainActivity later = (MainActivity) next();
        click(updateDialog(later).getView().findViewById(R.id.dialog_two_btn_left));
        // With the forced status, the left button finishes the home activity.
        assertTrue(later.isFinishing());
    }

    @Test
    public void theCurrentVersionGetsNoDialog() throws Exception {
        // With versionInt at 13, the server's version is not newer, so the home screen adds no
        // dialog fragment.
        version().addProperty("versionInt", 13);
        MainActivity main = home("10001");
        answered();
        assertNull(main.getSupportFragmentManager().findFragmentByTag(""));
    }

    private JsonObject version() {
        return server.state().data("home.json").getAsJsonObject().getAsJsonObject("version");
    }

    /**
     * Polls until the empty-tagged fragment exists and returns it as a DialogFragment.
     */
    private DialogFragment updateDialog(final MainActivity main) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return main.getSupportFragmentManager().findFragmentByTag("") != null;
            }
        });
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("");
    }

    private static ViewPager pager(MainActivity main) {
        return (ViewPager) main.findViewById(R.id.tabmain_viewPager);
    }

    /**
     * Climbs from the title text through its parents to the enclosing BaseTitleBar, so visibility
     * checks apply to the whole bar.
     */
    private static View titleBar(MainActivity main) {
        View title = main.findViewById(R.id.title_bar_tv);
        while (!(title instanceof BaseTitleBar)) {
            title = (View) title.getParent();
        }
        return title;
    }

    /**
     * Collects, depth first, the non-empty text of the view and of every TextView below it,
     * including subclasses such as buttons and edit boxes.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
