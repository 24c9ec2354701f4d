package com.velbelia.stubserver;

import com.google.gson.JsonObject;

/**
 * Stand-in server, messages: the number of unread messages of the signed-in user
 * (v2/message/get-unread-num, Integer), counted from the account's messages.
 */
final class Messages {

    /** status of a message its receiver has not opened yet. */
    static final String UNREAD = "0";

    private Messages() {
    }

    static void routes(Server server) {
        server.route("v2/message/get-unread-num", Messages::unreadNum);
    }

    static Reply unreadNum(Request request) {
        Account user = request.requireUser();
        int unread = 0;
        for (JsonObject message : user.messages) {
            if (UNREAD.equals(Catalogue.text(message, "status"))) {
                unread++;
            }
        }
        return Reply.ok(unread);
    }
}
