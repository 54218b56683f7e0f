package com.velvara.android.basemap;

import android.view.View;

import com.velvara.android.basemap.entity.LatLng;

/**
 * The map's side of its markers, each named by its uid.
 */
public interface IMapMarker {
    void setIcon(String strUid, int resId);

    void setIcon(String strUid, View view);

    void setMarkerPosition(String strUid, LatLng latLng);

    void showInfoWindow(String strUid);

    void showInfoWindow(String strUid, int offset);

    void hideInfoWindow(String strUid);

    void removeMarker(String strUid);
}
