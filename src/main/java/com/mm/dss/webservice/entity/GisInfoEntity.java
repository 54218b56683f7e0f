package com.mm.dss.webservice.entity;

import com.mm.dss.webservice.utils.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：GIS信息
 */
public class GisInfoEntity implements IConvertBetweenEntityAndJson {

	/** 设备code */
	private String deviceCode = "";
	/** 类型 */
	private String type = "";
	/** 单位Code */
	private String unitSeq = "";
	/** X坐标 */
	private double mapX = 0;
	/** Y坐标 */
	private double mapY = 0;
	/** 车牌号 */
	private String carNum = "";
	/** 方向度数 */
	private String angle = "";
	/** 设备厂商 */
	private String manufacture = "";
	/** 单位名称 */
	private String orgName = "";
	/** 视域域Code */
	private String org = "";
	/** 车辆状态 */
	private String state = "";
	/** 单位类型 */
	private String unitType = "";
	/** 报警信息 */
	private String alarmDataStr = "";
	/** 速度 */
	private String speed = "";

	/**
	 * @return the deviceCode
	 */
	public String getDeviceCode() {
		return deviceCode;
	}

	/**
	 * @param deviceCode
	 *            the deviceCode to set
	 */
	public void setDeviceCode(String deviceCode) {
		this.deviceCode = deviceCode;
	}

	/**
	 * @return the type
	 */
	public String getType() {
		return type;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * @return the unitSeq
	 */
	public String getUnitSeq() {
		return unitSeq;
	}

	/**
	 * @param unitSeq
	 *            the unitSeq to set
	 */
	public void setUnitSeq(String unitSeq) {
		this.unitSeq = unitSeq;
	}

	/**
	 * @return the mapX
	 */
	public double getMapX() {
		return mapX;
	}

	/**
	 * @param mapX
	 *            the mapX to set
	 */
	public void setMapX(double mapX) {
		this.mapX = mapX;
	}

	/**
	 * @return the mapY
	 */
	public double getMapY() {
		return mapY;
	}

	/**
	 * @param mapY
	 *            the mapY to set
	 */
	public void setMapY(double mapY) {
		this.mapY = mapY;
	}

	/**
	 * @return the carNum
	 */
	public String getCarNum() {
		return carNum;
	}

	/**
	 * @param carNum
	 *            the carNum to set
	 */
	public void setCarNum(String carNum) {
		this.carNum = carNum;
	}

	/**
	 * @return the angle
	 */
	public String getAngle() {
		return angle;
	}

	/**
	 * @param angle
	 *            the angle to set
	 */
	public void setAngle(String angle) {
		this.angle = angle;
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
	 * @return the orgName
	 */
	public String getOrgName() {
		return orgName;
	}

	/**
	 * @param orgName
	 *            the orgName to set
	 */
	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	/**
	 * @return the org
	 */
	public String getOrg() {
		return org;
	}

	/**
	 * @param org
	 *            the org to set
	 */
	public void setOrg(String org) {
		this.org = org;
	}

	/**
	 * @return the state
	 */
	public String getState() {
		return state;
	}

	/**
	 * @param state
	 *            the state to set
	 */
	public void setState(String state) {
		this.state = state;
	}

	/**
	 * @return the unitType
	 */
	public String getUnitType() {
		return unitType;
	}

	/**
	 * @param unitType
	 *            the unitType to set
	 */
	public void setUnitType(String unitType) {
		this.unitType = unitType;
	}

	/**
	 * @return the alarmDataStr
	 */
	public String getAlarmDataStr() {
		return alarmDataStr;
	}

	/**
	 * @param alarmDataStr
	 *            the alarmDataStr to set
	 */
	public void setAlarmDataStr(String alarmDataStr) {
		this.alarmDataStr = alarmDataStr;
	}

	/**
	 * @return the speed
	 */
	public String getSpeed() {
		return speed;
	}

	/**
	 * @param speed
	 *            the speed to set
	 */
	public void setSpeed(String speed) {
		this.speed = speed;
	}

	/**
	 * Writes every field under its own name. org.json drops a key whose value is null and throws
	 * JSONException for a NaN or infinite mapX or mapY.
	 */
	@Override
	public JSONObject convertJsonObject() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("deviceCode", deviceCode);
		jsonObject.put("unitSeq", unitSeq);
		jsonObject.put("type", type);
		jsonObject.put("mapX", mapX);
		jsonObject.put("mapY", mapY);
		jsonObject.put("manufacture", manufacture);
		jsonObject.put("orgName", orgName);
		jsonObject.put("org", org);
		jsonObject.put("carNum", carNum);
		// angle and speed are strings here, unlike the float fields of DeviceGisInfo.
		jsonObject.put("angle", angle);
		jsonObject.put("state", state);
		jsonObject.put("unitType", unitType);
		jsonObject.put("alarmDataStr", alarmDataStr);
		jsonObject.put("speed", speed);
		return jsonObject;
	}

	/**
	 * Interface method left returning null. Parsing for this class goes through
	 * convertEntityFromJson instead.
	 */
	@Override
	public Object convertEntityFromObject(JSONObject jsonObject) {
		return null;
	}

	/**
	 * 功能: 从JSON对象解析获取GisInfoEntity对象
	 */
	public Object convertEntityFromJson(JSONObject jsonObject) {
		// Overwrites all fourteen fields using the same key names that convertJsonObject writes,
		// so a round trip keeps them.
		deviceCode = JsonUtil.getStringFromJson(jsonObject, "deviceCode");
		unitSeq = JsonUtil.getStringFromJson(jsonObject, "unitSeq");
		type = JsonUtil.getStringFromJson(jsonObject, "type");
		mapX = JsonUtil.getDoubleFromJson(jsonObject, "mapX");
		mapY = JsonUtil.getDoubleFromJson(jsonObject, "mapY");
		manufacture = JsonUtil.getStringFromJson(jsonObject, "manufacture");
		orgName = JsonUtil.getStringFromJson(jsonObject, "orgName");
		org = JsonUtil.getStringFromJson(jsonObject, "org");
		carNum = JsonUtil.getStringFromJson(jsonObject, "carNum");
		angle = JsonUtil.getStringFromJson(jsonObject, "angle");
		state = JsonUtil.getStringFromJson(jsonObject, "state");
		unitType = JsonUtil.getStringFromJson(jsonObject, "unitType");
		alarmDataStr = JsonUtil.getStringFromJson(jsonObject, "alarmDataStr");
		speed = JsonUtil.getStringFromJson(jsonObject, "speed");
		// Returns this, so the result can be cast back to GisInfoEntity.
		return this;
	}

}
