/*
 * Holds three integer settings for drawing clusters: an icon id, a text color id and a text size.
 * The constructor fills all three, and each setter returns the same instance so calls can be
 * chained. No value is checked.
 */
package com.velvara.android.basemap.entity;

public class ClusterOptions {

    private int mClusterIconId;
    private int mClusterTextColorId;
    private int mClusterTextSize;

    public ClusterOptions(int clusterIconId, int clusterTextColorId, int clusterTextSize) {
        mClusterIconId = clusterIconId;
        mClusterTextColorId = clusterTextColorId;
        mClusterTextSize = clusterTextSize;
    }

    public ClusterOptions setClusterIconId(int clusterIconId) {
        mClusterIconId = clusterIconId;
        return this;
    }

    public int getClusterIconId() {
        return mClusterIconId;
    }

    public ClusterOptions setClusterTextColorId(int clusterTextColorId) {
        mClusterTextColorId = clusterTextColorId;
        return this;
    }

    public int getClusterTextColorId() {
        return mClusterTextColorId;
    }

    public int getClusterTextSize() {
        return mClusterTextSize;
    }

    /**
     * The parameter has the same name as the field, so the this prefix is what makes the
     * assignment reach the field rather than the parameter.
     */
    public ClusterOptions setClusterTextSize(int mClusterTextSize) {
        this.mClusterTextSize = mClusterTextSize;
        return this;
    }
}
