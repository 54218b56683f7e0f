/*
 * Curtain channel type with a single private curtain-operation method.
 */
package com.android.business.device;

import com.android.business.entity.ChannelEnums;

/**
 * 窗帘
 */

public class ChannelCurtain extends Channel {

    private void operateCurtain(ChannelEnums.CurtainOperation operation){

    }


}
