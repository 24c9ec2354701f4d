package com.velbelia.stubserver;

import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Stand-in server, the signed-in user's own profile and settings: profile fields
 * (users/user-api/detail-update; only the fields sent change), the invite code
 * (users/user-api/get-invite-config), e-mail (caichu/evaluat-api/add-email), password change with
 * an SMS code of purpose "resetpwd" (users/user-api/reset-password), phone change with a code of
 * purpose "updatephone" sent to the new number (users/user-api/update-phone), feedback
 * (users/user-api/add-suggestion), the quick daily sign-in (sign/sign-api/add-sign,
 * SignListEntity) and third-party bindings (users/user-data-api/party-status, bind-party,
 * relieve-bind; from "3" WeChat, "4" QQ, "2" Weibo).
 */
final class Profiles {

    /** Points of one daily sign-in. */

    private Profiles() {
    }

    static void routes(Server server) {
        server.route("users/user-api/detail-update", Profiles::updateDetail);
        server.route("users/user-api/get-invite-config", Profiles::inviteConfig);
        server.route("caichu/evaluat-api/add-email", Profiles::addEmail);
        server.route("users/user-api/reset-password", Profiles::resetPassword);
        server.route("users/user-api/update-phone", Profiles::updatePhone);
        server.route("users/user-api/add-suggestion", Profiles::addSuggestion);
        server.route("users/user-data-api/party-status", Profiles::partyStatus);
        server.route("users/user-data-api/bind-party", Profiles::bindParty);
        server.route("users/user-data-api/relieve-bind", Profiles::relieveBind);
    }

    /** sex "1" man / "0" woman, nickname, head_url, address, birthday "yyyy-MM-dd"; absent fields stay. */
    static Reply updateDetail(Request request) {
        Account user = request.requireUser();
        String sex = request.field("sex");
        String nickname = request.field("nickname");
        String headUrl = request.field("head_url");
        String address = request.field("address");
        String birthday = request.field("birthday");
        if (sex != null && !"0".equals(sex) && !"1".equals(sex)) {
            return Reply.fail(Reply.FAILED, "性别有误");
        }
        if (nickname != null && nickname.trim().isEmpty()) {
            return Reply.fail(Reply.FAILED, "请输入昵称");
        }
        if (headUrl != null && headUrl.trim().isEmpty()) {
            return Reply.fail(Reply.FAILED, "头像地址有误");
        }
        if (birthday != null && !isPastDate(birthday)) {
            return Reply.fail(Reply.FAILED, "生日格式有误");
        }
        if (sex != null) {
            user.sex = sex;
        }
        if (nickname != null) {
            user.nickname = nickname.trim();
        }
        if (headUrl != null) {
            user.headUrl = headUrl.trim();
        }
        if (address != null) {
            user.address = address.trim();
        }
        if (birthday != null) {
            user.birthday = birthday;
        }
        return Reply.ok("修改成功", null);
    }

    static Reply inviteConfig(Request request) {
        return Reply.ok(request.requireUser().invitationCode);
    }

    static Reply addEmail(Request request) {
        Account user = request.requireUser();
        String email = request.field("email");
        if (email == null || !email.trim().matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")) {
            return Reply.fail(Reply.FAILED, "请输入合法的邮箱地址");
        }
        user.email = email.trim();
        return Reply.ok("添加成功", null);
    }

    /** passwd, code (sent to the caller's own phone for "resetpwd"), phone. */
    static Reply resetPassword(Request request) {
        Account user = request.requireUser();
        String phone = request.field("phone");
        String password = request.field("passwd");
        if (phone == null || !phone.equals(user.phone)) {
            return Reply.fail(Reply.FAILED, "手机号码与当前账号不符");
        }
        if (password == null || password.length() < 6) {
            return Reply.fail(Reply.FAILED, "密码长度最小为6位");
        }
        String refused = request.state().useSmsCode(phone, "resetpwd", request.field("code"));
        if (refused != null) {
            return Reply.fail(Reply.FAILED, refused);
        }
        user.password = password;
        return Reply.ok("修改成功", null);
    }

    /** phone (the new number) and the code sent to it for "updatephone". */
    static Reply updatePhone(Request request) {
        Account user = request.requireUser();
        String phone = request.field("phone");
        State state = request.state();
        if (!Accounts.isPhone(phone)) {
            return Reply.fail(Reply.FAILED, "手机号码格式不正确");
        }
        if (phone.equals(user.phone)) {
            return Reply.fail(Reply.FAILED, "新手机号与当前手机号相同");
        }
        if (state.accountByPhone(phone) != null) {
            return Reply.fail(Reply.FAILED, "该手机号已注册");
        }
        String refused = state.useSmsCode(phone, "updatephone", request.field("code"));
        if (refused != null) {
            return Reply.fail(Reply.FAILED, refused);
        }
        state.changePhone(user, phone);
        return Reply.ok("修改成功", null);
    }

    /** content (required), telephone, img_url (comma-separated picture URLs). */
    static Reply addSuggestion(Request request) {
        Account user = request.requireUser();
        String content = request.field("content");
        if (content == null || content.trim().isEmpty()) {
            return Reply.fail(Reply.FAILED, "请输入反馈内容");
        }
        JsonObject suggestion = new JsonObject();
        suggestion.addProperty("content", content.trim());
        suggestion.addProperty("telephone", request.field("telephone") == null ? "" : request.field("telephone"));
        suggestion.addProperty("img_url", request.field("img_url") == null ? "" : request.field("img_url"));
        suggestion.addProperty("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        user.suggestions.add(suggestion);
        return Reply.ok("提交成功", true);
    }

    /** BindInfoEntity: weixin, qq, weibo, 1 bound / 2 not. */
    static Reply partyStatus(Request request) {
        Account user = request.requireUser();
        State state = request.state();
        JsonObject data = new JsonObject();
        data.addProperty("weixin", state.thirdPartyIdOf(user, "3") != null ? 1 : 2);
        data.addProperty("qq", state.thirdPartyIdOf(user, "4") != null ? 1 : 2);
        data.addProperty("weibo", state.thirdPartyIdOf(user, "2") != null ? 1 : 2);
        return Reply.ok(data);
    }

    static Reply bindParty(Request request) {
        Account user = request.requireUser();
        String from = request.field("from");
        String otherUserId = request.field("other_user_id");
        State state = request.state();
        if (!"2".equals(from) && !"3".equals(from) && !"4".equals(from)) {
            return Reply.fail(Reply.FAILED, "未知的绑定平台");
        }
        if (otherUserId == null || otherUserId.trim().isEmpty()) {
            return Reply.fail(Reply.FAILED, "授权信息有误，请重试");
        }
        Account owner = state.accountByThirdParty(from, otherUserId);
        if (owner != null && owner != user) {
            return Reply.fail(Reply.FAILED, "该账号已绑定其他用户");
        }
        state.unbindThirdParty(user, from);
        state.bindThirdParty(from, otherUserId, user);
        return Reply.ok("绑定成功", null);
    }

    static Reply relieveBind(Request request) {
        Account user = request.requireUser();
        String from = request.field("from");
        if (request.state().thirdPartyIdOf(user, from) == null) {
            return Reply.fail(Reply.FAILED, "尚未绑定该账号");
        }
        request.state().unbindThirdParty(user, from);
        return Reply.ok("解绑成功", null);
    }

    private static boolean isPastDate(String text) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        format.setLenient(false);
        try {
            return text.matches("\\d{4}-\\d{2}-\\d{2}") && !format.parse(text).after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }
}
