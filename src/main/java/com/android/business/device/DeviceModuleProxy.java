/*
 * Wraps the device module singleton so callers can run a device operation either directly or
 * through a BaseRunnable that reports back to a BaseHandler. The synchronous methods forward
 * straight to the DeviceModuleInterface taken from DeviceModuleImpl.getInstance() and return its
 * result or let its BusinessException propagate. Most asyn methods build an anonymous BaseRunnable
 * around the given handler whose doBusiness calls one module method and posts the outcome as a
 * message, usually with what 1 and the result as obj. Two methods poll every 2000 ms until they
 * get a result or handler.canRun() turns false. init adds the module's watcher and uniInit removes
 * it.
 */
package com.android.business.device;

import com.android.business.common.BaseHandler;
import com.android.business.common.BaseRunnable;
import com.android.business.entity.BindDeviceInfo;
import com.android.business.entity.ChannelInfo;
import com.android.business.entity.DataInfo;
import com.android.business.entity.DeviceGatewayInfo;
import com.android.business.entity.DeviceHistoryInfo;
import com.android.business.entity.DeviceInfo;
import com.android.business.entity.DeviceType;
import com.android.business.entity.SoundInfo;
import com.android.business.entity.UpgradeInfo;
import com.android.business.entity.VersionInfo;
import com.android.business.entity.WifiInfo;
import com.android.business.exception.BusinessException;
import com.example.dhcommonlib.log.LogHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DeviceModuleProxy {
    /**
     * Set once in the private constructor and shared by every call; getBusiness hands out this
     * same reference rather than a copy.
     */
    private DeviceModuleInterface deviceModule = null;

    private DeviceModuleProxy() {
        deviceModule = DeviceModuleImpl.getInstance();
    }

    /**
     * Returns the single proxy held by Instance; the JVM initialises that holder class, and so
     * builds the proxy and fetches the module, only on the first call.
     */
    public static DeviceModuleProxy getInstance() {
        return DeviceModuleProxy.Instance.instance;
    }

    private static class Instance {
        static DeviceModuleProxy instance = new DeviceModuleProxy();
    }

    public DeviceModuleInterface getBusiness() {
        return deviceModule;
    }

    /**
     * Registers the module's watcher; uniInit is the matching call that removes it.
     */
    public void init() throws BusinessException {
        deviceModule.addWatcher();
    }

    public void uniInit() throws BusinessException {
        deviceModule.removeWatcher();
    }

    /**
     * Posts the boolean from Init as obj of message 1, so the handler gets what 1 for both true
     * and false and must read obj to tell them apart.
     */
    public void asynInit(final BaseHandler handler) {
        new BaseRunnable(handler) {

            @Override
            public void doBusiness() throws BusinessException {
                boolean b = deviceModule.Init();
                handler.obtainMessage(1, b).sendToTarget();
            }

        };
    }

    /**
     * Same reporting as asynInit: message 1 always, with Uninit's boolean as obj.
     */
    public void asynUninit(final BaseHandler handler) {
        new BaseRunnable(handler) {

            @Override
            public void doBusiness() throws BusinessException {
                boolean b = deviceModule.Uninit();
                handler.obtainMessage(1, b).sendToTarget();
            }

        };
    }

    /**
     * Single check with no polling; see asynWaitOnline for the repeated version.
     */
    public void asynIsOnline(final String deviceSnCode, final BaseHandler handler) {
        new BaseRunnable(handler) {

            @Override
            public void doBusiness() throws BusinessException {
                boolean b = deviceModule.isOnline(deviceSnCode);
                handler.obtainMessage(1, b).sendToTarget();
            }

        };
    }

    /**
     * The device is looked up by uuid and posted as obj of message 1, even when the module returns
     * null.
     */
    public void asynGetDeviceInfo(final String devUuid, final BaseHandler handler) {
        new BaseRunnable(handler) {

            @Override
            public void doBusiness() throws BusinessException {
                DeviceInfo devInfo = deviceModule.asynGetDeviceInfo(devUuid);
                handler.obtainMessage(1, devInfo).sendToTarget();
            }

        };
    }
    
    /** 轮询判断设备是否上线 */
    public void asynWaitOnline(final String deviceSnCode, final BaseHandler handler) {
        new BaseRunnable(handler) {

            @Override
            public void doBusiness() throws BusinessException {
                // Only an online result or canRun returning false ends the loop; each check is
                // immediate and a miss sleeps 2000 ms, so a device offline for 10 s is checked
                // about five times (at 0, 2, 4, 6 and 8 s).
                while(handler.canRun()) {
                    if(deviceModule.isOnline(deviceSnCode)) {
                        // An empty message 1 carries no obj; reaching it means the device was seen
                        // online.
                        handler.sendEmptyMessage(1);
                        break;
                    } else {
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

        };
    }

    /**
     * isMine is passed through to the module's two-argument checkBind; the overload below uses the
     * one-argument form.
     */
    public void asynCheckBind(final String deviceSnCode, final boolean isMine, final BaseHandler handler) {
        new BaseRunnable(handler) {

            @Override
            public void doBusiness() throws BusinessException {
                boolean b = deviceModule.checkBind(deviceSnCode, isMine);
                handler.obtainMessage(1, b).sendToTarget();
            }

        };
    }

    public void asynCheckBind(final String deviceSnCode, final BaseHandler handler) {
        new BaseRunnable(handler) {

            @Override
            public void doBusiness() throws BusinessException {
                boolean b = deviceModule.checkBind(deviceSnCode);
                handler.obtainMessage(1, b).sendToTarget();
            }

        };
    }

    /**
     * Calls addDevice with a null group id; message 1 carries the BindDeviceInfo, while message 2
     * with no obj means the module returned null.
     */
    public void asynAddDevice(final String deviceSnCode, final BaseHandler handler) {
        new BaseRunnable(handler) {

            @Override
            public void doBusiness() throws BusinessException {
                BindDeviceInfo obj = deviceModule.addDevice(deviceSnCode,null);
                if (obj != null) {
                    handler.obtainMessage(1, obj)
                            .sendToTarget();
                } else {
                    handler.obtainMessage(2)
                            .sendToTarget();
                }
            }

        };
    }

    /**
     * Same reporting as the overload above, but the caller's groupId is passed instead of null.
     */
    public void asynAddDevice(final String deviceSnCode,final String groupId, final BaseHandler handler) {
        new BaseRunnable(handler) {

            @Override
            public void doBusiness() throws BusinessException {
                BindDeviceInfo obj = deviceModule.addDevice(deviceSnCode,groupId);
                if (obj != null) {
                    handler.obtainMessage(1, obj)
                            .sendToTarget();
                } else {
                    handler.obtainMessage(2)
                            .sendToTarget();
                }
            }

        };
    }

    public void asynDelDevice(final boolean deleteCloudRecords,final String  uuid, final BaseHandler handler) {
        new BaseRunnable(handler) {

            @Override
            public void doBusiness() throws BusinessException {
                // Only a true result is reported; when delDevice returns false nothing is posted,
                // so the handler gets no message for that case.
                if (deviceModule.delDevice(deleteCloudRecords,uuid)) {
                    handler.sendEmptyMessage(1);
                }
            }

        };
    }

    public void asynGetDeviceGatewayInfo(final String uuid,
            final BaseHandler handler) {
        new BaseRunnable(handler) {

            @Override
            public void doBusiness() throws BusinessException {
                // The gateway info is posted as obj of message 1 without a null check.
                DeviceGatewayInfo info=deviceModule.getGatewayInfo(uuid);
          
                    handler.obtainMessage(1, info)
                            .sendToTarget();
            }

        };
    }

    /**
     * Runs on the caller's thread and returns the module's page for the group; pageNo, pageSize
     * and type go through unchanged.
     */
    public List<DeviceInfo> loadGroupDeviceList(String groupId, int pageNo, int pageSize,String type)
            throws BusinessException {
         return deviceModule.loadGroupDeviceList(groupId, pageNo, pageSize,type);
       
    }
    public void asynGetDeviceHistoryInfo(
    		final List<String> queryType,final String endDate,final String beginDate,
    		final String uuid, final BaseHandler handler) {
        new BaseRunnable(handler) {

            @Override
            public void doBusiness() throws BusinessException {
                 // endDate is passed before beginDate, matching the parameter order of this
                 // method.
                 DeviceHistoryInfo  deviceHistoryInfo=deviceModule.getDeviceHistoryInfo(queryType,endDate,beginDate, uuid);
                    handler.obtainMessage(1,deviceHistoryInfo)
                            .sendToTarget();
                 
            }
        };
    }
    /**
     * Message 1 carries no obj; it only signals that updateWFRnouse returned without throwing.
     */
    public void asynUpdateWFRnouse(final String portalDetail,
            final String  deviceId, final BaseHandler handler) {
        new BaseRunnable(handler) {

            @Override
            public void doBusiness() throws BusinessException {
            	deviceModule.updateWFRnouse(portalDetail,deviceId);
                    handler.obtainMessage(1)
                            .sendToTarget();
                 
            }
        };
    }
    
    public void asynUploadWfrPortalURL(final String pictureType,
    		final  List<String> pictureData,final String deviceId, final BaseHandler handler) {
    	new BaseRunnable(handler) {

    		@Override
    		public void doBusiness() throws BusinessException {
    			// The string returned by the upload is posted as obj of message 1.
    			String url = deviceModule.uploadWfrPortalURL(pictureType, pictureData, deviceId);
    			handler.obtainMessage(1,url)
                .sendToTarget();
    		}

    	};
    }
    public DeviceInfo getDevice(String uuid) throws BusinessException {
        return deviceModule.getDevice(uuid);
    }

    public String getOwnerUserName(String devUuid) throws BusinessException {
        return deviceModule.getOwnerUserName(devUuid);
    }

    public DeviceInfo getDeviceBySnCode(String snCode)
            throws BusinessException {
        return deviceModule.getDeviceBySnCode(snCode);
    }

    /**
     * Resolves the device by serial code, then returns its uuid from the DeviceInfo.
     */
    public String getDeviceUuidBySnCode(String snCode) throws BusinessException {
        return deviceModule.getDeviceBySnCode(snCode).getUuid();
    }

    public void asynRefreshDevcieList(final BaseHandler handle) {
        LogHelper.d(getClass().getSimpleName(), "refreshDevcieList");
        new BaseRunnable(handle) {

            @Override
            public void doBusiness() throws BusinessException {
                // As with delete, only true sends the empty message 1; false posts nothing.
                if (deviceModule.refreshDeviceList()) {
                    handle.sendEmptyMessage(1);
                }
            }

        };
    }
    
    /**
     * Paged form of the refresh above; pageNum and pageSize go to the module's two-argument
     * refreshDeviceList.
     */
    public void asynRefreshDevcieListByPage(final int pageNum,final int pageSize,final BaseHandler handle) {
        LogHelper.d(getClass().getSimpleName(), "refreshDevcieList");
        new BaseRunnable(handle) {

            @Override
            public void doBusiness() throws BusinessException {
                if (deviceModule.refreshDeviceList(pageNum,pageSize)) {
                    handle.sendEmptyMessage(1);
                }
            }

        };
    }

    /**
     * 刷新设备
     * 
     * @param deviceId
     * @param handler
     */
    public void asynRefreshDevice(final String  deviceId, final BaseHandler handler) {
        new BaseRunnable(handler) {

            @Override
            public void doBusiness() throws BusinessException {
                boolean ok = deviceModule.refreshDevice(deviceId);
                // Unlike the list refresh, failure is reported too: true gives message 1 and false
                // gives message 2.
                handler.sendEmptyMessage(ok ? 1: 2);
            }

        };
    }


    /**
     * Logs the call, then returns the module's full device list.
     */
    public ArrayList<DeviceInfo> getAllDeviceList() throws BusinessException {
        LogHelper.d(getClass().getSimpleName(), "getAllDeviceList");
        return deviceModule.getAllDeviceList();
    }

   
    public ArrayList<DeviceInfo> getOwnerDeviceList()
            throws BusinessException {
        return deviceModule.getOwnerDeviceList();
    }

    public boolean isExitDeviceAtUpdate() throws BusinessException {
        return deviceModule.isExitDeviceAtUpdate();
    }

    public int getAllDeviceCount() throws BusinessException {
        return deviceModule.getAllDeviceCount();
    }

    public int getDeviceCountByType(DeviceType type) throws BusinessException {
        return deviceModule.getDeviceCountByType(type);
    }
    
    public void asynGetVersionInfo(final String  uuid,final BaseHandler handler) {
        new BaseRunnable(handler) {

            @Override
            public void doBusiness() throws BusinessException {
               VersionInfo info= deviceModule.getVersionInfo(uuid);
               // The requested uuid is stamped onto the returned VersionInfo before posting, so
               // the handler receives it together with the version data.
               info.setUuid(uuid);
               handler.obtainMessage(1, info).sendToTarget();
            }

        };
    }
    
    public void asynUpgradeDevice(final String packageUrl,final String uuid,final BaseHandler handler) {
        new BaseRunnable(handler) {

            @Override
            public void doBusiness() throws BusinessException {
            	// Message 1 is sent only after upgradeDevice returns; a BusinessException leaves
            	// doBusiness before the message.
            	deviceModule.upgradeDevice(packageUrl, uuid);
                handler.sendEmptyMessage(1);
            }
        };
    }

    public void asynGetUpgradeProgess(final String  uuid, final BaseHandler handler) {
        new BaseRunnable(handler) {

            @Override
            public void doBusiness() throws BusinessException {
                // Each call reads the progress once; repeated progress needs repeated calls.
                UpgradeInfo info = deviceModule.getUpgradeProgess(uuid);
                handler.obtainMessage(1, info)
                        .sendToTarget();
            }

        };
    }

    public void asynSetName(final String  uuid, final String  name,
            final BaseHandler handler) {
        new BaseRunnable(handler) {

            @Override
            public void doBusiness() throws BusinessException {
                // A null result from setName sends nothing, so message 1 arrives only with the
                // updated DeviceInfo.
                DeviceInfo obj = deviceModule.setName(uuid, name);
                if (obj != null) {
                    handler.obtainMessage(1, obj)
                            .sendToTarget();
                }
            }

        };
    }
    
    public void asynGetConnectedWifi(final String uuid,
            final BaseHandler handler) {
        new BaseRunnable(handler) {

            @Override
            public void doBusiness() throws BusinessException {
                // The WifiInfo is posted as obj of message 1 even when null.
                WifiInfo obj = deviceModule.getConnectedWifi(uuid);
                 handler.obtainMessage(1, obj)
                          .sendToTarget();
               
            }

        };
    }

    public void asynGetConfigWifiList(final String uuid,
            final BaseHandler handler) {
        new BaseRunnable(handler) {
            @Override
            public void doBusiness() throws BusinessException {
               
            	// The list is posted as returned, which may be empty.
            	ArrayList<WifiInfo> list=deviceModule.getConfigWifiList(uuid);
                handler.obtainMessage(1, list)
                .sendToTarget();            
            }
 
        };
    }
    
    
    public void asynSetWifiEnable(final String uuid,
    		final boolean enable,final BaseHandler handler) {
        new BaseRunnable(handler) {

            @Override
            public void doBusiness() throws BusinessException {
            	
            	// Empty message 1 follows once setWifiEnable returns without throwing.
            	deviceModule.setWifiEnable(uuid,enable);
            				handler.sendEmptyMessage(1);
            			
            }

        };
    }
    
    public void asynConfigWifi(final String uuid,
    		final WifiInfo wifiInfo,final BaseHandler handler) {
    	new BaseRunnable(handler) {
    		
    		@Override
    		public void doBusiness() throws BusinessException {
    			// The module's ConnectWifiResult is posted unchanged as obj of message 1.
    			DeviceInfo.ConnectWifiResult b = deviceModule.configWifi(uuid, wifiInfo);
    			handler.obtainMessage(1, b)
    			.sendToTarget();
    			
    		}
    		
    	};
    }
    
    public void asynConnectResultWifi(final String uuid,
    		final List<WifiInfo> list,final BaseHandler handler) {
    	new BaseRunnable(handler) {
    		
    		@Override
    		public void doBusiness() throws BusinessException {
    			String b = deviceModule.connectResultWifi(uuid, list);
    			handler.obtainMessage(1, b)
    			.sendToTarget();
    			
    		}

    	};
    }
    
    /**
     * Synchronous form of asynConnectResultWifi, returning the same string on the caller's thread.
     */
    public String ConnectResultWifi(String uuid,
    		List<WifiInfo> list) throws BusinessException {
        return deviceModule.connectResultWifi(uuid, list);
    }
    
    public void asynGetAllDataList(final BaseHandler handler) {
        new BaseRunnable(handler) {
            @Override
            public void doBusiness() throws BusinessException {
            }
        };
    }

    public List<DataInfo> getAllDataList() throws BusinessException {
        return null;
    }

    public List<DataInfo> getDataInfosByState(ChannelInfo.ChannelState field)
            throws BusinessException {
        return null;
    }
    

    
    public boolean isMultiChannel(String devUuid) throws BusinessException{
    	return deviceModule.isMultiChannel(devUuid);
    }
    
    public boolean isAddChannelAble(String devUuid) throws BusinessException{
    	return deviceModule.isAddChannelAble(devUuid);
    }
    
    
    /**
     * 枪球设备具有添加子设备功能
     * @param phoneId
     * @param devUuid
     * @param  handler
     */
    public void asynScribeZBDeviceDiscovery(final String phoneId,final String devUuid,
    		BaseHandler handler) {
        new BaseRunnable(handler) {

            @Override
            public void doBusiness() throws BusinessException {
               // The subscription's boolean is posted as obj of message 1.
               boolean result= deviceModule.subscribeZBDeviceDiscovery(phoneId,devUuid);
               handler.obtainMessage(1, result)
               				.sendToTarget();
            }

        };
    }
    

    /**
     * 枪球设备具有添加子设备功能
     * @param phoneId
     * @param devUuid
     * @param handler
     */
    public void asynUnScribeZBDeviceDiscovery(final String phoneId,final String devUuid,final BaseHandler handler) {
    	new BaseRunnable(handler) {

    		@Override
    		public void doBusiness() throws BusinessException {
    			deviceModule.unSubscribeZBDeviceDiscovery(phoneId,devUuid);
    			// Message 1 carries a null obj; it only signals that the unsubscribe call
    			// returned.
    			handler.obtainMessage(1, null)
    			.sendToTarget();
    		}

    	};
    }
    

    /**
     * 枪球设备具有添加子设备功能
     * @param devUuid
     * @param handler
     */
    public void asynSearchPartChannel(final String devUuid, final BaseHandler handler) {
        new BaseRunnable(handler) {
            @Override
            public void doBusiness() throws BusinessException {

            	// The device is resolved once before polling, and its serial code from mData is
            	// what each query uses.
            	Device dev=DeviceFactory.getInstance().getDevice(devUuid);
                ChannelInfo info = null;
                while (handler.canRun()) {
                	// Any exception thrown inside this try is caught below, so a failed sleep or
                	// query only starts the next round while canRun stays true.
                	try {
                		// Sleeping before the query means the first search happens 2000 ms after
                		// the task starts.
                		Thread.sleep(2000);
						info = deviceModule.searchPartChannel(dev.mData.getSnCode());
                		// A null result means nothing found yet, so the loop waits and searches
                		// again.
                		if (info == null){
                			continue;
                		}
                        handler.obtainMessage(1,
                                info).sendToTarget();
                    // After the first non-null ChannelInfo is posted the loop ends, so the handler
                    // gets at most one message 1.
                    break;
					} catch (Exception e) {
						// keep polling until the handler stops
					}
                }
            }

        };
    }
    /**
     * 枪球设备具有添加子设备功能
     * @param devUuid
     * @param channelInfo
     * @param channelPartName
     * @param handler
     */
    public void asynAddChannelPart(final String devUuid,final ChannelInfo channelInfo,final String channelPartName, final BaseHandler handler) {
    	 
    	new BaseRunnable(handler) {

    		@Override
    		public void doBusiness() throws BusinessException {
    		   // Only devUuid and channelInfo reach the module; the boolean result is posted as
    		   // obj of message 1.
    		   boolean	result=deviceModule.addChannelPart(devUuid,channelInfo);
    			handler.obtainMessage(1, result)
				.sendToTarget();
    		}

    	};
    }
    
    
    public void asynGetDeviceVolume(final String devUuid,final String channelIndex,final BaseHandler handler) {    	 
    	new BaseRunnable(handler) {
    		
    		@Override
    		public void doBusiness() throws BusinessException {
    			// The volume list for the given channel is posted as obj of message 1.
    			List<SoundInfo> list = deviceModule.getDeviceVolume(devUuid, channelIndex);
    			handler.obtainMessage(1,list).sendToTarget();
    		}
    		
    	};
    }
    /*
     * 修改设备音量
     *@param          Map  body 携带修改的body值
     */
    public void asynSetDeviceVolume(final String devUuid,final String channelIndex,final Map body, final BaseHandler handler) {
    	new BaseRunnable(handler) {
    		
    		@Override
    		public void doBusiness() throws BusinessException {
    			// body is handed to the module as is; its boolean result is posted as obj of
    			// message 1.
    			boolean result = deviceModule.setDeviceVolume(devUuid, channelIndex, body);
    			handler.obtainMessage(1,result).sendToTarget();
    		}
    		
    	};
    	
    }
    
    public void asynGetAlarmModeConfig(final String devUuid,
    		final String deviceKey,final String channelKey,final BaseHandler handler ){
    	new BaseRunnable(handler) {
    		
    		@Override
    		public void doBusiness() throws BusinessException {
    			// The configuration string read for the device and channel keys is posted as obj
    			// of message 1.
    			String config = deviceModule.getAlarmModeConfig(devUuid, deviceKey, channelKey);
    			handler.obtainMessage(1,config).sendToTarget();
    		}
              
       };
    }
    
    
    public void asynSetAlarmModeConfig(final String devUuid,final String deviceKey,final String channelKey,String config,final BaseHandler handler ){
    	new BaseRunnable(handler) {
    		
    		@Override
    		public void doBusiness() throws BusinessException {
    			deviceModule.setAlarmModeConfig(devUuid, deviceKey, channelKey, config);
    			// The posted obj is the config that was sent, not a value read back from the
    			// device.
    			handler.obtainMessage(1,config).sendToTarget();
    		}
              
       };
    }
    
}
