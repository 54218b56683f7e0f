/*
 * Process-wide holder for grating map data, reached through getInstance. It keeps caches keyed by
 * map ID: decoded map bitmaps in a memory-bounded LRU cache, channel lists and bitmap sample
 * sizes. It also keeps the flat list of GratingMapInfo entries, from which
 * getGratingMapInfoListByMapId builds a map plus its direct child maps by matching pid to id. A
 * shown flag sits alongside, and clearAll empties every cache and resets that flag.
 */
package com.mm.dss.map.grating;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.mm.dss.webservice.entity.ChannelEntity;
import com.mm.dss.webservice.entity.GratingMapInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GratingMapManager {
    private static GratingMapManager groupListManager;
    private static final String TAG                     = "GratingMapManager";
    private List<GratingMapInfo>   mGratingMapInfoList  = null;
    private final Object mGratingMapInfoListLock = new Object();
    private Map<String, List<ChannelEntity>> channelEntitiesMap = null; 
    private Map<String, Integer> inSampleSizeMap = null;
    private boolean mIsBitMapShow = false;

    public GratingMapManager() {
        channelEntitiesMap = new HashMap<String, List<ChannelEntity>>(); 
        mGratingMapInfoList = new ArrayList<GratingMapInfo>();
        inSampleSizeMap = new HashMap<String, Integer>();
        // The budget is one eighth of the maximum heap, counted in bytes because sizeOf below
        // returns each bitmap's byte count; a 256 MB heap gives a 32 MB cache.
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        int mCacheSize = maxMemory / 8;
        mMemoryCache = new LruCache<String, Bitmap>(mCacheSize){
            @Override
            @SuppressLint("NewApi")
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount();
            }
        };
    }
    
    /**
     * 地图图片缓存.
     */
    private LruCache<String, Bitmap> mMemoryCache;
    /**
     * 缓存地图图片.
     * @param key 地图ID 
     * @param bitmap 缓存的地图图片
     */
    public void addBitmapToMemoryCache(String key, Bitmap bitmap) {    
        // An existing entry is never replaced: a new bitmap for the same key is dropped until the
        // entry is evicted or clearAll runs.
        if (getBitmapFromMemoryCache(key) == null) {    
            mMemoryCache.put(key, bitmap);    
        }     
    }    
    
    /**
     * 获取地图图片.
     * @param key 地图ID 
     * @return Bitmap
     */
    public Bitmap getBitmapFromMemoryCache(String key) {    
        return mMemoryCache.get(key);
    }    

    /**
     * GratingMapManager单例实例.
     * @return GratingMapManager
     */
    public static GratingMapManager getInstance() {
        if (groupListManager == null) {
            synchronized (GratingMapManager.class) {
                if (groupListManager == null) {
                    groupListManager = new GratingMapManager();
                }
            } 
        }
        return groupListManager;
    }
    
    /**
     * 缓存地图通道.
     * @param key 地图ID 
     * @param value 通道集合
     */
    public void addChannelEntityMap(String key, List<ChannelEntity> value) {
        synchronized (channelEntitiesMap) {
            channelEntitiesMap.put(key, value);
        }
    }

    /**
     * 根据地图ID获取通道.
     * @param key 地图ID
     * @return List<ChannelEntity> 返回通道集合
     */
    public List<ChannelEntity> getChannelEntityMap(String key) {
        synchronized (channelEntitiesMap) {
            return channelEntitiesMap.get(key);
        }
    }

    /**
     * 根据地图ID获取缩放比例.
     * @param key 地图ID
     * @return int 返回缩放比例
     */
    public int getInSampleSizeMap(String key) {
        // Map IDs never stored yield 1 rather than null, so callers always receive a usable int.
        return inSampleSizeMap.get(key) == null ? 1 : inSampleSizeMap.get(key);
    }
    
    /**
     * 缓存地图缩放比例.
     * @param key 地图ID 
     * @param inSampleSize 地图缩放比例
     */
    public void addInSampleSizeMap(String key, int inSampleSize) {
        inSampleSizeMap.put(key, inSampleSize);
    }


    /**
     * 清空缓存.
     */
    public void clearAll() {
        if (channelEntitiesMap != null) {
            synchronized (channelEntitiesMap) {
                channelEntitiesMap.clear();
            }
        }
        
        if (inSampleSizeMap != null) {
            synchronized (inSampleSizeMap) {  
                inSampleSizeMap.clear();
            }
        }
        
        if (mGratingMapInfoList != null) {
            synchronized (mGratingMapInfoListLock) {  
                mGratingMapInfoList.clear();
            }
        }

        if (mMemoryCache != null && mMemoryCache.size() > 0) {
            synchronized (mMemoryCache) {  
            mMemoryCache.evictAll();
            }
        }
        // Resetting the flag makes isBitMapShow report false until setBitMapShow is called again.
        mIsBitMapShow = false;
    }

    public boolean isBitMapShow() {
        return mIsBitMapShow;
    }

    public void setBitMapShow(boolean isBitMapShow) {
        mIsBitMapShow = isBitMapShow;
    }
    /**
     * 通过mapid获取地图显示列表.
     * @param mapid
     * @return list 当前地图id对应地图下面地图组成的列表
     */
    public List<GratingMapInfo> getGratingMapInfoListByMapId(String mapid) {
        // The result holds the selected map first, then its direct children in list order. Example
        // with entries A(id 1, pid 0), B(id 2, pid 1), C(id 3, pid 1) and D(id 4, pid 2): a null
        // mapid yields [A, B, C], and "2" yields [B, D].
        List<GratingMapInfo> tempList = new ArrayList<GratingMapInfo>();
        synchronized (mGratingMapInfoListLock) {
            // 遍历查找当前地图的信息
            for (int j = 0; j < mGratingMapInfoList.size(); j++) {
                String pid = mGratingMapInfoList.get(j).getPid().trim();
                String id = mGratingMapInfoList.get(j).getId().trim();

                // With no mapid, the first entry whose pid is "0" becomes the root and its id
                // replaces mapid, so the second loop collects that root's children.
                if (mapid == null && pid.equals("0")) {
                    mapid = mGratingMapInfoList.get(j).getId().trim();
                    tempList.add(mGratingMapInfoList.get(j));
                    break;
                }

                if (mapid != null && id.equals(mapid)) {
                    tempList.add(mGratingMapInfoList.get(j));
                    break;
                }
            }
            // 获取子地图列表信息
            for (int i = 0; i < mGratingMapInfoList.size(); i++) {
                // Skips the selected map itself, so it is not listed twice if its pid equals its
                // own id.
                if (mGratingMapInfoList.get(i).getId().trim().equals(mapid)) {
                    continue;
                }
                // When mapid matches no entry, only its children are returned; a mapid left null
                // (no root found) matches nothing, giving an empty list.
                if (mGratingMapInfoList.get(i).getPid().trim().equals(mapid)) {
                    tempList.add(mGratingMapInfoList.get(i));
                }
            }
            return tempList;
        }
    }

    /**
     * 获取地图列表.
     * @return list 地图列表
     */
    public List<GratingMapInfo> getGratingMapInfoList() {
        synchronized (mGratingMapInfoListLock) {
            // Returns the stored list itself rather than a copy, so changes made through it, and
            // clearAll, are seen by every holder.
            return mGratingMapInfoList;
        }
    }

    /**
     * 设置当前地图列表.
     * @param list 地图列表
     */
    public void setGratingMapInfoList(List<GratingMapInfo> list) {
        // The list must not be null, because the other methods iterate it. It is
        // stored as given, so clearAll later empties the caller's list.
        synchronized (mGratingMapInfoListLock) {
            mGratingMapInfoList = list;
        }
    }

    public void deleteChannelEntity(String mapid, String channelId) {
        synchronized (channelEntitiesMap) {
            // getChannelEntityMap locks the same map, which is allowed because Java monitors are
            // re-entrant.
            List<ChannelEntity>  tempList = getChannelEntityMap(mapid);
            if (tempList != null && tempList.size() > 0) {
                for (int i = 0; i < tempList.size(); i++) {
                    if (tempList.get(i).getChannelId().equals(channelId)) {
                        tempList.remove(i);
                    }
                }
            }
            // The whole map is cleared before the edited list is stored back, so channels cached
            // for every other map ID are dropped; if mapid had no list, null is stored under it.
            channelEntitiesMap.clear();
            channelEntitiesMap.put(mapid, tempList);
        }
    }
}
