package com.android.business.group;

import com.android.business.entity.ShareInfo;
import com.android.business.entity.UserRoleInfo;
import com.android.business.exception.BusinessException;

import java.util.List;

/**
 * 功能描述: 权限业务单元接口类<br>
 */

public interface PrivilegeModuleInterface {

    /**
     * 
     * 功能描述: 获取所有角色信息
     */
    public List<UserRoleInfo> getRoleInfo() throws BusinessException;

    /**
     * 功能描述: 某个分组是否拥有查看或者播放等权限<br>
     * @return boolean 返回是否拥有权限 <br>
     */
    public boolean hasGroupPrivilege(String groupUuid, int privilege);

    /**
     * 
     * @param chnlUuid
     * @param relation
     * @return boolean
     * @throws com.android.business.exception.BusinessException
     */
    public boolean hasPrivilegeByChnlUuid(String chnlUuid, int relation)
            throws BusinessException;

    /**
     * 
     * @param chnlUuid
     * @return boolean
     * @throws com.android.business.exception.BusinessException
     */
    public boolean hasPrivilegePlayRealStreamByChnlUuid(String chnlUuid)
            throws BusinessException;

    /**
     * 功能描述: 判断用户是否有某个设备的权限 <br>
     * @param devUuid 设备uuid
     * @param relation 对应权限
     * @return boolean 返回是否拥有权限 <br>
     */
    public boolean hasPrivilegeByDevUuid(String devUuid, int relation)
            throws BusinessException;

    /**
     * 某个设备是否拥有指定的关系<br>
     * @return boolean 返回是否拥有该关系 <br>
     */
    public boolean hasRelationByDevice(String devUuid, int relation);
    
    /**
     * 某个通道是否拥有指定的关系<br> 
     * @return boolean 返回是否拥有该关系 <br>
     */
    public boolean hasRelationByChannel(String chnlUuid, int relation);

    /**
     * 根据通道id查找授权用户
     */
    public List<ShareInfo> getAuthorityUserList(String chnlUuid) throws BusinessException;
    
    
    /**
     * 
     * @param devUuid
     * @param privilege
     * @return
     * @throws BusinessException
     */
    public boolean hasPrivilegeByDevUuidNoAuthorize(String devUuid, int privilege)
            throws BusinessException;

    /**
     * 
     * @param chnlUuid
     * @param privilege
     * @return
     * @throws BusinessException
     */
    public boolean hasPrivilegeByChnlUuidNoAuthorize(String chnlUuid, int privilege)
            throws BusinessException;

    /**
     * 判断设备的所有摄像头通道是否都拥有删除设备的权限
     * 
     * @param devUuid
     * @return
     * @throws BusinessException
     */
    public boolean hasDelDevPrivilege(String devUuid) throws BusinessException;
    
    /**
     * 
     * @param devUuid
     * @return
     * @throws BusinessException
     */
    public boolean hasVideoRightByDevUuID(String devUuid) throws BusinessException;
    
    /**
     * 
    
     * 功能描述: 根据设备id查询控制权限<br>
     * @param devUuid
     * @param right
     * @return
     * @throws BusinessException
     */
    public boolean hasRightByDevUuID(String devUuid,int right) throws BusinessException;
    
    /**
     * 
     * 描述：根据通道id查当前用户是否拥有对应权限
     * 
    
     * @param channelUuId
     * @param right
     * @return
     * @throws com.android.business.exception.BusinessException
     */
    public boolean hasRightByChannelUuID(String channelUuId, int right)
            throws BusinessException;
    
    
}
