/*
 * Holds one real-time GPS report for a device and converts it to and from JSON.
 * convertEntityFromJson overwrites every field of this instance from a parsed object and returns
 * the same instance. convertJsonObject writes the fields back out under the field names. The two
 * directions use different keys for the coordinates and the alarm text, so those three fields are
 * read from other keys than the ones written.
 */
package com.mm.dss.webservice.entity;

import com.mm.dss.webservice.utils.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实时Gps信息
 */
public class RealtimeGpsInfoEntity implements IConvertBetweenEntityAndJson {

    /**
     * Every field starts at zero or an empty string, so convertJsonObject on a fresh instance
     * still writes every key with those defaults.
     */
    private String deviceCode = "";
    
    private int unitSeq = 0;
    
    private double mapX = 0;
    
    private double mapY = 0;
    
    private int angle = 0;
    
    private double speed = 0;
    
    private int unitType = 0;
    
    private String alarmDataStr = "";
    
    private int channelSeq = 0;
    
    private int height = 0;
    
    private int starCount = 0;
    
    private int antennaStatus = 0;
    
    private int orientationStatus = 0;

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public int getUnitSeq() {
        return unitSeq;
    }

    public void setUnitSeq(int unitSeq) {
        this.unitSeq = unitSeq;
    }

    public double getMapX() {
        return mapX;
    }

    public void setMapX(double mapX) {
        this.mapX = mapX;
    }

    public double getMapY() {
        return mapY;
    }

    public void setMapY(double mapY) {
        this.mapY = mapY;
    }

    public int getAngle() {
        return angle;
    }

    public void setAngle(int angle) {
        this.angle = angle;
    }

    
    public int getUnitType() {
        return unitType;
    }

    public void setUnitType(int unitType) {
        this.unitType = unitType;
    }

    public String getAlarmDataStr() {
        return alarmDataStr;
    }

    public void setAlarmDataStr(String alarmDataStr) {
        this.alarmDataStr = alarmDataStr;
    }

    public double getSpeed() {
        return speed;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public int getChannelSeq() {
        return channelSeq;
    }

    public void setChannelSeq(int channelSeq) {
        this.channelSeq = channelSeq;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getStarCount() {
        return starCount;
    }

    public void setStarCount(int starCount) {
        this.starCount = starCount;
    }

    public int getAntennaStatus() {
        return antennaStatus;
    }

    public void setAntennaStatus(int antennaStatus) {
        this.antennaStatus = antennaStatus;
    }

    public int getOrientationStatus() {
        return orientationStatus;
    }

    public void setOrientationStatus(int orientationStatus) {
        this.orientationStatus = orientationStatus;
    }

    @Override
    public JSONObject convertJsonObject() throws JSONException {
        JSONObject object = new JSONObject();
        
        // Keys match the field names, so mapX, mapY and alarmDataStr go out under those names.
        // convertEntityFromJson instead reads gpsX, gpsY and alarmDateStr.
        object.put("deviceCode", deviceCode);
        object.put("unitSeq", unitSeq);
        object.put("mapX", mapX);
        object.put("mapY", mapY);
        object.put("angle", angle);
        object.put("unitType", unitType);
        object.put("alarmDataStr", alarmDataStr);
        object.put("speed", speed);
        object.put("channelSeq", channelSeq);
        object.put("height", height);
        object.put("starCount", starCount);
        object.put("antennaStatus", antennaStatus);
        object.put("orientationStatus", orientationStatus);
        
        return object;
    }

    /**
     * Fills this instance in place and returns it. Each field is assigned once from its key, so a
     * parse replaces every earlier value of this instance, including fields whose key is absent
     * from the input.
     */
    public Object convertEntityFromJson(JSONObject jsonObject) {
        deviceCode = JsonUtil.getStringFromJson(jsonObject, "deviceCode");
        unitSeq = JsonUtil.getIntFromJson(jsonObject, "unitSeq");
        // Coordinates arrive under gpsX and gpsY and are stored in mapX and mapY with no
        // conversion.
        mapX = JsonUtil.getDoubleFromJson(jsonObject, "gpsX");
        mapY = JsonUtil.getDoubleFromJson(jsonObject, "gpsY");
        angle = JsonUtil.getIntFromJson(jsonObject, "angle");
        unitType = JsonUtil.getIntFromJson(jsonObject, "unitType");
        // Read from the key alarmDateStr, spelled with "Date", while convertJsonObject writes
        // alarmDataStr.
        alarmDataStr = JsonUtil.getStringFromJson(jsonObject, "alarmDateStr");
        speed = JsonUtil.getDoubleFromJson(jsonObject, "speed");
        channelSeq = JsonUtil.getIntFromJson(jsonObject, "channelSeq");
        height = JsonUtil.getIntFromJson(jsonObject, "height");
        starCount = JsonUtil.getIntFromJson(jsonObject, "starCount");
        antennaStatus = JsonUtil.getIntFromJson(jsonObject, "antennaStatus");
        orientationStatus = JsonUtil.getIntFromJson(jsonObject, "orientationStatus");
        
        return this;
    }

    @Override
    public Object convertEntityFromObject(JSONObject object) {
        return null;
    }
    
}
