/*
 * Gives one shared GroupBaseChildManager for group-to-device lists and exposes its paging, lookup
 * and listing under device names. The holder class creates the instance when instance() is first
 * called, and class initialization makes sure only one is built.
 */
package com.android.business.group;

import java.util.List;

public class GroupDeviceManager extends GroupBaseChildManager {
    public static final int LARGE_GROUP_DEVICE_COUNT = 5000;
    private static class Instance {
        static GroupDeviceManager sInstance = new GroupDeviceManager();
    }

    public static GroupDeviceManager instance() {
        return GroupDeviceManager.Instance.sInstance;
    }

    public int getGroupPageDevcieList(String groupId, int currentIndex,int start, int count , List<String> channelPutList) {
        return super.getGroupValuesToPageList(groupId,currentIndex,start,count,channelPutList);
    }

    /**
     * Returns an empty string when no group contains the device id.
     */
    public String getDeviceGroupId(String deviceId){
        return super.getGroupIdByValueElement(deviceId);
    }

    public List<String> getAllDevices(){
        return super.getAllValues();
    }

    public List<String> getDevices(String groupId){
        return super.get(groupId);
    }

}
