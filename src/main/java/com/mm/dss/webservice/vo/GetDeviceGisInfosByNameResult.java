/*
 * Parses a JSON reply with Gson into an error code and a list of DeviceGisInfo. getData returns
 * that list, which is null when the JSON has no result key.
 */
package com.mm.dss.webservice.vo;

import com.google.gson.Gson;
import com.mm.dss.webservice.entity.DeviceGisInfo;

import java.util.List;

public class GetDeviceGisInfosByNameResult {
    private int errorCode;
    private List<DeviceGisInfo> result;

    public static GetDeviceGisInfosByNameResult fromJSON(String str) {
        Gson gson = new Gson();
        return gson.fromJson(str, GetDeviceGisInfosByNameResult.class);
    }

    public List<DeviceGisInfo> getData() {
        return result;
    }
}
