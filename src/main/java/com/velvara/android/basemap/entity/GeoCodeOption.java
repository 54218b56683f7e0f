/*
 * Fluent holder for a city and an address string; both are public, null until set, and each setter
 * returns this for chaining.
 */
package com.velvara.android.basemap.entity;

public class GeoCodeOption {
   public String mCity = null;
   public String mAddress = null;

   public GeoCodeOption city(String city){
        this.mCity = city;
        return this;
    }


    public GeoCodeOption address(String address){
        this.mAddress = address;
        return  this;
    }
}
