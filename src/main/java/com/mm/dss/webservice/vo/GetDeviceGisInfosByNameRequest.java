/*
 * Carries a name, a device name to search for, and the paging values currentPage and pageSize, and
 * serializes them to JSON with Gson. A null name or deviceName is left out of the JSON.
 */
package com.mm.dss.webservice.vo;

import com.google.gson.Gson;

public class GetDeviceGisInfosByNameRequest {
    private String name;
    private String deviceName;
    private int currentPage;
    private int pageSize;


    public GetDeviceGisInfosByNameRequest(String name, String deviceName, int currentPage,
                                          int pageSize) {
        this.name = name;
        this.deviceName = deviceName;
        this.currentPage = currentPage;
        this.pageSize = pageSize;
    }

    public String encode() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
