/*
 * Stand-in for the session part of the maker's native platform SDK: connection to the platform
 * server, login, user info, records, play addresses, alarm subscription and the push callback.
 * It talks to the in-memory platform server stand-in (Platform). Result codes are the raw native
 * values of DSSErrorCode (0 = ok), which ErrorCodeConvertor maps.
 */
package com.android.business.dpsdk;

import com.android.business.callback.IMessageCallback;
import com.android.business.push.PushMessageCode;
import com.android.business.util.DSSErrorCode;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

public final class PlatformSDK {

    /** Result of login and getUserInfo: result 0 = ok, then the user's data. */
    public static class UserResp {
        public int result;
        public long userId;
        public String userName;
        /** Root coding of the user's part of the organisation tree, e.g. "001". */
        public String groupId;
        /** 0 = plain user, 1 = administrator (grouping on). */
        public int role;
        /** Server-side alarm subscription of the user: -1 never set, 0 off, 1 on. */
        public int pushStatus;
        public int webPort;
        public int isPurchaseStratege;
        /** Session token, also carried by the play addresses. */
        public String token;
    }

    /** Result of a record query: result 0 = ok, then the records sorted by start time. */
    public static class RecordsResp {
        public int result;
        public List<Platform.Record> records;
    }

    /** Result of a play-address request: result 0 = ok, then the address. */
    public static class UrlResp {
        public int result;
        public String url;
    }

    private static String host;
    private static int port;
    private static String userName;
    private static String token;
    private static boolean subscribed;
    private static IMessageCallback callback;
    private static boolean serverDown;

    private PlatformSDK() {
    }

    /** Sets the platform server address (any host the app's settings give); PARAM_VALID if empty or port <= 0. */
    public static int connect(String ip, int serverPort) {
        synchronized (Platform.LOCK) {
            if (ip == null || ip.isEmpty() || serverPort <= 0) {
                return Platform.err(DSSErrorCode.DSS_MOBILE_SDK_ERR_PARAM_VALID);
            }
            host = ip;
            port = serverPort;
            return 0;
        }
    }

    /** Logs in (password plain or lower-case MD5 hex); replaces any current session. Errors: not connected, unknown user, wrong password. */
    public static UserResp login(String name, String password, String appId, String clientMac) {
        synchronized (Platform.LOCK) {
            UserResp resp = new UserResp();
            if (host == null || serverDown) {
                resp.result = Platform.err(DSSErrorCode.DPSDK_RET_NET_CONNECT_FAILED);
                return resp;
            }
            Platform.User u = Platform.user(name);
            if (u == null) {
                resp.result = Platform.err(DSSErrorCode.SERVER_RET_CMS_ERR_NO_USER_NAME);
                return resp;
            }
            if (password == null || !(password.equals(u.password) || password.equals(Platform.md5(u.password)))) {
                resp.result = Platform.err(DSSErrorCode.SERVER_RET_CMS_ERR_PASSWORD_INVALID);
                return resp;
            }
            userName = u.name;
            token = UUID.randomUUID().toString().replace("-", "");
            subscribed = u.pushStatus == 1;
            return userResp(u);
        }
    }

    /**
     * The server goes away (the session's connection closes, pushed as DPSDK_CMD_CMS_CLOSE, and
     * logins fail to connect) or comes back (logins work again).
     */
    public static void setServerReachable(boolean reachable) {
        synchronized (Platform.LOCK) {
            serverDown = !reachable;
        }
        if (!reachable) {
            deliver("{\"cmd\":" + PushMessageCode.DPSDK_CMD_CMS_CLOSE.getValue() + "}", false);
        }
    }

    /** Ends the session; GLOBAL_NOT_INIT if none. */
    public static int logout() {
        synchronized (Platform.LOCK) {
            if (userName == null) {
                return Platform.err(DSSErrorCode.DSS_MOBILE_SDK_ERR_GLOBAL_NOT_INIT);
            }
            userName = null;
            token = null;
            subscribed = false;
            return 0;
        }
    }

    /** Data of the logged-in user; result GLOBAL_NOT_INIT if none. */
    public static UserResp getUserInfo() {
        synchronized (Platform.LOCK) {
            Platform.User u = sessionUser();
            if (u == null) {
                UserResp resp = new UserResp();
                resp.result = Platform.err(DSSErrorCode.DSS_MOBILE_SDK_ERR_GLOBAL_NOT_INIT);
                return resp;
            }
            return userResp(u);
        }
    }

    /** Roles of the logged-in user; null if not logged in. */
    public static List<Platform.Role> queryUserRoles() {
        synchronized (Platform.LOCK) {
            Platform.User u = sessionUser();
            if (u == null) {
                return null;
            }
            List<Platform.Role> roles = new ArrayList<Platform.Role>();
            for (Platform.Role r : Platform.data().roles) {
                if (u.roleIds != null && u.roleIds.contains(r.id)) {
                    roles.add(r);
                }
            }
            return roles;
        }
    }

    /** Changes the logged-in user's password (old one plain or MD5 hex; the new one is stored as given). */
    public static int changePassword(String oldPassword, String newPassword) {
        synchronized (Platform.LOCK) {
            Platform.User u = sessionUser();
            if (u == null) {
                return Platform.err(DSSErrorCode.DSS_MOBILE_SDK_ERR_GLOBAL_NOT_INIT);
            }
            if (oldPassword == null || !(oldPassword.equals(u.password) || oldPassword.equals(Platform.md5(u.password)))) {
                return Platform.err(DSSErrorCode.SERVER_RET_CMS_ERR_PASSWORD_INVALID);
            }
            if (newPassword == null || newPassword.isEmpty()) {
                return Platform.err(DSSErrorCode.DSS_MOBILE_SDK_ERR_PARAM_VALID);
            }
            u.password = newPassword;
            return 0;
        }
    }

    /** Records of a channel overlapping [begin, end] (seconds); source 0 = any / 1 platform / 2 device, type 0 = any / 1 normal / 2 alarm. */
    public static RecordsResp queryRecords(String channelId, long begin, long end, int source, int type) {
        synchronized (Platform.LOCK) {
            RecordsResp resp = new RecordsResp();
            Platform.User u = sessionUser();
            Platform.Channel c = u == null ? null : Platform.visibleChannel(u, channelId);
            if (c == null || (c.rights & u.rights & Platform.RIGHT_PLAYBACK) == 0 || begin > end) {
                resp.result = Platform.err(u == null ? DSSErrorCode.DSS_MOBILE_SDK_ERR_GLOBAL_NOT_INIT
                        : DSSErrorCode.DSS_MOBILE_SDK_ERR_PARAM_VALID);
                return resp;
            }
            resp.records = new ArrayList<Platform.Record>();
            for (Platform.Record r : Platform.data().records) {
                if (r.channel.equals(channelId) && r.endTime >= begin && r.startTime <= end
                        && (source == 0 || r.source == source) && (type == 0 || r.type == type)) {
                    resp.records.add(r);
                }
            }
            Collections.sort(resp.records, new Comparator<Platform.Record>() {
                @Override
                public int compare(Platform.Record a, Platform.Record b) {
                    return Long.compare(a.startTime, b.startTime);
                }
            });
            return resp;
        }
    }

    /** Records of the alarm's channel that cover the alarm time; result DATABASE_NO_RECORD for an unknown alarm. */
    public static RecordsResp queryAlarmRecords(String alarmId) {
        synchronized (Platform.LOCK) {
            for (Platform.Alarm a : Platform.data().alarms) {
                if (a.alarmId.equals(alarmId)) {
                    return queryRecords(a.cameraID, a.alarmTime, a.alarmTime, 0, 0);
                }
            }
            RecordsResp resp = new RecordsResp();
            resp.result = Platform.err(DSSErrorCode.SERVER_RET_CMS_ERR_DATABASE_NO_RECORD);
            return resp;
        }
    }

    /** Day flags "1,0,..." (one per day of the month starting at monthStart, local time) of days with records; null on error. */
    public static String queryRecordMonth(String channelId, int source, int type, long monthStart) {
        synchronized (Platform.LOCK) {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(monthStart * 1000L);
            int days = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < days; i++) {
                long dayStart = cal.getTimeInMillis() / 1000;
                cal.add(Calendar.DAY_OF_MONTH, 1);
                RecordsResp resp = queryRecords(channelId, dayStart, cal.getTimeInMillis() / 1000 - 1, source, type);
                if (resp.result != 0) {
                    return null;
                }
                sb.append(i == 0 ? "" : ",").append(resp.records.isEmpty() ? "0" : "1");
            }
            return sb.toString();
        }
    }

    /** Playback address of a channel for [begin, end] (seconds); RECORD_NULL if no record overlaps. */
    public static UrlResp getRecordPlayUrl(String channelId, long begin, long end) {
        synchronized (Platform.LOCK) {
            UrlResp resp = new UrlResp();
            RecordsResp records = queryRecords(channelId, begin, end, 0, 0);
            if (records.result != 0 || records.records.isEmpty()) {
                resp.result = records.result != 0 ? records.result
                        : Platform.err(DSSErrorCode.DSS_MOBILE_SDK_ERR_DPSDK_RECORD_NULL);
                return resp;
            }
            resp.url = base() + "/playback/" + channelId + "/" + begin + "-" + end + "?token=" + token;
            return resp;
        }
    }

    /** Live address of a video channel (stream 0 main, 1 sub); errors for unknown, offline or no live right. */
    public static UrlResp getRealPlayUrl(String channelId, int stream) {
        synchronized (Platform.LOCK) {
            UrlResp resp = new UrlResp();
            Platform.User u = sessionUser();
            Platform.Channel c = u == null ? null : Platform.visibleChannel(u, channelId);
            resp.result = check(u, c, Platform.RIGHT_LIVE);
            if (resp.result == 0) {
                resp.url = base() + "/real/" + channelId + "?stream=" + stream + "&token=" + token;
            }
            return resp;
        }
    }

    /** Talk address of a device; errors for unknown, offline or a device without the talk right. */
    public static UrlResp getTalkUrl(String deviceId) {
        synchronized (Platform.LOCK) {
            UrlResp resp = new UrlResp();
            Platform.User u = sessionUser();
            Platform.Device d = u == null || !Platform.visible(u, deviceId) ? null : Platform.device(deviceId);
            if (u == null || d == null || (d.rights & u.rights & Platform.RIGHT_TALK) == 0) {
                resp.result = Platform.err(u == null ? DSSErrorCode.DSS_MOBILE_SDK_ERR_GLOBAL_NOT_INIT
                        : DSSErrorCode.DSS_MOBILE_SDK_ERR_PARAM_VALID);
            } else if (!d.online) {
                resp.result = Platform.err(DSSErrorCode.DSS_MOBILE_SDK_ERR_TIMEOUT);
            } else {
                resp.url = base() + "/talk/" + deviceId + "?token=" + token;
            }
            return resp;
        }
    }

    /** Turns alarm pushes for this session on or off; when logged in also saves it as the user's pushStatus. */
    public static int setAlarmSubscribe(boolean on) {
        synchronized (Platform.LOCK) {
            subscribed = on;
            Platform.User u = sessionUser();
            if (u != null) {
                u.pushStatus = on ? 1 : 0;
            }
            return 0;
        }
    }

    /** Registers the receiver of pushed JSON messages (one at a time; null removes it). */
    public static void registerMessageCallback(IMessageCallback cb) {
        synchronized (Platform.LOCK) {
            callback = cb;
        }
    }

    // ---- used by the dpsdk managers and the server stand-in ----

    /** The logged-in user, or null. */
    static Platform.User sessionUser() {
        synchronized (Platform.LOCK) {
            return userName == null ? null : Platform.user(userName);
        }
    }

    /** The connected host with {host} as written in the seed. */
    static String withHost(String text) {
        synchronized (Platform.LOCK) {
            return text == null ? null : text.replace("{host}", host == null ? "" : host);
        }
    }

    /** Hands a push to the callback when a user is logged in; alarm pushes also need the subscription. */
    static void deliver(String json, boolean alarm) {
        IMessageCallback cb;
        synchronized (Platform.LOCK) {
            if (userName == null || callback == null || (alarm && !subscribed)) {
                return;
            }
            cb = callback;
        }
        try {
            cb.callback(json);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /** 0 if the channel exists, is seen by the user, is online and the user holds the right; else the error. */
    static int check(Platform.User u, Platform.Channel c, long right) {
        if (u == null) {
            return Platform.err(DSSErrorCode.DSS_MOBILE_SDK_ERR_GLOBAL_NOT_INIT);
        }
        if (c == null || (c.rights & u.rights & right) == 0) {
            return Platform.err(DSSErrorCode.DSS_MOBILE_SDK_ERR_PARAM_VALID);
        }
        return c.device.online ? 0 : Platform.err(DSSErrorCode.DSS_MOBILE_SDK_ERR_TIMEOUT);
    }

    private static String base() {
        return "rtsp://" + host + ":" + Platform.data().rtspPort;
    }

    private static UserResp userResp(Platform.User u) {
        UserResp resp = new UserResp();
        resp.userId = u.id;
        resp.userName = u.name;
        resp.groupId = u.groupId;
        resp.role = u.role;
        resp.pushStatus = u.pushStatus;
        resp.webPort = GisWebService.start();
        resp.token = token;
        return resp;
    }
}
