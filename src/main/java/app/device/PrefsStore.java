/*
 * Reads and writes settings in one private SharedPreferences file named app_prefs. The file is
 * reopened from the ConfigStore context on every call, so ConfigStore must hold a context before
 * any call.
 */
package app.device;

import android.content.Context;
import android.content.SharedPreferences;

import account.ConfigStore;

/**
 * The app's SharedPreferences, opened from the ConfigStore context.
 */
public final class PrefsStore {
    public static final PrefsStore INSTANCE = new PrefsStore();
    public static final String NAME = "app_prefs";

    /**
     * The file is looked up each time instead of being cached, so it follows whatever context
     * ConfigStore holds. A null context there makes this throw.
     */
    private SharedPreferences prefs() {
        return ConfigStore.INSTANCE.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public Integer getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    /**
     * apply writes to disk in the background, but reads through this store see the new value at
     * once.
     */
    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }
}
