/*
 * Holds one channel's identifying fields as a plain mutable holder with getters and setters and no
 * conversion logic; channelClass and unitSeq start as null, while deviceCode, channelNum and type
 * start as empty strings.
 */
package com.mm.dss.webservice.entity;

public class QueryChannelEntity {
    /**
     * Null until a setter runs, unlike the string fields below, so a reader that skips the setter
     * gets null rather than an empty string.
     */
    private String channelClass = null;
    private String unitSeq = null;
    private String deviceCode = "";
    private String channelNum = "";
    private String type = "";

    /**
     * 获取当前频道类型
     * 
     * @return
     */
    public String getChannelClass() {
        return channelClass;
    }

    /**
     * 设置当前通道类型
     * 
     * @param channelClass
     */
    public void setChannelClass(String channelClass) {
        this.channelClass = channelClass;
    }

    /**
     * 获取设备唯一值
     * 
     * @return
     */
    public String getDeviceCode() {
        return deviceCode;
    }

    /**
     * 设置设备唯一值
     * 
     * @param deviceCode
     */
    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    /**
     * 获取通道号
     * 
     * @return
     */
    public String getChannelNum() {
        return channelNum;
    }

    /**
     * 设置通道号
     * 
     * @param channelNum
     */
    public void setChannelNum(String channelNum) {
        this.channelNum = channelNum;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUnitSeq() {
        return unitSeq;
    }

    public void setUnitSeq(String unitSeq) {
        this.unitSeq = unitSeq;
    }

}
