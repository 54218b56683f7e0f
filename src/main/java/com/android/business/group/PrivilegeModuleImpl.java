/*
 * Implements the privilege interface as a thin singleton layer over PrivilegeManager. Almost every
 * method forwards its arguments unchanged to PrivilegeManager.getInstance() and returns its
 * answer, so the behaviour, the exception handling and the relation-gated rules all live there.
 * Two methods answer on their own: hasGroupPrivilege returns false without delegating, and
 * hasVideoRightByDevUuID fixes the rights mask before forwarding.
 */
package com.android.business.group;

import com.android.business.entity.ShareInfo;
import com.android.business.entity.UserRoleInfo;
import com.android.business.exception.BusinessException;

import java.util.List;

/**
 * 功能描述: 权限业务单元接口实现类<br> 
 */

public class PrivilegeModuleImpl implements PrivilegeModuleInterface {
    
    /**
     * Lazily created through the nested holder class, which the JVM initialises once on first
     * access.
     */
    public static PrivilegeModuleInterface getInstance() {
        return Instance.instance;
    }

    private static class Instance {
        static PrivilegeModuleImpl instance = new PrivilegeModuleImpl();
    }

    private PrivilegeModuleImpl() {

    }

    /*
     * (non-Javadoc)
     * @see com.android.business.group.PrivilegeModuleInterface#getRoleInfo()
     */
    @Override
    public List<UserRoleInfo> getRoleInfo() throws BusinessException {
        // Going through PrivilegeManager also refreshes the manager's cached role list as a side
        // effect.
        List<UserRoleInfo> roleInfos = PrivilegeManager.getInstance().getRoleInfo();
        return roleInfos;
    }
    
    @Override
    public boolean hasGroupPrivilege(String groupUuid, int privilege){        
        // Answers false directly; the manager's version is not called.
        return false;
    }

    @Override
    public boolean hasPrivilegeByChnlUuid(String chnlUuid, int privilege)
            throws BusinessException {
       return PrivilegeManager.getInstance().
               hasPrivilegeByChnlUuid(chnlUuid, privilege);
    }
    
    @Override
    public boolean hasPrivilegePlayRealStreamByChnlUuid(String chnlUuid)
            throws BusinessException {
        return PrivilegeManager.getInstance()
                .hasPrivilegePlayRealStreamByChnlUuid(chnlUuid);
    }

    /*
     * (non-Javadoc)
     * @see com.android.business.group.PrivilegeModuleInterface#hasPrivilegeByDevUuid(java.lang.String, int)
     */
    @Override
    public boolean hasPrivilegeByDevUuid(String devUuid, int privilege) throws BusinessException {
        // Forwards to the overload that takes a device id, not hasPrivilegeByDeviceUuid, which
        // maps a channel to its device.
        return PrivilegeManager.getInstance().hasPrivilegeByDevUuid(devUuid, privilege);
    }
    
    @Override
    public boolean hasRelationByDevice(String devUuid, int relation) {
        return PrivilegeManager.getInstance().hasRelationByDevice(devUuid, relation);
    }

    @Override
    public boolean hasRelationByChannel(String chnlUuid, int relation) {
        return PrivilegeManager.getInstance().hasRelationByChannel(chnlUuid, relation);
    }
    
	@Override
	public List<ShareInfo> getAuthorityUserList(String chnlUuid)
			throws BusinessException {
		return PrivilegeManager.getInstance().getAuthorityUserList(chnlUuid);
	}

    @Override
    public boolean hasPrivilegeByDevUuidNoAuthorize(String devUuid, int privilege)
            throws BusinessException {
        return PrivilegeManager.getInstance().
                hasPrivilegeByDevUuidNoAuthorize(devUuid, privilege);
    }

    @Override
    public boolean hasPrivilegeByChnlUuidNoAuthorize(String chnlUuid, int privilege)
            throws BusinessException {
        return PrivilegeManager.getInstance().
                hasPrivilegeByChnlUuidNoAuthorize(chnlUuid, privilege);
    }
    
    @Override
    public boolean hasDelDevPrivilege(String devUuid) throws BusinessException {
        return PrivilegeManager.getInstance().hasDelDevPrivilege(devUuid);
    }

	@Override
	public boolean hasVideoRightByDevUuID(String devUuid) throws BusinessException {
		// Mask 3 sets bits 1 and 2; the manager returns true if any channel of the device holds
		// either bit, and does not require both.
		int right = 3;
		return PrivilegeManager.getInstance().hasRightByDevUuID(devUuid, right);
	}
	
	@Override
	public boolean hasRightByDevUuID(String devUuid,int right) throws BusinessException{
		return PrivilegeManager.getInstance().hasRightByDevUuID(devUuid, right);
	}
	
    @Override
    public boolean hasRightByChannelUuID(String channelUuId, int right)
            throws BusinessException {
        // Exceptions from the channel lookup pass through, because the manager does not catch them
        // in this check.
        return PrivilegeManager.getInstance().hasRightByChannelUuID(channelUuId, right);
    }
    
}
