/*
 * One linked video: channel id and name, preset number and stay time.
 */
package com.android.business.entity;

import java.io.Serializable;

public class AlarmSchemeLinkVideo implements Serializable {
    public String codeChannelId;
    public String strChannelName;
    public int iPrePoint;
    public int iStayTime;
}
