/*
 * Holds no fields, so an instance carries nothing beyond its type.
 */
package com.mm.dss.device.event;

public class DeviceUpdateEvent {

    public DeviceUpdateEvent() {
    }

}
