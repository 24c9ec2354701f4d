package com.velbelia.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in server, books for the Read home: categories (books/category-api/list,
 * BookClassifyListEntity), the book list (books/book-api/list, BookInfoListEntity) and the trial
 * list (books/book-api/try-list, BookExperenceListEntity). Lists page by start_page (zero-based)
 * and pages (page size); their total is the number of books in the whole list.
 */
final class Books {

    private Books() {
    }

    static void routes(Server server) {
        server.route("books/category-api/list", Books::categories);
        server.route("books/book-api/list", Books::list);
        server.route("books/book-api/try-list", Books::tryList);
    }

    static Reply categories(Request request) {
        List<JsonElement> list = new ArrayList<>(request.state().catalogue().items("book_categories"));
        return Reply.ok(Reply.page(list, request.intField("start_page", 0), request.intField("pages", 0),
                "total_pages", true));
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
        return Reply.ok(Reply.page(list, request.intField("start_page", 0), request.intField("pages", 0),
                "total_pages", true));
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
