/*
 * Holds the filters for a channel search and turns them into a JSON request body in one of two
 * shapes. convertJsonObject sends the map bounding box, name and paging, or, when the ignore-map
 * flag is set, replaces everything with the name-only object from getSearchJsonObject.
 * convertJsonObjectEx always sends user, map id, the flag and paging, adds type, channelClass and
 * name only when they are non-empty, and adds the bounding box only when map info is not ignored.
 * Callers fill the fields through the setters before calling either method.
 */
package com.mm.dss.webservice.entity;

import com.mm.dss.webservice.utils.JsonUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询通道信息
 */
public class QueryChannelsEntity implements IConvertBetweenEntityAndJson, Serializable {

    private static final long serialVersionUID = 1L;

    /** 机构编码 */
    private String org = "";
    /** 设备类型 */
    private String deviceType = "";
    /** 设备唯一标识 */
    private String deviceCode = null;
    /** 搜索名称 */
    private String name = "";
    /** 用户ID */
    private String userId = "";

    /** 通道类型 */
    private String type = "0,1,2,3";
    /** 通道类型 */
    private String channelClass = null;
    /** 图id */
    private String mapId = null;

    /**
     * Bounding box of the map area. All four bounds start at 0 and are sent unchanged whenever map
     * info is not ignored, so an unset box goes out as four zeros.
     */
    private double minMapX = 0;
    private double maxMapX = 0;
    private double minMapY = 0;
    private double maxMapY = 0;
    private String manufacture = "";

    private String defenseLineStr = "";

    private String faultCause = "";

    private String hdFlag = "";

    private String radiateType = "";

    private String targetType = "";

    private String carName = "";

    /**
     * Paging starts at page 1 with pageSize -1. Both values go out unchecked in every request
     * except the name-only search, so a caller that never sets pageSize sends -1.
     */
    private int currentPage = 1;
    private int pageSize = -1;

    private String carNum = "";
    /**
     * Chooses the request shape in both conversion methods. In convertJsonObject a true value
     * drops every other key, including userId.
     */
    private boolean isIgnoreMapInfo = false;

    @Override
    public JSONObject convertJsonObject() throws JSONException {
        JSONObject object = new JSONObject();
        // An empty userId is sent as the string "1": userId "" gives "1", while "42" gives "42".
        // setUserId stores null as "", so equals() here never runs on null.
        object.put("userId",
                JsonUtil.getParamObject(userId.equals("") ? "1" : userId));
        object.put("type", type);
        // org.json removes the key when the value is null, so with the default null mapId and
        // channelClass neither key appears. type is put even when it is empty.
        object.put("mapId", mapId);
        object.put("channelClass", channelClass);
        // When true, the object built so far is discarded and replaced, so userId, type, mapId and
        // channelClass never reach the request. Only isIgnoreMapInfo and name are sent.
        if (isIgnoreMapInfo) {
            // 忽略地图信息时只按名称搜索
            object = getSearchJsonObject();
        } else {
            // The bounds, name, flag (always false here) and paging are written only in this
            // branch, so the name-only shape never carries paging.
            object.put("minMapX", JsonUtil.getParamObject(Double.valueOf(minMapX)));
            object.put("minMapY", JsonUtil.getParamObject(Double.valueOf(minMapY)));
            object.put("maxMapX", JsonUtil.getParamObject(Double.valueOf(maxMapX)));
            object.put("maxMapY", JsonUtil.getParamObject(Double.valueOf(maxMapY)));
            object.put("name", JsonUtil.getParamObject(name));
            object.put("isIgnoreMapInfo", isIgnoreMapInfo);
            object.put("currentPage", JsonUtil.getParamObject(currentPage));
            object.put("pageSize", JsonUtil.getParamObject(pageSize));
        }

        return object;

    }

    /**
     * Alternative request shape that keeps user and paging in every case and leaves out empty
     * filters instead of sending them. For example, with type "", channelClass null and name
     * "gate", the object holds userId, mapId if set, name "gate", isIgnoreMapInfo and paging, but
     * no type or channelClass key.
     */
    public JSONObject convertJsonObjectEx() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("userId",
                JsonUtil.getParamObject(userId.equals("") ? "1" : userId));
        object.put("mapId", mapId);
        // Unlike convertJsonObject, an empty type is left out. The default "0,1,2,3" passes the
        // check and is sent.
        if (type != null && !type.equals("")) {
            object.put("type", type);
        }

        if (channelClass != null && !channelClass.equals("")) {
            object.put("channelClass", channelClass);
        }

        if (name != null && !name.equals("")) {
            object.put("name", JsonUtil.getParamObject(name));
        }
        
        // The flag is written in both cases and the bounding box follows only when it is false. A
        // name-only search built here therefore still carries userId and paging.
        object.put("isIgnoreMapInfo", isIgnoreMapInfo);
        
        if(!isIgnoreMapInfo) {
            object.put("minMapX", JsonUtil.getParamObject(Double.valueOf(minMapX)));
            object.put("minMapY", JsonUtil.getParamObject(Double.valueOf(minMapY)));
            object.put("maxMapX", JsonUtil.getParamObject(Double.valueOf(maxMapX)));
            object.put("maxMapY", JsonUtil.getParamObject(Double.valueOf(maxMapY)));
        }
        
        object.put("currentPage", JsonUtil.getParamObject(currentPage));
        object.put("pageSize", JsonUtil.getParamObject(pageSize));
        return object;
        
    }
    
    /**
     * Builds the name-only body that convertJsonObject uses when map info is ignored. name goes
     * through getParamObject even when it is empty.
     */
    private JSONObject getSearchJsonObject() throws JSONException{
        JSONObject object = new JSONObject();
        object.put("isIgnoreMapInfo", isIgnoreMapInfo);
        object.put("name", JsonUtil.getParamObject(name));
        return object;
    }

    /**
     * 获取机构编码
     * 
     * @return
     */
    public String getOrg() {
        return org;
    }

    /**
     * 设置机构编码
     * 
     * @param org
     */
    public void setOrg(String org) {
        this.org = org;
    }

    /**
     * 获取设备类型
     * 
     * @return
     */
    public String getDeviceType() {
        return deviceType;
    }

    /**
     * 设置设备类型
     * 
     * @param deviceType
     */
    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * 获取设备唯一标识
     * 
     * @return
     */
    public String getDeviceCode() {
        return deviceCode;
    }

    /**
     * 设置设备唯一标识
     * 
     * @param deviceCode
     */
    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    /**
     * 获取搜索名称
     * 
     * @return
     */
    public String getName() {
        return name;
    }

    /**
     * 设置搜索名称
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * 获取用户id
     * 
     * @return
     */
    public String getUserId() {
        return userId;
    }

    /**
     * 设置用户id
     * 
     * @param userId
     */
    public void setUserId(String userId) {
        // Null is stored as "" so the equals("") checks in both conversion methods never run on
        // null.
        this.userId = userId == null ? "" : userId;
    }

    /**
     * 获取通道类型
     * 
     * @return
     */
    public String getType() {
        return type;
    }

    /**
     * 设置通道类型
     * 
     * @param type
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * 获取图id
     * 
     * @return
     */
    public String getMapId() {
        return mapId;
    }

    /**
     * 设置图id
     * 
     * @param mapId
     */
    public void setMapId(String mapId) {
        this.mapId = mapId;
    }

    /**
     * 获取最小x坐标
     */
    public double getMinMapX() {
        return minMapX;
    }

    /**
     * 设置最小x坐标
     * 
     * @param minMapX
     */
    public void setMinMapX(double minMapX) {
        this.minMapX = minMapX;
    }

    /**
     * 获取最大x坐标
     * 
     * @return
     */
    public double getMaxMapX() {
        return maxMapX;
    }

    /**
     * 设置最大x坐标
     */
    public void setMaxMapX(double maxMapX) {
        this.maxMapX = maxMapX;
    }

    /**
     * 获取最小y坐标
     * 
     * @return
     */
    public double getMinMapY() {
        return minMapY;
    }

    /**
     * 设置最小y坐标
     * 
     * @param minMapY
     */
    public void setMinMapY(double minMapY) {
        this.minMapY = minMapY;
    }

    /**
     * 获取最大y坐标
     * 
     * @return
     */
    public double getMaxMapY() {
        return maxMapY;
    }

    /**
     * 设置最大y坐标
     * 
     * @param maxMapY
     */
    public void setMaxMapY(double maxMapY) {
        this.maxMapY = maxMapY;
    }

    /**
     * @return the manufacture
     */
    public String getManufacture() {
        return manufacture;
    }

    /**
     * @param manufacture
     *            the manufacture to set
     */
    public void setManufacture(String manufacture) {
        this.manufacture = manufacture;
    }

    /**
     * @return the defenseLineStr
     */
    public String getDefenseLineStr() {
        return defenseLineStr;
    }

    /**
     * @param defenseLineStr
     *            the defenseLineStr to set
     */
    public void setDefenseLineStr(String defenseLineStr) {
        this.defenseLineStr = defenseLineStr;
    }

    /**
     * @return the faultCause
     */
    public String getFaultCause() {
        return faultCause;
    }

    /**
     * @param faultCause
     *            the faultCause to set
     */
    public void setFaultCause(String faultCause) {
        this.faultCause = faultCause;
    }

    /**
     * @return the hdFlag
     */
    public String getHdFlag() {
        return hdFlag;
    }

    /**
     * @param hdFlag
     *            the hdFlag to set
     */
    public void setHdFlag(String hdFlag) {
        this.hdFlag = hdFlag;
    }

    /**
     * @return the radiateType
     */
    public String getRadiateType() {
        return radiateType;
    }

    /**
     * @param radiateType
     *            the radiateType to set
     */
    public void setRadiateType(String radiateType) {
        this.radiateType = radiateType;
    }

    /**
     * @return the targetType
     */
    public String getTargetType() {
        return targetType;
    }

    /**
     * @param targetType
     *            the targetType to set
     */
    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    /**
     * @return the carName
     */
    public String getCarName() {
        return carName;
    }

    /**
     * @param carName
     *            the carName to set
     */
    public void setCarName(String carName) {
        this.carName = carName;
    }

    /**
     * @return the currentPage
     */
    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * @param currentPage
     *            the currentPage to set
     */
    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    /**
     * @return the pageSize
     */
    public int getPageSize() {
        return pageSize;
    }

    /**
     * @param pageSize
     *            the pageSize to set
     */
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * @return the carNum
     */
    public String getCarNum() {
        return carNum;
    }

    /**
     * @param carNum the carNum to set
     */
    public void setCarNum(String carNum) {
        this.carNum = carNum;
    }

    /**
     * 设置是否忽略地图信息
     */
    public void setIgnoreMapInfo(boolean ignoreMapInfo){
        // Switches both conversion methods between the bounding-box request and the name-only one.
        // No other field is cleared when it changes.
        isIgnoreMapInfo = ignoreMapInfo;
    }
    
    /**
     * 返回是否忽略地图信息
     * @return
     */
    public boolean getIgnoreMapInfo(){
        return isIgnoreMapInfo;
    }

    @Override
    public Object convertEntityFromObject(JSONObject object) {
        return null;
    }

    /**
     * @return the channelClass
     */
    public String getChannelClass() {
        return channelClass;
    }

    /**
     * @param channelClass the channelClass to set
     */
    public void setChannelClass(String channelClass) {
        this.channelClass = channelClass;
    }

}
