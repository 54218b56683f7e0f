/*
 * Handle for one map marker, identified by a string uid and backed by an IMapMarker that does the
 * drawing. The icon and position setters first store the value locally, then pass it with the uid
 * to the IMapMarker, so the getters return the last value set without asking the map. Info-window
 * and removal calls are only forwarded. The extra-info Bundle is kept locally and is never sent to
 * the IMapMarker.
 */
package com.velvara.android.basemap.entity;

import android.os.Bundle;
import android.view.View;

import com.velvara.android.basemap.IMapMarker;
import com.velvara.android.basemap.entity.impl.IMarker;

public class Marker implements IMarker {
    /**
     * Key sent on every IMapMarker call; it is set once in the constructor and has no setter.
     */
    private String mStrUid;
    private LatLng mLatlng;
    private Bundle mExtraInfo;
    private IMapMarker mMarker;
    private int mMarkerIcon;
    private View mMarkerView;

    public Marker(String strUid, IMapMarker marker, LatLng latLng, View markerView,int markerIcon){
        this.mStrUid = strUid;
        this.mMarker = marker;
        this.mLatlng = latLng;
        this.mMarkerView = markerView;
        this.mMarkerIcon = markerIcon;
    }

    @Override
    public String getUid() {
        return mStrUid;
    }

    @Override
    public void setIcon(int resId) {
        mMarkerIcon = resId;
        mMarker.setIcon(mStrUid, resId);
    }

    @Override
    public int getIcon() {
        return mMarkerIcon;
    }

    @Override
    public void setIcon(View view) {
        mMarkerView = view;
        mMarker.setIcon(mStrUid, view);
    }

    @Override
    public View getViewIcon() {
        return mMarkerView;
    }


    @Override
    public void setLatlng(LatLng latlng) {
        mLatlng = latlng;
        mMarker.setMarkerPosition(mStrUid,latlng);
    }

    @Override
    public LatLng getLatlng() {
        return mLatlng;
    }

    @Override
    public void showInfoWindow() {
        mMarker.showInfoWindow(mStrUid);
    }

    @Override
    public void showInfoWindow(int offset) {
        mMarker.showInfoWindow(mStrUid, offset);

    }


    @Override
    public void hideInfoWindow() {
        mMarker.hideInfoWindow(mStrUid);
    }


    @Override
    public Bundle getExtraInfo() {
        return mExtraInfo;
    }

    @Override
    public void setExtraInfo(Bundle extraInfo) {
        this.mExtraInfo = extraInfo;
    }

    @Override
    public void remove() {
        mMarker.removeMarker(mStrUid);
    }
}
