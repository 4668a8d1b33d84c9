package app.device;

import android.util.Log;

/**
 * Debug lines to Android's log.
 */
public final class Logger {
    public static final Logger INSTANCE = new Logger();
    public static final String TAG = "app";

    public void debug(String msg, String tag) {
        Log.d(tag, msg);
    }

    /**
     * Kotlin's default-argument form of debug: bit 2 of mask leaves tag to its default TAG.
     */
    public static void debug(Logger logger, String msg, String tag, int mask, Object marker) {
        logger.debug(msg, (mask & 2) != 0 ? TAG : tag);
    }
}
