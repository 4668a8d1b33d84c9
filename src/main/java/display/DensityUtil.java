package display;

import android.content.res.Resources;

public final class DensityUtil {
    private DensityUtil() {
    }

    /**
     * dp to pixels for the display's density.
     */
    public static int dpToPx(float dp) {
        // Rounded to the nearest pixel, so 1.5 dp at density 2 gives 3 px.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
