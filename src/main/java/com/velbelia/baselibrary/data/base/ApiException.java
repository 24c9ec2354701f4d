/*
 * Turns any call failure into an exception whose message is a fixed text chosen by the cause's
 * type, keeping the cause; the three getters all return that message.
 */
package com.velbelia.baselibrary.data.base;

import java.io.IOException;

import retrofit2.HttpException;

/**
 * A failed call (HTTP status, no connection, unreadable reply) with a message to show the person.
 */
public class ApiException extends Exception {

    public ApiException(Throwable cause) {
        super(messageOf(cause), cause);
    }

    private static String messageOf(Throwable t) {
        // Carries the status code, such as 404, inside the message.
        if (t instanceof HttpException) {
            return "服务器异常(" + ((HttpException) t).code() + ")";
        }
        if (t instanceof IOException) {
            return "网络连接失败，请检查网络";
        }
        if (t instanceof com.google.gson.JsonParseException) {
            return "数据解析错误";
        }
        return "请求失败";
    }

    public String getErrorMessage() {
        return getMessage();
    }

    public String getErrorMsg() {
        return getMessage();
    }

    public String getDisplayMessage() {
        return getMessage();
    }
}
