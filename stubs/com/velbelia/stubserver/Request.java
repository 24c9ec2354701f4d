package com.velbelia.stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server: one call as a handler sees it. Form fields (form-encoded body and query
 * string) are parsed into a map of name to values; other bodies (multipart, JSON) stay as bytes.
 * The caller's token is read from the "token" header first, then from a "token" form field.
 */
public final class Request {

    final String path;
    final String base;
    final String contentType;
    final byte[] body;
    final Map<String, List<String>> fields;
    final String token;
    final State state;

    private Request(String path, String base, String contentType, byte[] body,
                    Map<String, List<String>> fields, String token, State state) {
        this.path = path;
        this.base = base;
        this.contentType = contentType;
        this.body = body;
        this.fields = fields;
        this.token = token;
        this.state = state;
    }

    static Request parse(HttpExchange exchange, String path, State state) throws IOException {
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(exchange.getRequestBody());
        Map<String, List<String>> fields = new LinkedHashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), fields);
        if (contentType == null || contentType.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), fields);
        }
        String token = exchange.getRequestHeaders().getFirst("token");
        if (token == null || token.isEmpty()) {
            List<String> formToken = fields.get("token");
            token = formToken == null ? null : formToken.get(0);
        }
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (host == null) {
            host = exchange.getLocalAddress().getHostString() + ":" + exchange.getLocalAddress().getPort();
        }
        return new Request(path, "http://" + host, contentType, body, fields, token, state);
    }

    /** The first value of a field, or null when the app left it out. */
    public String field(String name) {
        List<String> values = fields.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    /** A field as an int, or def when it is missing or not a number. */
    public int intField(String name, int def) {
        String value = field(name);
        if (value == null) {
            return def;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** Every value of an array field, sent as repeated "name[]=v" (or "name=v"). */
    public List<String> list(String name) {
        List<String> values = new ArrayList<>();
        List<String> brackets = fields.get(name + "[]");
        List<String> plain = fields.get(name);
        if (brackets != null) {
            values.addAll(brackets);
        }
        if (plain != null) {
            values.addAll(plain);
        }
        return values;
    }

    /** The signed-in caller, or null when no valid token came with the call. */
    public Account user() {
        return state.userByToken(token);
    }

    /** The signed-in caller; without one the call is answered "请先登录". */
    public Account requireUser() {
        Account user = user();
        if (user == null) {
            throw new Reply.Failure(Reply.NOT_LOGGED_IN, "请先登录");
        }
        return user;
    }

    public State state() {
        return state;
    }

    /** The server's own address as the caller reached it, e.g. "http://127.0.0.1:8765". */
    public String base() {
        return base;
    }

    public String contentType() {
        return contentType;
    }

    public byte[] body() {
        return body;
    }

    private static void parseForm(String text, Map<String, List<String>> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            List<String> values = into.get(name);
            if (values == null) {
                values = new ArrayList<>();
                into.put(name, values);
            }
            values.add(value);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
