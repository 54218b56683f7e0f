/*
 * Thin wrappers over Gson that serialise any object, parse JSON into a class, and fetch a named
 * member of a JSON object. Each call creates a new Gson instance, so calls share no configuration
 * or state.
 */
package com.example.dhcommonlib.util;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

public class JSONUtils {

    public static String toJSON(Object object) {
        return new Gson().toJson(object);
    }

    public static <T> T parseT(String json, Class<T> clazz) {
        return new Gson().fromJson(json, clazz);
    }

    public static <T> T parseT(String json) {
        return new Gson().fromJson(json, new TypeToken<T>() {
        }.getType());

    }

    public static JsonElement getJsonSubObject(JsonElement elelement,
                                               String subString) {
        if (elelement == null) return null;
        // The element must be a JSON object, because Gson's getAsJsonObject throws for arrays,
        // primitives and JSON null.
        JsonObject subJsonObject = elelement.getAsJsonObject();
        if (subJsonObject == null) return null;
        JsonElement subElement = subJsonObject.get(subString);
        // A missing member gives null. A member that holds JSON null comes back as a JsonNull
        // element, not as null.
        if (subElement == null) return null;
        return subElement;
    }

    public static JsonArray getJsonSubArray(JsonElement elelement,
                                            String subString) {
        if (elelement == null) return null;
        JsonObject subJsonObject = elelement.getAsJsonObject();
        if (subJsonObject == null) return null;
        JsonElement subElement = subJsonObject.get(subString);
        if (subElement == null) return null;
        // Throws if the member exists but is not an array.
        return subElement.getAsJsonArray();
    }
}
