/*
 * Parses a JSON reply with Gson into an error code and one DeviceStatusInfo. getData returns that
 * object, or null when result is missing.
 */
package com.mm.dss.webservice.vo;

import com.google.gson.Gson;
import com.mm.dss.webservice.entity.DeviceStatusInfo;

public class GetDeviceStatusInfoResult {
    private int errorCode;
    private DeviceStatusInfo result;

    public static GetDeviceStatusInfoResult fromJSON(String str){
        Gson gson = new Gson();
        return gson.fromJson(str, GetDeviceStatusInfoResult.class);
    }

    public DeviceStatusInfo getData(){
        return result;
    }
}
