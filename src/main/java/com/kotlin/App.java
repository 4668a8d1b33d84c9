/*
 * Application start-up that hands the app context to ConfigStore, then parses assets/app.json with
 * Gson into the AppJson that ConfigStore serves.
 */
package com.kotlin;

import android.app.Application;

import com.google.gson.Gson;
import com.kotlin.entity.AppJson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

import account.ConfigStore;

/**
 * Gives ConfigStore the application context and the app json from the assets.
 */
public class App extends Application {
    public static final String APP_JSON = "app.json";

    @Override
    public void onCreate() {
        super.onCreate();
        // This is set before the asset is read, so code running from here on can reach the context
        // through ConfigStore.
        ConfigStore.INSTANCE.setContext(this);
        try (Reader reader = new InputStreamReader(getAssets().open(APP_JSON), StandardCharsets.UTF_8)) {
            ConfigStore.INSTANCE.setAppJson(new Gson().fromJson(reader, AppJson.class));
        } catch (IOException e) {
            // A missing or unreadable asset stops the app start instead of leaving the empty
            // default AppJson in place.
            throw new IllegalStateException("cannot read " + APP_JSON, e);
        }
    }
}
