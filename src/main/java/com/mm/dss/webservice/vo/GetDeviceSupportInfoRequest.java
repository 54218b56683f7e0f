/*
 * Wraps one device code and serializes it with Gson into a JSON object whose only key is
 * deviceCode.
 */
package com.mm.dss.webservice.vo;

import com.google.gson.Gson;

public class GetDeviceSupportInfoRequest {
    private String deviceCode;

    public GetDeviceSupportInfoRequest(String deviceId){
        deviceCode = deviceId;
    }

    public String encode(){
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
