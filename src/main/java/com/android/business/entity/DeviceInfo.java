/*
 * ORMLite-persisted device row that is also a node of the DataInfo tree. Each field maps to a
 * column of the same name, except groupUuid, which links the device to its group. type is stored
 * as a DeviceType enum column and state as a DeviceState enum column. Several stored fields, such
 * as deviceOwner, ownerUser, protocolVersion, ability and canUpgrade, have getters but no setters
 * here.
 */
package com.android.business.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class DeviceInfo extends DataInfo {

    public enum DeviceState {
        Online, Offline
    }

    public enum ConnectWifiResult {
    }

    @DatabaseField
    private String name;
    @DatabaseField
    private String snCode;
    @DatabaseField
    private String ip;
    /**
     * The column is named groupId, not groupUuid, so database queries must use groupId.
     */
    @DatabaseField(columnName = "groupId")
    private String groupUuid;
    @DatabaseField
    private String callNumber;
    @DatabaseField
    private int relation;
    @DatabaseField
    private DeviceType type;
    /**
     * Objects built in code start Offline, so a device shows offline until something sets its
     * state; a row loaded from the database takes the stored value.
     */
    @DatabaseField
    private DeviceState state = DeviceState.Offline;
    @DatabaseField
    private int sort;
    @DatabaseField
    private String deviceOwner;
    @DatabaseField
    private String ownerUser;
    @DatabaseField
    private String protocolVersion;
    @DatabaseField
    private int ability;
    @DatabaseField
    private boolean canUpgrade;
    @DatabaseField
    private String superID;

    public DeviceInfo() {
        // nodeType is inherited from DataInfo, and 2 marks a device node; subclasses such as
        // DeviceGatewayInfo get the same value through this constructor.
        nodeType = 2;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSnCode() {
        return snCode;
    }

    public void setSnCode(String snCode) {
        this.snCode = snCode;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getGroupUuid() {
        return groupUuid;
    }

    public void setGroupUuid(String groupUuid) {
        this.groupUuid = groupUuid;
    }

    public String getCallNumber() {
        return callNumber;
    }

    public void setCallNumber(String callNumber) {
        this.callNumber = callNumber;
    }

    public int getRelation() {
        return relation;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public DeviceType getType() {
        return type;
    }

    public void setType(DeviceType type) {
        this.type = type;
    }

    public DeviceState getState() {
        return state;
    }

    public void setState(DeviceState state) {
        this.state = state;
    }

    public String getDeviceOwner() {
        return deviceOwner;
    }

    public String getOwnerUser() {
        return ownerUser;
    }

    public String getProtocolVersion() {
        return protocolVersion;
    }

    public int getAbility() {
        return ability;
    }

    public boolean isCanUpgrade() {
        return canUpgrade;
    }

    public void setSuperID(String superID) {
        this.superID = superID;
    }
}
