/*
 * Stand-in for the map SDK's offline-map module (a host that is not rebuilt), under the class name
 * that OfflineManager loads. The cities on offer come from the class-path file
 * /offline-cities.json; a download adds 10 % every 200 ms on the main looper and reports each step
 * as onGetOfflineMapState(TYPE_DOWNLOAD_UPDATE, cityId). Nothing is fetched or stored.
 */
package com.velvara.android.baidumap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.velvara.android.basemap.IOfflineMap;
import com.velvara.android.basemap.entity.OfflineMapCity;
import com.velvara.android.basemap.entity.OfflineMapLocalData;
import com.velvara.android.mapadapter.CommonOffline;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BaiduOffline implements IOfflineMap {
    private static final long STEP_MS = 200;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<OfflineMapCity> mCities;
    private final Map<Integer, OfflineMapLocalData> mLocal = new LinkedHashMap<Integer, OfflineMapLocalData>();
    private final Map<Integer, Runnable> mRunning = new LinkedHashMap<Integer, Runnable>();
    private OfflineMapListener mListener;

    public BaiduOffline(Context context) {
        OfflineMapCity[] cities = new Gson().fromJson(new InputStreamReader(
                BaiduOffline.class.getResourceAsStream("/offline-cities.json"), StandardCharsets.UTF_8),
                OfflineMapCity[].class);
        mCities = Arrays.asList(cities);
    }

    @Override
    public List<OfflineMapCity> getOfflineCities() {
        return new ArrayList<OfflineMapCity>(mCities);
    }

    @Override
    public List<OfflineMapLocalData> getLocalOfflineCities() {
        return new ArrayList<OfflineMapLocalData>(mLocal.values());
    }

    @Override
    public boolean startDownloadOfflineMap(final int cityId) {
        OfflineMapCity city = find(mCities, cityId);
        if (city == null) {
            return false;
        }
        OfflineMapLocalData data = mLocal.get(cityId);
        if (data == null) {
            data = new OfflineMapLocalData();
            data.setCityID(cityId);
            data.setCityName(city.getCityName());
            data.setSize(city.getSize());
            mLocal.put(cityId, data);
        }
        if (mRunning.containsKey(cityId) || data.getRatio() >= 100) {
            return true;
        }
        final OfflineMapLocalData local = data;
        Runnable step = new Runnable() {
            @Override
            public void run() {
                local.setRatio(Math.min(100, local.getRatio() + 10));
                if (local.getRatio() < 100) {
                    mHandler.postDelayed(this, STEP_MS);
                } else {
                    mRunning.remove(cityId);
                }
                if (mListener != null) {
                    mListener.onGetOfflineMapState(CommonOffline.TYPE_DOWNLOAD_UPDATE, cityId);
                }
            }
        };
        mRunning.put(cityId, step);
        mHandler.postDelayed(step, STEP_MS);
        return true;
    }

    @Override
    public boolean pauseDownloadOfflineMap(int cityId) {
        Runnable step = mRunning.remove(cityId);
        if (step == null) {
            return false;
        }
        mHandler.removeCallbacks(step);
        return true;
    }

    @Override
    public OfflineMapLocalData getUpdateInfo(int cityId) {
        return mLocal.get(cityId);
    }

    @Override
    public void setOnOfflineMapListener(OfflineMapListener downloadListener) {
        mListener = downloadListener;
    }

    @Override
    public void destroy() {
        for (Runnable step : mRunning.values()) {
            mHandler.removeCallbacks(step);
        }
        mRunning.clear();
    }

    @Override
    public boolean remove(int cityId) {
        pauseDownloadOfflineMap(cityId);
        return mLocal.remove(cityId) != null;
    }

    @Override
    public boolean update(int cityId) {
        return mLocal.containsKey(cityId);
    }

    private static OfflineMapCity find(List<OfflineMapCity> cities, int cityId) {
        if (cities == null) {
            return null;
        }
        for (OfflineMapCity c : cities) {
            if (c.getCityID() == cityId) {
                return c;
            }
            OfflineMapCity child = find(c.getChildCities(), cityId);
            if (child != null) {
                return child;
            }
        }
        return null;
    }
}
