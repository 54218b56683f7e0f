/*
 * Declares the client API for the GIS web service. It covers setting the server address, updating
 * device positions, and querying channels, GPS records, alarms, organization positions and map
 * settings. Each query takes an entity or plain values, sends them to the server and returns
 * parsed domain objects, so callers never handle SOAP or JSON. Every remote method lets JSON,
 * HTTP, I/O and XML-pull exceptions propagate, so failures in encoding, transport and reply
 * parsing all reach the caller. setServiceUrl changes the address that all later calls use.
 */
package com.mm.dss.webservice.module;

import com.mm.dss.webservice.entity.AlarmInfo;
import com.mm.dss.webservice.entity.CentralPortGpsInfo;
import com.mm.dss.webservice.entity.ChannelEntity;
import com.mm.dss.webservice.entity.GisInfoEntity;
import com.mm.dss.webservice.entity.GratingMapInfo;
import com.mm.dss.webservice.entity.QueryAlarmEntity;
import com.mm.dss.webservice.entity.QueryChannelsEntity;
import com.mm.dss.webservice.entity.QueryUpdateEntity;
import com.mm.dss.webservice.entity.RealtimeGpsInfoEntity;

import java.io.IOException;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.xmlpull.v1.XmlPullParserException;

public interface IDssServiceStub {
    /**
     * 设置webservice服务的地址
     * 
     * @param ip 地址
     * @param port 端口
     */
    void setServiceUrl(String ip, String port);

    /**
     * @param updateEntitys 表示有哪些通道以及对应的经纬度
     */
    boolean updateDeviceLocation(QueryUpdateEntity updateEntitys) throws JSONException, ClientProtocolException,
            IOException, XmlPullParserException;

    /**
     * Looks up a single channel described by the given entity; the implementation returns null
     * when the server gives no reply.
     */
    ChannelEntity getGisChannel(ChannelEntity channelEntity) throws JSONException, ClientProtocolException, IOException,
            XmlPullParserException;

    List<ChannelEntity> getGisChannels(QueryChannelsEntity queryEntity) throws JSONException, ClientProtocolException,
            IOException, XmlPullParserException;

    /**
     * Same operation as getGisChannels but with the alternate query encoding; the implementation
     * returns an empty list, not null, when there is no answer.
     */
    List<ChannelEntity> getGisChannelsEx(QueryChannelsEntity queryEntity) throws JSONException,
            ClientProtocolException, IOException, XmlPullParserException;

    /**
     * The implementation returns -1 when there is no answer, so that case can be told apart from a
     * real count of 0.
     */
    int getChannelsCount(QueryChannelsEntity queryEntity) throws JSONException, ClientProtocolException, IOException,
            XmlPullParserException;

    /**
     * Sends its four values as separate SOAP arguments rather than as one JSON object.
     */
    List<GisInfoEntity> getGisInfoByDeviceId(String deviceId, String beginTime, String endTime,
            int intervelForReocrds) throws ClientProtocolException, IOException, JSONException,
            XmlPullParserException;

    AlarmInfo getAlarmInfo(QueryAlarmEntity alarmEntity) throws JSONException, ClientProtocolException, IOException,
            XmlPullParserException;

    /**
     * 获取集团总站的GPS定位信息
     */
    CentralPortGpsInfo getCentralPortGpsInfo(int organizationId) throws JSONException, ClientProtocolException,
            IOException, XmlPullParserException;

    /**
     * @description 获取实时设备位置信息
     */
    RealtimeGpsInfoEntity getRealtimeGpsInfoByDeviceId(String deviceId) throws JSONException, ClientProtocolException,
            IOException, XmlPullParserException;

    List<GratingMapInfo> getBitMapInfos() throws ClientProtocolException, IOException, JSONException,
            XmlPullParserException;

    /**
     * Reads the same map-type setting as getMapType and reduces it to whether it equals "bitMap".
     */
    boolean isBitMapShow() throws ClientProtocolException, IOException, JSONException, XmlPullParserException;

    String getMapType() throws ClientProtocolException, IOException, JSONException, XmlPullParserException;
}
