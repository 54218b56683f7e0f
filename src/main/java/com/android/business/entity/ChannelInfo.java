/*
 * Describes one channel of a device and its row in a local ORMLite table: name, codes, owning
 * device and group, index, rights, online state, type, category, video input details and further
 * attributes. Nested enums give the state, type, category, camera type, part state, SD card format
 * result, stream type and the PTZ moves that operatePTZ takes. Only partStatus and
 * formatSdcardResult lack a DatabaseField mark, so only they are kept in memory and not in the
 * table. clone() yields a copy whose extended-attribute map can change without touching the
 * original.
 */
package com.android.business.entity;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.HashMap;

@DatabaseTable
public class ChannelInfo extends DataInfo implements Cloneable {

    /**
     * A new channel starts as Offline, set by the field initialiser below.
     */
    public enum ChannelState {
        Online, Offline
    }

    public enum ChannelType {
        Camera, PtzCamera, AlarmIn, AlarmOut, Door, AlarmBell, Defence, RemoteControl, UrgencyButton,
        Magnetomer, GasSensor, MobileSensor
    }

    public enum ChannelCategory {
        videoInputChannel, alarmInputChannel;

        /**
         * Unit type of the device tree: 1 video input, 3 alarm input. Other types give null.
         */
        public static ChannelCategory valueOf(int unitType) {
            // Overloads the enum's built-in valueOf(String) by parameter type, so valueOf(3) gives
            // alarmInputChannel while valueOf("alarmInputChannel") still looks up by name; a value
            // such as 2 falls to default and returns null, which category then stores as is.
            switch (unitType) {
                case 1:
                    return videoInputChannel;
                case 3:
                    return alarmInputChannel;
                default:
                    return null;
            }
        }
    }

    public enum CameraType {
        Normal, CameraPtz
    }

    public enum ChannelPartState {
        ON, OFF
    }

    public enum FormatSdcardResult {
        InRecover, AlreadyRecover, SdcardError
    }

    public enum ChannelStreamType {
        Main, Assistant, Third
    }

    /**
     * The move set taken by PtzAdapterInterface.operatePTZ.
     */
    public enum PtzOperation {
        up, down, left, right, leftUp, leftDown, rightUp, rightDown, zoomAdd, zoomReduce, focusAdd, focusReduce,
        apertureAdd, apertureReduce, Cruise
    }

    @DatabaseField
    private String name;
    @DatabaseField
    private String chnSncode;
    /**
     * The Java field is deviceUuid but the column is deviceId, so table queries must use the
     * column name.
     */
    @DatabaseField(columnName = "deviceId")
    private String deviceUuid;
    @DatabaseField
    private String groupUuId;
    @DatabaseField
    private int index;
    @DatabaseField
    private long rights;
    /**
     * ORMLite stores enums by constant name by default, so renaming a constant leaves older rows
     * unreadable as that value.
     */
    @DatabaseField
    private ChannelState state = ChannelState.Offline;
    @DatabaseField
    private ChannelType type;
    @DatabaseField
    private ChannelCategory category;
    /**
     * Stored as Java-serialized bytes, so ChannelVideoInputInfo must be Serializable, and changing
     * its class can break the reading of saved rows.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ChannelVideoInputInfo videoInputInfo;
    @DatabaseField
    private int relation;
    @DatabaseField
    private int ability;
    @DatabaseField
    private int encrypt;
    @DatabaseField
    private int sort;
    @DatabaseField
    private String mac;
    @DatabaseField
    private String zbDeviceName;
    @DatabaseField
    private String zbDeviceType;
    @DatabaseField
    private String zbchannelId;
    @DatabaseField
    private String backgroudImgURL;
    @DatabaseField
    private ChannelStreamType streamType;

    /**
     * No DatabaseField here or on the next field, so both read as null after a load from the
     * table.
     */
    private ChannelPartState partStatus;
    private FormatSdcardResult formatSdcardResult;

    public ChannelInfo() {
        // Sets the inherited nodeType to 3 for every channel, including those built through the
        // three-argument constructor, which chains here.
        nodeType = 3;
    }

    public ChannelInfo(String uuid, String deviceUuid, String name) {
        // Runs first so nodeType is set before the ids and name are assigned.
        this();
        // uuid is an inherited field, assigned directly here.
        this.uuid = uuid;
        this.deviceUuid = deviceUuid;
        this.name = name;
    }

    /**
     * Shallow copy with its own extended-attribute map.
     */
    @Override
    public ChannelInfo clone() throws CloneNotSupportedException {
        // super.clone() copies field by field, so the copy shares videoInputInfo with the original
        // and a change inside it shows in both.
        ChannelInfo copy = (ChannelInfo) super.clone();
        // A fresh HashMap means a put on the copy leaves the original's map alone, though the
        // values themselves are shared; the HashMap copy constructor throws NullPointerException
        // if extandAttributes is null.
        copy.extandAttributes = new HashMap<String, Object>(extandAttributes);
        return copy;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getChnSncode() {
        return chnSncode;
    }

    public void setChnSncode(String chnSncode) {
        this.chnSncode = chnSncode;
    }

    public String getDeviceUuid() {
        return deviceUuid;
    }

    public void setDeviceUuid(String deviceUuid) {
        this.deviceUuid = deviceUuid;
    }

    public String getGroupUuId() {
        return groupUuId;
    }

    public void setGroupUuId(String groupUuId) {
        this.groupUuId = groupUuId;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public long getRights() {
        return rights;
    }

    public void setRights(long rights) {
        this.rights = rights;
    }

    public ChannelState getState() {
        return state;
    }

    public void setState(ChannelState state) {
        this.state = state;
    }

    /**
     * Raw status from the platform: 1 is online, anything else offline.
     */
    public void setState(int state) {
        // For example, 1 gives Online, while 0 and 2 both give Offline.
        this.state = state == 1 ? ChannelState.Online : ChannelState.Offline;
    }

    public ChannelType getType() {
        return type;
    }

    public void setType(ChannelType type) {
        this.type = type;
    }

    public ChannelCategory getCategory() {
        return category;
    }

    public void setCategory(ChannelCategory category) {
        this.category = category;
    }

    public ChannelVideoInputInfo getVideoInputInfo() {
        return videoInputInfo;
    }

    public void setVideoInputInfo(ChannelVideoInputInfo videoInputInfo) {
        this.videoInputInfo = videoInputInfo;
    }

    /**
     * This and the getters below have no setters in this class; ORMLite fills these fields from
     * the row when it loads a channel.
     */
    public int getRelation() {
        return relation;
    }

    public int getAbility() {
        return ability;
    }

    public int getEncrypt() {
        return encrypt;
    }

    public int getSort() {
        return sort;
    }

    public String getMac() {
        return mac;
    }

    public String getZbDeviceName() {
        return zbDeviceName;
    }

    public String getZbDeviceType() {
        return zbDeviceType;
    }

    public String getZbchannelId() {
        return zbchannelId;
    }

    /**
     * Written here and persisted as a column, but read by no getter in this class.
     */
    public void setBackgroudImgURL(String backgroudImgURL) {
        this.backgroudImgURL = backgroudImgURL;
    }

    public ChannelPartState getPartStatus() {
        return partStatus;
    }

    /**
     * Pairs with getPartStatus despite the different name; the value is never written to the
     * table.
     */
    public void setPartsStatus(ChannelPartState partStatus) {
        this.partStatus = partStatus;
    }

    public void setFormatSdcardResult(FormatSdcardResult formatSdcardResult) {
        this.formatSdcardResult = formatSdcardResult;
    }

    /**
     * Persisted as a column, yet this class gives it no getter.
     */
    public void setStreamType(ChannelStreamType streamType) {
        this.streamType = streamType;
    }
}
