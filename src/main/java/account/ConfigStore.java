package account;

import android.content.Context;

import com.kotlin.entity.AppJson;

/**
 * The application context and the app json, handed in by the Application at start.
 */
public final class ConfigStore {
    /**
     * The single shared store. App.onCreate fills it before any activity starts.
     */
    public static final ConfigStore INSTANCE = new ConfigStore();
    /**
     * Null until App.onCreate sets it. EventTracker, PrefsStore and ApiClient use it without a
     * null check.
     */
    private Context context;
    private AppJson appJson = new AppJson();

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Never null: before the start hands one in, an empty AppJson.
     */
    public AppJson getAppJson() {
        return appJson;
    }

    public void setAppJson(AppJson appJson) {
        this.appJson = appJson;
    }
}
