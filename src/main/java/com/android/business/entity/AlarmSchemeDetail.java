/*
 * Holds one alarm scheme: database id, name, description, open or closed state, time template,
 * whether time is divided, default level, alarm sources, level periods and the raw scheme XML. All
 * fields but the XML are public and read or set directly.
 */
package com.android.business.entity;

import java.util.List;

public class AlarmSchemeDetail {

    /**
     * The ordinal is stored in enumState: CLOSE = 0, OPEN = 1.
     */
    public enum SchemeStateEnum {
        CLOSE, OPEN
    }

    public int schemeDBId;
    public String schemeName;
    public String schemeDsc;
    public int enumState;
    public int timeTemplate;
    public boolean bDivideTime;
    public int iDefaultLevel;
    public List<AlarmSchemeSource> listSource;
    public List<SchemeAlarmLevelPeriod> listPeriod;

    /**
     * Kept private and reached only through its getter and setter, unlike the public fields above.
     */
    private String schemeXmlData;

    public AlarmSchemeDetail() {
    }

    public String getSchemeXmlData() {
        return schemeXmlData;
    }

    public void setSchemeXmlData(String schemeXmlData) {
        this.schemeXmlData = schemeXmlData;
    }

    /**
     * Returns listSource under another name; it is null until the public field is assigned.
     */
    public List<AlarmSchemeSource> getAlarmSourceList() {
        return listSource;
    }

    public List<SchemeAlarmLevelPeriod> getListPeriod() {
        return listPeriod;
    }
}
