/*
 * Drives the splash screen through its launch paths: a due fetch that saves the day and the
 * settings, a launch that is not due, a failed fetch, and served settings whose version is newer
 * than the installed one. In the last case the dialog either opens the store and finishes or
 * continues to the main screen.
 */
package com.zalterel.chip.apps.act.spanishtoenglish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.zalterel.base.ads.LipConst;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class LaunchTest extends AppTest {

    @Test
    public void dueLaunchFetchesSavesTheDayAndOpensMain() throws Exception {
        SplashScene splash = Robolectric.setupActivity(SplashScene.class);
        // awaitStarted is needed here because the fetch result comes back from a background thread
        // before MainActivity is started.
        assertEquals(MainActivity.class.getName(), awaitStarted(splash).getComponent().getClassName());
        assertEquals(TODAY, prefs().getLong("last_day", 0));
        assertNotNull(prefs().getString("package_item", null));
        // This value comes from the served settings JSON and shows they were parsed into the
        // settings in force.
        assertEquals(3, LipConst.getCurrentPackage().getClick_count());
        // After the launch, a logo click still starts an activity; only its presence is checked.
        splash.findViewById(R.id.imLogo).performClick();
        assertNotNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void launchNotDueOpensMainAtOnce() {
        prefs().edit().putLong("last_day", TODAY).commit();
        SplashScene splash = Robolectric.setupActivity(SplashScene.class);
        // No await: with the day already saved nothing is fetched, so MainActivity starts during
        // setup.
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failedFetchOpensMainAndSavesNoDay() throws Exception {
        // A day before TODAY makes the fetch due, and this request domain makes it fail.
        prefs().edit().putLong("last_day", TODAY - 1).putString("request_domain", "http://localhost:1").commit();
        assertEquals(MainActivity.class.getName(), awaitStarted(Robolectric.setupActivity(SplashScene.class)).getComponent().getClassName());
        // last_day stays as written, so a failed fetch is not recorded as done.
        assertEquals(TODAY - 1, prefs().getLong("last_day", 0));
    }

    @Test
    public void newerVersionPromptsForUpdate() throws Exception {
        // Setting the installed versionCode to 1 makes the served version newer.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 1;
        for (int button : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
            // Clearing the preferences each round leaves last_day at 0, so every round fetches and
            // reaches the dialog.
            prefs().edit().clear().commit();
            SplashScene splash = Robolectric.setupActivity(SplashScene.class);
            await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
            // Idles so the work the click posted to the main looper runs before the started intent
            // is read.
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(splash).getNextStartedActivity();
            if (button == AlertDialog.BUTTON_POSITIVE) {
                assertEquals("market://details?id=" + splash.getPackageName(), next.getDataString());
                assertTrue(splash.isFinishing());
            } else {
                assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            }
            // Resets the latest dialog so the next round's await waits for a new one instead of
            // finding this one.
            ShadowAlertDialog.reset();
        }
    }
}
