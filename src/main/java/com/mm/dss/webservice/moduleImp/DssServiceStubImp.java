/*
 * Client for the GIS SOAP service. Each public method builds a SoapObject in one namespace with
 * one operation name and attaches arguments as arg0, arg1 and so on, usually a single JSON string
 * made by the JSON generator. It posts the object through the webservice stub to the GIS URL from
 * UrlManager and reads the first property of the reply, which holds JSON text that the result
 * handler turns into entities. The three collaborators are singletons fetched in the constructor.
 * When the reply is missing, methods differ: some return null, some an empty list or blank entity,
 * and others false, -1 or an empty string.
 */
package com.mm.dss.webservice.moduleImp;

import com.mm.dss.webservice.entity.AlarmInfo;
import com.mm.dss.webservice.entity.CentralPortGpsInfo;
import com.mm.dss.webservice.entity.ChannelEntity;
import com.mm.dss.webservice.entity.GisInfoEntity;
import com.mm.dss.webservice.entity.GratingMapInfo;
import com.mm.dss.webservice.entity.QueryAlarmEntity;
import com.mm.dss.webservice.entity.QueryChannelsEntity;
import com.mm.dss.webservice.entity.QueryUpdateEntity;
import com.mm.dss.webservice.entity.RealtimeGpsInfoEntity;
import com.mm.dss.webservice.module.IDssServiceStub;
import com.mm.dss.webservice.module.IJsonObjectGenerator;
import com.mm.dss.webservice.module.IRequestResultHandler;
import com.mm.dss.webservice.module.IWebserviceStub;
import com.mm.dss.webservice.utils.JsonUtil;
import com.mm.dss.webservice.utils.UrlManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 功能描述: DSS服务器请求WebService服务器<br>
 * 
 */
public class DssServiceStubImp implements IDssServiceStub {

    /** 命名空间 */
    private static final String NAME_SPACE = "http://webservice.vendor.example";
    /** 更新设备的经纬度消息接口 */
    private static final String UPDATE_DEVICE_LOCATION = "updateDeviceLocation";
    /** 查询单个GIS通道信息 */
    private static final String GET_GIS_CHANNEL = "getGisChannel";
    /** 查询GIS视频通道信息 */
    private static final String GET_ALLGIS_CHANNEL = "getAllGisChannels";

    /**
     * Operation name for the GPS record history of one device, sent with the device code, begin
     * time, end time and record interval as arg0 to arg3.
     */
    private static final String GET_GISINFO_BYDEVICE_ID = "getGpsInfoByDeviceId";
    /** 获取通道总数 */
    private static final String GET_ALLCHANNELS_COUNT = "getAllChannelsCount";
    /** 获取告警信息 */
    private static final String GET_ALARM_INFO = "getAlarmInfo";
    /** 获取集团总站的GPS定位信息 */
    private static final String GET_CENTRAL_PORT_GPS_INFO = "getUserOwnerOrganization";
    /**
     * Operation name for the current position of one device, sent with the device code as arg0.
     */
    private static final String GET_REALTIME_GPSINFO_BYDEVICE_ID = "getRealtimeGpsInfoByDeviceId";
    /** 设备光栅图定位信息 */
    private static final String GET_DEVICE_GRATING_MAP_INFO = "getBitMapInfos";
    /**
     * Operation name used by both isBitMapShow and getMapType; the reply is a JSON object with a
     * gisMapType key.
     */
    private static final String GET_GIS_MAP_TYPE = "getGisMapType";

    /**
     * Shared instance, created on the first getInstance call and reused afterwards.
     */
    private static DssServiceStubImp instance;
    /**
     * Transport, request encoder and reply decoder, each assigned once in the constructor and used
     * by every remote method.
     */
    private IWebserviceStub webservice;
    private IJsonObjectGenerator jsonObjectGenerator;
    private IRequestResultHandler requestResultHandler;

    /**
     * Returns the shared instance and creates it on first use; because the constructor is public,
     * other instances can exist, but they share the same collaborators.
     */
    public static IDssServiceStub getInstance() {
        if (instance == null) {
            instance = new DssServiceStubImp();
        }
        return instance;
    }

    /**
     * Fetches the singleton of each collaborator, so every instance of this class uses the same
     * transport, generator and handler.
     */
    public DssServiceStubImp() {
        webservice = WebserviceStubImp.getInstance();
        jsonObjectGenerator = JsonObjectGeneratorImp.getInstance();
        requestResultHandler = RequestResultHandlerImp.getInstance();
    }

    @Override
    public void setServiceUrl(String ip, String port) {
        // A null or empty ip or port is ignored, so the address set earlier stays in force and a
        // partial value never replaces it.
        if (ip != null && port != null && !ip.equals("") && !port.equals("")) {
            UrlManager.setAddress(ip, port);
        }

    }

    /** {@inheritDoc} */
    @Override
    public boolean updateDeviceLocation(QueryUpdateEntity updateEntitys) throws JSONException,
            ClientProtocolException, IOException, XmlPullParserException {
        // The whole update entity travels as one trimmed JSON string in arg0.
        SoapObject object = new SoapObject(NAME_SPACE, UPDATE_DEVICE_LOCATION);
        String value = jsonObjectGenerator.queryUpdateJsonGenerator(updateEntitys).toString().trim();
        object.addProperty("arg0", value);
        SoapObject resultObject = webservice.postRequest(UrlManager.getGisService(), object);
        if (resultObject == null) {
            return false;
        }
        // The server answers "1" for success; "0", any other text and a missing reply all give
        // false.
        String result = resultObject.getPropertyAsString(0);
        if (result.equals("0")) {
            return false;
        } else if (result.equals("1")) {
            return true;
        }
        return false;
    }

    /** {@inheritDoc} */
    @Override
    public ChannelEntity getGisChannel(ChannelEntity channelEntity) throws JSONException, ClientProtocolException,
            IOException, XmlPullParserException {
        SoapObject object = new SoapObject(NAME_SPACE, GET_GIS_CHANNEL);
        String value = jsonObjectGenerator.queryChannelJsonGenerator(channelEntity).toString().trim();
        object.addProperty("arg0", value);
        SoapObject resultObject = webservice.postRequest(UrlManager.getGisService(), object);
        ChannelEntity entity = null;
        // The reply is parsed only when both the SoapObject and its first property are present;
        // otherwise the method returns null.
        if (resultObject != null && resultObject.getPropertyAsString(0) != null) {
            JSONObject jsonObject = new JSONObject(resultObject.getPropertyAsString(0));
            entity = requestResultHandler.parseChannelEntity(jsonObject);

        }
        return entity;
    }

    /** {@inheritDoc} */
    @Override
    public List<ChannelEntity> getGisChannels(QueryChannelsEntity queryEntity) throws JSONException,
            ClientProtocolException, IOException, XmlPullParserException {
        SoapObject object = new SoapObject(NAME_SPACE, GET_ALLGIS_CHANNEL);
        String value = jsonObjectGenerator.queryChannelsJsonGenerator(queryEntity).toString().trim();
        // addPropertyIfValue attaches arg0 only when the value is not null.
        object.addPropertyIfValue("arg0", value);
        SoapObject resultObject = webservice.postRequest(UrlManager.getGisService(), object);
        List<ChannelEntity> list = null;
        // A missing reply gives null rather than an empty list; a present reply's first property
        // must be JSON array text, or the JSONArray constructor throws.
        if (resultObject == null) {
            list = null;
        } else {
            JSONArray jsonObject = new JSONArray(resultObject.getPropertyAsString(0));
            list = requestResultHandler.parseChannelsEntity(jsonObject);
        }
        return list;
    }

    @Override
    public List<ChannelEntity> getGisChannelsEx(QueryChannelsEntity queryEntity) throws JSONException,
            ClientProtocolException, IOException, XmlPullParserException {
        // Same operation name as getGisChannels, but the query is encoded by the Ex generator.
        SoapObject object = new SoapObject(NAME_SPACE, GET_ALLGIS_CHANNEL);
        String value = jsonObjectGenerator.queryChannelsJsonGeneratorEx(queryEntity).toString().trim();
        object.addPropertyIfValue("arg0", value);
        SoapObject resultObject = webservice.postRequest(UrlManager.getGisService(), object);
        List<ChannelEntity> list = null;
        // Unlike getGisChannels, a missing reply or one with no properties both give an empty
        // list, so callers can iterate without a null check.
        if (resultObject == null || resultObject.getPropertyCount() == 0) {
            list = new ArrayList<ChannelEntity>();
        } else {
            JSONArray jsonObject = new JSONArray(resultObject.getPropertyAsString(0));
            list = requestResultHandler.parseChannelsEntity(jsonObject);
        }
        return list;
    }

    /** {@inheritDoc} */
    @Override
    public int getChannelsCount(QueryChannelsEntity queryEntity) throws JSONException, ClientProtocolException,
            IOException, XmlPullParserException {
        SoapObject object = new SoapObject(NAME_SPACE, GET_ALLCHANNELS_COUNT);
        // Encodes the query exactly as getGisChannels does, but calls the count operation.
        String value = jsonObjectGenerator.queryChannelsJsonGenerator(queryEntity).toString().trim();
        object.addPropertyIfValue("arg0", value);
        SoapObject resultObject = webservice.postRequest(UrlManager.getGisService(), object);
        // -1 stands for no answer; a reply such as "42" parses to 42, and non-numeric text throws
        // NumberFormatException.
        int count = -1;
        if (resultObject != null && resultObject.getPropertyCount() != 0) {
            count = Integer.parseInt(resultObject.getPropertyAsString(0));
        }
        return count;
    }

    /** {@inheritDoc} */
    @Override
    public List<GisInfoEntity> getGisInfoByDeviceId(String deviceCode, String beginTime, String endTime,
            int intervelForReocrds) throws ClientProtocolException, IOException, JSONException, XmlPullParserException {
        SoapObject object = new SoapObject(NAME_SPACE, GET_GISINFO_BYDEVICE_ID);
        // addPropertyIfValue leaves out any argument whose value is null, so a null time bound is
        // simply not sent; the int interval is boxed and is always attached.
        object.addPropertyIfValue("arg0", deviceCode);
        object.addPropertyIfValue("arg1", beginTime);
        object.addPropertyIfValue("arg2", endTime);
        object.addPropertyIfValue("arg3", intervelForReocrds);
        SoapObject resultObject = webservice.postRequest(UrlManager.getGisService(), object);
        List<GisInfoEntity> list = null;
        if (resultObject == null || resultObject.getPropertyCount() == 0) {
            list = new ArrayList<GisInfoEntity>();
        } else {
            String total;
            String valus = resultObject.getPropertyAsString(0);
            // the result is either a plain array or an object wrapping "gpsInfo" and "total"
            if (!valus.startsWith("[")) {
                JSONObject tJsonObj = new JSONObject(resultObject.getPropertyAsString(0));
                valus = JsonUtil.getStringFromJson(tJsonObj, "gpsInfo");
                total = JsonUtil.getStringFromJson(tJsonObj, "total");
                // A wrapped reply with a total of 0 or less returns an empty list before gpsInfo
                // is parsed. For example, total "0" gives an empty list, while total "3" falls
                // through and the gpsInfo text is parsed as the array.
                if (Integer.parseInt(total) <= 0) {
                    return new ArrayList<GisInfoEntity>();
                }
            }
            // valus now holds either the original reply, when it began with "[", or the unwrapped
            // gpsInfo text.
            JSONArray jsonObject = new JSONArray(valus);
            list = requestResultHandler.parseGisInfoEntities(jsonObject);
        }
        return list;
    }

    @Override
    public AlarmInfo getAlarmInfo(QueryAlarmEntity queryEntity) throws JSONException, ClientProtocolException,
            IOException, XmlPullParserException {
        SoapObject object = new SoapObject(NAME_SPACE, GET_ALARM_INFO);
        String value = jsonObjectGenerator.queryAlarmInfoJsonGenerator(queryEntity).toString().trim();
        object.addPropertyIfValue("arg0", value);
        SoapObject resultObject = webservice.postRequest(UrlManager.getGisService(), object);
        AlarmInfo info = null;
        // A missing or empty reply gives a blank AlarmInfo, so this method never returns null.
        if (resultObject != null && resultObject.getPropertyCount() != 0) {
            JSONObject jsonObject = new JSONObject(resultObject.getPropertyAsString(0));
            info = requestResultHandler.parseAlarmInfoEntities(jsonObject);
        } else {
            info = new AlarmInfo();
        }
        return info;
    }

    @Override
    public CentralPortGpsInfo getCentralPortGpsInfo(int organizationId) throws JSONException,
            ClientProtocolException, IOException, XmlPullParserException {
        SoapObject object = new SoapObject(NAME_SPACE, GET_CENTRAL_PORT_GPS_INFO);
        // The organization id is sent as its decimal string; for example, 12 becomes "12".
        object.addProperty("arg0", String.valueOf(organizationId));
        SoapObject resultObject = webservice.postRequest(UrlManager.getGisService().trim(), object);
        JSONObject jsonObject = null;
        if (resultObject != null) {
            jsonObject = new JSONObject(resultObject.getPropertyAsString(0));
        }
        // Without a reply, jsonObject stays null and the handler turns it into a null result
        // instead of throwing.
        return requestResultHandler.parseCentralPortGpsInfo(jsonObject);
    }

    @Override
    public RealtimeGpsInfoEntity getRealtimeGpsInfoByDeviceId(String deviceCode) throws JSONException,
            ClientProtocolException, IOException, XmlPullParserException {
        SoapObject object = new SoapObject(NAME_SPACE, GET_REALTIME_GPSINFO_BYDEVICE_ID);
        object.addPropertyIfValue("arg0", deviceCode);
        SoapObject resultObject = webservice.postRequest(UrlManager.getGisService(), object);
        RealtimeGpsInfoEntity entity = null;
        // As in getAlarmInfo, a missing or empty reply gives a blank entity rather than null.
        if (resultObject != null && resultObject.getPropertyCount() != 0) {
            JSONObject jsonObject = new JSONObject(resultObject.getPropertyAsString(0));
            entity = requestResultHandler.parseRealtimeGpsInfoEntity(jsonObject);
        } else {
            entity = new RealtimeGpsInfoEntity();
        }
        return entity;
    }

    @Override
    public List<GratingMapInfo> getBitMapInfos() throws ClientProtocolException, IOException, JSONException,
            XmlPullParserException {
        // This operation is posted with no arguments.
        SoapObject object = new SoapObject(NAME_SPACE, GET_DEVICE_GRATING_MAP_INFO);
        SoapObject resultObject = webservice.postRequest(UrlManager.getGisService(), object);
        List<GratingMapInfo> list = null;
        // A missing reply gives null; otherwise every element of the returned array becomes one
        // GratingMapInfo.
        if (resultObject == null) {
            list = null;
        } else {
            JSONArray jsonObject = new JSONArray(resultObject.getPropertyAsString(0));
            list = requestResultHandler.parseGratingMapInfo(jsonObject);
        }
        return list;
    }

    @Override
    public boolean isBitMapShow() throws ClientProtocolException, IOException, JSONException, XmlPullParserException {
        boolean ret = false;
        SoapObject object = new SoapObject(NAME_SPACE, GET_GIS_MAP_TYPE);
        SoapObject resultObject = webservice.postRequest(UrlManager.getGisService(), object);
        if (resultObject == null) {
            return ret;
        }
        String result = resultObject.getPropertyAsString(0);
        // getString throws JSONException when gisMapType is absent; a missing reply has already
        // returned false above.
        JSONObject jsonObject = new JSONObject(result);
        // Only the exact, case-sensitive value "bitMap" counts as true.
        boolean flag = jsonObject.getString("gisMapType").equals("bitMap") ? true : false;
        return flag;

    }

    @Override
    public String getMapType() throws ClientProtocolException, IOException, JSONException, XmlPullParserException {
        SoapObject object = new SoapObject(NAME_SPACE, GET_GIS_MAP_TYPE);
        SoapObject resultObject = webservice.postRequest(UrlManager.getGisService(), object);
        // An empty string marks a missing reply; otherwise the gisMapType value is returned as
        // sent, and getString throws if the key is absent.
        if (resultObject == null) {
            return "";
        }
        String result = resultObject.getPropertyAsString(0);
        JSONObject jsonObject = new JSONObject(result);

        return jsonObject.getString("gisMapType");

    }

}
