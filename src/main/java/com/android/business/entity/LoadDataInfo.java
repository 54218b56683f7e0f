/*
 * Tree row pairing two DataInfo references, dataInfo and lastDataInfo, with a visibility flag. All
 * three are set and read through plain accessors without checks.
 */
package com.android.business.entity;

/**
 * The "load more" row of the tree.
 */
public class LoadDataInfo extends DataInfo {

    private DataInfo dataInfo;
    private DataInfo lastDataInfo;
    private boolean isShow;

    public LoadDataInfo() {
    }

    public DataInfo getDataInfo() {
        return dataInfo;
    }

    public void setDataInfo(DataInfo dataInfo) {
        this.dataInfo = dataInfo;
    }

    public DataInfo getLastDataInfo() {
        return lastDataInfo;
    }

    public void setLastDataInfo(DataInfo lastDataInfo) {
        this.lastDataInfo = lastDataInfo;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setIsShow(boolean isShow) {
        this.isShow = isShow;
    }
}
