/*
 * Exercises the dial tab of MainActivity and the DialWaitActivity call screen. Keys are tapped by
 * view id, then the number field and the list under the keypad are read back. Tests also check
 * started intents, toasts, played tones and the device call log. openDialTab seeds a single
 * contact, Bob, reloads it through ContactManager and starts the main screen. Its controller is
 * kept in mainScreen, so tearDown can destroy it. dial pauses Choreographer frames and builds
 * DialWaitActivity with a callNum extra. The tests read the call log only after destroying that
 * screen.
 */
package com.prirenia.fivephone;

import static com.prirenia.fivephone.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.prirenia.fivephone.ui.activity.DialWaitActivity;
import com.prirenia.fivephone.ui.activity.LoginActivity;
import com.prirenia.fivephone.ui.activity.MainActivity;
import com.prirenia.fivephone.ui.activity.SettingActivity;
import com.prirenia.fivephone.utils.CallLogManager;
import com.prirenia.fivephone.utils.ContactManager;
import com.prirenia.fivephone.utils.SpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowToneGenerator;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/** Jobs 7 (dial tab) and 10 (dialling). */
@RunWith(RobolectricTestRunner.class)
public class DialTest {
    /**
     * Key views indexed by digit, so KEYS[d] is the key for digit d.
     */
    private static final int[] KEYS = {R.id.ll_dial_0, R.id.ll_dial_1, R.id.ll_dial_2, R.id.ll_dial_3, R.id.ll_dial_4,
            R.id.ll_dial_5, R.id.ll_dial_6, R.id.ll_dial_7, R.id.ll_dial_8, R.id.ll_dial_9};
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by startMain and replaced after recreate; tearDown reaches the activity through
     * mainScreen.
     */
    private MainActivity main;
    private ActivityController<MainActivity> mainScreen;

    @Before
    public void setUp() throws Exception {
        enableClicks();
        startServer();
        registerDevice();
        grantPermissions();
    }

    /** Its dial page stays subscribed to EventBus until destroyed. */
    @After
    public void tearDown() {
        if (mainScreen != null) mainScreen.pause().stop().destroy();
    }

    private MainActivity startMain() {
        mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
        idleFor(200);
        return mainScreen.get();
    }

    @Test
    public void keypadGroupsNumberPlaysTonesMatchesContactAndDialsOut() throws Exception {
        loggedInAccount("abc123");
        // Key sounds are on only in this test; the next test leaves them unset and expects no
        // tones.
        SpUtil.putBoolean(app, "key_sound_open", true);
        openDialTab();
        type("13800138000");
        // Eleven digits are shown grouped 3-4-4.
        assertEquals("138 0013 8000", shown());
        // ToneGenerator's DTMF tone constants 0 to 9 equal their digits, so the played tone types
        // spell the typed number.
        assertEquals(Arrays.asList(1, 3, 8, 0, 0, 1, 3, 8, 0, 0, 0),
                ShadowToneGenerator.getPlayedTones().stream().map(t -> t.type()).collect(Collectors.toList()));
        assertEquals(Arrays.asList("Bob"), listed());
        // With an account logged in, dialling records DialWaitActivity with the digits, without
        // spaces, as callNum.
        tap(R.id.iv_dialout);
        Intent call = nextStarted();
        assertEquals(DialWaitActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("13800138000", call.getStringExtra("callNum"));
    }

    @Test
    public void keypadDeleteClearT9AddContactSettingsAndDialChecks() throws Exception {
        // The call is loaded before the main screen starts, so with no digits typed the list shows
        // this formatted number.
        addCall("13700001111", System.currentTimeMillis(), CallLog.Calls.INCOMING_TYPE, 0);
        CallLogManager.getInstance(app).getCallLog();
        idleUntil(() -> CallLogManager.getInstance(app).getCallLogData().stream().anyMatch(d -> d.getPhone().equals("13700001111")));
        openDialTab();
        assertEquals(Arrays.asList("137 0000 1111"), listed());
        View addRow = main.findViewById(R.id.ll_item);

        type("2629");   // no name or number has these keys
        assertEquals(0, listed().size());
        assertEquals(View.VISIBLE, addRow.getVisibility());
        assertEquals(0, ShadowToneGenerator.getPlayedTones().size());
        // With no match, add_new_contact records an insert and add_contact an insert-or-edit, both
        // with the typed digits as the phone.
        tap(R.id.add_new_contact);
        Intent add = nextStarted();
        assertEquals(Intent.ACTION_INSERT, add.getAction());
        assertEquals("2629", add.getStringExtra(ContactsContract.Intents.Insert.PHONE));
        tap(R.id.add_contact);
        add = nextStarted();
        assertEquals(Intent.ACTION_INSERT_OR_EDIT, add.getAction());
        assertEquals("2629", add.getStringExtra(ContactsContract.Intents.Insert.PHONE));

        tap(R.id.ll_dial_del);   // "262" spells B-O-B
        assertEquals("262", shown());
        assertEquals(Arrays.asList("Bob"), listed());
        assertEquals(View.GONE, addRow.getVisibility());
        // No account is logged in here, so dialling records LoginActivity instead of a call.
        tap(R.id.iv_dialout);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // A long press on delete clears the field and brings back the unfiltered list.
        main.findViewById(R.id.ll_dial_del).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", shown());
        assertEquals(Arrays.asList("137 0000 1111"), listed());

        // With a saved user id and password, dialling an empty field only toasts 请输入电话 and starts
        // nothing.
        SpUtil.putString(app, "user_id", "13900000000");
        SpUtil.putString(app, "user_account_pwd", "x");
        tap(R.id.iv_dialout);
        assertEquals("请输入电话", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
        tap(R.id.ll_dial_set);
        assertEquals(SettingActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** After a rotation the pager shows restored pages: the keypad and the number reach those. */
    @Test
    public void recreatedMainFiltersAndFoldsTheShownPages() {
        openDialTab();
        // recreate builds a new activity, so main must be fetched again.
        mainScreen.recreate();
        main = mainScreen.get();
        idleFor(200);
        type("262");
        assertEquals(Arrays.asList("Bob"), listed());
        ((ViewGroup) main.findViewById(R.id.bbl)).getChildAt(0).performClick();
        idleFor(400);
        assertEquals(View.GONE, main.findViewById(R.id.dialpad).getVisibility());
    }

    @Test
    public void dialWaitShowsCallBackClosesAndLogsTheCall() throws Exception {
        loggedInAccount("abc123");
        // call_record_visible lets the finished call reach the device call log; the next test
        // leaves it unset and expects no rows.
        SpUtil.putBoolean(app, "call_record_visible", true);
        ActivityController<DialWaitActivity> c = dial("13800138000");
        DialWaitActivity wait = c.get();
        assertEquals("正在呼叫 13800138000", ((TextView) wait.findViewById(R.id.tv_call_phone)).getText().toString());
        // Once the call request succeeds the screen shows recallview and keeps decallview hidden.
        assertTrue(idleUntil(() -> wait.findViewById(R.id.recallview).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, wait.findViewById(R.id.decallview).getVisibility());
        assertTrue(visibleTexts(wait.getWindow().getDecorView()).contains("回拨成功，请注意接听来电"));
        assertFalse(wait.isFinishing());
        // Five seconds of looper clock must be enough for the screen to finish itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(wait.isFinishing());
        c.pause().stop().destroy();
        // Exactly one outgoing row for the dialled number must exist once the screen is destroyed.
        assertEquals(Arrays.asList("13800138000:" + CallLog.Calls.OUTGOING_TYPE), callLog());
    }

    @Test
    public void dialWaitToastsServerErrorAndLogsNothingWhenOff() throws Exception {
        loggedInAccount("abc123");
        // Dialling "12" must show the error toast and keep recallview hidden.
        ActivityController<DialWaitActivity> c = dial("12");
        DialWaitActivity wait = c.get();
        assertTrue(idleUntil(() -> "无法接通，拨打号码错误。".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(View.GONE, wait.findViewById(R.id.recallview).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(wait.isFinishing());
        c.pause().stop().destroy();
        assertEquals(0, callLog().size());
    }

    private ActivityController<DialWaitActivity> dial(String number) {
        // its waves repeat forever: frames must wait for the clock, or idling never ends
        ShadowChoreographer.setPaused(true);
        return Robolectric.buildActivity(DialWaitActivity.class,
                new Intent(app, DialWaitActivity.class).putExtra("callNum", number)).setup();
    }

    /** Bob 13800138000 in the device's contacts, loaded by ContactManager, then the main screen on the dial tab. */
    private void openDialTab() {
        addContact("Bob", "13800138000");
        // The contact list is static, so it is emptied to keep contacts cached by an earlier test
        // out of this one.
        ContactManager.CONTACTLIST = new ArrayList<>();
        ContactManager.getInstance(app).loadContactData();
        idleUntil(() -> ContactManager.getInstance(app).getSortedContactList().size() == 1);
        main = startMain();
    }

    private void tap(int id) {
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void type(String digits) {
        // '8' - '0' is 8, selecting ll_dial_8; any non-digit character would index outside KEYS.
        for (char d : digits.toCharArray()) tap(KEYS[d - '0']);
    }

    private String shown() {
        return ((EditText) main.findViewById(R.id.et_call_num)).getText().toString();
    }

    /** The first text of each row the dial page's list shows. */
    private List<String> listed() {
        ListView list = main.findViewById(R.id.lv_calllog);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built through the adapter, so rows off screen count too; texts of one
            // character are skipped when picking the first.
            rows.add(visibleTexts(list.getAdapter().getView(i, null, list)).stream()
                    .filter(t -> t.length() > 1).findFirst().orElse(""));
        }
        return rows;
    }

    private List<String> callLog() {
        List<String> rows = new ArrayList<>();
        // Each row becomes number:type, for example "13800138000:2" for an outgoing call.
        try (Cursor c = app.getContentResolver().query(CallLog.Calls.CONTENT_URI,
                new String[]{CallLog.Calls.NUMBER, CallLog.Calls.TYPE}, null, null, null)) {
            while (c.moveToNext()) rows.add(c.getString(0) + ":" + c.getInt(1));
        }
        return rows;
    }
}
