/*
 * Models one device: it wraps a DeviceInfo in mData and keeps two in-memory collections, the
 * channels and the sub-devices attached to it. List reads return copies built under a lock shared
 * by every Device, and adders stamp the parent's uuid onto each child before storing it. clear and
 * delSubDevice also remove the children's ids from ChannelFactory and DeviceFactory, keeping those
 * factories in step with these lists. Configuration methods such as naming, upgrade, Wi-Fi, volume
 * and alarm mode call DataAdapterImpl directly, most keyed by the device's snCode.
 */
package com.android.business.device;

import com.android.business.adapter.DataAdapterImpl;
import com.android.business.entity.ChannelInfo;
import com.android.business.entity.DeviceGatewayInfo;
import com.android.business.entity.DeviceInfo;
import com.android.business.entity.DeviceType;
import com.android.business.entity.SoundInfo;
import com.android.business.entity.UpgradeInfo;
import com.android.business.entity.VersionInfo;
import com.android.business.entity.WifiInfo;
import com.android.business.exception.BusinessException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Device  {
	public DeviceInfo mData;
	/**
	 * Static, so one monitor guards the channel and sub-device lists of all Device objects; a
	 * zero-length array serves only as that monitor.
	 */
	private static byte[] threadLock = new byte[0];
    private ChannelList chnlList = new ChannelList();
    private DeviceList deviceList = new DeviceList();

    public String getId(){
        return mData.getUuid();
    }


	public String getOwnerUserName() throws BusinessException {
        return mData.getOwnerUser();
    }

    /**
     * Copies under the lock so the caller can iterate without holding it; adding to or removing
     * from the returned list leaves this device unchanged.
     */
    public ChannelList getChnlList(){
    	ChannelList list = new ChannelList();
    	synchronized(threadLock){
	        for(Channel channel : chnlList)
	        {
	        	list.add(channel);
	        }
	        return list;
    	}
    }

    /**
     * A null or empty category list disables filtering and returns every channel; otherwise a
     * channel is kept only if its mData category is in the list, e.g. two channels of categories A
     * and B with filter [A] yield just the first.
     */
    public ChannelList getChnlList(List<ChannelInfo.ChannelCategory> categorys){
    	ChannelList list = new ChannelList();
    	synchronized(threadLock){
	        for(Channel channel : chnlList)
	        {
	        	if(null != categorys && categorys.size() != 0)
	        	{
		        	if(categorys.contains(channel.mData.getCategory()))
		        	{
		        		list.add(channel);
		        	}
	        	}else{
	        		list.add(channel);
	        	}
	        }
	        return list;
    	}
    }

    /**
     * Filters by runtime class, so only ChannelCamera instances (and subclasses) are copied.
     */
    public ChannelList getCameraChnlList(){
    	ChannelList list = new ChannelList();
    	synchronized(threadLock){
	        for(Channel channel : chnlList)
	        {
	        	if(channel instanceof ChannelCamera)
	        	{
	        		list.add(channel);
	        	}
	        }
	        return list;
    	}
    }

    public ChannelList getDoorChnlList(){
        ChannelList list = new ChannelList();
        synchronized(threadLock){
            for(Channel channel : chnlList)
            {
                if(channel instanceof ChannelDoor)
                {
                    list.add(channel);
                }
            }
            return list;
        }
    }

    /**
     * Returns on the first camera found; leaving the synchronized block by return releases the
     * lock.
     */
    public boolean hasCameraChannel(){
    	synchronized(threadLock){
    	for(Channel channel : chnlList)
    	{
    		if(channel instanceof ChannelCamera)
    		{
    			return true;
    		}
    	}
    	}
    	
    	return false;
    }

    /**
     * A channel counts only if it is a camera and also reports video rights; a non-camera with
     * rights is ignored.
     */
    public boolean hasVideoRightsChannel(){
        synchronized(threadLock){
        for(Channel channel : chnlList)
        {
            if((channel instanceof ChannelCamera) && channel.hasVideoRights())
            {
                return true;
            }
        }
        }

        return false;
    }

    public boolean hasRealRightsChannel(){
        synchronized(threadLock){
        for(Channel channel : chnlList)
        {
            // right 1: real-time play
            if((channel instanceof ChannelCamera) && channel.hasRight(1L))
            {
                return true;
            }
        }
        }

        return false;
    }

    public boolean hasPlayBackRightsChannel(){
        synchronized(threadLock){
        for(Channel channel : chnlList)
        {
            // right 2: playback
            if((channel instanceof ChannelCamera) && channel.hasRight(2L))
            {
                return true;
            }
        }
        }

        return false;
    }

    public DeviceList getDeviceList(){
    	DeviceList list = new DeviceList();
    	synchronized(threadLock){
	        for(Device device : deviceList)
	        {
	        	list.add(device);
	        }
	        return list;
    	}
    }

    /**
     * Drops every channel and sub-device id from the global factories before emptying the local
     * lists, so the factories no longer hand out these children.
     */
    public void clear(){
    	synchronized(threadLock){
	    	for(Channel chnl : chnlList)
	    	{
				ChannelFactory.getInstance().remove(chnl.getId());
	    	}
	
	    	for(Device dev :deviceList)
	    	{
	    		DeviceFactory.getInstance().remove(dev.getId());
	    	}
	    	
	    	chnlList.clear();
	    	deviceList.destoryDevice();
    	}
    }

    /**
     * The channel's deviceUuid is overwritten with this device's uuid, tying the child to its
     * parent before it becomes visible in the list.
     */
    public void addChannel(Channel chnl) {
    	synchronized(threadLock){
	        chnl.mData.setDeviceUuid(mData.getUuid());
	        chnlList.add(chnl);
    	}
    }
    
    public void delChannel(Channel chnl){
    	synchronized(threadLock){
			if(chnlList.contains(chnl)){
				chnlList.remove(chnl);
			}
    	}
    }

    /**
     * Sets the child's superID to this device's uuid so the child records its parent.
     */
    public void addSubDevice(Device device) {
    	synchronized(threadLock){
    		device.mData.setSuperID(mData.getUuid());
	        deviceList.add(device);
    	}
    }
    
    public void delSubDevice(Device device){
    	synchronized(threadLock){
			if(deviceList.contains(device)){
				// device.clear() takes the same static threadLock already held here; Java monitors
				// are reentrant, so this nested lock does not block.
				device.clear();
				DeviceFactory.getInstance().remove(device.getId());
	            deviceList.remove(device);
			}
    	}
    }
    
    /**
     * Passes snCode, an empty string and a null to the adapter; the local name is updated whenever
     * the call returns, even when bRet is false, but not if it throws.
     */
    public boolean setName(String name) throws BusinessException{
		boolean bRet = DataAdapterImpl.getInstance().setName(mData.getSnCode(), "", name,null);
		mData.setName(name);
		return bRet;
    }
    
	/**
	 * This and the following Wi-Fi and upgrade calls address the device by mData's snCode and
	 * return the adapter's result unchanged.
	 */
	public VersionInfo getVersionInfo() throws BusinessException {
		return DataAdapterImpl.getInstance().getDeviceUpgradeVersion(mData.getSnCode());
    }
	
	public void upgrade(String Package) throws BusinessException {
		DataAdapterImpl.getInstance().upgrade(Package, mData.getSnCode());
    }
	
	public WifiInfo getConnectedWifi() throws BusinessException {
		return DataAdapterImpl.getInstance().getConnectedWifi(mData.getSnCode());
    }
	
	public ArrayList<WifiInfo> getConfigWifiList() throws BusinessException{
		return DataAdapterImpl.getInstance().getWifiList(mData.getSnCode());
	}
	
	public void setWifiEnable(boolean enable) throws BusinessException {
		DataAdapterImpl.getInstance().setWifiEnable(mData.getSnCode(), enable);
	}
    
	public DeviceInfo.ConnectWifiResult configWifi(WifiInfo wifiInfo) throws BusinessException {
		return DataAdapterImpl.getInstance().configWifi(mData.getSnCode(), wifiInfo);
	}

	public String connectResultWifi(List<WifiInfo> list) throws BusinessException{
		return DataAdapterImpl.getInstance().ConnectResultWifi(mData.getSnCode(),"",list);
	}

	public boolean canUpgrade(){
		return mData.isCanUpgrade();
	} 
	
	public UpgradeInfo getUpgradeProgess() throws BusinessException{
		return DataAdapterImpl.getInstance().getUpgradeProgress(mData.getSnCode());
	}

	/**
	 * DVR, NVR and HDVR types count as multi-channel regardless of their channels; other types
	 * need more than one camera, e.g. two cameras give true while one camera plus three doors
	 * gives false.
	 */
	public boolean isMultiChannel(){
		if(mData.getType() == DeviceType.DEV_TYPE_DVR
				|| mData.getType() == DeviceType.DEV_TYPE_NVR
				|| mData.getType() == DeviceType.HDVR){
			return true;
		}else{
			ChannelList list = getChnlList();
			int i = 0;
			synchronized(threadLock){
		        for(Channel channel : list)
		        {
		        	if(channel instanceof ChannelCamera)
		        	{
		        		i ++;
		        	}
		        }
		        if(i > 1){
		        	return true;
		        }else{
		        	return false;
		        }
			}
		} 
	}
	
	public boolean isAddChannelAble(){
		// ability bit 0x80: channels can be added
		return (mData.getAbility() & 0x80) != 0;
	}
	/**
	 * The adapter call runs first; only when mData is a DeviceGatewayInfo is the portal URL also
	 * stored locally, and an exception leaves it unchanged.
	 */
	public int updateWFRnouse(String portalDetail) throws BusinessException {
		int ret = DataAdapterImpl.getInstance().updateWFRnouse(portalDetail,this.mData.getSnCode());
		if(mData instanceof DeviceGatewayInfo){
			((DeviceGatewayInfo)mData).setPortalUrl(portalDetail);
		}
		return ret;
	}
	/**
	 * These volume and alarm-mode calls use the devId argument instead of this device's snCode or
	 * uuid.
	 */
	public List<SoundInfo> getDeviceVolume(String devId,String optional) throws BusinessException{
		return DataAdapterImpl.getInstance().getDeviceVolume(devId,optional);
	}

	public boolean setDeviceVolume(String devId,String optional,Map body) throws BusinessException{
		return DataAdapterImpl.getInstance().setDeviceVolume(devId,optional,body);
	}

	public String getAlarmModeConfig(String devId,String channelId,String channelSort) throws BusinessException{
		return DataAdapterImpl.getInstance().getAlarmModeConfig(devId,channelId,channelSort);
	}

	public boolean setAlarmModeConfig(String devId,String channelId,String channelSort,String mode) throws BusinessException{
		return DataAdapterImpl.getInstance().setAlarmModeConfig(devId,channelId,channelSort,mode);
	}

}
