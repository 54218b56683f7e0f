package com.mm.dss.webservice.entity;

/**
 * Per-item source for QueryUpdateEntity's channelList, which sends channelNum, deviceCode,
 * coordinates, mapId and unitSeq but not direction.
 */
public class SimpleChannelEntity {
    /**
     * Default is the four-letter string "null", not a Java null. QueryUpdateEntity writes JSON
     * null for channelClass and never reads this value.
     */
    private String channelClass = "null";
    /**
     * Held as an int here, while QueryChannelEntity keeps channelNum as a String.
     */
    private int channelNum = 0;
    private String deviceCode = "";
    private double mapX = 0;
    private double mapY = 0;
    /**
     * An int here, while QueryChannelsEntity carries mapId as a String.
     */
    private int mapId = 0;
    private String direction = "";
    private int unitSeq = 0;

    /**
     * 获取通道类型
     * 
     * @return
     */
    public String getChannelClass() {
        return channelClass;
    }

    /**
     * 设置通道类型
     * 
     * @param channelClass
     */
    public void setChannelClass(String channelClass) {
        this.channelClass = channelClass;
    }

    /**
     * 获取通道号
     * 
     * @return
     */
    public int getChannelNum() {
        return channelNum;
    }

    /**
     * 设置通道号
     * 
     * @param channelNum
     */
    public void setChannelNum(int channelNum) {
        this.channelNum = channelNum;
    }

    /**
     * 获取设备编码
     * 
     * @return
     */
    public String getDeviceCode() {
        return deviceCode;
    }

    /**
     * 设置设备编码
     * 
     * @param deviceCode
     */
    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    /**
     * 获取x坐标
     * 
     * @return
     */
    public double getMapX() {
        return mapX;
    }

    /**
     * 设置x坐标
     * 
     * @param mapX
     */
    public void setMapX(double mapX) {
        this.mapX = mapX;
    }

    /**
     * 获取y坐标
     * 
     * @return
     */
    public double getMapY() {
        return mapY;
    }

    /**
     * 设置y坐标
     * 
     * @param mapY
     */
    public void setMapY(double mapY) {
        this.mapY = mapY;
    }

    public int getMapId() {
        return mapId;
    }

    public void setMapId(int mapId) {
        this.mapId = mapId;
    }

    /**
     * @return the direction
     */
    public String getDirection() {
        return direction;
    }

    /**
     * @param direction
     *            the direction to set
     */
    public void setDirection(String direction) {
        this.direction = direction;
    }

    /**
     * @return the unitSeq
     */
    public int getUnitSeq() {
        return unitSeq;
    }

    /**
     * @param unitSeq
     *            the unitSeq to set
     */
    public void setUnitSeq(int unitSeq) {
        this.unitSeq = unitSeq;
    }
    
    
}
