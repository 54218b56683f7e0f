/*
 * Describes one channel with its device, map position, organisation and vehicle details, and
 * converts it to and from JSON. Only channelNum and deviceCode go out, which are the two keys that
 * identify the channel. Parsing fills a larger subset of fields and leaves the rest as they were.
 * Numeric fields start at -1 and object fields at null until parsing or a setter changes them.
 */
package com.mm.dss.webservice.entity;

import com.mm.dss.webservice.utils.JsonUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelEntity implements IConvertBetweenEntityAndJson,Serializable{
	private static final long serialVersionUID = 1L;
	// 通道功能类别[device_channel_class]
	 private String channelClass = null;
	 // 通道号
	 private int channelNum = -1;
	 // 设备code
	 private String deviceCode = null ;
	 // 从设备类型字段[device_type]
	 private int deviceType = -1;
	 // 从表设备类型的[device_type]的名称
	 private String deviceName = null;
	 // 从表设备分类[device_category]名称
	 private String belongedDeviceType = null;
	 // 设备分类
	 private String belongedDeviceCategory = null;
	 // 通道类型[channel_kind]。0:表示通道,1:表示告警输出,2:表示视频输入,3:表示视频输出,4:表示流媒体转发模块,5:应急信号台,6:表示紧急呼救信号台
	 private int type = -1;
	 
	 /**
	  * Filled from the "unitSeq" key on parsing; nothing else in this class reads it.
	  */
	 private String unitSeq = null;
	 // 通道X坐标[posi_horiz]
	 private Double mapX = -1d;
	 // 通道Y座标
	 private Double mapY = -1d;
	 // 通道名
	 private String name = null;
	 // 是否是高清通道[hd_flag]
	 private String hdFlag = null;
	 // 生产厂家
	 // [device_manufacture]
	 private String manufacture = null;
	 // 单位名称[org_name]
	 // 中心/分部名称
	 private String orgName = null;
	 // 中心/分部
	 private String org = null;
	 // [resource_sub_type]
	 private String resSubType = null;
	 // 警车类别[radiate_type]
	 private String radiateType = null;
	 // 车载终端类型[target_type]
	 private String targetType = null;
	 // 故障原因[fault_cause]
	 // 终端故障原因包括：数据连接断开、设备连接代理服务断开、音频编码连接
	 // 断开和视频编码连接断开
	 private String faultCause = null;
	 // 警戒线路[defense_line]
	 private String defenseLineStr = null;
	 // 距离预警范围
	 private String shineRange = null;
	 // 距离预警距离类别
	 private String shineDistance = null;
	 // 距离预警角度
	 private String shineAngle = null;
	 // 车辆状态[state]
	 private int state = -1;
	 // 方向的文字说明
	 private String direction = null;
	 // 序列号[sn]
	 private String sn = null;
	 // 摄像头类型[camera_model]
	 private String cameraModel = null;
	 // 摄像头厂家[camera_manfac]
	 private String cameraManfac = null;
	 // 所属视域域Code
	 private String supportViewDomain = null;
	 // Ip
	 private String devIp = null;
	 // 地址
	 private String location = null;
	 // 维修次数[maintain_count]
	 private String maintainCount = null;
	 // 上车警员
	 private String carName = null;
	 // 当前登录用户的UserId
	 private String userId = null;
	 // 地图id
	 private String mapId = null;
	 // 车牌号
	 private String carNum = null;
	 // 通道id[channel_id]
	 private String channelId= null;

	@Override
	public JSONObject convertJsonObject() throws JSONException {
		// Builds only the two identifying keys, and each value passes through
		// JsonUtil.getParamObject before it is put.
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("channelNum", JsonUtil.getParamObject(channelNum));
		jsonObject.put("deviceCode", JsonUtil.getParamObject(deviceCode));
		return jsonObject;
	}
	
	@Override
	public Object convertEntityFromObject(JSONObject jsonObject) {
		 channelNum = JsonUtil.getIntFromJson(jsonObject, "channelNum");
		 deviceCode = JsonUtil.getStringFromJson(jsonObject, "deviceCode") ;
		 deviceType = JsonUtil.getIntFromJson(jsonObject, "deviceType");
		 unitSeq = JsonUtil.getStringFromJson(jsonObject, "unitSeq");
		 type = JsonUtil.getIntFromJson(jsonObject, "type");
		 mapX = JsonUtil.getDoubleFromJson(jsonObject, "mapX");
		 mapY = JsonUtil.getDoubleFromJson(jsonObject, "mapY");
		 name = JsonUtil.getStringFromJson(jsonObject, "name");
		 location = JsonUtil.getStringFromJson(jsonObject, "location");
		 hdFlag = JsonUtil.getStringFromJson(jsonObject, "hdFlag");
		 manufacture = JsonUtil.getStringFromJson(jsonObject, "manufacture");
		 maintainCount = JsonUtil.getStringFromJson(jsonObject, "maintainCount");
		 orgName = JsonUtil.getStringFromJson(jsonObject, "orgName");
		 org = JsonUtil.getStringFromJson(jsonObject, "org");
		 userId = JsonUtil.getStringFromJson(jsonObject, "userId");
		 mapId = JsonUtil.getStringFromJson(jsonObject, "mapId");
		 carName = JsonUtil.getStringFromJson(jsonObject, "carName");
		 state = JsonUtil.getIntFromJson(jsonObject, "state");
		 // 车牌号
		 carNum = JsonUtil.getStringFromJson(jsonObject, "carNum");
		 // 设备名称
		 deviceName = JsonUtil.getStringFromJson(jsonObject, "deviceName");
		 // Goes through the setter while the other keys assign fields directly; both paths store
		 // the value unchanged.
		 setChannelId(JsonUtil.getStringFromJson(jsonObject, "channelId"));
		return this;
	}
	
	
	/**
	 * Only setChannelClass changes this value; parsing leaves it null.
	 */
	public String getChannelClass() {
		return channelClass;
	}

	public void setChannelClass(String channelClass) {
		this.channelClass = channelClass;
	}

	public int getChannelNum() {
		return channelNum;
	}

	public void setChannelNum(int channelNum) {
		this.channelNum = channelNum;
	}

	public String getDeviceCode() {
		return deviceCode;
	}

	public void setDeviceCode(String deviceCode) {
		this.deviceCode = deviceCode;
	}

	/**
	 * Read from "deviceType" with getIntFromJson; it stays -1 until then.
	 */
	public int getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(int deviceType) {
		this.deviceType = deviceType;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	/**
	 * Only the setter fills this value, because convertEntityFromObject skips it.
	 */
	public String getBelongedDeviceType() {
		return belongedDeviceType;
	}

	public void setBelongedDeviceType(String belongedDeviceType) {
		this.belongedDeviceType = belongedDeviceType;
	}

	public String getBelongedDeviceCategory() {
		return belongedDeviceCategory;
	}

	public void setBelongedDeviceCategory(String belongedDeviceCategory) {
		this.belongedDeviceCategory = belongedDeviceCategory;
	}

	/**
	 * Parsed with getIntFromJson; the channel kinds listed on the field are the values it is
	 * expected to hold.
	 */
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getUnitSeq() {
		return unitSeq;
	}

	public void setUnitSeq(String unitSeq) {
		this.unitSeq = unitSeq;
	}

	/**
	 * Returns the boxed value, so a caller that unboxes it gets a NullPointerException if
	 * setMapX(null) was called.
	 */
	public Double getMapX() {
		return mapX;
	}

	public void setMapX(Double mapX) {
		this.mapX = mapX;
	}

	public Double getMapY() {
		return mapY;
	}

	public void setMapY(Double mapY) {
		this.mapY = mapY;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHdFlag() {
		return hdFlag;
	}

	public void setHdFlag(String hdFlag) {
		this.hdFlag = hdFlag;
	}

	public String getManufacture() {
		return manufacture;
	}

	public void setManufacture(String manufacture) {
		this.manufacture = manufacture;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	/**
	 * Not read from JSON; it stays null unless setResSubType is called.
	 */
	public String getResSubType() {
		return resSubType;
	}

	public void setResSubType(String resSubType) {
		this.resSubType = resSubType;
	}

	public String getOrg() {
		return org;
	}

	public void setOrg(String org) {
		this.org = org;
	}

	public String getRadiateType() {
		return radiateType;
	}

	public void setRadiateType(String radiateType) {
		this.radiateType = radiateType;
	}

	public String getTargetType() {
		return targetType;
	}

	public void setTargetType(String targetType) {
		this.targetType = targetType;
	}

	/**
	 * Parsing does not fill this, so only setFaultCause gives it a value.
	 */
	public String getFaultCause() {
		return faultCause;
	}

	public void setFaultCause(String faultCause) {
		this.faultCause = faultCause;
	}

	public String getDefenseLineStr() {
		return defenseLineStr;
	}

	public void setDefenseLineStr(String defenseLineStr) {
		this.defenseLineStr = defenseLineStr;
	}

	/**
	 * Not parsed; shineRange, shineDistance and shineAngle all change only through their setters.
	 */
	public String getShineRange() {
		return shineRange;
	}

	public void setShineRange(String shineRange) {
		this.shineRange = shineRange;
	}

	public String getShineDistance() {
		return shineDistance;
	}

	public void setShineDistance(String shineDistance) {
		this.shineDistance = shineDistance;
	}

	public String getShineAngle() {
		return shineAngle;
	}

	public void setShineAngle(String shineAngle) {
		this.shineAngle = shineAngle;
	}

	/**
	 * Parsed from "state" as an int, while GisInfoEntity keeps its state as a string.
	 */
	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	/**
	 * Not derived from any angle here; it stays null unless setDirection is called.
	 */
	public String getDirection() {
		return direction;
	}

	public void setDirection(String direction) {
		this.direction = direction;
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getCameraModel() {
		return cameraModel;
	}

	public void setCameraModel(String cameraModel) {
		this.cameraModel = cameraModel;
	}

	public String getCameraManfac() {
		return cameraManfac;
	}

	public void setCameraManfac(String cameraManfac) {
		this.cameraManfac = cameraManfac;
	}

	public String getSupportViewDomain() {
		return supportViewDomain;
	}

	public void setSupportViewDomain(String supportViewDomain) {
		this.supportViewDomain = supportViewDomain;
	}

	/**
	 * Not read from JSON; only setDevIp fills it.
	 */
	public String getDevIp() {
		return devIp;
	}

	public void setDevIp(String devIp) {
		this.devIp = devIp;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	/**
	 * Kept as a string even though it counts repairs, and it is parsed with getStringFromJson.
	 */
	public String getMaintainCount() {
		return maintainCount;
	}

	public void setMaintainCount(String maintainCount) {
		this.maintainCount = maintainCount;
	}

	public String getCarName() {
		return carName;
	}

	public void setCarName(String carName) {
		this.carName = carName;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getMapId() {
		return mapId;
	}

	public void setMapId(String mapId) {
		this.mapId = mapId;
	}

	public String getCarNum() {
		return carNum;
	}

	public void setCarNum(String carNum) {
		this.carNum = carNum;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	
	
}
