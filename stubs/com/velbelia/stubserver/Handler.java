package com.velbelia.stubserver;

/**
 * Stand-in server: answers one endpoint. A handler reads the call's fields and the state and
 * returns Reply.ok(...) or Reply.fail(...); it may also throw Reply.Failure.
 */
public interface Handler {
    Reply handle(Request request);
}
