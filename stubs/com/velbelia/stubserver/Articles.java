package com.velbelia.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in server, articles for the Find home: article categories ("themes") and the article
 * list (information/information-api/information-list, ArticleListEntity). The categories are
 * information/theme-api/list (ArticleApi.listThemes, the Find tab's tabs), with the fields
 * pages/start_page and the reply shape of BookClassifyListEntity {list: [id, title, img_url]}.
 */
final class Articles {

    private Articles() {
    }

    static void routes(Server server) {
        server.route("information/theme-api/list", Articles::categories);
        server.route("information/information-api/information-list", Articles::list);
    }

    static Reply categories(Request request) {
        List<JsonElement> list = new ArrayList<>(request.state().catalogue().items("article_categories"));
        return Reply.ok(Reply.page(list, request.intField("start_page", 0), request.intField("pages", 0),
                "total_pages", true));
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
            list.add(view(catalogue, article));
        }
        return Reply.ok(Reply.page(list, request.intField("start_page", 0), request.intField("pages", 0),
                "total_pages", true));
    }

    /** ArticleEntity of a seed article: theme_name is its category's title. */
    static JsonObject view(Catalogue catalogue, JsonObject article) {
        JsonObject view = article.deepCopy();
        JsonObject theme = catalogue.item("article_categories", Catalogue.text(article, "thid"));
        view.addProperty("theme_name", theme == null ? "" : Catalogue.text(theme, "title"));
        return view;
    }
}
