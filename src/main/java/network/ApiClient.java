/*
 * Lazily builds and caches two Retrofit instances, one for the default API and one for reports,
 * each with Gson conversion and RxJava 2 call adapters. Base URLs are read as string resources
 * through the ConfigStore context, so the first call needs that context set.
 */
package network;

import account.ConfigStore;

import res.R;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The two Retrofit clients. Each base URL is a string resource.
 */
public final class ApiClient {
    public static final ApiClient INSTANCE = new ApiClient();
    private Retrofit defaultClient;
    private Retrofit reportClient;

    /**
     * This is synchronized so two threads calling at once cannot build two clients. After the
     * first build, the cached instance is returned.
     */
    public synchronized Retrofit defaultClient() {
        if (defaultClient == null) {
            defaultClient = build(R.string.default_base_url);
        }
        return defaultClient;
    }

    public synchronized Retrofit reportClient() {
        if (reportClient == null) {
            reportClient = build(R.string.report_base_url);
        }
        return reportClient;
    }

    /**
     * Retrofit requires the base URL to end with a slash, or the builder throws.
     */
    private static Retrofit build(int baseUrlId) {
        return new Retrofit.Builder()
                .baseUrl(ConfigStore.INSTANCE.getContext().getString(baseUrlId))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }
}
