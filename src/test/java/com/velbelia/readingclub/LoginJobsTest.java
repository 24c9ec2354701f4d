package com.velbelia.readingclub;

import android.app.Activity;
import android.widget.EditText;
import android.widget.RadioButton;

import com.velbelia.baselibrary.common.ActivityStack;
import com.velbelia.baselibrary.data.local.TokenStore;
import com.velbelia.baselibrary.data.local.UserManager;
import com.velbelia.baselibrary.ui.MApplication;
import com.velbelia.modlogin.BindPhoneActivity;
import com.velbelia.modlogin.ForgetPassActivity;
import com.velbelia.modlogin.RegisterActivity;
import com.velbelia.modlogin.RemindBindPhoneDialog;
import com.velbelia.modlogin.ThirdLoginActivity;
import com.velbelia.modlogin.ThirdSmsLoginActivity;
import com.velbelia.readingclub.ui.MainActivity;
import com.velbelia.readingclub.ui.WelcomeActivity;
import com.velbelia.stubserver.Account;
import com.velbelia.stubserver.State;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Code login, password login, third-party sign-in, the bind-phone prompt and
 * screen, register and password reset, from the Mine tab's login gate, against the stand-in
 * server; then the input checks in the order the screens make them, refused codes and the login
 * state across a restart. Phones 13800005xxx.
 */
@RunWith(AppTestRunner.class)
public class LoginJobsTest {

    private Host host;

    @Before
    public void setUp() {
        Host.startServer();
        // A fresh start: the home config (and with it the advert) is not loaded yet.
        com.velbelia.readingclub.service.ActivityHolder.activity = null;
        forgetActivitiesOfEarlierTests();
        host = new Host();
    }

    @After
    public void tearDown() {
        forgetActivitiesOfEarlierTests();
    }

    /** Activities an earlier test left alive would be finished by the login screens' popTo. */
    private static void forgetActivitiesOfEarlierTests() {
        ActivityStack stack = ActivityStack.getInstance();
        for (Activity a = stack.getTopActivity(); a != null; a = stack.getTopActivity()) {
            stack.pop(a);
        }
    }

    /** The launcher, the guide skipped, then the Mine tab, which opens the code login screen. */
    private void openLoginFromMineTab() {
        host.start(WelcomeActivity.class);
        host.click(R.id.tv_jump);
        host.click(R.id.rb_mine);
        assertTrue(host.where(), host.top() instanceof ThirdSmsLoginActivity);
    }

    /** Each step types a value into a field (none for null), taps confirm and expects the toast. */
    private void confirmInSteps(String[][] steps) {
        for (String[] step : steps) {
            if (step[0] != null) {
                host.type(host.findId(step[0]).getId(), step[1]);
            }
            host.click(R.id.bt_confirm);
            assertEquals(step[0] + "=" + step[1], step[2], Host.toast());
        }
    }

    /** Taps "get code" and returns the code the server "texted" for that phone and purpose. */
    private String requestCode(String phone, String purpose) {
        host.click(R.id.tv_get_code);
        assertTrue(host.until(() -> State.get().lastSmsCode(phone, purpose) != null
                && host.text(R.id.tv_get_code).startsWith("重新获取(")));
        return State.get().lastSmsCode(phone, purpose);
    }

    private boolean mineTabOpen() {
        return host.top() instanceof MainActivity
                && ((RadioButton) host.top().findViewById(R.id.rb_mine)).isChecked();
    }

    // ---- jobs ----

    /** The code login the Mine tab opens; a new phone gets an account, and Mine opens. */
    @Test
    public void codeLoginFromTheMineTabOpensMine() {
        String phone = "13800005001";
        openLoginFromMineTab();
        host.type(R.id.et_mobile, phone);
        String code = requestCode(phone, "login");
        host.type(R.id.et_code, code);
        host.click(R.id.bt_login);
        assertTrue(host.screen(), host.until(this::mineTabOpen));
        assertEquals(1, host.depth());
        assertEquals(State.get().uidOfPhone(phone), TokenStore.getUserInfo().getUid());
        assertEquals(phone, UserManager.getUser().getPhone());
    }

    /**
     * Password login, reached from the code login screen; both login screens close; the phone is
     * kept on the device for the next login, never the password.
     */
    @Test
    public void passwordLoginOpensMine() {
        String phone = "13800005002";
        State.get().createAccount(phone, "abc123", "读者5002");
        openLoginFromMineTab();
        host.click(R.id.tv_account_login);
        assertTrue(host.top() instanceof ThirdLoginActivity);
        host.type(R.id.et_mobile, phone);
        host.type(R.id.et_password, "abc123");
        host.click(R.id.bt_login);
        assertTrue(host.screen(), host.until(this::mineTabOpen));
        assertEquals(1, host.depth());
        assertEquals("读者5002", UserManager.getUser().getNickname());
        String kept = MApplication.getAppContext().getSharedPreferences("login_info", 0).getString("login_info", "");
        String stored = new String(android.util.Base64.decode(kept, android.util.Base64.DEFAULT), java.nio.charset.StandardCharsets.ISO_8859_1);
        assertTrue(stored.contains(phone));
        assertFalse(stored.contains("abc123"));
    }

    /** A third-party sign-in the server does not know asks to bind a phone. */
    @Test
    public void unknownThirdPartySignInAsksToBindAPhone() {
        openLoginFromMineTab();
        host.click(R.id.iv_login_qq);
        assertTrue(host.until(() -> ShadowDialog.getLatestDialog() instanceof RemindBindPhoneDialog
                && ShadowDialog.getLatestDialog().isShowing()));
        assertTrue(host.texts().toString(), host.texts().contains("btn_confirm_know: 去绑定"));
        assertTrue(TokenStore.getToken() == null || TokenStore.getToken().isEmpty());
    }

    /**
     * The prompt leads to the bind screen; binding signs in; after a logout the same WeChat
     * account signs straight in.
     */
    @Test
    public void bindPhoneSignsInAndTheBoundAccountThenSignsInDirectly() {
        String phone = "13800005005";
        openLoginFromMineTab();
        host.click(R.id.iv_login_wechat);
        assertTrue(host.until(() -> ShadowDialog.getLatestDialog() instanceof RemindBindPhoneDialog));
        host.click(R.id.btn_confirm_know);
        assertTrue(host.where(), host.top() instanceof BindPhoneActivity);
        assertEquals("请先绑定手机号码", Host.toast());
        host.type(R.id.et_mobile, phone);
        String code = requestCode(phone, "bindphone");
        host.type(R.id.et_code, code);
        host.click(R.id.bt_login);
        assertTrue(host.screen(), host.until(() -> host.top() instanceof MainActivity));
        Account account = State.get().accountByPhone(phone);
        assertNotNull(account);
        assertTrue(account.nickname, account.nickname.startsWith("Wechat用户"));
        assertEquals(account.uid, UserManager.getUser().getUid());

        // logout, as the settings screen does it
        TokenStore.clearToken();
        UserManager.clearUser();
        host.click(R.id.rb_read);
        host.click(R.id.rb_mine);
        assertTrue(host.top() instanceof ThirdSmsLoginActivity);
        host.click(R.id.iv_login_wechat);
        assertTrue(host.screen(), host.until(this::mineTabOpen));
        assertEquals(account.uid, TokenStore.getUserInfo().getUid());
    }

    /** Register from the login screen, then signed in with the new account; Mine opens. */
    @Test
    public void registerSignsTheNewReaderIn() {
        String phone = "13800005006";
        openLoginFromMineTab();
        host.click(R.id.tv_go_register);
        assertTrue(host.top() instanceof RegisterActivity);
        host.type(R.id.et_mobile, phone);
        String code = requestCode(phone, "register");
        assertEquals("验证码已发送", Host.toast());
        host.type(R.id.et_code, code);
        host.type(R.id.et_nickname, " 新读者 ");
        host.type(R.id.et_password, "pass123");
        host.type(R.id.et_password_again, "pass123");
        host.click(R.id.bt_confirm);
        assertTrue(host.screen(), host.until(this::mineTabOpen));
        Account account = State.get().accountByPhone(phone);
        assertEquals("新读者", account.nickname);
        assertEquals("pass123", account.password);
        assertEquals(account.uid, UserManager.getUser().getUid());
    }

    /** Reset the password by SMS, back on the login screen; the new password then works. */
    @Test
    public void forgottenPasswordIsResetBySms() {
        String phone = "13800005007";
        State.get().createAccount(phone, "old123", "读者5007");
        openLoginFromMineTab();
        host.click(R.id.tv_forget_pwd);
        assertTrue(host.top() instanceof ForgetPassActivity);
        host.type(R.id.et_mobile, phone);
        String code = requestCode(phone, "reset");
        host.type(R.id.et_code, code);
        host.type(R.id.et_password, "new123");
        host.type(R.id.et_password_again, "new123");
        host.click(R.id.bt_confirm);
        assertTrue(host.screen(), host.until(() -> host.top() instanceof ThirdSmsLoginActivity));
        assertEquals("密码重置成功，请牢记！", Host.toast());
        assertEquals("new123", State.get().accountByPhone(phone).password);
    }

    // ---- rules ----

    /**
     * Code login and password login check, in this order: empty phone, empty code or password,
     * short password, phone format.
     */
    @Test
    public void loginScreensCheckTheirInputsInOrder() {
        openLoginFromMineTab();
        host.click(R.id.bt_login);
        assertEquals("请先输入手机号码", Host.toast());
        host.type(R.id.et_mobile, "12345");
        host.click(R.id.bt_login);
        assertEquals("请先输入验证码", Host.toast());
        host.type(R.id.et_code, "123456");
        host.click(R.id.bt_login);
        assertEquals("请输入正确的手机号码", Host.toast());
        host.click(R.id.tv_get_code);
        assertEquals("请输入正确的手机号码", Host.toast());
        assertEquals("获取验证码", host.text(R.id.tv_get_code));

        host.click(R.id.tv_account_login);
        host.type(R.id.et_mobile, "");
        host.click(R.id.bt_login);
        assertEquals("请先输入手机号码", Host.toast());
        host.type(R.id.et_mobile, "12345");
        host.click(R.id.bt_login);
        assertEquals("请先输入密码", Host.toast());
        host.type(R.id.et_password, "abc12");
        host.click(R.id.bt_login);
        assertEquals("密码长度最小为6位", Host.toast());
        host.type(R.id.et_password, "abc123");
        host.click(R.id.bt_login);
        assertEquals("请输入正确的手机号码", Host.toast());
        assertTrue(host.top() instanceof ThirdLoginActivity);
    }

    /**
     * Registration checks, in order: phone, code, nickname (blank counts as empty), password and its length,
     * confirmation and its length, phone format, the phone the code went to, then the match.
     */
    @Test
    public void registerChecksItsInputsInOrder() {
        String phone = "13800005016";
        openLoginFromMineTab();
        host.click(R.id.tv_go_register);
        String[][] steps = {
                {null, null, "请先输入手机号码"},
                {"et_mobile", "12345", "请先输入验证码"},
                {"et_code", "123456", "请先输入昵称"},
                {"et_nickname", "   ", "请先输入昵称"},
                {"et_nickname", "读者", "请先输入密码"},
                {"et_password", "abc12", "密码长度最小为6位"},
                {"et_password", "abc123", "请先输入确认密码"},
                {"et_password_again", "abc12", "确认密码长度最小为6位"},
                {"et_password_again", "abc124", "请输入正确的手机号码"},
                {"et_mobile", phone, "请输入获取验证码的手机号"},
        };
        confirmInSteps(steps);
        host.type(R.id.et_mobile, "1234");
        host.click(R.id.tv_get_code);
        assertEquals("手机号码格式不正确", Host.toast());
        host.type(R.id.et_mobile, phone);
        requestCode(phone, "register");
        confirmInSteps(new String[][]{{"et_mobile", "13800005017", "请输入获取验证码的手机号"},
                {"et_mobile", phone, "两次密码输入不一致"}});
        assertNull(State.get().accountByPhone(phone));
    }

    /**
     * The password reset checks, in order: phone, code, password and its length, confirmation,
     * format, code phone, match.
     */
    @Test
    public void resetChecksItsInputsInOrder() {
        String phone = "13800005027";
        State.get().createAccount(phone, "old123", "读者5027");
        openLoginFromMineTab();
        host.click(R.id.tv_forget_pwd);
        String[][] steps = {
                {null, null, "请先输入手机号码"},
                {"et_mobile", "12345", "请先输入验证码"},
                {"et_code", "123456", "请先输入密码"},
                {"et_password", "abc12", "密码长度最小为6位"},
                {"et_password", "abc123", "请先输入确认密码"},
                {"et_password_again", "abc124", "请输入正确的手机号码"},
                {"et_mobile", phone, "请输入获取验证码的手机号"},
        };
        confirmInSteps(steps);
        requestCode(phone, "reset");
        confirmInSteps(new String[][]{{"et_mobile", "13800005028", "请输入获取验证码的手机号"},
                {"et_mobile", phone, "两次密码输入不一致"}});
        assertEquals("old123", State.get().accountByPhone(phone).password);
    }

    /** The bind screen checks, in order: phone, code, phone format; then a refused code. */
    @Test
    public void bindPhoneChecksItsInputsInOrder() {
        openLoginFromMineTab();
        host.click(R.id.iv_login_sina);
        assertTrue(host.until(() -> ShadowDialog.getLatestDialog() instanceof RemindBindPhoneDialog));
        host.click(R.id.btn_confirm_know);
        host.click(R.id.bt_login);
        assertEquals("请先输入手机号码", Host.toast());
        host.type(R.id.et_mobile, "12345");
        host.click(R.id.bt_login);
        assertEquals("请先输入验证码", Host.toast());
        host.type(R.id.et_code, "123456");
        host.click(R.id.bt_login);
        assertEquals("请输入正确的手机号码", Host.toast());
        host.click(R.id.tv_get_code);
        assertEquals("请输入正确的手机号码", Host.toast());

        // a refused code: the message, and the screen free again
        String phone = "13800005035";
        host.type(R.id.et_mobile, phone);
        String code = requestCode(phone, "bindphone");
        host.type(R.id.et_code, code.equals("000000") ? "111111" : "000000");
        host.click(R.id.bt_login);
        assertTrue(host.until(() -> "验证码错误".equals(Host.toast())));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(host.top() instanceof BindPhoneActivity);
        assertNull(State.get().accountByPhone(phone));
    }

    /** Password fields keep letters and digits only, on the login, register and reset screens. */
    @Test
    public void specialCharactersAreStrippedFromPasswords() {
        openLoginFromMineTab();
        host.click(R.id.tv_account_login);
        host.type(R.id.et_password, "ab#c 12!3");
        assertEquals("abc123", host.text(R.id.et_password));
        assertEquals("不能输入特殊符号", Host.toast());
        host.click(R.id.tv_go_register);
        assertTrue(host.top() instanceof RegisterActivity);
        for (int id : new int[]{R.id.et_password, R.id.et_password_again}) {
            ShadowToast.reset();
            host.type(id, "pass_12@3");
            assertEquals("pass123", host.text(id));
            assertEquals("不能输入特殊符号", Host.toast());
        }
        host.back();
        assertTrue(host.top() instanceof ThirdSmsLoginActivity);
        host.click(R.id.tv_forget_pwd);
        for (int id : new int[]{R.id.et_password, R.id.et_password_again}) {
            ShadowToast.reset();
            host.type(id, "新密码abc123");
            assertEquals("abc123", host.text(id));
            assertEquals("不能输入特殊符号", Host.toast());
        }
    }

    /** A wrong code is refused: code login and register stay on their screen and store nothing. */
    @Test
    public void aRefusedCodeSignsNobodyIn() {
        String phone = "13800005031";
        openLoginFromMineTab();
        host.type(R.id.et_mobile, phone);
        String code = requestCode(phone, "login");
        host.type(R.id.et_code, code.equals("000000") ? "111111" : "000000");
        host.click(R.id.bt_login);
        assertTrue(host.until(() -> "验证码错误".equals(Host.toast())));
        assertTrue(host.top() instanceof ThirdSmsLoginActivity);
        assertFalse(MApplication.getInstance().checkUserIsLogin2());
        assertNull(State.get().accountByPhone(phone));

        String newPhone = "13800005032";
        host.click(R.id.tv_go_register);
        host.type(R.id.et_mobile, newPhone);
        requestCode(newPhone, "register");
        host.type(R.id.et_code, State.get().lastSmsCode(phone, "login"));
        host.type(R.id.et_nickname, "读者");
        host.type(R.id.et_password, "abc123");
        host.type(R.id.et_password_again, "abc123");
        host.click(R.id.bt_confirm);
        assertTrue(host.until(() -> "验证码错误".equals(Host.toast())));
        assertTrue(host.top() instanceof RegisterActivity);
        assertNull(State.get().accountByPhone(newPhone));
    }

    /** After a login, a restart of the app (memory lost, stores kept) opens Mine without asking. */
    @Test
    public void theLoginStateSurvivesARestart() throws Exception {
        String phone = "13800005041";
        State.get().createAccount(phone, "abc123", "读者5041");
        openLoginFromMineTab();
        host.click(R.id.tv_account_login);
        host.type(R.id.et_mobile, phone);
        host.type(R.id.et_password, "abc123");
        host.click(R.id.bt_login);
        assertTrue(host.until(this::mineTabOpen));

        BaseLibraryRulesTest.restartApp();
        com.velbelia.readingclub.service.ActivityHolder.activity = null;
        forgetActivitiesOfEarlierTests();
        host = new Host();
        host.start(WelcomeActivity.class);
        host.click(R.id.tv_jump);
        host.click(R.id.rb_mine);
        assertTrue(host.where(), mineTabOpen());
        assertEquals("读者5041", UserManager.getUser().getNickname());
        // the password login screen offers the last phone
        host.start(ThirdLoginActivity.class);
        assertEquals(phone, ((EditText) host.find(R.id.et_mobile)).getText().toString());
    }
}
