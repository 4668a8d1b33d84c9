/*
 * Starts MainActivity through setup, which runs onCreate and so starts sign-in and the device
 * checks against the backend the URL resources name. It then polls the main looper until the
 * "user" preference appears and prints the tab row and the stored sign-in values.
 */
package app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kotlin.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.device.PrefsStore;
import res.R;

/**
 * The README's run of the app (not part of the test run): starts the launcher screen against the
 * backend that the URL settings name, then prints the tabs and what sign-in stored.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
    @Test
    public void launch() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        SharedPreferences prefs = activity.getSharedPreferences(PrefsStore.NAME, Context.MODE_PRIVATE);
        // The loop polls at least 20 times (about 2 seconds) and stops after 100 (about 10
        // seconds) even if no "user" key appears. The requests are real, so it waits in real time.
        for (int i = 0; i < 100 && (i < 20 || !prefs.contains("user")); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The content frame's first child is the tab row that MainActivity set as its content
        // view.
        ViewGroup row = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        StringBuilder screen = new StringBuilder("Tabs:");
        for (int i = 0; i < row.getChildCount(); i++) {
            TextView title = row.getChildAt(i).findViewById(R.id.tab_title);
            // A bold title typeface is treated as the mark of the selected tab.
            boolean selected = (title.getTypeface().getStyle() & Typeface.BOLD) != 0;
            screen.append(' ').append(title.getText()).append(selected ? " (selected)" : "");
        }
        System.out.println(screen);
        // Defaults (null, 0, false) are printed for any key that sign-in did not store.
        System.out.println("Signed in: user id " + prefs.getString("uid", null)
                + ", nickname " + prefs.getString("nick", null)
                + ", total " + prefs.getInt("total", 0)
                + ", ad_status " + prefs.getBoolean("ad_status", false));
    }
}
