/*
 * Gives callers one entry point for privilege checks. It is a singleton that holds the
 * PrivilegeModuleImpl instance and forwards synchronous calls to it. Two async methods wrap a
 * lookup in a BaseRunnable and post the resulting list to the caller's BaseHandler. Several
 * convenience methods fix a single-bit rights mask and forward it to hasRightByChannelUuID, so
 * they inherit its behaviour: lookup exceptions propagate, and a null channel answers false.
 */
package com.android.business.group;

import com.android.business.common.BaseHandler;
import com.android.business.common.BaseRunnable;
import com.android.business.entity.ShareInfo;
import com.android.business.entity.UserRoleInfo;
import com.android.business.exception.BusinessException;

import java.util.List;

/**
 * 功能描述:权限业务单元代理类
 */

public class PrivilegeModuleProxy {
    
// 要代理的接口
    private PrivilegeModuleInterface privilegeModule = null; 
 // 私有构造，持有业务接口实现
    private PrivilegeModuleProxy(){
        // The implementation is obtained once at construction, so every call on this proxy reaches
        // the same module instance.
        privilegeModule = PrivilegeModuleImpl.getInstance();
    }
    
  //根据内部类获取单例对象
    public static PrivilegeModuleProxy getInstance(){
        return Instance.instance;
    }
    
  //内部类真正完成类的实例创建和持有
    private static class Instance{
        static  PrivilegeModuleProxy instance = new PrivilegeModuleProxy();
    }

    /**
     * Exposes the held module for callers that need interface methods this proxy does not wrap.
     */
    public PrivilegeModuleInterface getBusiness(){
        return privilegeModule;
    }
    
    
    public void asynGetRoleInfo( BaseHandler mBaseHandler){
        // The work is placed in doBusiness of a BaseRunnable built with the caller's handler; the
        // role list goes to that handler as message code 1 carrying the list, and a thrown
        // BusinessException is not caught here.
        new BaseRunnable(mBaseHandler){
            @Override
            public void doBusiness() throws BusinessException {
                List<UserRoleInfo> list = privilegeModule.getRoleInfo();
                mBaseHandler.obtainMessage(1, list).sendToTarget();
            }
        };
    }
    
    public void asynGetAuthorityUserList( final String chnlUuid,BaseHandler mBaseHandler){
        new BaseRunnable(mBaseHandler){
            @Override
            public void doBusiness() throws BusinessException {
                // Uses the same message code 1 as asynGetRoleInfo, so a handler receiving both
                // results must tell them apart by something other than the code.
                List<ShareInfo> list = privilegeModule.getAuthorityUserList(chnlUuid);
                mBaseHandler.obtainMessage(1, list).sendToTarget();
            }
        };
    }

    public boolean hasPrivilegeByDevUuid(String devUuid, int relation) throws BusinessException{
        return privilegeModule.hasPrivilegeByDevUuid(devUuid,relation);
    }
    
    public boolean hasPrivilegeByChnlUuid(String chnlUuid, int relation) throws BusinessException{
        return privilegeModule.hasPrivilegeByChnlUuid(chnlUuid, relation);
    }
    
    public boolean hasPrivilegePlayRealStreamByChnlUuid(String chnlUuid)
            throws BusinessException {
        return privilegeModule.hasPrivilegePlayRealStreamByChnlUuid(chnlUuid);
    }
    
    public boolean hasRelationByDevice(String devUuid, int relation) throws BusinessException{
        return privilegeModule.hasRelationByDevice(devUuid,relation);
    }
    
    public boolean hasRelationByChannel(String chnlUuid, int relation) throws BusinessException{
        return privilegeModule.hasRelationByChannel(chnlUuid, relation);
    }

    public boolean hasPrivilegeByDevUuidNoAuthorize(String devUuid, int privilege) throws BusinessException{
    	return privilegeModule.hasPrivilegeByDevUuidNoAuthorize(devUuid,privilege);
    }
    
    public boolean hasPrivilegeByChnlUuidNoAuthorize(String devUuid,int privilege) throws BusinessException{
        // The parameter named devUuid is passed on as the channel uuid, and the rights are tested
        // without the relation gate.
        return privilegeModule.hasPrivilegeByChnlUuidNoAuthorize(devUuid,privilege);
    }
    
    /**
     * 判断设备的所有摄像头通道是否都拥有删除设备的权限
     * 
     * @param devUuid
     * @return
     * @throws BusinessException
     */
    public boolean hasDelDevPrivilege(String devUuid) throws BusinessException {
        return privilegeModule.hasDelDevPrivilege(devUuid);
    }
    
    /**  
     * 
     * 描述：根据设备id查询控制权限
    
     * @param rights
     * @return 
     */ 
    public boolean hasRightsByDevUuId(String devUuId,int rights) throws BusinessException{
    	// Maps to hasRightByDevUuID, which succeeds if any channel of the device shares a bit with
    	// the mask.
    	return privilegeModule.hasRightByDevUuID(devUuId, rights);
    }
    
    /**
     * 
     * 描述：根据通道id查询权限
    
     * @param channelUuId
     * @param rights
     * @return boolean
     * @throws com.android.business.exception.BusinessException
     */
    public boolean hasRightByChannelUuId(String channelUuId,int rights)
    		throws BusinessException{
        return privilegeModule.hasRightByChannelUuID(channelUuId, rights);
    }

    /**
     * 
     * 描述：调用此方法来判断是否拥有监控权限
    
     * @param channelUuid
     * @return 
     * @throws com.android.business.exception.BusinessException
     */
    public boolean hasMonitorRight(String channelUuid) throws BusinessException {
        // Mask 1 is a single bit, so the channel's rights must have bit 1 set.
        return privilegeModule.hasRightByChannelUuID(channelUuid,
                1);
    }

    /**
     * 
     * 描述：调用此方法来判断是否拥有回放权限
    
     * @param channelUuid
     * @return 
     * @throws com.android.business.exception.BusinessException
     */
    public boolean hasRecordPlayRight(String channelUuid) throws BusinessException {
        // Mask 2 is likewise a single bit tested on its own.
        return privilegeModule.hasRightByChannelUuID(channelUuid,
                2);
    }

    /**
     * 
     * 描述：调用此方法来判断是否拥有云台控制权限
    
     * @param channelUuid
     * @return 
     * @throws com.android.business.exception.BusinessException
     */
    public boolean hasPTZControlRight(String channelUuid) throws BusinessException {
        // Mask 8 is bit 3 on its own.
        return privilegeModule.hasRightByChannelUuID(
                channelUuid, 8);
    }

    /**
     * 判断当前通道是否有云对讲的权限
     * 
     * @param channelUuid
     * @return
     * @throws BusinessException
     */
    public boolean hasTalkRight(String channelUuid) throws BusinessException {
        // 16384 is 2^14, a single bit, so only that bit of the channel's rights is tested.
        return privilegeModule.hasRightByChannelUuID(
                channelUuid, 16384);
    }

    /**
     * 判断是否有预置点控制权限
     * 
     * @param channelUuid
     * @return
     * @throws BusinessException
     */
    public boolean hasPrePointControlRight(String channelUuid)
            throws BusinessException {
        // 65536 is 2^16; as with the other fixed masks, exceptions from the channel lookup
        // propagate to the caller.
        return privilegeModule.hasRightByChannelUuID(channelUuid,
                65536);
    }
    
}
