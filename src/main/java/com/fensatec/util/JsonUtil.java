package com.fensatec.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * JSON 工具
 */
public class JsonUtil {

    /**
     * A JSON object read into a map. parse takes any text: text that is not a JSON object (an
     * empty or failed reply) gives an empty map, so its reads answer their defaults.
     */
    public static class JsonMap extends HashMap<String, Object> {

        public static JsonMap parse(String text) {
            JsonMap map = new JsonMap();
            if (text == null) {
                return map;
            }
            try {
                JSONObject json = new JSONObject(text);
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    map.put(key, json.get(key));
                }
            } catch (JSONException e) {
                // not JSON: empty map
            }
            return map;
        }

        /**
         * The value as an int, or -1 when it is missing or not a number.
         */
        public int getInt(String key) {
            Object value = get(key);
            if (value instanceof Number) {
                return ((Number) value).intValue();
            }
            try {
                return Integer.parseInt(String.valueOf(value));
            } catch (NumberFormatException e) {
                return -1;
            }
        }

        /**
         * The value as text, or "" when it is missing or null.
         */
        public String getString(String key) {
            Object value = get(key);
            if (value == null || value == JSONObject.NULL) {
                return "";
            }
            return String.valueOf(value);
        }

        /**
         * The nested object (or JSON text) as a JsonMap, empty when it is missing.
         */
        public JsonMap getJsonMap(String key) {
            Object value = get(key);
            if (value instanceof JSONObject || value instanceof String) {
                return parse(value.toString());
            }
            return new JsonMap();
        }
    }
}
