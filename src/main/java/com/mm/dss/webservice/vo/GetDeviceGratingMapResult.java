/*
 * Parses a JSON reply with Gson into a list of GratingMapInfo read from the key result. getData
 * returns that list, or null when the key is missing.
 */
package com.mm.dss.webservice.vo;

import com.google.gson.Gson;
import com.mm.dss.webservice.entity.GratingMapInfo;

import java.util.List;

public class GetDeviceGratingMapResult {
    private List<GratingMapInfo> result;

    public static GetDeviceGratingMapResult fromJSON(String str) {
        Gson gson = new Gson();
        return gson.fromJson(str, GetDeviceGratingMapResult.class);
    }

    public List<GratingMapInfo> getData() {
        return result;
    }
}
