/*
 * Stand-in for the platform's GIS web service (part of the video platform server, not rebuilt):
 * a SOAP 1.1 "GisService" at /admin/services/GisService on this machine (JDK HttpServer), on the
 * platform's web port (a free port when the seed gives 0; login reports it). Operations take
 * positional arguments arg0..argN and answer JSON text in one <return>. Channels are the video
 * channels of the platform's organisation tree (ids as the business layer knows them), placed by
 * their latitude/longitude, or on a raster map from /gis-seed.json, which also holds the map kind,
 * the raster maps (their images are served by GET at their path) and the GPS tracks.
 */
package com.android.business.dpsdk;

import android.util.Xml;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class GisWebService {

    private static final String SEED = "/gis-seed.json";
    private static final String SERVICE = "/admin/services/GisService";
    private static final String NS = "http://webservice.vendor.example";

    static class Data {
        String gisMapType;
        List<BitMap> bitMaps;
        Map<String, Place> bitMapChannels;
        Map<String, List<GpsPoint>> tracks;
    }

    static class BitMap {
        String id, pid, name, path, mapX, mapY;
    }

    static class Place {
        String mapId;
        double mapX, mapY;
    }

    static class GpsPoint {
        String time, speed, angle;
        double mapX, mapY;
    }

    private static HttpServer server;
    private static Data data;

    private GisWebService() {
    }

    /** Starts the service once, on the platform's web port (0: any free port); returns the port it listens on. */
    public static synchronized int start() {
        if (server == null) {
            data = new Gson().fromJson(new InputStreamReader(
                    GisWebService.class.getResourceAsStream(SEED), StandardCharsets.UTF_8), Data.class);
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", Platform.data().webPort), 0);
            } catch (IOException e) {
                throw new IllegalStateException("GIS web service cannot listen", e);
            }
            server.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    serve(exchange);
                }
            });
            server.start();
        }
        return server.getAddress().getPort();
    }

    /** The map kind the server offers: "baiduMap", "bitMap" (raster), "google_online", ... */
    public static synchronized void setMapType(String gisMapType) {
        start();
        data.gisMapType = gisMapType;
    }

    private static void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if ("POST".equals(ex.getRequestMethod()) && path.equals(SERVICE)) {
                String reply;
                int code = 200;
                try {
                    reply = soap(ex.getRequestBody());
                } catch (Exception e) {
                    code = 500;
                    reply = "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                            + "<soap:Fault><faultcode>soap:Server</faultcode><faultstring>" + Platform.esc(String.valueOf(e))
                            + "</faultstring></soap:Fault></soap:Body></soap:Envelope>";
                }
                send(ex, code, "text/xml;charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
                return;
            }
            BitMap map = "GET".equals(ex.getRequestMethod()) ? bitMapAt(path.substring(1)) : null;
            InputStream image = map == null ? null : GisWebService.class.getResourceAsStream("/" + map.path);
            if (image == null) {
                send(ex, 404, "text/plain", new byte[0]);
            } else {
                send(ex, 200, "image/png", image.readAllBytes());
            }
        } finally {
            ex.close();
        }
    }

    /** Answers one SOAP request: the operation is the Body's first element, its children the arguments. */
    private static String soap(InputStream request) throws Exception {
        XmlPullParser p = Xml.newPullParser();
        p.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        p.setInput(request, "UTF-8");
        String op = null;
        Map<String, String> args = new LinkedHashMap<String, String>();
        boolean inBody = false;
        for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
            if (e != XmlPullParser.START_TAG) {
                continue;
            }
            if (!inBody) {
                inBody = "Body".equals(p.getName());
            } else if (op == null) {
                op = p.getName();
            } else {
                args.put(p.getName(), p.nextText());
            }
        }
        String json = answer(op, args);
        if (json == null) {
            throw new IllegalArgumentException("unknown operation " + op);
        }
        return Platform.XML_HEAD + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                + "<ns2:" + op + "Response xmlns:ns2=\"" + NS + "\"><return>" + Platform.esc(json) + "</return></ns2:"
                + op + "Response></soap:Body></soap:Envelope>";
    }

    private static String answer(String op, Map<String, String> args) throws ParseException {
        Gson gson = new Gson();
        synchronized (Platform.LOCK) {
            if ("getGisMapType".equals(op)) {
                Map<String, String> type = new LinkedHashMap<String, String>();
                type.put("gisMapType", data.gisMapType);
                return gson.toJson(type);
            } else if ("getAllChannelsCount".equals(op)) {
                return String.valueOf(channels(query(args), false).size());
            } else if ("getAllGisChannels".equals(op)) {
                return gson.toJson(channels(query(args), true));
            } else if ("getGisChannel".equals(op)) {
                JsonObject q = query(args);
                Platform.Device dev = Platform.device(str(q, "deviceCode"));
                int num = q.has("channelNum") ? q.get("channelNum").getAsInt() : -1;
                if (dev != null) {
                    for (Platform.Channel c : dev.channels) {
                        if (c.unit == 1 && c.index == num) {
                            return gson.toJson(channelJson(c, null));
                        }
                    }
                }
                return "{}";
            } else if ("getGpsInfoByDeviceId".equals(op)) {
                return gson.toJson(track(args.get("arg0"), args.get("arg1"), args.get("arg2"), args.get("arg3")));
            } else if ("getBitMapInfos".equals(op)) {
                return gson.toJson(data.bitMaps);
            }
            return null;
        }
    }

    private static JsonObject query(Map<String, String> args) {
        String arg0 = args.get("arg0");
        JsonElement q = arg0 == null || arg0.isEmpty() ? null : JsonParser.parseString(arg0);
        return q != null && q.isJsonObject() ? q.getAsJsonObject() : new JsonObject();
    }

    /**
     * The video channels the query's user may see: with isIgnoreMapInfo all of them (raster
     * channels at their raster position), else those whose position lies in the min/max box;
     * name filters by part of the name; pageSize > 0 gives page currentPage (from 1).
     */
    private static List<Map<String, Object>> channels(JsonObject q, boolean paged) {
        boolean ignoreMap = q.has("isIgnoreMapInfo") && q.get("isIgnoreMapInfo").getAsBoolean();
        String name = str(q, "name").toLowerCase(Locale.ENGLISH);
        Platform.User user = null;
        for (Platform.User u : Platform.data().users) {
            if (String.valueOf(u.id).equals(q.has("userId") ? str(q, "userId") : "1")) {
                user = u;
            }
        }
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Platform.Device dev : Platform.data().devices) {
            if (user == null || !Platform.visible(user, dev.id)) {
                continue;
            }
            for (Platform.Channel c : dev.channels) {
                if (c.unit != 1 || !c.name.toLowerCase(Locale.ENGLISH).contains(name)) {
                    continue;
                }
                Place place = ignoreMap ? data.bitMapChannels.get(c.id) : null;
                if (place == null && !ignoreMap) {
                    if (c.latitude == null) {
                        continue;
                    }
                    double x = Double.parseDouble(c.longitude), y = Double.parseDouble(c.latitude);
                    if (x < num(q, "minMapX") || x > num(q, "maxMapX") || y < num(q, "minMapY") || y > num(q, "maxMapY")) {
                        continue;
                    }
                }
                list.add(channelJson(c, place));
            }
        }
        int size = q.has("pageSize") ? q.get("pageSize").getAsInt() : -1;
        if (paged && size > 0) {
            int page = q.has("currentPage") ? Math.max(1, q.get("currentPage").getAsInt()) : 1;
            int from = Math.min(list.size(), (page - 1) * size);
            list = new ArrayList<Map<String, Object>>(list.subList(from, Math.min(list.size(), from + size)));
        }
        return list;
    }

    /** A channel as the service writes it; mapX/mapY are longitude/latitude (0 = none), or the raster position. */
    private static Map<String, Object> channelJson(Platform.Channel c, Place place) {
        Platform.Device dev = c.device;
        Platform.Dept dept = Platform.dept(Platform.deptOf(dev.id));
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("channelId", c.id);
        m.put("channelNum", c.index);
        m.put("deviceCode", dev.id);
        m.put("deviceName", dev.name);
        m.put("deviceType", c.ptz ? 2 : 1);
        m.put("unitSeq", String.valueOf(c.unit));
        m.put("type", 1);
        m.put("name", c.name);
        m.put("manufacture", dev.manufacturer);
        m.put("orgName", dept == null ? "" : dept.name);
        m.put("org", dept == null ? "" : dept.coding);
        m.put("state", dev.online ? 1 : 0);
        if (place != null) {
            m.put("mapId", place.mapId);
            m.put("mapX", place.mapX);
            m.put("mapY", place.mapY);
        } else {
            m.put("mapId", "");
            m.put("mapX", c.longitude == null ? 0 : Double.parseDouble(c.longitude));
            m.put("mapY", c.latitude == null ? 0 : Double.parseDouble(c.latitude));
        }
        return m;
    }

    /** GPS points of a device between two local times (yyyy-MM-dd HH:mm:ss), at least interval seconds apart. */
    private static Map<String, Object> track(String deviceCode, String begin, String end, String interval)
            throws ParseException {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        long from = f.parse(begin).getTime() / 1000, to = f.parse(end).getTime() / 1000;
        int step = interval == null ? 0 : Integer.parseInt(interval);
        Platform.Device dev = Platform.device(deviceCode);
        List<GpsPoint> points = data.tracks.get(deviceCode);
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        long last = Long.MIN_VALUE;
        for (int i = 0; points != null && i < points.size(); i++) {
            GpsPoint g = points.get(i);
            long t = Platform.parseTime(g.time);
            if (t < from || t > to || (last != Long.MIN_VALUE && t - last < step)) {
                continue;
            }
            last = t;
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("deviceCode", deviceCode);
            m.put("mapX", g.mapX);
            m.put("mapY", g.mapY);
            m.put("speed", g.speed);
            m.put("angle", g.angle);
            m.put("state", dev != null && dev.online ? "1" : "0");
            m.put("manufacture", dev == null ? "" : dev.manufacturer);
            list.add(m);
        }
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("gpsInfo", list);
        reply.put("total", String.valueOf(list.size()));
        return reply;
    }

    private static BitMap bitMapAt(String path) {
        synchronized (Platform.LOCK) {
            for (BitMap m : data.bitMaps) {
                if (m.path.equals(path)) {
                    return m;
                }
            }
            return null;
        }
    }

    private static String str(JsonObject q, String key) {
        return q.has(key) && !q.get(key).isJsonNull() ? q.get(key).getAsString() : "";
    }

    private static double num(JsonObject q, String key) {
        return q.has(key) && !q.get(key).isJsonNull() ? q.get(key).getAsDouble() : 0;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }
}
