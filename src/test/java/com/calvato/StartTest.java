package com.calvato;

import android.app.Activity;

import com.calvato.ui.login.WelcomeActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * The start: boots the app as a phone does (the Application, then the launcher that the manifest
 * names) against the server stand-in, prints the texts on the first screen and writes its picture
 * to target/screens/start.png. README: mvn -q -B test -Dtest=StartTest
 */
public class StartTest extends AppTest {

    @Test
    public void launcherOpensTheWelcomeScreen() throws Exception {
        Activity activity = launch();
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        for (String text : texts(activity)) {
            System.out.println("  " + text);
        }
        System.out.println("Picture: " + screenshot(activity, "start").getAbsolutePath());

        assertEquals(WelcomeActivity.class, activity.getClass());
        assertNotNull(activity.findViewById(R.id.et_input_phone));
        assertNotNull(activity.findViewById(R.id.btn_verification));
        assertNotNull(activity.findViewById(R.id.btn_login));
    }
}
