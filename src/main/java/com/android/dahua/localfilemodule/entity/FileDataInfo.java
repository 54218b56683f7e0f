/*
 * Describes one local media entry, a video or a picture, for list display, and passes it between
 * Android components as a Parcelable. writeToParcel and readFromParcel must keep the same field
 * order, since a Parcel returns values by position, not by name.
 */
package com.android.dahua.localfilemodule.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class FileDataInfo implements Parcelable {

    /**
     * Values stored in itemType; FileLoadManager picks one from the file extension.
     */
    public static final int ITEM_VIDEO = 1;
    public static final int ITEM_PICTURE = 2;

    private int itemType;
    /**
     * Group index shared by entries with the same modification day; FileLoadManager numbers the
     * day groups 0, 1, 2 and so on in the order it iterates them.
     */
    private long headerId;
    /**
     * FileLoadManager fills this with the modification day formatted as yyyy.MM.dd, not with the
     * file's name.
     */
    private String strFileName;
    private String strModifyTime;
    private String strFilePath;
    private boolean isChecked;
    private String strVideoDuration;

    public static final Parcelable.Creator<FileDataInfo> CREATOR = new Creator<FileDataInfo>() {

        @Override
        public FileDataInfo[] newArray(int size) {
            return new FileDataInfo[size];
        }

        @Override
        public FileDataInfo createFromParcel(Parcel source) {
            return new FileDataInfo(source);
        }
    };

    public FileDataInfo() {

    }

    /**
     * Used by CREATOR to rebuild an instance from a parcel produced by writeToParcel.
     */
    public FileDataInfo(Parcel in) {
        readFromParcel(in);
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public long getHeaderId() {
        return headerId;
    }

    public void setHeaderId(long headerId) {
        this.headerId = headerId;
    }

    public String getStrFileName() {
        return strFileName;
    }

    public void setStrFileName(String strFileName) {
        this.strFileName = strFileName;
    }

    public String getStrModifyTime() {
        return strModifyTime;
    }

    public void setStrModifyTime(String strModifyTime) {
        this.strModifyTime = strModifyTime;
    }

    public String getStrFilePath() {
        return strFilePath;
    }

    public void setStrFilePath(String strFilePath) {
        this.strFilePath = strFilePath;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public String getStrVideoDuration() {
        return strVideoDuration;
    }

    public void setStrVideoDuration(String strVideoDuration) {
        this.strVideoDuration = strVideoDuration;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(itemType);
        dest.writeLong(headerId);
        dest.writeString(strFileName);
        dest.writeString(strModifyTime);
        dest.writeString(strFilePath);
        // The flag travels as an int 1 or 0, and readFromParcel treats only 1 as true.
        dest.writeInt(isChecked ? 1 : 0);
        dest.writeString(strVideoDuration);
    }

    private void readFromParcel(Parcel in) {
        itemType = in.readInt();
        headerId = in.readLong();
        strFileName = in.readString();
        strModifyTime = in.readString();
        strFilePath = in.readString();
        isChecked = in.readInt() == 1;
        strVideoDuration = in.readString();
    }
}
