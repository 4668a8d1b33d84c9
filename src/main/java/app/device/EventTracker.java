package app.device;

import android.content.Context;
import android.content.Intent;

import account.ConfigStore;

/**
 * Publishes app-wide events as broadcasts kept inside the app's own package. The event name is
 * the action, and the value goes under EXTRA_VALUE.
 */
public final class EventTracker {
    public static final EventTracker INSTANCE = new EventTracker();
    public static final String EXTRA_VALUE = "value";

    public void post(String name) {
        // The value extra is then null.
        post(name, null);
    }

    public void post(String name, String value) {
        Context context = ConfigStore.INSTANCE.getContext();
        Intent intent = new Intent(name);
        // Limiting the broadcast to this package means no other app receives the event.
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_VALUE, value);
        context.sendBroadcast(intent);
    }
}
