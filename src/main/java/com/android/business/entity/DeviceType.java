/*
 * Maps each device type to a fixed integer code and back. getValue and getIntValue return the same
 * code, one per instance and one static. parseToEnum scans values() in declaration order, so
 * lookup cost grows with the number of constants. The BEGIN and END markers are members too, so a
 * marker code such as 1000 parses to DEV_TYPE_ENC_BEGIN rather than to UNKNOWN.
 */
package com.android.business.entity;

/**
 * Device type codes. Each main type owns the range BEGIN .. BEGIN + 999 and a device type is BEGIN +
 * its sub type (see DeviceCommFunc.covDeviceType). HDVR and the transport device lie outside the
 * ENC range.
 */
public enum DeviceType {
    UNKNOWN(0),
    HDVR(1),
    DEVTYPE_TRANSPORT_STANDARD_DEV(2),

    DEV_TYPE_ENC_BEGIN(1000),
    DEV_TYPE_DVR(1001),
    DEV_TYPE_IPC(1002),
    DEV_TYPE_NVS(1003),
    DEV_TYPE_MCS(1004),
    DEV_TYPE_MDVR(1005),
    DEV_TYPE_NVR(1006),
    DEV_TYPE_SVR(1007),
    DEV_TYPE_PVR(1008),
    DEV_TYPE_EVS(1009),
    DEV_TYPE_SMART_IPC(1010),
    DEV_TYPE_SMART_NVR(1011),
    DEV_TYPE_ISD(1012),
    DEV_TYPE_FACE_CAPTURE(1013),
    DEVICE_TYPE_THERMAL(1014),
    PTZCAMERA(1015),
    DEV_TYPE_ENC_END(1999),

    DEV_TYPE_DEC_BEGIN(2000),
    DEV_TYPE_NVD(2001),

    DEV_TYPE_ALARM_BEGIN(3000),
    DEV_TYPE_ALARMHOST(3001),

    DEV_TYPE_TVWALL_BEGIN(4000),

    DEV_TYPE_BAYONET_BEGIN(5000),

    DEV_TYPE_MATRIX_BEGIN(6000),
    DEV_MATRIX_M60(6001),
    DEV_MATRIX_NVR6000(6002),

    DEV_TYPE_IVS_BEGIN(7000),
    DEV_TYPE_IVS_V(7001),
    DEV_TYPE_IVS_PC(7002),
    DEV_TYPE_IVS_B(7003),
    DEV_TYPE_IVS_M(7004),
    DEV_TYPE_IVS_FR(7005),
    DEV_TYPE_IVS_END(7999),

    DEV_TYPE_DOORCTRL_BEGIN(8000),
    DEV_TYPE_DOORCTRL_DOOR(8001),

    DEV_TYPE_PE_BEGIN(9000),
    DEV_TYPE_VOICE_BEGIN(10000),
    DEV_TYPE_IP_BEGIN(12000),
    DEV_TYPE_MULTIFUNALARM_BEGIN(13000),
    DEV_TYPE_SLUICE_BEGIN(14000),
    DEV_TYPE_ELECTRIC_BEGIN(15000),
    DEV_TYPE_LED_BEGIN(16000),
    DEV_TYPE_PATROL_BEGIN(17000),
    DEV_TYPE_VIBRATIONFIBER_BEGIN(18000),
    DEV_TYPE_SENTRY_BOX_BEGIN(19000),
    DEV_TYPE_COURT_BEGIN(20000),
    DEV_TYPE_VIDEO_TALK_BEGIN(21000),
    DEV_TYPE_BROADCAST_BEGIN(22000),
    DEV_TYPE_VIDEO_RECORD_SERVER_BEGIN(23000),
    DEV_TYPE_DISPATCHER_BEGIN(33000);

    /**
     * This code is what gets stored and exchanged for the type. No two constants share a code, so
     * parseToEnum can match at most one.
     */
    private final int value;

    DeviceType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Static form of getValue; passing a null type throws NullPointerException.
     */
    public static int getIntValue(DeviceType type) {
        return type.value;
    }

    /**
     * Unknown codes give UNKNOWN.
     */
    public static DeviceType parseToEnum(int value) {
        // Example: 1002 returns DEV_TYPE_IPC, and 1016 matches no constant, so the loop ends and
        // UNKNOWN is returned.
        for (DeviceType item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return UNKNOWN;
    }
}
