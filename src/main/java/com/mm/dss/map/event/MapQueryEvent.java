/*
 * Wraps one flag telling listeners whether the map status changed, set at construction and
 * changeable later.
 */
package com.mm.dss.map.event;

public class MapQueryEvent {
    private boolean isMapStatusChanged;

    public MapQueryEvent(boolean isMapStatusChanged) {
        this.isMapStatusChanged = isMapStatusChanged;
    }

    public boolean isMapStatusChanged() {
        return isMapStatusChanged;
    }

    public void setMapStatusChanged(boolean mapStatusChanged) {
        isMapStatusChanged = mapStatusChanged;
    }
}
