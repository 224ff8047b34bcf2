/*
 * Drives the account screens under Robolectric, calling enableClicks and startServer before each
 * test. It checks toasts, started intents, saved SpUtil values and, where it matters, a direct
 * user_login request. Each test starts a screen with start, fills fields through type and taps
 * through click. It then checks the outcome with toast, opened or nextStarted. Robolectric records
 * started activities instead of launching them, so a follow-on screen is run by handing the
 * recorded intent back to start. Tests that need an existing account get one from loggedInAccount
 * with a password they choose.
 */
package com.prirenia.fivephone;

import static com.prirenia.fivephone.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prirenia.fivephone.ui.activity.*;
import com.prirenia.fivephone.utils.MD5Utils;
import com.prirenia.fivephone.utils.SpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Jobs 2, 3, 4, 5, 14 and 19: guide, register, login, find password, change password, cancel account. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        enableClicks();
        startServer();
    }

    static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle(); // lets butterknife's debounce re-enable clicks
    }

    /**
     * Replaces the whole text of the field with this id; a view of another type throws
     * ClassCastException.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Waits for this toast to be the latest one, then forgets it. */
    static void toast(String text) {
        // idleUntil stops once the text matches or when it gives up; the assertEquals then fails
        // with the actual latest toast. Resetting afterwards keeps a later toast() call for the
        // same text from passing on this old one.
        idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(text, ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
    }

    /**
     * Class name of the next recorded started activity, or null when no intent is returned.
     */
    static String opened() {
        Intent next = nextStarted();
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * Eleven digits from the clock: nanoTime 123456789012345 divided by 1000 is 123456789012, mod
     * 100000000 is 56789012, giving "13756789012"; %08d keeps leading zeros so the length stays
     * eleven.
     */
    static String freshPhone() {
        return "137" + String.format("%08d", (System.nanoTime() / 1000) % 100000000);
    }

    static boolean loginOk(String phone, String pwd) throws Exception {
        // Sends the MD5 of the plain password, the same form the tests find saved under
        // user_account_pwd, and treats a reply containing "code":0 as a successful login.
        return post("user_login", "uid", phone, "pwd", MD5Utils.encode(pwd)).contains("\"code\":0");
    }

    @Test
    public void guideOpensLoginOrRegisterAndIsSkippedOnNextStart() {
        registerDevice();
        grantPermissions();
        GuideActivity guide = start(GuideActivity.class, null);
        // From the guide, the login button must open LoginActivity and the register button
        // RegistActivity.
        click(guide.findViewById(R.id.bt_login));
        assertEquals(LoginActivity.class.getName(), opened());
        click(guide.findViewById(R.id.regist));
        Intent regist = nextStarted();
        assertEquals(RegistActivity.class.getName(), regist.getComponent().getClassName());
        // Delivering RESULT_OK from the register screen must finish the guide.
        shadowOf(guide).receiveResult(regist, Activity.RESULT_OK, null);
        assertTrue(guide.isFinishing());

        // A second launch through SplashActivity must land on MainActivity rather than on the
        // guide.
        start(SplashActivity.class, null);
        // A one-element array lets the lambda keep the class name it saw, since a lambda cannot
        // assign a local variable.
        String[] next = new String[1];
        idleUntil(() -> (next[0] = opened()) != null);
        assertEquals(MainActivity.class.getName(), next[0]);
    }

    @Test
    public void registerSendsCodeCountsDownAndLogsIn() throws Exception {
        String phone = freshPhone();
        RegistActivity a = start(RegistActivity.class, null);
        assertEquals("注册", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        TextView code = a.findViewById(R.id.code);
        type(a, R.id.et_login_phone, phone);
        // After a phone is entered, sending the code shows a seconds countdown and stops the
        // button taking clicks.
        click(code);
        toast("验证码已发送");
        assertTrue(code.getText().toString().matches("\\d+秒后重新获取"));
        assertFalse(code.isClickable());
        // Advancing the main looper's clock by 61 seconds runs out the countdown, which must
        // restore the label and clickability.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("获取验证码", code.getText().toString());
        assertTrue(code.isClickable());

        // The code comes from smsCode for this same phone.
        type(a, R.id.et_code, smsCode(phone));
        type(a, R.id.et_pwd, "pass123");
        click(a.findViewById(R.id.imag));
        click(a.findViewById(R.id.bt_login));
        // A successful register finishes the screen with RESULT_OK, toasts the login, opens
        // MainActivity and saves the phone and the MD5 of the password.
        idleUntil(a::isFinishing);
        toast("登录成功");
        assertEquals(MainActivity.class.getName(), opened());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(phone, SpUtil.getString(app, "user_id"));
        assertEquals(MD5Utils.encode("pass123"), SpUtil.getString(app, "user_account_pwd"));
        assertTrue(loginOk(phone, "pass123")); // the server read the RC4-hex password right
    }

    @Test
    public void loginRefusesWrongPasswordThenLogsIn() throws Exception {
        String phone = loggedInAccount("right12");
        // Keeps the saved user_id but blanks the saved password; the login screen must still
        // prefill the phone.
        SpUtil.putString(app, "user_account_pwd", "");
        LoginActivity a = start(LoginActivity.class, null);
        assertEquals(phone, ((EditText) a.findViewById(R.id.et_login_phone)).getText().toString());
        type(a, R.id.et_login_pwd, "wrong12");
        click(a.findViewById(R.id.bt_login));
        // A wrong password keeps the screen open and starts nothing.
        toast("账号或密码错误");
        assertFalse(a.isFinishing());
        assertNull(opened());

        type(a, R.id.et_login_pwd, "right12");
        click(a.findViewById(R.id.bt_login));
        toast("登录成功");
        assertTrue(a.isFinishing());
        assertEquals(MainActivity.class.getName(), opened());
        assertEquals(MD5Utils.encode("right12"), SpUtil.getString(app, "user_account_pwd"));
    }

    @Test
    public void findPasswordListsTheDecryptedPassword() throws Exception {
        String phone = loggedInAccount("lost123");
        FindPwdActivity a = start(FindPwdActivity.class, null);
        type(a, R.id.et_login_phone, phone);
        click(a.findViewById(R.id.code));
        toast("验证码已发送");
        assertTrue(((TextView) a.findViewById(R.id.code)).getText().toString().matches("\\d+秒后重新获取"));
        type(a, R.id.et_code, smsCode(phone));
        // title_right submits; success finishes this screen and records FindPwdResultActivity,
        // which is then run from that intent.
        click(a.findViewById(R.id.title_right));
        idleUntil(a::isFinishing);
        Intent result = nextStarted();
        assertEquals(FindPwdResultActivity.class.getName(), result.getComponent().getClassName());
        FindPwdResultActivity r = start(FindPwdResultActivity.class, result);
        // The result list must show the plain password the account was created with.
        assertTrue(visibleTexts(r.findViewById(R.id.recy)).contains("lost123"));
    }

    @Test
    public void changePasswordSavesTheNewOne() throws Exception {
        String phone = loggedInAccount("old1234");
        ChangePwdActivity a = start(ChangePwdActivity.class, null);
        type(a, R.id.et_opwd, "old1234");
        type(a, R.id.et_npwd, "new1234");
        type(a, R.id.et_pwd, "new1234");
        // After the change, the saved hash and the server must accept the new password and the
        // server must refuse the old one.
        click(a.findViewById(R.id.title_right));
        toast("密码修改成功");
        assertTrue(a.isFinishing());
        assertEquals(MD5Utils.encode("new1234"), SpUtil.getString(app, "user_account_pwd"));
        assertTrue(loginOk(phone, "new1234"));
        assertFalse(loginOk(phone, "old1234"));
    }

    @Test
    public void cancelAccountGoesToLoginWhichThenFails() throws Exception {
        String phone = loggedInAccount("bye1234");
        RequestCancelActivity a = start(RequestCancelActivity.class, null);
        click(a.findViewById(R.id.btn_cancel));
        toast("您的已经成功申请注销帐号");
        assertTrue(a.isFinishing());
        // Cancelling blanks the saved password and records LoginActivity, which is then run from
        // that intent.
        assertEquals("", SpUtil.getString(app, "user_account_pwd"));
        Intent login = nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        LoginActivity l = start(LoginActivity.class, login);
        assertEquals(phone, ((EditText) l.findViewById(R.id.et_login_phone)).getText().toString());
        type(l, R.id.et_login_pwd, "bye1234");
        click(l.findViewById(R.id.bt_login));
        // The phone is still prefilled, but the login is refused for the cancelled account and the
        // screen stays open.
        toast("该账号已注销");
        assertFalse(l.isFinishing());
    }
}
