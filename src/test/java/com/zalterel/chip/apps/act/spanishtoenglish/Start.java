/*
 * Clears stored preferences, opens the splash screen and builds MainActivity from the Intent that
 * awaitStarted returns for it. It then prints the visible view tree as indented class names,
 * adding each TextView's text in quotes.
 */
package com.zalterel.chip.apps.act.spanishtoenglish;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start (mvn test -Dtest=Start): launches SplashScene against the stand-ins, follows it into
 * MainActivity and prints what the main screen shows.
 */
public class Start extends AppTest {

    @Test
    public void start() throws Exception {
        // commit() writes at once, so the splash screen starts with no saved preferences.
        prefs().edit().clear().commit();
        SplashScene splash = Robolectric.setupActivity(SplashScene.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, awaitStarted(splash)).setup().get();
        print(main.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        // A view that is not VISIBLE is skipped along with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + text);
        // Leaf views run no iterations, because the loop checks instanceof on every pass, and each
        // level of children is indented two more spaces.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }
}
