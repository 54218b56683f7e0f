/*
 * Wraps the group module singleton obtained from GroupModuleImpl in a lazily created singleton.
 * Its asyn* methods put each module call inside a BaseRunnable and post the result to the caller's
 * BaseHandler, while the other methods call the module directly on the caller's thread and let
 * BusinessException propagate. Single results arrive as message what 1, while batched and paged
 * loads send what 3 for each non-empty batch and what 4 when nothing more follows. Two loaders,
 * when given a null or empty group uuid, first wait for the module to finish loading all groups.
 */
package com.android.business.group;

import android.text.TextUtils;

import com.android.business.common.BaseHandler;
import com.android.business.common.BaseRunnable;
import com.android.business.common.CommonModuleProxy;
import com.android.business.entity.ChannelInfo;
import com.android.business.entity.DataInfo;
import com.android.business.entity.DeviceInfo;
import com.android.business.entity.GroupInfo;
import com.android.business.entity.LogicalInfo;
import com.android.business.exception.BusinessException;

import java.util.ArrayList;
import java.util.List;

public class GroupModuleProxy {
    public static String KEY_FIRST_GROUP_FILTER = "KEY_FIRST_GROUP_FILTER";
    private final String TAG = GroupModuleProxy.class.getName();
    /**
     * Assigned once in the private constructor and used by every method below, so all calls reach
     * the same module instance and share its state.
     */
    private GroupModuleInterface groupModule = null;

    private GroupModuleProxy() {
        groupModule = GroupModuleImpl.getInstance();
    }

    public static GroupModuleProxy getInstance() {
        return Instance.instance;
    }

    /**
     * Holder idiom: the JVM initialises this class, and so creates the proxy, only when
     * getInstance first reads it, and class initialisation makes that creation happen exactly once
     * even with concurrent callers.
     */
    private static class Instance {
        static GroupModuleProxy instance = new GroupModuleProxy();
    }

    public void init() {
        groupModule.init();
    }

    /**
     * Hands out the module itself for calls this proxy does not wrap.
     */
    public GroupModuleInterface getBusiness(){
        return groupModule;
    }

    public void asynGetGroupList(final int treeType, final String groupUuid, final BaseHandler mBaseHandler){
        new BaseRunnable(mBaseHandler){
            @Override
            public void doBusiness() throws BusinessException {
                // With a null or empty uuid the call polls isLoadingAllGroup every 500 ms and
                // queries only after the full group load has ended; a non-empty uuid skips the
                // wait entirely.
                if (TextUtils.isEmpty(groupUuid)) {
                    while (groupModule.isLoadingAllGroup()) {
                         try {
                             Thread.sleep(500);
                         } catch (InterruptedException e) {
                             e.printStackTrace();
                         }
                     }
                }
                List<GroupInfo> list = groupModule.getGroupList(treeType,groupUuid);
                // Sent as what 1 with the list as obj; if getGroupList throws, this send never
                // happens and the exception goes to BaseRunnable.
                mBaseHandler.obtainMessage(1,list).sendToTarget();
            }
        };
    }
    public void asynReLoadGroupList(final String groupUuid, final BaseHandler mBaseHandler){
        new BaseRunnable(mBaseHandler){
            @Override
            public void doBusiness() throws BusinessException {
                groupModule.reloadAllGroup(false);
                // Sent as what 1 with no payload, only after reloadAllGroup has returned, so it
                // acts as a completion signal.
                mBaseHandler.obtainMessage(1).sendToTarget();
            }
        };
    }
    protected void asynLoadGroupList(final String groupId,final String parentGroupId,final BaseHandler mBaseHandler){
        new BaseRunnable(mBaseHandler){
            @Override
            public void doBusiness() throws BusinessException {
            }
        };
    }

    public void asynGetVideoGroupTree(final String groupUuid,final BaseHandler baseHandler) {
        new BaseRunnable(baseHandler) {
            @Override
            public void doBusiness() throws BusinessException {
            }
        };
    }
    public void asynGetGroupTreePageData(final int treeType,final String groupUuid, final DataInfo lastData, final int pageSize,final BaseHandler baseHandler) {
        new BaseRunnable(baseHandler) {
            @Override
            public void doBusiness() throws BusinessException {
                // Same null-or-empty uuid wait as in asynGetGroupList, so this page is never read
                // while the full group load is running.
                if (TextUtils.isEmpty(groupUuid)) {
                    while (groupModule.isLoadingAllGroup()) {
                         try {
                             Thread.sleep(500);
                         } catch (InterruptedException e) {
                             e.printStackTrace();
                         }
                     }
                }
                List<DataInfo> list = groupModule.getGroupTreePageData(treeType, groupUuid,
                    lastData, pageSize);
                baseHandler.obtainMessage(1, list).sendToTarget();
            }
        };
    }

    /**
     * Synchronous counterpart of asynGetGroupList, but without the loading wait, so an empty uuid
     * is queried at once.
     */
    public List<GroupInfo> getGroupList(final int treeType, final String groupUuid) throws BusinessException{
        List<GroupInfo> list = groupModule.getGroupList(treeType,groupUuid);
        return list;
    }

    public void asynGetGroupDeviceList(final String groupUuid, final int pageNo, final int pageSize, final BaseHandler mBaseHandler){
        new BaseRunnable(mBaseHandler){
            @Override
            public void doBusiness() throws BusinessException {
                // pageNo and pageSize go to the module unchanged, and no loading wait happens
                // here.
                List<DeviceInfo> list = groupModule.getGroupDeviceList(groupUuid, pageNo, pageSize);
                mBaseHandler.obtainMessage(1,list).sendToTarget();
            }
        };
    }

    public void asynBatchLoadGroupDevChannelDepth(final int treeType,
                                                  final String groupUuid,
                                                  final DataInfo lastData,
                                                  final int batchSize,
                                                  final BaseHandler baseHandler) {
        new BaseRunnable(baseHandler) {
            @Override
            public void doBusiness() throws BusinessException {

                List<DataInfo> dataInfos;
                // The common module's show-device-node setting picks a device list or a channel
                // list, and both are read with the same uuid, lastData and batchSize.
                if (CommonModuleProxy.getInstance().getGroupTreeShowDeviceNode()) {
                    dataInfos = groupModule.getGroupPageDevListDepth(treeType, groupUuid, lastData, batchSize);
                } else {
                    dataInfos = groupModule.getGroupPageChannelListDepth(treeType,
                        groupUuid, lastData, batchSize);
                }

                // A non-empty batch goes out as what 3; an empty or null result goes out as what 4
                // with that same list as obj, so a handler reading obj on what 4 must accept null.
                if (null != dataInfos && dataInfos.size() > 0) {
                    baseHandler.obtainMessage(3,
                            dataInfos)
                            .sendToTarget();
                } else {
                    baseHandler.obtainMessage(4,
                            dataInfos)
                            .sendToTarget();
                }
            }
        };
    }

    public GroupInfo getGroupInfoByUuid(final String groupUuid) throws BusinessException {
        GroupInfo groupInfo = groupModule.getGroupInfo(groupUuid);
        return groupInfo;
    }

    public void setMineGroupEnable(boolean showMineGroup) throws BusinessException {
        groupModule.setMineGroupEnable(showMineGroup);
    }

    public void asynSearchGroupChannelsDepth(final String groupUuId,
                                             final String context,
                                             final List<ChannelInfo.ChannelCategory> categories,
                                             final BaseHandler baseHandler) {
        new BaseRunnable(baseHandler) {
            @Override
            public void doBusiness() throws BusinessException {
                // The search text and categories are passed straight through, and the whole result
                // arrives as one what 1 message.
                List<ChannelInfo> list = groupModule.searchGroupChannelsDepth(groupUuId, context, categories);
                baseHandler.obtainMessage(1, list).sendToTarget();
            }
        };
    }

    public void asynSearchGroupTreeChannelsDepth(final int treeType,
                                                 final String groupUuId,
                                                 final String context,
                                                 final BaseHandler baseHandler) {
        new BaseRunnable(baseHandler) {
            @Override
            public void doBusiness() throws BusinessException {
                boolean isFinished = false;
                // Pages hold 100 entries and start at page 0; the module fills the given list and
                // returns true once the last page has been read.
                int pageSize = 100;
                int pageNo = 0;
                while (!isFinished) {
                    // A fresh list is made for each page because every filled list is handed to
                    // the handler and must not be refilled while it may still be read.
                    List<ChannelInfo> list = new ArrayList<>(pageSize);
                    isFinished = groupModule.searchGroupTreeChannelsDepth(list, treeType, groupUuId, context, pageNo, pageSize);
                    ++pageNo;
                    // Empty pages are skipped, so a search with no hits sends only the final what
                    // 4. Example: a first call that adds 100 channels and returns false, then a
                    // second that adds 30 and returns true, gives what 3 (100), what 3 (30), then
                    // what 4.
                    if (list.size() > 0) {
                        baseHandler.obtainMessage(3, list).sendToTarget();
                    }
                }
                baseHandler.obtainMessage(4).sendToTarget();
            }
        };
    }

    public void asynSearchGroupTreeDevChlDepth(final int treeType, final String groupUuId, final String context, final BaseHandler baseHandler) {
        new BaseRunnable(baseHandler) {
            @Override
            public void doBusiness() throws BusinessException {

                // 搜索设备
                boolean isFinished = false;
                // Devices are searched first and channels second, and both phases use this one
                // page size of 100.
                int pageSize = 100;
                int pageNo = 0;
                while (!isFinished) {
                    ArrayList<DataInfo> dataInfos = new ArrayList<>(pageSize);
                    isFinished = groupModule.searchGroupTreeDevDepth(dataInfos, treeType, groupUuId, context, pageNo, pageSize);
                    ++pageNo;
                    if (dataInfos.size() > 0) {
                        baseHandler.obtainMessage(3,
                                dataInfos)
                                .sendToTarget();
                    }
                }

                // 搜索逻辑通道
                isFinished = false;
                // Both the flag and the page counter are reset here; if the flag stayed true the
                // channel loop would be skipped, and a stale page number would start the channel
                // search past page 0.
                pageNo = 0;
                while (!isFinished) {
                    List<ChannelInfo> list = new ArrayList<>(pageSize);
                    isFinished = groupModule.searchGroupTreeChannelsDepth(list, treeType, groupUuId, context, pageNo, pageSize);
                    ++pageNo;
                    if (list.size() > 0) {
                        baseHandler.obtainMessage(3,
                                list)
                                .sendToTarget();
                    }
                }
                // One what 4 ends both phases, so the what 3 messages before it may carry device
                // batches followed by channel batches.
                baseHandler.obtainMessage(4).sendToTarget();
            }
        };
    }

    public List<String> getDeviceGroupNamePathes(String deviceId) throws BusinessException {
       List<String> list = groupModule.getDeviceGroupPath(deviceId);
       return list;
    }

    public List<String> getChannelGroupNamePathes(String channelId) throws BusinessException {
        List<String> list = groupModule.getChannelGroupPath(channelId);
        return list;
    }

    public List<String> getDevChannelGroupNamePathes(DataInfo dataInfo) throws BusinessException {
        List<String> list;
        String groupUUID = null;
        // LogicalInfo is tested first, then DeviceInfo, then ChannelInfo; for null or any other
        // type groupUUID stays null and that null is passed to getGroupPath.
        if(dataInfo instanceof LogicalInfo){
            groupUUID = ((LogicalInfo) dataInfo).getGroupUUId();
        }else if (dataInfo instanceof DeviceInfo) {
            groupUUID = ((DeviceInfo) dataInfo).getGroupUuid();
        } else if (dataInfo instanceof ChannelInfo) {
            groupUUID = ((ChannelInfo) dataInfo).getGroupUuId();
        }
        list = groupModule.getGroupPath(groupUUID);

        return list;
    }

}
