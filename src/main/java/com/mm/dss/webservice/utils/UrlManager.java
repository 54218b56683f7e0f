/*
 * Holds the base address of the web service server and builds the GIS and admin WSDL URLs from it.
 */
package com.mm.dss.webservice.utils;

import android.util.Log;

public class UrlManager {
    public static String SERVER1 = "http://172.7.1.112:80";
    public static String SERVER2 = "http://172.7.1.166:80";
    public static String SERVER = "http://172.28.2.121:8000";

    public static String getGisService() {
        return SERVER + "/admin/services/GisService?wsdl";
    }

    public static String getAdminService() {
        return SERVER + "/admin/services/AdminService?wsdl";
    }

    public static void setAddress(String ip, String port) {
        if (!ip.contains("http://")) {
            ip = "http://" + ip;
        }
        SERVER = ip + ":" + port;
        Log.e("WS: ", SERVER);
    }
}
