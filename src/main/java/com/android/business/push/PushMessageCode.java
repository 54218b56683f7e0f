package com.android.business.push;

/**
 * Codes of pushed messages, carried as "cmd" in the pushed JSON. Each constant has its own
 * number; valueOf(int) gives UNKNOWN for a number not listed, never null.
 */
public enum PushMessageCode {
    UNKNOWN(0),

    // Device and channel state.
    Channel_onLine(1),
    Channel_offLine(2),
    Add_Device(3),
    Del_Device(4),
    Del_ZB(5),
    Find_ZBS(6),
    SD_Initialize_ing(7),
    SD_Initialize_Success(8),
    SD_Initialize_Failure(9),

    // Device alarms.
    PIR(20),
    DynamicMonitoring(21),
    UnknowAlarm(22),
    LowVoltage(23),
    PIR_ZB(24),
    MoveZBb_MoveAlarm(25),
    MoveZB_UnMoveAlarm(26),
    PIR_ZB_LongNoAlarm(27),
    EG_OPEN(28),
    EG_TAMPER(29),

    // Platform server messages.
    DPSDK_CMD_CMS_CLOSE(100),
    DPSDK_CMD_DEVICE_STATUS_NOTIFY(101),
    DPSDK_CMD_CHNL_STATUS_NOTIFY(102),
    DPSDK_CMD_REPORT_ALARM(103),
    DPSDK_CMD_REPORT_ALARM_PICTURE(104),
    DPSDK_CMD_NOTIFY_ALARMMSG(105),
    DPSDK_CMD_GROUP_CHANGE(106),
    DPSDK_CMD_MESSAGE_ADD_ORG(110),
    DPSDK_CMD_MESSAGE_MODIFY_ORG(111),
    DPSDK_CMD_MESSAGE_DELETE_ORG(112),
    DPSDK_CMD_MESSAGE_ADD_DEVICE(113),
    DPSDK_CMD_MESSAGE_MODIFY_DEVICE(114),
    DPSDK_CMD_MESSAGE_DELETE_DEVICE(115),
    DPSDK_CMD_MESSAGE_USER_ROLE_CHANGED(116),
    DPSDK_CMD_MESSAGE_ROLE_ORG_CHANGED(117),
    DPSDK_CMD_MESSAGE_LOGIC_ORG_CHANGED(118),
    DPSDK_CMD_MESSAGE_CHANNEL_RIGHT_CHANGED(119),
    DPSDK_CMD_MESSAGE_CODEINFO_CHANGED(120);

    private final int value;

    PushMessageCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Never null: an unknown number gives UNKNOWN.
     */
    public static PushMessageCode valueOf(int value) {
        for (PushMessageCode code : values()) {
            if (code.value == value) {
                return code;
            }
        }
        return UNKNOWN;
    }
}
