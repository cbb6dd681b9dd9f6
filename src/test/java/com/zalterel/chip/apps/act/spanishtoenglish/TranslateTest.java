/*
 * Drives MainActivity through its widgets: translate types text on the input tab, presses a
 * direction button and waits for output or a toast. status reads the history entry stored under
 * the hash of a key, which is made of the words joined by hyphens plus the direction. The tests
 * cover both directions, a repeat answered from history, blank input, a failing server and a reply
 * with no text lines.
 */
package com.zalterel.chip.apps.act.spanishtoenglish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.zalterel.base.db.HistotyDataSource;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;

public class TranslateTest extends AppTest {

    static String translate(MainActivity main, String text, int button) throws Exception {
        TextView output = main.findViewById(R.id.editout);
        // Clearing the output and the toast count keeps leftovers from an earlier call from ending
        // the wait below.
        output.setText("");
        ShadowToast.reset();
        main.findViewById(R.id.tabLblInput).performClick();
        ((TextView) main.findViewById(R.id.editInput)).setText(text);
        main.findViewById(button).performClick();
        // Returns once the output has text or any toast has shown, so after a failure the result
        // is "".
        await(() -> output.length() > 0 || ShadowToast.shownToastCount() > 0);
        return output.getText().toString();
    }

    static int status(MainActivity main, String key) {
        // History is keyed by the decimal String of key.hashCode(), and a missing entry makes
        // .status throw NullPointerException.
        return HistotyDataSource.getInstance(main).get(String.valueOf(key.hashCode())).status;
    }

    @Test
    public void translatesBothWaysAndKeepsTheResult() throws Exception {
        MainActivity main = launchMain();
        // Example: "  hola   mundo " is trimmed and its spaces collapsed, giving the key
        // "hola-mundo-es-en" and the output "hello world" plus a newline.
        assertEquals("hello world\n", translate(main, "  hola   mundo ", R.id.btnToEng));
        assertEquals(1, status(main, "hola-mundo-es-en"));
        assertEquals("perro casa\n", translate(main, "dog house", R.id.btnToEs));
        assertEquals(1, status(main, "dog-house-en-es"));
    }

    @Test
    public void sameTextAgainIsAnsweredFromHistory() throws Exception {
        MainActivity main = launchMain();
        translate(main, "gracias", R.id.btnToEng);
        // With the domain set to localhost:1, a new request fails, as the failure test shows, so
        // "thanks" can only come from history.
        prefs().edit().putString("translate_domain", "http://localhost:1").commit();
        assertEquals("thanks\n", translate(main, "gracias", R.id.btnToEng));
    }

    @Test
    public void emptyInputShowsTheEmptyNotice() throws Exception {
        MainActivity main = launchMain();
        translate(main, "   ", R.id.btnToEng);
        assertEquals("Please enter some text to translate", ShadowToast.getTextOfLatestToast());
        // Blank input would have the key "-es-en", and nothing is stored under it.
        assertNull(HistotyDataSource.getInstance(main).get(String.valueOf("-es-en".hashCode())));
    }

    @Test
    public void failedRequestShowsNoticeAndLeavesStatusZero() throws Exception {
        MainActivity main = launchMain();
        prefs().edit().putString("translate_domain", "http://localhost:1").commit();
        translate(main, "water", R.id.btnToEs);
        assertEquals("Translation failed, please try again", ShadowToast.getTextOfLatestToast());
        // A failed request leaves the entry with status 0, and removing the preference brings back
        // the default domain.
        assertEquals(0, status(main, "water-en-es"));
        prefs().edit().remove("translate_domain").commit();
        assertEquals("agua\n", translate(main, "water", R.id.btnToEs));
    }

    @Test
    public void answerWithoutTextLinesIsKeptAndShowsNothing() throws Exception {
        // Port 0 lets the system pick a free port, and the handler replies "{}", which has no text
        // array.
        HttpServer server = HttpServer.create(new InetSocketAddress(0), 0);
        server.createContext("/", ex -> {
            ex.sendResponseHeaders(200, 2);
            ex.getResponseBody().write("{}".getBytes());
            ex.close();
        });
        server.start();
        prefs().edit().putString("translate_domain", "http://localhost:" + server.getAddress().getPort()).commit();
        MainActivity main = launchMain();
        ((TextView) main.findViewById(R.id.editInput)).setText("mar");
        main.findViewById(R.id.btnToEng).performClick();
        // The wait is on status rather than output, because a reply without text leaves the output
        // empty.
        await(() -> status(main, "mar-es-en") == 1);
        server.stop(0);
        assertEquals("", ((TextView) main.findViewById(R.id.editout)).getText().toString());
    }
}
