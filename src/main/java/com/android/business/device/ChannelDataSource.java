package com.android.business.device;

import com.android.business.exception.BusinessException;

/**
 * Sub-device operations keyed by the parent device snCode plus a channel number. The number is a
 * String when adding but an int when deleting or reading status.
 */
public interface ChannelDataSource {


    /**
     * 添加子设备
     *
     * @param snCode
     * @param name
     * @param MAC
     * @param deviceModel
     * @param deviceInfo
     * @param channelNumber
     * @return
     * @throws BusinessException
     */
    boolean addChannelPart(String snCode, String name, String MAC, String deviceModel, String deviceInfo, String channelNumber) throws BusinessException;

    /**
     * 删除子设备
     *
     * @param snCode
     * @param channelNumber
     * @param SNCode
     * @throws BusinessException
     */
    void delChannelPart(String snCode, int channelNumber, String SNCode) throws BusinessException;

    /**
     * 获取子设备状态
     *
     * @param snCode
     * @param channelNumber
     * @return
     * @throws BusinessException
     */
    String getChannelPartStatus(String snCode, int channelNumber) throws BusinessException;
}
