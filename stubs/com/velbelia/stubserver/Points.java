package com.velbelia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in server, points and sign-in: the balance (users/user-api/get-user-score, PointsEntity)
 * and its ledger (get-score-list, PointsRecordEntity), the daily sign-in (sign/sign-api/add-sign,
 * SignListEntity: one sign-in a day, its points growing with the run of days), the month's
 * sign-ins (get-sign-log, SignDetailEntity), the sign-in reminder and share image, and the gift
 * packs claimed for a reward record (users/user-api/add-gift, get-gift, MemberPackDetailEntity),
 * which are orders of goods_type "GIFT" in the Shop, so the mall's remind and confirm-receipt
 * endpoints serve them too.
 */
final class Points {

    private Points() {
    }

    static void routes(Server server) {
        server.route("users/user-api/get-user-score", Points::score);
        server.route("users/user-api/get-score-list", Points::records);
        server.route("sign/sign-api/add-sign", Points::sign);
        server.route("sign/sign-api/get-sign-log", Points::signLog);
        server.route("sign/sign-api/set-sign-remind", Points::signRemind);
        server.route("sign/sign-api/sign-share", Points::signShare);
        server.route("users/user-api/add-gift", Points::addGift);
        server.route("users/user-api/get-gift", Points::gifts);
    }

    static Reply score(Request request) {
        Account user = request.requireUser();
        JsonObject data = new JsonObject();
        data.addProperty("score", request.state().scores().book(user.uid).balance);
        return Reply.ok(data);
    }

    /** The ledger, newest first, pages of "pages" from start_page. */
    static Reply records(Request request) {
        Account user = request.requireUser();
        List<Scores.Record> records = request.state().scores().book(user.uid).records;
        List<JsonElement> list = new ArrayList<>();
        for (int i = records.size() - 1; i >= 0; i--) {
            Scores.Record record = records.get(i);
            JsonObject item = new JsonObject();
            item.addProperty("id", String.valueOf(record.id));
            item.addProperty("reason", record.reason);
            item.addProperty("type", record.type);
            item.addProperty("score", String.valueOf(record.amount));
            if (record.relationId != null) {
                item.addProperty("relation_id", record.relationId);
            }
            item.addProperty("create_time", record.createTime);
            list.add(item);
        }
        return Reply.ok(Reply.page(list, request.intField("start_page", 0), request.intField("pages", 10),
                "total_pages", false));
    }

    /**
     * Signs the caller in for today unless already done: the n-th day of a run gives 5 × n points
     * (from the 7th day on, 35). is_sign is 1 when today was already signed before this call;
     * score_once is today's points; sign is the week's strip (days 1 to 7, signed up to the run).
     */
    static Reply sign(Request request) {
        Account user = request.requireUser();
        Scores scores = request.state().scores();
        Scores.Book book = scores.book(user.uid);
        LocalDate today = LocalDate.now();
        boolean already = book.signDays.contains(today);
        if (!already) {
            book.signDays.add(today);
            scores.add(user.uid, "0", Scores.GAINED, Scores.signScore(Scores.run(book, today)), null);
        }
        int run = Scores.run(book, today);
        JsonObject data = new JsonObject();
        data.addProperty("is_sign", already ? 1 : 0);
        data.addProperty("score", book.balance);
        data.addProperty("score_once", Scores.signScore(run));
        data.addProperty("continuity_day", String.valueOf(run));
        data.addProperty("max_score", String.valueOf(Scores.signScore(Scores.SIGN_DAYS)));
        data.addProperty("sign_remind", book.remind ? 1 : 0);
        JsonArray week = new JsonArray();
        for (int day = 1; day <= Scores.SIGN_DAYS; day++) {
            JsonObject item = new JsonObject();
            item.addProperty("days", String.valueOf(day));
            item.addProperty("score", String.valueOf(Scores.signScore(day)));
            item.addProperty("is_sign", day <= run ? 1 : 0);
            week.add(item);
        }
        data.add("sign", week);
        return Reply.ok(data);
    }

    /**
     * month, year: the days signed that month (list [{day, sign_day, create_time}]), how many
     * (signed_day) and how many of its days up to today were missed (not_sign_day).
     */
    static Reply signLog(Request request) {
        Account user = request.requireUser();
        int month = request.intField("month", 0);
        int year = request.intField("year", 0);
        if (month < 1 || month > 12 || year < 1) {
            return Reply.fail(Reply.FAILED, "日期有误");
        }
        YearMonth yearMonth = YearMonth.of(year, month);
        Scores.Book book = request.state().scores().book(user.uid);
        LocalDate today = LocalDate.now();
        JsonArray list = new JsonArray();
        for (LocalDate day : book.signDays.subSet(yearMonth.atDay(1), true, yearMonth.atEndOfMonth(), true)) {
            JsonObject item = new JsonObject();
            item.addProperty("day", String.valueOf(day.getDayOfMonth()));
            item.addProperty("sign_day", day.toString());
            item.addProperty("create_time", day + " 00:00:00");
            list.add(item);
        }
        int past = yearMonth.isAfter(YearMonth.from(today)) ? 0
                : yearMonth.equals(YearMonth.from(today)) ? today.getDayOfMonth() : yearMonth.lengthOfMonth();
        JsonObject data = new JsonObject();
        data.addProperty("signed_day", String.valueOf(list.size()));
        data.addProperty("not_sign_day", Math.max(0, past - list.size()));
        data.add("list", list);
        return Reply.ok(data);
    }

    /** Turns the daily sign-in reminder on or off (the call carries no value: it switches). */
    static Reply signRemind(Request request) {
        Account user = request.requireUser();
        Scores.Book book = request.state().scores().book(user.uid);
        book.remind = !book.remind;
        return Reply.ok(book.remind ? "已开启签到提醒" : "已关闭签到提醒", null);
    }

    /** The address of the caller's sign-in share picture. */
    static Reply signShare(Request request) {
        Account user = request.requireUser();
        return Reply.ok("/" + Media.IMG + "/signshare-" + user.uid + ".png");
    }

    /**
     * Claims the gift pack of a reward record (score_id: the caller's ledger record of reason "4"
     * not yet claimed) for the address given: a gift pack waiting for shipping, and the record
     * then names it (relation_id).
     */
    static Reply addGift(Request request) {
        Account user = request.requireUser();
        Scores.Record record = request.state().scores().record(user.uid, request.intField("score_id", -1));
        if (record == null || !"4".equals(record.reason)) {
            return Reply.fail(Reply.FAILED, "该记录没有可领取的礼包");
        }
        if (record.relationId != null) {
            return Reply.fail(Reply.FAILED, "礼包已领取");
        }
        JsonObject address = Addresses.fromForm(request);
        Shop.Order gift = request.state().shop().newOrder(user.uid, "score", Shop.GIFT, 1, address, "");
        record.relationId = String.valueOf(gift.id);
        return Reply.ok("提交成功", true);
    }

    /** The caller's gift packs of goods_type, newest first, pages of "pages" from start_pages. */
    static Reply gifts(Request request) {
        Account user = request.requireUser();
        String type = request.field("goods_type");
        List<JsonElement> list = new ArrayList<>();
        for (Shop.Order gift : request.state().shop().orders(user.uid, Shop.GIFT)) {
            if (type != null && !type.equals(gift.goodsType)) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("id", String.valueOf(gift.id));
            item.addProperty("title", "实物大礼包");
            item.addProperty("goods_type", gift.goodsType);
            item.addProperty("status", String.valueOf(gift.status));
            item.addProperty("gift_status", String.valueOf(gift.status));
            item.addProperty("create_time", gift.createTime);
            item.addProperty("receiver", gift.receiver);
            item.addProperty("telephone", gift.telephone);
            item.addProperty("info", gift.address);
            item.addProperty("address_id", gift.addressId);
            item.addProperty("logistics_no", gift.logisticsNo);
            list.add(item);
        }
        return Reply.ok(Reply.page(list, request.intField("start_pages", 0), request.intField("pages", 10),
                "total_pages", false));
    }
}
