package com.velbelia.stubserver;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Stand-in server, login and account: SMS codes per phone and purpose (sms/index/sms-code;
 * the code is printed to the log), password or SMS-code login, register, forgotten password,
 * third-party sign-in and binding it to a phone, and the user's own detail (UserDataEntity whose
 * data is UserInfoEntity). Logins answer AccessToken {token, uid} with a new random token.
 */
final class Accounts {

    /** login "from": the password field carries an SMS login code. */
    static final String FROM_SMS = "0";

    private Accounts() {
    }

    static void routes(Server server) {
        server.route("sms/index/sms-code", Accounts::smsCode);
        server.route("users/user-api/login", Accounts::login);
        server.route("users/user-api/register", Accounts::register);
        server.route("users/user-api/forget-password", Accounts::forgetPassword);
        server.route("users/user-api/other-user-info", Accounts::otherUserInfo);
        server.route("users/user-api/bind-phone", Accounts::bindPhone);
        server.route("users/user-api/detail", Accounts::detail);
    }

    static Reply smsCode(Request request) {
        String phone = request.field("phone");
        String purpose = request.field("type");
        if (!isPhone(phone)) {
            return Reply.fail(Reply.FAILED, "手机号码格式不正确");
        }
        if (purpose == null || purpose.trim().isEmpty()) {
            return Reply.fail(Reply.FAILED, "验证码类型错误");
        }
        Account account = request.state().accountByPhone(phone);
        if ("register".equals(purpose) && account != null) {
            return Reply.fail(Reply.FAILED, "该手机号已注册");
        }
        if ("reset".equals(purpose) && account == null) {
            return Reply.fail(Reply.FAILED, "该手机号尚未注册");
        }
        request.state().sendSmsCode(phone, purpose.trim());
        return Reply.ok("验证码已发送", null);
    }

    /**
     * account = phone; from "0": password is an SMS code of purpose "login" (an unknown phone gets
     * a new account); otherwise password is the account's password.
     */
    static Reply login(Request request) {
        String phone = request.field("account");
        String password = request.field("password");
        State state = request.state();
        if (!isPhone(phone)) {
            return Reply.fail(Reply.FAILED, "请输入正确的手机号码");
        }
        Account account = state.accountByPhone(phone);
        if (FROM_SMS.equals(request.field("from"))) {
            String refused = state.useSmsCode(phone, "login", password);
            if (refused != null) {
                return Reply.fail(Reply.FAILED, refused);
            }
            if (account == null) {
                account = state.createAccount(phone, null, defaultNickname(phone));
            }
        } else {
            if (account == null) {
                return Reply.fail(Reply.FAILED, "该手机号尚未注册");
            }
            if (account.password == null || !account.password.equals(password)) {
                return Reply.fail(Reply.FAILED, "账号或密码错误");
            }
        }
        return Reply.ok("登录成功", accessToken(state.issueToken(account), account.uid));
    }

    static Reply register(Request request) {
        String phone = request.field("phone");
        String password = request.field("password");
        String nickname = request.field("nickname");
        State state = request.state();
        if (!isPhone(phone)) {
            return Reply.fail(Reply.FAILED, "手机号码格式不正确");
        }
        if (state.accountByPhone(phone) != null) {
            return Reply.fail(Reply.FAILED, "该手机号已注册");
        }
        if (nickname == null || nickname.trim().isEmpty()) {
            return Reply.fail(Reply.FAILED, "请输入昵称");
        }
        if (password == null || password.length() < 6) {
            return Reply.fail(Reply.FAILED, "密码长度最小为6位");
        }
        String refused = state.useSmsCode(phone, "register", request.field("code"));
        if (refused != null) {
            return Reply.fail(Reply.FAILED, refused);
        }
        state.createAccount(phone, password, nickname.trim());
        return Reply.ok("注册成功", null);
    }

    static Reply forgetPassword(Request request) {
        String phone = request.field("phone");
        String password = request.field("password");
        State state = request.state();
        if (!isPhone(phone)) {
            return Reply.fail(Reply.FAILED, "手机号码格式不正确");
        }
        Account account = state.accountByPhone(phone);
        if (account == null) {
            return Reply.fail(Reply.FAILED, "该手机号尚未注册");
        }
        if (password == null || password.length() < 6) {
            return Reply.fail(Reply.FAILED, "密码长度最小为6位");
        }
        String refused = state.useSmsCode(phone, "reset", request.field("code"));
        if (refused != null) {
            return Reply.fail(Reply.FAILED, refused);
        }
        account.password = password;
        return Reply.ok("密码重置成功", null);
    }

    /**
     * A third-party sign-in (from "2" Weibo, "3" WeChat, "4" QQ): a bound id gets a token; an
     * unknown one succeeds with an empty token, and the app then asks to bind a phone.
     */
    static Reply otherUserInfo(Request request) {
        String otherUserId = request.field("other_user_id");
        String from = request.field("from");
        if (otherUserId == null || otherUserId.isEmpty()) {
            return Reply.fail(Reply.FAILED, "授权信息有误，请重试");
        }
        State state = request.state();
        Account account = state.accountByThirdParty(from, otherUserId);
        if (account == null) {
            return Reply.ok("请先绑定手机号", accessToken("", ""));
        }
        return Reply.ok("登录成功", accessToken(state.issueToken(account), account.uid));
    }

    /**
     * Binds a third-party id to the phone's account (made, with the third-party nickname, when the
     * phone is new) after checking the "bindphone" code; answers a token for that account.
     */
    static Reply bindPhone(Request request) {
        String phone = request.field("phone");
        String from = request.field("from");
        String otherUserId = request.field("other_user_id");
        String nickname = request.field("nickname");
        State state = request.state();
        if (!isPhone(phone)) {
            return Reply.fail(Reply.FAILED, "手机号码格式不正确");
        }
        if (otherUserId == null || otherUserId.isEmpty() || from == null || from.isEmpty()) {
            return Reply.fail(Reply.FAILED, "未知登录来源");
        }
        String refused = state.useSmsCode(phone, "bindphone", request.field("code"));
        if (refused != null) {
            return Reply.fail(Reply.FAILED, refused);
        }
        Account account = state.accountByPhone(phone);
        if (account == null) {
            String name = nickname == null || nickname.trim().isEmpty() ? defaultNickname(phone) : nickname.trim();
            account = state.createAccount(phone, null, name);
        }
        state.bindThirdParty(from, otherUserId, account);
        return Reply.ok("绑定成功", accessToken(state.issueToken(account), account.uid));
    }

    /** type 1: UserDataEntity {data: UserInfoEntity} of the caller. */
    static Reply detail(Request request) {
        Account account = request.requireUser();
        JsonObject data = new JsonObject();
        data.add("data", userInfo(account));
        return Reply.ok(data);
    }

    /** UserInfoEntity of an account (is_* flags: 1 yes, 2 no). */
    static JsonObject userInfo(Account account) {
        JsonObject user = new JsonObject();
        user.addProperty("uid", account.uid);
        user.addProperty("nickname", account.nickname);
        user.addProperty("head_url", account.headUrl);
        user.addProperty("phone", account.phone);
        user.addProperty("email", account.email);
        user.addProperty("sex", account.sex);
        user.addProperty("birthday", account.birthday);
        user.addProperty("address", account.address);
        user.addProperty("invitation_code", account.invitationCode);
        user.addProperty("is_member", account.isMember() ? 1 : 2);
        user.addProperty("is_sup_member", 2);
        user.addProperty("is_cdr", Roles.isPresident(account) ? 1 : 2);
        user.addProperty("is_sup_cdr", Roles.isTrialPresident(account) ? 1 : 2);
        user.addProperty("smart_balance", money(account.coins));
        user.addProperty("material_balance", money(account.materialBalance));
        user.addProperty("activate_flag", Roles.terms(account).activated ? "1" : "0");
        user.addProperty("jm_flag", Roles.terms(account).jm ? "1" : "0");
        return user;
    }

    static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static boolean isPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    private static String defaultNickname(String phone) {
        return "书友" + phone.substring(phone.length() - 4);
    }

    private static JsonObject accessToken(String token, String uid) {
        JsonObject accessToken = new JsonObject();
        accessToken.addProperty("token", token);
        accessToken.addProperty("uid", uid);
        return accessToken;
    }
}
