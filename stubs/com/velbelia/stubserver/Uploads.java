package com.velbelia.stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in server, object storage (what OssUploader puts through the OSS SDK): PUT
 * /oss/BUCKET/KEY stores the body, GET (or HEAD) /oss/BUCKET/KEY serves it back, so an uploaded
 * picture's URL (oss_endpoint/BUCKET/KEY) can be shown. Objects live as long as the process.
 */
final class Uploads {

    static final String OSS = "oss";

    private static final Map<String, Stored> OBJECTS = new ConcurrentHashMap<>();

    private static final class Stored {
        final byte[] bytes;
        final String type;

        Stored(byte[] bytes, String type) {
            this.bytes = bytes;
            this.type = type;
        }
    }

    private Uploads() {
    }

    /** Answers a call of "oss/..." (path as normalised by the server). */
    static void serve(HttpExchange exchange, String path) throws IOException {
        String method = exchange.getRequestMethod();
        if ("PUT".equals(method)) {
            byte[] body = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            OBJECTS.put(path, new Stored(body, type == null ? "application/octet-stream" : type));
            exchange.getResponseHeaders().set("ETag", "\"" + md5(body) + "\"");
            exchange.getResponseHeaders().set("x-oss-request-id", Integer.toHexString(path.hashCode()));
            exchange.sendResponseHeaders(200, -1);
            return;
        }
        Stored stored = OBJECTS.get(path);
        if (stored == null) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", stored.type);
        boolean head = "HEAD".equals(method);
        exchange.sendResponseHeaders(200, head ? -1 : stored.bytes.length);
        if (!head) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(stored.bytes);
            }
        }
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02X", b & 0xff));
            }
            return hex.toString();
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
