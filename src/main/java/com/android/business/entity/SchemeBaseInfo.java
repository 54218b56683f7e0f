/*
 * Serializable description of a scheme: database id, name, description, status and template id.
 * All fields are plain values with no checks. templateId can be set but has no getter.
 */
package com.android.business.entity;

import java.io.Serializable;

public class SchemeBaseInfo implements Serializable {

    private int dbId;
    private String schemeName;
    private String desc;
    /**
     * 1 open, 0 closed.
     */
    private int status;
    private int templateId;

    public SchemeBaseInfo() {
    }

    public int getDbId() {
        return dbId;
    }

    public void setDbId(int dbId) {
        this.dbId = dbId;
    }

    public String getSchemeName() {
        return schemeName;
    }

    public void setSchemeName(String schemeName) {
        this.schemeName = schemeName;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Any int is accepted, and values other than 1 and 0 are stored as given.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }
}
