package com.velbelia.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in server, listening: each user's play list (books/play-list-api/add-batch, delete-one,
 * delete-all and list, BookInfoListEntity in the order the books were added, "desc" the other way
 * round), the growth records the audio service sends while a user listens
 * (users/growth-api/add-record) and the book detail the audio tab plays from
 * (books/book-api/detail, BookDetailsEntity).
 */
final class PlayLists {

    private PlayLists() {
    }

    static void routes(Server server) {
        server.route("books/play-list-api/list", PlayLists::list);
        server.route("books/play-list-api/add-batch", PlayLists::addBatch);
        server.route("books/play-list-api/delete-one", PlayLists::deleteOne);
        server.route("books/play-list-api/delete-all", PlayLists::deleteAll);
        server.route("users/growth-api/add-record", PlayLists::addGrowthRecord);
    }

    /** A guest (no token) has an empty play list. */
    static Reply list(Request request) {
        Account user = request.user();
        List<JsonElement> list = new ArrayList<>();
        for (String id : user == null ? Collections.<String>emptyList() : user.playList) {
            JsonObject book = request.state().catalogue().item("books", id);
            if (book != null) {
                list.add(Books.view(request.state(), book, user));
            }
        }
        if ("desc".equals(request.field("sort"))) {
            Collections.reverse(list);
        }
        return Reply.ok(Reply.page(list, request, true));
    }

    /** Adds the books not yet in the list, at its end, in the order sent. */
    static Reply addBatch(Request request) {
        Account user = request.requireUser();
        List<String> ids = request.list("book_ids");
        if (ids.isEmpty()) {
            return Reply.fail(Reply.FAILED, "请选择要添加的书籍");
        }
        for (String id : ids) {
            if (request.state().catalogue().item("books", id) == null) {
                return Reply.fail(Reply.FAILED, "书籍不存在");
            }
        }
        for (String id : ids) {
            if (!user.playList.contains(id)) {
                user.playList.add(id);
            }
        }
        return Reply.ok("添加成功", null);
    }

    static Reply deleteOne(Request request) {
        Account user = request.requireUser();
        if (!user.playList.remove(request.field("book_id"))) {
            return Reply.fail(Reply.FAILED, "播放列表中没有这本书");
        }
        return Reply.ok("删除成功", null);
    }

    static Reply deleteAll(Request request) {
        request.requireUser().playList.clear();
        return Reply.ok("删除成功", null);
    }

    /** type 1 book, 2 course (0: other), relation_id the book or course id, minute the minutes heard. */
    static Reply addGrowthRecord(Request request) {
        Account user = request.requireUser();
        int minute = request.intField("minute", 0);
        if (minute <= 0) {
            return Reply.fail(Reply.FAILED, "参数错误");
        }
        String key = request.intField("type", 0) + ":" + request.intField("relation_id", 0);
        Integer before = user.growthMinutes.get(key);
        user.growthMinutes.put(key, (before == null ? 0 : before) + minute);
        user.growthDays.add(LocalDate.now().toString());
        return Reply.ok(null);
    }
}
