/*
 * Read-only view of map state that exposes only the zoom level.
 */
package com.velvara.android.basemap.entity.impl;

public interface IMapStatus {
    float getZoom();
}
