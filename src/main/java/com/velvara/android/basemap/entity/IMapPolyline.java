/*
 * Operations on a drawn polyline, each addressed by its string uid: change its color, points or
 * width, or remove it.
 */
package com.velvara.android.basemap.entity;

import java.util.List;

public interface IMapPolyline {
    void setPolylineColor(String strUid, int color);

    void setPolylinePoints(String strUid, List<LatLng> points);

    void setPolylineWidth(String strUid, int width);

    void remove(String strUid);
}
