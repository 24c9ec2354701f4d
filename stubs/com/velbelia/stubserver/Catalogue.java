package com.velbelia.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in server: the catalogue (books, chapters, articles, courses and their periods, goods,
 * banners, remarks, app version, home config) read from seed.json beside this class on the class
 * path, or, when the build has not copied it there, from stubs/com/velbelia/stubserver/seed.json
 * under the working directory. Handlers copy what they change in a reply (deepCopy).
 */
public final class Catalogue {

    static final String SEED = "seed.json";
    static final String SEED_FILE = "stubs/com/velbelia/stubserver/" + SEED;

    private final JsonObject seed;

    Catalogue(JsonObject seed) {
        this.seed = seed;
    }

    static Catalogue load() {
        try (InputStream in = open();
             Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new Catalogue(JsonParser.parseReader(reader).getAsJsonObject());
        } catch (IOException e) {
            throw new IllegalStateException("stub server: cannot read " + SEED, e);
        }
    }

    private static InputStream open() throws IOException {
        InputStream in = Catalogue.class.getResourceAsStream(SEED);
        if (in != null) {
            return in;
        }
        return new FileInputStream(new File(System.getProperty("user.dir"), SEED_FILE));
    }

    /** The entries of one list of the seed ("books", "articles", ...), in seed order. */
    public List<JsonObject> items(String key) {
        List<JsonObject> items = new ArrayList<>();
        if (seed.has(key)) {
            for (JsonElement e : seed.getAsJsonArray(key)) {
                items.add(e.getAsJsonObject());
            }
        }
        return items;
    }

    /** The entry of a list whose "id" is id, or null. */
    public JsonObject item(String key, String id) {
        if (id == null) {
            return null;
        }
        for (JsonObject item : items(key)) {
            if (id.equals(text(item, "id"))) {
                return item;
            }
        }
        return null;
    }

    /** A single object of the seed ("home", "app_version"). */
    public JsonObject object(String key) {
        return seed.getAsJsonObject(key);
    }

    /** A member as text, or "" when absent. */
    static String text(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** A member as a number (for counts kept as text), or 0. */
    static long number(JsonObject o, String name) {
        try {
            return Long.parseLong(text(o, name).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
