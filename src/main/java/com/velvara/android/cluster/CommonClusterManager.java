/*
 * Keeps clustered markers on an IMap in step with the items of a BaseClusterAdapter.
 * notifyAllChanged builds a single-marker and a merged-marker view holder, reads the items and
 * calls refreshMarkers. refreshMarkers removes every tracked marker, clears the adapter's merge
 * entries and restarts the ClusterLoaderTask at the current zoom. The task reports back through
 * onClusterLoaderStart and onClusterLoaderFinished, and the latter adds one marker per merged
 * entity. Removal and adding both hold the static mLock, and notifyAllChanged reads the adapter,
 * so setAdapter must come first.
 */
package com.velvara.android.cluster;

import com.velvara.android.basemap.IMap;
import com.velvara.android.basemap.entity.LatLng;
import com.velvara.android.basemap.entity.MarkerOptions;
import com.velvara.android.basemap.entity.impl.IMarker;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 地图的聚合管理类
 */

public class CommonClusterManager implements ClusterLoaderTask.OnClusterLoaderListener {
    /**
     * Static, so every manager in the process shares this one monitor; the zero-length array
     * serves only as the lock object.
     */
    private static byte[] mLock = new byte[0];

    private BaseClusterAdapter mClusterAdapter;
    private IMap mCommonMap;
    private List<? extends BaseClusterEntity> mClusterEntities;
    private ClusterLoaderTask mClusterLoaderTask;

    private int mDefaultClusterDistance = 30;

    /**
     * Built once per notifyAllChanged and reused for every marker: each addMarker rebinds the
     * shared holder, then copies its itemView into that marker's icon.
     */
    private BaseClusterAdapter.ClusterViewHolder mSingleMarkerViewHolder;
    private BaseClusterAdapter.ClusterViewHolder mMergeMarkerViewHolder;

    /**
     * Keyed by marker uid; holds the markers placed since the last refresh, so refreshMarkers
     * knows which ones to remove.
     */
    private Map<String, IMarker> mCurrentMarkerMap;
    private OnMarkerClusterListener mClusterListener;

    public CommonClusterManager(IMap map, OnMarkerClusterListener clusterListener) {
        this.mCommonMap = map;
        this.mClusterListener = clusterListener;
        mCurrentMarkerMap = new ConcurrentHashMap<>();
        mClusterLoaderTask = new ClusterLoaderTask(mDefaultClusterDistance);
        mClusterLoaderTask.setOnClusterLoaderListener(this);
    }

    /**
     * 初始化适配器数据
     *
     * @param adapter 每个Marker是怎么样的
     */
    public void setAdapter(BaseClusterAdapter adapter) {
        if (adapter == null) {
            throw new IllegalArgumentException("BaseClusterAdapter of CommonClusterManager cannot be null!");
        }
        mClusterAdapter = adapter;
        // Setting an adapter at once rebuilds both holders and starts a new clustering pass.
        notifyAllChanged();
    }

    /**
     * 设置聚焦距离（可以不设置,默认是30）
     *
     * @param clusterDistance 距离
     */
    public void setClusterMinDistance(int clusterDistance) {
        // The field is updated and the new value is handed to the loader task, which keeps
        // cancelling its earlier run on the next refresh.
        this.mDefaultClusterDistance = clusterDistance;
        mClusterLoaderTask.setDistance(mDefaultClusterDistance);
    }

    /**
     * 根据Marker的UUID获得原始的数据
     */
    public List<? extends BaseClusterEntity> getMergeEntites(String uuid) {
        // The adapter received each merged entity under its marker uid in addMarker, and it drops
        // them on every refresh.
        return mClusterAdapter.getMergeEntites(uuid);
    }

    /**
     * Map中已经存在的
     */
    public Map<String, IMarker> getCurrentMarkers() {
        return mCurrentMarkerMap;
    }

    /**
     * 必须调用引用才会生成,数据设置之后!!!!
     */
    public void notifyAllChanged() {
        mSingleMarkerViewHolder = mClusterAdapter.onCreateClusterMarkerView(true);
        mMergeMarkerViewHolder = mClusterAdapter.onCreateClusterMarkerView(false);
        mClusterEntities = mClusterAdapter.getItems();
        refreshMarkers();
    }

    /**
     * 刷新Marker
     */
    private void refreshMarkers() {
        synchronized (mLock) {
            Set<Map.Entry<String, IMarker>> set = mCurrentMarkerMap.entrySet();
            for (Map.Entry<String, IMarker> im : set) {
                // Each marker is taken off the map before the tracking map is cleared; clearing
                // alone would leave the markers drawn.
                im.getValue().remove();
            }
            mCurrentMarkerMap.clear();
            // Drops the uid entries of the removed markers, so getMergeEntites cannot return
            // entities for them.
            mClusterAdapter.clearMergeEntity();
            mClusterLoaderTask.restartLoader(mClusterEntities, mCommonMap.getMapZoom());
        }
    }

    /**
     * 增加Marker
     *
     */
    private synchronized IMarker addMarker(ClusterLoaderTask.ClusterMergeEntity clusterMergeEntity) {
        LatLng latLng = clusterMergeEntity.getLatLng();
        // A count of 1 uses the single view; a count of 5, for example, uses the merged view.
        MarkerOptions options = new MarkerOptions().setPosition(latLng).setMarkerView(clusterMergeEntity.getCounts() == 1 ? mSingleMarkerViewHolder.itemView : mMergeMarkerViewHolder.itemView);
        IMarker marker = mCommonMap.addMarker(options);
        // The uid exists only after the map has added the marker; it is stored before binding, so
        // the adapter already holds this entity when oBindClusterMarkerView gets the uid.
        mClusterAdapter.putMergeEntity(marker.getUid(), clusterMergeEntity);
        if (clusterMergeEntity.getCounts() == 1) {
            mClusterAdapter.oBindClusterMarkerView(mSingleMarkerViewHolder, true, marker.getUid());
            // Setting the icon after binding puts the bound content on this marker before the
            // shared holder is rebound for the next entity.
            marker.setIcon(mSingleMarkerViewHolder.itemView);
        } else {
            mClusterAdapter.oBindClusterMarkerView(mMergeMarkerViewHolder, false, marker.getUid());
            marker.setIcon(mMergeMarkerViewHolder.itemView);
        }
        mCurrentMarkerMap.put(marker.getUid(), marker);
        return marker;
    }


    /**
     * 聚合开始
     */
    @Override
    public void onClusterLoaderStart() {
        mClusterListener.onClusterStart();
    }


    /**
     * 数据聚合结束，开始添加Marker
     *
     * @param mergeEntities 聚合之后的数据
     */
    @Override
    public void onClusterLoaderFinished(List<ClusterLoaderTask.ClusterMergeEntity> mergeEntities) {
        // A null list adds nothing and skips onClusterFinished; an empty list still reports that
        // the pass finished.
        if (mergeEntities != null) {
            // Same lock as refreshMarkers, so a refresh cannot clear markers halfway through this
            // loop.
            synchronized (mLock) {
                for (ClusterLoaderTask.ClusterMergeEntity mergeEntity : mergeEntities) {
                    addMarker(mergeEntity);
                }
            }
            mClusterListener.onClusterFinished();
        }
    }

    public interface OnMarkerClusterListener {

        /**
         * 开始放置Marker时回调
         */
        void onClusterStart();

        /**
         * 放置Marker结束回调
         */
        void onClusterFinished();
    }
}
