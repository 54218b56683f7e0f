/*
 * Shared constants: result codes that reuse HTTP status numbers, the service component that
 * clients bind to, and bit flags selecting which bus to use.
 */
package com.talberel.servicebus;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ConstantDefine {

    public static final int DH_SERVICE_I_SUCCESS = 200; //模块请求成功
    public static final int DH_SERVICE_MODULE_I_NOT_FOUND = 404; //请求的模块未找到
    public static final int DH_SERVICE_MODULE_I_BAD_REQUEST = 400; //发送的请求有误
    public static final int DH_SERVICE_MODULE_I_EXCEPTION  = 500; //模块异常

    public static final String SERVICE_PKG   = "com.talberel.servicebus";
    public static final String SERVICE_CLASS = "com.talberel.servicebus.DHRemoteServiceBus";

    public static final int DhService_Local_Bus  = 0x0001;  //local Bus
    public static final int DhService_Remote_Bus =  0x0002; //remote bus
    /**
     * Bitwise OR of the two flags (0x0001 | 0x0002 = 0x0003), so a test such as (type &
     * DhService_Remote_Bus) != 0 matches both the remote value and the combined value.
     */
    public static final int DhService_All_Bus    = DhService_Local_Bus | DhService_Remote_Bus; //local and remote bus

    /**
     * Source-only lint annotation that limits int parameters to the three bus flags.
     */
    @IntDef({DhService_Local_Bus, DhService_Remote_Bus, DhService_All_Bus})
    @Retention(RetentionPolicy.SOURCE)
    public @interface DhServiceType {}

}
