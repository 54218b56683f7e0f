/*
 * Stand-in for the PTZ part of the maker's native platform SDK (direction and lens commands, preset
 * points, channel status). It works on the in-memory platform server stand-in (Platform) and logs
 * each command there (Platform.ptzLog); result codes are the raw native values of DSSErrorCode (0 = ok).
 * status = true means the key is pressed (start moving), false means it is released (stop).
 */
package com.android.business.dpsdk;

import com.android.business.dpsdk.entity.QueryPtzPrePointResp;
import com.android.business.entity.PtzPrePointInfo;
import com.android.business.push.PushMessageCode;
import com.android.business.util.DSSErrorCode;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class PtzNativeManager {

    /** Moves a PTZ camera: code 1..8 (up, down, left, right, left-up, left-down, right-up, right-down) or 35 (cruise). */
    public static int operatePtzDirection(int code, String cameraId, int step, boolean status) {
        if ((code < 1 || code > 8) && code != 35) {
            return Platform.err(DSSErrorCode.DSS_MOBILE_SDK_ERR_PARAM_VALID);
        }
        return command("direction", code, cameraId, step, status);
    }

    /** Lens command of a PTZ camera: code 0 zoom in, 1 focus near, 2 iris open, 3 zoom out, 4 focus far, 5 iris close. */
    public static int operatePtzCamera(int code, String cameraId, int step, boolean status) {
        if (code < 0 || code > 5) {
            return Platform.err(DSSErrorCode.DSS_MOBILE_SDK_ERR_PARAM_VALID);
        }
        return command("camera", code, cameraId, step, status);
    }

    /** Preset points of a PTZ camera channel. */
    public static QueryPtzPrePointResp queryPtzPrePoints(String cameraId) {
        QueryPtzPrePointResp resp = new QueryPtzPrePointResp();
        synchronized (Platform.LOCK) {
            Platform.User u = PlatformSDK.sessionUser();
            Platform.Channel c = u == null ? null : Platform.visibleChannel(u, cameraId);
            resp.result = ptzChannel(u, c);
            if (resp.result != 0) {
                return resp;
            }
            resp.prePonits = new ArrayList<PtzPrePointInfo>();
            for (Platform.Preset p : presets(cameraId)) {
                resp.prePonits.add(new PtzPrePointInfo(p.code, p.name));
            }
            return resp;
        }
    }

    /**
     * Preset command: 1 goes to an existing preset, 2 adds one (or renames the existing one of that
     * id), 3 deletes an existing one; DATABASE_NO_RECORD for a missing preset. netSn is unused.
     */
    public static int operatePtzPrePoint(int operation, String cameraId, int id, String name, String netSn) {
        synchronized (Platform.LOCK) {
            Platform.User u = PlatformSDK.sessionUser();
            Platform.Channel c = u == null ? null : Platform.visibleChannel(u, cameraId);
            int ret = ptzChannel(u, c);
            if (ret == 0) {
                ret = PlatformSDK.check(u, c, operation == 1 ? Platform.RIGHT_PTZ : Platform.RIGHT_PRESET);
            }
            if (ret != 0) {
                return ret;
            }
            if (id <= 0 || operation < 1 || operation > 3) {
                return Platform.err(DSSErrorCode.DSS_MOBILE_SDK_ERR_PARAM_VALID);
            }
            List<Platform.Preset> list = presets(cameraId);
            Platform.Preset found = null;
            for (Platform.Preset p : list) {
                if (p.code == id) {
                    found = p;
                }
            }
            if (operation == 2) {
                if (found == null) {
                    found = new Platform.Preset();
                    found.code = id;
                    list.add(found);
                }
                found.name = name == null || name.isEmpty() ? "Preset " + id : name;
            } else if (found == null) {
                return Platform.err(DSSErrorCode.SERVER_RET_CMS_ERR_DATABASE_NO_RECORD);
            } else if (operation == 3) {
                list.remove(found);
            }
            Platform.logPtz("preset " + operation + " " + cameraId + " " + id);
            return 0;
        }
    }

    /**
     * Asks for the state of the device's first channelNum video channels; each answer comes as a
     * DPSDK_CMD_CHNL_STATUS_NOTIFY push {"id", "status" 1 online / 0 offline}. Returns 0, or an error.
     */
    public static int queryChannelStatus(String devId, int channelNum) {
        List<String> pushes = new ArrayList<String>();
        synchronized (Platform.LOCK) {
            Platform.User u = PlatformSDK.sessionUser();
            if (u == null) {
                return Platform.err(DSSErrorCode.DSS_MOBILE_SDK_ERR_GLOBAL_NOT_INIT);
            }
            Platform.Device d = Platform.visible(u, devId) ? Platform.device(devId) : null;
            if (d == null) {
                return Platform.err(DSSErrorCode.DSS_MOBILE_SDK_ERR_PARAM_VALID);
            }
            for (Platform.Channel c : d.channels) {
                if (c.unit == 1 && c.index < channelNum) {
                    JsonObject msg = new JsonObject();
                    msg.addProperty("cmd", PushMessageCode.DPSDK_CMD_CHNL_STATUS_NOTIFY.getValue());
                    msg.addProperty("id", c.id);
                    msg.addProperty("status", d.online ? 1 : 0);
                    pushes.add(msg.toString());
                }
            }
        }
        for (String json : pushes) {
            PlatformSDK.deliver(json, false);
        }
        return 0;
    }

    private static int command(String kind, int code, String cameraId, int step, boolean status) {
        synchronized (Platform.LOCK) {
            Platform.User u = PlatformSDK.sessionUser();
            Platform.Channel c = u == null ? null : Platform.visibleChannel(u, cameraId);
            int ret = ptzChannel(u, c);
            if (ret == 0) {
                ret = PlatformSDK.check(u, c, Platform.RIGHT_PTZ);
            }
            if (ret == 0) {
                Platform.logPtz(kind + " " + code + " " + cameraId + " step " + step + (status ? " start" : " stop"));
            }
            return ret;
        }
    }

    /** 0 if logged in and the channel is a PTZ camera the user sees. */
    private static int ptzChannel(Platform.User u, Platform.Channel c) {
        if (u == null) {
            return Platform.err(DSSErrorCode.DSS_MOBILE_SDK_ERR_GLOBAL_NOT_INIT);
        }
        return c != null && c.unit == 1 && c.ptz ? 0 : Platform.err(DSSErrorCode.DSS_MOBILE_SDK_ERR_PARAM_VALID);
    }

    private static List<Platform.Preset> presets(String cameraId) {
        List<Platform.Preset> list = Platform.data().presets.get(cameraId);
        if (list == null) {
            list = new ArrayList<Platform.Preset>();
            Platform.data().presets.put(cameraId, list);
        }
        return list;
    }
}
