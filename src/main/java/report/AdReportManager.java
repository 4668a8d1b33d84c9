/*
 * Builds parameter maps from ad SDK info, device traits and session data, then posts them through
 * AdService on an IO thread and handles replies on the main thread. reportDeviceInfo sends its
 * reply to UserInfoCallback, which updates AccountManager. The ad-event, show and click reports
 * relay replies to the caller through AdEventCallback or SimpleReportCallback, and reportParams
 * uses AdLimitCallback. The key names for session and custom data come from set positions in
 * ConfigStore's AppJson ad-show list.
 */
package report;

import com.anythink.core.api.ATAdInfo;
import com.google.gson.Gson;
import com.kotlin.entity.Report;
import com.kotlin.entity.UserInfo;

import account.ConfigStore;

import ads.AdSession;

import kotlin.jvm.internal.Intrinsics;

import listener.ApiCallback;

import network.ApiClient;

import app.device.DeviceInfo;
import app.device.ValidationUtil;

import android.content.Context;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AdReportManager {
    public static final AdReportManager INSTANCE = new AdReportManager();

    /**
     * Posts the caller's parameters through the default client; the reply's only effect is a
     * possible ad_status update in AdLimitCallback.
     */
    public final void reportParams(Map<String, String> map) {
        Intrinsics.checkNotNullParameter(map, "params");
        ApiClient.INSTANCE.defaultClient().create(AdService.class).postParams(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AdLimitCallback());
    }

    /**
     * Serializes four device traits to JSON and sends them as the single field device_json, for
     * example {"bluetooth":"1","telephony":"0","sensor":"12","cpu":"arm64-v8a"}, with key order
     * following the HashMap.
     */
    public final void reportDeviceInfo(ApiCallback<UserInfo> callback) {

        Map<String, String> paramsDeviceInfo = new HashMap<>();
        Context context = ConfigStore.INSTANCE.getContext();
        DeviceInfo deviceInfo = DeviceInfo.INSTANCE;
        // Boolean traits are sent as "1" or "0".
        paramsDeviceInfo.put("bluetooth", String.valueOf(deviceInfo.hasBluetooth(context) ? 1 : 0));
        paramsDeviceInfo.put("telephony", String.valueOf(deviceInfo.isPhone(context) ? 1 : 0));
        paramsDeviceInfo.put("sensor", String.valueOf(deviceInfo.getSensorCount(context)));
        paramsDeviceInfo.put("cpu", deviceInfo.getCpuAbi());
        Gson gson = new Gson();
        Map<String, String> params = Collections.singletonMap("device_json", gson.toJson(paramsDeviceInfo));

        // UserInfoCallback saves the profile on success or builds the local fallback on error, and
        // only then calls the listener.
        ApiClient.INSTANCE.defaultClient().create(AdService.class)
                .postDeviceInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new UserInfoCallback(callback));
    }


    /**
     * Sends one ad event through the report client. The event must be non-null, or the check below
     * throws.
     */
    public final void reportAdEvent(String event, Double eCPM, Integer reportData, ATAdInfo adapter, ApiCallback<Report> callback) {
        // A "play_video" event is only reported when it carries a show id
        if (!ValidationUtil.INSTANCE.isEqual("play_video", event) || (adapter != null && !ValidationUtil.INSTANCE.isEmpty(adapter.getShowId()))) {
            Map<String, String> params = new HashMap<>();
            Intrinsics.checkNotNull(event);
            params.put("event_name", event);
            // String concatenation turns a null eCPM or reportData into the text "null"; an eCPM
            // of 1.5 gives "1.5".
            params.put("ecpm", "" + eCPM);
            params.put("report_data", "" + reportData);
            params.put("ad_source", "9");
            // Ad SDK details are added only when ad info is given, and reportSimpleAdEvent always
            // leaves them out.
            if (adapter != null) {

                String showId = adapter.getShowId();
                Intrinsics.checkNotNullExpressionValue(showId, "getShowId(...)");
                params.put("trans_id", showId);
                params.put("source_type", String.valueOf(adapter.getAdSourceAdType()));
                params.put("network_id", String.valueOf(adapter.getNetworkFirmId()));
                String adsourceId = adapter.getAdsourceId();
                Intrinsics.checkNotNull(adsourceId);
                params.put("ad_source_id", adsourceId);
                params.put("ad_position_id", String.valueOf(adapter.getNetworkPlacementId()));
            }

            ApiClient.INSTANCE.reportClient().create(AdService.class)
                    .postAdEvent(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new AdEventCallback(callback));
        }
    }

    /**
     * Shortcut for events without ad info. A "play_video" event sent this way is never reported
     * because it has no show id.
     */
    public final void reportSimpleAdEvent(String eventName, Double eCPM, Integer reportData, ApiCallback<Report> callback) {
        reportAdEvent(eventName, eCPM, reportData, null, callback);
    }


    /**
     * Reports an ad impression through the default client. Null ad info sends nothing, and the
     * callback is never called.
     */
    public final void reportAdShow(ATAdInfo adapter, ApiCallback<Report> callback) {
        if (adapter == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();

        String placementId = adapter.getPlacementId();
        Intrinsics.checkNotNull(placementId);
        params.put("ad_id", placementId);
        String showId = adapter.getShowId();
        Intrinsics.checkNotNull(showId);
        params.put("trans_id", showId);
        // Non-empty session data is sent under the key at index 1 of the AppJson ad-show list, so
        // that list needs at least two entries.
        String sessionData = AdSession.INSTANCE.getSessionData();
        if (ValidationUtil.INSTANCE.isNotEmpty(sessionData)) {
            List<String> adShow = ConfigStore.INSTANCE.getAppJson().getAdShow();
            Intrinsics.checkNotNull(adShow);
            String sessionKey = adShow.get(1);
            Intrinsics.checkNotNull(sessionKey);
            params.put(sessionKey, sessionData);
        }
        ApiClient.INSTANCE.defaultClient().create(AdService.class)
                .postAdShow(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleReportCallback(callback));
    }

    /**
     * Reports an ad click through the report client, using the same session-data rule as
     * reportAdShow plus optional custom data.
     */
    public final void reportAdClick(ATAdInfo adapter, String customData, ApiCallback<Report> callback) {
        if (adapter == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        String placementId = adapter.getPlacementId();
        Intrinsics.checkNotNull(placementId);
        params.put("ad_id", placementId);
        params.put("ad_type", String.valueOf(adapter.getAdSourceAdType()));
        params.put("ecpm", "" + adapter.getEcpm());
        String showId = adapter.getShowId();
        Intrinsics.checkNotNull(showId);
        params.put("trans_id", showId);
        params.put("network_firm_id", String.valueOf(adapter.getNetworkFirmId()));
        String adNetworkType = adapter.getAdNetworkType();
        Intrinsics.checkNotNull(adNetworkType);
        params.put("network_type", adNetworkType);
        String adsourceId = adapter.getAdsourceId();
        Intrinsics.checkNotNull(adsourceId);
        params.put("ad_source_id", adsourceId);
        params.put("ad_position_id", String.valueOf(adapter.getNetworkPlacementId()));
        String sessionData = AdSession.INSTANCE.getSessionData();
        ValidationUtil validationUtil = ValidationUtil.INSTANCE;
        if (validationUtil.isNotEmpty(sessionData)) {
            List<String> adShow = ConfigStore.INSTANCE.getAppJson().getAdShow();
            Intrinsics.checkNotNull(adShow);
            String sessionKey = adShow.get(1);
            Intrinsics.checkNotNull(sessionKey);
            params.put(sessionKey, sessionData);
        }
        // Custom data uses the key at index 2, so the list needs three entries whenever customData
        // is non-empty.
        if (validationUtil.isNotEmpty(customData)) {
            List<String> adShow = ConfigStore.INSTANCE.getAppJson().getAdShow();
            Intrinsics.checkNotNull(adShow);
            String customKey = adShow.get(2);
            Intrinsics.checkNotNull(customKey);
            params.put(customKey, customData);
        }
        ApiClient.INSTANCE.reportClient().create(AdService.class)
                .postAdClick(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleReportCallback(callback));
    }
}
