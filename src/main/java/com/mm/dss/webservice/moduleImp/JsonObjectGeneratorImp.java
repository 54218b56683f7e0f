/*
 * Implements the request encoder by delegating to each entity's own conversion method, so the JSON
 * field names are defined in the entity classes. Each entity-based method returns null for a null
 * entity instead of throwing. The service stub obtains one shared instance through getInstance.
 */
package com.mm.dss.webservice.moduleImp;

import com.mm.dss.webservice.entity.ChannelEntity;
import com.mm.dss.webservice.entity.QueryAlarmEntity;
import com.mm.dss.webservice.entity.QueryChannelsEntity;
import com.mm.dss.webservice.entity.QueryUpdateEntity;
import com.mm.dss.webservice.module.IJsonObjectGenerator;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonObjectGeneratorImp implements IJsonObjectGenerator {

    /**
     * Created on the first getInstance call; the class holds no state, so one instance serves
     * every caller.
     */
    private static IJsonObjectGenerator instance;

    public static IJsonObjectGenerator getInstance() {
        if (instance == null) {
            instance = new JsonObjectGeneratorImp();
        }
        return instance;
    }

    /** {@inheritDoc} */
    @Override
    public JSONObject queryUpdateJsonGenerator(QueryUpdateEntity entity) throws JSONException {
        // Delegates to the entity, which decides which fields go into the update request.
        return entity != null ? entity.convertJsonObject() : null;
    }

    /** {@inheritDoc} */
    @Override
    public JSONObject queryChannelJsonGenerator(ChannelEntity entity) throws JSONException {
        return entity != null ? entity.convertJsonObject() : null;
    }

    /** {@inheritDoc} */
    @Override
    public JSONObject queryChannelsJsonGenerator(QueryChannelsEntity entitys) throws JSONException {
        return entitys != null ? entitys.convertJsonObject() : null;
    }

    @Override
    public JSONObject queryChannelsJsonGeneratorEx(QueryChannelsEntity entitys) throws JSONException {
        // Uses the entity's alternate conversion, which getGisChannelsEx sends to the same
        // channel-listing operation as the normal query.
        return entitys != null ? entitys.convertJsonObjectEx() : null;
    }

    /** {@inheritDoc} */
    @Override
    public JSONObject queryGisInfoJsonGenerator(String deviceId, String beginTime, String endTime,
            int intervelForReocrds) throws JSONException {
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public JSONObject queryAlarmInfoJsonGenerator(QueryAlarmEntity alarmEntity) throws JSONException {
        return alarmEntity != null ? alarmEntity.convertJsonObject() : null;
    }
}
