/*
 * Mutable holder of one share entry on top of DataInfo: a user string, an active time in seconds,
 * five boolean flags and one int. Only user can be read back through this class. The other fields
 * have setters only, so nothing here reads them again.
 */
package com.android.business.entity;

public class ShareInfo extends DataInfo {

    private String user;
    /**
     * Seconds.
     */
    private long activeTime;
    private boolean alarmMsg;
    private boolean configure;
    private boolean ifMessage;
    private int opreation;
    private boolean videoMonitor;
    private boolean videoRecord;

    /**
     * No-argument constructor leaves every field at its default: null user, zero time, false flags
     * and a zero int.
     */
    public ShareInfo() {
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setActiveTime(long activeTime) {
        this.activeTime = activeTime;
    }

    public void setAlarmMsg(boolean alarmMsg) {
        this.alarmMsg = alarmMsg;
    }

    public void setConfigure(boolean configure) {
        this.configure = configure;
    }

    public void setIfMessage(boolean ifMessage) {
        this.ifMessage = ifMessage;
    }

    public void setOpreation(int opreation) {
        this.opreation = opreation;
    }

    public void setVideoMonitor(boolean videoMonitor) {
        this.videoMonitor = videoMonitor;
    }

    public void setVideoRecord(boolean videoRecord) {
        this.videoRecord = videoRecord;
    }
}
