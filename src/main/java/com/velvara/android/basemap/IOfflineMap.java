package com.velvara.android.basemap;

import com.velvara.android.basemap.entity.OfflineMapCity;
import com.velvara.android.basemap.entity.OfflineMapLocalData;

import java.util.List;

/**
 * Offline map packages: the cities offered, those held locally, and their downloads.
 */
public interface IOfflineMap {

    List<OfflineMapCity> getOfflineCities();

    List<OfflineMapLocalData> getLocalOfflineCities();

    boolean startDownloadOfflineMap(int cityId);

    boolean pauseDownloadOfflineMap(int cityId);

    OfflineMapLocalData getUpdateInfo(int cityId);

    void setOnOfflineMapListener(OfflineMapListener downloadListener);

    void destroy();

    boolean remove(int cityId);

    boolean update(int cityId);

    interface OfflineMapListener {
        /** type is one of CommonOffline.TYPE_*; for a download update, state is the city id. */
        void onGetOfflineMapState(int type, int state);
    }
}
