/*
 * Base for supplying cluster data and views. Subclasses provide the item list and create and bind
 * marker views, with a flag for the two-cluster case. The adapter also maps a marker uuid to its
 * ClusterMergeEntity, so that the points grouped under that marker can be looked up later.
 */
package com.velvara.android.cluster;

import android.view.View;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseClusterAdapter {

    private Map<String,ClusterLoaderTask.ClusterMergeEntity> mClusterMergeEntityMap = new HashMap<>();

    protected abstract ClusterViewHolder onCreateClusterMarkerView(boolean isTwoClusters);

    protected abstract void oBindClusterMarkerView(final ClusterViewHolder viewHolder,boolean isTwoClusters,String uuid);

    protected abstract List<? extends  BaseClusterEntity> getItems();

    /**
     * 获取cluster对应的点集合
     */
    public List<BaseClusterEntity> getMergeEntites(String markerUUID) {
        // Throws NullPointerException when nothing was put under this uuid, for example after
        // clearMergeEntity.
        return mClusterMergeEntityMap.get(markerUUID).getClusterEntities();
    }

    public void putMergeEntity(String key,ClusterLoaderTask.ClusterMergeEntity clusterMergeEntity) {
        mClusterMergeEntityMap.put(key,clusterMergeEntity);
    }

    public void clearMergeEntity() {
        mClusterMergeEntityMap.clear();
    }

    public class ClusterViewHolder {
        public View itemView;
        public ClusterViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }
    }
}
