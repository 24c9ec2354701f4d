package com.velbelia.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in server, coupons (MyCouponEntity): every account holds the seed's coupons, each used at
 * most once by a course purchase (Courses.buy). v2/coupon/get-my-coupons lists them all,
 * v2/coupon/get-usable-coupons those a price can take; both page by page (zero-based) and
 * pageSize, with total the number of coupons listed. status is 0 while the coupon's dates hold
 * today, else 1 (expired).
 */
final class Coupons {

    private Coupons() {
    }

    static void routes(Server server) {
        server.route("v2/coupon/get-my-coupons", Coupons::mine);
        server.route("v2/coupon/get-usable-coupons", Coupons::usable);
    }

    static Reply mine(Request request) {
        Account user = request.requireUser();
        return Reply.ok(page(request, held(request.state(), user)));
    }

    static Reply usable(Request request) {
        Account user = request.requireUser();
        BigDecimal price;
        try {
            price = new BigDecimal(request.field("price").trim());
        } catch (RuntimeException e) {
            return Reply.fail(Reply.FAILED, "价格错误");
        }
        return Reply.ok(page(request, usable(request.state(), user, price)));
    }

    /** The coupons of user, issued from the seed on first use. */
    static List<JsonObject> held(State state, Account user) {
        if (user.coupons == null) {
            user.coupons = new ArrayList<>();
            for (JsonObject coupon : state.catalogue().items("coupons")) {
                JsonObject copy = coupon.deepCopy();
                copy.addProperty("is_used", "0");
                user.coupons.add(copy);
            }
        }
        return user.coupons;
    }

    /** The coupons of user a price can take: unused, in date, min_price not above the price. */
    static List<JsonObject> usable(State state, Account user, BigDecimal price) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject coupon : held(state, user)) {
            if ("0".equals(Catalogue.text(coupon, "is_used")) && status(coupon) == 0
                    && new BigDecimal(Catalogue.text(coupon, "min_price")).compareTo(price) <= 0) {
                list.add(coupon);
            }
        }
        return list;
    }

    /** The coupon of user with that id, or null. */
    static JsonObject find(State state, Account user, String id) {
        for (JsonObject coupon : held(state, user)) {
            if (Catalogue.text(coupon, "id").equals(id)) {
                return coupon;
            }
        }
        return null;
    }

    private static int status(JsonObject coupon) {
        String today = LocalDate.now().toString();
        return today.compareTo(Catalogue.text(coupon, "start_date")) >= 0
                && today.compareTo(Catalogue.text(coupon, "end_date")) <= 0 ? 0 : 1;
    }

    private static JsonObject page(Request request, List<JsonObject> coupons) {
        List<JsonElement> list = new ArrayList<>();
        for (JsonObject coupon : coupons) {
            JsonObject view = coupon.deepCopy();
            view.addProperty("status", status(coupon));
            list.add(view);
        }
        return Reply.page(list, request.intField("page", 0), request.intField("pageSize", 0), "total", true);
    }
}
