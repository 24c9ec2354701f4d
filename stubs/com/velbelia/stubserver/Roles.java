package com.velbelia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in server, roles: the role switch (common/hot-keyword-api/config), role plans
 * (users/user-role-api/buy-plan; role 1 member, 2 trial president, 3 president), buying a role
 * (buy-member, buy-president, buy-try-president, activate), each user's role terms with their end
 * dates (role-detail, RemainEntity in days), member cards (vip-card-list, sign-vip-card,
 * use-vip-card), gift packages (marketing/gift-api/gift-detail, marketing/goods-api/detail) and
 * gift claims (users/user-role-api/add-gift, users/user-data-api/member-gift).
 *
 * Only coin payments (pay_type 3) complete here, and only while the balance covers the plan;
 * WeChat and Alipay answer a pending order that is never paid. A member code is valid only when
 * this server issued its card (a president plan bought here issues cards to the buyer), and only
 * once. The membership end is Account.memberUntil, which the other areas read.
 */
final class Roles {

    static final String MEMBER = "1";
    static final String TRIAL_PRESIDENT = "2";
    static final String PRESIDENT = "3";
    static final long DAY = 86400000L;
    private static final String CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    /** What the server keeps of one user's roles besides Account.memberUntil. */
    static final class Terms {
        long memberSince;
        long presidentSince;
        long presidentUntil;
        long trialSince;
        long trialUntil;
        /** 星河 (jm) user whose identity waits for activation. */
        boolean jm;
        boolean activated;
    }

    private static final Map<String, Terms> terms = new HashMap<>();
    /** Every member card issued here, each a MemberCardEntity plus its plan ("plan_id"). */
    private static final List<JsonObject> cards = new ArrayList<>();
    /** "uid|package id" -> the user's claim of that gift package. */
    private static final Map<String, JsonObject> claims = new HashMap<>();
    private static final SecureRandom random = new SecureRandom();
    private static int nextCardId = 1;
    private static int nextClaimId = 1;

    private Roles() {
    }

    static void routes(Server server) {
        server.route("common/hot-keyword-api/config", Roles::roleSwitch);
        server.route("users/user-role-api/buy-plan", Roles::plans);
        server.route("users/user-role-api/buy-member", Roles::buyMember);
        server.route("users/user-role-api/buy-president", Roles::buyPresident);
        server.route("users/user-role-api/buy-try-president", Roles::buyTrialPresident);
        server.route("users/user-role-api/activate", Roles::activate);
        server.route("users/user-role-api/role-detail", Roles::roleDetail);
        server.route("users/user-role-api/use-vip-card", Roles::useCard);
        server.route("users/user-data-api/vip-card-list", Roles::cardList);
        server.route("users/user-data-api/sign-vip-card", Roles::signCard);
        server.route("marketing/gift-api/gift-detail", Roles::giftDetail);
        server.route("marketing/goods-api/detail", Roles::giftGoodsDetail);
        server.route("users/user-role-api/add-gift", Roles::addGift);
        server.route("users/user-data-api/member-gift", Roles::memberGift);
    }

    static Terms terms(Account account) {
        return terms.computeIfAbsent(account.uid, k -> new Terms());
    }

    static boolean isPresident(Account account) {
        return terms(account).presidentUntil > System.currentTimeMillis();
    }

    static boolean isTrialPresident(Account account) {
        return terms(account).trialUntil > System.currentTimeMillis();
    }

    static Reply roleSwitch(Request request) {
        return Reply.ok(request.state().catalogue().items("role_switch"));
    }

    static Reply plans(Request request) {
        String role = String.valueOf(request.intField("role_id", 0));
        List<JsonElement> list = new ArrayList<>();
        for (JsonObject plan : request.state().catalogue().items("role_plans")) {
            if (role.equals(Catalogue.text(plan, "role_id"))) {
                list.add(publicPlan(plan));
            }
        }
        return Reply.ok(list);
    }

    /** plan_id of a member plan, pay_type 0 WeChat, 1 Alipay or 3 coins. */
    static Reply buyMember(Request request) {
        Account user = request.requireUser();
        JsonObject plan = plan(request, MEMBER);
        if (plan == null) {
            return Reply.fail(Reply.FAILED, "请选择购买计划");
        }
        String payType = request.field("pay_type");
        if (!Wallet.PAY_COINS.equals(payType)) {
            return Wallet.pendingOrder(user, payType, "开通" + planName(plan, "会员"), price(plan));
        }
        String refused = Wallet.pay(user, price(plan), "开通会员", "开通" + planName(plan, "会员"));
        if (refused != null) {
            return Reply.fail(Reply.FAILED, refused);
        }
        extendMembership(user, plan);
        return Reply.ok("支付成功", "支付成功");
    }

    /** plan_id of a president plan, pay_type as buy-member. A coin purchase issues the plan's cards. */
    static Reply buyPresident(Request request) {
        Account user = request.requireUser();
        JsonObject plan = plan(request, PRESIDENT);
        if (plan == null) {
            return Reply.fail(Reply.FAILED, "请选择购买计划");
        }
        String payType = request.field("pay_type");
        if (!Wallet.PAY_COINS.equals(payType)) {
            return Wallet.pendingOrder(user, payType, "开通" + planName(plan, "会长"), price(plan));
        }
        String refused = Wallet.pay(user, price(plan), "开通会长", "开通" + planName(plan, "会长"));
        if (refused != null) {
            return Reply.fail(Reply.FAILED, refused);
        }
        Terms t = terms(user);
        long now = System.currentTimeMillis();
        if (t.presidentUntil <= now) {
            t.presidentSince = now;
        }
        t.presidentUntil = Math.max(t.presidentUntil, now) + duration(plan);
        issueCards(request.state(), user, plan);
        return Reply.ok("支付成功", "支付成功");
    }

    /**
     * The trial president form: name, phone, job, reason, remark, plan_id, pay_type (0 or 1) and
     * verify_code, the code texted to phone for "sup_commander". Presidents are refused.
     */
    static Reply buyTrialPresident(Request request) {
        Account user = request.requireUser();
        if (isPresident(user)) {
            return Reply.fail(Reply.FAILED, "您是会长，无需开通体验会长");
        }
        JsonObject plan = plan(request, TRIAL_PRESIDENT);
        if (plan == null) {
            return Reply.fail(Reply.FAILED, "请选择购买计划");
        }
        if (isBlank(request.field("name"))) {
            return Reply.fail(Reply.FAILED, "请先输入姓名");
        }
        String phone = request.field("phone");
        if (!Accounts.isPhone(phone)) {
            return Reply.fail(Reply.FAILED, "请输入正确的手机号码");
        }
        if (isBlank(request.field("job"))) {
            return Reply.fail(Reply.FAILED, "请输入工作职位");
        }
        String payType = request.field("pay_type");
        if (!Wallet.PAY_WECHAT.equals(payType) && !Wallet.PAY_ALIPAY.equals(payType)) {
            return Reply.fail(Reply.FAILED, "请选择支付方式");
        }
        String refused = request.state().useSmsCode(phone, "sup_commander", request.field("verify_code"));
        if (refused != null) {
            return Reply.fail(Reply.FAILED, refused);
        }
        return Wallet.pendingOrder(user, payType, "开通" + planName(plan, "体验会长"), price(plan));
    }

    /** Activation of a 星河 user's identity: plan_id of a member plan, pay_type as buy-member. */
    static Reply activate(Request request) {
        Account user = request.requireUser();
        Terms t = terms(user);
        if (!t.jm || t.activated) {
            return Reply.fail(Reply.FAILED, "您的身份无需激活");
        }
        JsonObject plan = plan(request, MEMBER);
        if (plan == null) {
            return Reply.fail(Reply.FAILED, "请选择购买计划");
        }
        String payType = request.field("pay_type");
        if (!Wallet.PAY_COINS.equals(payType)) {
            return Wallet.pendingOrder(user, payType, "激活身份", price(plan));
        }
        String refused = Wallet.pay(user, price(plan), "激活身份", "激活身份" + planName(plan, "会员"));
        if (refused != null) {
            return Reply.fail(Reply.FAILED, refused);
        }
        t.activated = true;
        extendMembership(user, plan);
        return Reply.ok("激活成功", "激活成功");
    }

    /**
     * role_id "1", "2" or "3": RemainEntity {total_time, used_time} in days, where the days left
     * (total - used) run to the role's end date and the used days from its start.
     */
    static Reply roleDetail(Request request) {
        Account user = request.requireUser();
        String role = request.field("role_id");
        Terms t = terms(user);
        long since;
        long until;
        if (MEMBER.equals(role)) {
            since = t.memberSince;
            until = user.memberUntil;
        } else if (PRESIDENT.equals(role)) {
            since = t.presidentSince;
            until = t.presidentUntil;
        } else if (TRIAL_PRESIDENT.equals(role)) {
            since = t.trialSince;
            until = t.trialUntil;
        } else {
            return Reply.fail(Reply.FAILED, "身份类型错误");
        }
        long now = System.currentTimeMillis();
        if (until <= now) {
            return Reply.fail(Reply.FAILED, "您还未开通该身份");
        }
        long used = since > 0 && since <= now ? (now - since) / DAY : 0;
        long left = (until - now + DAY - 1) / DAY;
        JsonObject remain = new JsonObject();
        remain.addProperty("total_time", used + left);
        remain.addProperty("used_time", used);
        return Reply.ok(remain);
    }

    /** vip_code of a card issued here and not used yet: the caller becomes a member for its plan. */
    static Reply useCard(Request request) {
        Account user = request.requireUser();
        String code = request.field("vip_code");
        JsonObject card = null;
        for (JsonObject c : cards) {
            if (Catalogue.text(c, "vip_code").equals(code == null ? null : code.trim())) {
                card = c;
            }
        }
        if (card == null) {
            return Reply.fail(Reply.FAILED, "会员码无效");
        }
        if ("1".equals(Catalogue.text(card, "is_use"))) {
            return Reply.fail(Reply.FAILED, "该会员码已被使用");
        }
        card.addProperty("is_use", "1");
        card.addProperty("use_user_id", user.uid);
        extendMembership(user, request.state().catalogue().item("role_plans", Catalogue.text(card, "plan_id")));
        return Reply.ok("兑换成功", null);
    }

    /** The caller's cards: is_use "0"/"1", status null (all), "0" unallocated or "1" allocated. */
    static Reply cardList(Request request) {
        Account user = request.requireUser();
        String isUse = request.field("is_use");
        String status = request.field("status");
        List<JsonElement> list = new ArrayList<>();
        for (int i = cards.size() - 1; i >= 0; i--) {
            JsonObject card = cards.get(i);
            if (!user.uid.equals(Catalogue.text(card, "uid"))
                    || (isUse != null && !isUse.equals(Catalogue.text(card, "is_use")))
                    || (status != null && !status.equals(Catalogue.text(card, "status")))) {
                continue;
            }
            JsonObject row = card.deepCopy();
            row.remove("plan_id");
            list.add(row);
        }
        return Reply.ok(Reply.page(list, request, false));
    }

    /** card_id of one of the caller's unused cards: marks it allocated (given away). */
    static Reply signCard(Request request) {
        Account user = request.requireUser();
        String id = request.field("card_id");
        for (JsonObject card : cards) {
            if (Catalogue.text(card, "id").equals(id) && user.uid.equals(Catalogue.text(card, "uid"))) {
                if ("1".equals(Catalogue.text(card, "is_use"))) {
                    return Reply.fail(Reply.FAILED, "该会员卡已被使用");
                }
                card.addProperty("status", "1");
                return Reply.ok("分配成功", null);
            }
        }
        return Reply.fail(Reply.FAILED, "会员卡不存在");
    }

    /**
     * plan_id: the gift package of a campaign (the home config's active id). Members and
     * presidents get its courses and goods and their own claim {id, status "1" once an address is
     * given, else "0"}.
     */
    static Reply giftDetail(Request request) {
        Account user = request.requireUser();
        if (!user.isMember() && !isPresident(user)) {
            return Reply.fail(Reply.FAILED, "开通会员、会长可获得专享大礼包");
        }
        Catalogue catalogue = request.state().catalogue();
        String packageId = String.valueOf(request.intField("plan_id", 0));
        JsonObject pkg = catalogue.item("gift_packages", packageId);
        JsonObject data = new JsonObject();
        JsonArray courses = new JsonArray();
        JsonArray goods = new JsonArray();
        if (pkg != null) {
            for (JsonElement id : pkg.getAsJsonArray("courses")) {
                JsonObject course = catalogue.item("courses", id.getAsString());
                if (course != null) {
                    JsonObject row = new JsonObject();
                    row.addProperty("id", Catalogue.text(course, "id"));
                    row.addProperty("logo_url", Catalogue.text(course, "logo_url"));
                    row.addProperty("title", Catalogue.text(course, "title"));
                    row.addProperty("vip_price", Catalogue.text(course, "vip_price"));
                    courses.add(row);
                }
            }
            for (JsonElement id : pkg.getAsJsonArray("goods")) {
                JsonObject item = catalogue.item("gift_goods", id.getAsString());
                if (item != null) {
                    JsonObject row = new JsonObject();
                    row.addProperty("id", Catalogue.text(item, "id"));
                    row.addProperty("img_url", Catalogue.text(item, "img_url"));
                    row.addProperty("price", Catalogue.text(item, "price"));
                    row.addProperty("title", Catalogue.text(item, "title"));
                    goods.add(row);
                }
            }
            JsonObject claim = claim(user, packageId);
            JsonObject gift = new JsonObject();
            gift.addProperty("id", Catalogue.text(claim, "id"));
            gift.addProperty("status", Catalogue.text(claim, "status"));
            data.add("gift", gift);
        }
        data.add("course", courses);
        data.add("goods", goods);
        return Reply.ok(data);
    }

    /** goods_id of a gift goods: {content} is the address of its detail page. */
    static Reply giftGoodsDetail(Request request) {
        JsonObject item = request.state().catalogue().item("gift_goods", request.field("goods_id"));
        if (item == null) {
            return Reply.fail(Reply.FAILED, "礼包商品不存在");
        }
        JsonObject detail = new JsonObject();
        detail.addProperty("content", Catalogue.text(item, "detail_url"));
        return Reply.ok(detail);
    }

    /**
     * The address a gift package is sent to: province, city, district (district ids), address,
     * telephone, receiver and gift_id, the caller's claim id from gift-detail.
     */
    static Reply addGift(Request request) {
        Account user = request.requireUser();
        String giftId = request.field("gift_id");
        JsonObject claim = null;
        for (Map.Entry<String, JsonObject> e : claims.entrySet()) {
            if (e.getKey().startsWith(user.uid + "|") && Catalogue.text(e.getValue(), "id").equals(giftId)) {
                claim = e.getValue();
            }
        }
        if (claim == null) {
            return Reply.fail(Reply.FAILED, "礼包信息有误");
        }
        if ("1".equals(Catalogue.text(claim, "status"))) {
            return Reply.fail(Reply.FAILED, "礼包地址已填写");
        }
        String receiver = request.field("receiver");
        String telephone = request.field("telephone");
        String address = request.field("address");
        if (isBlank(receiver)) {
            return Reply.fail(Reply.FAILED, "请先输入姓名");
        }
        if (isBlank(address)) {
            return Reply.fail(Reply.FAILED, "请先输入详细地址");
        }
        if (!Accounts.isPhone(telephone)) {
            return Reply.fail(Reply.FAILED, "请输入正确的电话号码");
        }
        String region = Districts.names(request.state(), request.field("province"), request.field("city"),
                request.field("district"));
        if (region == null) {
            return Reply.fail(Reply.FAILED, "请选择地址");
        }
        claim.addProperty("status", "1");
        claim.addProperty("receiver", receiver.trim());
        claim.addProperty("telephone", telephone);
        claim.addProperty("info", region + address.trim());
        claim.addProperty("create_time", Wallet.now());
        return Reply.ok("添加成功", null);
    }

    /**
     * The member gift of the current campaign (MemberPackDetailEntity): gift_status "1" not
     * claimed, "2" claimed with the address, status "1" waiting for shipment.
     */
    static Reply memberGift(Request request) {
        Account user = request.requireUser();
        if (!user.isMember()) {
            return Reply.fail(Reply.FAILED, "您还不是会员");
        }
        String packageId = Catalogue.text(request.state().catalogue().object("home").getAsJsonObject("active"), "id");
        JsonObject claim = claim(user, packageId);
        JsonObject gift = new JsonObject();
        gift.addProperty("id", Catalogue.text(claim, "id"));
        gift.addProperty("title", "会员专享大礼包");
        gift.addProperty("goods_type", "1");
        boolean claimed = "1".equals(Catalogue.text(claim, "status"));
        gift.addProperty("gift_status", claimed ? "2" : "1");
        if (claimed) {
            gift.addProperty("status", "1");
            gift.addProperty("receiver", Catalogue.text(claim, "receiver"));
            gift.addProperty("telephone", Catalogue.text(claim, "telephone"));
            gift.addProperty("info", Catalogue.text(claim, "info"));
            gift.addProperty("logistics_no", "");
            gift.addProperty("create_time", Catalogue.text(claim, "create_time"));
        }
        return Reply.ok(gift);
    }

    /** Membership for a plan, from the current end when still a member, else from now. */
    static void extendMembership(Account user, JsonObject plan) {
        long now = System.currentTimeMillis();
        if (user.memberUntil <= now) {
            terms(user).memberSince = now;
        }
        user.memberUntil = Math.max(user.memberUntil, now) + duration(plan);
    }

    /** Test hook (State.setPresident): president for the next days days. */
    static void setPresident(Account user, int days) {
        Terms t = terms(user);
        long now = System.currentTimeMillis();
        t.presidentSince = days > 0 ? now : 0;
        t.presidentUntil = days > 0 ? now + days * DAY : 0;
    }

    /** Test hook (State.setActivationPending): a 星河 user whose identity is not activated yet. */
    static void setActivationPending(Account user) {
        Terms t = terms(user);
        t.jm = true;
        t.activated = false;
    }

    private static void issueCards(State state, Account user, JsonObject plan) {
        int count = (int) Catalogue.number(plan, "cards");
        for (int i = 0; i < count; i++) {
            String code;
            do {
                StringBuilder sb = new StringBuilder();
                for (int k = 0; k < 8; k++) {
                    sb.append(CODE_CHARS.charAt(random.nextInt(CODE_CHARS.length())));
                }
                code = sb.toString();
            } while (cardByCode(code) != null);
            int id = nextCardId++;
            JsonObject card = new JsonObject();
            card.addProperty("id", String.valueOf(id));
            card.addProperty("vip_code", code);
            card.addProperty("card_no", String.format(Locale.ROOT, "SX%06d", id));
            card.addProperty("is_use", "0");
            card.addProperty("status", "0");
            card.addProperty("uid", user.uid);
            card.addProperty("use_user_id", "");
            card.addProperty("create_time", Wallet.now());
            card.addProperty("plan_id", Catalogue.text(plan, "card_plan"));
            cards.add(card);
        }
    }

    private static JsonObject cardByCode(String code) {
        for (JsonObject card : cards) {
            if (Catalogue.text(card, "vip_code").equals(code)) {
                return card;
            }
        }
        return null;
    }

    private static JsonObject claim(Account user, String packageId) {
        return claims.computeIfAbsent(user.uid + "|" + packageId, k -> {
            JsonObject claim = new JsonObject();
            claim.addProperty("id", String.valueOf(nextClaimId++));
            claim.addProperty("status", "0");
            return claim;
        });
    }

    /** The plan named by plan_id when it belongs to role, else null. */
    private static JsonObject plan(Request request, String role) {
        JsonObject plan = request.state().catalogue().item("role_plans", request.field("plan_id"));
        return plan != null && role.equals(Catalogue.text(plan, "role_id")) ? plan : null;
    }

    private static JsonObject publicPlan(JsonObject plan) {
        JsonObject row = new JsonObject();
        row.addProperty("id", Catalogue.text(plan, "id"));
        row.addProperty("price", Catalogue.text(plan, "price"));
        row.addProperty("time", Catalogue.text(plan, "time"));
        row.addProperty("unit", Catalogue.text(plan, "unit"));
        return row;
    }

    private static BigDecimal price(JsonObject plan) {
        return new BigDecimal(Catalogue.text(plan, "price"));
    }

    /** Length of a plan: time units of day (0), week (1), month (2), quarter (3), year (4); 5 is permanent. */
    static long duration(JsonObject plan) {
        long time = Math.max(1, Catalogue.number(plan, "time"));
        switch (Catalogue.text(plan, "unit")) {
            case "0":
                return time * DAY;
            case "1":
                return time * 7 * DAY;
            case "2":
                return time * 30 * DAY;
            case "3":
                return time * 90 * DAY;
            case "4":
                return time * 365 * DAY;
            default:
                return 100L * 365 * DAY;
        }
    }

    private static String planName(JsonObject plan, String role) {
        String[] units = {"天", "周", "个月", "个季度", "年"};
        int unit = (int) Catalogue.number(plan, "unit");
        if (unit < 0 || unit >= units.length) {
            return "永久" + role;
        }
        return Catalogue.text(plan, "time") + units[unit] + role;
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
