package com.prirenia.fivephone;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirenia.fivephone.net.RequestManager;
import com.prirenia.fivephone.utils.Encrypt;
import com.prirenia.fivephone.utils.MD5Utils;
import com.prirenia.fivephone.utils.SpUtil;

import butterknife.internal.DebouncingOnClickListener;
import devicestub.CallLogStubProvider;
import devicestub.ContactsStubProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * What the tests and the launch example share: the server stand-in, the device's providers, the main looper.
 */
public final class TestSupport {
    public static final int PORT = 8090;
    static final File SERVER_LOG = new File("target/server.log");
    private static Process server;

    private TestSupport() {
    }

    /** Runs the calls with the app's base URL (a resource) pointing elsewhere. */
    public static <T> T withBase(String base, Callable<T> calls) throws Exception {
        Field f = RequestManager.class.getDeclaredField("baseUrl");
        f.setAccessible(true);
        RequestManager rm = RequestManager.getInstance(RuntimeEnvironment.getApplication());
        Object old = f.get(rm);
        f.set(rm, base);
        try {
            return calls.call();
        } finally {
            f.set(rm, old);
        }
    }

    public static int freePort() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    /** Starts stubs/server/AppServer.java on PORT unless something answers there already. */
    public static synchronized void startServer() throws Exception {
        if (answers()) return;
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/server/AppServer.java", "" + PORT)
                .redirectErrorStream(true).redirectOutput(SERVER_LOG).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        for (int i = 0; i < 300 && !answers(); i++) Thread.sleep(100);
        if (!answers()) throw new IllegalStateException("server stand-in did not start, see " + SERVER_LOG);
    }

    private static boolean answers() {
        try (Socket ignored = new Socket("localhost", PORT)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** The last code the server stand-in "sent" to this phone. */
    public static String smsCode(String phone) throws Exception {
        String code = null;
        Matcher m = Pattern.compile("SMS to " + phone + ": (\\d{6})")
                .matcher(new String(Files.readAllBytes(SERVER_LOG.toPath()), StandardCharsets.UTF_8));
        while (m.find()) code = m.group(1);
        return code;
    }

    /** Registers the device's contacts and call-log providers (stand-ins in stubs/provider). */
    public static void registerDevice() {
        ProviderInfo contacts = new ProviderInfo();
        contacts.authority = ContactsContract.AUTHORITY;
        Robolectric.buildContentProvider(ContactsStubProvider.class).create(contacts);
        ProviderInfo calls = new ProviderInfo();
        calls.authority = CallLog.AUTHORITY;
        Robolectric.buildContentProvider(CallLogStubProvider.class).create(calls);
    }

    /** A contact on the device (a raw contact with its name and phone rows), as the contacts app writes it. */
    public static void addContact(String name, String... numbers) {
        ContentResolver r = RuntimeEnvironment.getApplication().getContentResolver();
        long raw = ContentUris.parseId(r.insert(ContactsContract.RawContacts.CONTENT_URI, new ContentValues()));
        ContentValues v = new ContentValues();
        v.put(ContactsContract.Data.RAW_CONTACT_ID, raw);
        v.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
        v.put(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name);
        r.insert(ContactsContract.Data.CONTENT_URI, v);
        for (String number : numbers) {
            v.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
            v.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number);
            r.insert(ContactsContract.Data.CONTENT_URI, v);
        }
    }

    /** A call in the device's call log. */
    public static void addCall(String number, long date, int type, long duration) {
        ContentValues v = new ContentValues();
        v.put(CallLog.Calls.NUMBER, number);
        v.put(CallLog.Calls.DATE, date);
        v.put(CallLog.Calls.TYPE, type);
        v.put(CallLog.Calls.DURATION, duration);
        RuntimeEnvironment.getApplication().getContentResolver().insert(CallLog.Calls.CONTENT_URI, v);
    }

    /** Posts a form to the server stand-in, as the app does, and answers the body. */
    public static String post(String action, String... keyValues) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < keyValues.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + PORT + "/" + action).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** A new account on the server stand-in, stored in the app as a login would store it. Answers the phone. */
    public static String loggedInAccount(String pwd) throws Exception {
        String phone = "139" + String.format("%08d", (System.nanoTime() / 1000) % 100000000);
        post("reg_code", "phone", phone);
        post("reg_submit", "phone", phone, "invite", "", "vcode", smsCode(phone), "pwd", Encrypt.rc4toHex(pwd, "RC4_KEY_PLACEHOLDER"));
        Application app = RuntimeEnvironment.getApplication();
        SpUtil.putString(app, "user_phone", phone);
        SpUtil.putString(app, "user_id", phone);
        SpUtil.putString(app, "user_account_pwd", MD5Utils.encode(pwd));
        return phone;
    }

    /** ButterKnife's debouncer turns clicks back on through the main looper, which is emptied after each test. */
    public static void enableClicks() throws Exception {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
    }

    public static void grantPermissions() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Runs the main looper 50 ms of app time a step, with short sleeps for background work, until the condition holds or 10 s pass. */
    public static boolean idleUntil(BooleanSupplier done) {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) return true;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    public static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        idleUntil(() -> System.currentTimeMillis() >= end);
    }

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        idleFor(200);
        return c.get();
    }

    /** The next activity the app asked to start, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The texts a user sees on the screen, in layout order. */
    public static List<String> visibleTexts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
