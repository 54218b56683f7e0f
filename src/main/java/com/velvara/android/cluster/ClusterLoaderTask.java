/*
 * Groups map items into clusters on a background thread and reports the result through a listener.
 * restartLoader cancels any task still running, stores the new item list and starts an
 * AsyncLoaderTask with the map zoom. Each item joins the first existing cluster whose center lies
 * within a zoom-scaled distance; otherwise it starts a new cluster, whose center is the middle of
 * its items' bounding box. The listener gets onClusterLoaderStart on the worker thread, then
 * onClusterLoaderFinished with the clusters, or with null if the task was cancelled.
 */
package com.velvara.android.cluster;

import android.location.Location;
import android.os.AsyncTask;
import android.util.Log;

import com.velvara.android.basemap.entity.LatLng;

import java.util.ArrayList;
import java.util.List;

class ClusterLoaderTask {
    /**
     * Base radius in meters, scaled by 2^(19 - zoom) in the merge test. The worker reads this
     * field on each comparison instead of copying it.
     */
    private float mCurrentDistance;
    /**
     * The for-each loop takes its iterator from this list when it starts, so restartLoader
     * swapping the field does not disturb a running loop; edits to the list itself during a run
     * would.
     */
    private List<? extends  BaseClusterEntity> mClusterEntities = new ArrayList<>();
    /**
     * Kept only so the next restartLoader call can cancel it.
     */
    private AsyncLoaderTask mLastLoaderTask;
    private OnClusterLoaderListener mListener;

    public ClusterLoaderTask(float distance) {
        mCurrentDistance = distance;
    }

    public void restartLoader(List<? extends  BaseClusterEntity> clusterEntities,float mapZoom) {
        // cancel(true) may interrupt the worker, and it routes the end of the run to onCancelled
        // instead of onPostExecute.
        if (mLastLoaderTask != null && !mLastLoaderTask.isCancelled()) {
            mLastLoaderTask.cancel(true);
        }
        this.mClusterEntities = clusterEntities;
        mLastLoaderTask = new AsyncLoaderTask();
        mLastLoaderTask.execute(mapZoom);
    }

    public void setOnClusterLoaderListener(OnClusterLoaderListener listener) {
        this.mListener = listener;
    }

    public void setDistance(float distance) {
        this.mCurrentDistance = distance;
    }

    class AsyncLoaderTask extends AsyncTask<Float,Integer,List<ClusterMergeEntity>> {
        @Override
        protected List<ClusterMergeEntity> doInBackground(Float... params) {
            // Runs on the worker thread, so a listener that touches views must post that work to
            // the main thread.
            if (mListener != null) {
                mListener.onClusterLoaderStart();
            }
            float curMapZoom = params[0];
            boolean isMergeEntity = false;
            // Clusters built in this run. Order matters, because each item joins the first cluster
            // in this list that is close enough.
            List<ClusterMergeEntity> mClusterMergeEntities = new ArrayList<>();

            long timeMillis = System.currentTimeMillis();
            // Single greedy pass: items are taken in list order and compared with cluster centers
            // as they stand at that moment. The same points in a different order can therefore
            // give different clusters.
            for (BaseClusterEntity totalClusterEntity : mClusterEntities) {
                LatLng curLatlng = totalClusterEntity.getLatlng();
                isMergeEntity =  false;
                for (ClusterMergeEntity mergeEntity : mClusterMergeEntities) {
                    double circleLength = getCircleLength(mergeEntity.getLatLng().latitude,mergeEntity.getLatLng().longitude,
                            curLatlng.latitude,curLatlng.longitude);
                    // The threshold is mCurrentDistance times 2^(19 - zoom). With a distance of
                    // 100, zoom 17 gives 100*4 = 400 m, zoom 19 gives 100 m, and zoom 18.5 gives
                    // about 141 m, so each step out doubles the radius. The test is against the
                    // cluster's current center, not against its first item.
                    if (circleLength <= Math.pow(2,19 -curMapZoom) * mCurrentDistance) {
                        // Cancellation is checked only here, when an item is about to merge.
                        // Returning null makes AsyncTask call onCancelled.
                        if(isCancelled()){
                            Log.i("ClusterLoaderTask","ClusterLoaderTask---isCancelled");
                            return null;
                        }
                        isMergeEntity = true;
                        int count = mergeEntity.getCounts();
                        mergeEntity.setCounts(++count);

                        // Widen the bounding box to take in the new point. Each axis is tracked on
                        // its own, so a corner need not be a real item.
                        double highestLatitude = mergeEntity.getMaxLatLng().latitude;
                        double highestLongitude = mergeEntity.getMaxLatLng().longitude;
                        double lowestLatitude = mergeEntity.getMinLatLng().latitude;
                        double lowestLongitude = mergeEntity.getMinLatLng().longitude;

                        if (curLatlng.latitude > highestLatitude) highestLatitude = curLatlng.latitude;
                        if (curLatlng.longitude > highestLongitude) highestLongitude = curLatlng.longitude;
                        if (curLatlng.latitude < lowestLatitude) lowestLatitude = curLatlng.latitude;
                        if (curLatlng.longitude < lowestLongitude) lowestLongitude = curLatlng.longitude;

                        LatLng tmpMaxLatLng = new LatLng(highestLatitude,highestLongitude);
                        LatLng tmpMinLatLng = new LatLng(lowestLatitude,lowestLongitude);

                        // The new center is the middle of the box, not the mean of the points. For
                        // example, items at latitudes 10, 10 and 12 give a center latitude of 11.
                        mergeEntity.setLatLng(new LatLng((tmpMaxLatLng.latitude + tmpMinLatLng.latitude) / 2,
                                (tmpMaxLatLng.longitude + tmpMinLatLng.longitude) / 2));
                        mergeEntity.setMaxLatLng(tmpMaxLatLng);
                        mergeEntity.setMinLatLng(tmpMinLatLng);
                        mergeEntity.addClusterEntities(totalClusterEntity);
                        // Stop at the first match so each item lands in one cluster only.
                        break;
                    }
                }
                // No cluster was close enough, so the item starts its own, with the center and
                // both corners at its point and a count of one.
                if (!isMergeEntity) {
                    ClusterMergeEntity clusterMergeEntity = new ClusterMergeEntity();
                    clusterMergeEntity.setLatLng(curLatlng);
                    clusterMergeEntity.setMaxLatLng(curLatlng);
                    clusterMergeEntity.setMinLatLng(curLatlng);
                    clusterMergeEntity.setCounts(1);
                    clusterMergeEntity.addClusterEntities(totalClusterEntity);
                    mClusterMergeEntities.add(clusterMergeEntity);
                }
            }

            long calculateTime = System.currentTimeMillis() - timeMillis;

            Log.i("ClusterLoaderTask","ClusterLoaderTask---calculateTime---" + calculateTime);
            return mClusterMergeEntities;
        }
        @Override
        protected void onPostExecute(List<ClusterMergeEntity> mergeEntities) {
            super.onPostExecute(mergeEntities);
            Log.i("ClusterLoaderTask","ClusterLoaderTask---onPostExecute");
            if (mListener != null) {
                mListener.onClusterLoaderFinished(mergeEntities);
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            Log.i("ClusterLoaderTask","ClusterLoaderTask---onCancelled");
            if (mListener != null) {
                mListener.onClusterLoaderFinished(null);
            }
        }
    }

    /**
     * 计算两点之间直线长度（单位：米）
     *
     * @param lat1 纬度1
     * @param lon1 经度1
     * @param lat2 纬度2
     * @param lon2 经度2
     * @return double 距离（单位：米）
     */
    private double getCircleLength(double lat1, double lon1, double lat2, double lon2) {
        // distanceBetween writes the distance in meters to index 0, and the bearings to the later
        // slots.
        float[] distance=new float[3];
        Location.distanceBetween(lat1, lon1, lat2, lon2,distance);
        return distance[0];
    }

    interface  OnClusterLoaderListener {
        void onClusterLoaderStart();
        void onClusterLoaderFinished(List<ClusterMergeEntity> clusterMergeEntities);
    }

    /**
     * One cluster: its center, its bounding-box corners, its item count and its items. The count
     * is set separately from addClusterEntities, so it matches clusterEntities.size() only while
     * the loader updates both together.
     */
    public static class ClusterMergeEntity {
        private LatLng latLng;
        private LatLng maxLatLng;
        private LatLng minLatLng;
        private int counts;
        private List<BaseClusterEntity> clusterEntities = new ArrayList<>();

        public LatLng getMaxLatLng() {
            return maxLatLng;
        }

        public void setMaxLatLng(LatLng maxLatLng) {
            this.maxLatLng = maxLatLng;
        }

        public LatLng getMinLatLng() {
            return minLatLng;
        }

        public void setMinLatLng(LatLng minLatLng) {
            this.minLatLng = minLatLng;
        }

        public LatLng getLatLng() {
            return latLng;
        }

        public void setLatLng(LatLng latLng) {
            this.latLng = latLng;
        }

        public int getCounts() {
            return counts;
        }

        public void setCounts(int counts) {
            this.counts = counts;
        }

        public List<BaseClusterEntity> getClusterEntities() {
            return clusterEntities;
        }

        public void addClusterEntities(BaseClusterEntity clusterEntity) {
            this.clusterEntities.add(clusterEntity);
        }

    }
}
