/*
 * Maps a raw SDK or server error code to a numeric business code. It does this by resolving the
 * code to a DSSErrorCode constant and switching over groups of constants, with 15 as the fallback.
 */
package com.android.business.util;

public class ErrorCodeConvertor {
    public static int convert(int errCode){
        // Fallback result: any constant the switch does not list keeps this value.
        int businessCode = 15;
        // Because the switch runs on this enum value, the cases match by constant and not by the
        // raw integer, so several raw codes can share one branch.
        DSSErrorCode type= DSSErrorCode.getValue(errCode);
        switch (type){
            case DSS_MOBILE_SDK_ERR_DPSDK_RECORD_NULL:
            case DSS_MOBILE_SDK_ERR_DPSDK_GENERAL_NULL:
            case DSS_MOBILE_SDK_ERR_GLOBAL_NOT_INIT:
                businessCode = 10;
                break;
            case DSS_MOBILE_SDK_ERR_TIMEOUT:
                businessCode = 13;
                break;
            case DSS_MOBILE_SDK_ERR_PARAM_VALID:
                businessCode = 2;
                break;
            case SERVER_RET_CMS_ERR_USER_LOCKED:
                businessCode = 2009;
                break;
            case SERVER_RET_CMS_ERR_PASSWORD_LOCKED:
                businessCode = 2008;
                break;
            case SERVER_RET_CMS_ERR_PASSWORD_INVALID:
                businessCode =  2011;
                break;
            case SERVER_RET_CMS_ERR_NO_USER_ID:
            case SERVER_RET_CMS_ERR_NO_USER_NAME_TO_ID:
            case SERVER_RET_CMS_ERR_NO_USER_NAME:
            case SERVER_RET_CMS_ERR_INVALID_USER_ID:
                businessCode = 2003;
                break;
            case SERVER_RET_CMS_ERR_DATABASE_NO_RECORD:
                businessCode = 2022;
                break;
            case SERVER_RET_DMS_ERR_OCCUPY_BY_HIGHER_USER:
                businessCode = 3501;
                break;
            case SERVER_RET_CMS_ERR_SESSION_EXIST:
            case DPSDK_RET_ALREADY_LOGIN:
                businessCode = 2019;
                break;
            case DPSDK_RET_ADSCOMFIRM_FAIL:
                businessCode = 1000002;
                break;
            // Sets the same value as the fallback, so listing this case does not change the
            // result.
            case DPSDK_RET_NET_CONNECT_FAILED:
                businessCode = 15;
                break;
            // Unlisted constants leave businessCode at 15, so convert returns 15 for them.
            default:
                break;
        }
        return businessCode;
    }
}
