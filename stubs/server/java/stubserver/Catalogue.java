/*
 * Stand-in for the app's backend (this machine's replacement for the server the app talks to),
 * written from the app's calls.
 */
package stubserver;

import cn.obtelin.common.constant.AppConstant;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The data the backend owns (regions, adverts, stations, products, levels, documents, …), read at
 * start from the one data file stub-data.json on the class path (stubs/server/data). Field names
 * in the file are the models' own. "${SERVER}" in a value stands for AppConstant.SERVER, so image
 * and page addresses point at this server whatever its port. The tree is kept as Gson elements, so
 * numbers go out exactly as written in the file.
 */
public final class Catalogue {

    public static final String RESOURCE = "stub-data.json";

    private final JsonObject root;

    private Catalogue(JsonObject root) {
        this.root = root;
    }

    static Catalogue load() {
        InputStream in = Catalogue.class.getClassLoader().getResourceAsStream(RESOURCE);
        if (in == null) {
            throw new IllegalStateException(RESOURCE + " is not on the class path (stubs/server/data)");
        }
        try {
            String text = new String(Call.readAll(in), StandardCharsets.UTF_8);
            text = text.replace("${SERVER}", AppConstant.SERVER);
            return new Catalogue(JsonParser.parseString(text).getAsJsonObject());
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + RESOURCE, e);
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** A top-level section that is an object. */
    public JsonObject object(String name) {
        JsonElement element = root.get(name);
        if (element == null || !element.isJsonObject()) {
            throw new IllegalStateException(RESOURCE + " has no object \"" + name + "\"");
        }
        return element.getAsJsonObject();
    }

    /** A top-level section that is an array. */
    public JsonArray array(String name) {
        JsonElement element = root.get(name);
        if (element == null || !element.isJsonArray()) {
            throw new IllegalStateException(RESOURCE + " has no array \"" + name + "\"");
        }
        return element.getAsJsonArray();
    }

    /** The entry of an array section whose field key equals value (compared as text), or null. */
    public JsonObject find(String section, String key, String value) {
        for (JsonElement element : array(section)) {
            JsonObject object = element.getAsJsonObject();
            if (value != null && value.equals(string(object, key))) {
                return object;
            }
        }
        return null;
    }

    /** A field as text ("" for a missing or null field; numbers as written). */
    public static String string(JsonObject object, String key) {
        JsonElement element = object.get(key);
        if (element == null || element.isJsonNull()) {
            return "";
        }
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }

    /** A copy of the object without the listed keys (catalogue-only fields the model lacks). */
    public static JsonObject without(JsonObject object, String... keys) {
        JsonObject copy = object.deepCopy();
        for (String key : keys) {
            copy.remove(key);
        }
        return copy;
    }
}
