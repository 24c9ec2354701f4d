package com.velbelia.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in server, the signed-in user's inbox: the message list, newest first
 * (v2/message/get-list, MessageEntity whose total_pages is the number of messages, as text) and
 * one message (v2/message/get-info, MessageDetailEntity), which marks it read. Every new account
 * gets the seed's "messages" (deliverWelcome).
 */
final class Inbox {

    private Inbox() {
    }

    static void routes(Server server) {
        server.route("v2/message/get-list", Inbox::list);
        server.route("v2/message/get-info", Inbox::info);
    }

    /** Puts a copy of each seed message, unread, into a new account's inbox. */
    static void deliverWelcome(Account account, Catalogue catalogue) {
        for (JsonObject seed : catalogue.items("messages")) {
            JsonObject message = new JsonObject();
            message.addProperty("message_id", Catalogue.text(seed, "id"));
            message.addProperty("title", Catalogue.text(seed, "title"));
            message.addProperty("content", Catalogue.text(seed, "content"));
            JsonObject row = new JsonObject();
            row.addProperty("create_time", Catalogue.text(seed, "create_time"));
            row.addProperty("status", Messages.UNREAD);
            row.add("message", message);
            account.messages.add(row);
        }
    }

    /** start_page is the page index, pages the page size. */
    static Reply list(Request request) {
        Account user = request.requireUser();
        List<JsonElement> rows = new ArrayList<>();
        for (int i = user.messages.size() - 1; i >= 0; i--) {
            rows.add(user.messages.get(i).deepCopy());
        }
        return Reply.ok(Reply.page(rows, request, true));
    }

    /** id is the message_id; the message becomes read. */
    static Reply info(Request request) {
        Account user = request.requireUser();
        String id = request.field("id");
        for (JsonObject row : user.messages) {
            JsonObject message = row.getAsJsonObject("message");
            if (message != null && Catalogue.text(message, "message_id").equals(id)) {
                row.addProperty("status", "1");
                JsonObject data = new JsonObject();
                data.addProperty("content", Catalogue.text(message, "content"));
                return Reply.ok(data);
            }
        }
        return Reply.fail(Reply.FAILED, "消息不存在");
    }
}
