/*
 * Wraps two GeneralManager calls and turns their numeric result codes into BusinessException.
 * getFtpServerInfo copies url, userName and password from a successful query into a new
 * FtpServerInfo. sendGeneralJsonReq wraps a method name and params into one JSON request, sends it
 * with the device and channel type, and unwraps the "params" field of the reply. Both treat result
 * 0 as success and pass any other code through ErrorCodeConvertor.convert.
 */
package com.android.business.adapter.general;

import android.text.TextUtils;

import com.android.business.dpsdk.GeneralManager;
import com.android.business.dpsdk.entity.FtpQueryResponse;
import com.android.business.dpsdk.entity.GenJsonResp;
import com.android.business.dpsdk.entity.GeneralJsonRevInfo;
import com.android.business.entity.FtpServerInfo;
import com.android.business.exception.BusinessException;
import com.android.business.util.ErrorCodeConvertor;
import com.example.dhcommonlib.util.JSONUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GeneralDataAdapterImpl implements GeneralDataAdapterInterface{
    /**
     * The nested holder class creates the single instance when it is first accessed, through JVM
     * class initialisation.
     */
    public static GeneralDataAdapterInterface getInstance(){
        return Instance.instance;
    }
    static class Instance{
        static GeneralDataAdapterImpl instance = new GeneralDataAdapterImpl();
    }

    @Override
    public FtpServerInfo getFtpServerInfo() throws BusinessException {
        FtpQueryResponse response = GeneralManager.getFtpServerInfo();
        // Result 0 with a null ftpServerInfo also goes to the throw branch, so that exception
        // carries code 0.
        if(response.result == 0 && response.ftpServerInfo != null){
            FtpServerInfo ftpServerInfo = new FtpServerInfo();
            ftpServerInfo.url = response.ftpServerInfo.url;
            ftpServerInfo.userName = response.ftpServerInfo.userName;
            ftpServerInfo.password = response.ftpServerInfo.password;
            return ftpServerInfo;
        }else{
            throw new BusinessException(ErrorCodeConvertor.convert(response.result),response.result);
        }
    }

    /**
     * 接口文档包含了监控请求和返回值的数据结构,所有解析的时候除了需要对错误码进行判断以外,
     * 还需要对结果做解析,从中得到"params",然后使用参数"params"进行处理
     */
    @Override
    public String sendGeneralJsonReq(String url,JSONObject params,int devType,int channelType) throws BusinessException{
        JSONObject sendJsonObj=new JSONObject();
        try{
            sendJsonObj.put("method", url);
            sendJsonObj.put("params", params);
        }catch (JSONException e){
            e.printStackTrace();
        }
        // If a put above failed, the exception is only printed and the request is sent with
        // whatever fields were added.
        GenJsonResp response = GeneralManager.generalJsonReq(sendJsonObj.toString(),devType,channelType);
        String resJson = null;
        if(response.result == 0){
            // An empty reply, or the literal text "null" followed by a newline, counts as success
            // without a payload, so null is returned.
            if(!TextUtils.isEmpty(response.respJson)&&!response.respJson.equals("null\n")){
                GeneralJsonRevInfo obj = JSONUtils.parseT(response.respJson,GeneralJsonRevInfo.class);
                // The params string is returned when result is true or no error object came back;
                // only result false with an error present throws, using that error's code and
                // message.
                if(obj.result || obj.error == null){
                    resJson = obj.params;
                }else{
                    throw new BusinessException(ErrorCodeConvertor.convert(obj.error.code),obj.error.message);
                }
            }
            return resJson;
        }else{
            throw new BusinessException(ErrorCodeConvertor.convert(response.result),response.result);
        }
    }


}
