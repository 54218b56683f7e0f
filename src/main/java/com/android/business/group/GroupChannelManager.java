/*
 * Gives one shared GroupBaseChildManager for group-to-channel lists and exposes its paging, lookup
 * and listing under channel names. The holder class creates the instance on the first instance()
 * call, and the JVM's class initialization makes sure only one is created.
 */
package com.android.business.group;

import java.util.List;

public class GroupChannelManager extends GroupBaseChildManager {
    public static final int LARGE_GROUP_CHANNEL_COUNT = 20000;
    private static class Instance {
        static GroupChannelManager sInstance = new GroupChannelManager();
    }

    public static GroupChannelManager instance() {
        return Instance.sInstance;
    }

    public int getGroupPageChannelList(String nvrId, int currentIndex,int start, int count , List<String> channelPutList) {
        return super.getGroupValuesToPageList(nvrId,currentIndex,start,count,channelPutList);
    }

    /**
     * Returns an empty string when no group contains the channel id.
     */
    public String getChannelGroupId(String channelId){
        return super.getGroupIdByValueElement(channelId);
    }

    public List<String> getAllChannels(){
        return super.getAllValues();
    }

    public List<String> getChannels(String groupId){
        return super.get(groupId);
    }

}
