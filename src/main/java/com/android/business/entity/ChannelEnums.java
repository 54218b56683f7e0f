/*
 * Groups two nested enums, neither of which declares any constants.
 */
package com.android.business.entity;

public class ChannelEnums {

    public enum CurtainOperation {
    }

    public enum LightState {
    }
}
