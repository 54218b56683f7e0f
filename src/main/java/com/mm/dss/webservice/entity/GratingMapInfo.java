package com.mm.dss.webservice.entity;

import com.mm.dss.webservice.utils.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A raster ("grating") map of the GIS service: its id, the id of its parent map ("0" for the
 * root), name, image path on the web server, and its hotspot position on the parent map (pixels
 * from the centre of the parent image, y up). Field names are the JSON keys (Gson reads them too).
 */
public class GratingMapInfo implements IConvertBetweenEntityAndJson {
    private String id = "";
    private String pid = "";
    private String name = "";
    private String path = "";
    private String mapX = "";
    private String mapY = "";

    public String getId() {
        return id;
    }

    public String getPid() {
        return pid;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getMapX() {
        return mapX;
    }

    public String getMapY() {
        return mapY;
    }

    @Override
    public JSONObject convertJsonObject() throws JSONException {
        return null;
    }

    @Override
    public Object convertEntityFromObject(JSONObject jsonObject) {
        id = JsonUtil.getStringFromJson(jsonObject, "id");
        pid = JsonUtil.getStringFromJson(jsonObject, "pid");
        name = JsonUtil.getStringFromJson(jsonObject, "name");
        path = JsonUtil.getStringFromJson(jsonObject, "path");
        mapX = JsonUtil.getStringFromJson(jsonObject, "mapX");
        mapY = JsonUtil.getStringFromJson(jsonObject, "mapY");
        return this;
    }
}
