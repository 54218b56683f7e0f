/*
 * Answers permission questions about devices and channels by fetching their records from the
 * channel and device modules and testing bit masks against each record's relation and rights
 * fields. The relation bits decide whether a rights check applies at all. The plain privilege
 * checks look at rights only when relation bit 2 or 8 is set, and otherwise grant access. The
 * NoAuthorize and hasRight variants test rights directly. Device-level checks either hand off to
 * the single channel of a device or scan its whole channel list. Many lookups catch exceptions and
 * answer false, while getRoleInfo, hasDelDevPrivilege, getAuthorityUserList and
 * hasRightByChannelUuID let them propagate.
 */
package com.android.business.group;

import android.text.TextUtils;

import com.android.business.adapter.DataAdapterImpl;
import com.android.business.adapter.DataAdapterInterface;
import com.android.business.device.ChannelModuleInterface;
import com.android.business.device.ChannelModuleProxy;
import com.android.business.device.DeviceModuleInterface;
import com.android.business.device.DeviceModuleProxy;
import com.android.business.entity.ChannelInfo;
import com.android.business.entity.DeviceInfo;
import com.android.business.entity.ShareInfo;
import com.android.business.entity.UserRoleInfo;
import com.android.business.exception.BusinessException;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述: 权限管理器
 */

public class PrivilegeManager {
        
    private PrivilegeManager(){
    }
    /**
     * Returns the one shared instance; the nested holder class is initialised by the JVM on first
     * use, so construction is lazy and happens once even under concurrent calls.
     */
    public static PrivilegeManager getInstance(){
        return Instance.instance;
    }
    
    private static class Instance{
        static PrivilegeManager instance = new PrivilegeManager();
    }
    
    /**
     * Role list cached by getRoleInfo; it stays null until that method runs, and each successful
     * call replaces it with the latest query result.
     */
    private List<UserRoleInfo> userRoles = null;
    
    /**
     * The three collaborators are resolved once when the singleton is built, so the module
     * singletons they come from are fetched on the first getInstance call rather than on each
     * check.
     */
    private DataAdapterInterface dataAdapterInterface = DataAdapterImpl.getInstance();
    private ChannelModuleInterface chnnlInterface = ChannelModuleProxy.getInstance().getBusiness();
    private DeviceModuleInterface devInterface = DeviceModuleProxy.getInstance().getBusiness();
    
    /**
     * 功能描述: 获取所有角色信息
     */
    public List<UserRoleInfo> getRoleInfo() throws BusinessException{
        // Queries the data adapter on every call and overwrites the cache; if the query throws a
        // BusinessException, the assignment never happens and the previous list stays cached.
        userRoles = dataAdapterInterface.queryUserRole();
        return userRoles;
    }
    
    /**
     * 功能描述: 某个设备是否拥有指定的关系<br>
     * @return boolean 返回是否拥有该关系 <br>
     */
    public boolean hasRelationByDevice(String devUuid, int relation){        
        boolean result = false;
        // An empty or null uuid skips the lookup and answers false.
        if(!TextUtils.isEmpty(devUuid)){
            DeviceInfo devInfo;
            try {
                devInfo =devInterface.getDevice(devUuid);
            } catch (Exception e) {
                // Any lookup failure is treated as having no relation rather than being
                // propagated.
                return result;
            }
            // Any overlapping bit counts: with relation mask 10 (bits 2 and 8) and a device
            // relation of 2, 2 & 10 = 2, so the result is true; a null device answers false.
            if(null != devInfo && (devInfo.getRelation() & relation) != 0){
                result = true;
            }
        }
        return result;
    }
    
    /**
     * 功能描述: 某个通道是否拥有指定的关系<br>
     * @return boolean 返回是否拥有该关系 <br>
     */
    public boolean hasRelationByChannel(String chnlUuid, int relation){        
        boolean result = false;
        if(!TextUtils.isEmpty(chnlUuid)){
            ChannelInfo chlInfo;
            try {
                chlInfo =chnnlInterface.getChannel(chnlUuid);
            } catch (Exception e) {
                return result;
            }
            // Same any-bit test as the device version, applied to the channel's relation field; a
            // null channel answers false.
            if(null != chlInfo && (chlInfo.getRelation() & relation) != 0){
                result = true;
            }
        }
        return result;
    }
    
    /**
     * 
    
     * 功能描述: 根据通道id查当前用户是否拥有对应权限<br>
     * <p>
     * <p>
     * 注意事项: 当对象设备或者通道有共享或者分享的关系的话,才进行验证,
     *         不存在,分享或者共享的时候,不进行权限验证,肯定由显示权限
     * @param privilege
     * @throws BusinessException
     */
    public boolean hasPrivilegeByChnlUuid(String chnlUuid, int privilege) throws BusinessException{
        boolean result = false;

        if(!TextUtils.isEmpty(chnlUuid)){
            // Rights are only checked when the channel has relation bit 2 or 8; a channel with
            // neither is granted any privilege. Each hasRelationByChannel call fetches the channel
            // itself, so the record is looked up again below.
            if(hasRelationByChannel(chnlUuid, 2)|| 
                    hasRelationByChannel(chnlUuid, 8)){
                ChannelInfo channelInfo;
                
                try {
                    channelInfo = chnnlInterface.getChannel(chnlUuid);
                } catch (Exception e) {
                    return result;
                }
                // The privilege mask needs only one shared bit: privilege 3 against rights 2 gives
                // 3 & 2 = 2, which grants access.
                if(null != channelInfo && (privilege & channelInfo.getRights()) != 0){
                    result = true;
                }
            }else {
                result = true;
            }
            
        }
        return result;
    }
 
    /**
     * 
     * 权限验证仅用于开启实时视频流
     * 
    
     * 功能描述: 根据通道id查当前用户是否拥有对应权限<br>
     * <p>
     * <p>
     * 注意事项: 仅摄像头通道可播放; 有对应权限位或拥有对应关系时即可播放
     * @param chnlUuid
     * @return
     * @throws BusinessException
     */
    public boolean hasPrivilegePlayRealStreamByChnlUuid(String chnlUuid)
            throws BusinessException {
        boolean result = false;

        ChannelInfo channelInfo;
        try {
            // There is no empty-uuid guard here; any uuid goes straight to getChannel, and a
            // thrown exception yields false.
            channelInfo = chnnlInterface.getChannel(chnlUuid);
        } catch (Exception e) {
            return result;
        }

        // Only camera and PTZ camera channels can pass; every other channel type returns false
        // without looking at rights.
        if (channelInfo.getType() == ChannelInfo.ChannelType.Camera
                || channelInfo.getType() == ChannelInfo.ChannelType.PtzCamera) {
            // Rights bit 1 grants playback outright; without it, relation bit 2 on the channel
            // still grants it.
            if ((1L & channelInfo.getRights()) != 0) {
                result = true;
            } else {
                if (hasRelationByChannel(chnlUuid, 2)) {
                    result = true;
                }
            }
        }


        return result;
    }
    
    /**
     * 
    
     * 功能描述:根据通道id查找所在设备id看是否拥有对应权限<br>
     * <p>
     * <p>
     * 未处理BusinessException
     */
    public boolean hasPrivilegeByDeviceUuid(String chnlUuid, int privilege)
            throws BusinessException {        
        boolean result = false;
        if(!TextUtils.isEmpty(chnlUuid)){
            // The parameter is a channel uuid, but the relation test is made on the owning device
            // found through the channel proxy; this lookup is outside the try, so its exceptions
            // reach the caller.
            DeviceInfo info = ChannelModuleProxy.getInstance().getDevicByChnlID(chnlUuid);
            if(hasRelationByDevice(info.getUuid(), 2)|| 
                    hasRelationByDevice(info.getUuid(), 8)){
                ChannelInfo channelInfo;
                
                try {
                    channelInfo = chnnlInterface.getChannel(chnlUuid);
                } catch (Exception e) {
                    return result;
                }
                // When the device has relation 2 or 8, the channel's own rights decide, using the
                // same any-bit test as hasPrivilegeByChnlUuid; otherwise access is granted.
                if(null != channelInfo && (privilege & channelInfo.getRights()) != 0){
                    result = true;
                }
            }else {
                result = true;
            }
            
        }
        return result;
    }

    
    /**
     * 
    
     * 功能描述: 根据设备id查当前用户是否拥有对应权限<br>
     * <p>
     * <p>
     * 注意事项: 未处理BusinessException
     */
    public boolean hasPrivilegeByDevUuid(String devUuid, int privilege) throws BusinessException {
        
        boolean result = false;
        if(!TextUtils.isEmpty(devUuid)){
            ChannelInfo channelInfo ;
            try {
                ArrayList<ChannelInfo> list = chnnlInterface.getChannelList(devUuid);
                // Only a device with exactly one channel is checked further; zero or several
                // channels return true at once, while a failing list lookup returns false.
                if(list.size() != 1){
                    return true;
                }
                channelInfo = list.get(0);
            } catch (Exception e) {
                return result;
            }
            // The single channel then goes through the relation-gated check of
            // hasPrivilegeByChnlUuid.
            result = hasPrivilegeByChnlUuid(channelInfo.getUuid(), privilege);
        }
        return result;
    }

    /**
     * 判断设备的所有摄像头通道是否都拥有删除设备的权限
     * 
     * @param devUuid
     * @return
     * @throws BusinessException
     */
    public boolean hasDelDevPrivilege(String devUuid) throws BusinessException {
        // Exceptions from either list call propagate, and the camera filter decides which channels
        // are tested.
        ArrayList<ChannelInfo> list = chnnlInterface.getChannelList(devUuid);
        list = chnnlInterface.getCameraChannelList(list);
        int index;
        // The loop stops at the first camera channel lacking bit 0x20000, so index equals the list
        // size only when every channel has that bit; an empty camera list therefore returns true.
        for (index = 0; index < list.size(); index++) {
            ChannelInfo info = list.get(index);
            if ((info.getRights() & 0x20000L) == 0) {
                break;
            }
        }
        return index == list.size();
    }
    
    /**
     * 
    
     * 功能描述: 当前分组(分组id为空则意味着所有设备)是否有权限<br>
     */
    public boolean hasGroupPrivilege(String groupUuid, int privilege) {
        // Returns false whatever the group, the privilege or the cached roles.
        if(userRoles == null){
        }
        return false;
    }

    /**
     * 根据通道id查找授权用户
     * 
     * @param chnlUuid
     * @return
     * @throws BusinessException
     */
    public List<ShareInfo> getAuthorityUserList(String chnlUuid) throws BusinessException {
        // Neither lookup is guarded, so their exceptions propagate. The device is found through
        // the channel's device uuid, and its serial code plus the channel index are then passed to
        // the adapter.
        ChannelInfo chnlInfo = chnnlInterface.getChannel(chnlUuid);
        DeviceInfo deviceInfo = devInterface.getDevice(chnlInfo.getDeviceUuid());
        
        return dataAdapterInterface.getAuthorityUserList(deviceInfo.getSnCode(), chnlInfo.getIndex());
    }
    
    /**
     * 
     * 描述：不进行权限验证，根据设备查找通道是否拥有对应权限;设备通道数不为1时直接返回true.
    
     * @param devUuid
     * @param privilege
     * @return
     * @throws BusinessException
     */
    public boolean hasPrivilegeByDevUuidNoAuthorize(String devUuid, int privilege)
            throws BusinessException {
        boolean result = false;
        if(!TextUtils.isEmpty(devUuid)){
            ChannelInfo channelInfo ;
            try {
                ArrayList<ChannelInfo> list = chnnlInterface.getChannelList(devUuid);
                // Same one-channel rule as hasPrivilegeByDevUuid, but the single channel is
                // checked with the ungated rights test.
                if(list.size() != 1){
                    return true;
                }
                channelInfo = list.get(0);
            } catch (Exception e) {
                return result;
            }
            result = hasPrivilegeByChnlUuidNoAuthorize(channelInfo.getUuid(), privilege);
        }
        return result;
    }
    
    /**
     * 
     * 描述：根据通道id查当前用户是否拥有对应权限.不用对是否分享、授权的情况作判断，直接判断是否有此权限
    
     * @param chnlUuid
     * @param privilege
     * @return
    */
    public boolean hasPrivilegeByChnlUuidNoAuthorize(String chnlUuid, int privilege){
        boolean result = false;

        // Rights are tested directly, with no relation gate; an empty uuid, a failed lookup or a
        // null channel all answer false.
        if(!TextUtils.isEmpty(chnlUuid)){
                ChannelInfo channelInfo;
                
                try {
                    channelInfo = chnnlInterface.getChannel(chnlUuid);
                } catch (Exception e) {
                    return result;
                }
                if(null != channelInfo && (privilege & channelInfo.getRights()) != 0){
                    result = true;
                }
            
            
        }
        return result;
    }
    
    /**
     * 
     * 根据设备id查询是否有某个权限(任一通道拥有即可)
    
     * @param devUuid
     * @param right
     * @return boolean
     * @throws BusinessException 
     */
    public boolean hasRightByDevUuID(String devUuid,int right) throws BusinessException{
    	boolean hasRight=false;
    	if(!TextUtils.isEmpty(devUuid)){
    		try {
    			ArrayList<ChannelInfo> list = chnnlInterface.getChannelList(devUuid);
    			// Returns true as soon as any channel shares a bit with the mask; an empty list,
    			// or an exception while fetching or walking the list, gives false.
    			for (ChannelInfo channelInfo : list) {
    				if((channelInfo.getRights() & right )!=0){
    					hasRight=true;
    					break;
    				}
    			}
			} catch (Exception e) {
				 return hasRight;
			}
    	}   	
    	return hasRight;
    }
    
    /**
     * 
     * 描述：根据通道id查询是否有某个权限
    
     * @param channelUuId
     * @param right
     * @return boolean
     * @throws com.android.business.exception.BusinessException 
    */
    public boolean hasRightByChannelUuID(String channelUuId,int right)
    		throws BusinessException{
    	boolean hasRight=false;
    	// There is no guard or catch here: the uuid goes straight to getChannel and its exceptions
    	// propagate; only a null result is mapped to false.
    	ChannelInfo channelInfo=chnnlInterface.getChannel(channelUuId);
    	if(channelInfo!=null && (channelInfo.getRights() & right)!=0){
    		hasRight=true;
    	}
    	return hasRight;
    }
    
}
