/*
 * Robolectric tests of AdReportManager against a MockWebServer. They cover sign-in posting device
 * JSON and storing the returned user, the fallback to a local user on failure, the device-params
 * check, ad event, show and click reports, and how limit_ad answers set or clear the stored
 * ad_status flag. Each test queues responses with serve, triggers a report, then idles the main
 * looper so the callback runs before the asserts.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kotlin.entity.Report;
import com.kotlin.entity.UserInfo;

import org.junit.Test;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import account.AccountManager;
import account.ConfigStore;
import ads.AdSession;
import app.device.DeviceInfo;
import app.device.PrefsStore;
import report.AdReportManager;
import result.ResultCallback;

public class ReportTest extends AppTest {
    private final AdReportManager reports = AdReportManager.INSTANCE;
    private final AccountManager account = AccountManager.INSTANCE;

    /**
     * A success envelope around a user whose unlock_vip_num is 5. The %s inserts further
     * app_config entries after it.
     */
    private static final String USER = "{\"code\":200,\"msg\":\"ok\",\"data\":{\"userid\":\"u1\","
            + "\"nickname\":\"Neo\",\"token\":\"t1\",\"avatar\":\"a1\",\"total_coin\":\"50\","
            + "\"today_video_num\":\"3\",\"app_config\":{\"unlock_vip_num\":\"5\",%s}}}";

    /**
     * A success envelope whose only data is limit_ad with the given value.
     */
    private static String limitAd(String value) {
        return "{\"code\":200,\"msg\":\"ok\",\"data\":{\"limit_ad\":\"" + value + "\"}}";
    }

    /**
     * Reads ad_status straight from the preference file; it is false when never written.
     */
    private boolean adStatus() {
        return app().getSharedPreferences(PrefsStore.NAME, Context.MODE_PRIVATE).getBoolean("ad_status", false);
    }

    @Test
    public void signInPostsDeviceJsonAndSavesServerUser() throws Exception {
        // limit_ad and online_content_enabled are both "1", which the asserts below expect to set
        // the ad_status and online flags.
        serve(String.format(USER, "\"limit_ad\":\"1\",\"online_content_enabled\":\"1\""));
        Result<UserInfo> result = new Result<>();
        reports.reportDeviceInfo(result);
        idle();

        // device_json is a JSON object sent as a single form field. It must carry the CPU ABI and
        // the bluetooth, telephony and sensor keys.
        Map<String, String> device = new Gson().fromJson(form("/api/user/login").get("device_json"),
                new TypeToken<Map<String, String>>() { }.getType());
        assertEquals(DeviceInfo.INSTANCE.getCpuAbi(), device.get("cpu"));
        assertTrue(device.keySet().containsAll(java.util.Arrays.asList("bluetooth", "telephony", "sensor")));
        assertEquals("u1", result.data.getUserid());
        // Clearing the static fields makes the getters read what sign-in persisted, not what it
        // left in memory.
        AccountManager.userId = AccountManager.nickname = AccountManager.token = "";
        assertEquals("u1", account.getUserId());
        assertEquals("Neo", account.getNickname());
        assertEquals("t1", account.getToken());
        assertEquals("50", account.getTotalCoin());
        // The unlock limit comes from app_config.unlock_vip_num, which is 5 here.
        assertEquals(5, account.getTotalUnlockLimit());
        assertTrue(adStatus());
        assertTrue(app().getSharedPreferences(PrefsStore.NAME, Context.MODE_PRIVATE).getBoolean("online", false));
        // Dropping the cached user forces getUserInfo to load it again, and the reloaded user must
        // still carry the avatar.
        AccountManager.cachedUserInfo = null;
        assertEquals("a1", account.getUserInfo().getAvatar());
    }

    @Test
    public void limitedPackageForcesUnlockLimitToZero() throws Exception {
        // limit_package "1" overrides unlock_vip_num 5: the limit becomes 0, the stored config's
        // unlock_vip_num is rewritten to "0", and the limit counts as reached at once.
        serve(String.format(USER, "\"limit_package\":\"1\""));
        reports.reportDeviceInfo(null);
        idle();
        assertEquals(0, account.getTotalUnlockLimit());
        assertEquals("0", account.getAppConfig().getUnlock_vip_num());
        assertTrue(account.isUnlockLimitReached());
    }

    @Test
    public void signInErrorsFallBackToLocalUser() throws Exception {
        // No response is queued and the server is not started yet, so this sign-in fails as a
        // connection error and reaches onError with REQUEST_FAILED.
        List<String> nicknames = ConfigStore.INSTANCE.getAppJson().getNickname();
        Result<UserInfo> result = new Result<>();
        reports.reportDeviceInfo(result);
        idle();
        assertEquals(ResultCallback.REQUEST_FAILED, (int) result.code);
        // The fallback user id is a fixed value, and the nickname comes from the app json nickname
        // list.
        assertEquals("58741742", account.getUserId());
        assertTrue(nicknames.contains(account.getNickname()));
        // A failed sign-in leaves ad_status unset.
        assertFalse(adStatus());

        // A 401 envelope, then an unparsable body; the nickname set here must survive both
        // failures.
        serve("{\"code\":401,\"msg\":\"denied\"}");
        serve("not json");
        account.setNickname("Kept");
        reports.reportDeviceInfo(result);
        idle();
        // A server error code reaches onError with the server's own code and message.
        assertEquals(401, (int) result.code);
        assertEquals("denied", result.message);
        reports.reportDeviceInfo(result);
        idle();
        // A body Gson cannot parse counts as a failed request, not as a server error.
        assertEquals(ResultCallback.REQUEST_FAILED, (int) result.code);
        assertFalse(result.success);
        assertEquals("Kept", account.getNickname());
    }

    @Test
    public void deviceCheckDeliversOnMainThreadAndPostsInfo() throws Exception {
        serve(limitAd("1"));
        Map<String, String> delivered = new HashMap<>();
        // The callback asserts it runs on the main looper, then reports what it got. The loop
        // below idles the looper until the callback arrives, up to about 5 seconds (200 polls of
        // 25 ms).
        DeviceInfo.INSTANCE.collectInfoAsync(app(), info -> {
            assertSame(Looper.getMainLooper(), Looper.myLooper());
            delivered.putAll(info);
            reports.reportParams(info);
        });
        for (int i = 0; i < 200 && delivered.isEmpty(); i++) {
            Thread.sleep(25);
            idle();
        }
        Map<String, String> fields = form("/api/device/params");
        // The posted form must equal the collected map, so reportParams sends it unchanged,
        // including the package list and an empty oaid.
        assertEquals(delivered, fields);
        assertTrue(fields.containsKey("all_package"));
        assertEquals("", fields.get("oaid"));
        assertTrue(adStatus());
    }

    @Test
    public void paramsResponseSetsAdStatusButNeverClearsIt() throws Exception {
        // Three answers with limit_ad 0, 1 and 0, then a shut-down server: 0 leaves the flag
        // false, 1 sets it, and neither the later 0 nor the failed request clears it.
        Map<String, String> params = Collections.singletonMap("k", "v");
        serve(limitAd("0"));
        serve(limitAd("1"));
        serve(limitAd("0"));
        reports.reportParams(params);
        idle();
        assertFalse(adStatus());
        reports.reportParams(params);
        idle();
        assertTrue(adStatus());
        reports.reportParams(params);
        idle();
        // Shutting the server down makes the fourth request fail outright.
        server.shutdown();
        reports.reportParams(params);
        idle();
        assertTrue(adStatus());
    }

    @Test
    public void adEventReportsAndSetsAdStatusBothWays() throws Exception {
        // Unlike params answers, ad event answers write ad_status both ways: 1 sets it and 0
        // clears it.
        serve(limitAd("1"));
        serve(limitAd("0"));
        Result<Report> result = new Result<>();
        // play_video with ecpm 2.5 and report_data 3. The ad info adds trans_id from showId,
        // source_type from adSourceAdType 2, network_id from networkFirmId 15, and the source and
        // position ids.
        reports.reportAdEvent("play_video", 2.5, 3, adInfo("show1"), result);
        idle();
        Map<String, String> fields = form("/report/ad/event");
        assertEquals("play_video", fields.get("event_name"));
        assertEquals("2.5", fields.get("ecpm"));
        assertEquals("3", fields.get("report_data"));
        // ad_source is 9 even though no adInfo field holds 9.
        assertEquals("9", fields.get("ad_source"));
        assertEquals("show1", fields.get("trans_id"));
        assertEquals("2", fields.get("source_type"));
        assertEquals("15", fields.get("network_id"));
        assertEquals("src1", fields.get("ad_source_id"));
        assertEquals("np1", fields.get("ad_position_id"));
        assertEquals("1", result.data.getLimit_ad());
        assertTrue(adStatus());

        // A simple event with a null ecpm sends the text "null", and with no ad info it sends no
        // trans_id.
        reports.reportSimpleAdEvent("reward", null, null, result);
        idle();
        fields = form("/report/ad/event");
        assertEquals("null", fields.get("ecpm"));
        assertFalse(fields.containsKey("trans_id"));
        assertFalse(adStatus());
    }

    @Test
    public void playVideoWithoutShowIdAndNullAdsSendNothing() throws Exception {
        serve(limitAd("1"));
        Result<Report> result = new Result<>();
        // play_video needs a non-empty showId, and show and click need an ad. None of these four
        // calls sends a request or calls the callback.
        reports.reportAdEvent("play_video", 1.0, 1, null, result);
        reports.reportAdEvent("play_video", 1.0, 1, adInfo(""), result);
        reports.reportAdShow(null, result);
        reports.reportAdClick(null, "custom", result);
        idle();
        assertEquals(0, server.getRequestCount());
        assertFalse(result.success);
        // code stays null, so onError was never called either.
        assertNull(result.code);
    }

    @Test
    public void adShowSendsSessionDataUnderSecondAdShowName() throws Exception {
        // Field names for session and custom data come from the app json adShow list: index 1
        // names the session field and index 2 the custom one.
        List<String> adShow = ConfigStore.INSTANCE.getAppJson().getAdShow();
        serve(limitAd("1"));
        serve(limitAd("1"));
        Result<Report> result = new Result<>();
        AdSession.INSTANCE.setSessionData("session-7");
        reports.reportAdShow(adInfo("show2"), result);
        idle();
        Map<String, String> fields = form("/api/ad/show");
        assertEquals("p1", fields.get("ad_id"));
        assertEquals("show2", fields.get("trans_id"));
        assertEquals("session-7", fields.get(adShow.get(1)));
        assertTrue(result.success);
        // A limit_ad "1" answer to a show report leaves ad_status false, so show answers do not
        // set the flag.
        assertFalse(adStatus());

        // With no session data, the show form carries only ad_id and trans_id, two fields in all.
        AdSession.INSTANCE.setSessionData(null);
        reports.reportAdShow(adInfo("show3"), result);
        idle();
        assertEquals(2, form("/api/ad/show").size());
    }

    @Test
    public void adClickSendsSessionAndCustomData() throws Exception {
        List<String> adShow = ConfigStore.INSTANCE.getAppJson().getAdShow();
        // With a 500 envelope, the click is still posted with every field, and the error reaches
        // onError with the server's code and message.
        serve("{\"code\":500,\"msg\":\"busy\"}");
        Result<Report> result = new Result<>();
        AdSession.INSTANCE.setSessionData("session-8");
        reports.reportAdClick(adInfo("show4"), "gift", result);
        idle();
        Map<String, String> fields = form("/report/ad/click");
        assertEquals("p1", fields.get("ad_id"));
        // ad_type comes from adSourceAdType 2, ecpm from 1.5, network_firm_id from networkFirmId
        // 15 and network_type from adNetworkType.
        assertEquals("2", fields.get("ad_type"));
        assertEquals("1.5", fields.get("ecpm"));
        assertEquals("show4", fields.get("trans_id"));
        assertEquals("15", fields.get("network_firm_id"));
        assertEquals("Network", fields.get("network_type"));
        assertEquals("session-8", fields.get(adShow.get(1)));
        assertEquals("gift", fields.get(adShow.get(2)));
        assertEquals(500, (int) result.code);
        assertEquals("busy", result.message);
    }
}
