package com.velbelia.stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in server, object storage for OssUploader (the app's oss_endpoint points here): a PUT of
 * /oss/BUCKET/KEY stores the body with its content type and answers as the storage service does
 * (an ETag and a request id, no body); a GET or HEAD of the same path serves it back; anything
 * never put is 404. Signatures are not checked.
 */
final class Oss {

    static final String PREFIX = "oss";

    private static final Map<String, byte[]> BODIES = new HashMap<>();
    private static final Map<String, String> TYPES = new HashMap<>();

    private Oss() {
    }

    /** Answers a request of "oss/..." (path as normalised by the server). */
    static void serve(HttpExchange exchange, String path) throws IOException {
        String method = exchange.getRequestMethod();
        exchange.getResponseHeaders().set("x-oss-request-id", UUID.randomUUID().toString().replace("-", ""));
        if ("PUT".equals(method)) {
            byte[] body = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            synchronized (Oss.class) {
                BODIES.put(path, body);
                TYPES.put(path, type == null ? "application/octet-stream" : type);
            }
            exchange.getResponseHeaders().set("ETag", "\"" + md5(body) + "\"");
            exchange.sendResponseHeaders(200, -1);
            return;
        }
        byte[] body;
        String type;
        synchronized (Oss.class) {
            body = BODIES.get(path);
            type = TYPES.get(path);
        }
        if (body == null || !("GET".equals(method) || "HEAD".equals(method))) {
            exchange.sendResponseHeaders(body == null ? 404 : 405, -1);
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.getResponseHeaders().set("ETag", "\"" + md5(body) + "\"");
        if ("HEAD".equals(method)) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            exchange.sendResponseHeaders(200, -1);
            return;
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String md5(byte[] body) {
        try {
            return String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(body)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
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
