/*
 * A DeviceInfo that also holds a portal URL, written through its one setter.
 */
package com.android.business.entity;

public class DeviceGatewayInfo extends DeviceInfo {

    private String portalUrl;

    public void setPortalUrl(String portalUrl) {
        this.portalUrl = portalUrl;
    }
}
