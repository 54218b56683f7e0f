/*
 * Keeps an in-memory cache of devices and their channels in step with the remote device service
 * and with push messages. DeviceManager is a lazily built singleton that fetches
 * device-with-channel lists from the remote data source. resultListToFactory turns each entry into
 * Device and Channel objects through DeviceFactory and ChannelFactory, and appends them to
 * mDeviceList. Full refreshes wipe both mDeviceList and the factory under mThreadLock before
 * rebuilding, while lookups first resolve an id to a uuid through the data adapter. Once init has
 * registered the manager as a push watcher, notify updates device and channel states and sends
 * broadcasts so the UI can react.
 */
package com.android.business.device;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.android.business.adapter.DataAdapterImpl;
import com.android.business.adapter.DataAdapterInterface;
import com.android.business.adapter.DeviceWithChannelList;
import com.android.business.adapter.DeviceWithChannelListBean;
import com.android.business.common.BaseHandler;
import com.android.business.common.BroadCase;
import com.android.business.common.CommonModuleProxy;
import com.android.business.entity.BindDeviceInfo;
import com.android.business.entity.ChannelInfo;
import com.android.business.entity.DataInfo;
import com.android.business.entity.DeviceInfo;
import com.android.business.entity.DeviceType;
import com.android.business.exception.BusinessException;
import com.android.business.push.PushMessageCode;
import com.android.business.push.export.PushModuleProxy;
import com.android.business.push.export.PushWatcher;
import com.example.dhcommonlib.log.LogHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明: 设备管理器 .
 * 
 */
public class DeviceManager implements PushWatcher {
	private static final String TAG = DeviceManager.class.getSimpleName();
	/**
	 * When true, loadDeviceList skips its remote fetch of missing devices and only reads the
	 * cache; it is set from outside through setDevicesLoadFinished.
	 */
	private boolean mIsDevsLoadFinished = false;
	/**
	 * The manager's own list of built devices; refreshes, deletions and resultListToFactory change
	 * it inside synchronized blocks on mThreadLock.
	 */
	private DeviceList mDeviceList = new DeviceList();
	/**
	 * Zero-length array used only as the monitor for the synchronized blocks that change
	 * mDeviceList and the factory together.
	 */
	private byte[] mThreadLock = new byte[0];
	private DeviceDataSource mDeviceRemoteDataSource;
	private DeviceDataSource mDeviceLocalDataSource;
	private DataAdapterInterface mDataAdapterInterface;
	/**
	 * Holder idiom: the JVM creates the instance once, the first time Instance is loaded, so
	 * getInstance needs no locking.
	 */
	private static class Instance {
		static DeviceManager instance = new DeviceManager();
	}

	public static DeviceManager getInstance() {
		return Instance.instance;
	}

	/**
	 * Binds the remote and local data sources and the data adapter once, for the lifetime of the
	 * singleton.
	 */
	private DeviceManager() {
		mDeviceRemoteDataSource = DeviceRemoteDataSource.getInstance();
		mDeviceLocalDataSource = DeviceLocalDataSource.getInstance();
		mDataAdapterInterface = DataAdapterImpl.getInstance();
	}

	/**
	 * 设备模块初始化 注册设备push观察者
	 * 
	 */
	public void init() {
		// Push messages reach notify only after this registration, so init must run before device
		// and channel states follow pushes.
		PushModuleProxy.getInstance().addWatcher(this);
	}

	/**
	 * 设备模块销毁 注销设备push观察者
	 * 
	 */
	public void uninit() {
		PushModuleProxy.getInstance().removeWatcher(this);
	}

	/**
	 * 查询设备是否在线
	 * 
	 * @param deviceSnCode
	 * @return
	 * @throws BusinessException
	 */
	public boolean isOnline(String deviceSnCode) throws BusinessException {
		return mDataAdapterInterface.checkDeviceOnline(deviceSnCode);
	}

	/**
	 * 绑定设备到云平台设备组
	 * 
	 * @param deviceSnCode
	 *            设备序列号
	 * @param groupId
	 *            云平台设备组ID
	 * @return BindDeviceInfo 添加设备绑定信息返回对象
	 * @throws BusinessException
	 */
	public BindDeviceInfo addDevice(String deviceSnCode, String groupId) throws BusinessException {
		// Binds the device remotely first; if that throws, nothing is added locally.
		BindDeviceInfo bindDeviceInfo = mDeviceRemoteDataSource.addDevice("", deviceSnCode, groupId);
		boolean isNeedOrder = true;
		try {
			// If reading the cloud-order flag fails, isNeedOrder stays true, so the locally built
			// placeholder branch below runs.
			isNeedOrder = CommonModuleProxy.getInstance().getCloudOrderEnable();
		} catch (BusinessException e) {
			e.printStackTrace();
		}
		// Without ordering, the device is fetched again from the server and built through
		// resultListToFactory, which also appends it to mDeviceList.
		if (!isNeedOrder) {
			ArrayList<String> deviceSnCodes = new ArrayList<String>();
			deviceSnCodes.add(deviceSnCode);
			DeviceWithChannelList deviceWithChannelList = mDeviceRemoteDataSource.queryDeviceList(deviceSnCodes, true);
			resultListToFactory(deviceWithChannelList);
		} else {
			// With ordering, a placeholder device is marked Online and gets one Camera channel for
			// each id in the comma-separated list. For example, "0,3" gives channels with index 0
			// and 3, named "1" and "4".
			DeviceInfo deviceInfo = new DeviceInfo();
			deviceInfo.setSnCode(deviceSnCode);
			deviceInfo.setGroupUuid(groupId);
			deviceInfo.setState(DeviceInfo.DeviceState.Online);
			Device device = DeviceFactory.getInstance().createDevice(deviceInfo);
			List<String> ls = getList(bindDeviceInfo.getEncoderOnlineChannelIds());
			for (String str : ls) {
				// Skips empty entries, such as the middle one in "0,,2" or the single entry
				// produced by an empty string.
				if (TextUtils.isEmpty(str)) {
					continue;
				}
				ChannelInfo channelInfo = new ChannelInfo(null, null, null);
				// Integer.parseInt throws NumberFormatException for a non-numeric entry, and
				// nothing here catches it.
				channelInfo.setIndex(Integer.parseInt(str));
				channelInfo.setName(Integer.parseInt(str) + 1 + "");
				channelInfo.setType(ChannelInfo.ChannelType.Camera);
				Channel c = ChannelFactory.getInstance().create(channelInfo);
				device.addChannel(c);
			}
			// Added straight to mDeviceList rather than through resultListToFactory, so this path
			// does not register the device with any group.
			mDeviceList.add(device);
		}
		return bindDeviceInfo;
	}

	/**
	 * Expects a non-null string. String.split drops trailing empty pieces, so "1,2," yields
	 * ["1","2"], while ",1" keeps a leading empty entry.
	 */
	public List<String> getList(String encoderOnlineChannelIds) {
		String[] str = encoderOnlineChannelIds.split(",");
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < str.length; i++) {
			list.add(str[i]);
		}
		return list;
	}

	/**
	 * 根据设备服务器返回的数据，包装对象，创建对象
	 * 
	 * @param result
	 * @throws BusinessException
	 */
	public void resultListToFactory(DeviceWithChannelList result) throws BusinessException {
		// Passes a null group, so the built devices are not registered under any group.
		resultListToFactory(null, result);
	}
	
	/**
	 * 根据设备服务器返回的数据，包装对象，创建对象
	 * 
	 * @param groupId 设备分组ID
	 * @param result
	 * @throws BusinessException
	 */
	public void resultListToFactory(String groupId, DeviceWithChannelList result) throws BusinessException {
		// A null or empty server result returns at once and leaves the cache untouched.
		if (result == null || result.getDevWithChannelList() == null || result.getDevWithChannelList().size() == 0) {
			return;
		}
		synchronized (mThreadLock) {
			// Builds into a temporary list first, so mDeviceList only receives the batch once
			// every device in it has been created.
			DeviceList deviceList = new DeviceList();
			for (DeviceWithChannelListBean data : result.getDevWithChannelList()) {
				Device device = DeviceFactory.getInstance().createDevice(data.getDeviceInfo());
				if (data.getChannelList() != null) {
					for (ChannelInfo chnlInfo : data.getChannelList()) {
						Channel chnl = ChannelFactory.getInstance().create(chnlInfo);
						device.addChannel(chnl);
					}
				}
				
				deviceList.add(device);
				// Each online device of a type listed in isNeedQueryChannleState triggers a remote
				// channel-status query while the lock is still held.
				if (device.mData.getState() == DeviceInfo.DeviceState.Online && isNeedQueryChannleState(device.mData.getType())) {
					queryDevChannelState(device.mData.getSnCode());
				}
			}
			if (deviceList != null && deviceList.size() > 0) {
				mDeviceList.addAll(deviceList);
				// Only a non-empty group id registers this batch as that group's device list in
				// the factory.
				if (!TextUtils.isEmpty(groupId)) {
					DeviceFactory.getInstance().putGroupDeviceList(groupId, deviceList);
				}
			}
		}
	}

	/**
	 * 根据设备序列号获取设备对象
	 * 
	 * @param deviceID
	 * @return DeviceInfo设备对象
	 * @throws BusinessException
	 */
	public DeviceInfo getDeviceBySnCode(String deviceID) throws BusinessException {	    
	    Device device = null;	
	    // Resolves the id to a uuid first; an empty uuid means the id is looked up as a serial
	    // code instead.
	    String uuId = mDataAdapterInterface.getUUIdByDevId(deviceID);
	    if (TextUtils.isEmpty(uuId)) {
	        device = DeviceFactory.getInstance().getDeviceBySnCode(deviceID);
	    } else {
	        device = DeviceFactory.getInstance().getDevice(uuId);
	    }
		if (device != null) {
			return device.mData;
		} else {
			// Throws error code 5 when neither lookup finds a device.
			throw new BusinessException(5);
		}
	}
	
	/**
	 * 删除设备
	 * 
	 * @param deleteCloudRecords 是否一并删除云录像
	 * @param deviceId 设备ID
	 * @return 是否删除成功
	 * @throws BusinessException
	 */
	public boolean delDevice(boolean deleteCloudRecords, String deviceId) throws BusinessException {
		Device device = DeviceFactory.getInstance().getDevice(deviceId);
		// The remote delete runs first, and the local copy is dropped only when the server reports
		// success, so a failed delete leaves the cache as it was.
		boolean result = mDeviceRemoteDataSource.delDevice(deleteCloudRecords, device.mData.getSnCode());
		if(result) {
			synchronized (mThreadLock) {
				// Removes the device from the factory and from mDeviceList before clearing it, so
				// no lookup can hand out a cleared device.
				DeviceFactory.getInstance().remove(deviceId);
				if (mDeviceList.contains(device)) {
					mDeviceList.remove(device);
				}
				device.clear();
			}
		}
		return result;
	}
	
	/**
	 * 从内存中销毁设备实例
	 * 
	 * @param deviceId 设备ID
	 * @return 是否删除成功
	 * @throws BusinessException
	 */
	public boolean destoryDevice(String deviceId) throws BusinessException {
		// Local only: no server call is made, and the method returns true whenever the lookup does
		// not throw.
		Device device = DeviceFactory.getInstance().getDevice(deviceId);
		synchronized (mThreadLock) {
			DeviceFactory.getInstance().remove(deviceId);
			if (mDeviceList.contains(device)) {
				mDeviceList.remove(device);			    
			}
			device.clear();
		}
		return true;
	}
	
	/**
	 * 刷新设备列表
	 * 
	 * @return 是否刷新成功
	 * @throws BusinessException
	 */
	public boolean refreshDeviceList() throws BusinessException {
		// Fetches before taking the lock, so the network call does not block other cache users. If
		// the fetch throws, nothing has been cleared yet.
		DeviceWithChannelList result = mDeviceRemoteDataSource.getDeviceList();
		synchronized (mThreadLock) {
			// The cache is wiped before rebuilding. An empty result therefore leaves it empty,
			// because resultListToFactory returns early.
			mDeviceList.destoryDevice();
			DeviceFactory.getInstance().clear();
			resultListToFactory(result);
			return true;
		}
	}
	
	/**
	 * 分页获取设备列表
	 * 
	 * @param pageNum
	 * @param pageSize
	 * 
	 * @return 是否刷新成功
	 * @throws BusinessException
	 */
	public boolean refreshDeviceList(int pageNum, int pageSize) throws BusinessException {
		DeviceWithChannelList result = mDeviceRemoteDataSource.getDeviceList(null, true, null, pageNum, pageSize, null);
		synchronized (mThreadLock) {
			// A page number of 0 or less counts as the first page and clears the cache; later
			// pages are appended. For example, page 0 replaces the cache and page 1 adds to it.
			if(pageNum <= 0) {
				mDeviceList.destoryDevice();			
				DeviceFactory.getInstance().clear();	
			}
			resultListToFactory(result);
			return true;
		}
	}
	
	/**
	 * 刷新设备
	 * 
	 * @param deviceId 设备ID
	 * @return 是否刷新成功
	 * @throws BusinessException
	 */
	public boolean refreshDevice(String deviceId) throws BusinessException {
		// An empty id returns false without any server call.
		if(TextUtils.isEmpty(deviceId)) {
			return false;
		}
		List<String> deviceList = new ArrayList<String>();
		deviceList.add(deviceId);
		// Fetches first, then drops any cached copy so the fresh entry replaces it.
		DeviceWithChannelList result = mDeviceRemoteDataSource.getDeviceList(deviceList);
		Device device = null;
		try {
			device = DeviceFactory.getInstance().getDevice(deviceId);
		} catch (BusinessException ce) {
			// Error code 5 from the lookup means the device was not cached and is ignored; any
			// other code is rethrown before the cache is touched.
			if (ce.errorCode != 5) {
				throw ce;
			}
		}
		if (device != null) {
			synchronized (mThreadLock) {
				DeviceFactory.getInstance().remove(deviceId);
				if (mDeviceList.contains(device)) {
					mDeviceList.remove(device);
				}
				device.clear();
			}
		}
		resultListToFactory(result);
		return true;
	}
	
	/**
	 * 根据设备ID列表刷新设备列表
	 * 
	 * @param  deviceIdList 设备ID列表
	 * @return 设备对象集合
	 * @throws BusinessException
	 */
	public DeviceList refreshDeviceList(List<String> deviceIdList) throws BusinessException {
		// Appends the fetched devices without clearing, then collects the requested ones from the
		// cache.
		DeviceWithChannelList result = mDeviceRemoteDataSource.getDeviceList(deviceIdList);
		if (result != null) {
			resultListToFactory(result);
		}
		DeviceList deviceList = new DeviceList();
		// Ids whose uuid lookup or device lookup throws are skipped silently, so the returned list
		// can be shorter than the request.
		for(String devId : deviceIdList){
			try {
				String uuId = mDataAdapterInterface.getUUIdByDevId(devId);				
				Device device = DeviceFactory.getInstance().getDevice(uuId);
				if(device != null){
					deviceList.add(device);
				}
			} catch (BusinessException e) {
			}
		}
		LogHelper.i(TAG, "deviceList size = " + deviceList.size());
		return deviceList;
	}
	
	/**
	 * 检查该设备是否被占用
	 * 
	 * @param deviceSnCode 设备sn码
	 * @param isMine
	 * @return 是否占用
	 * @throws BusinessException
	 */
	public boolean checkBind(String deviceSnCode, boolean isMine) throws BusinessException {
		return mDataAdapterInterface.checkDevcieBind(deviceSnCode, isMine);
	}
	
	/**
	 * 获取指定分组的设备列表
	 * 
	 * @param groupId 设备分组ID
	 * @param pageNo
	 * @param pageSize
	 * @param type “mine”按照用户权限从设备组下获取设备列表
	 * @return 设备列表
	 * @throws BusinessException
	 */
	public DeviceList loadGroupDeviceList(String groupId, int pageNo, int pageSize, String type) throws BusinessException {
		DeviceWithChannelList result = null;
		// Only a null type or "mine" queries the server. Any other type skips the fetch and simply
		// returns the current cache.
		if(type == null) {
			result = mDeviceRemoteDataSource.getDeviceList(null, true, groupId, pageNo, pageSize, type);
		} else if(TextUtils.equals(type, "mine")) {
			result = mDeviceRemoteDataSource.getDeviceList(null, true, groupId, pageNo, pageSize, type);
		}
		if (result != null) {
			synchronized (mThreadLock) {
				// As with paging, a page of 0 or less clears the cache first. The group id is not
				// passed to resultListToFactory, so no group list is stored.
				if(pageNo <= 0) {
					mDeviceList.destoryDevice();			
					DeviceFactory.getInstance().clear();	
				}
				resultListToFactory(result);
			}
		}		
		// Returns every device known to the factory, not only the page just loaded.
		return DeviceFactory.getInstance().getAllDeviceList();
	}

	/**
	 * 根据设备ID列表加载设备信息
	 * 
	 * @param deviceIdList 设备ID列表
	 * @return 设备对象集合
	 * @throws BusinessException
	 */
	public DeviceList loadDeviceList(List<String> deviceIdList) throws BusinessException {
		if (deviceIdList == null) {
			// A null id list is rejected with error code 10.
			throw new BusinessException(10);
		}
		LogHelper.i(TAG, "request deviceList size = " + deviceIdList.size());
		// Until loading is marked finished, only the ids missing from the cache are fetched, which
		// avoids refetching devices already built.
		if (!mIsDevsLoadFinished) {
			List<String> remoteLoadDevList = new ArrayList<String>();
			for (String deviceId : deviceIdList) {
				try {
					// The uuid result is not used here. An exception from this lookup, or from
					// getDevice, marks the id as missing.
					mDataAdapterInterface.getUUIdByDevId(deviceId);
					Device device = DeviceFactory.getInstance().getDevice(deviceId);
					if (device == null) {
						remoteLoadDevList.add(deviceId);
					}
				} catch (BusinessException ce) {
					remoteLoadDevList.add(deviceId);
				}
			}
			if (remoteLoadDevList.size() > 0) {
				DeviceWithChannelList result = mDeviceRemoteDataSource.getDeviceList(remoteLoadDevList);
				if (result != null) {
					resultListToFactory(result);
				}
			}
		}
		DeviceList deviceList = new DeviceList();
		// Same collection step as refreshDeviceList: unresolvable ids are dropped silently.
		for(String devId : deviceIdList){
			try {
				String uuId = mDataAdapterInterface.getUUIdByDevId(devId);				
				Device device = DeviceFactory.getInstance().getDevice(uuId);
				if(device != null){
					deviceList.add(device);
				}
			} catch (BusinessException e) {
			}
		}
		LogHelper.i(TAG, "deviceList size = " + deviceList.size());
		return deviceList;
	}
	
	public DeviceInfo loadDevice(String deviceId)
			throws BusinessException {
		boolean bRemoteLoad = false;
		
		// This uuid lookup sits outside the try block, so its exception reaches the caller; only
		// exceptions from the factory lookups below count as a cache miss.
		String uuId = mDataAdapterInterface.getUUIdByDevId(deviceId);
		Device device = null;
		try {
			device = TextUtils.isEmpty(uuId) ? DeviceFactory.getInstance().getDeviceBySnCode(deviceId)
					: DeviceFactory.getInstance().getDevice(uuId);
		} catch (BusinessException ce) {
			device = null;
		}
		if (device == null) {
			bRemoteLoad = true;
		}
                   
		// A cache miss triggers a fetch of just this one device.
		if (bRemoteLoad) {
			List<String> remoteLoadDevList = new ArrayList<String>();
			remoteLoadDevList.add(deviceId);
			DeviceWithChannelList result = mDeviceRemoteDataSource.getDeviceList(remoteLoadDevList);
			if (result != null) {
				resultListToFactory(result);
			}
		}

		// Throws error code 5 if the device is still absent after the fetch.
		return getDeviceBySnCode(deviceId);
	}

	/**
	 * 根据设备ID列表加载编码径设备信息
	 * 
	 * @param deviceIdList 设备ID列表
	 * @return 设备对象集合
	 * @throws BusinessException
	 */
	public DeviceList loadEncDeviceList(List<String> deviceIdList) throws BusinessException {
		DeviceList deviceList = loadDeviceList(deviceIdList);
		if (deviceIdList == null) {
			return null;
		}
		// Removal goes through the iterator, so the list can shrink while it is walked. Only
		// devices with at least one video-rights channel are kept.
		Iterator<Device> iterator = deviceList.iterator();
		while (iterator.hasNext()) {
			Device device = iterator.next();
			if (!device.hasVideoRightsChannel()) {
				iterator.remove();
			}
		}
		return deviceList;
	}
	
	/**
	 * 根据设备ID列表加载有实时预览权限的设备列表
	 * 
	 * @param deviceIdList 设备ID列表
	 * @return 设备对象集合
	 * @throws BusinessException
	 */
	public DeviceList loadRealDeviceList(List<String> deviceIdList) throws BusinessException {
		DeviceList deviceList = loadDeviceList(deviceIdList);
		if (deviceIdList == null) {
			return null;
		}
		// Keeps only devices that report a channel with live-view rights.
		Iterator<Device> iterator = deviceList.iterator();
		while (iterator.hasNext()) {
			Device device = iterator.next();
			if (!device.hasRealRightsChannel()) {
				iterator.remove();
			}
		}
		return deviceList;
	}
	
	/**
	 * 根据设备ID列表加载有录像权限的设备列表
	 * 
	 * @param deviceIdList 设备ID列表
	 * @return 设备对象集合
	 * @throws BusinessException
	 */
	public DeviceList loadPlayBackDeviceList(List<String> deviceIdList) throws BusinessException {
		DeviceList deviceList = loadDeviceList(deviceIdList);
		if (deviceIdList == null) {
			return null;
		}
		// Keeps only devices that report a channel with playback rights.
		Iterator<Device> iterator = deviceList.iterator();
		while (iterator.hasNext()) {
			Device device = iterator.next();
			if (!device.hasPlayBackRightsChannel()) {
				iterator.remove();
			}
		}
		return deviceList;
	}
	
	/**
	 * 根据通道ID列表加载设备信息
	 * 
	 * @param channelIdList 通道ID列表
	 * @throws BusinessException
	 */
	public void loadDeviceListByChannelList(List<String> channelIdList) throws BusinessException {
		// A null or empty channel list is rejected with error code 10. A null server result is
		// ignored without error.
		if(channelIdList == null || channelIdList.size() == 0){
			throw new BusinessException(10);
		}
		DeviceWithChannelList result = mDeviceRemoteDataSource.getDeviceListByChannelList(channelIdList);
		if (result != null) {
			resultListToFactory(result);
			LogHelper.i(TAG, "loadDeviceListByChannelList resultListToFactory end");
			return;
		}
	}
	
	
	
	/* 以下为 Push消息回调处理部分
	 */
	/**
	 * 消息推送回调
	 * 
	 * @param context
	 *            Context用于发送广播
	 * @param intent
	 *            Intent广播
	 * @param pushMessageCode
	 *            推送消息码
	 * @param json
	 *            推送消息内容
	 * @throws BusinessException
	 */
	@Override
	public void notify(final Context context, Intent intent, int pushMessageCode, String json) throws BusinessException {

		// BusinessException and JSONException are caught and logged below, so a bad push message
		// never reaches the caller.
		try {
			JSONObject pushMessage = new JSONObject(json);

			PushMessageCode logicCode = PushMessageCode.valueOf(pushMessageCode);
			switch (logicCode) {
			case Channel_onLine:
			case Channel_offLine: 
				LogHelper.debug("device notify json=" + json);
				DeviceInfo.DeviceState newDevState;
		        if (logicCode ==  PushMessageCode.Channel_onLine) {
		            newDevState = DeviceInfo.DeviceState.Online;
                } else {
                    newDevState = DeviceInfo.DeviceState.Offline;
                }
				// "did" carries the serial code and "cid" the channel index. optInt yields 0 when
				// "cid" is missing, so such a message targets channel 0.
				String sncode = pushMessage.optString("did");
				int index = pushMessage.optInt("cid");
				DeviceInfo devInfo = DeviceModuleProxy.getInstance().getDeviceBySnCode(sncode);
				if (devInfo != null) {
					// A cid of -1 applies to the whole device: its state and every channel change.
					// Otherwise only the channel with that index changes; for example, cid 2 with
					// Channel_offLine sets channel 2 Offline and leaves the device state alone.
					if (index == -1) {
						devInfo.setState(newDevState);
					}
					ArrayList<ChannelInfo> list = ChannelModuleProxy.getInstance().getChannelList(devInfo.getUuid());
					for (ChannelInfo channelInfoItem : list) {
						if (index == -1 || channelInfoItem.getIndex() == index) {
							channelInfoItem.setState(logicCode == PushMessageCode.Channel_onLine ? ChannelInfo.ChannelState.Online
									: ChannelInfo.ChannelState.Offline);
						}
					}
					sendStateNotify(context);
				}
				break;
			case DPSDK_CMD_DEVICE_STATUS_NOTIFY:
				String devId = pushMessage.optString("deviceId");
				DeviceInfo.DeviceState devState;
                // Only status 1 means online; any other value, including a missing field that
                // reads as 0, means offline.
                if (pushMessage.optInt("status") == 1) {
                    devState = DeviceInfo.DeviceState.Online;
                } else {
                    devState = DeviceInfo.DeviceState.Offline;
                }
                devInfo = DeviceModuleProxy.getInstance().getDevice(devId);
                if (devInfo != null) {
                    devInfo.setState(devState);
                    // An online device of a queryable type has its channel states fetched from the
                    // server; otherwise every channel simply copies the device state.
                    if (devState == DeviceInfo.DeviceState.Online && isNeedQueryChannleState(devInfo.getType())) {
                        queryDevChannelState(devId);
                    } else {
                    	ArrayList<ChannelInfo> list = ChannelModuleProxy.getInstance().getChannelList(devInfo.getUuid());
						for (ChannelInfo channelInfoItem : list) {
							ChannelInfo.ChannelState tmp = devState == DeviceInfo.DeviceState.Online ? ChannelInfo.ChannelState.Online : ChannelInfo.ChannelState.Offline;
							channelInfoItem.setState(tmp);
						}
                    }
                    sendStateNotify(context);
                }
				break;
			case DPSDK_CMD_CHNL_STATUS_NOTIFY:
				String channelId = pushMessage.optString("id");
				int state = pushMessage.optInt("status");
				ChannelInfo channel = ChannelModuleProxy.getInstance().getChannel(channelId);
				if (channel != null) {
					// The raw integer status is stored on the channel as is.
					channel.setState(state);
					sendStateNotify(context);
				}
				break;
			case Del_Device:
			case Del_ZB:
			case Add_Device: 
				LogHelper.debug("device notify json=" + json);
				// Adding or deleting a device triggers a full asynchronous refresh. The state
				// broadcast is sent on the main looper, and only when the handler receives what ==
				// 1.
				DeviceModuleProxy.getInstance().asynRefreshDevcieList(new BaseHandler(Looper.getMainLooper()) {
					@Override
					public void handleBusiness(Message msg) {
						if (msg.what == 1) {
							sendStateNotify(context);
						}
					}
				});
				break;
			case SD_Initialize_ing:{
				// All three SD-card cases set a different format result on the channel, then send
				// the same status-change broadcast.
				ChannelInfo channelInfo = getChannelInfo(pushMessage);
				if (channelInfo != null) {
					channelInfo.setFormatSdcardResult(ChannelInfo.FormatSdcardResult.InRecover);	
					LogHelper.e("SD_ACTION_INITING", "SD_ACTION_INITING");	
					BroadCase.send("SD_ACTION_FORMAT_STATUS_CHANGE", null, context);
				}
				break;
			}
			case SD_Initialize_Success:{
				ChannelInfo channelInfo = getChannelInfo(pushMessage);
				if (channelInfo != null) {
					channelInfo.setFormatSdcardResult(ChannelInfo.FormatSdcardResult.AlreadyRecover);
					LogHelper.e("SD_INITIALIZE_SUCCESS", "SD_INITIALIZE_SUCCESS");
					BroadCase.send("SD_ACTION_FORMAT_STATUS_CHANGE", null, context);
				}
				break;
			}	
			case SD_Initialize_Failure:{			
				ChannelInfo channelInfo = getChannelInfo(pushMessage);
				if (channelInfo != null) {
					channelInfo.setFormatSdcardResult(ChannelInfo.FormatSdcardResult.SdcardError);					
					LogHelper.e("SD_INITIALIZE_FAILURE", "SD_INITIALIZE_FAILURE");
					BroadCase.send("SD_ACTION_FORMAT_STATUS_CHANGE", null, context);
				}		
				break;
			}	
			case Find_ZBS:{
				LogHelper.e("Find_ZBS", "Find_ZBS");
				Bundle bundle = new Bundle();
				// Announces newly found devices with an empty bundle.
				BroadCase.send("ZB_ACTION_FIND_NEW", bundle, context);
				break;
			}	
			default: 
				break;
			}

		} catch (BusinessException e) {
			LogHelper.debug("device notify BusinessException:" + e.toString());
		} catch (JSONException e) {
			LogHelper.debug("device notify jsonException:" + e.toString());
		}
	}

	/**
	 * Returns the first channel of the device when cid is -1, otherwise the channel whose index
	 * matches cid. It returns null when the device is unknown, no channel matches, or a lookup
	 * fails.
	 */
	private ChannelInfo getChannelInfo(JSONObject pushMessage) {
		String sncode = pushMessage.optString("did");
		int index = pushMessage.optInt("cid");
		try {
			Device dev = DeviceFactory.getInstance().getDeviceBySnCode(sncode);
			if (null == dev) {
				return null;
			}
			ArrayList<ChannelInfo> list = ChannelModuleProxy.getInstance().getChannelList(dev.getId());
			for (ChannelInfo channelInfoItem : list) {
				if (index == -1 || channelInfoItem.getIndex() == index) {
					return channelInfoItem;
				}
			}
		} catch (BusinessException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Always returns null.
	 */
	public List<DataInfo> getAllDataList() {
		return null;
	}

	/**
	 * Only these five types have their channel states queried from the server when they come
	 * online.
	 */
	private boolean isNeedQueryChannleState(DeviceType devType) {
		if (devType == DeviceType.DEV_TYPE_EVS ||  devType == DeviceType.DEV_TYPE_NVD || devType == DeviceType.DEV_TYPE_NVR || devType == DeviceType.DEV_TYPE_SMART_NVR || devType == DeviceType.DEV_MATRIX_NVR6000) {
			return true;
		}
		return false;
	}

	private void queryDevChannelState(String devId) throws BusinessException {
		DeviceInfo devInfo = DeviceModuleProxy.getInstance().getDevice(devId);
		if (devInfo != null) {
			ArrayList<ChannelInfo.ChannelCategory> channelCategorys = new ArrayList<ChannelInfo.ChannelCategory>();
			channelCategorys.add(ChannelInfo.ChannelCategory.videoInputChannel);
			// Only video input channels count toward the query.
			ArrayList<ChannelInfo> channels = ChannelModuleProxy.getInstance().getChannelListByCategory(devInfo.getUuid(), channelCategorys);

			if (channels != null && channels.size() > 0) {
				// Takes the last channel in the returned list and asks for its index plus one
				// channels. For example, a last index of 7 requests 8.
				ChannelInfo channel = channels.get(channels.size() - 1);
				mDeviceRemoteDataSource.queryDevChannelsStatus(devId, channel.getIndex() + 1);
			}
		}
	}

    /**
     * 检索设备
     * 
     * 
     * @param deviceUuIdList
     *        待检索的设备Id列表
     * @param  matchContext
     *        检索的字符串
     * @return
     */
    public List<DeviceInfo> searchDevInList(List<String> deviceUuIdList, String matchContext) throws BusinessException {
        List<DeviceInfo> deviceInfoList = new ArrayList<DeviceInfo>();
        // Each uuid is looked up twice, once to match it and once to read its data.
        for(String uuId : deviceUuIdList) {
            if (matchDevice(uuId, matchContext)) {
                deviceInfoList.add(DeviceFactory.getInstance().getDevice(uuId).mData);
            }
        }
        return deviceInfoList;
    }

    private boolean matchDevice(String deviceUUid, String matchContext) throws BusinessException {
        boolean bMatched = false;
        Device device = null;
        try {
            device = DeviceFactory.getInstance().getDevice(deviceUUid);
        } catch (BusinessException ce) {
            // An unknown device, error code 5, is simply not a match. Other lookup errors are
            // swallowed as well and leave device null, which also gives no match.
            if (ce.errorCode == 5) {
                return bMatched;
            }
        }
        if (device != null) {
            matchContext = matchContext.toLowerCase(Locale.ENGLISH);                 // 全部替换为小写，不区分大小写进行比较
            String ip = device.mData.getIp();
            String name = device.mData.getName();
            if (!TextUtils.isEmpty(ip) && ip.toLowerCase(Locale.ENGLISH).contains(matchContext)) {    // IP匹配
                bMatched = true;
            } else if (!TextUtils.isEmpty(name) && name.toLowerCase(Locale.ENGLISH).contains(matchContext)) { // name匹配
                bMatched = true;
            } 
        }
        return bMatched;
    }
    
    /***
     * 清空设备模块数据
     * @throws BusinessException 
     */
    public void clearDevices() throws BusinessException {
        synchronized (mThreadLock) {
            // Clears the list and the factory under one lock, so no reader sees one cleared
            // without the other.
            mDeviceList.destoryDevice();
            DeviceFactory.getInstance().clear();
        }
    }
    
    /**
     * 判断设备是否是专业设备（编码径 ， 高清分析仪 ，AR交通）
     * 
     * @param deviceType 设备类型
     * @return 是专业设备则返回true
     */
    public boolean isEncDevice(DeviceType deviceType) {
        // Both ranges exclude their BEGIN and END markers; HDVR is added on its own. A null type
        // throws NullPointerException.
        int deviceTypeVal = deviceType.getValue();
        if ((deviceTypeVal > DeviceType.DEV_TYPE_ENC_BEGIN.getValue() && deviceTypeVal < DeviceType.DEV_TYPE_ENC_END.getValue())
         || (deviceTypeVal > DeviceType.DEV_TYPE_IVS_BEGIN.getValue() && deviceTypeVal < DeviceType.DEV_TYPE_IVS_END.getValue())
         ||  deviceTypeVal == DeviceType.HDVR.getValue()) {
            return true;
        }
        return false;
    }
    
    /**
     * 设置设备是否加载完成 
     * 
     * @param isLoadFinished 设备列表是否加载完成
     */
    public void setDevicesLoadFinished(boolean isLoadFinished) {
        mIsDevsLoadFinished = isLoadFinished;
    }
    
    /***
     * 设备列表是否加载完成
     */
    public boolean isDevsLoadFinished() {
        return mIsDevsLoadFinished;
    }
    
    private void sendStateNotify(Context context){
        // Broadcasts are sent only when the common module enables device-state notification. A
        // failed send is printed and otherwise ignored.
        if(!CommonModuleProxy.getInstance().isNotifyDevState()){
			return;
		}
        try {
			BroadCase.send("DEVICE_ACTION_PUSH_UPDATE_DEVICE", null, context);
		} catch (BusinessException e) {
			e.printStackTrace();
		}
    }
}
