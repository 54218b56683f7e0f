/*
 * Packs a list of channel positions and the user id into one JSON update request.
 * convertJsonObject walks channelList in order and writes each channel's number, device code, map
 * coordinates, map id and unit sequence into its own object. It then adds the array and userId and
 * logs the result. When channelList is null it returns an empty object with neither key.
 */
package com.mm.dss.webservice.entity;

import android.util.Log;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询地图元素状态更新数据
 */
public class QueryUpdateEntity implements IConvertBetweenEntityAndJson,
        Serializable {

    private static final long serialVersionUID = 1L;

    /** 用户ID */
    private String userId = "";

    private List<SimpleChannelEntity> channelList = null;

    /**
     * 获取静态节点信息
     * 
     * @return list
     */
    public List<SimpleChannelEntity> getChannelList() {
        return channelList;
    }

    /**
     * 设置静态节点信息
     * 
     * @param channelList
     */
    public void setChannelList(List<SimpleChannelEntity> channelList) {
        this.channelList = channelList;
    }

    /**
     * 获取用户id
     * 
     * @return Id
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
        this.userId = userId;
    }

    @Override
    public JSONObject convertJsonObject() throws JSONException {
        JSONObject object = new JSONObject();
        JSONArray array = new JSONArray();
        if (channelList != null) {
            for (int i = 0; i < channelList.size(); i++) {
                JSONObject item = new JSONObject();

                SimpleChannelEntity entity = channelList.get(i);

                // Written as an explicit JSON null for every item, whatever the entity's own
                // channelClass holds. JSONObject.NULL keeps the key present, where a plain null
                // would remove it.
                item.put("channelClass", JSONObject.NULL);
                item.put("channelNum", entity.getChannelNum());
                item.put("deviceCode", entity.getDeviceCode());
                item.put("mapX", entity.getMapX());
                item.put("mapY", entity.getMapY());
                item.put("mapId", entity.getMapId());
                item.put("unitSeq", entity.getUnitSeq());

                array.put(item);
            }

            object.put("channelList", array);
            // Taken from the userId field; an unset id still sends the number 1.
            object.put("userId", userId == null || userId.equals("") ? 1 : userId);

            // Logs the whole request with four-space indentation at error level on every call that
            // has a list, so a long list produces an equally long log entry.
            Log.e(this.getClass().getSimpleName(), object.toString(4));

        }

        return object;
    }

    @Override
    public Object convertEntityFromObject(JSONObject object) {
        return null;
    }

}
