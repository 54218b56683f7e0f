package com.mm.dss.webservice.utils;

import org.json.JSONObject;

/**
 * Reads values of the GIS service's JSON replies. A null object, a missing key and JSON null all
 * give the empty value ("", 0, 0.0), so an entity never holds null and (0,0) means no position.
 */
public class JsonUtil {

    public static String getStringFromJson(JSONObject jsonObject, String key) {
        if (jsonObject == null || jsonObject.isNull(key)) {
            return "";
        }
        return jsonObject.optString(key, "");
    }

    public static int getIntFromJson(JSONObject jsonObject, String key) {
        if (jsonObject == null || jsonObject.isNull(key)) {
            return 0;
        }
        return jsonObject.optInt(key, 0);
    }

    public static double getDoubleFromJson(JSONObject jsonObject, String key) {
        if (jsonObject == null || jsonObject.isNull(key)) {
            return 0;
        }
        return jsonObject.optDouble(key, 0);
    }

    /** The value to put into a request; null becomes "" so that the key is still sent. */
    public static Object getParamObject(Object value) {
        return value == null ? "" : value;
    }
}
