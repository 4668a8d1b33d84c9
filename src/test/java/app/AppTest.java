package app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.anythink.core.api.ATAdInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import account.AccountManager;
import ads.AdSession;
import app.device.PrefsStore;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import listener.ApiCallback;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Runs each test in the app as its manifest starts it. Requests run at once on the test thread;
 * their results come through the main looper, as in the app. The backend is a MockWebServer on
 * the port of the URL settings.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected final MockWebServer server = new MockWebServer();
    protected final PrefsStore prefs = PrefsStore.INSTANCE;
    private boolean started;

    @Before
    public void resetApp() {
        // Trampoline runs io work on the test thread, so a request has finished when the call
        // returns. Its result still waits for idle().
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // These statics outlive a single test in the same JVM, so each test starts signed out with
        // no session.
        AccountManager.cachedUserInfo = null;
        AccountManager.uiHandler = null;
        AccountManager.userId = AccountManager.nickname = AccountManager.token = "";
        AccountManager.avatarUrl = AccountManager.totalCoin = AccountManager.todayVideoNum = "";
        AdSession.INSTANCE.setSessionData(null);
    }

    @After
    public void stopServer() throws IOException {
        // Restores the real schedulers for the next test.
        RxJavaPlugins.reset();
        server.shutdown();
    }

    protected Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Answers the next request with this body, starting the server on first use. */
    protected void serve(String body) throws IOException {
        server.enqueue(new MockResponse().setBody(body));
        // Started only on first use, so a test that serves nothing sees every request fail to
        // connect.
        if (!started) {
            // Host and port must match the base URLs in the string resources.
            server.start(InetAddress.getByName("127.0.0.1"), 8089);
            started = true;
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next request's form fields; asserts its path. */
    protected Map<String, String> form(String path) throws Exception {
        // Blocks until a request arrives, so calling it when nothing was sent hangs.
        RecordedRequest request = server.takeRequest();
        org.junit.Assert.assertEquals(path, request.getPath());
        Map<String, String> fields = new HashMap<>();
        for (String pair : request.getBody().readUtf8().split("&")) {
            // Split at the first "=" only, so a value may contain "=".
            String[] kv = pair.split("=", 2);
            fields.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
        }
        return fields;
    }

    /**
     * Values the report tests look for, for example ecpm 1.5 sent as "1.5", type 2 and firm 15.
     */
    protected static ATAdInfo adInfo(String showId) {
        ATAdInfo info = new ATAdInfo();
        info.showId = showId;
        info.placementId = "p1";
        info.adsourceId = "src1";
        info.networkPlacementId = "np1";
        info.adNetworkType = "Network";
        info.adSourceAdType = 2;
        info.networkFirmId = 15;
        info.ecpm = 1.5;
        return info;
    }

    /** Keeps what an ApiCallback was given. */
    protected static class Result<T> implements ApiCallback<T> {
        public T data;
        public boolean success;
        public Integer code;
        public String message;

        @Override
        public void onSuccess(T data) {
            this.success = true;
            this.data = data;
        }

        @Override
        public void onError(int code, String message) {
            this.code = code;
            this.message = message;
        }
    }
}
