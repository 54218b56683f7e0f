/*
 * Wraps the record module singleton so callers can run recording queries on a background worker
 * and get results back as handler messages. The synchronous getters pass straight through to the
 * module. Each Asyn method wraps the caller's handler in a BaseRunnable and does its work in
 * doBusiness. Message code 1 carries a single final result, code 3 carries a batch or the cloud
 * part, and code 4 marks the end or the merged mask. Paged queries keep asking for the next page
 * while pages hold at least 15 entries and the handler can still run, so the module keeps the
 * paging position between calls.
 */
package com.android.business.record;

import com.android.business.common.BaseHandler;
import com.android.business.common.BaseRunnable;
import com.android.business.device.ChannelModuleProxy;
import com.android.business.entity.ChannelInfo;
import com.android.business.entity.RecordInfo;
import com.android.business.exception.BusinessException;
import com.example.dhcommonlib.log.LogHelper;

import java.util.Arrays;
import java.util.List;

public class RecordModuleProxy {
	/*
	 * Used only within this file
	 */
	private static class Instance {
		static RecordModuleProxy instance = new RecordModuleProxy();
	}

	/**
	 * Set once in the private constructor, and every method here delegates to it.
	 */
	private RecordModuleInterface recordModule = null;

	static public RecordModuleProxy getInstance() {
		return Instance.instance;
	}

	private RecordModuleProxy() {
		recordModule = RecordModuleImpl.getInstance();
	}

	/**
	 * Exposes the underlying module for calls this proxy does not wrap.
	 */
	public RecordModuleInterface getBusiness() {
		return recordModule;
	}

	// Synchronous query for one video
	public RecordInfo getRecord(String id) throws BusinessException {
		return recordModule.getRecord(id);
	}

	public List<RecordInfo> getAllRecord() throws BusinessException {
		return recordModule.getAllRecord();
	}

	public void clear() throws BusinessException {
		recordModule.clear();
	}

	/**
	 * Sends the cloud month mask first as code 3, null if the cloud query failed, then the union
	 * of cloud and local masks as code 4; failures in either query are logged and treated as no
	 * data.
	 */
	public void AsynQueryAllMask(final String chnlUuid, final int year,
			final int month, final BaseHandler handle) {
		// Nothing here calls br after construction, so whether and when doBusiness runs depends on
		// BaseRunnable.
		@SuppressWarnings("unused")
		BaseRunnable br = new BaseRunnable(handle) {
			@Override
			public void doBusiness() throws BusinessException {
				boolean[] resultCloud = null;
				try {
					resultCloud = recordModule.QueryCloudMask(chnlUuid, year,
							month);

				} catch (BusinessException e) {
					LogHelper.debug("AsynQueryAllMask QueryCloudMask BusinessException");
					e.printStackTrace();
				} catch (Exception e) {
					LogHelper.debug("AsynQueryAllMask QueryCloudMask error");
					e.printStackTrace();
				}

				handle.obtainMessage(3, resultCloud).sendToTarget();

				// The local mask defaults to 31 false days, so a failed or null local query still
				// leaves an array to merge.
				boolean[] result = new boolean[31];
				Arrays.fill(result, false);
				try {
					boolean[] local = recordModule.QueryMask(chnlUuid, year, month);
					if (local != null) {
						result = local;
					}
				} catch (BusinessException e) {
					LogHelper.debug("AsynQueryAllMask QueryMask BusinessException");
					e.printStackTrace();
				} catch (Exception e) {
					LogHelper.debug("AsynQueryAllMask QueryMask error");
					e.printStackTrace();
				}

				// The merged length is the longer of the two masks: with 31 local and 30 cloud
				// entries, len is 31 and index 30 is true only if local[30] is.
				int len = result.length;
				if (resultCloud != null) {
					len = (result.length > resultCloud.length) ? result.length
							: resultCloud.length;
				}
				boolean[] newResult = new boolean[len];
				// A day is marked when either source marks it; indexes past the end of a shorter
				// array count as false.
				for (int i = 0; i < len; i++) {
					if ((result.length > i && result[i])
							|| (resultCloud != null && resultCloud.length > i && resultCloud[i])) {
						newResult[i] = true;
					} else {
						newResult[i] = false;
					}
				}
				handle.obtainMessage(4, newResult)
						.sendToTarget();
			}
		};
	}

	public void AsynQueryMask(final String chnlUuid, final int year,
			final int month, final BaseHandler handle) {
		@SuppressWarnings("unused")
		BaseRunnable br = new BaseRunnable(handle) {
			@Override
			public void doBusiness() throws BusinessException {
				// A null mask sends nothing, so the handler gets no reply, and an exception
				// propagates out of doBusiness.
				boolean[] result = recordModule
						.QueryMask(chnlUuid, year, month);
				if (result != null) {
					handle.obtainMessage(1, result)
							.sendToTarget();
				}
			}
		};
	}

	public void AsynQueryCloundMask(final String chnlUuid, final int year,
			final int month, final BaseHandler handle) {
		@SuppressWarnings("unused")
		BaseRunnable br = new BaseRunnable(handle) {

			@Override
			public void doBusiness() throws BusinessException {
				// Same as AsynQueryMask but against cloud storage; both reply with code 1.
				boolean[] result = recordModule.QueryCloudMask(chnlUuid, year,
						month);
				if (result != null) {
					handle.obtainMessage(1, result)
							.sendToTarget();
				}
			}
		};
	}

	/**
	 * Streams cloud batches and then device batches as code 3 to the same handler, so receivers
	 * cannot tell the sources apart by code; code 4 ends the stream.
	 */
	public void AsynQueryAll(final String chnlUuid, final long startTime,
			final long endTime, final RecordInfo.RecordEventType type,
			final BaseHandler handle) {
		BaseRunnable br = new BaseRunnable(handle) {

			@Override
			public void doBusiness() throws BusinessException {
				LogHelper.debug("SupportCloud");

				// 云存储查询
				try {
					List<RecordInfo> list = recordModule.queryCloud(chnlUuid,
							startTime, endTime, type);
					handle.obtainMessage(3, list)
							.sendToTarget();
					// A page of 15 or more means more may follow, and a shorter or empty page ends
					// paging; canRun lets the caller stop early. Pages of 15, 15 and 7 send three
					// batches.
					while (list.size() >= 15 && handle.canRun()) {
						list = recordModule.queryCloudNext();
						handle.obtainMessage(3, list)
								.sendToTarget();
					}
				} catch (BusinessException e) {
					LogHelper.debug("queryCloud BusinessException");
					e.printStackTrace();
				} catch (Exception e) {
					LogHelper.debug("queryCloud error");
					e.printStackTrace();
				}

				// 在线设备才能去查询
				if (ChannelModuleProxy.getInstance()
						.getChannel(chnlUuid)
						.getState() == ChannelInfo.ChannelState.Online) {
					// The device query runs only for an online channel, and an exception here
					// leaves doBusiness before code 4 is sent.
					List<RecordInfo> list = recordModule.query(chnlUuid,
							startTime, endTime, type);
					handle.obtainMessage(3, list)
							.sendToTarget();
					while (list.size() >= 15 && handle.canRun()) {
						list = recordModule.queryNext();
						handle.obtainMessage(3, list)
								.sendToTarget();
					}
				}

				handle.sendEmptyMessage(4);
			}

		};
	}

	/**
	 * Replies once with code 1: the cloud list if it has entries, otherwise the device list. The
	 * device query runs whatever the channel state and does not page.
	 */
	public void AsynQueryOneRecord(final String chnlUuid, final long startTime,
			final long endTime, final RecordInfo.RecordEventType type,
			final BaseHandler handle) {
		@SuppressWarnings("unused")
		BaseRunnable br = new BaseRunnable(handle) {
			@Override
			public void doBusiness() throws BusinessException {
				LogHelper.debug("SupportCloud");
				// 云存储查询
				try {
					List<RecordInfo> list = null;
					list = recordModule.queryCloud(chnlUuid, startTime,
							endTime, type);
					// An empty cloud list, or a cloud failure, falls through to the device query.
					if (list.size() > 0) {
						handle.obtainMessage(1,
								list).sendToTarget();
						return;
					}
				} catch (BusinessException e) {
					LogHelper.debug("queryCloud BusinessException");
					e.printStackTrace();
				} catch (Exception e) {
					LogHelper.debug("queryCloud error");
					e.printStackTrace();
				}

				List<RecordInfo> list = recordModule.query(chnlUuid, startTime,
						endTime, type);
				handle.obtainMessage(1, list)
						.sendToTarget();
			}
		};
	}

	/**
	 * Device-only version of the paged query, with the same 15-entry paging rule and the code 4
	 * end marker.
	 */
	public void AsynQuery(final String chnlUuid, final long startTime,
			final long endTime, final RecordInfo.RecordEventType type,
			final BaseHandler handle) {
		@SuppressWarnings("unused")
		BaseRunnable br = new BaseRunnable(handle) {
			@Override
			public void doBusiness() throws BusinessException {
				List<RecordInfo> list = recordModule.query(chnlUuid, startTime,
						endTime, type);
				handle.obtainMessage(3, list)
						.sendToTarget();
				while (list.size() >= 15 && handle.canRun()) {
					list = recordModule.queryNext();
					handle.obtainMessage(3, list)
							.sendToTarget();
				}
				handle.sendEmptyMessage(4);
			}
		};
	}

	/**
	 * The DSS query returns a single list with no paging, sent as code 3 and followed at once by
	 * code 4.
	 */
	public void AsynQueryDSS(final String chnlUuid, final long startTime,
			final long endTime, final int streamType, final int sourceType,
			final BaseHandler handle) {
		@SuppressWarnings("unused")
		BaseRunnable br = new BaseRunnable(handle) {
			@Override
			public void doBusiness() throws BusinessException {
				List<RecordInfo> list = recordModule.queryDss(chnlUuid,
						startTime, endTime, streamType, sourceType);
				handle.obtainMessage(3, list)
						.sendToTarget();
				handle.sendEmptyMessage(4);
			}
		};
	}

	/**
	 * Cloud-only paged query; unlike AsynQueryAll, a cloud failure here is not caught, so code 4
	 * is not sent.
	 */
	public void AsynCloudQuery(final String chnlUuid, final long startTime,
			final long endTime, final RecordInfo.RecordEventType type,
			final BaseHandler handle) {
		BaseRunnable br = new BaseRunnable(handle) {

			@Override
			public void doBusiness() throws BusinessException {
				List<RecordInfo> list = recordModule.queryCloud(chnlUuid,
						startTime, endTime, type);
				handle.obtainMessage(3, list)
						.sendToTarget();

				while (list.size() >= 15 && handle.canRun()) {
					list = recordModule.queryCloudNext();
					handle.obtainMessage(3, list)
							.sendToTarget();
				}

				handle.sendEmptyMessage(4);
			}

		};
	}

	/**
	 * Queries the month mask for the given resource across all event types and replies with code 1
	 * with whatever array comes back, null included.
	 */
	public void asynQueryRecordMask(String channelUuId,
			RecordInfo.RecordResource resource, int year, int month, BaseHandler handler) {
		@SuppressWarnings("unused")
		BaseRunnable br = new BaseRunnable(handler) {
			@Override
			public void doBusiness() throws BusinessException {
				boolean[] list = recordModule.queryRecordDate(channelUuId,
						resource, RecordInfo.RecordEventType.All, year, month);
				handler.obtainMessage(1, list)
						.sendToTarget();
			}
		};
	}

	/**
	 * A single platform query over all event and stream types, with no paging, replied as code 1.
	 */
	public void asynQueryPlatformRecord(String channelUuId, long startTime,
			long endTime, BaseHandler handler) {
		@SuppressWarnings("unused")
		BaseRunnable br = new BaseRunnable(handler) {
			@Override
			public void doBusiness() throws BusinessException {
				List<RecordInfo> list = recordModule.queryRecord(channelUuId,
						RecordInfo.RecordResource.Platform, RecordInfo.RecordEventType.All,
						startTime, endTime, RecordInfo.StreamType.All_Type);
				handler.obtainMessage(1, list)
						.sendToTarget();
			}
		};
	}

	/**
	 * Same as the platform query but against device storage.
	 */
	public void asynQueryDeviceRecord(String channelUuId, long startTime,
			long endTime, BaseHandler handler) {
		@SuppressWarnings("unused")
		BaseRunnable br = new BaseRunnable(handler) {
			@Override
			public void doBusiness() throws BusinessException {
				List<RecordInfo> list = recordModule.queryRecord(channelUuId,
						RecordInfo.RecordResource.Device, RecordInfo.RecordEventType.All, startTime,
						endTime, RecordInfo.StreamType.All_Type);
				handler.obtainMessage(1, list)
						.sendToTarget();
			}
		};
	}

	/**
	 * Looks up the records tied to one alarm and replies with code 1 with whatever list comes
	 * back.
	 */
	public void asynQueryAlarmRecord(String alarmId, BaseHandler handler) {
		@SuppressWarnings("unused")
		BaseRunnable br = new BaseRunnable(handler) {
			@Override
			public void doBusiness() throws BusinessException {
				List<RecordInfo> list = recordModule.queryAlarmRecord(alarmId);
				handler.obtainMessage(1, list)
						.sendToTarget();
			}
		};
	}
}
