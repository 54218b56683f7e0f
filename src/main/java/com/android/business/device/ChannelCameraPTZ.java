package com.android.business.device;

import com.android.business.adapter.DataAdapterImpl;
import com.android.business.entity.ChannelInfo;
import com.android.business.exception.BusinessException;

/**
 * PTZ-capable camera. ChannelFactory creates it for PtzCamera channels, and it keeps all
 * ChannelCamera behaviour.
 */
public class ChannelCameraPTZ extends ChannelCamera {

    /**
     * 云台控制
     * PTZ control
     * @param mAction 动作参数
     * Action parameter
     * @param iSpeed 速度
     * Speed
     * @param bStop 持续时间
     * Duration
     * @return boolean
     * @throws BusinessException BusinessException
     */
    public boolean controlPtz(ChannelInfo.PtzOperation mAction, int iSpeed, int bStop) throws BusinessException {
        // Here the SN comes from DeviceModuleProxy, not DeviceFactory. iSpeed and bStop are
        // forwarded unchanged with this channel's index.
        String strNetname = DeviceModuleProxy.getInstance().getDevice(mData.getDeviceUuid()).getSnCode();
        return DataAdapterImpl.getInstance().controlPTZ(mAction, iSpeed, bStop, mData.getIndex(), strNetname);
    }
}
