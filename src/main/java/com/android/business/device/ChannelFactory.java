/*
 * Process-wide registry of Channel objects keyed by channel id. Incoming ChannelInfo records are
 * turned into typed Channel subclasses by create, which stores them in one HashMap. Every read and
 * write of that map takes threadLock. List queries copy the values out under the lock and then
 * work on the copy, so callers can iterate without holding the lock.
 */
package com.android.business.device;

import com.android.business.entity.ChannelInfo;
import com.android.business.exception.BusinessException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通道对象管理类。包含通道对象的匹配和管理操作。
 */

public class ChannelFactory {
    /**
     * Private monitor for mChannelInfo; every method that touches the map synchronizes on it.
     */
    byte[] threadLock = new byte[0];

    private ChannelFactory() {
    }

    /**
     * Holder-class idiom: the JVM creates the single instance on first access to Instance, and
     * class initialization makes that creation thread-safe without locking here.
     */
    public static ChannelFactory getInstance() {
        return Instance.instance;
    }

    private HashMap<String, Channel> mChannelInfo = new HashMap<>();

    private static class Instance {
        static ChannelFactory instance = new ChannelFactory();
    }

    /**
     * 手动获取的单个通道消息转成具体通道对象
     *
     * @param channelInfo 通道消息
     * @return
     */
    public Channel create(ChannelInfo channelInfo) {
        Channel channel;
        // Types without a case here, and any unknown type, get a plain ChannelCamera, so callers
        // can always treat the result as a Channel.
        switch (channelInfo.getType()) {
            case PtzCamera:
                channel = new ChannelCameraPTZ();
                break;
            case Camera:
                channel = new ChannelCamera();
                break;
            case AlarmBell:
                //创建一个告警铃的对象
                channel = new ChannelAlarmBell();
                break;
            case Defence:
                channel = new ChannelDefence();
                break;
            case RemoteControl://遥控器
                channel = new ChannelRemoteControl();
                break;
            case UrgencyButton://紧急呼叫
                channel = new ChannelUrgencyButton();
                break;
            case Magnetomer://门磁  磁性感应
                channel = new ChannelMagnetomer();
                break;
            case GasSensor: //可燃气体传感器
                channel = new ChannelGasSensor();
                break;
            case MobileSensor://移动传感器
                channel = new ChannelMobileSensor();
                break;
            case AlarmIn:
                channel = new ChannelAlarmIn();
                break;
            case AlarmOut:
                channel = new ChannelAlarmOut();
                break;
            case Door:
                channel = new ChannelDoor();
                break;
            default:
                channel = new ChannelCamera();
                break;
        }
        // mData is assigned before the channel is put in the map, so other threads can never see
        // it without its info; putting an existing id replaces the earlier channel.
        channel.mData = channelInfo;
        synchronized (threadLock) {
            mChannelInfo.put(channel.getId(), channel);
        }

        return channel;
    }

    /**
     * 获取所有通道的列表
     *
     * @return 通道列表
     */
    public ChannelList getAllChannelList() {
        ChannelList mChannelList = new ChannelList();
        // The copy follows HashMap iteration order; sortChannelList copies values but does not
        // sort them.
        mChannelList.addAll(sortChannelList());
        return mChannelList;
    }

    /**
     * 清空 channel
     */
    public void deleteAllChannelList() {
        synchronized (threadLock) {
            mChannelInfo.clear();
        }
    }

    private ArrayList<Channel> sortChannelList() {
        ArrayList<Channel> listsChannel = new ArrayList<>();
        synchronized (threadLock) {
            // Values are copied inside the lock so the returned list is a snapshot that later puts
            // or removes do not change.
            listsChannel.addAll(mChannelInfo.values());
        }
        return listsChannel;
    }

    /**
     * 根据通道状态获取所有通道的子列表
     *
     * @param state 通道状态值
     * @return 通道列表
     */
    public ChannelList getChannelListByState(ChannelInfo.ChannelState state) {
        ChannelList mChannelList = new ChannelList();
        ArrayList<Channel> listsChannel = this.sortChannelList();

        // State is checked on the snapshot outside the lock, so channels added or removed after
        // the copy are not reflected.
        for (Channel obj : listsChannel) {
            if (obj.mData.getState() == state) {
                mChannelList.add(obj);
            }
        }
        return mChannelList;
    }

    /**
     * 根据设备uuid和通道索引获取单个通道的对象
     *
     * @param deviceUuid 设备uuid
     * @param index      通道索引
     * @return 通道对象
     */
    public Channel getChannelByIndex(String deviceUuid, int index) throws BusinessException {
        synchronized (threadLock) {
            // Linear scan over all channels; the first match on both device uuid and index wins,
            // and no match throws BusinessException code 5.
            for (Channel obj : mChannelInfo.values()) {
                if (obj.mData.getDeviceUuid().equals(deviceUuid)
                        && obj.mData.getIndex() == index) {
                    return obj;
                }
            }
        }
        throw new BusinessException(5);
    }

    /**
     * 根据通道uuid获取通道对象
     *
     * @param uuid 通道uuid
     * @return 通道对象
     * @throws BusinessException 如果不存在，会抛出异常
     */
    public Channel get(String uuid) throws BusinessException {
        Channel obj = null;
        synchronized (threadLock) {
            obj = mChannelInfo.get(uuid);
        }
        // The exception is thrown after leaving the synchronized block, so the lock is not held
        // while it propagates.
        if (obj == null) {
            throw new BusinessException(5);
        } else {
            return obj;
        }
    }

    public boolean containsKey(Object key) {
        synchronized (threadLock) {
            if (mChannelInfo.containsKey(key))
                return true;
            return false;
        }
    }

    /**
     * 根据sn码判断通道是否存在
     *
     * @param sn 通道sn码
     * @return boolean
     */
    public boolean hasChannelBySN(String sn) {
        Channel channel = getChannelBySn(sn);
        if (channel != null)
            return true;
        else
            return false;
    }

    /**
     * @param snList sn列表
     * @return ChannelList 根据sn码对通道进行并排，与参数的列表顺序相同
     */
    public ChannelList getChannels(List<String> snList) {
        ChannelList list = new ChannelList();
        // The result keeps the order of snList; SN codes without a channel are skipped, and a
        // repeated SN adds the same channel again.
        for (String string : snList) {
            Channel temp = getChannelBySn(string);
            if (temp != null)
                list.add(temp);
        }
        return list;
    }

    /**
     * 根据sn码获取通道
     *
     * @param sn sn码
     * @return 通道
     */
    public Channel getChannelBySn(String sn) {
        Channel channel = null;
        synchronized (threadLock) {
            // Returns the first channel in map iteration order whose channel SN equals sn, or null
            // when none matches.
            for (Map.Entry<String, Channel> entry : mChannelInfo.entrySet()) {
                Channel temp = entry.getValue();
                if (temp.mData.getChnSncode().equals(sn)) {
                    channel = temp;
                    break;
                }
            }
        }
        return channel;
    }

    /**
     * 根据通道uuid从容器中删除对象
     *
     * @param uuid 通道uuid
     */
    public void remove(String uuid) {
        synchronized (threadLock) {
            mChannelInfo.remove(uuid);
        }
    }

    /**
     * 是否是大数据
     * Does big data
     *
     * @return true代表大数据 true refers to big data
     */
    public boolean isLargeData() {
        synchronized (threadLock) {
            // Strictly greater than 20000: exactly 20000 channels is not large, 20001 is.
            return mChannelInfo.size() > 20000;
        }
    }

}
