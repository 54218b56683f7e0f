/*
 * Runs GIS web-service queries for the map screens on a fixed pool of four worker threads. Each
 * result goes to a MapQueryHandler as a Message whose what is 1 for a usable result and 2
 * otherwise, with the result or null as obj. Each async method wraps one IDssServiceStub call in a
 * Runnable, prints and swallows the parse and I/O exceptions the stub throws, then picks the
 * message code from what came back. Channel lists go through getGisChannelInfo, which copies each
 * ChannelEntity into the GisChannelEntity the map uses. getGisMapChannels and getChannelCounts
 * make the same stub calls on the caller's thread and return the result directly.
 */
package com.mm.dss.map;

import android.os.Message;
import android.text.TextUtils;

import com.android.business.device.ChannelModuleProxy;
import com.android.business.entity.ChannelInfo;
import com.android.business.exception.BusinessException;
import com.mm.dss.map.entity.GisChannelEntity;
import com.mm.dss.webservice.entity.ChannelEntity;
import com.mm.dss.webservice.entity.GisInfoEntity;
import com.mm.dss.webservice.entity.GratingMapInfo;
import com.mm.dss.webservice.entity.QueryChannelsEntity;
import com.mm.dss.webservice.module.IDssServiceStub;
import com.mm.dss.webservice.moduleImp.DssServiceStubImp;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Under the mode of GPS query, query faced the GIS WebService, including single
 * channel and channel list query, feature thread pool.
 */
public class MapQueryTask {

	/**
	 * Created lazily by getInstance; the constructor is public, so an instance made with new gets
	 * its own separate thread pool.
	 */
	private static MapQueryTask mInstance = null;
	private ExecutorService mExecutorService;
	/**
	 * Fetched once per instance and shared by every task this instance queues.
	 */
	private IDssServiceStub mDssServiceStub = DssServiceStubImp.getInstance();
	/**
	 * Size of the pool; with Executors.newFixedThreadPool, tasks submitted while all four threads
	 * are busy wait in the pool's queue until a thread frees up.
	 */
	public static final int Max_Thread = 4;

	/**
	 * Locks on the class object so that concurrent first calls create only one instance.
	 */
	public static MapQueryTask getInstance() {
		synchronized (MapQueryTask.class) {
			if (mInstance == null) {
				mInstance = new MapQueryTask();
			}
		}
		return mInstance;
	}

	public MapQueryTask() {
		initExecutorService();
	}

	private void initExecutorService() {
		mExecutorService = Executors.newFixedThreadPool(Max_Thread);
	}

	/**
	 * Queues a channel query; the handler gets what=1 with a list of GisChannelEntity built from
	 * the reply, an empty list when the stub throws.
	 */
	public void getGisMapChannelsAsync(final QueryChannelsEntity queryEntity,
			final MapQueryHandler handler) {

		Runnable gisChannelsThread = new Runnable() {

			@Override
			public void run() {

				List<GisChannelEntity> gisChannelEntities = new ArrayList<GisChannelEntity>();
				Message message;
				try {
					List<ChannelEntity> channelEntities = mDssServiceStub
							.getGisChannels(queryEntity);
					// No reply gives null, which is sent on as an empty list.
					if (channelEntities != null) {
						for (ChannelEntity channelInfo : channelEntities) {
							gisChannelEntities.add(getGisChannelInfo(channelInfo));
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (XmlPullParserException e) {
					e.printStackTrace();
				}

				if (gisChannelEntities != null) {
					message = handler.obtainMessage(1,
							gisChannelEntities);
				} else {
					message = handler.obtainMessage(2,
							gisChannelEntities);
				}
				handler.sendMessage(message);
			}
		};

		mExecutorService.execute(gisChannelsThread);
	}

	/**
	 * Like getGisMapChannelsAsync, but calls getGisChannelsEx, keeps only the first channel seen
	 * for each device code and swaps X and Y on each kept channel before conversion.
	 */
	public void getGisMapCarChannelsAsybc(final QueryChannelsEntity queryEntity,
			final MapQueryHandler handler) {

		Runnable gisChannelsThread = new Runnable() {

			@Override
			public void run() {

				List<GisChannelEntity> gisChannelEntities = new ArrayList<GisChannelEntity>();
				Message message;
				try {
					List<ChannelEntity> channelEntities = mDssServiceStub.getGisChannelsEx(queryEntity);

					if(channelEntities.size() > 0)
					{
						// Iterator.remove lets entries be dropped from the reply list while
						// walking it; e.g. channels A (device d1), B (d1), C (d2) leave A and C.
						Iterator<ChannelEntity> iterator = channelEntities.iterator();

						// Device codes already kept, checked before each entry to detect repeats.
						List<String> deviceList = new ArrayList<>();
						while (iterator.hasNext()){
							ChannelEntity channelEntity = iterator.next();
							if(deviceList.contains(channelEntity.getDeviceCode()))
							{
								iterator.remove();
							}
							else {
								deviceList.add(channelEntity.getDeviceCode());

								// 将经纬度反过来
								double nTempMapX = channelEntity.getMapX();
								// After the swap, getGisChannelInfo takes latitude from the
								// original X and longitude from the original Y.
								channelEntity.setMapX(channelEntity.getMapY());
								channelEntity.setMapY(nTempMapX);
							}
						}
					}

					for (ChannelEntity channelInfo : channelEntities) {
						gisChannelEntities.add(getGisChannelInfo(channelInfo));
					}

				} catch (JSONException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (XmlPullParserException e) {
					e.printStackTrace();
				}

				if (gisChannelEntities != null) {
					message = handler.obtainMessage(1,
							gisChannelEntities);
				} else {
					message = handler.obtainMessage(2,
							gisChannelEntities);
				}
				handler.sendMessage(message);
			}
		};

		mExecutorService.execute(gisChannelsThread);
	}

	/**
	 * Looks up one channel by device UUID and channel index; sends what=1 with its
	 * GisChannelEntity, or what=2 with a null obj.
	 */
	public void getGisMapSingleChannelAsync(final ChannelInfo info,
			final boolean isCarDevice,final MapQueryHandler handler) {

		Runnable gisSingleThread = new Runnable() {

			@Override
			public void run() {

				ChannelEntity channelEntity = null;
				GisChannelEntity gisChannelEntity = null;
				Message message;
				// Only the device code and channel number are set on this query object.
				ChannelEntity channel = new ChannelEntity();
				channel.setDeviceCode(info.getDeviceUuid());
				channel.setChannelNum(info.getIndex());
				try {
					channelEntity = mDssServiceStub.getGisChannel(channel);
					//设备名字
					if (channelEntity != null) {
						// Replaces the device name with the one the local channel module holds for
						// the channel code; a BusinessException here is caught after channelEntity
						// is already set, so the position check below still sees the channel.
						channelEntity.setDeviceName(ChannelModuleProxy.getInstance()
								.getDevicByChnlID(info.getChnSncode()).getName());
					}

				} catch (JSONException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (XmlPullParserException e) {
					e.printStackTrace();
				} catch (BusinessException e) {
					e.printStackTrace();
				}

				// A position of (0,0) counts as none unless isCarDevice is set: mapX=0 and mapY=0
				// on a camera gives what=2, while the same reply for a car still gives what=1.
				if (channelEntity != null && ( channelEntity.getMapY() != 0
						|| channelEntity.getMapX() != 0 || isCarDevice)) {
					gisChannelEntity = getGisChannelInfo(channelEntity);

					message = handler.obtainMessage(1,
							gisChannelEntity);
				} else {
					message = handler.obtainMessage(2,
							gisChannelEntity);
				}
				handler.sendMessage(message);
			}
		};
		mExecutorService.execute(gisSingleThread);
	}

	/**
	 * Fetches the bitmap map list; what=2 with a null obj when the stub returns null or throws.
	 */
	public void getGratingMapListAsync(final MapQueryHandler handler) {

		Runnable gratingMapThread = new Runnable() {

			@Override
			public void run() {

				Message message;
				List<GratingMapInfo> gratingMapInfoList = null;

				try {
					gratingMapInfoList = mDssServiceStub.getBitMapInfos();

				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (XmlPullParserException e) {
					e.printStackTrace();
				}

				if (gratingMapInfoList != null) {
					message = handler.obtainMessage(1,
							gratingMapInfoList);
				} else {
					message = handler.obtainMessage(2,
							gratingMapInfoList);
				}
				handler.sendMessage(message);
			}
		};
		mExecutorService.execute(gratingMapThread);
	}

	/**
	 * List homing grid map device channels according to grid ids
	 */
	public void getGratingChannelListAsync(final String mapId,
			final MapQueryHandler handler) {

		Runnable gratingChannelsThread = new Runnable() {

			@Override
			public void run() {

				Message message;
				List<GisChannelEntity> gisChannelEntities = new ArrayList<GisChannelEntity>();
				// Asks for every channel on one bitmap map: type "0,1,2", no channel class,
				// ignoreMapInfo set, and the requested map id.
				QueryChannelsEntity queryEntity = new QueryChannelsEntity();
				queryEntity.setType("0,1,2");// device type
				queryEntity.setChannelClass(null);
				queryEntity.setIgnoreMapInfo(true);
				queryEntity.setMapId(mapId);

				try {

					List<ChannelEntity> channelEntityList = mDssServiceStub
							.getGisChannels(queryEntity);

					// A null reply becomes a null list so that the message below is what=2.
					if (channelEntityList == null) {
						gisChannelEntities = null;

					} else {

						// Drops entries whose map id differs from the requested one, e.g. mapId
						// "5" with replies on maps "5" and "7" keeps only those on "5".
						Iterator<ChannelEntity> it = channelEntityList.iterator();
						while (it.hasNext()) {
							ChannelEntity channelEntity = it.next();
							if (!channelEntity.getMapId().equals(mapId)) {
								it.remove();
							}
						}

						for (ChannelEntity channelInfo : channelEntityList) {
							gisChannelEntities.add(getGisChannelInfo(channelInfo));
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (XmlPullParserException e) {
					e.printStackTrace();
				}

				if (gisChannelEntities != null) {
					message = handler.obtainMessage(1,
							gisChannelEntities);
				} else {
					message = handler.obtainMessage(2,
							gisChannelEntities);
				}
				handler.sendMessage(message);
			}
		};
		mExecutorService.execute(gratingChannelsThread);
	}

	// get map type
	public void getMapTypeAsync(final MapQueryHandler handler) {
		Runnable gratingChannelsThread = new Runnable() {

			@Override
			public void run() {

				Message message;
				// Kept when the stub throws, so a failed call still reports what=1 with
				// "baiduMap".
				String mapType="baiduMap";

				try {
					mapType = mDssServiceStub.getMapType();

				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (XmlPullParserException e) {
					e.printStackTrace();
				}

				if (TextUtils.isEmpty(mapType)) {
					message = handler.obtainMessage(2,
							mapType);
				} else {
					message = handler.obtainMessage(1,
							mapType);
				}
				handler.sendMessage(message);
			}
		};
		mExecutorService.execute(gratingChannelsThread);
	}

	/**
	 * according to device code and time to query gps info, setDeviceInfo history
	 * device trace(car under the mode of control)
	 */
	public void getHistoryGisinfoAsync(final String deviceCode,
			final String beginTime, final String endTime,
			final int intervalForRecords, final MapQueryHandler handler) {

		// Passes the device code, time range and record interval straight to the stub; a null
		// result or an exception gives what=2 with a null obj.
		Runnable historyGisInfoThread = new Runnable() {

			@Override
			public void run() {

				Message message;
				List<GisInfoEntity> gisInfoEntities = null;

				try {
					gisInfoEntities = mDssServiceStub.getGisInfoByDeviceId(
							deviceCode, beginTime, endTime, intervalForRecords);
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (XmlPullParserException e) {
					e.printStackTrace();
				}

				if (gisInfoEntities == null) {
					message = handler.obtainMessage(2,
							gisInfoEntities);
				} else {
					message = handler.obtainMessage(1,
							gisInfoEntities);
				}
				handler.sendMessage(message);
			}
		};
		mExecutorService.execute(historyGisInfoThread);
	}

	/**
	 * get the number of statistics device channel
	 */
	public void getChannelCountsAsync(final QueryChannelsEntity queryEntity,
			final MapQueryHandler handler) {

		Runnable channelCountsThread = new Runnable() {

			@Override
			public void run() {

				Message message;
				// Starts at -1 so an exception leaves a negative count; any negative count gives
				// what=2, while 0 or more gives what=1 with the count boxed as an Integer in obj.
				int channelCounts = -1;

				try {
					channelCounts = mDssServiceStub.getChannelsCount(queryEntity);
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (XmlPullParserException e) {
					e.printStackTrace();
				}

				if (channelCounts < 0) {
					message = handler.obtainMessage(2,
							channelCounts);
				} else {
					message = handler.obtainMessage(1,
							channelCounts);
				}
				handler.sendMessage(message);
			}
		};
		mExecutorService.execute(channelCountsThread);
	}

	/**
	 * List the collection of all devices under the organizations
	 *
	 */
	public List<GisChannelEntity> getGisMapChannels(
			QueryChannelsEntity queryEntity) {

		// Runs on the caller's thread; returns null when the stub replies null and an empty list
		// when it throws.
		List<GisChannelEntity> gisChannelEntities = new ArrayList<GisChannelEntity>();
		try {
			List<ChannelEntity> channelEntities = mDssServiceStub
					.getGisChannels(queryEntity);
			if (channelEntities == null) {
				gisChannelEntities = null;
			} else {
				for (ChannelEntity channelInfo : channelEntities) {
					gisChannelEntities.add(getGisChannelInfo(channelInfo));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}

		return gisChannelEntities;
	}

	/**
	 * get the number of statistics device channel
	 *
	 */
	public int getChannelCounts(QueryChannelsEntity queryEntity) {

		// Stays -1 when the stub throws; otherwise the stub's count is returned unchanged.
		int channelCounts = -1;

		try {
			channelCounts = mDssServiceStub.getChannelsCount(queryEntity);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		return channelCounts;
	}

	/**
	 * Copies fields into a new GisChannelEntity: latitude from mapY, longitude from mapX, and the
	 * device code into both deviceId and assetCode.
	 */
	private GisChannelEntity getGisChannelInfo(ChannelEntity channelEntity) {

		GisChannelEntity gisChannelEntity = new GisChannelEntity();
		gisChannelEntity.setLatitude(channelEntity.getMapY());
		gisChannelEntity.setLongtitude(channelEntity.getMapX());
		gisChannelEntity.setChannelId(channelEntity.getChannelId());
		gisChannelEntity.setChannelName(channelEntity.getName());
		gisChannelEntity.setAddress(channelEntity.getLocation());
		gisChannelEntity.setDeviceId(channelEntity.getDeviceCode());
		gisChannelEntity.setStatus(channelEntity.getState());
		gisChannelEntity.setOrg(channelEntity.getOrgName());
		gisChannelEntity.setDeviceName(channelEntity.getDeviceName());
		gisChannelEntity.setAssetCode(channelEntity.getDeviceCode());
		gisChannelEntity.setAssetCompany(channelEntity.getManufacture());
		gisChannelEntity.setAssetType(channelEntity.getDeviceType());

		return gisChannelEntity;
	}
}
