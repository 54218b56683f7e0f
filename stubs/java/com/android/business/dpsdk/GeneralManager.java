/*
 * Stand-in for the general part of the maker's native platform SDK (organisation and device XML,
 * FTP account, general JSON requests). It serves the data of the in-memory platform server
 * stand-in (Platform); result codes are the raw native values of DSSErrorCode (0 = ok).
 */
package com.android.business.dpsdk;

import com.android.business.dpsdk.entity.FtpQueryResponse;
import com.android.business.dpsdk.entity.GenJsonResp;
import com.android.business.dpsdk.entity.LoadDevicesResp;
import com.android.business.entity.FtpServerInfo;
import com.android.business.util.DSSErrorCode;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class GeneralManager {

    /**
     * Org XML of the department coding ("" or null = the user's root), depth 1 = the node only,
     * -1 = the whole subtree; null if not logged in, unknown, or outside the user's part of the tree.
     */
    public static String getOrgXMLSnapShot(String coding, int unused, int depth) {
        synchronized (Platform.LOCK) {
            Platform.User u = PlatformSDK.sessionUser();
            if (u == null) {
                return null;
            }
            if (coding == null || coding.isEmpty()) {
                coding = u.groupId;
            }
            if (!coding.startsWith(u.groupId)) {
                return null;
            }
            return Platform.orgXml(coding, depth);
        }
    }

    /** Device XML of the comma-separated device ids; unknown or unseen ids are left out. */
    public static LoadDevicesResp getDevicesInfoXML(String deviceIds) {
        LoadDevicesResp resp = new LoadDevicesResp();
        synchronized (Platform.LOCK) {
            Platform.User u = PlatformSDK.sessionUser();
            if (u == null) {
                resp.result = Platform.err(DSSErrorCode.DSS_MOBILE_SDK_ERR_GLOBAL_NOT_INIT);
                return resp;
            }
            List<String> ids = new ArrayList<String>();
            for (String id : (deviceIds == null ? "" : deviceIds).split(",")) {
                if (!id.trim().isEmpty()) {
                    ids.add(id.trim());
                }
            }
            resp.xml = Platform.devicesXml(u, ids);
            return resp;
        }
    }

    /** The platform's FTP account for alarm pictures (url on the connected host). */
    public static FtpQueryResponse getFtpServerInfo() {
        FtpQueryResponse resp = new FtpQueryResponse();
        synchronized (Platform.LOCK) {
            if (PlatformSDK.sessionUser() == null) {
                resp.result = Platform.err(DSSErrorCode.DSS_MOBILE_SDK_ERR_GLOBAL_NOT_INIT);
                return resp;
            }
            Platform.Ftp ftp = Platform.data().ftp;
            FtpServerInfo info = new FtpServerInfo();
            info.url = PlatformSDK.withHost(ftp.url);
            info.userName = ftp.userName;
            info.password = ftp.password;
            resp.ftpServerInfo = info;
            AlarmPictureFtp.serve(info.url, info.userName, info.password);
            return resp;
        }
    }

    /**
     * General JSON request {"method", "params"}. "kafka.notifyAlarm" (a mobile user's GPS alarm) is
     * stored and pushed as alarm type 10601 with the params as message; the reply is
     * {"result":true,"params":"<json text>"}, or {"result":false,"error":{code,message}} for an
     * unknown method.
     */
    public static GenJsonResp generalJsonReq(String json, int devType, int chnType) {
        GenJsonResp resp = new GenJsonResp();
        synchronized (Platform.LOCK) {
            if (PlatformSDK.sessionUser() == null) {
                resp.result = Platform.err(DSSErrorCode.DSS_MOBILE_SDK_ERR_GLOBAL_NOT_INIT);
                return resp;
            }
        }
        JsonObject req;
        try {
            req = JsonParser.parseString(json).getAsJsonObject();
        } catch (RuntimeException e) {
            resp.result = Platform.err(DSSErrorCode.DSS_MOBILE_SDK_ERR_PARAM_VALID);
            return resp;
        }
        String method = req.has("method") ? req.get("method").getAsString() : "";
        JsonObject reply = new JsonObject();
        if ("kafka.notifyAlarm".equals(method)) {
            String params = req.has("params") ? req.get("params").toString() : "{}";
            String alarmId = Platform.storeAlarm(null, 10601, 1, System.currentTimeMillis() / 1000, params);
            JsonObject out = new JsonObject();
            out.addProperty("alarmId", alarmId);
            reply.addProperty("result", true);
            reply.addProperty("params", out.toString());
        } else {
            JsonObject error = new JsonObject();
            error.addProperty("code", Platform.err(DSSErrorCode.DSS_MOBILE_SDK_ERR_PARAM_VALID));
            error.addProperty("message", "unknown method " + method);
            reply.addProperty("result", false);
            reply.add("error", error);
        }
        resp.respJson = reply.toString();
        return resp;
    }
}
