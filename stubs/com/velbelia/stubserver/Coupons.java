package com.velbelia.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in server, coupons for course purchases (Courses.buy): an account's coupons (granted from
 * the seed when it is made; MineLists lists them), each used at most once, and those a price can
 * take while their dates hold today.
 */
final class Coupons {

    private Coupons() {
    }

    /** The coupons of user (granted from the seed when the account was made). */
    static List<JsonObject> held(State state, Account user) {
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

}
