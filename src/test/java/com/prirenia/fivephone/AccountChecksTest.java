/*
 * Robolectric tests that drive the register, login, find-password and change-password screens by
 * typing and clicking, and check the message shown after each step. Each test fills the fields one
 * at a time, so every check shows its own message in turn. Most tests then end on a refusal that
 * comes only after all local checks pass, and assert that the screen stays open.
 */
package com.prirenia.fivephone;

import static com.prirenia.fivephone.AccountTest.*;
import static com.prirenia.fivephone.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.webkit.WebView;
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

/** The input checks and refusals the account screens rest on (jobs 3, 4, 5, 14). */
@RunWith(RobolectricTestRunner.class)
public class AccountChecksTest {

    @Before
    public void setUp() throws Exception {
        enableClicks();
        startServer();
    }

    @Test
    public void registerChecksEveryInputAndShowsRefusals() throws Exception {
        // The phone returned here is already registered; it is typed in at the end to get the
        // "already registered" refusal.
        String taken = loggedInAccount("taken12");
        RegistActivity a = start(RegistActivity.class, null);
        TextView code = a.findViewById(R.id.code);
        // The code button and the submit button both reject an empty phone with the same message.
        click(code);
        toast("请输入手机号码");
        click(a.findViewById(R.id.bt_login));
        toast("请输入手机号码");
        // Seven digits, so the format check fails.
        type(a, R.id.et_login_phone, "1380000");
        click(code);
        toast("手机号码格式不正确");
        click(a.findViewById(R.id.bt_login));
        toast("手机号码格式不正确");
        // A well-formed, unregistered number moves the checks on to the code, then the password,
        // then the unticked agreement box.
        type(a, R.id.et_login_phone, freshPhone());
        click(a.findViewById(R.id.bt_login));
        toast("请输入验证码");
        type(a, R.id.et_code, "000000");
        click(a.findViewById(R.id.bt_login));
        toast("请输入密码");
        type(a, R.id.et_pwd, "pass123");
        click(a.findViewById(R.id.bt_login));
        toast("请选择同意服务条款和隐私政策");
        // Ticking the agreement lets the form through to the code check, where 000000 is refused
        // as wrong.
        click(a.findViewById(R.id.imag));
        click(a.findViewById(R.id.bt_login));
        toast("验证码错误");
        // After the refusal the screen is still open, and opened() reports no other screen.
        assertFalse(a.isFinishing());
        assertNull(opened());

        type(a, R.id.et_login_phone, taken);
        click(code);
        toast("该手机号已注册");
        // The code button keeps its first label after the refusal.
        assertEquals("获取验证码", code.getText().toString());
    }

    @Test
    public void registerPasswordShowHideAndPolicyPages() throws Exception {
        RegistActivity a = start(RegistActivity.class, null);
        EditText pwd = a.findViewById(R.id.et_pwd);
        // The password starts masked. Each tap on the toggle flips it between masked and plain,
        // and the first tap also marks the toggle as selected.
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        click(a.findViewById(R.id.visible));
        assertTrue(pwd.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        assertTrue(a.findViewById(R.id.visible).isSelected());
        click(a.findViewById(R.id.visible));
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);

        // Each policy link opens WebViewActivity, which loads its page from the app's assets.
        String[] pages = {"private_policy.html", "user_protocol.html"};
        int[] links = {R.id.protocol, R.id.protoco2};
        for (int i = 0; i < 2; i++) {
            click(a.findViewById(links[i]));
            Intent page = nextStarted();
            assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
            WebViewActivity w = start(WebViewActivity.class, page);
            assertEquals("file:///android_asset/" + pages[i], shadowOf((WebView) w.findViewById(R.id.webview)).getLastLoadedUrl());
            // open throws if the asset file is missing, so this also checks that the page is
            // bundled.
            RuntimeEnvironment.getApplication().getAssets().open(pages[i]).close();
        }
    }

    @Test
    public void loginChecksAndLinks() {
        LoginActivity a = start(LoginActivity.class, null);
        click(a.findViewById(R.id.bt_login));
        toast("请输入手机号码");
        // With a phone typed but no password, login asks for the password and the screen stays
        // open.
        type(a, R.id.et_login_phone, "13800000000");
        click(a.findViewById(R.id.bt_login));
        toast("请输入密码");
        assertFalse(a.isFinishing());
        // The register and find-password links each open their own screen.
        click(a.findViewById(R.id.tv_reg));
        assertEquals(RegistActivity.class.getName(), opened());
        click(a.findViewById(R.id.tv_find));
        assertEquals(FindPwdActivity.class.getName(), opened());
    }

    @Test
    public void findPasswordChecksAndRefusals() throws Exception {
        String phone = loggedInAccount("lost123");
        FindPwdActivity a = start(FindPwdActivity.class, null);
        TextView code = a.findViewById(R.id.code);
        TextView done = a.findViewById(R.id.title_right);
        click(code);
        toast("请输入手机号码");
        click(done);
        toast("请输入手机号码");
        // Three digits fail the phone format check.
        type(a, R.id.et_login_phone, "138");
        click(code);
        toast("手机号码格式不正确");
        click(done);
        toast("手机号码格式不正确");
        type(a, R.id.et_login_phone, freshPhone());
        // With a valid unregistered phone, submitting asks for the code first, while the code
        // button checks registration and refuses the unknown number.
        click(done);
        toast("请输入验证码");
        click(code);
        toast("该手机号未注册");
        assertEquals("获取验证码", code.getText().toString());

        // A registered phone with a wrong code passes the local checks and is then refused,
        // leaving the screen open.
        type(a, R.id.et_login_phone, phone);
        type(a, R.id.et_code, "000000");
        click(done);
        toast("验证码错误");
        assertFalse(a.isFinishing());
        assertNull(opened());
    }

    @Test
    public void changePasswordChecksAndWrongOldPassword() throws Exception {
        String phone = loggedInAccount("old1234");
        ChangePwdActivity a = start(ChangePwdActivity.class, null);
        TextView done = a.findViewById(R.id.title_right);
        click(done);
        toast("请输入原始密码");
        // At this point the old password is only checked for presence; its wrong value is refused
        // last.
        type(a, R.id.et_opwd, "bad1234");
        click(done);
        toast("请输入新密码");
        // Five characters are too short; the seven-character value in the next step passes.
        type(a, R.id.et_npwd, "12345");
        click(done);
        toast("密码太短");
        type(a, R.id.et_npwd, "new1234");
        click(done);
        toast("请再次输入新密码");
        // A confirmation that differs from the new password is refused before the old password is
        // checked.
        type(a, R.id.et_pwd, "new12345");
        click(done);
        toast("确认密码与新密码不一致");
        type(a, R.id.et_pwd, "new1234");
        click(done);
        toast("原密码错误");
        assertFalse(a.isFinishing());
        // The refusal changes nothing: the stored hash still matches the old password, and the old
        // password still logs in.
        assertEquals(MD5Utils.encode("old1234"), SpUtil.getString(a, "user_account_pwd"));
        assertTrue(loginOk(phone, "old1234"));
    }
}
