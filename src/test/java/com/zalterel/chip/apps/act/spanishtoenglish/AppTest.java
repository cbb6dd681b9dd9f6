/*
 * Base for the Robolectric tests. It starts the servers once per class and resets the static
 * settings and result count before each test. It also offers helpers to read the app's
 * preferences, wait on background work and reach the main screen through the splash screen.
 */
package com.zalterel.chip.apps.act.spanishtoenglish;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.zalterel.base.ads.LipConst;
import com.zalterel.base.entity.MyDate;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import server.StubServers;

/**
 * Runs the app against the stand-in servers, starting each test with no settings in force.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * The day the app is expected to save as the fetch day; launchMain stores it up front so the
     * splash screen treats the fetch as done.
     */
    static final long TODAY = MyDate.getInstance().toDateIdentity() - 5L;

    @BeforeClass
    public static void servers() throws Exception {
        StubServers.start();
    }

    @Before
    public void reset() {
        // LipConst fields are static and outlive each test; without this, one test's settings
        // would make initHelper skip the load in the next.
        LipConst.updatePackage(null);
        // TRACK_COUNT is static too and would carry counts from one test into the next.
        AppData.TRACK_COUNT = 0;
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("app_pref", Context.MODE_PRIVATE);
    }

    /**
     * Idles the main looper until the condition holds, while background requests run.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        boolean held = done.getAsBoolean();
        // At most 500 rounds of 10 ms, about five seconds, idling the main looper each round so
        // posted results are delivered.
        for (int i = 0; i < 500 && !held; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            held = done.getAsBoolean();
        }
        assertTrue(held);
    }

    static Intent awaitStarted(Activity activity) throws InterruptedException {
        Intent[] started = new Intent[1];
        // The one-element array lets the lambda hand back the intent it took;
        // getNextStartedActivity removes it, so it must be kept when first seen.
        await(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    /**
     * The main screen as a launch that fetches nothing opens it.
     */
    static MainActivity launchMain() throws InterruptedException {
        // Written before the splash screen is created, so its check sees the day as already
        // fetched.
        prefs().edit().putLong("last_day", TODAY).commit();
        Intent main = awaitStarted(Robolectric.setupActivity(SplashScene.class));
        return Robolectric.buildActivity(MainActivity.class, main).setup().get();
    }
}
