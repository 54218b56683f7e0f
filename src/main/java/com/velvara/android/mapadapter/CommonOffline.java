/*
 * Loads an offline-map back end by class name and forwards every IOfflineMap call to it. The
 * constructor builds the class through its Context constructor, and any reflection failure is
 * printed and leaves the delegate null. With no delegate, the list and info getters return null,
 * the download, pause, remove and update actions return false, and the listener and destroy calls
 * do nothing. Unlike CommonLocation and CommonMap, it writes nothing to MapLBSConfig.
 */
package com.velvara.android.mapadapter;

import android.content.Context;

import com.velvara.android.basemap.IOfflineMap;
import com.velvara.android.basemap.entity.OfflineMapCity;
import com.velvara.android.basemap.entity.OfflineMapLocalData;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

public class CommonOffline implements IOfflineMap {

    /**
     * Source-only marker with no members.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface OfflineType {
    }

    public static final int TYPE_DOWNLOAD_UPDATE = 0;// 在下载的状态变化
    public static final int TYPE_NETWORK_ERROR = 2;// 网络异常
    public static final int TYPE_VER_UPDATE = 4;// 新版本增加离线包
    public static final int TYPE_NEW_OFFLINE = 6;// 新下载

    private int locationType;
    /**
     * The one class name offered here; pass it as offlineType.
     */
    public static final String OFFLINE_BAIDU = "com.velvara.android.baidumap.BaiduOffline";
    private IOfflineMap mOfflineMap;

    public CommonOffline(Context context, String offlineType) {

        try {

            Class clazz = Class.forName(offlineType);
            if (clazz == null) {
                return;
            }
            // getConstructor finds public constructors only, so the back end needs a public one
            // that takes a Context.
            Constructor con = clazz.getConstructor(Context.class);
            mOfflineMap = (IOfflineMap) con.newInstance(context);
        } catch (InvocationTargetException e) {
            // Each failure is only printed; the object remains, and every call falls back to its
            // default.
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取支持的离线地图城市列表
     */
    @Override
    public List<OfflineMapCity> getOfflineCities() {
        // null when loading failed, not an empty list.
        return mOfflineMap != null ? mOfflineMap.getOfflineCities() : null;
    }

    /**
     * 获取本地已下载的离线地图列表
     */
    @Override
    public List<OfflineMapLocalData> getLocalOfflineCities() {
        return mOfflineMap != null ? mOfflineMap.getLocalOfflineCities() : null;
    }

    /**
     * 通过cityID开始下载
     */
    @Override
    public boolean startDownloadOfflineMap(int cityId) {
        // false both when loading failed and when the back end returns false.
        return mOfflineMap != null ? mOfflineMap.startDownloadOfflineMap(cityId) : false;
    }

    /**
     * 通过cityID暂停下载
     *
     * @param cityID 城市ID
     */
    @Override
    public boolean pauseDownloadOfflineMap(int cityID) {
        return mOfflineMap != null ? mOfflineMap.pauseDownloadOfflineMap(cityID) : false;
    }

    /**
     * 查找已经下载的离线地图信息
     *
     * @param cityID 城市ID
     */
    @Override
    public OfflineMapLocalData getUpdateInfo(int cityID) {
        return mOfflineMap != null ? mOfflineMap.getUpdateInfo(cityID) : null;
    }

    /**
     * 设置离线地图监听
     */
    @Override
    public void setOnOfflineMapListener(OfflineMapListener listener) {
        if(mOfflineMap != null){
            mOfflineMap.setOnOfflineMapListener(listener);
        }
    }

    /**
     * 销毁
     */
    @Override
    public void destroy() {
        // Does nothing when no back end was loaded.
        if(mOfflineMap != null){
            mOfflineMap.destroy();
        }
    }

    /**
     * 删除离线包
     *
     * @param cityID 城市ID
     */
    @Override
    public boolean remove(int cityID) {

        return mOfflineMap != null ? mOfflineMap.remove(cityID) : false;
    }

    /**
     * 更新离线地图指定的城市
     *
     * @param cityID 要更新的城市id
     * @return update方法是否执行成功
     */
    @Override
    public boolean update(int cityID) {

        return mOfflineMap != null ? mOfflineMap.update(cityID) : false;
    }
}
