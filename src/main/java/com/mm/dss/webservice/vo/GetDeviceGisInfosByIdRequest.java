/*
 * Holds the device codes to look up and serializes itself to JSON with Gson, using deviceCodes as
 * the key.
 */
package com.mm.dss.webservice.vo;

import com.google.gson.Gson;

import java.util.List;

public class GetDeviceGisInfosByIdRequest {
    private List<String> deviceCodes;

    public GetDeviceGisInfosByIdRequest(List<String> ids) {
        deviceCodes = ids;
    }


    public String encode() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
