/*
 * Tests the app's request layer against the local test server. It covers
 * RequestManager.requestAsyn, whose callbacks' type argument decides how the body is parsed,
 * ConfigManager's update, ad and built-in-number fetches that write preferences, and
 * NetWorkInterceptor. Rec subclasses record what they receive, and request waits on their done
 * flag, so each result is checked only after its callback has run.
 */
package com.prirenia.fivephone;

import static com.prirenia.fivephone.TestSupport.*;
import static org.junit.Assert.*;

import android.app.Application;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prirenia.fivephone.bean.ConfigResult;
import com.prirenia.fivephone.bean.GoodsBean;
import com.prirenia.fivephone.net.ConfigManager;
import com.prirenia.fivephone.net.NetWorkInterceptor;
import com.prirenia.fivephone.net.ReqClassUtils;
import com.prirenia.fivephone.net.ReqJsonUtils;
import com.prirenia.fivephone.net.RequestManager;
import com.prirenia.fivephone.utils.SpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.Socket;
import java.util.HashMap;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** The request layer (RequestManager's typed callbacks, ConfigManager's caching, the interceptor) against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NetRulesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** A callback that records what it got; its type argument is read from the subclass, as the app's are. */
    abstract static class Rec<T> implements RequestManager.ReqCallBack<T> {
        /**
         * Whichever callback ran fills result or error; done is the flag request waits on.
         */
        Object result, error;
        boolean done;

        public void onReqSuccess(T r) {
            result = r;
            done = true;
        }

        public void onReqFailed(String e) {
            error = e;
            done = true;
        }
    }

    @Before
    public void setUp() throws Exception {
        startServer();
    }

    @SuppressWarnings("unchecked")
    private <C extends Rec<?>> C request(String action, C cb) {
        // The cast only satisfies the call's signature. The parse type still comes from cb's own
        // class, which is why callers pass anonymous subclasses such as new Rec<ConfigResult>()
        // {}.
        RequestManager.getInstance(app).requestAsyn(action, RequestManager.TYPE_POST_FORM, new HashMap<>(), (Rec<Object>) cb);
        assertTrue(action, idleUntil(() -> cb.done));
        return cb;
    }

    @Test
    public void callbacksGetTheBodyAsTheTypeTheyDeclare() throws Exception {
        ConfigResult bean = (ConfigResult) request("conf", new Rec<ConfigResult>() {}).result;
        assertEquals(0, bean.code);
        assertEquals(3, bean.goods.size());
        assertEquals("4000000001", bean.data.cs_phone);
        String body = (String) request("conf", new Rec<String>() {}).result;
        assertTrue(body, body.startsWith("{\"code\":0"));
        // A Void callback succeeds with null, and no error is set.
        Rec<Void> none = request("conf", new Rec<Void>() {});
        assertNull(none.result);
        assertNull(none.error);
        // The raw Rec has no type argument, so getCallbackGenericType answers null, as checked
        // below, and the body is passed through as the string.
        assertEquals(body, request("conf", new Rec() {}).result); // raw: the body as it came

        // the app's own form: an anonymous ReqCallBack, its type on the interface
        RequestManager.ReqCallBack<List<GoodsBean>> listCb = new RequestManager.ReqCallBack<List<GoodsBean>>() {
            public void onReqSuccess(List<GoodsBean> r) {
            }

            public void onReqFailed(String e) {
            }
        };
        // The type List<GoodsBean> is read from the anonymous class's interface, and
        // parseHttpResult uses it to turn the goods array into beans.
        List<GoodsBean> goods = ReqJsonUtils.parseHttpResult(ReqClassUtils.getCallbackGenericType(listCb.getClass()),
                JSON.parseObject(body).getString("goods"));
        assertEquals("10", goods.get(0).goodsid);
        assertEquals("300币 送30币", goods.get(1).des);
        Integer code = ReqJsonUtils.parseHttpResult(ReqClassUtils.getCallbackGenericType(new Rec<Integer>() {}.getClass()), "0");
        assertEquals(0, code.intValue());
        assertNull(ReqClassUtils.getCallbackGenericType(new Rec() {}.getClass()));
    }

    @Test
    public void failuresReachOnReqFailed() throws Exception {
        Rec<?> http = request("no_such_action", new Rec<String>() {});
        // An unknown action fails with the action name and the HTTP status.
        assertEquals("no_such_action: HTTP 404", http.error);
        Rec<?> unparsable = request("page/x", new Rec<ConfigResult>() {}); // an HTML page
        assertNull(unparsable.result);
        // An HTML page asked for as ConfigResult fails inside fastjson's parsing, and the message
        // starts with the action and the exception's class.
        assertTrue("" + unparsable.error, ((String) unparsable.error).startsWith("page/x: com.alibaba.fastjson.JSON"));
        Rec<?> refused = withBase("http://localhost:" + freePort() + "/", () -> request("conf", new Rec<String>() {}));
        assertTrue("" + refused.error, ((String) refused.error).contains("ConnectException"));
    }

    @Test
    public void updateFlagIsSetByCode0AndClearedOtherwise() throws Exception {
        int port = freePort();
        // A second server runs as its own process on a free port with update.offered and
        // update.forced set, and the checks below expect its reply to carry an update with flag y.
        Process offering = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Dupdate.offered=true",
                "-Dupdate.forced=y", "stubs/server/AppServer.java", "" + port).redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        try {
            // Polls until the new process accepts a socket, since it needs time to start.
            assertTrue(idleUntil(() -> {
                try (Socket s = new Socket("localhost", port)) {
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }));
            // Cleared first, so the wait below can only pass on the offering server's reply.
            SpUtil.putBoolean(app, "has_new_version", false);
            withBase("http://localhost:" + port + "/", () -> {
                ConfigManager.getInstance(app).getUpdate();
                return idleUntil(() -> SpUtil.getBoolean(app, "has_new_version"));
            });
        } finally {
            // Destroyed in finally, so the extra process ends even when a check fails.
            offering.destroy();
        }
        assertTrue(SpUtil.getBoolean(app, "has_new_version"));
        assertEquals("y", SpUtil.getString(app, "update_flag"));
        assertTrue(SpUtil.getString(app, "update_tips").startsWith("1. 修复已知问题"));
        // update_url carries the offering server's port, which shows the url comes from its reply.
        assertEquals("http://localhost:" + port + "/page/download", SpUtil.getString(app, "update_url"));

        ConfigManager.getInstance(app).getUpdate(); // the shared stand-in: code 1, no update
        // A reply with another code clears the flag again.
        assertTrue(idleUntil(() -> !SpUtil.getBoolean(app, "has_new_version")));
    }

    @Test
    public void adsAreKeptOnlyForCode0WithTheirEtag() throws Exception {
        // The etag the server sends now, asked for with an empty etag, to compare with what
        // getAdConfig stores.
        String etag = JSON.parseObject(post("ads_conf", "etag", "")).getString("etag");
        SpUtil.putString(app, "ad_data", "old");
        SpUtil.putString(app, "ad_e_tag", "t0");
        // ads_conf refuses only a matching etag, which the app never sends: "update"'s refusal (code 1) stands in
        withBase("http://localhost:" + PORT + "/update?to=", () -> {
            ConfigManager.getInstance(app).getAdConfig();
            // A fixed idle rather than a condition, since a refused reply changes nothing that
            // could be waited for.
            idleFor(600);
            return null;
        });
        // Neither the data nor its etag is touched by the refused reply.
        assertEquals("old", SpUtil.getString(app, "ad_data"));
        assertEquals("t0", SpUtil.getString(app, "ad_e_tag"));

        ConfigManager.getInstance(app).getAdConfig();
        assertTrue(idleUntil(() -> !"old".equals(SpUtil.getString(app, "ad_data"))));
        JSONObject ads = JSON.parseObject(SpUtil.getString(app, "ad_data"));
        // Ads are keyed by slot code; 013 and 014 are the banner slots the welfare and recharge
        // screens show.
        assertTrue(ads.keySet().containsAll(List.of("001", "010", "013", "014")));
        assertEquals(etag, SpUtil.getString(app, "ad_e_tag"));
    }

    /**
     * Counts phone rows whose display name is the built-in contact name.
     */
    private int builtInCount(String name) {
        try (Cursor c = app.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + "=?", new String[]{name}, null)) {
            return c.getCount();
        }
    }

    private void insertPhone() {
        // notice is cleared first, so its becoming non-empty marks the moment getInsertPhone's
        // reply has been handled.
        SpUtil.putString(app, "notice", "");
        ConfigManager.getInstance(app).getInsertPhone();
        assertTrue(idleUntil(() -> !SpUtil.getString(app, "notice").isEmpty()));
    }

    @Test
    public void builtInNumbersAreRewrittenOnlyWhenTheListChanged() throws Exception {
        registerDevice();
        insertPhone();
        String name = SpUtil.getString(app, "insert_phone_name"), list = SpUtil.getString(app, "insert_phone_string");
        // One phone row is written for each comma-separated number in the list.
        assertEquals(list.split(",").length, builtInCount(name));

        app.getContentResolver().delete(ContactsContract.RawContacts.CONTENT_URI,
                ContactsContract.RawContacts.DISPLAY_NAME_PRIMARY + "=?", new String[]{name});
        insertPhone(); // same list: contacts left alone
        assertEquals(0, builtInCount(name));

        // A different stored list makes the next fetch differ from it, which is what triggers a
        // rewrite.
        SpUtil.putString(app, "insert_phone_string", "4000000009");
        insertPhone(); // changed list: rewritten and remembered
        assertEquals(list.split(",").length, builtInCount(name));
        assertEquals(list, SpUtil.getString(app, "insert_phone_string"));
    }

    @Test
    public void interceptorPassesTheRequestThroughUnchanged() throws Exception {
        String phone = loggedInAccount("abc123"), pwd = SpUtil.getString(app, "user_account_pwd");
        // The nickname mixes %, +, & and = with a non-ASCII character, so any re-encoding of the
        // form body would change what the server stores.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new NetWorkInterceptor()).build();
        Request req = new Request.Builder().url("http://localhost:" + PORT + "/set_nickname").post(new FormBody.Builder()
                .add("uid", phone).add("pwd", pwd).add("nickname", "5%折 a+b&c=d").build()).build();
        try (Response r = client.newCall(req).execute()) {
            assertEquals(0, JSON.parseObject(r.body().string()).getIntValue("code"));
        }
        // Reading the nickname back shows the body arrived unchanged.
        assertEquals("5%折 a+b&c=d", JSON.parseObject(post("get_user_stat", "uid", phone, "pwd", pwd)).getString("nickname"));
    }
}
