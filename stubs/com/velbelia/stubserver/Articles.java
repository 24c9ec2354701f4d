package com.velbelia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in server, articles for the Find home: article categories ("themes") and the article
 * list (information/information-api/information-list, ArticleListEntity). The categories are
 * information/theme-api/list (ArticleApi.listThemes, the Find tab's tabs), with the fields
 * pages/start_page and the reply shape of BookClassifyListEntity {list: [id, title, img_url]}.
 *
 * Also the article page: its detail (information-detail, ArticleDetailsEntity, whose param is the
 * address of the article's web page, served by page() under /PAGE/ID.html), likes and collections
 * of the caller, the caller's share image, the page and visitor counts the app sends for an
 * article to the book statistics (book_id is the article id), the hot search keywords
 * (common/hot-keyword-api/list: the seed's search.hot_keywords and the keywords searched, most
 * searched first) and the search over book and course titles (main/search-api/search, SearchListEntity).
 */
final class Articles {

    /** First part of the path of the article web pages. */
    static final String PAGE = "web";
    static final int HOT_KEYWORDS = 8;

    private Articles() {
    }

    static void routes(Server server) {
        server.route("information/theme-api/list", Articles::categories);
        server.route("information/information-api/information-list", Articles::list);
        server.route("information/information-api/information-detail", Articles::detail);
        server.route("information/information-api/add-fabulous", r -> mark(r, true, true));
        server.route("information/information-api/del-fabulous", r -> mark(r, true, false));
        server.route("information/information-api/add-collection", r -> mark(r, false, true));
        server.route("information/information-api/del-collection", r -> mark(r, false, false));
        server.route("information/information-api/get-user-information-share-image", Articles::shareImage);
        server.route("statistics/book-statistics/book-pv", Articles::pageView);
        server.route("statistics/book-statistics/book-uv", Articles::visitor);
        server.route("common/hot-keyword-api/list", Articles::hotKeywords);
        server.route("main/search-api/search", Articles::search);
    }

    static Reply categories(Request request) {
        List<JsonElement> list = new ArrayList<>(request.state().catalogue().items("article_categories"));
        return Reply.ok(Reply.page(list, request, true));
    }

    /**
     * thid (category; empty or absent: all), keyword (in the title), sort "asc" oldest first,
     * anything else newest first.
     */
    static Reply list(Request request) {
        Catalogue catalogue = request.state().catalogue();
        String thid = request.field("thid");
        String keyword = request.field("keyword");
        List<JsonObject> articles = new ArrayList<>();
        for (JsonObject article : catalogue.items("articles")) {
            if (thid != null && !thid.isEmpty() && !thid.equals(Catalogue.text(article, "thid"))) {
                continue;
            }
            if (keyword != null && !keyword.isEmpty() && !Catalogue.text(article, "title").contains(keyword)) {
                continue;
            }
            articles.add(article);
        }
        Comparator<JsonObject> byTime = Comparator.comparing((JsonObject a) -> Catalogue.text(a, "create_time"));
        articles.sort("asc".equals(request.field("sort")) ? byTime : byTime.reversed());
        List<JsonElement> list = new ArrayList<>();
        for (JsonObject article : articles) {
            list.add(view(request.state(), article));
        }
        return Reply.ok(Reply.page(list, request, true));
    }

    /**
     * ArticleEntity of a seed article: theme_name is its category's title; zan_count adds the
     * accounts' likes to the seed's, comment_num counts the comments kept.
     */
    static JsonObject view(State state, JsonObject article) {
        JsonObject view = article.deepCopy();
        JsonObject theme = state.catalogue().item("article_categories", Catalogue.text(article, "thid"));
        view.addProperty("theme_name", theme == null ? "" : Catalogue.text(theme, "title"));
        String id = Catalogue.text(article, "id");
        view.addProperty("zan_count", String.valueOf(Catalogue.number(article, "zan_count")
                + state.countAccounts(a -> a.likedArticles.contains(id))));
        view.addProperty("comment_num", String.valueOf(Comments.count(state, Comments.ARTICLE, id)));
        return view;
    }

    /** ArticleDetailsEntity: the caller's is_fabulous and is_collection (1 yes, 2 no), param the page address. */
    static Reply detail(Request request) {
        JsonObject article = article(request);
        Account user = request.user();
        String id = Catalogue.text(article, "id");
        JsonObject view = view(request.state(), article);
        view.remove("content");
        view.addProperty("is_fabulous", user != null && user.likedArticles.contains(id) ? 1 : 2);
        view.addProperty("is_collection", user != null && user.collectedArticles.contains(id) ? 1 : 2);
        view.addProperty("param", request.base() + "/" + PAGE + "/" + id + ".html");
        return Reply.ok(view);
    }

    /** Like (likes true) or collect the article inid, or take the like or the collection back. */
    static Reply mark(Request request, boolean likes, boolean add) {
        Account user = request.requireUser();
        String id = Catalogue.text(article(request), "id");
        Set<String> marked = likes ? user.likedArticles : user.collectedArticles;
        if (add && !marked.add(id)) {
            return Reply.fail(Reply.FAILED, likes ? "您已经点过赞了" : "您已经收藏过了");
        }
        if (!add && !marked.remove(id)) {
            return Reply.fail(Reply.FAILED, likes ? "您还没有点赞" : "您还没有收藏");
        }
        return Reply.ok(likes ? (add ? "点赞成功" : "取消点赞成功") : (add ? "收藏成功" : "取消收藏成功"), null);
    }

    /** The address of the caller's share picture of the article (field information). */
    static Reply shareImage(Request request) {
        Account user = request.requireUser();
        JsonObject article = request.state().catalogue().item("articles", request.field("information"));
        if (article == null) {
            return Reply.fail(Reply.FAILED, "文章不存在");
        }
        return Reply.ok("/" + Media.IMG + "/share_article" + Catalogue.text(article, "id") + "_" + user.uid + ".png");
    }

    /** Counts a view of book_id; answers true. */
    static Reply pageView(Request request) {
        String id = request.field("book_id");
        if (id == null || id.isEmpty()) {
            return Reply.fail(Reply.FAILED, "参数错误");
        }
        request.state().bookPageViews.merge(id, 1, Integer::sum);
        return Reply.ok(true);
    }

    /** Counts the caller (or a guest) as a visitor of book_id; answers whether this is a new visitor. */
    static Reply visitor(Request request) {
        String id = request.field("book_id");
        if (id == null || id.isEmpty()) {
            return Reply.fail(Reply.FAILED, "参数错误");
        }
        Account user = request.user();
        return Reply.ok(request.state().bookVisitors.computeIfAbsent(id, k -> new HashSet<>())
                .add(user == null ? "guest" : user.uid));
    }

    /** Hot keywords containing key (all when empty): most searched first, then the seed's order. */
    static Reply hotKeywords(Request request) {
        State state = request.state();
        String key = request.field("key");
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonElement e : state.catalogue().object("search").getAsJsonArray("hot_keywords")) {
            counts.put(e.getAsString(), state.searchCounts.getOrDefault(e.getAsString(), 0));
        }
        for (Map.Entry<String, Integer> searched : state.searchCounts.entrySet()) {
            counts.putIfAbsent(searched.getKey(), searched.getValue());
        }
        List<String> keywords = new ArrayList<>();
        for (String keyword : counts.keySet()) {
            if (key == null || key.isEmpty() || keyword.contains(key)) {
                keywords.add(keyword);
            }
        }
        keywords.sort(Comparator.comparingInt((String k) -> counts.get(k)).reversed());
        return Reply.ok(keywords.subList(0, Math.min(HOT_KEYWORDS, keywords.size())));
    }

    /** Books and courses whose title holds the keyword (field title); a blank keyword is refused. */
    static Reply search(Request request) {
        State state = request.state();
        String title = request.field("title");
        if (title == null || title.trim().isEmpty()) {
            return Reply.fail(Reply.FAILED, "请输入要搜索的内容");
        }
        title = title.trim();
        state.searchCounts.merge(title, 1, Integer::sum);
        Account user = request.user();
        JsonArray books = new JsonArray();
        for (JsonObject book : state.catalogue().items("books")) {
            if (Catalogue.text(book, "title").contains(title)) {
                books.add(Books.view(state, book, user));
            }
        }
        JsonArray courses = new JsonArray();
        for (JsonObject course : state.catalogue().items("courses")) {
            if (Catalogue.text(course, "title").contains(title)) {
                courses.add(Courses.view(course, user));
            }
        }
        JsonObject data = new JsonObject();
        data.add("books", books);
        data.add("courses", courses);
        return Reply.ok(data);
    }

    /**
     * Answers a GET of PAGE/ID.html: the article's web page (title, cover picture, text, and for a
     * video or audio article its player, whose start tells the app through a js://webview link).
     */
    static void page(HttpExchange exchange, String path, State state) throws IOException {
        String name = path.substring(PAGE.length() + 1);
        String id = name.endsWith(".html") ? name.substring(0, name.length() - 5) : name;
        JsonObject article;
        synchronized (state) {
            article = state.catalogue().item("articles", id);
        }
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\">");
        int status = 200;
        if (article == null) {
            status = 404;
            html.append("<title>文章不存在</title></head><body><p>文章不存在</p>");
        } else {
            boolean video = Catalogue.number(article, "type") == 1;
            String media = Catalogue.text(article, video ? "video_url" : "audio_url");
            html.append("<title>").append(Catalogue.text(article, "title")).append("</title></head><body>")
                    .append("<h2>").append(Catalogue.text(article, "title")).append("</h2>")
                    .append("<p>").append(Catalogue.text(article, "create_time")).append("</p>")
                    .append("<img style=\"width:100%\" src=\"").append(base).append(Catalogue.text(article, "img_url")).append("\">");
            if (!media.isEmpty()) {
                String tag = video ? "video" : "audio";
                html.append("<p><").append(tag).append(" controls onplay=\"location.href='js://webview'\" src=\"")
                        .append(base).append(media).append("\"></").append(tag).append("></p>");
            }
            html.append(Catalogue.text(article, "content"));
        }
        html.append("</body></html>");
        byte[] bytes = html.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The seed article named by the field inid; refuses the call when there is none. */
    private static JsonObject article(Request request) {
        JsonObject article = request.state().catalogue().item("articles", request.field("inid"));
        if (article == null) {
            throw new Reply.Failure(Reply.FAILED, "文章不存在");
        }
        return article;
    }
}
