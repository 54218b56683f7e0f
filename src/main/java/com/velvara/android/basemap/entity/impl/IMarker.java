/*
 * Contract for a marker handle: a uid, an icon given as a resource id or a View, a position,
 * showing the info window with or without an offset and hiding it, an extra-info Bundle, and
 * removal.
 */
package com.velvara.android.basemap.entity.impl;

import android.os.Bundle;
import android.view.View;

import com.velvara.android.basemap.entity.LatLng;

public interface IMarker {
    String getUid();

    void setIcon(int resId);

    int getIcon();

    void setIcon(View icon);

    View getViewIcon();

    void setLatlng(LatLng latlng);

    LatLng getLatlng();

    void showInfoWindow();

    void showInfoWindow(int offset);

    void hideInfoWindow();

    Bundle getExtraInfo();

    void setExtraInfo(Bundle args);

    void remove();
}
