/*
 * Stand-in for the video platform server that the maker's native platform SDK talks to. It keeps
 * users, the organisation tree, devices and channels, alarms, alarm schemes, PTZ presets, records
 * and the FTP account in memory, seeded from the class-path resource /platform-seed.json, and
 * pushes JSON messages through the callback registered with PlatformSDK.
 */
package com.android.business.dpsdk;

import com.android.business.dpsdk.entity.SchemeInfoXML;
import com.android.business.entity.AlarmSchemeDetail;
import com.android.business.entity.AlarmSchemeLinkVideo;
import com.android.business.entity.AlarmSchemeSource;
import com.android.business.entity.DeviceType;
import com.android.business.entity.SchemeAlarmLevelPeriod;
import com.android.business.push.PushMessageCode;
import com.android.business.util.DSSErrorCode;
import com.android.business.util.XmlUtils;
import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class Platform {

    private static final String SEED = "/platform-seed.json";
    /** Key of the protocol's name encoding (AES-128/ECB/PKCS5, hex text of the cipher bytes). */
    private static final String AES_KEY = "1234567890123456";
    static final String XML_HEAD = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";

    /** Channel rights bits used by the server checks. */
    static final long RIGHT_LIVE = 1, RIGHT_PLAYBACK = 2, RIGHT_PTZ = 8, RIGHT_TALK = 1 << 14, RIGHT_PRESET = 1 << 16;
    /** Deal-with flag of a new alarm (unprocessed). */
    static final int DEAL_UNPROCESSED = 16;

    // ---- model, filled from the seed file by Gson ----
    static class Data {
        int rtspPort;
        int webPort;
        Ftp ftp;
        List<Role> roles;
        List<User> users;
        List<Dept> departments;
        List<Device> devices;
        List<Alarm> alarms;
        List<Scheme> schemes;
        Map<String, List<Preset>> presets;
        List<Record> records;
    }

    static class Ftp {
        String url, userName, password;
    }

    /** A role of the platform (id, name). */
    public static class Role {
        public int id;
        public String name;
    }

    static class User {
        long id;
        String name;
        String password;
        int role;
        List<Integer> roleIds;
        String groupId;
        long rights;
        int pushStatus;
    }

    static class Dept {
        String coding;
        String name;
        int sort;
        List<String> devices;
        List<String> channels;
    }

    static class Device {
        String id, name, ip, manufacturer, callNumber;
        int type, port;
        boolean online;
        long rights;
        List<Channel> channels;
    }

    static class Channel {
        int unit, index;
        String name, latitude, longitude;
        boolean ptz;
        long rights;
        transient String id;
        transient Device device;
    }

    static class Alarm {
        String alarmId, cameraID, time, message, picUrl;
        long alarmTime;
        int alarmType, eventType, level, dealWith;
    }

    static class Scheme {
        int dbId, state, templateId, defaultLevel;
        String name, desc, xml;
        List<Period> periods;
        List<Rule> rules;
    }

    static class Period {
        String begin, end;
        int level;
    }

    static class Rule {
        int ruleId, alarmType;
        Integer channel, input;
        String device, baseType;
        List<Link> links;
    }

    static class Link {
        String channel, name;
        int prepoint, staytime;
    }

    /** A PTZ preset point (code, name). */
    public static class Preset {
        public int code;
        public String name;
    }

    /** A record file of a channel: times in seconds, type 1 normal / 2 alarm, stream 1 main / 2 sub, source 1 platform / 2 device. */
    public static class Record {
        public String id;
        public String channel;
        String start, end;
        public long startTime, endTime;
        public int type, stream, source;
    }

    /** The one lock of the platform and its SDK session; pushes are delivered outside it. */
    static final Object LOCK = new Object();

    private static Data data;
    private static long nextAlarmId;
    private static int nextSchemeId;
    private static final List<String> PTZ_LOG = new ArrayList<String>();

    private Platform() {
    }

    /** Reloads the seed file: drops every change made since (alarms, schemes, presets, passwords, PTZ log). */
    public static void reset() {
        synchronized (LOCK) {
            Reader in = new InputStreamReader(Platform.class.getResourceAsStream(SEED), StandardCharsets.UTF_8);
            Data d = new Gson().fromJson(in, Data.class);
            nextAlarmId = 1;
            nextSchemeId = 1;
            for (Device dev : d.devices) {
                for (Channel c : dev.channels) {
                    c.device = dev;
                    c.id = dev.id + "$" + c.unit + "$0$" + c.index;
                }
            }
            // The org tree lists each channel under the department of its device.
            for (Dept dept : d.departments) {
                dept.channels = new ArrayList<String>();
                for (Device dev : d.devices) {
                    if (dept.devices.contains(dev.id)) {
                        for (Channel c : dev.channels) {
                            dept.channels.add(c.id);
                        }
                    }
                }
            }
            for (Alarm a : d.alarms) {
                a.alarmTime = parseTime(a.time);
                nextAlarmId = Math.max(nextAlarmId, Long.parseLong(a.alarmId) + 1);
            }
            int n = 0;
            for (Record r : d.records) {
                r.id = "R" + (++n);
                r.startTime = parseTime(r.start);
                r.endTime = parseTime(r.end);
            }
            for (Scheme s : d.schemes) {
                s.xml = schemeXml(s);
                nextSchemeId = Math.max(nextSchemeId, s.dbId + 1);
            }
            data = d;
            PTZ_LOG.clear();
        }
    }

    static Data data() {
        synchronized (LOCK) {
            if (data == null) {
                reset();
            }
            return data;
        }
    }

    /** PTZ commands the server has carried out, oldest first, e.g. "direction 1 1000001$1$0$1 step 4 start". */
    public static List<String> ptzLog() {
        synchronized (LOCK) {
            return new ArrayList<String>(PTZ_LOG);
        }
    }

    static void logPtz(String line) {
        synchronized (LOCK) {
            PTZ_LOG.add(line);
        }
    }

    /** A device raises an alarm on one of its channels ("dev$1$0$n" video, "dev$3$0$n" alarm input): stored and pushed; returns the alarm id, or null for an unknown channel. */
    public static String raiseAlarm(String channelId, int alarmType, int eventType, String message) {
        synchronized (LOCK) {
            if (channel(channelId) == null) {
                return null;
            }
        }
        return storeAlarm(channelId, alarmType, eventType, System.currentTimeMillis() / 1000, message);
    }

    /** Stores a new alarm (level and link videos from the open scheme that covers it) and pushes it as DPSDK_CMD_REPORT_ALARM; call without holding LOCK. */
    static String storeAlarm(String cameraID, int alarmType, int eventType, long time, String message) {
        Alarm a = new Alarm();
        Map<String, Object> msg = new LinkedHashMap<String, Object>();
        synchronized (LOCK) {
            a.alarmId = String.valueOf(nextAlarmId++);
            a.cameraID = cameraID == null ? "" : cameraID;
            a.alarmType = alarmType;
            a.eventType = eventType;
            a.alarmTime = time;
            a.level = 1;
            a.dealWith = DEAL_UNPROCESSED;
            a.message = message;
            List<String> links = schemeLinks(a);
            data().alarms.add(a);

            Channel c = channel(a.cameraID);
            String devId = a.cameraID.contains("$") ? a.cameraID.substring(0, a.cameraID.indexOf('$')) : a.cameraID;
            Device dev = device(devId);
            msg.put("cmd", PushMessageCode.DPSDK_CMD_REPORT_ALARM.getValue());
            msg.put("strDeviceID", devId);
            msg.put("nChannel", c == null ? 0 : c.index);
            msg.put("unitType", c == null ? 0 : c.unit);
            msg.put("alarmID", a.alarmId);
            msg.put("alarmType", a.alarmType);
            msg.put("eventType", a.eventType);
            msg.put("time", a.alarmTime);
            msg.put("deviceType", devType(dev));
            msg.put("level", a.level);
            msg.put("message", a.message);
            msg.put("channelName", c == null ? "" : c.name);
            msg.put("deviceName", dev == null ? "" : dev.name);
            if (links != null) {
                List<Map<String, Object>> linkList = new ArrayList<Map<String, Object>>();
                for (String id : links) {
                    Map<String, Object> link = new LinkedHashMap<String, Object>();
                    link.put("channelID", id);
                    link.put("streamType", 1);
                    linkList.add(link);
                }
                msg.put("linkList", linkList);
            }
        }
        PlatformSDK.deliver(new Gson().toJson(msg), true);
        return a.alarmId;
    }

    /** Link-video channel ids of the first open scheme rule matching the alarm (device, channel or input, type), setting the alarm's level to that hour's; null if none. */
    private static List<String> schemeLinks(Alarm a) {
        Channel c = channel(a.cameraID);
        if (c == null) {
            return null;
        }
        for (Scheme s : data().schemes) {
            if (s.state != 1) {
                continue;
            }
            AlarmSchemeDetail detail = parseScheme(s.xml);
            if (detail == null || detail.listSource == null) {
                continue;
            }
            for (AlarmSchemeSource src : detail.listSource) {
                int num = c.unit == 3 ? src.iInput : src.iChl;
                if (c.device.id.equals(src.codeAlarmDevice) && num == c.index && src.iAlarmType == a.alarmType) {
                    a.level = levelAt(detail, a.alarmTime);
                    List<String> links = new ArrayList<String>();
                    for (AlarmSchemeLinkVideo v : src.listLinkVideo) {
                        links.add(v.codeChannelId);
                    }
                    return links;
                }
            }
        }
        return null;
    }

    /** Parses scheme XML the way the client does; null if it does not parse. */
    static AlarmSchemeDetail parseScheme(String xml) {
        try {
            SchemeInfoXML bean = XmlUtils.toBean(SchemeInfoXML.class, xml.getBytes(StandardCharsets.UTF_8));
            if (bean == null || !bean.parseAlarmConfig()) {
                return null;
            }
            return bean.covSchemeXMLBeanToDetail();
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static int levelAt(AlarmSchemeDetail d, long time) {
        if (d.bDivideTime && d.listPeriod != null) {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(time * 1000L);
            long sec = cal.get(Calendar.HOUR_OF_DAY) * 3600 + cal.get(Calendar.MINUTE) * 60 + cal.get(Calendar.SECOND);
            for (SchemeAlarmLevelPeriod p : d.listPeriod) {
                if (sec >= p.getBeginTimeStamp() && sec <= p.getEndTimeStamp()) {
                    return p.level;
                }
            }
        }
        return d.iDefaultLevel;
    }

    // ---- lookups ----

    static User user(String name) {
        for (User u : data().users) {
            if (u.name.equals(name)) {
                return u;
            }
        }
        return null;
    }

    static Device device(String id) {
        for (Device d : data().devices) {
            if (d.id.equals(id)) {
                return d;
            }
        }
        return null;
    }

    static Channel channel(String id) {
        for (Device d : data().devices) {
            for (Channel c : d.channels) {
                if (c.id.equals(id)) {
                    return c;
                }
            }
        }
        return null;
    }

    static Dept dept(String coding) {
        for (Dept d : data().departments) {
            if (d.coding.equals(coding)) {
                return d;
            }
        }
        return null;
    }

    /** The coding of the department holding the device, or null. */
    static String deptOf(String deviceId) {
        for (Dept d : data().departments) {
            if (d.devices != null && d.devices.contains(deviceId)) {
                return d.coding;
            }
        }
        return null;
    }

    /** Whether the device lies in the user's part of the organisation tree. */
    static boolean visible(User u, String deviceId) {
        String coding = deptOf(deviceId);
        return coding != null && coding.startsWith(u.groupId);
    }

    /** The channel if it exists and the user may see it, else null. */
    static Channel visibleChannel(User u, String channelId) {
        Channel c = channelId == null ? null : channel(channelId);
        return c != null && visible(u, c.device.id) ? c : null;
    }

    /** The packed device type as the client's DeviceType value. */
    static int devType(Device dev) {
        DeviceType t = dev == null ? null : DeviceCommFunc.covDeviceType(dev.type);
        return t == null ? 0 : t.getValue();
    }

    // ---- XML of the protocol ----

    /** Org snapshot of a department: depth 1 = the node only, -1 = the whole subtree, n = n levels. */
    static String orgXml(String coding, int depth) {
        Dept d = dept(coding);
        if (d == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(XML_HEAD).append("<Organization>");
        appendDept(sb, d, depth);
        return sb.append("</Organization>").toString();
    }

    private static void appendDept(StringBuilder sb, Dept d, int depth) {
        sb.append("<Department coding=\"").append(esc(d.coding)).append("\" name=\"").append(enc(d.name))
                .append("\" sort=\"").append(d.sort).append("\">");
        if (d.devices != null) {
            for (String id : d.devices) {
                sb.append("<Device id=\"").append(esc(id)).append("\"/>");
            }
        }
        if (d.channels != null) {
            for (String id : d.channels) {
                sb.append("<Channel id=\"").append(esc(id)).append("\"/>");
            }
        }
        if (depth != 1) {
            for (Dept child : data().departments) {
                if (child.coding.length() == d.coding.length() + 3 && child.coding.startsWith(d.coding)) {
                    appendDept(sb, child, depth - 1);
                }
            }
        }
        sb.append("</Department>");
    }

    /** Device XML (Devices/Device/UnitNodes/channel) of the given devices, rights cut to the user's. */
    static String devicesXml(User u, Collection<String> ids) {
        StringBuilder sb = new StringBuilder(XML_HEAD).append("<Organization><Devices>");
        for (String id : ids) {
            Device d = device(id);
            if (d == null || !visible(u, id)) {
                continue;
            }
            String status = d.online ? "1" : "0";
            sb.append("<Device id=\"").append(esc(d.id)).append("\" type=\"").append(d.type)
                    .append("\" name=\"").append(enc(d.name)).append("\" ip=\"").append(enc(d.ip))
                    .append("\" port=\"").append(enc(String.valueOf(d.port))).append("\" deviceIp=\"").append(enc(d.ip))
                    .append("\" devicePort=\"").append(enc(String.valueOf(d.port))).append("\" status=\"").append(status)
                    .append("\" rights=\"").append(Long.toBinaryString(d.rights & u.rights))
                    .append("\" manufacturer=\"").append(esc(d.manufacturer)).append("\" callNumber=\"")
                    .append(esc(d.callNumber)).append("\" loginType=\"0\" registDeviceCode=\"\">");
            for (int unit : new int[]{1, 3}) {
                List<Channel> list = new ArrayList<Channel>();
                for (Channel c : d.channels) {
                    if (c.unit == unit) {
                        list.add(c);
                    }
                }
                if (list.isEmpty()) {
                    continue;
                }
                sb.append("<UnitNodes type=\"").append(unit).append("\" index=\"0\" channelnum=\"").append(list.size())
                        .append("\" subType=\"0\" streamType=\"1\">");
                for (Channel c : list) {
                    sb.append("<channel id=\"").append(esc(c.id)).append("\" name=\"").append(enc(c.name))
                            .append("\" channelType=\"").append(unit).append("\" rights=\"")
                            .append(Long.toBinaryString(c.rights & u.rights)).append("\" Status=\"").append(status).append('"');
                    if (unit == 1) {
                        sb.append(" cameraType=\"").append(c.ptz ? "2" : "1").append('"');
                    }
                    if (c.latitude != null) {
                        sb.append(" latitude=\"").append(esc(c.latitude)).append("\" longitude=\"")
                                .append(esc(c.longitude)).append('"');
                    }
                    sb.append("/>");
                }
                sb.append("</UnitNodes>");
            }
            sb.append("</Device>");
        }
        return sb.append("</Devices></Organization>").toString();
    }

    /** The scheme file of a seeded scheme (Alarm/AlarmEnable/AlarmLink/AlarmMetadata). */
    static String schemeXml(Scheme s) {
        StringBuilder cfg = new StringBuilder(XML_HEAD).append("\n<AlarmConfig><Other><TimePeriod defaultlevel=\"")
                .append(s.defaultLevel).append("\" divide=\"").append(s.periods == null ? 0 : 1).append("\">");
        if (s.periods != null) {
            for (Period p : s.periods) {
                String[] b = p.begin.split(":"), e = p.end.split(":");
                cfg.append("<Period beginhour=\"").append(b[0]).append("\" beginmin=\"").append(b[1])
                        .append("\" beginsec=\"").append(b[2]).append("\" endhour=\"").append(e[0])
                        .append("\" endmin=\"").append(e[1]).append("\" endsec=\"").append(e[2])
                        .append("\" level=\"").append(p.level).append("\"/>");
            }
        }
        cfg.append("</TimePeriod></Other><LinkVideo>");
        StringBuilder sb = new StringBuilder(XML_HEAD).append("<Alarm>");
        for (Rule r : s.rules) {
            sb.append("<AlarmEnable ruleID=\"").append(r.ruleId).append("\" schemeID=\"").append(s.dbId)
                    .append("\"><Object><Device id=\"").append(esc(r.device)).append("\">");
            if (r.channel != null) {
                sb.append("<Channel num=\"").append(r.channel).append("\"/>");
            }
            if (r.input != null) {
                sb.append("<Input num=\"").append(r.input).append("\"/>");
            }
            sb.append("</Device></Object><Type><AlarmType baseType=\"").append(esc(r.baseType)).append("\" type=\"")
                    .append(r.alarmType).append("\"/></Type></AlarmEnable>");
            cfg.append("<Video ruleID=\"").append(r.ruleId).append("\">");
            for (Link l : r.links) {
                cfg.append("<Content deviceid=\"").append(esc(l.channel)).append("\" devicename=\"").append(esc(l.name))
                        .append("\" staytime=\"").append(l.staytime).append("\" prepoint=\"").append(l.prepoint).append("\"/>");
            }
            cfg.append("</Video>");
        }
        cfg.append("</LinkVideo></AlarmConfig>");
        sb.append("<AlarmLink schemeID=\"").append(s.dbId).append("\" ruleID=\"0\" toDomain=\"\"><Todo>")
                .append(esc(cfg.toString())).append("</Todo></AlarmLink>");
        sb.append("<AlarmMetadata templateID=\"").append(s.templateId).append("\" schemeID=\"").append(s.dbId)
                .append("\" schemeName=\"").append(esc(s.name)).append("\"><Other>").append(esc(s.desc))
                .append("</Other></AlarmMetadata></Alarm>");
        return sb.toString();
    }

    static int newSchemeId() {
        synchronized (LOCK) {
            return nextSchemeId++;
        }
    }

    // ---- helpers ----

    /** The raw native value of an error code. */
    static int err(DSSErrorCode code) {
        return code.getValue();
    }

    /** Encodes a name as the protocol does: AES-128/ECB/PKCS5 with the protocol key, hex text of the cipher bytes. */
    static String enc(String plain) {
        if (plain == null) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            return hex(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lower-case MD5 hex of a text. */
    static String md5(String text) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    static String esc(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** Seconds of an ISO time in UTC, e.g. "2024-05-01T08:15:00Z". */
    static long parseTime(String iso) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return f.parse(iso).getTime() / 1000;
        } catch (ParseException e) {
            throw new IllegalArgumentException(iso, e);
        }
    }
}
