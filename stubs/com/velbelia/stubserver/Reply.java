package com.velbelia.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.List;
import java.util.Map;

/**
 * Stand-in server (the app's own server is not available): one reply in the app's envelope
 * {"errcode": int, "errmsg": String, "data": ...}. errcode 0 is success.
 */
public final class Reply {

    /** errcode of a refused request (wrong input, wrong code, ...). */
    public static final int FAILED = 1;
    /** errcode of a call that needs a user but has no valid token. */
    public static final int NOT_LOGGED_IN = 401;

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    final int errcode;
    final String errmsg;
    final JsonElement data;

    private Reply(int errcode, String errmsg, JsonElement data) {
        this.errcode = errcode;
        this.errmsg = errmsg;
        this.data = data;
    }

    public static Reply ok(Object data) {
        return ok("成功", data);
    }

    public static Reply ok(String msg, Object data) {
        return new Reply(0, msg, toJson(data));
    }

    public static Reply fail(int code, String msg) {
        return new Reply(code, msg, JsonNull.INSTANCE);
    }

    /** Thrown by a handler to answer at once with a refusal (e.g. by Request.requireUser). */
    public static final class Failure extends RuntimeException {
        final Reply reply;

        public Failure(int code, String msg) {
            super(msg);
            this.reply = fail(code, msg);
        }
    }

    /**
     * One page of a list as the app reads it: start is the zero-based page index and size the
     * page size (0 or less: everything); totalKey carries the number of items in the whole list
     * (the app compares it with the count it has loaded), as a string when asString.
     */
    public static JsonObject page(List<? extends JsonElement> all, int start, int size,
                                  String totalKey, boolean asString) {
        JsonArray list = new JsonArray();
        int from = size > 0 ? Math.max(start, 0) * size : 0;
        int to = size > 0 ? Math.min(all.size(), from + size) : all.size();
        for (int i = from; i < to; i++) {
            list.add(all.get(i));
        }
        JsonObject page = new JsonObject();
        page.add("list", list);
        if (asString) {
            page.addProperty(totalKey, String.valueOf(all.size()));
        } else {
            page.addProperty(totalKey, all.size());
        }
        return page;
    }

    /** One page by the request's usual fields (start_page, pages), the count under total_pages. */
    public static JsonObject page(List<? extends JsonElement> all, Request request, boolean asString) {
        return page(all, request.intField("start_page", 0), request.intField("pages", 0), "total_pages", asString);
    }

    static JsonElement toJson(Object data) {
        if (data == null) {
            return JsonNull.INSTANCE;
        }
        if (data instanceof JsonElement) {
            return (JsonElement) data;
        }
        return GSON.toJsonTree(data);
    }

    /** The envelope with every "/img/..." and "/media/..." string made absolute from base. */
    String toJson(String base) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("errcode", errcode);
        envelope.addProperty("errmsg", errmsg);
        envelope.add("data", absolute(data, base));
        return GSON.toJson(envelope);
    }

    private static JsonElement absolute(JsonElement e, String base) {
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString();
            if (s.startsWith("/" + Media.IMG + "/") || s.startsWith("/" + Media.MEDIA + "/")) {
                return new JsonPrimitive(base + s);
            }
            return e;
        }
        if (e.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement item : e.getAsJsonArray()) {
                out.add(absolute(item, base));
            }
            return out;
        }
        if (e.isJsonObject()) {
            JsonObject out = new JsonObject();
            for (Map.Entry<String, JsonElement> field : e.getAsJsonObject().entrySet()) {
                out.add(field.getKey(), absolute(field.getValue(), base));
            }
            return out;
        }
        return e;
    }
}
