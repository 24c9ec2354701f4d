package com.velbelia.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

/**
 * Stand-in server, books for the Read home: categories (books/category-api/list,
 * BookClassifyListEntity), the book list (books/book-api/list, BookInfoListEntity) and the trial
 * list (books/book-api/try-list, BookExperenceListEntity). Lists page by start_page (zero-based)
 * and pages (page size); their total is the number of books in the whole list.
 * The book page: detail (BookDetailsEntity), likes and collections per user, the poster, adding
 * books to the caller's play list (PlayLists), and
 * buying (books/book-api/buy): with 智慧币 (pay_type "3") while the balance covers the price;
 * WeChat ("0") and Alipay ("1") get an order the payment providers would have to confirm, which
 * never happens here, so those never mark a book bought.
 */
final class Books {

    private Books() {
    }

    static void routes(Server server) {
        server.route("books/category-api/list", Books::categories);
        server.route("books/book-api/list", Books::list);
        server.route("books/book-api/try-list", Books::tryList);
        server.route("books/book-api/detail", Books::detail);
        server.route("books/book-api/fabulous", r -> mark(r, r.requireUser().likedBooks, true, "点赞成功", "您已经点过赞了"));
        server.route("books/book-api/un-fabulous", r -> mark(r, r.requireUser().likedBooks, false, "取消点赞成功", "您还没有点赞"));
        server.route("books/collection-api/add", r -> mark(r, r.requireUser().collectedBooks, true, "收藏成功", "您已经收藏过了"));
        server.route("books/collection-api/remove", r -> mark(r, r.requireUser().collectedBooks, false, "取消收藏成功", "您还没有收藏"));
        server.route("books/book-api/buy", Books::buy);
        server.route("books/book-api/get-book-poster", Books::poster);
    }

    /** Errcode of buying a book the caller already owns. */
    static final int ALREADY_BOUGHT = 300000;

    /** The seed book named by the book_id field; an unknown id is answered "书籍不存在". */
    static JsonObject book(Request request) {
        JsonObject book = request.state().catalogue().item("books", request.field("book_id"));
        if (book == null) {
            throw new Reply.Failure(Reply.FAILED, "书籍不存在");
        }
        return book;
    }

    /** BookDetailsEntity of one book for the caller (anyone may look). */
    static Reply detail(Request request) {
        return Reply.ok(view(request.state(), book(request), request.user()));
    }

    /** Adds the book to (add) or takes it from one of the caller's sets. */
    static Reply mark(Request request, Set<String> set, boolean add, String done, String already) {
        String id = Catalogue.text(book(request), "id");
        if (add ? !set.add(id) : !set.remove(id)) {
            return Reply.fail(Reply.FAILED, already);
        }
        return Reply.ok(done, null);
    }

    static Reply buy(Request request) {
        Account user = request.requireUser();
        JsonObject book = book(request);
        String id = Catalogue.text(book, "id");
        String price = Catalogue.text(book, "price");
        if ("0.00".equals(price)) {
            return Reply.fail(Reply.FAILED, "本书免费，无需购买");
        }
        if (user.boughtBooks.contains(id)) {
            return Reply.fail(ALREADY_BOUGHT, "您已经购买过本书");
        }
        BigDecimal amount = new BigDecimal(price);
        String payType = request.field("pay_type");
        String orderNo = "B" + user.uid + "-" + id + "-" + System.currentTimeMillis();
        if ("3".equals(payType)) {
            if (user.coins.compareTo(amount) < 0) {
                return Reply.fail(Reply.FAILED, "智慧币余额不足");
            }
            user.coins = user.coins.subtract(amount);
            user.boughtBooks.add(id);
            return Reply.ok("购买成功", null);
        }
        if ("1".equals(payType)) {
            // The order the Alipay SDK would pay; nothing here ever confirms it.
            return Reply.ok("out_trade_no=" + orderNo + "&subject=" + Catalogue.text(book, "title")
                    + "&total_amount=" + price + "&method=alipay.trade.app.pay");
        }
        if ("0".equals(payType)) {
            // The prepay order the WeChat SDK would pay; nothing here ever confirms it.
            JsonObject order = new JsonObject();
            order.addProperty("appid", "");
            order.addProperty("partnerid", "");
            order.addProperty("prepayid", orderNo);
            order.addProperty("packagevalue", "Sign=WXPay");
            order.addProperty("noncestr", Long.toHexString(orderNo.hashCode() & 0xffffffffL));
            order.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            order.addProperty("sign", "");
            return Reply.ok(order);
        }
        return Reply.fail(Reply.FAILED, "请选择支付方式");
    }

    /** The address of the book's poster picture. */
    static Reply poster(Request request) {
        return Reply.ok("/" + Media.IMG + "/poster-book" + Catalogue.text(book(request), "id") + ".png");
    }

    static Reply categories(Request request) {
        List<JsonElement> list = new ArrayList<>(request.state().catalogue().items("book_categories"));
        return Reply.ok(Reply.page(list, request, true));
    }

    /**
     * category_id (empty or absent: all), keyword (in title, author or subtitle), sort: "heat_num"
     * and "update_time" newest/hottest first, anything else the seed's own order ("sort").
     */
    static Reply list(Request request) {
        String category = request.field("category_id");
        String keyword = request.field("keyword");
        String sort = request.field("sort");
        Account user = request.user();
        List<JsonObject> books = new ArrayList<>();
        for (JsonObject book : request.state().catalogue().items("books")) {
            if (category != null && !category.isEmpty() && !category.equals(Catalogue.text(book, "category_id"))) {
                continue;
            }
            if (keyword != null && !keyword.isEmpty()
                    && !Catalogue.text(book, "title").contains(keyword)
                    && !Catalogue.text(book, "author").contains(keyword)
                    && !Catalogue.text(book, "subtitle").contains(keyword)) {
                continue;
            }
            books.add(book);
        }
        if ("heat_num".equals(sort)) {
            books.sort(Comparator.comparingLong((JsonObject b) -> Catalogue.number(b, "heat_num")).reversed());
        } else if ("update_time".equals(sort)) {
            books.sort(Comparator.comparing((JsonObject b) -> Catalogue.text(b, "update_time")).reversed());
        } else {
            books.sort(Comparator.comparingLong((JsonObject b) -> Catalogue.number(b, "sort")));
        }
        List<JsonElement> list = new ArrayList<>();
        for (JsonObject book : books) {
            list.add(view(request.state(), book, user));
        }
        return Reply.ok(Reply.page(list, request, true));
    }

    /** The books of the free trial zone (is_try "1"). */
    static Reply tryList(Request request) {
        Account user = request.user();
        List<JsonElement> list = new ArrayList<>();
        for (JsonObject book : request.state().catalogue().items("books")) {
            if ("1".equals(Catalogue.text(book, "is_try"))) {
                list.add(view(request.state(), book, user));
            }
        }
        return Reply.ok(Reply.page(list, request.intField("start_page", 0), request.intField("pages", 0),
                "total_page", true));
    }

    /**
     * BookInfoEntity of a seed book for user (null: nobody signed in): the chapters become the
     * HTML description, audio_time is the length of the served audio in milliseconds, and the
     * caller's flags (is_buy, is_collection, is_zan, is_play: 1 yes, 2 no) and the like count
     * come from the state.
     */
    static JsonObject view(State state, JsonObject book, Account user) {
        JsonObject view = book.deepCopy();
        String id = Catalogue.text(book, "id");
        view.remove("chapters");
        view.remove("sort");
        StringBuilder html = new StringBuilder();
        if (book.has("chapters")) {
            for (JsonElement e : book.getAsJsonArray("chapters")) {
                JsonObject chapter = e.getAsJsonObject();
                html.append("<h3>").append(Catalogue.text(chapter, "title")).append("</h3>")
                        .append("<p>").append(Catalogue.text(chapter, "text")).append("</p>");
            }
        }
        view.addProperty("description", html.toString());
        view.addProperty("audio_time", String.valueOf(Media.WAV_MS));
        view.addProperty("is_buy", user != null && user.boughtBooks.contains(id) ? 1 : 2);
        view.addProperty("is_collection", user != null && user.collectedBooks.contains(id) ? 1 : 2);
        view.addProperty("is_zan", user != null && user.likedBooks.contains(id) ? 1 : 2);
        view.addProperty("is_play", user != null && user.playList.contains(id) ? 1 : 2);
        view.addProperty("zan_count", String.valueOf(Catalogue.number(book, "zan_count")
                + state.countAccounts(a -> a.likedBooks.contains(id))));
        return view;
    }
}
