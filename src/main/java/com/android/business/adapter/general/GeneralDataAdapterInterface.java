/*
 * Declares the adapter contract for reading FTP server details and for sending a general JSON
 * request whose reply payload comes back as a string, with failures reported as BusinessException.
 */
package com.android.business.adapter.general;

import com.android.business.entity.FtpServerInfo;
import com.android.business.exception.BusinessException;

import org.json.JSONObject;

public interface GeneralDataAdapterInterface {

    FtpServerInfo getFtpServerInfo() throws BusinessException;

    /**
     * 接口文档包含了监控请求和返回值的数据结构,所有解析的时候除了需要对错误码进行判断以外,
     * 还需要对结果做解析,从中得到"params",然后使用参数"params"进行处理
     */
    String sendGeneralJsonReq(String url, JSONObject params, int devType, int channelType) throws BusinessException;
}
