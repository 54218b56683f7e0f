/*
 * Turns query entities into the JSON objects that the service stub serializes to a string and
 * sends as a SOAP argument. Each method matches one remote operation, and the Ex variant feeds the
 * alternate channel query.
 */
package com.mm.dss.webservice.module;

import com.mm.dss.webservice.entity.ChannelEntity;
import com.mm.dss.webservice.entity.QueryAlarmEntity;
import com.mm.dss.webservice.entity.QueryChannelsEntity;
import com.mm.dss.webservice.entity.QueryUpdateEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述: 根据实体类产生jsonObject<br>
 * 
 */
public interface IJsonObjectGenerator {
    JSONObject queryUpdateJsonGenerator(QueryUpdateEntity updateEntitys) throws JSONException;

    JSONObject queryChannelJsonGenerator(ChannelEntity entity) throws JSONException;

    JSONObject queryChannelsJsonGenerator(QueryChannelsEntity entitys) throws JSONException;

    JSONObject queryChannelsJsonGeneratorEx(QueryChannelsEntity entitys) throws JSONException;

    /**
     * Takes plain values instead of an entity; the stub sends these values as separate SOAP
     * arguments without calling this method.
     */
    JSONObject queryGisInfoJsonGenerator(String deviceId, String beginTime, String endTime, int intervelForReocrds)
            throws JSONException;

    JSONObject queryAlarmInfoJsonGenerator(QueryAlarmEntity alarmEntity) throws JSONException;

}
