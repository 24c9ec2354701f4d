package com.velbelia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Stand-in server, the team: who invited whom (users/user-api/add-superior binds the caller to the
 * owner of an invitation code, once; my-superior reads the inviter back, UpLevelEntity), the
 * caller's team (the accounts bound to the caller) by role (users/user-data-api/my-team,
 * my-team-count), group messages to team members (v2/message/add puts one into each receiver's
 * inbox, which v2/message/get-list reads; v2/message/get-my-message lists what the caller sent),
 * the invitation posters (v2/poster/get-invitation-img) and the invitation SMS text
 * (users/user-api/get-sms).
 *
 * Team roles (MemberEntity.role_id, comma-separated when several): "6" ordinary, "1" member,
 * "2" trial president, "3" president; the list types are 6, 1 and 3 (3: either president).
 */
final class Team {

    static final String ORDINARY = "6";
    /** Group messages get ids above the seed's. */
    private static final int MESSAGE_IDS = 100000;

    private Team() {
    }

    static void routes(Server server) {
        server.route("users/user-api/add-superior", Team::addSuperior);
        server.route("users/user-api/my-superior", Team::superior);
        server.route("users/user-data-api/my-team", Team::team);
        server.route("users/user-data-api/my-team-count", Team::teamCount);
        server.route("v2/message/add", Team::addMessage);
        server.route("v2/message/get-my-message", Team::sentMessages);
        server.route("v2/poster/get-invitation-img", Team::invitationImages);
        server.route("users/user-api/get-sms", Team::invitationSms);
    }

    /** invitation_code: the inviter's; refused when unknown, the caller's own, or one is bound. */
    static Reply addSuperior(Request request) {
        Account user = request.requireUser();
        String code = request.field("invitation_code");
        if (code == null || code.trim().isEmpty()) {
            return Reply.fail(Reply.FAILED, "请输入邀请码");
        }
        if (user.superior != null) {
            return Reply.fail(Reply.FAILED, "您已绑定上级，不能重复绑定");
        }
        Account inviter = request.state().byInvitationCode(code.trim());
        if (inviter == null) {
            return Reply.fail(Reply.FAILED, "邀请码不存在");
        }
        if (inviter == user) {
            return Reply.fail(Reply.FAILED, "不能填写自己的邀请码");
        }
        user.superior = inviter.uid;
        return Reply.ok("添加成功", null);
    }

    /** The inviter's UpLevelEntity, or no data when none is bound. */
    static Reply superior(Request request) {
        Account inviter = request.state().account(request.requireUser().superior);
        if (inviter == null) {
            return Reply.ok(null);
        }
        JsonObject data = new JsonObject();
        data.addProperty("head_url", inviter.headUrl);
        data.addProperty("nickname", inviter.nickname);
        data.addProperty("invitation_code", inviter.invitationCode);
        return Reply.ok(data);
    }

    /** type 6/1/3 filters by role (no type: all); start_page, pages as usual. */
    static Reply team(Request request) {
        Account user = request.requireUser();
        String type = request.field("type");
        List<JsonElement> rows = new ArrayList<>();
        for (Account member : members(request.state(), user)) {
            Set<String> roles = roles(member);
            if (type == null || roles.contains(type) || ("3".equals(type) && roles.contains(Roles.TRIAL_PRESIDENT))) {
                JsonObject row = new JsonObject();
                row.addProperty("uid", member.uid);
                row.addProperty("nickname", member.nickname);
                row.addProperty("head_url", member.headUrl);
                row.addProperty("phone", member.phone);
                row.addProperty("role_id", String.join(",", roles));
                rows.add(row);
            }
        }
        return Reply.ok(Reply.page(rows, request, false));
    }

    static Reply teamCount(Request request) {
        List<Account> members = members(request.state(), request.requireUser());
        int ordinary = 0;
        int memberCount = 0;
        int presidents = 0;
        for (Account member : members) {
            Set<String> roles = roles(member);
            ordinary += roles.contains(ORDINARY) ? 1 : 0;
            memberCount += roles.contains(Roles.MEMBER) ? 1 : 0;
            presidents += roles.contains(Roles.PRESIDENT) || roles.contains(Roles.TRIAL_PRESIDENT) ? 1 : 0;
        }
        JsonObject data = new JsonObject();
        data.addProperty("total_user", String.valueOf(members.size()));
        data.addProperty("ordinary_user_count", String.valueOf(ordinary));
        data.addProperty("member_count", String.valueOf(memberCount));
        data.addProperty("cds_president_count", String.valueOf(presidents));
        // nobody is a 超级会员 here (UserInfoEntity.is_sup_member is always 2)
        data.addProperty("sup_member_count", "0");
        return Reply.ok(data);
    }

    /**
     * receiver "uid,uid" (is_all 0), or is_all 1 with role_id 0 (the whole team) or 6/1/3; only the
     * caller's team members receive it.
     */
    static Reply addMessage(Request request) {
        Account user = request.requireUser();
        String title = request.field("title");
        String content = request.field("content");
        if (content == null || content.trim().isEmpty()) {
            return Reply.fail(Reply.FAILED, "请输入消息内容");
        }
        List<Account> receivers = new ArrayList<>();
        int role = request.intField("role_id", 0);
        String wanted = "," + (request.field("receiver") == null ? "" : request.field("receiver").replace(" ", "")) + ",";
        for (Account member : members(request.state(), user)) {
            Set<String> roles = roles(member);
            boolean byRole = role == 0 || roles.contains(String.valueOf(role))
                    || (role == 3 && roles.contains(Roles.TRIAL_PRESIDENT));
            if (request.intField("is_all", 0) == 1 ? byRole : wanted.contains("," + member.uid + ",")) {
                receivers.add(member);
            }
        }
        if (receivers.isEmpty()) {
            return Reply.fail(Reply.FAILED, "发送人不能为空");
        }
        String id = String.valueOf(MESSAGE_IDS + request.state().count("group-message", 1));
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
        List<String> names = new ArrayList<>();
        for (Account receiver : receivers) {
            JsonObject message = new JsonObject();
            message.addProperty("message_id", id);
            message.addProperty("title", title);
            message.addProperty("content", content);
            JsonObject row = new JsonObject();
            row.addProperty("create_time", now);
            row.addProperty("status", Messages.UNREAD);
            row.add("message", message);
            receiver.messages.add(row);
            names.add(receiver.nickname);
        }
        JsonObject data = new JsonObject();
        data.addProperty("message_id", id);
        data.addProperty("title", title);
        data.addProperty("content", content);
        data.addProperty("create_time", now);
        data.addProperty("update_time", now);
        data.addProperty("user_id", user.uid);
        data.addProperty("is_send", "1");
        data.addProperty("del_flag", "0");
        JsonObject sent = new JsonObject();
        sent.addProperty("count", receivers.size());
        sent.addProperty("nickname", String.join("、", names));
        sent.add("data", data);
        user.sentMessages.add(sent);
        return Reply.ok("发送成功", null);
    }

    /** HistoryMessageEntity: what the caller sent, newest first. */
    static Reply sentMessages(Request request) {
        Account user = request.requireUser();
        JsonArray list = new JsonArray();
        for (int i = user.sentMessages.size() - 1; i >= 0; i--) {
            list.add(user.sentMessages.get(i).deepCopy());
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", String.valueOf(list.size()));
        data.add("list", list);
        return Reply.ok(data);
    }

    /** InvideImageEntity: one poster per seed design, carrying the caller's code. */
    static Reply invitationImages(Request request) {
        Account user = request.requireUser();
        JsonArray list = new JsonArray();
        for (JsonObject poster : request.state().catalogue().items("invitation_posters")) {
            JsonObject row = new JsonObject();
            row.addProperty("url", "/" + Media.IMG + "/invite-" + Catalogue.text(poster, "id") + "-"
                    + user.invitationCode + ".png");
            list.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return Reply.ok(data);
    }

    /** The text the app puts into an SMS to the contacts it invites. */
    static Reply invitationSms(Request request) {
        Account user = request.requireUser();
        return Reply.ok(user.nickname + "邀请您一起听书学习，注册时填写邀请码" + user.invitationCode + "即可加入团队。");
    }

    /** The accounts bound to user as their inviter, oldest first. */
    static List<Account> members(State state, Account user) {
        return state.accounts(a -> user.uid.equals(a.superior));
    }

    /** role ids of an account, "6" alone when it has none. */
    static Set<String> roles(Account account) {
        Set<String> roles = new LinkedHashSet<>();
        if (account.isMember()) {
            roles.add(Roles.MEMBER);
        }
        if (Roles.isTrialPresident(account)) {
            roles.add(Roles.TRIAL_PRESIDENT);
        }
        if (Roles.isPresident(account)) {
            roles.add(Roles.PRESIDENT);
        }
        if (roles.isEmpty()) {
            roles.add(ORDINARY);
        }
        return roles;
    }
}
