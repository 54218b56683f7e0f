/*
 * Wraps a single zoom value that is set once in the constructor and exposed through
 * IMapStatus.getZoom.
 */
package com.velvara.android.basemap.entity;

import com.velvara.android.basemap.entity.impl.IMapStatus;

public class MapStatus implements IMapStatus {
    private float mCurZoom;

    public MapStatus(float zoom) {
        this.mCurZoom = zoom;
    }


    @Override
    public float getZoom() {
        return mCurZoom;
    }
}
