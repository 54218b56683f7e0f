/*
 * A lazily created singleton that holds the map marker drawables, the map type string and a
 * string-to-string channel map shared by whoever calls getInstance. Marker status codes are plain
 * ints: 0 to 3 for single channels and 4 to 8 for cars and history points. getMarkerIcon and
 * getCarMarkerIcon translate these codes into Drawables or resource ids. initMarkerIcon has to run
 * before the Drawable getters, which return null until then.
 */
package com.mm.dss.map;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.mm.dss.R;

import java.util.HashMap;
import java.util.Map;

public class MapManager {

    public static final String TAG = MapManager.class.getSimpleName();
    private static MapManager instance;
    public static final int UN_KNOW_CHANNEL = 2;
    public static final int OFF_LINE_CHANNEL = 0;
    public static final int ON_LINE_CHANNEL = 1;
    public static final int CHECK_SINGLE_CHANNEL=3;
    public static final int OFF_LINE_CAR = 4;
    public static final int ON_LINE_CAR = 5;
    public static final int CHECK_CAR = 6;
    public static final int START_HISTORY_CAR=7;
    public static final int END_HISTORY_CAR=8;
    public static final int GisMap_Bit_Data_Limit = 256;

    /**
     * Creates the instance on the first call. The second null check inside the lock stops a thread
     * that waited on the lock from building another instance.
     */
    public static MapManager getInstance() {
        if (instance == null) {
            synchronized (MapManager.class) {
                if (instance == null) {
                    instance = new MapManager();
                }
            }
        }
        return instance;
    }

    /**
     * The map type starts empty and isMapTypeGet starts false until the setters are called.
     */
    private String mMapType = "";
    private boolean isMapTypeGet;

    private Drawable onlineIcon, offlineIcon, checkedIcon, onlineCarIcon, offlineCarIcon, checkedCarIcon;
    private Drawable mergeCheckBit, mergeUnCheckBit, mergeUnClickableBit;
    private Map<String, String> mapChannels = new HashMap<>();

    /**
     * Loads all nine drawables from the given context. Calling it again replaces every one of
     * them.
     */
    public void initMarkerIcon(Context mContext) {
        offlineIcon = ContextCompat.getDrawable(mContext, R.drawable.map_location01);
        onlineIcon = ContextCompat.getDrawable(mContext, R.drawable.map_location02);
        checkedIcon = ContextCompat.getDrawable(mContext, R.drawable.map_location03);

        mergeCheckBit = ContextCompat.getDrawable(mContext, R.drawable.map_devic_number_h);
        mergeUnCheckBit = ContextCompat.getDrawable(mContext, R.drawable.map_devic_number_n);
        mergeUnClickableBit = ContextCompat.getDrawable(mContext, R.drawable.map_devic_number_d);

        offlineCarIcon = ContextCompat.getDrawable(mContext, R.drawable.map_devic_car_offline);
        onlineCarIcon = ContextCompat.getDrawable(mContext, R.drawable.map_devic_car_online);
        checkedCarIcon = ContextCompat.getDrawable(mContext, R.drawable.map_devic_car_check);
    }

    /**
     * UN_KNOW_CHANNEL shares the offline icon. Any status not listed, such as CHECK_CAR (6) or 7
     * and 8, falls through to checkedCarIcon.
     */
    public Drawable getMarkerIcon(int status) {
        return (status == OFF_LINE_CHANNEL) ? offlineIcon
                : (status == ON_LINE_CHANNEL) ? onlineIcon
                : (status == UN_KNOW_CHANNEL) ? offlineIcon
                : (status == CHECK_SINGLE_CHANNEL) ? checkedIcon
                : (status == OFF_LINE_CAR) ? offlineCarIcon
                : (status == ON_LINE_CAR) ? onlineCarIcon
                : checkedCarIcon;
    }

    /**
     * Returns a resource id rather than a Drawable. END_HISTORY_CAR and any status not listed,
     * such as 0, get the end icon.
     */
    public int getCarMarkerIcon(int status) {
        return (status == OFF_LINE_CAR) ? R.drawable.map_devic_car_offline
                : (status == ON_LINE_CAR) ? R.drawable.map_devic_car_online
                : (status == CHECK_CAR) ? R.drawable.map_devic_car_check
                : (status == START_HISTORY_CAR) ? R.drawable.map_devic_starting_h
                : R.drawable.map_devic_end_h;
    }

    /**
     * Merged markers have only checked and unchecked forms; the unclickable form comes from
     * getUnClickableMarkerIcon.
     */
    public Drawable getMergeMarkerIcon(boolean isChecked) {
        return isChecked ? mergeCheckBit : mergeUnCheckBit;
    }

    public Drawable getUnClickableMarkerIcon() {
        return mergeUnClickableBit;
    }

    public String getMapType() {
        return mMapType;
    }

    public void setMapType(String mMapType) {
        this.mMapType = mMapType;
    }

    public boolean isMapTypeGet() {
        return isMapTypeGet;
    }

    public void setMapTypeGet(boolean mapTypeGet) {
        isMapTypeGet = mapTypeGet;
    }

    /**
     * Returns the stored map itself, so a caller's changes are seen by every other user, and
     * setMapChannels replaces the reference outright.
     */
    public Map<String, String> getMapChannels() {
        return mapChannels;
    }

    public void setMapChannels(Map<String, String> mapChannels) {
        this.mapChannels = mapChannels;
    }
}
