/*
 * String keys naming the supported map types, which convertQueryLatlng compares with
 * TextUtils.equals to pick a coordinate conversion.
 */
package com.android.dahua.mapsdklib;

public class MapConstant {

    //百度地图
    public static final String Baidu_Map = "baiduMap";
    //超图地图
    public static final String Super_Map = "supermap";
    //在线的Google地图
    public static final String Google_Map_Online = "google_online";
    //离线的Google地图
    public static final String Google_Map_Offline = "google_offline";
    //天地图
    public static final String Tiandi_Tu = "Tianditu";
    /**
     * Converted the same way as Super_Map and Tiandi_Tu.
     */
    public static final String PGis = "pgis";
    //静态图
    public static final String Grating_Map = "bitMap";
}
