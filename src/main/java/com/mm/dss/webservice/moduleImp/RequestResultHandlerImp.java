/*
 * Implements reply decoding. Each method creates empty entities and lets them fill themselves from
 * a JSON object, either one per call or one per array element. The list methods keep the array
 * order and return an empty list for an empty array. For a null object, the channel and
 * central-port methods return null instead of an entity. The service stub obtains one shared
 * instance through getInstance.
 */
package com.mm.dss.webservice.moduleImp;

import com.mm.dss.webservice.entity.AlarmInfo;
import com.mm.dss.webservice.entity.CentralPortGpsInfo;
import com.mm.dss.webservice.entity.ChannelEntity;
import com.mm.dss.webservice.entity.GisInfoEntity;
import com.mm.dss.webservice.entity.GratingMapInfo;
import com.mm.dss.webservice.entity.RealtimeGpsInfoEntity;
import com.mm.dss.webservice.module.IRequestResultHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestResultHandlerImp implements IRequestResultHandler {

    /**
     * Created on the first getInstance call and reused; the class holds no state.
     */
    private static IRequestResultHandler instance;

    public static IRequestResultHandler getInstance() {
        if (instance == null) {
            instance = new RequestResultHandlerImp();
        }
        return instance;
    }

    /** {@inheritDoc} */
    @Override
    public ChannelEntity parseChannelEntity(JSONObject jsonObject) throws JSONException {
        ChannelEntity channelEntity = null;
        // A null object yields a null entity rather than an empty one.
        if (jsonObject == null) {
            channelEntity = null;
        } else {
            channelEntity = new ChannelEntity();
            channelEntity.convertEntityFromObject(jsonObject);
        }
        return channelEntity;

    }

    /** {@inheritDoc} */
    @Override
    public List<ChannelEntity> parseChannelsEntity(JSONArray jsonArray) throws JSONException {
        List<ChannelEntity> generalList = new ArrayList<ChannelEntity>();
        // getJSONObject throws JSONException if an element is not an object, so one malformed
        // element fails the whole list rather than being skipped.
        for (int i = 0; i < jsonArray.length(); i++) {
            ChannelEntity channelEntity = new ChannelEntity();
            JSONObject object = jsonArray.getJSONObject(i);
            channelEntity.convertEntityFromObject(object);
            generalList.add(channelEntity);
        }
        return generalList;
    }

    /** {@inheritDoc} */
    @Override
    public List<GisInfoEntity> parseGisInfoEntities(JSONArray jsonArray) throws JSONException {
        List<GisInfoEntity> generalList = new ArrayList<GisInfoEntity>();
        // Same pattern as the channel list, but each entry fills itself through
        // convertEntityFromJson; a three-element array gives three entities in array order.
        for (int i = 0; i < jsonArray.length(); i++) {
            GisInfoEntity gisInfoEntity = new GisInfoEntity();
            JSONObject object = jsonArray.getJSONObject(i);
            gisInfoEntity.convertEntityFromJson(object);
            generalList.add(gisInfoEntity);
        }
        return generalList;
    }

    @Override
    public AlarmInfo parseAlarmInfoEntities(JSONObject jsonObject) throws JSONException {
        // Always returns a new AlarmInfo; the stub calls this only with a parsed reply and builds
        // a blank AlarmInfo itself otherwise.
        AlarmInfo alarmInfo = new AlarmInfo();
        alarmInfo.convertEntityFromObject(jsonObject);
        return alarmInfo;
    }

    @Override
    public RealtimeGpsInfoEntity parseRealtimeGpsInfoEntity(JSONObject jsonObject) throws JSONException {
        // Always returns a new entity; the stub calls this only when a reply exists and builds a
        // blank entity itself otherwise.
        RealtimeGpsInfoEntity entityInfo = new RealtimeGpsInfoEntity();
        entityInfo.convertEntityFromJson(jsonObject);
        return entityInfo;
    }

    @Override
    public CentralPortGpsInfo parseCentralPortGpsInfo(JSONObject jsonObject) throws JSONException {
        CentralPortGpsInfo centralPortGpsInfo = null;
        // A null object comes from getCentralPortGpsInfo when the stub got no reply, and the null
        // result is passed straight back to the caller.
        if (jsonObject == null) {
            centralPortGpsInfo = null;
        } else {
            centralPortGpsInfo = new CentralPortGpsInfo();
            centralPortGpsInfo.convertEntityFromObject(jsonObject);
        }
        return centralPortGpsInfo;
    }

    /** {@inheritDoc} */
    @Override
    public List<GratingMapInfo> parseGratingMapInfo(JSONArray jsonArray) throws JSONException {
        // Each array element becomes one GratingMapInfo in the same order; an empty array gives an
        // empty list, not null.
        List<GratingMapInfo> generalList = new ArrayList<GratingMapInfo>();
        for (int i = 0; i < jsonArray.length(); i++) {
            GratingMapInfo gisInfoEntity = new GratingMapInfo();
            JSONObject object = jsonArray.getJSONObject(i);
            gisInfoEntity.convertEntityFromObject(object);
            generalList.add(gisInfoEntity);
        }
        return generalList;
    }
}
