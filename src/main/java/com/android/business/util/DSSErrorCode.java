package com.android.business.util;

/**
 * Raw result codes of the platform SDK and of the platform server, as the dpsdk managers return
 * them. ErrorCodeConvertor maps them to business codes. 0 means success; a code not listed here
 * maps to UNKNOWN.
 */
public enum DSSErrorCode {
    UNKNOWN(-1),
    OK(0),

    // Platform SDK results.
    DPSDK_RET_ALREADY_LOGIN(11),
    DPSDK_RET_NET_CONNECT_FAILED(12),
    DPSDK_RET_ADSCOMFIRM_FAIL(13),

    // Mobile SDK layer.
    DSS_MOBILE_SDK_ERR_GLOBAL_NOT_INIT(101),
    DSS_MOBILE_SDK_ERR_PARAM_VALID(102),
    DSS_MOBILE_SDK_ERR_TIMEOUT(103),
    DSS_MOBILE_SDK_ERR_DPSDK_RECORD_NULL(104),
    DSS_MOBILE_SDK_ERR_DPSDK_GENERAL_NULL(105),

    // Server answers.
    SERVER_RET_CMS_ERR_USER_LOCKED(2001),
    SERVER_RET_CMS_ERR_PASSWORD_LOCKED(2002),
    SERVER_RET_CMS_ERR_PASSWORD_INVALID(2003),
    SERVER_RET_CMS_ERR_NO_USER_ID(2004),
    SERVER_RET_CMS_ERR_NO_USER_NAME_TO_ID(2005),
    SERVER_RET_CMS_ERR_NO_USER_NAME(2006),
    SERVER_RET_CMS_ERR_INVALID_USER_ID(2007),
    SERVER_RET_CMS_ERR_DATABASE_NO_RECORD(2008),
    SERVER_RET_CMS_ERR_SESSION_EXIST(2009),
    SERVER_RET_DMS_ERR_OCCUPY_BY_HIGHER_USER(3001);

    private final int value;

    DSSErrorCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Never null: an unknown code gives UNKNOWN.
     */
    public static DSSErrorCode getValue(int value) {
        for (DSSErrorCode code : values()) {
            if (code.value == value) {
                return code;
            }
        }
        return UNKNOWN;
    }
}
