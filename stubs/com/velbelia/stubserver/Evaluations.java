package com.velbelia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server, offline activities and personal tests (测评). Activities
 * (activity/activity-api/get-list, PageEntity of OfflineActivityEntity; get-info,
 * OfflineActivityDetailEntity) come from the seed's offline_activities, their status from their
 * dates: 1 before start_time, 2 until end_time, 3 after.
 *
 * Tests come from the seed's tests (caichu/evaluat-api/get-list, PageEntity of TestEntity, whose
 * is_pay is "0" or the caller's order id). A test needs the e-mail the caller set (Account.email,
 * caichu/evaluat-api/has-email; get-report answers the same) and is bought with 智慧币 only
 * (add-order, pay_type "3"; a short balance is refused), which gives an order whose test page
 * get-url answers. The test, information and report pages are served by page() under /PAGE/.
 */
final class Evaluations {

    /** First part of the path of the test pages: PAGE/info/ID.html, PAGE/test/ORDER.html, PAGE/report/LIANGBIAO.html?uid=UID. */
    static final String PAGE = "evaluat";

    /** Test orders by order id, each {order_id, uid, eval_id, create_time}. */
    private static final Map<Integer, JsonObject> orders = new LinkedHashMap<>();
    private static int nextOrderId = 1;

    private Evaluations() {
    }

    static void routes(Server server) {
        server.route("activity/activity-api/get-list", Evaluations::activities);
        server.route("activity/activity-api/get-info", Evaluations::activity);
        server.route("caichu/evaluat-api/has-email", Evaluations::hasEmail);
        server.route("caichu/evaluat-api/get-list", Evaluations::tests);
        server.route("caichu/evaluat-api/add-order", Evaluations::addOrder);
        server.route("caichu/evaluat-api/get-url", Evaluations::testUrl);
        server.route("caichu/evaluat-api/get-report", Evaluations::hasEmail);
    }

    /** start_pages (zero-based page), pages (page size); total_pages is the number of activities. */
    static Reply activities(Request request) {
        List<JsonElement> list = new ArrayList<>();
        for (JsonObject activity : request.state().catalogue().items("offline_activities")) {
            JsonObject view = new JsonObject();
            for (String key : new String[] {"id", "title", "show_img", "address", "start_time"}) {
                view.add(key, activity.get(key));
            }
            view.addProperty("status", status(activity));
            list.add(view);
        }
        return Reply.ok(Reply.page(list, request.intField("start_pages", 0), request.intField("pages", 0),
                "total_pages", false));
    }

    static Reply activity(Request request) {
        JsonObject activity = request.state().catalogue().item("offline_activities", request.field("id"));
        if (activity == null) {
            return Reply.fail(Reply.FAILED, "活动不存在");
        }
        JsonObject view = activity.deepCopy();
        view.addProperty("status", status(activity));
        return Reply.ok(view);
    }

    /** 1 before start_time, 2 until end_time, 3 after ("yyyy-MM-dd HH:mm:ss" compares as text). */
    private static int status(JsonObject activity) {
        String now = Wallet.now();
        if (now.compareTo(Catalogue.text(activity, "start_time")) < 0) {
            return 1;
        }
        return now.compareTo(Catalogue.text(activity, "end_time")) <= 0 ? 2 : 3;
    }

    /** Whether the caller has an e-mail (has-email; get-report, the report goes there). */
    static Reply hasEmail(Request request) {
        return Reply.ok(!request.requireUser().email.isEmpty());
    }

    /** start_page, pages; is_pay "0" unpaid or the caller's order id, info_url and report_url pages here. */
    static Reply tests(Request request) {
        Account user = request.requireUser();
        List<JsonElement> list = new ArrayList<>();
        for (JsonObject test : request.state().catalogue().items("tests")) {
            JsonObject view = test.deepCopy();
            JsonObject order = orderOf(user, Catalogue.text(test, "id"));
            view.addProperty("is_pay", order == null ? "0" : Catalogue.text(order, "order_id"));
            view.addProperty("info_url", request.base() + "/" + PAGE + "/info/" + Catalogue.text(test, "id") + ".html");
            view.addProperty("report_url", request.base() + "/" + PAGE + "/report/" + Catalogue.text(test, "liangbiao") + ".html");
            list.add(view);
        }
        return Reply.ok(Reply.page(list, request, false));
    }

    /** eval_id, pay_type "3" (智慧币): the new order's id. Needs the e-mail and enough coins. */
    static Reply addOrder(Request request) {
        Account user = request.requireUser();
        JsonObject test = request.state().catalogue().item("tests", request.field("eval_id"));
        if (test == null) {
            return Reply.fail(Reply.FAILED, "测评不存在");
        }
        if (!Wallet.PAY_COINS.equals(request.field("pay_type"))) {
            return Reply.fail(Reply.FAILED, "请选择支付方式");
        }
        if (user.email.isEmpty()) {
            return Reply.fail(Reply.FAILED, "个人测评需要先填写邮箱");
        }
        String id = Catalogue.text(test, "id");
        if (orderOf(user, id) != null) {
            return Reply.fail(Reply.FAILED, "您已购买该测评");
        }
        String refused = Wallet.pay(user, new BigDecimal(Catalogue.text(test, "price")), "个人测评",
                "购买测评" + Catalogue.text(test, "name"));
        if (refused != null) {
            return Reply.fail(Reply.FAILED, refused);
        }
        int orderId = nextOrderId++;
        JsonObject order = new JsonObject();
        order.addProperty("order_id", String.valueOf(orderId));
        order.addProperty("uid", user.uid);
        order.addProperty("eval_id", id);
        order.addProperty("create_time", Wallet.now());
        orders.put(orderId, order);
        return Reply.ok("支付成功", String.valueOf(orderId));
    }

    /** order_id of the caller's order: the address of its test page. */
    static Reply testUrl(Request request) {
        Account user = request.requireUser();
        JsonObject order = orders.get(request.intField("order_id", 0));
        if (order == null || !user.uid.equals(Catalogue.text(order, "uid"))) {
            return Reply.fail(Reply.FAILED, "订单不存在");
        }
        return Reply.ok(request.base() + "/" + PAGE + "/test/" + Catalogue.text(order, "order_id") + ".html");
    }

    private static JsonObject orderOf(Account user, String testId) {
        for (JsonObject order : orders.values()) {
            if (user.uid.equals(Catalogue.text(order, "uid")) && testId.equals(Catalogue.text(order, "eval_id"))) {
                return order;
            }
        }
        return null;
    }

    /**
     * Answers a GET under PAGE/: info/ID.html the test's introduction; test/ORDER.html the test of
     * a paid order with its questions; report/LIANGBIAO.html?uid=UID where that user's report goes.
     */
    static void page(HttpExchange exchange, String path, State state) throws IOException {
        String[] parts = path.split("/");
        String kind = parts.length == 3 ? parts[1] : "";
        String key = parts.length == 3 ? parts[2].replaceAll("\\.html$", "") : "";
        Map<String, String> query = query(exchange.getRequestURI());
        String title;
        boolean found;
        StringBuilder body = new StringBuilder();
        synchronized (state) {
            Catalogue catalogue = state.catalogue();
            JsonObject test = null;
            if (kind.equals("info")) {
                test = catalogue.item("tests", key);
            } else if (kind.equals("test")) {
                JsonObject order = orders.get(parseInt(key));
                test = order == null ? null : catalogue.item("tests", Catalogue.text(order, "eval_id"));
            } else if (kind.equals("report")) {
                for (JsonObject t : catalogue.items("tests")) {
                    if (Catalogue.text(t, "liangbiao").equals(key)) {
                        test = t;
                    }
                }
            }
            found = test != null;
            if (test == null) {
                title = "页面不存在";
                body.append("<p>页面不存在</p>");
            } else if (kind.equals("info")) {
                title = Catalogue.text(test, "name");
                body.append("<h2>").append(title).append("</h2><p>价格：").append(Catalogue.text(test, "price"))
                        .append("智慧币</p><p>").append(Catalogue.text(test, "content")).append("</p>");
            } else if (kind.equals("test")) {
                title = Catalogue.text(test, "name");
                body.append("<h2>").append(title).append("</h2><p>订单号：").append(key).append("</p><form>");
                JsonArray questions = test.getAsJsonArray("questions");
                for (int i = 0; questions != null && i < questions.size(); i++) {
                    body.append("<p>").append(i + 1).append(". ").append(questions.get(i).getAsString())
                            .append("</p><p><label><input type=\"radio\" name=\"q").append(i).append("\" value=\"1\">是</label>")
                            .append("<label><input type=\"radio\" name=\"q").append(i).append("\" value=\"0\">否</label></p>");
                }
                body.append("<button type=\"submit\">提交</button></form>");
            } else {
                Account reader = state.account(query.get("uid"));
                title = Catalogue.text(test, "name") + "报告";
                body.append("<h2>").append(title).append("</h2>");
                if (reader == null) {
                    body.append("<p>用户不存在</p>");
                } else if (orderOf(reader, Catalogue.text(test, "id")) == null) {
                    body.append("<p>").append(reader.nickname).append("，您还没有参加该测评</p>");
                } else {
                    body.append("<p>").append(reader.nickname).append("，您的测评报告将发送至邮箱 ")
                            .append(reader.email).append("</p>");
                }
            }
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + title + "</title></head><body>" + body + "</body></html>";
        byte[] bytes = html.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(found ? 200 : 404, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> query(URI uri) {
        Map<String, String> query = new HashMap<>();
        String raw = uri.getQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                query.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1));
            }
        }
        return query;
    }

    private static int parseInt(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
