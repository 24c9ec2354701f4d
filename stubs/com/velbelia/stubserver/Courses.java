package com.velbelia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in server, courses: categories (course/course-category-api/list, BookClassifyListEntity),
 * the course list (course/course-api/list, KnowledgeMarketClassListEntity), which also answers the
 * course search (field title), a course (course/course-api/detail, ClassInfoEntity), its periods
 * (course/course-api/period-list and period-detail, ClassProgramEntity), likes and collections of
 * periods, buying a course or one period with 智慧币 (pay_type "3"; a coupon lowers the price), the
 * exclusive lists of the Mine tab (main/index-api/exclusive and guide, ExclusiveDataEntity) and
 * the view counters of the statistics endpoints.
 */
final class Courses {

    private Courses() {
    }

    static void routes(Server server) {
        server.route("course/course-category-api/list", Courses::categories);
        server.route("course/course-api/list", Courses::list);
        server.route("course/course-api/detail", Courses::detail);
        server.route("course/course-api/period-list", Courses::periods);
        server.route("course/course-api/period-detail", Courses::periodDetail);
        server.route("course/course-api/period-zan", r -> likePeriod(r, true));
        server.route("course/course-api/period-un-zan", r -> likePeriod(r, false));
        server.route("course/collection-api/add", r -> collectPeriod(r, true));
        server.route("course/collection-api/remove", r -> collectPeriod(r, false));
        server.route("course/course-api/buy", Courses::buy);
        server.route("course/course-api/buy-one", Courses::buyPeriod);
        server.route("course/course-api/get-course-poster", Courses::poster);
        server.route("statistics/course-statistics/course-pv", r -> count(r, "course-pv", "course_id"));
        server.route("statistics/course-statistics/course-uv", r -> count(r, "course-uv", "course_id"));
        server.route("statistics/course-statistics/period-uv", r -> count(r, "period-uv", "period_id"));
        server.route("api/statics/category-statics", r -> count(r, "category-" + r.field("type"), "data_id"));
        server.route("main/index-api/exclusive", r -> exclusive(r, "club"));
        server.route("main/index-api/guide", r -> exclusive(r, "guide"));
    }

    static Reply categories(Request request) {
        List<JsonElement> list = new ArrayList<>(request.state().catalogue().items("course_categories"));
        return Reply.ok(Reply.page(list, request, true));
    }

    /**
     * category_id (empty, absent or "0": all), title (search), type = sort: "play_num" most played
     * first, "on_shelf_time" newest first, anything else the seed's own order ("sort").
     */
    static Reply list(Request request) {
        String category = request.field("category_id");
        String title = request.field("title");
        String sort = request.field("type");
        Account user = request.user();
        List<JsonObject> courses = new ArrayList<>();
        for (JsonObject course : request.state().catalogue().items("courses")) {
            if (category != null && !category.isEmpty() && !"0".equals(category)
                    && !category.equals(Catalogue.text(course, "category_id"))) {
                continue;
            }
            if (title != null && !title.isEmpty() && !Catalogue.text(course, "title").contains(title)) {
                continue;
            }
            courses.add(course);
        }
        if ("play_num".equals(sort)) {
            courses.sort(Comparator.comparingLong((JsonObject c) -> Catalogue.number(c, "play_num")).reversed());
        } else if ("on_shelf_time".equals(sort)) {
            courses.sort(Comparator.comparing((JsonObject c) -> Catalogue.text(c, "on_shelf_time")).reversed());
        } else {
            courses.sort(Comparator.comparingLong((JsonObject c) -> Catalogue.number(c, "sort")));
        }
        List<JsonElement> list = new ArrayList<>();
        for (JsonObject course : courses) {
            list.add(view(course, user));
        }
        return Reply.ok(Reply.page(list, request, true));
    }

    /**
     * ClassEntity of a seed course for user: period_updated is the number of periods published,
     * tags become {id, title, course_id}, is_buy (1 yes, 2 no) comes from the state.
     */
    static JsonObject view(JsonObject course, Account user) {
        JsonObject view = course.deepCopy();
        String id = Catalogue.text(course, "id");
        view.remove("periods");
        view.remove("sort");
        view.addProperty("period_updated",
                String.valueOf(course.has("periods") ? course.getAsJsonArray("periods").size() : 0));
        JsonArray tags = new JsonArray();
        if (course.has("tags")) {
            int n = 0;
            for (JsonElement tag : course.getAsJsonArray("tags")) {
                JsonObject t = new JsonObject();
                t.addProperty("id", id + "-" + (++n));
                t.addProperty("title", tag.getAsString());
                t.addProperty("course_id", id);
                tags.add(t);
            }
        }
        view.add("tags", tags);
        view.addProperty("is_buy", user != null && user.boughtCourses.contains(id) ? 1 : 2);
        return view;
    }
    /** ClassInfoEntity of a course for the caller; coupon is how many of its coupons fit the price. */
    static Reply detail(Request request) {
        JsonObject course = request.state().catalogue().item("courses", request.field("course_id"));
        if (course == null) {
            return Reply.fail(Reply.FAILED, "未找到课程详情");
        }
        Account user = request.user();
        JsonObject view = view(course, user);
        view.addProperty("coupon", user == null ? "0"
                : String.valueOf(Coupons.usable(request.state(), user, price(course, user)).size()));
        view.addProperty("play_num", String.valueOf(playNum(request.state(), course)));
        return Reply.ok(view);
    }

    /**
     * The periods of a course (ClassProgramListEntity): sort "asc" oldest first, "desc" newest
     * first, absent the seed's order; total_pages is the number of periods.
     */
    static Reply periods(Request request) {
        JsonObject course = request.state().catalogue().item("courses", request.field("course_id"));
        if (course == null) {
            return Reply.fail(Reply.FAILED, "未找到课程");
        }
        Account user = request.user();
        List<JsonObject> periods = new ArrayList<>();
        for (JsonElement e : course.getAsJsonArray("periods")) {
            periods.add(e.getAsJsonObject());
        }
        Comparator<JsonObject> byTime = Comparator.comparing((JsonObject p) -> Catalogue.text(p, "create_time"));
        if ("asc".equals(request.field("sort"))) {
            periods.sort(byTime);
        } else if ("desc".equals(request.field("sort"))) {
            periods.sort(byTime.reversed());
        }
        List<JsonElement> list = new ArrayList<>();
        for (JsonObject period : periods) {
            list.add(periodView(request.state(), course, period, user));
        }
        return Reply.ok(Reply.page(list, request, true));
    }

    static Reply periodDetail(Request request) {
        JsonObject[] found = period(request.state(), request.field("period_id"));
        if (found == null) {
            return Reply.fail(Reply.FAILED, "未找到节目");
        }
        return Reply.ok(periodView(request.state(), found[0], found[1], request.user()));
    }

    static Reply likePeriod(Request request, boolean like) {
        Account user = request.requireUser();
        JsonObject[] found = period(request.state(), request.field("period_id"));
        if (found == null) {
            return Reply.fail(Reply.FAILED, "未找到节目");
        }
        String id = Catalogue.text(found[1], "id");
        if (like ? !user.likedPeriods.add(id) : !user.likedPeriods.remove(id)) {
            return Reply.fail(Reply.FAILED, like ? "您已经点过赞了" : "您还没有点赞");
        }
        return Reply.ok(like ? "点赞成功" : "取消点赞成功", null);
    }

    static Reply collectPeriod(Request request, boolean collect) {
        Account user = request.requireUser();
        JsonObject[] found = period(request.state(), request.field("period_id"));
        if (found == null) {
            return Reply.fail(Reply.FAILED, "未找到节目");
        }
        String id = Catalogue.text(found[1], "id");
        if (collect ? !user.collectedPeriods.add(id) : !user.collectedPeriods.remove(id)) {
            return Reply.fail(Reply.FAILED, collect ? "您已经收藏过了" : "您还没有收藏");
        }
        return Reply.ok(collect ? "收藏成功" : "取消收藏成功", null);
    }

    /**
     * Buys a course with 智慧币 (pay_type "3"; no other payment completes here): members pay
     * vip_price, others price, less the amount of the coupon named (id, "0" none), which is then
     * used. Refused when the balance is short.
     */
    static Reply buy(Request request) {
        Account user = request.requireUser();
        JsonObject course = request.state().catalogue().item("courses", request.field("course_id"));
        if (course == null) {
            return Reply.fail(Reply.FAILED, "未找到课程");
        }
        String id = Catalogue.text(course, "id");
        if (!"3".equals(request.field("pay_type"))) {
            return Reply.fail(Reply.FAILED, "支付未完成");
        }
        if (Catalogue.number(course, "is_free") == 1) {
            return Reply.fail(Reply.FAILED, "免费课程无需购买");
        }
        if (user.boughtCourses.contains(id)) {
            return Reply.fail(Reply.FAILED, "您已购买过该课程");
        }
        BigDecimal price = price(course, user);
        JsonObject coupon = null;
        String couponId = request.field("coupon");
        if (couponId != null && !couponId.isEmpty() && !"0".equals(couponId)) {
            coupon = Coupons.find(request.state(), user, couponId);
            if (coupon == null || !Coupons.usable(request.state(), user, price).contains(coupon)) {
                return Reply.fail(Reply.FAILED, "该优惠券不可用");
            }
            price = price.subtract(new BigDecimal(Catalogue.text(coupon, "amount"))).max(BigDecimal.ZERO);
        }
        if (user.coins.compareTo(price) < 0) {
            return Reply.fail(Reply.FAILED, "智慧币余额不足");
        }
        user.coins = user.coins.subtract(price);
        user.boughtCourses.add(id);
        if (coupon != null) {
            coupon.addProperty("is_used", "1");
        }
        return Reply.ok("购买成功", null);
    }

    /** Buys one paid period of a course with 智慧币 at the period's price (vip_price for members). */
    static Reply buyPeriod(Request request) {
        Account user = request.requireUser();
        JsonObject[] found = period(request.state(), request.field("period_id"));
        if (found == null || !Catalogue.text(found[0], "id").equals(request.field("course_id"))) {
            return Reply.fail(Reply.FAILED, "未找到节目");
        }
        String id = Catalogue.text(found[1], "id");
        if (!"3".equals(request.field("pay_type"))) {
            return Reply.fail(Reply.FAILED, "支付未完成");
        }
        if (Catalogue.number(found[1], "is_free") == 1) {
            return Reply.fail(Reply.FAILED, "免费节目无需购买");
        }
        if (user.boughtPeriods.contains(id) || user.boughtCourses.contains(Catalogue.text(found[0], "id"))) {
            return Reply.fail(Reply.FAILED, "您已购买过该节目");
        }
        BigDecimal price = price(found[1], user);
        if (user.coins.compareTo(price) < 0) {
            return Reply.fail(Reply.FAILED, "智慧币余额不足");
        }
        user.coins = user.coins.subtract(price);
        user.boughtPeriods.add(id);
        return Reply.ok("购买成功", null);
    }

    /** The poster of a course: an image named after it. */
    static Reply poster(Request request) {
        JsonObject course = request.state().catalogue().item("courses", request.field("course_id"));
        if (course == null) {
            return Reply.fail(Reply.FAILED, "未找到课程");
        }
        return Reply.ok("/" + Media.IMG + "/course_poster" + Catalogue.text(course, "id") + ".png");
    }

    /** A view counter: one more for the id in field, under name. */
    static Reply count(Request request, String name, String field) {
        String id = request.field(field);
        if (id == null || id.isEmpty()) {
            return Reply.fail(Reply.FAILED, "参数错误");
        }
        return Reply.ok(request.state().count(name + ":" + id, 1) > 0);
    }

    /** The seed's exclusive courses of one kind ("club" 会长课堂, "guide" 新手指引), paged by page/pageSize. */
    static Reply exclusive(Request request, String kind) {
        request.requireUser();
        List<JsonElement> list = new ArrayList<>();
        for (JsonObject item : request.state().catalogue().items("exclusive")) {
            if (kind.equals(Catalogue.text(item, "kind"))) {
                JsonObject view = item.deepCopy();
                view.remove("kind");
                view.addProperty("play_num", String.valueOf(Catalogue.number(item, "play_num")
                        + request.state().count("period-uv:" + Catalogue.text(item, "id"), 0)));
                list.add(view);
            }
        }
        return Reply.ok(Reply.page(list, request.intField("page", 0), request.intField("pageSize", 0),
                "total_pages", true));
    }

    /**
     * ClassProgramEntity of a period for user: the course's id, title, cover and speaker,
     * play_time in seconds (the served audio's length), isAllBuy 1 when the course is bought
     * (else 0), is_buy 1 when the course or the period is bought, is_zan 1/2, collection 1/0.
     */
    static JsonObject periodView(State state, JsonObject course, JsonObject period, Account user) {
        JsonObject view = period.deepCopy();
        String courseId = Catalogue.text(course, "id");
        String id = Catalogue.text(period, "id");
        boolean allBuy = user != null && user.boughtCourses.contains(courseId);
        view.addProperty("course_id", courseId);
        view.addProperty("course_title", Catalogue.text(course, "title"));
        view.addProperty("logo_url", Catalogue.text(course, "logo_url"));
        view.addProperty("speaker", Catalogue.text(course, "speaker"));
        view.addProperty("play_time", String.valueOf(Media.WAV_MS / 1000));
        view.addProperty("isAllBuy", allBuy ? 1 : 0);
        view.addProperty("is_buy", allBuy || user != null && user.boughtPeriods.contains(id) ? 1 : 0);
        view.addProperty("is_zan", user != null && user.likedPeriods.contains(id) ? 1 : 2);
        view.addProperty("collection", user != null && user.collectedPeriods.contains(id) ? 1 : 0);
        view.addProperty("zan_count", String.valueOf(Catalogue.number(period, "zan_count")
                + state.countAccounts(a -> a.likedPeriods.contains(id))));
        view.addProperty("comment_count", String.valueOf(Catalogue.number(period, "comment_count")));
        view.addProperty("play_num", String.valueOf(Catalogue.number(period, "play_num")
                + state.count("period-uv:" + id, 0)));
        if (!view.has("price")) {
            view.addProperty("price", "0.00");
            view.addProperty("vip_price", "0.00");
        }
        return view;
    }

    /** {course, period} of a period id, or null. */
    static JsonObject[] period(State state, String periodId) {
        for (JsonObject course : state.catalogue().items("courses")) {
            for (JsonElement e : course.getAsJsonArray("periods")) {
                if (Catalogue.text(e.getAsJsonObject(), "id").equals(periodId)) {
                    return new JsonObject[]{course, e.getAsJsonObject()};
                }
            }
        }
        return null;
    }

    /** What user pays for a course or period: vip_price for a member, else price. */
    static BigDecimal price(JsonObject item, Account user) {
        String price = Catalogue.text(item, user != null && user.isMember() ? "vip_price" : "price");
        return new BigDecimal(price.isEmpty() ? "0" : price);
    }

    /** The seed's play count of a course and the listens of its periods since. */
    static long playNum(State state, JsonObject course) {
        long n = Catalogue.number(course, "play_num");
        for (JsonElement e : course.getAsJsonArray("periods")) {
            n += state.count("period-uv:" + Catalogue.text(e.getAsJsonObject(), "id"), 0);
        }
        return n;
    }
}
