/*
 * Robolectric tests for the tab row and its TabItemView cells. The launcher test serves two canned
 * JSON replies, starts MainActivity, waits for the sign-in and device-parameter requests, then
 * checks the three-tab row and that a tap moves the bold style. The other two tests drive a lone
 * TabItemView directly through setTab, the selection callbacks, setTextSize and the scroll
 * callbacks that blend the text colour.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.animation.ArgbEvaluator;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.kotlin.game.data.SkinTab;
import com.kotlin.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import account.AccountManager;
import res.R;
import ui.TabItemView;

public class TabTest extends AppTest {
    private static TextView title(View tab) {
        return tab.findViewById(R.id.tab_title);
    }

    private static boolean bold(View tab) {
        // Checks the typeface for null first, since a title may have none; only the BOLD bit of
        // its style counts.
        return title(tab).getTypeface() != null && (title(tab).getTypeface().getStyle() & Typeface.BOLD) != 0;
    }

    private static SkinTab tab(String json) {
        return new Gson().fromJson(json, SkinTab.class);
    }

    @Test
    public void launcherShowsTabRowSignsInAndTapSelects() throws Exception {
        serve("{\"code\":200,\"msg\":\"ok\",\"data\":{\"userid\":\"u5\"}}");
        serve("{\"code\":200,\"msg\":\"ok\",\"data\":{}}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Polls at most 200 times at 25 ms, about five seconds, calling idle each round, and stops
        // once two requests have arrived.
        for (int i = 0; i < 200 && server.getRequestCount() < 2; i++) {
            Thread.sleep(25);
            idle();
        }
        // The requests are taken in arrival order, so sign-in must come before the device
        // parameters.
        assertEquals("/api/user/login", server.takeRequest().getPath());
        assertEquals("/api/device/params", server.takeRequest().getPath());
        assertEquals("u5", AccountManager.INSTANCE.getUserId());
        ViewGroup row = activity.findViewById(android.R.id.content);
        // The tab row is the first child of the content frame.
        row = (ViewGroup) row.getChildAt(0);
        assertEquals(3, row.getChildCount());
        assertEquals("Home", title(row.getChildAt(0)).getText().toString());
        assertEquals("Videos", title(row.getChildAt(1)).getText().toString());
        assertEquals(View.VISIBLE, row.getChildAt(1).findViewById(R.id.tab_hot).getVisibility());
        assertTrue(bold(row.getChildAt(0)));
        assertFalse(bold(row.getChildAt(1)));

        row.getChildAt(1).performClick();
        assertTrue(bold(row.getChildAt(1)));
        assertFalse(bold(row.getChildAt(0)));
        assertFalse(bold(row.getChildAt(2)));
    }

    @Test
    public void tabViewShowsTitleHotMarkerAndStyles() {
        TabItemView view = new TabItemView(app());
        View hot = view.findViewById(R.id.tab_hot);
        view.setTab(tab("{\"name\":\"News\",\"is_hot\":\"1\"}"));
        assertEquals("News", title(view).getText().toString());
        assertEquals(View.VISIBLE, hot.getVisibility());
        // A null tab leaves the title and hot marker as they were.
        view.setTab(null);
        assertEquals("News", title(view).getText().toString());
        assertEquals(View.VISIBLE, hot.getVisibility());
        // Only "1" shows the marker; "true" or a missing is_hot hides it.
        view.setTab(tab("{\"name\":\"Old\",\"is_hot\":\"true\"}"));
        assertEquals(View.GONE, hot.getVisibility());
        view.setTab(tab("{\"name\":\"Old\"}"));
        assertEquals(View.GONE, hot.getVisibility());

        view.onTabSelected(0, 1);
        assertTrue(bold(view));
        float selectedSize = title(view).getTextSize();
        view.onTabUnselected(1, 0);
        assertFalse(bold(view));
        // Unselecting clears bold but keeps the size the selected state had.
        assertEquals(selectedSize, title(view).getTextSize(), 0f);
        view.setTextSize(30);
        assertEquals(30f, title(view).getTextSize(), 0f);
    }

    @Test
    public void scrollBlendsBetweenNormalAndSelectedColours() {
        TabItemView view = new TabItemView(app());
        view.setNormalColor(Color.BLACK);
        view.setSelectedColor(Color.RED);
        // The colour a quarter of the way from black to red, which scrolling out at offset 0.25
        // must match.
        int half = (Integer) new ArgbEvaluator().evaluate(0.25f, Color.BLACK, Color.RED);
        view.onTabScrollOut(0, 1, 0.25f, true);
        assertEquals(half, title(view).getCurrentTextColor());
        // Scrolling in runs the other way: red at offset 0, black at offset 1.
        view.onTabScrollIn(0, 1, 0f, true);
        assertEquals(Color.RED, title(view).getCurrentTextColor());
        view.onTabScrollIn(0, 1, 1f, true);
        assertEquals(Color.BLACK, title(view).getCurrentTextColor());
    }
}
