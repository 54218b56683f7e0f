/*
 * Carries an alarm query's filter and paging values plus the list of alarms returned for it, and
 * is filled from a JSON object through the shared conversion interface. convertEntityFromObject
 * reads the scalar keys first and then rebuilds the alarm list from the "jsonStr" array. The
 * reverse conversion produces no JSON.
 */
package com.mm.dss.webservice.entity;

import com.mm.dss.webservice.utils.JsonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlarmInfo  implements IConvertBetweenEntityAndJson,Serializable {
	private static final long serialVersionUID = 1L;
	private String deviceCode = "";// 设备Code
	private String channelNum = "";// 通道号
	private String unitSeq = "";// 终端id和摄像头id组成的序号
	private String defenseLine = "";
	private String faultCause = "";
	/**
	 * Paging values start at 0 and are overwritten from the "pageSize" and "currentPage" keys on
	 * parsing.
	 */
	private int pageSize = 0;// 分页参数
	private int currentPage = 0;// 分页参数
	private int count = 0;// 报警条数
	private String beginTime = "";
	private String endTime = "";
	private String unitType = "";// 设备类型
	/**
	 * Null until convertEntityFromObject or setAlarmBeans runs; parsing always replaces it with a
	 * new list, which may be empty.
	 */
	private List<AlarmBean> alarmBeans = null;

	public String getDeviceCode() {
		return deviceCode;
	}

	public void setDeviceCode(String deviceCode) {
		this.deviceCode = deviceCode;
	}

	public String getChannelNum() {
		return channelNum;
	}

	public void setChannelNum(String channelNum) {
		this.channelNum = channelNum;
	}

	public String getUnitSeq() {
		return unitSeq;
	}

	public void setUnitSeq(String unitSeq) {
		this.unitSeq = unitSeq;
	}

	public String getDefenseLine() {
		return defenseLine;
	}

	public void setDefenseLine(String defenseLine) {
		this.defenseLine = defenseLine;
	}

	public String getFaultCause() {
		return faultCause;
	}

	public void setFaultCause(String faultCause) {
		this.faultCause = faultCause;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getUnitType() {
		return unitType;
	}

	public void setUnitType(String unitType) {
		this.unitType = unitType;
	}

	public List<AlarmBean> getAlarmBeans() {
		return alarmBeans;
	}

	public void setAlarmBeans(List<AlarmBean> alarmBeans) {
		this.alarmBeans = alarmBeans;
	}

	@Override
	public JSONObject convertJsonObject() throws JSONException {
		return null;
	}

	@Override
	public Object convertEntityFromObject(JSONObject jsonObject) {
		deviceCode = JsonUtil.getStringFromJson(jsonObject, "deviceCode");
		channelNum = JsonUtil.getStringFromJson(jsonObject, "channelNum");
		unitSeq = JsonUtil.getStringFromJson(jsonObject, "unitSeq");
		defenseLine = JsonUtil.getStringFromJson(jsonObject, "defenseLine");
		faultCause = JsonUtil.getStringFromJson(jsonObject, "faultCause");
		pageSize = JsonUtil.getIntFromJson(jsonObject, "pageSize");
		currentPage = JsonUtil.getIntFromJson(jsonObject, "currentPage");
		this.count = JsonUtil.getIntFromJson(jsonObject, "count");
		beginTime = JsonUtil.getStringFromJson(jsonObject, "beginTime");
		endTime = JsonUtil.getStringFromJson(jsonObject, "endTime");
		unitType = JsonUtil.getStringFromJson(jsonObject, "unitType");
		// A fresh list is built on every call, so beans from an earlier parse are dropped rather
		// than merged.
		List<AlarmBean> list = new ArrayList<AlarmBean>();
		try {
			// If "jsonStr" is absent or is not an array, org.json throws JSONException here and
			// the catch leaves the list empty.
			JSONArray jsonArray = jsonObject.getJSONArray("jsonStr");
			for(int i = 0; i < jsonArray.length(); i++) {
				// An element that is not an object throws here and ends the loop while beans
				// already added stay. For example, elements 0 and 1 survive when element 2 is a
				// string.
				JSONObject json = (JSONObject) jsonArray.getJSONObject(i);
				AlarmBean ab = new AlarmBean();
				ab.setAlarmType(JsonUtil.getStringFromJson(json, "alarmType"));
				ab.setAlarmContent(JsonUtil.getStringFromJson(json,
						"alarmContent"));
				ab.setAlarmTime(JsonUtil.getStringFromJson(json, "alarmTime"));
				list.add(ab);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Set after the try block, so the field is updated even when reading the array failed.
		setAlarmBeans(list);
		return this;
	}

}
