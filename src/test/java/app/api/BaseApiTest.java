package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.a3733.gamebox.BuildInfo;
import com.a3733.gamebox.bean.BeanPoints;
import com.a3733.gamebox.bean.JBeanBase;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeMap;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BaseApiTest {

    private final MockWebServer server = new MockWebServer();
    private final List<String> events = new ArrayList<>();
    private Activity activity;
    private BaseApi api;

    @Before
    public void setUp() throws Exception {
        server.start();
        // Set before reset so the fresh config points at the mock server. tearDown clears the
        // property so no other test inherits it.
        System.setProperty(ApiConfig.PROPERTY_BASE_URL, server.url("/").toString());
        ApiConfig.getInstance().reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        api = new BaseApi() {
            {
                // Signing is on, so the request carries the sign parameter checked below.
                needSign = true;
            }

            @Override
            protected void onTokenError(Activity activity) {
                // Recorded so the order against the callback's own token event can be checked.
                events.add("logout");
            }
        };
        api.init(activity, "https://api.service.example/");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        System.clearProperty(ApiConfig.PROPERTY_BASE_URL);
    }

    @Test
    public void successGoesOutSignedAndReachesOnOkOnTheMainThread() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":1,\"msg\":\"done\",\"points\":[{\"num\":5}]}"));
        LinkedHashMap<String, String> params = api.newParams();
        params.put("gameId", "7");
        send(api.buildUrl("api/game/read", params), true, new Recorder());

        HttpUrl sent = server.takeRequest().getRequestUrl();
        assertEquals("/api/game/read", sent.encodedPath());
        assertEquals("7", sent.queryParameter("gameId"));
        assertEquals(String.valueOf(BuildInfo.VERSION_CODE), sent.queryParameter("versionCode"));
        // Rebuilds the signature: every query parameter except sign, sorted by name, joined as
        // k=v&, then key=APP_KEY, hashed with MD5 and written as lowercase hex. E.g. {b=2, a=1}
        // hashes "a=1&b=2&key=" followed by the key.
        TreeMap<String, String> signed = new TreeMap<>();
        for (String name : sent.queryParameterNames()) {
            signed.put(name, sent.queryParameter(name));
        }
        String sign = signed.remove("sign");
        StringBuilder plain = new StringBuilder();
        signed.forEach((k, v) -> plain.append(k).append('=').append(v).append('&'));
        plain.append("key=").append(BuildInfo.APP_KEY);
        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(plain.toString().getBytes())) {
            md5.append(String.format("%02x", b));
        }
        assertEquals(md5.toString(), sign);
        // onPoints comes before onOk, and both run on the main thread.
        assertEquals(List.of("points 5 main", "ok done main"), events);
    }

    @Test
    public void errorCodeReachesOnNgWithItsMessageAndAToast() {
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"msg\":\"no such game\"}"));
        send(api.buildUrl("api/game/read", api.newParams()), true, new Recorder());

        assertEquals(List.of("ng 0 no such game main"), events);
        // With showErrToast true, the server's msg is also shown as a toast.
        assertEquals("no such game", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tokenErrorLogsOutAndTellsTheCallbackBeforeOnNg() {
        server.enqueue(new MockResponse().setBody("{\"code\":-100,\"msg\":\"login again\"}"));
        send(api.buildUrl("api/user/info", api.newParams()), false, new Recorder());

        // The api's own onTokenError runs first, then the callback's, then onNg. With showErrToast
        // false, no toast appears.
        assertEquals(List.of("logout", "token", "ng -100 login again main"), events);
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void networkFailureReachesOnNg() {
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        send(api.buildUrl("api/game/read", api.newParams()), false, new Recorder());

        assertEquals(1, events.size());
        // Only the code prefix is checked, since the message comes from the connection failure.
        assertTrue(events.get(0), events.get(0).startsWith("ng " + BaseApi.CODE_NET_ERROR + " "));
    }

    private void send(String url, boolean showErrToast, Recorder callback) {
        api.requestWithOption(activity, callback, JBeanBase.class, url, showErrToast);
        // Polls for up to 10 s. Idling the main looper runs the callbacks posted from the network
        // thread, so without it done would never be set.
        long end = System.currentTimeMillis() + 10_000;
        while (!callback.done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
    }

    private class Recorder extends ApiCallback<JBeanBase> {
        /**
         * Set only by onOk and onNg, the calls that end a request.
         */
        boolean done;

        private String thread() {
            return Looper.myLooper() == Looper.getMainLooper() ? "main" : "other";
        }

        @Override
        public void onOk(JBeanBase bean) {
            events.add("ok " + bean.getMsg() + " " + thread());
            done = true;
        }

        @Override
        public void onNg(int errCode, String errMsg) {
            events.add("ng " + errCode + " " + errMsg + " " + thread());
            done = true;
        }

        @Override
        public void onPoints(Activity activity, List<BeanPoints> points) {
            events.add("points " + points.get(0).getNum() + " " + thread());
        }

        @Override
        public void onTokenError(Activity activity) {
            events.add("token");
        }
    }
}
