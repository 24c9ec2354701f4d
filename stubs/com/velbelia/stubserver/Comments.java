/*
 * Routes the list, post and like calls for comments on three kinds of target to shared handlers,
 * each given the "on" value and the request field that names the target. Every handler reads and
 * grows one list kept on the State, which all() builds from the catalogue seed on first use, so
 * seed and posted comments share one id scheme: list position plus one. add() files a reply to a
 * reply under the first-level comment above it, so view() nests replies one level deep under toIn.
 * A comment's like count is the seed's zan_count plus the uids in its likes set; list() ranks
 * hotList by that count, and because the sort is stable, equal counts stay newest first.
 */
package com.velbelia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Stand-in server, comments on articles (information/information-api/...), course periods
 * (course/comment-api/...) and books (books/comment-api/...): the list (CommentsEntity
 * {hotList, newList, total_pages}), posting a comment or a reply to one, and liking and unliking a
 * comment. The newest first-level comments come first in newList, paged by start_page (zero-based)
 * and pages (page size); total_pages is the number of first-level comments. hotList holds the
 * HOT_SIZE most liked first-level comments that have at least one like. Seed comments come from
 * the seed's "comments" list (fields on, target, nickname, content, zan_count, create_time,
 * replies).
 */
final class Comments {

    /** What a comment is on (the seed's "on"). */
    static final String ARTICLE = "information";
    static final String PERIOD = "period";
    static final String BOOK = "book";
    static final int HOT_SIZE = 3;

    /** One comment; a reply has the id of the first-level comment it answers as parentId. */
    static final class Comment {
        final String id;
        final String on;
        final String target;
        final String parentId;
        /** The writer's uid, or null for a seed comment, which has its own nickname. */
        final String uid;
        final String nickname;
        final String content;
        final String createTime;
        final long seedLikes;
        final Set<String> likes = new HashSet<>();

        Comment(String id, String on, String target, String parentId, String uid, String nickname,
                String content, String createTime, long seedLikes) {
            this.id = id;
            this.on = on;
            this.target = target;
            this.parentId = parentId;
            this.uid = uid;
            this.nickname = nickname;
            this.content = content;
            this.createTime = createTime;
            this.seedLikes = seedLikes;
        }

        long likeCount() {
            return seedLikes + likes.size();
        }
    }

    private Comments() {
    }

    static void routes(Server server) {
        server.route("information/information-api/comment-list", r -> list(r, ARTICLE, "inid"));
        server.route("information/information-api/add-comment", r -> add(r, ARTICLE, "inid", "comment_id"));
        server.route("information/information-api/comment-fabulous", r -> like(r, ARTICLE, true));
        server.route("information/information-api/del-comment-fabulous", r -> like(r, ARTICLE, false));
        server.route("course/comment-api/list", r -> list(r, PERIOD, "period_id"));
        server.route("course/comment-api/add", r -> add(r, PERIOD, "period_id", "parent_id"));
        server.route("course/comment-api/comment-zan", r -> like(r, PERIOD, true));
        server.route("course/comment-api/comment-un-zan", r -> like(r, PERIOD, false));
        server.route("books/comment-api/list", r -> list(r, BOOK, "book_id"));
        server.route("books/comment-api/add", r -> add(r, BOOK, "book_id", "parent_id"));
        server.route("books/comment-api/zan", r -> like(r, BOOK, true));
        server.route("books/comment-api/un-zan", r -> like(r, BOOK, false));
    }

    static Reply list(Request request, String on, String targetField) {
        State state = request.state();
        String target = request.field(targetField);
        requireTarget(state, on, target);
        Account user = request.user();
        List<Comment> firstLevel = new ArrayList<>();
        for (Comment comment : all(state)) {
            if (comment.on.equals(on) && comment.target.equals(target) && comment.parentId == null) {
                firstLevel.add(0, comment);
            }
        }
        List<JsonElement> newest = new ArrayList<>();
        List<Comment> liked = new ArrayList<>();
        for (Comment comment : firstLevel) {
            newest.add(view(state, comment, user));
            if (comment.likeCount() > 0) {
                liked.add(comment);
            }
        }
        liked.sort(Comparator.comparingLong(Comment::likeCount).reversed());
        JsonArray hot = new JsonArray();
        for (int i = 0; i < liked.size() && i < HOT_SIZE; i++) {
            hot.add(view(state, liked.get(i), user));
        }
        JsonObject page = Reply.page(newest, request, true);
        JsonObject data = new JsonObject();
        data.add("hotList", hot);
        data.add("newList", page.get("list"));
        data.add("total_pages", page.get("total_pages"));
        return Reply.ok(data);
    }

    /**
     * A comment on the target, or, when replyField names a comment, a reply to it (a reply to a
     * reply answers the same first-level comment).
     */
    static Reply add(Request request, String on, String targetField, String replyField) {
        Account user = request.requireUser();
        State state = request.state();
        String target = request.field(targetField);
        requireTarget(state, on, target);
        String content = request.field("content");
        if (content == null || content.trim().isEmpty()) {
            return Reply.fail(Reply.FAILED, "请输入评论内容");
        }
        String parentId = request.field(replyField);
        if (parentId != null && !parentId.isEmpty()) {
            Comment parent = find(state, on, parentId);
            if (parent == null || !parent.target.equals(target)) {
                return Reply.fail(Reply.FAILED, "回复的评论不存在");
            }
            parentId = parent.parentId == null ? parent.id : parent.parentId;
        } else {
            parentId = null;
        }
        List<Comment> comments = all(state);
        comments.add(new Comment(String.valueOf(comments.size() + 1), on, target, parentId, user.uid, null,
                content, now(), 0));
        return Reply.ok("评论成功", null);
    }

    static Reply like(Request request, String on, boolean like) {
        Account user = request.requireUser();
        Comment comment = find(request.state(), on, request.field("comment_id"));
        if (comment == null) {
            return Reply.fail(Reply.FAILED, "评论不存在");
        }
        if (like && !comment.likes.add(user.uid)) {
            return Reply.fail(Reply.FAILED, "您已经点过赞了");
        }
        if (!like && !comment.likes.remove(user.uid)) {
            return Reply.fail(Reply.FAILED, "您还没有点赞");
        }
        return Reply.ok(like ? "点赞成功" : "取消点赞成功", null);
    }

    /** How many comments (replies included) the target has. */
    static int count(State state, String on, String target) {
        int n = 0;
        for (Comment comment : all(state)) {
            if (comment.on.equals(on) && comment.target.equals(target)) {
                n++;
            }
        }
        return n;
    }

    /** The state's comments, oldest first, made from the seed on first use. */
    static List<Comment> all(State state) {
        if (state.comments == null) {
            List<Comment> comments = new ArrayList<>();
            for (JsonObject seed : state.catalogue().items("comments")) {
                String id = String.valueOf(comments.size() + 1);
                String on = Catalogue.text(seed, "on");
                String target = Catalogue.text(seed, "target");
                comments.add(new Comment(id, on, target, null, null, Catalogue.text(seed, "nickname"),
                        Catalogue.text(seed, "content"), Catalogue.text(seed, "create_time"),
                        Catalogue.number(seed, "zan_count")));
                if (seed.has("replies")) {
                    for (JsonElement e : seed.getAsJsonArray("replies")) {
                        JsonObject reply = e.getAsJsonObject();
                        comments.add(new Comment(String.valueOf(comments.size() + 1), on, target, id, null,
                                Catalogue.text(reply, "nickname"), Catalogue.text(reply, "content"),
                                Catalogue.text(reply, "create_time"), 0));
                    }
                }
            }
            state.comments = comments;
        }
        return state.comments;
    }

    private static Comment find(State state, String on, String id) {
        for (Comment comment : all(state)) {
            if (comment.on.equals(on) && comment.id.equals(id)) {
                return comment;
            }
        }
        return null;
    }

    /** Refuses the call when the article, period or book is not in the catalogue. */
    private static void requireTarget(State state, String on, String target) {
        Catalogue catalogue = state.catalogue();
        boolean found = false;
        if (ARTICLE.equals(on)) {
            found = catalogue.item("articles", target) != null;
        } else if (BOOK.equals(on)) {
            found = catalogue.item("books", target) != null;
        } else if (target != null) {
            for (JsonObject course : catalogue.items("courses")) {
                if (course.has("periods")) {
                    for (JsonElement period : course.getAsJsonArray("periods")) {
                        found |= target.equals(Catalogue.text(period.getAsJsonObject(), "id"));
                    }
                }
            }
        }
        if (!found) {
            throw new Reply.Failure(Reply.FAILED, "评论的内容不存在");
        }
    }

    /** FirstCommentsEntity (with its replies as toIn) or, for a reply, SecondCommentsEntity. */
    private static JsonObject view(State state, Comment comment, Account caller) {
        JsonObject view = new JsonObject();
        view.addProperty("id", comment.id);
        view.addProperty("content", comment.content);
        view.addProperty("create_time", comment.createTime);
        view.addProperty("zan_count", String.valueOf(comment.likeCount()));
        JsonObject user = new JsonObject();
        Account writer = state.account(comment.uid);
        user.addProperty("uid", comment.uid == null ? "" : comment.uid);
        user.addProperty("nickname", writer != null ? writer.nickname : comment.nickname);
        user.addProperty("head_url", writer != null ? writer.headUrl : "/" + Media.IMG + "/avatar.png");
        view.add("user", user);
        if (comment.parentId == null) {
            view.addProperty("zan", caller != null && comment.likes.contains(caller.uid) ? 1 : 2);
            JsonArray replies = new JsonArray();
            for (Comment reply : all(state)) {
                if (comment.id.equals(reply.parentId)) {
                    replies.add(view(state, reply, caller));
                }
            }
            view.add("toIn", replies);
        }
        return view;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
