/*
 * All field readers go through node, which turns a null object, a missing key or a JSON null alike
 * into null.
 */
package cn.lrapps.services;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** JSON helpers that answer null, never throw, for a body or node that does not fit. */
public class GsonTools {
    private static final Gson gson = new Gson();

    public static <T> T fromJson(String json, Class<T> type) {
        try {
            // Gson also answers null for a null or empty string, so null may mean no body as well
            // as bad JSON.
            return gson.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    public static Integer parseJsonNodeAsInt(JsonObject jo, String key) {
        try {
            JsonElement node = node(jo, key);
            // getAsInt throws on text that is no number or on an object; the catch turns that into
            // null.
            return node == null ? null : node.getAsInt();
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static JsonObject parseJsonNodeAsObject(JsonObject jo, String key) {
        JsonElement node = node(jo, key);
        return node != null && node.isJsonObject() ? node.getAsJsonObject() : null;
    }

    public static String parseJsonNodeAsString(JsonObject jo, String key) {
        JsonElement node = node(jo, key);
        // A number node is a primitive too, so it comes back as text: 5 gives "5".
        return node != null && node.isJsonPrimitive() ? node.getAsString() : null;
    }

    private static JsonElement node(JsonObject jo, String key) {
        JsonElement node = jo == null ? null : jo.get(key);
        return node == null || node.isJsonNull() ? null : node;
    }
}
