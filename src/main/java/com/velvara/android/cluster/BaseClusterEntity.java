/*
 * Base type for a clusterable item. getLatlng returns null here, so subclasses must override it,
 * because the loader reads latitude and longitude from that result.
 */
package com.velvara.android.cluster;

import com.velvara.android.basemap.entity.LatLng;

public class BaseClusterEntity {
    public LatLng getLatlng() {
        return null;
    }
}
