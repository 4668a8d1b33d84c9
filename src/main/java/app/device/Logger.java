/*
 * Sends debug messages to Android's Log at debug level, under the shared tag "app" unless a caller
 * names another tag.
 */
package app.device;

import android.util.Log;

/**
 * Debug lines to Android's log.
 */
public final class Logger {
    public static final Logger INSTANCE = new Logger();
    public static final String TAG = "app";

    public void debug(String msg) {
        debug(msg, TAG);
    }

    public void debug(String msg, String tag) {
        Log.d(tag, msg);
    }
}
