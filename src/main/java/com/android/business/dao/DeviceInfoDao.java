/*
 * Reads the devices of an organization group from the DeviceInfo table, either one page at a time
 * or as a total count for a Pager. queryDeviceWithChannelList also fetches each device's channels
 * through a ChannelInfoDao, with one query per device keyed by the device's uuid. getPager and
 * queryDeviceListByGroupId work as a pair, and the Pager decides when paging stops.
 */
package com.android.business.dao;

import android.content.Context;

import com.android.business.adapter.DeviceWithChannelList;
import com.android.business.adapter.DeviceWithChannelListBean;
import com.android.business.database.dao.BaseDao;
import com.android.business.entity.ChannelInfo;
import com.android.business.entity.DeviceInfo;
import com.android.business.entity.Pager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 设备信息DAO
 */
public class DeviceInfoDao extends BaseDao {

	protected Dao<DeviceInfo, Integer> deviceInfoDao;
	protected ChannelInfoDao channelInfoDao;

	public DeviceInfoDao(Context context) {
		super(context);
		channelInfoDao = new ChannelInfoDao(context);
		try {
			deviceInfoDao = helper.getDao(DeviceInfo.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据组织ID获取翻页信息
	 *
	 * @param groupId 组织ID
	 * @return
	 */
	public Pager getPager(String groupId) {
		Pager p = new Pager();
		try {
			QueryBuilder<DeviceInfo, Integer> statusQueryBuilder = deviceInfoDao.queryBuilder();
			// setCountOf turns the builder into a COUNT query, so countOf returns the number of
			// devices in the group.
			statusQueryBuilder.setCountOf(true);
			Where<DeviceInfo, Integer> where = statusQueryBuilder.where().eq("groupId", groupId);
			statusQueryBuilder.setWhere(where);
			PreparedQuery<DeviceInfo> preparedQuery = statusQueryBuilder.prepare();
			long unreadCount = deviceInfoDao.countOf(preparedQuery);
			// A count of zero or below sets total to 0, and counts above Integer.MAX_VALUE would
			// be cut by the int cast. On SQLException the Pager is returned with whatever total it
			// was created with.
			if (unreadCount > 0) {
				p.setTotal((int) unreadCount);
			} else {
				p.setTotal(0);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return p;
	}

	/**
	 * 分页查询组织下的设备
	 *
	 * @param groupId
	 * @param pageNo
	 * @param pageSize
	 * @return
	 */
	public DeviceWithChannelList queryDeviceWithChannelList(String groupId, final int pageNo, final int pageSize) {
		DeviceWithChannelList deviceWithChannelList;

		try {
			List<DeviceWithChannelListBean> deviceWithChannelListBeans = new ArrayList<DeviceWithChannelListBean>();
			// pageNo is zero-based: pageNo 2 with pageSize 20 gives offset 40, which is rows 41 to
			// 60 in sort order. Casting pageSize to long first makes the multiplication long, so
			// it cannot overflow int.
			List<DeviceInfo> deviceInfoList = deviceInfoDao.queryBuilder().limit((long) pageSize).offset((long) pageSize * pageNo).orderBy("sort", true).where().eq("groupId", groupId).query();

			for ( DeviceInfo deviceInfo : deviceInfoList ) {
				DeviceWithChannelListBean deviceWithChannelListbean = new DeviceWithChannelListBean();
				// A failed channel lookup gives that device an empty channel list instead of
				// aborting the page.
				List<ChannelInfo> channelInfoList = channelInfoDao.queryChannelListByDeviceId(deviceInfo.getUuid());
				deviceWithChannelListbean.setDeviceInfo(deviceInfo);
				deviceWithChannelListbean.setChannelList(channelInfoList);
				deviceWithChannelListBeans.add(deviceWithChannelListbean);
			}
			deviceWithChannelList = new DeviceWithChannelList();
			deviceWithChannelList.setDevWithChannelList(deviceWithChannelListBeans);
		} catch ( SQLException e ) {
			e.printStackTrace();
			// Only a failure of the device query makes the whole result null.
			deviceWithChannelList = null;
		}
		return deviceWithChannelList;
	}

	/**
	 * 分页查询组织下的设备
	 * 
	 * @param groupId
	 * @param pager
	 * @return
	 */
	public List<DeviceInfo> queryDeviceListByGroupId(String groupId,Pager pager) {
        List<DeviceInfo> deviceInfoList;

        // Once the Pager reports the last page, no query is made and an empty list is returned.
        // Unlike queryDeviceWithChannelList, rows here are not ordered by sort.
        if (pager.lastPage()) {
			deviceInfoList = new ArrayList<DeviceInfo>(0);
        }else {
            try {
                deviceInfoList =deviceInfoDao.queryBuilder().limit((long)pager.getPageRow()).offset((long)pager.getAutoOffset()).where().eq("groupId",groupId).query();
            } catch (SQLException e) {
                e.printStackTrace();
                deviceInfoList = new ArrayList<DeviceInfo>(0);
            }
        }

        return deviceInfoList;
    }
}
