package com.velbelia.stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Stand-in server: the media files the seed names, made in code. Every /media/NAME is a 2 s tone
 * as a 16-bit mono PCM WAV (a form ExoPlayer reads without a platform codec; the pitch follows the
 * name); every /img/NAME is a small one-colour PNG (the colour follows the name), or the image
 * uploaded under that name (Proceeds). Range requests
 * are answered so a player can seek.
 */
final class Media {

    static final String MEDIA = "media";
    static final String IMG = "img";
    /** Names under /media/ that stand for a video. */
    static final String VIDEO = "video";
    /** Length of every tone in milliseconds. */
    static final int WAV_MS = 2000;
    private static final int RATE = 16000;
    private static final int IMG_SIZE = 96;

    private Media() {
    }

    /** Answers a GET of "media/..." or "img/..." (path as normalised by the server). */
    static void serve(HttpExchange exchange, String path) throws IOException {
        String name = path.substring(path.indexOf('/') + 1);
        byte[] bytes;
        String type;
        if (path.startsWith(MEDIA + "/")) {
            bytes = name.startsWith(VIDEO) ? mulaw(name) : wav(name);
            type = "audio/wav";
        } else if (Proceeds.uploaded(name) != null) {
            bytes = Proceeds.uploaded(name);
            type = name.endsWith(".png") ? "image/png" : "image/jpeg";
        } else {
            bytes = png(name);
            type = "image/png";
        }
        int from = 0;
        int to = bytes.length - 1;
        int status = 200;
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            String[] ends = range.substring(6).split("-", -1);
            try {
                from = ends[0].isEmpty() ? 0 : Integer.parseInt(ends[0].trim());
                if (ends.length > 1 && !ends[1].trim().isEmpty()) {
                    to = Math.min(to, Integer.parseInt(ends[1].trim()));
                }
            } catch (NumberFormatException e) {
                from = 0;
            }
            if (from >= bytes.length) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + bytes.length);
                exchange.sendResponseHeaders(416, -1);
                return;
            }
            status = 206;
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(status, head ? -1 : to - from + 1);
        if (!head) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes, from, to - from + 1);
            }
        }
    }

    static byte[] wav(String name) {
        int samples = RATE * WAV_MS / 1000;
        double frequency = 330 + Math.floorMod(name.hashCode(), 8) * 55;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream(44 + samples * 2);
        try {
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeBytes("RIFF");
            out.writeInt(Integer.reverseBytes(36 + samples * 2));
            out.writeBytes("WAVEfmt ");
            out.writeInt(Integer.reverseBytes(16));
            out.writeShort(Short.reverseBytes((short) 1));      // PCM
            out.writeShort(Short.reverseBytes((short) 1));      // mono
            out.writeInt(Integer.reverseBytes(RATE));
            out.writeInt(Integer.reverseBytes(RATE * 2));       // byte rate
            out.writeShort(Short.reverseBytes((short) 2));      // block align
            out.writeShort(Short.reverseBytes((short) 16));     // bits per sample
            out.writeBytes("data");
            out.writeInt(Integer.reverseBytes(samples * 2));
            int fade = RATE / 50;
            for (int i = 0; i < samples; i++) {
                double gain = Math.min(1.0, Math.min(i, samples - 1 - i) / (double) fade);
                short v = (short) (Math.sin(2 * Math.PI * frequency * i / RATE) * 8000 * gain);
                out.writeShort(Short.reverseBytes(v));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    /**
     * A "video" (a /media/ name starting with "video"): the same tone as G.711 mu-law in a WAV, at
     * 8 kHz. ExoPlayer reads it; a device decodes it as sound, while under Robolectric no decoder
     * takes the track, so the player runs on its own clock and its position moves at the real
     * pace (16-bit PCM reaches the end at once there, the host's AudioTrack counting every frame
     * written as played).
     */
    static byte[] mulaw(String name) {
        int rate = 8000;
        int samples = rate * WAV_MS / 1000;
        double frequency = 330 + Math.floorMod(name.hashCode(), 8) * 55;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream(46 + samples);
        try {
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeBytes("RIFF");
            out.writeInt(Integer.reverseBytes(38 + samples));
            out.writeBytes("WAVEfmt ");
            out.writeInt(Integer.reverseBytes(18));
            out.writeShort(Short.reverseBytes((short) 7));      // mu-law
            out.writeShort(Short.reverseBytes((short) 1));      // mono
            out.writeInt(Integer.reverseBytes(rate));
            out.writeInt(Integer.reverseBytes(rate));           // byte rate
            out.writeShort(Short.reverseBytes((short) 1));      // block align
            out.writeShort(Short.reverseBytes((short) 8));      // bits per sample
            out.writeShort(0);                                  // no extra format bytes
            out.writeBytes("data");
            out.writeInt(Integer.reverseBytes(samples));
            for (int i = 0; i < samples; i++) {
                out.writeByte(toMulaw((int) (Math.sin(2 * Math.PI * frequency * i / rate) * 8000)));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    /** G.711 mu-law code of one 16-bit sample. */
    private static int toMulaw(int sample) {
        int sign = sample < 0 ? 0x80 : 0;
        int magnitude = Math.min(Math.abs(sample), 32635) + 0x84;
        int exponent = 7;
        for (int mask = 0x4000; (magnitude & mask) == 0 && exponent > 0; mask >>= 1) {
            exponent--;
        }
        int mantissa = (magnitude >> (exponent + 3)) & 0x0f;
        return ~(sign | (exponent << 4) | mantissa) & 0xff;
    }

    static byte[] png(String name) {
        int hash = name.hashCode();
        int r = 96 + Math.floorMod(hash, 128);
        int g = 96 + Math.floorMod(hash >> 7, 128);
        int b = 96 + Math.floorMod(hash >> 14, 128);
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream pixels = new DeflaterOutputStream(raw)) {
            byte[] row = new byte[1 + IMG_SIZE * 3];
            for (int x = 0; x < IMG_SIZE; x++) {
                row[1 + x * 3] = (byte) r;
                row[2 + x * 3] = (byte) g;
                row[3 + x * 3] = (byte) b;
            }
            for (int y = 0; y < IMG_SIZE; y++) {
                pixels.write(row);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            DataOutputStream out = new DataOutputStream(png);
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            DataOutputStream h = new DataOutputStream(header);
            h.writeInt(IMG_SIZE);
            h.writeInt(IMG_SIZE);
            h.write(new byte[]{8, 2, 0, 0, 0});                // 8-bit RGB
            chunk(out, "IHDR", header.toByteArray());
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return png.toByteArray();
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        out.writeInt(data.length);
        byte[] typeBytes = type.getBytes("US-ASCII");
        out.write(typeBytes);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        out.writeInt((int) crc.getValue());
    }
}
