/*
 * Turns the JSON text returned by the web service into entity objects. Single-record replies
 * arrive as a JSONObject and list replies as a JSONArray. The implementation builds one new entity
 * per JSON object and lets the entity fill itself, so the field mapping lives in the entity
 * classes.
 */
package com.mm.dss.webservice.module;

import com.mm.dss.webservice.entity.AlarmInfo;
import com.mm.dss.webservice.entity.CentralPortGpsInfo;
import com.mm.dss.webservice.entity.ChannelEntity;
import com.mm.dss.webservice.entity.GisInfoEntity;
import com.mm.dss.webservice.entity.GratingMapInfo;
import com.mm.dss.webservice.entity.RealtimeGpsInfoEntity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public interface IRequestResultHandler {
    ChannelEntity parseChannelEntity(JSONObject jsonObject) throws JSONException;

    List<ChannelEntity> parseChannelsEntity(JSONArray jsonArray) throws JSONException;

    List<GisInfoEntity> parseGisInfoEntities(JSONArray jsonArray) throws JSONException;

    AlarmInfo parseAlarmInfoEntities(JSONObject jsonObject) throws JSONException;

    /**
     * @description 解析实时设备位置信息
     */
    RealtimeGpsInfoEntity parseRealtimeGpsInfoEntity(JSONObject jsonObject) throws JSONException;

    /**
     * @description 解析集团GPS定位信息
     */
    CentralPortGpsInfo parseCentralPortGpsInfo(JSONObject jsonObject) throws JSONException;

    /**
     * Each array element becomes one bitmap map position entry.
     */
    List<GratingMapInfo> parseGratingMapInfo(JSONArray jsonArray) throws JSONException;

}
