/*
 * Handle for one drawn polyline that caches its color, width and points and passes each change,
 * with its uid, to an IMapPolyline. The getters read only the cached values. The uid is a random
 * UUID by default. setStrUid replaces it, and because every forwarded call uses the current uid,
 * the new value must match the id the IMapPolyline holds for this line.
 */
package com.velvara.android.basemap.entity;

import com.velvara.android.basemap.IPolyline;

import java.util.List;
import java.util.UUID;

public class Polyline implements IPolyline {
    /**
     * A fresh random UUID per instance, so separate Polyline objects get distinct keys unless
     * setStrUid assigns one.
     */
    private String mStrUid = UUID.randomUUID().toString();
    private int color;
    private int width;
    private List<LatLng> points;
    private IMapPolyline iPolyline;

    public Polyline(int color, int width, List<LatLng> points, IMapPolyline iPolyline) {
        this.color = color;
        this.width = width;
        this.points = points;
        this.iPolyline = iPolyline;
    }

    @Override
    public int getColor() {
        return color;
    }

    @Override
    public void setColor(int color) {
        this.color = color;
        iPolyline.setPolylineColor(mStrUid, color);
    }

    @Override
    public List<LatLng> getPoints() {
        return points;
    }

    @Override
    public void setPoints(List<LatLng> points) {
        // Stores the list by reference, so later edits the caller makes to it also show through
        // getPoints.
        this.points = points;
        iPolyline.setPolylinePoints(mStrUid, this.points);
    }

    @Override
    public void setWidth(int width) {
        this.width = width;
        iPolyline.setPolylineWidth(mStrUid, width);
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public String getStrUid() {
        return mStrUid;
    }

    public void setStrUid(String mStrUid) {
        this.mStrUid = mStrUid;
    }

    @Override
    public void remove() {
        iPolyline.remove(mStrUid);
    }
}
