/*
 * Camera-channel operations: it builds live, playback and intercom stream addresses, reads and
 * sets image flip, repairs, formats and queries the SD card, reads and sets the alarm bell, and
 * checks cloud-storage support. Each method first resolves the owning Device through DeviceFactory
 * using this channel's device uuid. It then forwards that device's SN code, and usually this
 * channel's index from the inherited mData, to the DataAdapterImpl singleton. The address methods
 * turn a null adapter result into a BusinessException, so callers never receive a null address.
 */
package com.android.business.device;

import com.android.business.adapter.DataAdapterImpl;
import com.android.business.entity.ChannelInfo;
import com.android.business.entity.OrderInfo;
import com.android.business.entity.RecordInfo;
import com.android.business.entity.SDCardStatusInfo;
import com.android.business.exception.BusinessException;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ChannelCamera extends Channel {
    /**
     * 获取实时播放地址
     * Get the real-time playback address
     * <p>
     * 获取失败抛出异常
     * On failure, an exception is thrown
     *
     * @param stream:0 主码流 primary code flow 1；辅码流second code flow
     * @param encrypt : 0-非加密, 1-需要密码解密 0-unencrypted, 1-password decrypted required
     * @return 播放地址 Streaming Address
     * @throws BusinessException
     */
    public String getRealPlayAddress(int stream, int encrypt) throws BusinessException {
        // The owning device is looked up on every call rather than cached, so the SN code sent to
        // the adapter reflects whatever DeviceFactory currently holds for this uuid.
        Device dev = DeviceFactory.getInstance().getDevice(mData.getDeviceUuid());
        String strAddr = null;
        int localport = 0;
        if (localport > 0) {
            if (encrypt == 1) {
                strAddr = String.format(Locale.US, "rtsp://%s:%s@%s:%d/cam/realmonitor?channel=%d&subtype=%d&encrypt=1",
                        new Object[]{
                                devLoginName,
                                devLoginPassword,
                                "127.0.0.1",
                                localport,
                                mData.getIndex() + 1,
                                stream});
            } else {
                strAddr = String.format(Locale.US, "rtsp://%s:%s@%s:%d/cam/realmonitor?channel=%d&subtype=%d",
                        new Object[]{
                                devLoginName,
                                devLoginPassword,
                                "127.0.0.1",
                                localport,
                                mData.getIndex() + 1,
                                stream});
            }

        } else {
            // The adapter receives the channel index as a decimal string of the zero-based index,
            // for example index 0 is sent as "0", together with the requested stream and encrypt
            // flags unchanged.
            strAddr = DataAdapterImpl.getInstance().
                    getRealVideoPlayAddress(dev.mData.getSnCode(), String.valueOf(mData.getIndex()),
                            stream, encrypt);

        }
        // A null address is reported as BusinessException code 10 instead of being returned.
        if (strAddr == null) {
            throw new BusinessException(10);
        } else {
            return strAddr;
        }
    }

    /**
     * 获取录像回放的地址
     * Get the address for video playback
     *
     * @param recordInfo 录像信息 Video information
     * @param encrypt    : 0-非加密, 1-需要密码解密 0-unencrypted, 1-password decrypted required
     * @return 回放地址 PlayBack Address
     * @throws BusinessException
     */
    public String getRecordPlayAddress(RecordInfo recordInfo, int encrypt) throws BusinessException {
        // Public-cloud records already carry a complete URL, so it is returned as stored without
        // contacting the device.
        if (recordInfo.getType() == RecordInfo.RecordType.PublicCloud) {
            return recordInfo.getCloudUrl();
        } else {
            // Every other record type is resolved by its start and end times through the
            // time-range overload below, which also applies the null-to-exception rule.
            return getRecordPlayAddress(recordInfo.getStartTime(), recordInfo.getEndTime(), encrypt);
        }
    }

    /**
     * Cloud获取实时对讲通信密钥地址
     * Get real-time intercom communication key address
     *
     * @param encrypt encrypt
     * @return Cloud获取实时对讲通信密钥地址 Get real-time intercom communication key address
     * @throws BusinessException BusinessException
     */
    public String getTalkPlayAddress(int encrypt) throws BusinessException {
        // Intercom addresses are per device: the adapter call below receives only the device SN
        // code and the encrypt flag, not this channel's index.
        Device dev = DeviceFactory.getInstance().getDevice(mData.getDeviceUuid());
        int stream = 0;
        String strAddr = null;
        int localport = 0;
        if (localport > 0) {
            if (mData.getEncrypt() == 1) {
                strAddr = String.format(Locale.US, "rtsp://%s:%s@%s:%d/cam/realmonitor?channel=%d&subtype=%d&encrypt=1",
                        new Object[]{
                                devLoginName,
                                devLoginPassword,
                                "127.0.0.1",
                                localport,
                                mData.getIndex() + 1,
                                stream});
            } else {
                strAddr = String.format(Locale.US, "rtsp://%s:%s@%s:%d/cam/realmonitor?channel=%d&subtype=%d",
                        new Object[]{
                                devLoginName,
                                devLoginPassword,
                                "127.0.0.1",
                                localport,
                                mData.getIndex() + 1,
                                stream});
            }

        } else {
            // The encrypt argument is passed through as given; a null result falls through to the
            // exception below.
            strAddr = DataAdapterImpl.getInstance().getTalkPlayAddress(dev.mData.getSnCode(), encrypt);
        }
        if (strAddr == null) {
            throw new BusinessException(10);
        } else {
            return strAddr;
        }
    }

    /**
     * 设备画面翻转
     * Camera reverse
     *
     * @return true: 翻转 false：不翻转 true: reverse; false: no reverse
     */
    public boolean isOverturn() throws BusinessException {
        Device dev = DeviceFactory.getInstance().getDevice(mData.getDeviceUuid());
        // The adapter's boolean is returned directly: true means the picture is flipped for this
        // device SN and channel index.
        boolean turn = DataAdapterImpl.getInstance().getFrameParameters(dev.mData.getSnCode(), mData.getIndex());
        return turn;
    }

    /**
     * 设置画面翻转
     * Set camera screen reverse
     *
     * @param reverse true翻转；false不翻转 flip; no flip
     */
    public void setOverturn(boolean reverse) throws BusinessException {
        Device dev = DeviceFactory.getInstance().getDevice(mData.getDeviceUuid());
        // Writes the flip state for this channel index; any failure surfaces as the
        // BusinessException declared by the method.
        DataAdapterImpl.getInstance().
                setFrameParameters(dev.mData.getSnCode(), mData.getIndex(), reverse);
    }

    /**
     * 获取录像回放的地址
     * Get the address for video playback
     *
     * @param fromTime beginTime
     * @param endTime  endTime
     * @param encrypt  : 0-非加密, 1-需要密码解密 0-unencrypted, 1-password decrypted required
     * @return 回放地址 PlayBack Address
     * @throws BusinessException BusinessException
     */
    public String getRecordPlayAddress(long fromTime, long endTime, int encrypt) throws BusinessException {
        Device dev = DeviceFactory.getInstance().getDevice(mData.getDeviceUuid());
        String strAddr = null;
        int localport = 0;
        if (localport > 0) {
            SimpleDateFormat format1 = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
            Date dateStart = new Date(fromTime);
            String timeStart = format1.format(dateStart);
            Date dateEnd = new Date(endTime);
            String timeEnd = format1.format(dateEnd);
            if (mData.getEncrypt() == 1) {
                strAddr = String.format("rtsp://%s:%s@%s:%d/cam/playback?channel=%s&starttime=%s&endtime=%s&encrypt=1",
                        new Object[]{
                                devLoginName,
                                devLoginPassword,
                                "127.0.0.1",
                                localport,
                                mData.getIndex() + 1,
                                timeStart,
                                timeEnd});
            } else {
                strAddr = String.format("rtsp://%s:%s@%s:%d/cam/playback?channel=%s&starttime=%s&endtime=%s",
                        new Object[]{
                                devLoginName,
                                devLoginPassword,
                                "127.0.0.1",
                                localport,
                                mData.getIndex() + 1,
                                timeStart,
                                timeEnd});
            }

        } else {
            // The time bounds are passed to the adapter as the raw long values the caller
            // supplied, along with the index as a decimal string, so the caller chooses their unit
            // and range.
            strAddr = DataAdapterImpl.getInstance().getRecordPlayAddress(dev.mData.getSnCode(), String.valueOf(mData.getIndex()),
                    fromTime, endTime, encrypt);
        }
        if (strAddr == null) {
            throw new BusinessException(10);
        } else {
            return strAddr;
        }
    }

    /**
     * 修复SD卡
     * Repair SD card
     *
     * @throws BusinessException BusinessException
     */
    public ChannelInfo.FormatSdcardResult recoverSdcard() throws BusinessException {
        Device dev = DeviceFactory.getInstance().getDevice(mData.getDeviceUuid());
        // SD-card repair is addressed by device SN and channel index, and the adapter's result
        // object is returned unchanged.
        return DataAdapterImpl.getInstance().recoverSdcard(dev.mData.getSnCode(), mData.getIndex());
    }

    /**
     * 格式化内存卡
     * Format the SD card
     *
     * @throws BusinessException BusinessException
     */
    public boolean initSdcard() throws BusinessException {
        Device dev = DeviceFactory.getInstance().getDevice(mData.getDeviceUuid());
        // Formatting returns the adapter's boolean as is; there is no retry or status check here.
        boolean result = DataAdapterImpl.getInstance().initSdcard(dev.mData.getSnCode(), mData.getIndex());
        return result;
    }

    /**
     * SD卡状态
     * SD card status
     *
     * @throws BusinessException BusinessException
     */
    public SDCardStatusInfo QuerySDCardStatus() throws BusinessException {
        Device dev = DeviceFactory.getInstance().getDevice(mData.getDeviceUuid());
        // The status object comes straight from the adapter for this device SN and channel index.
        SDCardStatusInfo result = DataAdapterImpl.getInstance().QuerySDCardStatus(dev.mData.getSnCode(), mData.getIndex());
        return result;
    }

    /**
     * 获取告警铃
     * Get alarm bell
     *
     * @return 告警铃状态 alarm bell status
     * @throws BusinessException BusinessException
     */
    public int getAlarmEffect() throws BusinessException {
        Device dev = DeviceFactory.getInstance().getDevice(mData.getDeviceUuid());
        // The channel index starts empty and is filled in only when the device lists at least one
        // camera channel; with none, the adapter is queried with an empty index and only the SN
        // code.
        String channelIndex = "";
        if (dev.getCameraChnlList().size() > 0) {
            channelIndex = String.valueOf(mData.getIndex());
        }
        return DataAdapterImpl.getInstance().getAlarmEffect(channelIndex, dev.mData.getSnCode());
    }

    /**
     * 修改告警铃
     * Set alarm bell
     *
     * @param status 告警铃状态 alarm bell status
     * @throws BusinessException
     */
    public void setAlarmEffect(int status) throws BusinessException {
        Device dev = DeviceFactory.getInstance().getDevice(mData.getDeviceUuid());
        // Unlike the getter, the index passed here stays empty whatever the device's channel list
        // holds, so the adapter receives only the status and the device SN code.
        String channelIndex = "";
        DataAdapterImpl.getInstance().
                setAlarmEffect(status, channelIndex, dev.mData.getSnCode());
    }

    /*
        *通道是否支持云存储
        *Channel support cloud storage
        * @throws BusinessException BusinessException
        */
    public boolean isSupportCloud() throws BusinessException {
        OrderInfo currentOrderInfo = null;
        boolean bSupportClound = false;
        Device dev = DeviceFactory.getInstance().getDevice(mData.getDeviceUuid());
        // Channel and device ability masks are OR-ed, so the bit counts if either side has it; for
        // example channel 0x01 with device 0x10 gives 0x11, and 0x11 & 0x10 is non-zero.
        if (((mData.getAbility() | dev.mData.getAbility()) & 0x10) != 0) {
            // Only when the ability bit is present is the server asked for a storage order; the
            // channel index is sent as a decimal string built by concatenation.
            currentOrderInfo = DataAdapterImpl.getInstance().getStorageOrder(
                    dev.mData.getSnCode(), mData.getIndex() + "");
            // Support requires an existing storage order; a null order leaves the result false
            // even when the ability bit is set.
            if (currentOrderInfo != null)
                bSupportClound = true;
        }
        return bSupportClound;
    }
}
