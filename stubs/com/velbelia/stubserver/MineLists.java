package com.velbelia.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Stand-in server, the signed-in user's lists on the Mine tab: collections
 * (users/user-api/my-collection, type "book" or "period"), purchases (users/user-api/my-bought,
 * type "shop_course" or "shop_book") and coupons (v2/coupon/get-my-coupons, and
 * v2/coupon/get-usable-coupons for a price). Lists page by start_page / page (zero-based) and
 * pages / pageSize; their total is the number of items, as text. Every new account gets the
 * seed's "coupons" (grantWelcomeCoupons): each runs valid_days from the day it is given, or
 * between its own start_date and end_date.
 */
final class MineLists {

    private static int nextCouponId = 1;

    private MineLists() {
    }

    static void routes(Server server) {
        server.route("users/user-api/my-collection", MineLists::collection);
        server.route("users/user-api/my-bought", MineLists::bought);
        server.route("v2/coupon/get-my-coupons", MineLists::myCoupons);
        server.route("v2/coupon/get-usable-coupons", MineLists::usableCoupons);
    }

    static void grantWelcomeCoupons(Account account, Catalogue catalogue) {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        for (JsonObject seed : catalogue.items("coupons")) {
            JsonObject coupon = new JsonObject();
            coupon.addProperty("id", String.valueOf(nextCouponId++));
            coupon.addProperty("amount", Catalogue.text(seed, "amount"));
            coupon.addProperty("min_price", Catalogue.text(seed, "min_price"));
            if (seed.has("valid_days")) {
                Calendar end = Calendar.getInstance();
                end.add(Calendar.DAY_OF_MONTH, (int) Catalogue.number(seed, "valid_days"));
                coupon.addProperty("start_date", day.format(new Date()));
                coupon.addProperty("end_date", day.format(end.getTime()));
            } else {
                coupon.addProperty("start_date", Catalogue.text(seed, "start_date"));
                coupon.addProperty("end_date", Catalogue.text(seed, "end_date"));
            }
            coupon.addProperty("is_used", "0");
            account.coupons.add(coupon);
        }
    }

    static Reply collection(Request request) {
        Account user = request.requireUser();
        String type = request.field("type");
        List<JsonElement> list = new ArrayList<>();
        if ("book".equals(type)) {
            for (JsonObject book : request.state().catalogue().items("books")) {
                if (user.collectedBooks.contains(Catalogue.text(book, "id"))) {
                    list.add(bookRow(book));
                }
            }
        } else if ("period".equals(type)) {
            for (JsonObject course : request.state().catalogue().items("courses")) {
                if (!course.has("periods")) {
                    continue;
                }
                for (JsonElement e : course.getAsJsonArray("periods")) {
                    JsonObject period = e.getAsJsonObject();
                    if (user.collectedPeriods.contains(Catalogue.text(period, "id"))) {
                        JsonObject row = new JsonObject();
                        row.addProperty("period_id", Catalogue.text(period, "id"));
                        row.addProperty("course_id", Catalogue.text(course, "id"));
                        row.addProperty("title", Catalogue.text(period, "title"));
                        row.addProperty("subtitle", Catalogue.text(course, "title"));
                        row.addProperty("logo_url", Catalogue.text(course, "logo_url"));
                        row.addProperty("audio_url", Catalogue.text(period, "audio_url"));
                        row.addProperty("program_type", Catalogue.text(period, "program_type"));
                        list.add(row);
                    }
                }
            }
        } else {
            return Reply.fail(Reply.FAILED, "未知的收藏类型");
        }
        return Reply.ok(Reply.page(list, request, true));
    }

    static Reply bought(Request request) {
        Account user = request.requireUser();
        String type = request.field("type");
        List<JsonElement> list = new ArrayList<>();
        if ("shop_course".equals(type)) {
            for (JsonObject course : request.state().catalogue().items("courses")) {
                String id = Catalogue.text(course, "id");
                if (user.boughtCourses.contains(id)) {
                    JsonObject row = new JsonObject();
                    row.addProperty("id", id);
                    row.addProperty("course_id", id);
                    row.addProperty("course_title", Catalogue.text(course, "title"));
                    row.addProperty("logo_url", Catalogue.text(course, "logo_url"));
                    row.addProperty("type", Catalogue.text(course, "type"));
                    row.addProperty("period_id", "");
                    row.addProperty("period_title", Catalogue.text(course, "subtitle"));
                    list.add(row);
                }
            }
        } else if ("shop_book".equals(type)) {
            for (JsonObject book : request.state().catalogue().items("books")) {
                if (user.boughtBooks.contains(Catalogue.text(book, "id"))) {
                    list.add(bookRow(book));
                }
            }
        } else {
            return Reply.fail(Reply.FAILED, "未知的购买类型");
        }
        return Reply.ok(Reply.page(list, request, true));
    }

    static Reply myCoupons(Request request) {
        Account user = request.requireUser();
        List<JsonElement> list = new ArrayList<>();
        for (JsonObject coupon : user.coupons) {
            list.add(couponRow(coupon));
        }
        return Reply.ok(Reply.page(list, request.intField("page", 0), request.intField("pageSize", 0),
                "total", true));
    }

    /** The unused coupons valid today whose min_price the price reaches. */
    static Reply usableCoupons(Request request) {
        Account user = request.requireUser();
        BigDecimal price;
        try {
            price = new BigDecimal(request.field("price").trim());
        } catch (RuntimeException e) {
            return Reply.fail(Reply.FAILED, "价格有误");
        }
        List<JsonElement> list = new ArrayList<>();
        for (JsonObject coupon : user.coupons) {
            JsonObject row = couponRow(coupon);
            if ("0".equals(Catalogue.text(coupon, "is_used")) && row.get("status").getAsInt() == 0
                    && started(coupon) && new BigDecimal(Catalogue.text(coupon, "min_price")).compareTo(price) <= 0) {
                list.add(row);
            }
        }
        return Reply.ok(Reply.page(list, request.intField("page", 0), request.intField("pageSize", 0),
                "total", true));
    }

    /** MyCouponEntity.ListBean: status 0 while end_date has not passed, 1 after. */
    private static JsonObject couponRow(JsonObject coupon) {
        JsonObject row = coupon.deepCopy();
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        row.addProperty("status", Catalogue.text(coupon, "end_date").compareTo(today) < 0 ? 1 : 0);
        return row;
    }

    private static boolean started(JsonObject coupon) {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        return Catalogue.text(coupon, "start_date").compareTo(today) <= 0;
    }

    /** MyCollectionBookEntity of a seed book. */
    private static JsonObject bookRow(JsonObject book) {
        JsonObject row = new JsonObject();
        row.addProperty("id", Catalogue.text(book, "id"));
        row.addProperty("book_id", Catalogue.text(book, "id"));
        row.addProperty("title", Catalogue.text(book, "title"));
        row.addProperty("cover_image_url", Catalogue.text(book, "cover_image_url"));
        return row;
    }
}
