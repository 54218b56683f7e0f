package com.velvara.android.basemap;

import com.velvara.android.basemap.entity.LatLng;

import java.util.List;

/**
 * Handle of a line drawn on the map.
 */
public interface IPolyline {
    int getColor();

    void setColor(int color);

    List<LatLng> getPoints();

    void setPoints(List<LatLng> points);

    void setWidth(int width);

    int getWidth();

    String getStrUid();

    void remove();
}
