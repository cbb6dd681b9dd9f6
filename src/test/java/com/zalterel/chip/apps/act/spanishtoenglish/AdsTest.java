/*
 * Checks ad behaviour with saved settings placed in the preferences before each launch. The banner
 * is loaded during launch and shown in the ads row after resume, and the sudden ad flag turns on
 * only at an exact delay after a qualifying result.
 */
package com.zalterel.chip.apps.act.spanishtoenglish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.zalterel.base.ads.LipConst;

import org.junit.Before;
import org.junit.Test;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

public class AdsTest extends AppTest {

    @Before
    public void settingsInForce() throws Exception {
        // Runs after AppTest.reset has cleared the settings in force, so initHelper at launch
        // loads these saved settings.
        prefs().edit().putString("package_item", new String(Files.readAllBytes(Paths.get("stubs/settings.json")))).commit();
    }

    @Test
    public void bannerIsRequestedThenShown() throws Exception {
        MainActivity main = launchMain();
        View row = main.findViewById(R.id.ads_layout);
        assertEquals(View.GONE, row.getVisibility());
        // The tag moves from -1 to 1 only in the load callback, so 1 shows the banner load already
        // completed during launch.
        assertEquals(1, LipConst.getCurrentAdsUtils().getAdView().getTag());
        main.onResume();
        assertEquals(View.VISIBLE, row.getVisibility());
        assertEquals(LipConst.getCurrentAdsUtils().getAdView(), ((ViewGroup) row).getChildAt(0));
    }

    @Test
    public void everyClickCountthResultSchedulesTheSuddenAd() throws Exception {
        MainActivity main = launchMain();
        // With the count preset, the first translation here leaves the flag off for ten seconds
        // and the second one sets it.
        AppData.TRACK_COUNT = 2;
        TranslateTest.translate(main, "hola", R.id.btnToEng);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertFalse(main.initerAdsAtLoad);
        TranslateTest.translate(main, "adios", R.id.btnToEng);
        // Idling 1499 ms and then 1 ms more pins the scheduled delay to exactly 1.5 seconds after
        // the second result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1499));
        assertFalse(main.initerAdsAtLoad);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(main.initerAdsAtLoad);
    }
}
