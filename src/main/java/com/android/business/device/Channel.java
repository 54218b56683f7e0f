/*
 * Wraps one channel record (mData) and runs remote operations on it through DataAdapterImpl,
 * addressing the channel by its device's serial code and its index. Most remote operations first
 * resolve the owning Device from DeviceFactory by mData's device uuid. Two local maps cache the
 * users the channel is shared with and the users it is authorized to. The get*UserList calls
 * refill these maps from the server, and the getLocal* calls read them without a network call.
 * Adding or removing users sets or clears bits 1 and 4 of the device's relation value.
 */
package com.android.business.device;

import com.android.business.adapter.DataAdapterImpl;
import com.android.business.entity.ChannelInfo;
import com.android.business.entity.DeviceInfo;
import com.android.business.entity.ShareInfo;
import com.android.business.exception.BusinessException;
import com.example.dhcommonlib.util.VersionHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Channel {
    /**
     * Must be set before use, since every method except the getLocal* ones reads it.
     */
    public ChannelInfo mData = null;
    String devLoginName = "admin";
    String devLoginPassword = "admin";

    /**
     * Keyed by ShareInfo uuid. It is filled by getShareUserList and addShareUser and pruned by
     * deleteShareUsers.
     */
    public HashMap<String, ShareInfo> shareInfos=new HashMap<>();
    /**
     * Keyed by user name, so a second add for the same name replaces the first entry.
     */
    public HashMap<String, ShareInfo> authorizeInfos=new HashMap<>();

    public String getId(){
        return mData.getUuid();
    }

    public String getOwnerUserName() throws BusinessException {
        // The owner comes from the device record, not from the channel.
        Device dev = DeviceFactory.getInstance().getDevice(mData.getDeviceUuid());
        return dev.mData.getOwnerUser();
    }

    public int getBreathingLight() throws BusinessException {
        Device dev = DeviceFactory.getInstance().getDevice(mData.getDeviceUuid());
        // The device's protocol version picks which adapter call is used; both calls take the
        // serial code and the channel index as a string.
        if (VersionHelper.isNewDeviceProtocolVersion(dev.mData.getProtocolVersion()))
            return DataAdapterImpl.getInstance().getBreathingLight(dev.mData.getSnCode(),String.valueOf(mData.getIndex()));
        return DataAdapterImpl.getInstance().getBreathingLightByDahua3(dev.mData.getSnCode(),String.valueOf(mData.getIndex()));

    }

    public boolean setBreathingLight(int status) throws BusinessException {
        Device dev = DeviceFactory.getInstance().getDevice(mData.getDeviceUuid());
        // Uses the same protocol check as getBreathingLight, so reads and writes use the matching
        // pair of calls.
        if (VersionHelper.isNewDeviceProtocolVersion(dev.mData.getProtocolVersion()))
            return DataAdapterImpl.getInstance().setBreathingLight(dev.mData.getSnCode(),String.valueOf(mData.getIndex()),status);
        return DataAdapterImpl.getInstance().setBreathingLightByDahua3(dev.mData.getSnCode(),String.valueOf(mData.getIndex()),status);
    }
    public boolean setName(String name) throws BusinessException {
        Device dev = DeviceFactory.getInstance().getDevice(mData.getDeviceUuid());
        // The last argument names the channel kind: videoInputChannel maps to VideoIn, and every
        // other category maps to VideoOut.
        boolean bRet=DataAdapterImpl.getInstance().setName(dev.mData.getSnCode(), String.valueOf(mData.getIndex()), name,mData.getCategory()== ChannelInfo.ChannelCategory.videoInputChannel?"VideoIn":"VideoOut");
        // mData takes the new name whatever bRet is, so callers have to check the returned value.
        mData.setName(name);
        return bRet;
    }

    public String setBackgroudImg(byte[] bytes) throws BusinessException{
        Device dev = DeviceFactory.getInstance().getDevice(mData.getDeviceUuid());
        return DataAdapterImpl.getInstance().setBackgroundImg(dev.mData.getSnCode(),mData.getIndex(),bytes);
    }

    public ArrayList<ShareInfo> getShareUserList() throws BusinessException{
        Device dev = DeviceFactory.getInstance().getDevice(mData.getDeviceUuid());
        // The cache is cleared only after the adapter call returns, so an exception leaves the
        // previous entries in place.
        ArrayList<ShareInfo> shareInfosArrayList=DataAdapterImpl.getInstance().getShareUserList(dev.mData.getSnCode(),mData.getIndex());
        shareInfos.clear();
        for (int i=0;i<shareInfosArrayList.size();i++){
            ShareInfo shareInfo=shareInfosArrayList.get(i);
            // Entries with equal uuids collapse into one, with the later list element winning.
            shareInfos.put(shareInfo.getUuid(),shareInfo);
        }
        return shareInfosArrayList;
    }

    public ArrayList<ShareInfo> getAuthorizeUserList() throws BusinessException{
        Device dev = DeviceFactory.getInstance().getDevice(mData.getDeviceUuid());
        ArrayList<ShareInfo> shareInfosArrayList=new ArrayList<>(DataAdapterImpl.getInstance().getAuthorityUserList(dev.mData.getSnCode(),mData.getIndex()));
        authorizeInfos.clear();
        for (int i=0;i<shareInfosArrayList.size();i++){
            ShareInfo shareInfo= shareInfosArrayList.get(i);
            authorizeInfos.put(shareInfo.getUser(),shareInfo);
        }
        return shareInfosArrayList;
    }

    public ArrayList<ShareInfo> getLocalShareUserList() throws BusinessException{
        ArrayList<ShareInfo> mShareList=new ArrayList<>();
        // Builds a fresh list from the cached values; its order follows HashMap iteration, not
        // server order.
        for(Iterator<Map.Entry<String, ShareInfo>> iter=shareInfos.entrySet().iterator(); iter.hasNext();){
            Map.Entry<String, ShareInfo> entry=iter.next();
            final ShareInfo shareInfo=entry.getValue();
            mShareList.add(shareInfo);
        }
        return mShareList;
    }

    public ArrayList<ShareInfo> getLocalAuthorizeUserList() throws BusinessException{
        ArrayList<ShareInfo> mShareList=new ArrayList<>();
        for(Iterator<Map.Entry<String, ShareInfo>> iter=authorizeInfos.entrySet().iterator(); iter.hasNext();){
            Map.Entry<String, ShareInfo> entry=iter.next();
            final ShareInfo shareInfo=entry.getValue();
            mShareList.add(shareInfo);
        }
        return mShareList;
    }

    public void addShareUser(String userName,boolean ifMessage) throws BusinessException{
        Device dev = DeviceFactory.getInstance().getDevice(mData.getDeviceUuid());
        // A share grants live view only: operation 1 with video monitor true, and record, alarm
        // message and configure false.
        ShareInfo info = new ShareInfo();
        // Whole seconds since the epoch; for example, 1700000123456 ms becomes 1700000123.
        info.setActiveTime(System.currentTimeMillis() / 1000);
        info.setUser(userName);
        info.setOpreation(1);
        info.setVideoMonitor(true);
        info.setVideoRecord(false);
        info.setAlarmMsg(false);
        info.setConfigure(false);
        info.setIfMessage(ifMessage);
        DataAdapterImpl.getInstance().shareDevice(dev.mData.getSnCode(),mData.getIndex(),info);
        // This method sets no uuid, so the cache key is whatever info holds after shareDevice
        // returns.
        shareInfos.put(info.getUuid(),info);

        // The device is looked up again rather than reusing dev, and bit 1 of relation is set; for
        // example, relation 4 becomes 5.
        DeviceInfo devData = DeviceFactory.getInstance().getDevice(mData.getDeviceUuid()).mData;
        devData.setRelation(devData.getRelation() | 1);
    }

    public void deleteShareUser(String userName) throws BusinessException{
        // Wraps one name so that a single delete goes through the batch path.
        List<String> userNames =new ArrayList(1);
        userNames.add(userName);
        deleteShareUsers(userNames);
    }

    public void deleteShareUsers(List<String> userNames) throws BusinessException{
        Device dev = DeviceFactory.getInstance().getDevice(mData.getDeviceUuid());
        List<ShareInfo> infos = new ArrayList<>();
        for (String userName : userNames) {
            ShareInfo info = new ShareInfo();
            info.setActiveTime(System.currentTimeMillis() / 1000);
            info.setUser(userName);
            // Operation 0 marks a removal, with every permission flag sent as true.
            info.setOpreation(0);
            info.setVideoMonitor(true);
            info.setVideoRecord(true);
            info.setAlarmMsg(true);
            info.setConfigure(true);
            infos.add(info);
        }
        DataAdapterImpl.getInstance().shareDevice(dev.mData.getSnCode(),mData.getIndex(),infos);
        // Entries are matched by user name because this cache is keyed by uuid. The iterator's
        // remove avoids a ConcurrentModificationException.
        for(Iterator<Map.Entry<String, ShareInfo>> iter=shareInfos.entrySet().iterator(); iter.hasNext();){
            Map.Entry<String, ShareInfo> entry=iter.next();
            final ShareInfo shareInfo=entry.getValue();
            if (userNames.contains(shareInfo.getUser())){
                iter.remove();
            }
        }
        // Bit 1 is cleared once no share remains cached; for example, relation 5 becomes 4. An
        // unloaded cache also counts as empty.
        if (shareInfos.size()==0){
            DeviceInfo devData = DeviceFactory.getInstance().getDevice(mData.getDeviceUuid()).mData;
            devData.setRelation(devData.getRelation() & (~1));
        }
    }

    public void addAuthorizeUser(List<String> userNames, boolean ifMessage, int authority) throws BusinessException {
        Device dev = DeviceFactory.getInstance().getDevice(mData.getDeviceUuid());
        List<ShareInfo> infos = new ArrayList<>(userNames.size());
        for (String userName : userNames) {
            ShareInfo info = new ShareInfo();
            info.setActiveTime(System.currentTimeMillis() / 1000);
            info.setUser(userName);
            info.setOpreation(1);
            // authority is a bit mask: 1 is video monitor, 2 is video record, 0x40000 is alarm
            // message and 0x20000 is configure. For example, 0x40001 grants monitor and alarm
            // message. Flags whose bit is not set keep whatever the new ShareInfo holds.
            if ((authority & 1) != 0) {
                info.setVideoMonitor(true);
            }
            if ((authority & 2) != 0) {
                info.setVideoRecord(true);
            }
            if ((authority & 0x40000) != 0) {
                info.setAlarmMsg(true);
            }
            if ((authority & 0x20000) != 0) {
                info.setConfigure(true);
            }
            info.setIfMessage(ifMessage);
            // The cache is filled before the adapter call, so these names stay cached even if
            // authorizeDevice throws.
            authorizeInfos.put(userName,info);
            infos.add(info);
        }
        DataAdapterImpl.getInstance().authorizeDevice(dev.mData.getSnCode(),mData.getIndex(),infos);
        DeviceInfo devData = DeviceFactory.getInstance().getDevice(mData.getDeviceUuid()).mData;
        // Sets bit 4 of relation; for example, 1 becomes 5.
        devData.setRelation(devData.getRelation() | 4);
    }

    public void updateAuthorizeUser(String userName,int authority) throws BusinessException{
        Device dev = DeviceFactory.getInstance().getDevice(mData.getDeviceUuid());
        // Only users already cached can be updated, which needs an earlier getAuthorizeUserList or
        // addAuthorizeUser call.
        ShareInfo info=authorizeInfos.get(userName);
        if (info==null)throw new BusinessException("updateAuthorizeUser cant find ShareInfo by num");
        info.setActiveTime(System.currentTimeMillis() / 1000);
        info.setUser(userName);
        // Operation 2 sets every flag explicitly from authority, unlike the add path. The cached
        // object itself is changed before the adapter call.
        info.setOpreation(2);
        if ((authority & 1) != 0) {
            info.setVideoMonitor(true);
        }else{
            info.setVideoMonitor(false);
        }
        if ((authority & 2) != 0) {
            info.setVideoRecord(true);
        }else{
            info.setVideoRecord(false);
        }
        if ((authority & 0x40000) != 0) {
            info.setAlarmMsg(true);
        }else{
            info.setAlarmMsg(false);
        }
        if ((authority & 0x20000) != 0) {
            info.setConfigure(true);
        }else{
            info.setConfigure(false);
        }
        // Updates always send ifMessage as false.
        info.setIfMessage(false);
        List<ShareInfo> infos = new ArrayList<>(1);
        infos.add(info);
        DataAdapterImpl.getInstance().authorizeDevice(dev.mData.getSnCode(),mData.getIndex(),infos);
        authorizeInfos.put(userName,info);
        DeviceInfo devData = DeviceFactory.getInstance().getDevice(mData.getDeviceUuid()).mData;
        devData.setRelation(devData.getRelation() | 4);
    }


    public void deleteAuthorizeUser(List<String> userNames) throws BusinessException{
        Device dev = DeviceFactory.getInstance().getDevice(mData.getDeviceUuid());
        List<ShareInfo> infos = new ArrayList<>(userNames.size());
        for (String userName : userNames) {
            ShareInfo info = new ShareInfo();
            info.setActiveTime(System.currentTimeMillis() / 1000);
            info.setUser(userName);
            info.setOpreation(0);
            info.setVideoMonitor(true);
            info.setVideoRecord(true);
            info.setAlarmMsg(true);
            info.setConfigure(true);
            infos.add(info);
        }
        DataAdapterImpl.getInstance().authorizeDevice(dev.mData.getSnCode(),mData.getIndex(),infos);
        // Names leave the cache only after the adapter call returns; names that are not cached are
        // ignored.
        for (String userName : userNames) {
            authorizeInfos.remove(userName);
        }
        // Bit 4 is cleared once no authorized user remains cached; for example, 5 becomes 1.
        if (authorizeInfos.size()==0){
            DeviceInfo devData = DeviceFactory.getInstance().getDevice(mData.getDeviceUuid()).mData;
            devData.setRelation(devData.getRelation() & (~4));
        }
    }

    public void deleteSharedDevice() throws BusinessException{
        Device dev = DeviceFactory.getInstance().getDevice(mData.getDeviceUuid());
        DataAdapterImpl.getInstance().deleteSharedDevice(dev.mData.getSnCode(),mData.getIndex());
    }

    public void renameChannelPart(String channelPartName) throws BusinessException{
        Device dev = DeviceFactory.getInstance().getDevice(mData.getDeviceUuid());
        // Sends an empty string as the third argument, and updates mData only after the call
        // returns.
        DataAdapterImpl.getInstance().renameChannelPart(dev.mData.getSnCode(),mData.getIndex(),"",channelPartName);
        mData.setName(channelPartName);
    }

    /**
     * True when bit 1 or bit 2 of rights is set; for example, rights 2 gives true and rights 4
     * gives false.
     */
    public boolean hasVideoRights(){
        long rights = mData.getRights();

        if ((rights & 1) != 0 || (rights & 2) != 0)
            return true;

        return false;
    }

    /**
     * True if any bit of checkRight is also set in rights, so a multi-bit mask passes when just
     * one bit matches; checkRight 0 always gives false.
     */
    public boolean hasRight(long checkRight){
        long rights = mData.getRights();
        return (rights & checkRight) != 0;
    }

}
