/*
 * Parses a JSON reply with Gson into an error code and one DeviceSupportInfo. getData returns that
 * object, or null when result is missing.
 */
package com.mm.dss.webservice.vo;

import com.google.gson.Gson;
import com.mm.dss.webservice.entity.DeviceSupportInfo;

public class GetDeviceSupportInfoResult {
    private int errorCode;
    private DeviceSupportInfo result;

    public static GetDeviceSupportInfoResult fromJSON(String str){
        Gson gson = new Gson();
        return gson.fromJson(str, GetDeviceSupportInfoResult.class);
    }

    public DeviceSupportInfo getData(){
        return result;
    }
}
