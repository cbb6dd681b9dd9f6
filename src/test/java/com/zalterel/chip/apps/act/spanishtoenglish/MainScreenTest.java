/*
 * Exercises the main screen after a launch that skips the fetch. It covers input tools (paste,
 * clear, hiding the keyboard, the search action), output copy and share, the input and output
 * tabs, speech and camera input, the history list, and the drawer's share, rate and back
 * behaviour. The helpers read the clipboard through GlobalUtils, take the next started intent and
 * fire drawer menu items by id.
 */
package com.zalterel.chip.apps.act.spanishtoenglish;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.google.android.gms.samples.vision.ocrreader.OcrCaptureActivity;
import com.zalterel.base.utils.GlobalUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

public class MainScreenTest extends AppTest {
    MainActivity main;
    TextView input;

    /**
     * Reads through the same helper the app uses, so an empty clip reads as "" rather than null.
     */
    String clip() {
        return GlobalUtils.cpyFromClipboard(main);
    }

    /**
     * Each call consumes one started intent, so calls must follow the clicks in the same order.
     */
    Intent next() {
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * performIdentifierAction runs the item's selection handler as a tap would, without opening
     * the drawer.
     */
    void nav(int id) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
    }

    void launch() throws Exception {
        main = launchMain();
        input = main.findViewById(R.id.editInput);
    }

    @Test
    public void inputToolsPasteClearAndConsumeSearch() throws Exception {
        launch();
        View clear = main.findViewById(R.id.imgClear);
        input.setText("hola");
        assertEquals(View.VISIBLE, clear.getVisibility());
        GlobalUtils.saveToClipboard(main, "mundo", null);
        main.findViewById(R.id.imgPaste).performClick();
        // Pasting appends the clipboard text after a space: "hola" plus "mundo" gives "hola
        // mundo".
        assertEquals("hola mundo", input.getText().toString());
        clear.performClick();
        assertEquals("", input.getText().toString());
        // Clearing hides the clear icon, which setText showed as soon as the input was not empty.
        assertEquals(View.GONE, clear.getVisibility());
        InputMethodManager keyboard = (InputMethodManager) main.getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.showSoftInput(input, 0);
        // A tap on the wrapper around the input must hide the keyboard.
        main.findViewById(R.id.rlWrapper).performClick();
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
        TextView.OnEditorActionListener action = shadowOf(input).getOnEditorActionListener();
        // Only the search action is consumed; DONE returns false, so the default handling still
        // runs.
        assertTrue(action.onEditorAction(input, EditorInfo.IME_ACTION_SEARCH, null));
        assertFalse(action.onEditorAction(input, EditorInfo.IME_ACTION_DONE, null));
    }

    @Test
    public void outputToolsCopyAndShare() throws Exception {
        launch();
        TextView output = main.findViewById(R.id.editout);
        output.setText("hello");
        main.findViewById(R.id.btnCpy).performClick();
        assertEquals("hello", clip());
        output.setText("world");
        // A tap on the output itself copies it too, replacing the earlier clip.
        output.performClick();
        assertEquals("world", clip());
        main.findViewById(R.id.btnShare).performClick();
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share sends the current clipboard text, here the output just copied, as EXTRA_TEXT
        // inside the chooser.
        assertEquals("world", chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void tabsSwitchPanelsAndDirectionButtons() throws Exception {
        launch();
        main.findViewById(R.id.tabLblOutput).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.scrollid).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.rlinput).getVisibility());
        // Direction buttons are disabled while the output tab is shown and are enabled again on
        // the input tab.
        assertFalse(main.findViewById(R.id.btnToEng).isEnabled());
        main.findViewById(R.id.tabLblInput).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.rlinput).getVisibility());
        assertTrue(main.findViewById(R.id.btnToEs).isEnabled());
    }

    @Test
    public void speechAndCameraTextAreAppended() throws Exception {
        launch();
        input.setText("hola");
        main.findViewById(R.id.fab).performClick();
        Intent speech = next();
        assertEquals(main.getString(R.string.speech_prompt), speech.getStringExtra(RecognizerIntent.EXTRA_PROMPT));
        // Only the first recognized phrase is appended: of "mundo" and "x", only "mundo" is added
        // after a space.
        shadowOf(main).receiveResult(speech, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("mundo", "x"))));
        assertEquals("hola mundo", input.getText().toString());
        main.findViewById(R.id.imCamera).performClick();
        Intent camera = next();
        assertEquals(OcrCaptureActivity.class.getName(), camera.getComponent().getClassName());
        // The camera result carries a single string under the same results key, and it is appended
        // the same way.
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra(RecognizerIntent.EXTRA_RESULTS, "gato"));
        assertEquals("hola mundo gato", input.getText().toString());
    }

    @Test
    public void historyFillsTheInputOrShowsTheNotice() throws Exception {
        launch();
        nav(R.id.nav_history);
        // Before any translation the history is empty, so the menu item shows notice 2 instead of
        // a list.
        assertEquals("No history yet", ShadowToast.getTextOfLatestToast());
        // A finished translation adds a history row, so the next history tap opens the list.
        TranslateTest.translate(main, "hola", R.id.btnToEng);
        input.setText("");
        nav(R.id.nav_history);
        // Idles so the dialog fragment's transaction commits and its dialog exists.
        shadowOf(Looper.getMainLooper()).idle();
        // Picking the first row, the newest entry, puts its name back into the input.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        assertEquals("hola", input.getText().toString());
    }

    @Test
    public void drawerSharesRatesAndClosesOnBack() throws Exception {
        launch();
        nav(R.id.nav_share);
        // Sharing the app copies its store web link to the clipboard and then opens a chooser.
        assertEquals("https://play.google.com/store/apps/details?id=" + main.getPackageName(), clip());
        assertEquals(Intent.ACTION_CHOOSER, next().getAction());
        nav(R.id.nav_rate);
        // Rating opens the market: link for this package.
        assertEquals("market://details?id=" + main.getPackageName(), next().getDataString());
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        main.onBackPressed();
        // The drawer closes with an animation, so time is advanced and computeScroll is called to
        // finish the slide before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // Back with the drawer open only closes the drawer and keeps the activity running.
        assertFalse(main.isFinishing());
    }
}
