/*
 * Keeps the in-memory group cache and the built group trees in step with the server. After a
 * successful login it loads every group, retrying until the load succeeds, then loads device
 * members, builds the trees and stores a per-platform flag. Later, push messages about groups,
 * devices, roles, channel rights and code info are posted to one background handler thread. There
 * each message is parsed and turned into a cache reload, a device refresh or a node removal,
 * followed by a tree rebuild once the full load has finished. init must run before any push is
 * handled, because it creates that thread.
 */
package com.android.business.groupsource;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.android.business.common.BaseHandler;
import com.android.business.common.BaseRunnable;
import com.android.business.common.BroadCase;
import com.android.business.common.CommonModuleImpl;
import com.android.business.database.dao.PlatformUserDao;
import com.android.business.device.DeviceModuleProxy;
import com.android.business.device.GroupDeviceLoader;
import com.android.business.exception.BusinessException;
import com.android.business.group.GroupChannelManager;
import com.android.business.group.GroupDeviceManager;
import com.android.business.group.GroupModuleImpl;
import com.android.business.group.GroupModuleProxy;
import com.android.business.groupsource.builder.GroupBuilder;
import com.android.business.groupsource.cache.GroupCacheManager;
import com.android.business.push.PushMessageCode;
import com.android.business.push.export.PushModuleProxy;
import com.android.business.push.export.PushWatcher;
import com.android.business.user.LoginListener;
import com.android.business.user.UserModuleProxy;
import com.example.dhcommonlib.log.LogHelper;
import com.example.dhcommonlib.util.PreferencesHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupLoadDriver implements PushWatcher ,LoginListener{

    private final String TAG = getClass().getSimpleName();

    /**
     * Holder class: the single instance is created the first time getInstance reads this class,
     * through the JVM's lazy class initialisation.
     */
    private static class Instance {
        static GroupLoadDriver instance = new GroupLoadDriver();
    }

    /**
     * Handler on the GroupDriverMsgHandlerThread created by init. Every accepted push message runs
     * here, one at a time in the order it was posted, instead of on notify's caller.
     */
    private Handler mNotifyMsgHandler;

    /**
     * False from the start of startLoadAllGroups until it has built the trees. The push handlers
     * rebuild the trees only when it is true, so during a full load (or before the first one) the
     * build is left to startLoadAllGroups.
     */
    private boolean			mLoadAllFinished = false;

    private GroupLoadDriver() {

    }

    /**
     * Login callback that starts the full load. A BusinessException from starting it is only
     * printed, so it does not reach the login caller.
     */
    @Override
    public void loginSusNotify()
    {
        try {
            startLoad();
        } catch (BusinessException e) {
            e.printStackTrace();
        }
    }

    public static GroupLoadDriver getInstance() {
        return Instance.instance;
    }

    /**
     * Registers this object for login and push callbacks, then starts the handler thread. Call it
     * before pushes are delivered, since notify posts to mNotifyMsgHandler.
     */
    public void init() {

        try {
            UserModuleProxy.instance().addLoginListener(this);
            PushModuleProxy.getInstance().addWatcher(this);

            // create & start handlerthread
            HandlerThread msgHandlerThread = new HandlerThread(
                    "GroupDriverMsgHandlerThread");
            msgHandlerThread.start();
            mNotifyMsgHandler = new Handler(msgHandlerThread.getLooper());

        } catch (BusinessException e) {
            e.printStackTrace();
        }
    }

    /**
     * 异步 仅在登录成功的时候使用
     * 
     * @throws BusinessException
     */
    public void startLoad() throws BusinessException {

        // Main-looper handler passed to BaseRunnable. Its handleBusiness is empty, so no result of
        // the load is acted on here.
        BaseHandler handler = new BaseHandler(Looper.getMainLooper()) {

            @Override
            public void handleBusiness(Message msg) {
            }
        };

        // The work runs in doBusiness: checkGroupDataSource picks the database or cache reader
        // before the full load fills the cache.
        new BaseRunnable(handler) {

            @Override
            public void doBusiness() throws BusinessException {
                GroupSrcManager.getInstance().checkGroupDataSource();
                startLoadAllGroups();
            }
        };
    }

    /**
     * Returns only after the whole group cache has loaded. loadAllGroup is retried with no delay
     * or limit, and each error code is logged. bRetryLoad becomes true only when a call returns
     * without throwing, which ends the loop. Only then does it run
     * GroupDeviceLoader.startLoad(null), build the trees and set the preference flag.
     */
    public void startLoadAllGroups() throws BusinessException{
        mLoadAllFinished = false;
        boolean bRetryLoad = false;
        // 重试直到组织加载成功
        do{
            try{
                GroupCacheManager.getInstance().loadAllGroup();
                bRetryLoad = true;
            }catch (BusinessException e){
                LogHelper.e(TAG, "load group failed! errorCode = " +e.errorCode);
            }
        }while (!bRetryLoad);	
        //加载设备成员
        GroupDeviceLoader.instance().startLoad(null);
        //按组织，车组织，类型生成组织树
        buildAllTypeTreesGroup();
        Context context = CommonModuleImpl.getInstance().getEnvInfo().application;

        PlatformUserDao dao = new PlatformUserDao(context);
        // The preference key joins KEY_FIRST_GROUP_FILTER, an underscore and the platform id, so
        // for platform id 7 it ends in "_7" and each platform keeps its own flag.
        int paltformId = dao.getPlatformId();
        //平台标识:平台id
        String key = GroupModuleProxy.KEY_FIRST_GROUP_FILTER +"_"+ paltformId;
        PreferencesHelper.getInstance(context).set(key, true);
        //设置结束标志位
        mLoadAllFinished = true;
    }

    private void buildAllTypeTreesGroup(){
        GroupBuilder.instance().build();
    }


    /**
     * Filters pushes by code: the twelve org, device, role, right and code-info codes listed are
     * handed to the handler thread, and every other code is dropped.
     */
    @Override
    public void notify(final Context context, Intent intent, int msgCmd, final String content) throws BusinessException{

        PushMessageCode cmd = PushMessageCode.valueOf(msgCmd);
        switch (cmd) {
            case DPSDK_CMD_MESSAGE_ADD_ORG:
            case DPSDK_CMD_MESSAGE_MODIFY_ORG:
            case DPSDK_CMD_MESSAGE_DELETE_ORG:
            case DPSDK_CMD_MESSAGE_ADD_DEVICE:
            case DPSDK_CMD_MESSAGE_MODIFY_DEVICE:
            case DPSDK_CMD_MESSAGE_DELETE_DEVICE:
            case DPSDK_CMD_MESSAGE_USER_ROLE_CHANGED:
            case DPSDK_CMD_MESSAGE_ROLE_ORG_CHANGED:
            case DPSDK_CMD_MESSAGE_LOGIC_ORG_CHANGED:
            case DPSDK_CMD_GROUP_CHANGE:
            case DPSDK_CMD_MESSAGE_CHANNEL_RIGHT_CHANGED:
            case DPSDK_CMD_MESSAGE_CODEINFO_CHANGED:
                // Parsing and reloading happen later on the handler thread; context, cmd and
                // content are captured for that run.
                mNotifyMsgHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        handleNotify(context, cmd, content);
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Dispatches one push on the handler thread. Org and device messages carry JSON content, while
     * role and right changes trigger a full reload only when the tree is not large.
     */
    private void handleNotify(final Context context, PushMessageCode cmd,
                              final String content) {

        switch (cmd) {
            case DPSDK_CMD_MESSAGE_ADD_ORG:
            {
                JSONObject json = null;
                try {
                    json = new JSONObject(content);
                    // optString gives an empty string for an absent key, so a message without
                    // parentGroup reaches the root-group branch of handleGroupAdd if its cache
                    // check passes.
                    String groupId = json.optString("group");
                    String parentGroupId = json.optString("parentGroup");

                    LogHelper.i(TAG, "notify DPSDK_CMD_MESSAGE_ADD_ORG");

                    handleGroupAdd(context, groupId, parentGroupId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            break;
            case DPSDK_CMD_MESSAGE_MODIFY_ORG:
            case DPSDK_CMD_MESSAGE_DELETE_ORG:
            {
                JSONObject json = null;
                try {
                    json = new JSONObject(content);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String groupId = json.optString("group");
                // One block serves both modify and delete; cmd decides which handler receives the
                // group id.
                if (cmd == PushMessageCode.DPSDK_CMD_MESSAGE_MODIFY_ORG) {
                    LogHelper.i(TAG, "notify DPSDK_CMD_MESSAGE_MODIFY_ORG");

                    handleGroupModify(context, groupId);
                } else {
                    LogHelper.i(TAG, "notify DPSDK_CMD_MESSAGE_DELETE_ORG");
                    handleGroupDelete(context, groupId);
                }
            }
            break;
            case DPSDK_CMD_MESSAGE_ADD_DEVICE:
            {
                JSONObject json = null;
                try {
                    json = new JSONObject(content);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                LogHelper.i(TAG, "notify DPSDK_CMD_MESSAGE_ADD_DEVICE");

                String groupId = json.optString("group");
                // "device" holds a comma-separated id list, e.g. "d1,d2" becomes {"d1", "d2"}; an
                // absent key yields a single empty id.
                String[] deviceIdArray = json.optString("device").split(",");

                handleGroupDeviceAdd(context, groupId, deviceIdArray);
            }
            break;
            case DPSDK_CMD_MESSAGE_MODIFY_DEVICE:
            {
                LogHelper.i(TAG, "notify DPSDK_CMD_MESSAGE_MODIFY_DEVICE");

                // Device modify and delete pass the raw JSON text on, and their handlers parse it
                // themselves.
                handleGroupDeviceModify(context,content);
            }
            break;
            case DPSDK_CMD_MESSAGE_DELETE_DEVICE:
            {
                LogHelper.i(TAG, "notify DPSDK_CMD_MESSAGE_DELETE_DEVICE");

                handleDelGroupDevice(context,content);
            }
            break;
            case DPSDK_CMD_MESSAGE_USER_ROLE_CHANGED:
            case DPSDK_CMD_MESSAGE_ROLE_ORG_CHANGED:
            case DPSDK_CMD_MESSAGE_LOGIC_ORG_CHANGED:
            case DPSDK_CMD_GROUP_CHANGE:
            case DPSDK_CMD_MESSAGE_CHANNEL_RIGHT_CHANGED:
            {
                LogHelper.i(TAG, ("notify " + content));

                // These codes lead to a reload of the whole group set, so they are skipped when
                // the channel or device count is large (see isLargeGroup).
                if (!isLargeGroup())
                {
                    handleRoleGroupChange(context,content);
                }
            }
            break;
            case DPSDK_CMD_MESSAGE_CODEINFO_CHANGED:
            {
                LogHelper.i(TAG, "notify DPSDK_CMD_MESSAGE_CODEINFO_CHANGED");
                // A code-info change moves one channel or device node between groups.
                handleGroupDevChlNodeChanged(context,content);
            }
            break;
            default:
                break;
        }
    }

    /**
     *  添加组
     */
    public void handleGroupAdd(Context context, String groupId, String parentGroupId){
        //非缓存最新组织 直接返回
        if(!GroupCacheManager.getInstance().containGroup(parentGroupId)){
            return ;
        }
        // The parent is cached at this point. An empty parent means a root group, so the whole
        // tree is reloaded; otherwise only the new group is loaded under its parent. The new
        // group's device members are loaded next.
        try {
            if(TextUtils.isEmpty(parentGroupId)){
                //根组织，需要重新查询
                GroupCacheManager.getInstance().loadAllGroup();
            }else{
                GroupCacheManager.getInstance().LoadGroup(groupId, parentGroupId);
            }

            GroupDeviceLoader.instance().startLoad(groupId);

            if(mLoadAllFinished) {
                //有具备树信息的生成
                buildAllTypeTreesGroup();
            }
        } catch (BusinessException e) {
            e.printStackTrace();
        }
    }

    /**
     * 修改分组信息
     */
    public void handleGroupModify(Context context, String groupId){

        //加载信息

        try {
            // Reloads the group's own info, then its device members. All steps share one try, so a
            // failure in either one also skips the tree rebuild.
            GroupCacheManager.getInstance().loadGroupInfo(groupId);

            GroupDeviceLoader.instance().startLoad(groupId);

            if(mLoadAllFinished) {
                //有具备树信息的生成
                buildAllTypeTreesGroup();
            }
        } catch (BusinessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the group from the cache, then rebuilds the trees; if deleteGroup throws, the
     * rebuild is skipped.
     */
    public void handleGroupDelete(Context context, String groupId){

        try {
            GroupCacheManager.getInstance().deleteGroup(groupId);

            if(mLoadAllFinished) {
                //有具备树信息的生成
                buildAllTypeTreesGroup();
            }
        } catch (BusinessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reloads the target group's info and refreshes all listed devices in one batch. The
     * fixed-size Arrays.asList view is copied into an ArrayList before it is passed on.
     */
    public void handleGroupDeviceAdd(Context context, String groupId, String[] deviceIdAdd){

        //加载信息
        try {
            GroupCacheManager.getInstance().loadGroupInfo(groupId);

            List<String> deviceList = new ArrayList<String>(
                    Arrays.asList(deviceIdAdd));

            DeviceModuleProxy.getInstance().getBusiness().refreshDeviceList(deviceList);

            if(mLoadAllFinished) {
                //有具备树信息的生成
                buildAllTypeTreesGroup();
            }

        } catch (BusinessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles a device moved or edited. It needs both deviceId and newCodeId, otherwise it does
     * nothing. The device is refreshed whether or not its group changed.
     */
    public void handleGroupDeviceModify(Context context, String msg){
        JSONObject json = null;
        try {
            json = new JSONObject(msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String devId = json.optString("deviceId");
        String groupOldId = json.optString("oldCodeId");
        String groupNewId = json.optString("newCodeId");
        if(!TextUtils.isEmpty(devId) && !TextUtils.isEmpty(groupNewId)){

            // For oldCodeId "g1" and newCodeId "g2", both groups are reloaded, each in its own try
            // so one failure does not block the other. With "g2" for both, only the device is
            // refreshed.
            if(!groupNewId.equals(groupOldId)){
                try {
                    GroupCacheManager.getInstance().loadGroupInfo(groupOldId);
                } catch (BusinessException e) {
                    e.printStackTrace();
                }

                try {
                    GroupCacheManager.getInstance().loadGroupInfo(groupNewId);
                } catch (BusinessException e) {
                    e.printStackTrace();
                }
            }

            //加载device info
            try {
                DeviceModuleProxy.getInstance().getBusiness().refreshDevice(devId);
            } catch (BusinessException e) {
                e.printStackTrace();
            }

            if(mLoadAllFinished) {
                //有具备树信息的生成
                buildAllTypeTreesGroup();
            }
        }
    }

    /**
     * When the group ids differ, a delete event for the old group is sent before an add event for
     * the new one; when they are equal, a single modify event is sent. Each send catches its own
     * exception, so a failed delete still lets the add go out.
     */
    void sendModifyGroupDevBroadcast (Context context, String oldGroupId, String newGroupId, String devId)
    {
        if (!newGroupId.equals(oldGroupId))
        {
            Bundle bundle = new Bundle();
            bundle.putString("groupId", oldGroupId);
            bundle.putString("deviceId", devId);
            try {
                BroadCase.send("GROUP_ACTION_PUSH_DEL_DEVICE", bundle, context);
            } catch (BusinessException e) {
                e.printStackTrace();
            }

            Bundle bundleAdd = new Bundle();
            bundleAdd.putString("groupId", newGroupId);
            bundleAdd.putString("deviceId", devId);
            try {
                BroadCase.send("GROUP_ACTION_PUSH_ADD_DEVICE", bundleAdd, context);
            } catch (BusinessException e) {
                e.printStackTrace();
            }
        }
        else
        {
            Bundle bundle = new Bundle();
            bundle.putString("deviceId", devId);
            bundle.putString("groupId", newGroupId);
            try {
                BroadCase.send("DEVICE_ACTION_PUSH_MODIFY_DEVICE", bundle, context);
            } catch (BusinessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reloads the group, then destroys each listed device in turn. A failure on one id is printed
     * and the loop moves on to the next.
     */
    void handleDelGroupDevice(Context context, String msg){
        JSONObject json = null;
        try {
            json = new JSONObject(msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String groupId = json.optString("group");
        String[] deviceIdArray = json.optString("device").split(",");

        //加载group
        try {
            GroupCacheManager.getInstance().loadGroupInfo(groupId);
        } catch (BusinessException e) {
            e.printStackTrace();
        }

        for(int i = 0;i < deviceIdArray.length;i++){
            try {
                DeviceModuleProxy.getInstance().getBusiness().destroyDevice(deviceIdArray[i]);
            } catch (BusinessException e) {
                e.printStackTrace();
            }
        }

        if(mLoadAllFinished) {
            //有具备树信息的生成
            buildAllTypeTreesGroup();
        }
    }

    /**
     * Starts a full reload through GroupModuleImpl unless GroupCacheManager reports that a full
     * load is already running, so a push during a load starts no second one. msg is not read.
     */
    void handleRoleGroupChange(Context context, String msg){

        if(!(GroupCacheManager.getInstance().isLoadingAllGroup()))
        {
            try{
                GroupModuleImpl.getInstance().reloadAllGroup(false);
            }catch (BusinessException e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Applies a node's move between groups. It finds whether the node is a channel or a device
     * under oldGroupId, removes it from that list when the group changes, then reloads newGroupId
     * and rebuilds the trees if the full load is done.
     */
    void handleGroupDevChlNodeChanged (Context context, String msg)
    {
        JSONObject json = null;
        try {
            json = new JSONObject(msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String nodeId = json.optString("nodeId");
        String newGroupId = json.optString("newGroupId");
        String oldGroupId = json.optString("oldGroupId");
        json.optInt("newSort");
        json.optInt("oldSort");

        // Starts out as a device; it becomes false when the channel manager holds the node, since
        // channels are checked first.
        boolean bDev = true;
        // Only nodes that the channel or device manager holds under the old group are handled.
        // Any other node returns here.
        if (GroupChannelManager.instance().containValueElement(oldGroupId, nodeId))
        {
            bDev = false;
        }
        else if (!GroupDeviceManager.instance().containValueElement(oldGroupId, nodeId))
        {
            return;
        }

        // Only a real move removes the node from its old group; the new group's content comes from
        // the loadGroupInfo reload below.
        if(!newGroupId.equals(oldGroupId)){
            if (bDev)
            {
                GroupDeviceManager.instance().delGroupValueListElement(oldGroupId, nodeId);
            }
            else
            {
                GroupChannelManager.instance().delGroupValueListElement(oldGroupId, nodeId);
            }
        }

        //加载group info
        try {
            GroupCacheManager.getInstance().loadGroupInfo(newGroupId);
        } catch (BusinessException e) {
            e.printStackTrace();
        }


        if(mLoadAllFinished) {
            //有具备树信息的生成
            buildAllTypeTreesGroup();
        }
    }

    /**
     * True when isTotalLargeElements holds for 20000 on the channel manager or for 5000 on the
     * device manager.
     */
    private boolean isLargeGroup()
    {
        return GroupChannelManager.instance().isTotalLargeElements(20000)
                || GroupDeviceManager.instance().isTotalLargeElements(5000);
    }
}
