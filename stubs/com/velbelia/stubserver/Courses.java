package com.velbelia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in server, courses for the Course home: categories (course/course-category-api/list,
 * BookClassifyListEntity) and the course list (course/course-api/list,
 * KnowledgeMarketClassListEntity), which also answers the course search (field title).
 */
final class Courses {

    private Courses() {
    }

    static void routes(Server server) {
        server.route("course/course-category-api/list", Courses::categories);
        server.route("course/course-api/list", Courses::list);
    }

    static Reply categories(Request request) {
        List<JsonElement> list = new ArrayList<>(request.state().catalogue().items("course_categories"));
        return Reply.ok(Reply.page(list, request.intField("start_page", 0), request.intField("pages", 0),
                "total_pages", true));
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
        return Reply.ok(Reply.page(list, request.intField("start_page", 0), request.intField("pages", 0),
                "total_pages", true));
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
}
