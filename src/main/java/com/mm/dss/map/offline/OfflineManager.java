/*
 * Process-wide wrapper around a CommonOffline backend for offline map downloads. The first Context
 * passed to getInstance creates the instance, and later contexts are ignored until destoryOffline
 * discards it. Besides forwarding download, pause, update and remove calls, it caches the filtered
 * city tree and the last local data list fetched. It also keeps a map from city ID to whether that
 * city was last started (true) or paused (false).
 */
package com.mm.dss.map.offline;

import android.content.Context;

import com.velvara.android.basemap.IOfflineMap;
import com.velvara.android.basemap.entity.OfflineMapCity;
import com.velvara.android.basemap.entity.OfflineMapLocalData;
import com.velvara.android.mapadapter.CommonOffline;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OfflineManager {

    private static OfflineManager       mInstance;
    private List<OfflineMapCity>        mOfflineCities       = new ArrayList<OfflineMapCity>();
    private List<OfflineMapLocalData>   mLocalOfflineCities  = new ArrayList<OfflineMapLocalData>();
    private Map<Integer, Boolean>       mDowningIds          = new HashMap<Integer, Boolean>();
    private CommonOffline               mCommonOffline;


    public OfflineManager(Context context) {
    	mCommonOffline = new CommonOffline(context,"com.velvara.android.baidumap.BaiduOffline");
    }

    public static OfflineManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new OfflineManager(context);
        }
        return mInstance;
    }

    /**
     * listen for the map information
     * @param offlineMapListener
     *            the map information listener
     */
    public void setOfflineListener(IOfflineMap.OfflineMapListener offlineMapListener) {
        mCommonOffline.setOnOfflineMapListener(offlineMapListener);
    }

    /**
     * gets all the information of the offline map
     * @return
     */
    public List<OfflineMapCity> getOfflineCities() {
        // The tree is built only while the cached list is empty, so later calls return the same
        // list object without asking the backend again.
        if (mOfflineCities.size() == 0) {
            List<OfflineMapCity> offlineMapCities = mCommonOffline.getOfflineCities();
            if (offlineMapCities != null) {
                for (int i = 0; i < offlineMapCities.size(); i++) {
                    // Only entries with ID 1, or with an ID from 5 to 9000 inclusive, are kept; an
                    // entry with ID 3 is skipped.
                    if (offlineMapCities.get(i).getCityID() >= 5 && offlineMapCities.get(i).getCityID() <= 9000 || offlineMapCities.get(i).getCityID() == 1) {
                        if (offlineMapCities.get(i).getChildCities() != null && offlineMapCities.get(i).getChildCities().size() != 0) {
                            mOfflineCities.add(offlineMapCities.get(i));
                        } else {
                            // A leaf entry is wrapped in a new parent that copies its ID, type,
                            // name and size and holds the entry as its only child, so every group
                            // shown by the adapter has at least one child row.
                            OfflineMapCity parent = new OfflineMapCity();
                            parent.setCityID(offlineMapCities.get(i).getCityID());
                            parent.setCityType(offlineMapCities.get(i).getCityType());
                            parent.setCityName(offlineMapCities.get(i).getCityName());
                            parent.setSize(offlineMapCities.get(i).getSize());
                            List<OfflineMapCity> child = new ArrayList<OfflineMapCity>();
                            child.add(offlineMapCities.get(i));
                            parent.setChildCities(child);
                            mOfflineCities.add(parent);
                        }
                    }
                }
            }
        }
        return mOfflineCities;
    }

    /**
     * gets the local status of a city
     * @param state
     * @return
     */
    public OfflineMapLocalData getUpdateInfo(int state) {
        OfflineMapLocalData localData = mCommonOffline.getUpdateInfo(state);
        // When the backend returns nothing, the list from the last getLocalUpdateInfos call is
        // searched, and the last entry with a matching city ID wins.
        if (localData == null) {
            for (int i = 0; i < mLocalOfflineCities.size(); i++) {
                if (mLocalOfflineCities.get(i).getCityID() == state) {
                    localData = mLocalOfflineCities.get(i);

                }
            }
        }
        return localData;
    }

    public Map<Integer, Boolean> getDowningIds() {
        return mDowningIds;
    }

    /**
     * downloads offline maps
     * @param cityId
     *            Id of offline map city
     * @return Whether to start a download
     */
    public boolean startDownload(int cityId) {
        // The city is marked true before the backend call, whatever that call returns.
        mDowningIds.put(cityId,true);
        return mCommonOffline.startDownloadOfflineMap(cityId);
    }

    /**
     * pause to download the offline map
     * @param cityId
     *            Id of offline map city
     * @return Whether to pause
     */
    public boolean pauseDownload(int cityId) {
        mDowningIds.put(cityId, false);
        return mCommonOffline.pauseDownloadOfflineMap(cityId);

    }

    /**
     * update
     * @param cityId
     * @return
     */
    public boolean update(int cityId) {
        return mCommonOffline.update(cityId);
    }

    /**
     * remove
     * @param cityId
     * @return
     */
    public boolean remove(int cityId) {
        // Removing the key means OfflineActivity.onDestroy no longer pauses this city.
        mDowningIds.remove(cityId);
        return mCommonOffline.remove(cityId);
    }

    /**
     * gets a list of local offline maps
     * @return
     */
    public List<OfflineMapLocalData> getLocalUpdateInfos() {
        // Replaces the cached list with the backend's current one; getUpdateInfo falls back to
        // this list.
        mLocalOfflineCities = mCommonOffline.getLocalOfflineCities();
        return mLocalOfflineCities;
    }

    /**
     * destroy and exit offline map management
     */
    public void destoryOffline() {
        mCommonOffline.destroy();
        // Clearing the singleton makes the next getInstance build a new backend, and drops the
        // cached tree and download marks.
        mInstance = null;
    }
}
