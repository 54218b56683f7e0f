/*
 * Fluent holder for one LatLng, public and null until location is called.
 */
package com.velvara.android.basemap.entity;

public class ReverseGeoCodeOption {
   public LatLng mLocation = null;

   public ReverseGeoCodeOption location(LatLng latLng){
        this.mLocation = latLng;
        return this;
    }
}
