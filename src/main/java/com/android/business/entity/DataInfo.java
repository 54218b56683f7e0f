package com.android.business.entity;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Base of every tree node. Node types: 0 favourite folder, 1 group, 2 device, 3 channel, 4 load more.
 * Equality stays identity-based.
 */
public class DataInfo implements Serializable {

    @DatabaseField
    protected String uuid;

    protected int nodeType;

    protected HashMap<String, Object> extandAttributes = new HashMap<String, Object>();

    public DataInfo() {
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getNodeType() {
        return nodeType;
    }

    public void setNodeType(int nodeType) {
        this.nodeType = nodeType;
    }

    /**
     * Returns null when the key was never set.
     */
    public Object getExtandAttributeValue(String key) {
        return extandAttributes.get(key);
    }

    public void setExtandAttributeValue(String key, Object value) {
        extandAttributes.put(key, value);
    }
}
