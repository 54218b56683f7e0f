/*
 * Reads the channels that belong to one device from the ChannelInfo table, sorted by the sort
 * column in ascending order.
 */
package com.android.business.dao;

import android.content.Context;

import com.android.business.database.dao.BaseDao;
import com.android.business.entity.ChannelInfo;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 通道信息DAO
 */
public class ChannelInfoDao extends BaseDao {

	protected Dao<ChannelInfo, Integer> channelInfoDao;
	public ChannelInfoDao(Context context) {
        super(context);
        try {
        	channelInfoDao = helper.getDao(ChannelInfo.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查询设备下的通道列表
	 * @param deviceId 设备ID
	 * @return
	 */
	public List<ChannelInfo> queryChannelListByDeviceId(String deviceId) {
		List<ChannelInfo> channelInfoList;

		// A null deviceId and a failed query both give an empty list, so callers never receive
		// null from this method.
		if ( deviceId == null ) {
			channelInfoList = new ArrayList<ChannelInfo>(0);
		} else {
			try {
				channelInfoList = channelInfoDao.queryBuilder().orderBy("sort", true).where().eq("deviceId",deviceId).query();
			} catch (SQLException e) {
				e.printStackTrace();
				channelInfoList = new ArrayList<ChannelInfo>(0);
			}
		}

		return channelInfoList;
	}
}
