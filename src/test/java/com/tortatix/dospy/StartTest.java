/*
 * Starts the app through its first screen and checks that the core activity opens on the news tab
 * and lists the titles of the two newest news items in the server data, then that leaving takes
 * two back presses. With the system property printScreen set, the first test also prints the
 * visible text of the whole window.
 */
package com.tortatix.dospy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.RadioGroup;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tortatix.dospy.core.ActivityDospyCore;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class StartTest extends AppTestBase {

    @Test
    public void guideOpensCoreWithNewsTabShowingServerTitles() throws Exception {
        assertTrue(app() instanceof DospyApplication);
        ActivityDospyCore core = startApp();
        RadioGroup tabs = (RadioGroup) core.findViewById(R.id.core_bottom_radiogroup);
        assertEquals(R.id.core_news, tabs.getCheckedRadioButtonId());
        // The two newest items lead the list.
        List<JsonObject> news = new ArrayList<>();
        for (JsonElement item : server.db.getAsJsonArray("news")) {
            news.add(item.getAsJsonObject());
        }
        // Sorts newest first, since comparing b to a reverses the order: newstime values 100, 300,
        // 200 become 300, 200, 100. The subList(0, 2) below needs at least two news items.
        news.sort((a, b) -> Long.compare(b.get("newstime").getAsLong(), a.get("newstime").getAsLong()));
        for (JsonObject item : news.subList(0, 2)) {
            String title = item.get("title").getAsString();
            waitFor("news title " + title, () -> shows(core, title));
        }
        // Run with -DprintScreen=true to dump the screen's text to standard output.
        if (Boolean.getBoolean("printScreen")) {
            print(core.getWindow().getDecorView());
        }
    }

    /**
     * Walks the view tree depth first. An invisible view is skipped together with all its
     * children, and a checked text view, such as the selected tab, gets a "[x] " prefix.
     */
    private static void print(android.view.View view) {
        if (view.getVisibility() != android.view.View.VISIBLE) {
            return;
        }
        if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().length() > 0) {
            android.widget.TextView text = (android.widget.TextView) view;
            System.out.println((text instanceof android.widget.Checkable && ((android.widget.Checkable) text).isChecked()
                    ? "[x] " : "") + text.getText());
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                print(((android.view.ViewGroup) view).getChildAt(i));
            }
        }
    }

    @Test
    public void backNeedsTwoPressesToLeave() throws Exception {
        ActivityDospyCore core = startApp();
        core.onBackPressed();
        assertFalse(core.isFinishing());
        core.onBackPressed();
        assertTrue(core.isFinishing());
    }
}
