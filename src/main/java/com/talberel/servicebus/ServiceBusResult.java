/*
 * Result envelope for a bus call, holding a status code from ConstantDefine, an error number, an
 * explanation text and an optional ServiceBusParamIterm payload. The static factories build
 * ready-made error results for the not-found, bad-request and module-exception cases.
 */
package com.talberel.servicebus;

public class ServiceBusResult {
    private int   code;
    private int   error;
    private String explain;
    private ServiceBusParamIterm data;

    public static ServiceBusResult getModuleNotFoundErrorResult(){
        // Only code is set; error stays 0, and explain and data stay null.
        ServiceBusResult result = new ServiceBusResult();
        result.setCode(ConstantDefine.DH_SERVICE_MODULE_I_NOT_FOUND);
        return result;
    }

    public static ServiceBusResult getBadRequestErrorResult(){
        ServiceBusResult result = new ServiceBusResult();
        result.setCode(ConstantDefine.DH_SERVICE_MODULE_I_BAD_REQUEST);
        return result;
    }

    public static ServiceBusResult getModuleExceptionErrorResult(){
        ServiceBusResult result = new ServiceBusResult();
        result.setCode(ConstantDefine.DH_SERVICE_MODULE_I_EXCEPTION);
        return result;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    /**
     * Null unless a module sets a payload; the factories never set one.
     */
    public ServiceBusParamIterm getData() {
        return data;
    }

    public void setData(ServiceBusParamIterm data) {
        this.data = data;
    }
}
