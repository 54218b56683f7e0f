/*
 * Bridges the business-layer data calls to one platform. Results from native PlatformSDK calls
 * pass through check, url, userInfo or records, and each of these throws on any nonzero result
 * code before its data is read. The other calls go to the group, PTZ, alarm, scheme and general
 * sub-adapters, whose results are returned as they come. The only mutable field is mSubscribe:
 * setSubscribeMessageState writes it, and a later successful login replays it into the new
 * session. Device checks and the paged device list are built on queryGroup, queryDeviceList and
 * the private page helper.
 */
package com.android.business.adapter;

import com.android.business.adapter.Ptz.PtzAdapterImpl;
import com.android.business.adapter.alarm.AlarmDataAdapterImp;
import com.android.business.adapter.alarm.SchemeDataAdapterImpl;
import com.android.business.adapter.general.GeneralDataAdapterImpl;
import com.android.business.adapter.group.GroupDataAdapterImpl;
import com.android.business.callback.IMessageCallback;
import com.android.business.dpsdk.Platform;
import com.android.business.dpsdk.PlatformSDK;
import com.android.business.entity.ARSServerInfo;
import com.android.business.entity.AdverVersionInfo;
import com.android.business.entity.AlarmConfirmInfo;
import com.android.business.entity.AlarmDealwithType;
import com.android.business.entity.AlarmMessageInfo;
import com.android.business.entity.AlarmSchemeDetail;
import com.android.business.entity.AlarmVideoUrlInfo;
import com.android.business.entity.AppVersionInfo;
import com.android.business.entity.BindDeviceInfo;
import com.android.business.entity.ChannelInfo;
import com.android.business.entity.ClientLoginInfo;
import com.android.business.entity.DeviceGatewayInfo;
import com.android.business.entity.DeviceHistoryInfo;
import com.android.business.entity.DeviceInfo;
import com.android.business.entity.EnvironmentInfo;
import com.android.business.entity.FtpServerInfo;
import com.android.business.entity.GroupInfo;
import com.android.business.entity.OnlineOfflineMessageInfo;
import com.android.business.entity.OrderInfo;
import com.android.business.entity.PtzPrePointInfo;
import com.android.business.entity.RecordInfo;
import com.android.business.entity.SDCardStatusInfo;
import com.android.business.entity.SchemeBaseInfo;
import com.android.business.entity.ShareInfo;
import com.android.business.entity.ShareVideoInfo;
import com.android.business.entity.SoundInfo;
import com.android.business.entity.SystemMessageInfo;
import com.android.business.entity.UpgradeInfo;
import com.android.business.entity.UserInfo;
import com.android.business.entity.UserRoleInfo;
import com.android.business.entity.VersionInfo;
import com.android.business.entity.WifiInfo;
import com.android.business.exception.BusinessException;
import com.android.business.util.ErrorCodeConvertor;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The platform adaptee that DataAdapterImpl loads by name. Organisation, device, alarm, scheme, PTZ
 * and general calls go through the sub-adapters; session, user, record and play-address calls go
 * to PlatformSDK. Native result codes become BusinessException(ErrorCodeConvertor.convert(code)).
 */
public class DataAdapteeImpl implements DataAdapterInterface {

    /** Unsupported call of this platform. */
    private static final int UNSUPPORTED = 15;

    /**
     * Alarm subscription asked for before or between logins (null: never asked); applied at login.
     */
    private volatile Boolean mSubscribe;

    /**
     * DataAdapterImpl.init creates this class with Class.forName(name).newInstance(), so a public
     * no-argument constructor must stay.
     */
    public DataAdapteeImpl() {
    }

    // ---- Login / user ----

    /**
     * DataAdapterImpl loads the adaptee itself; nothing is left to load here.
     */
    @Override
    public void init(String sdkPackageName) throws BusinessException {
    }

    @Override
    public void initServer(String ip, int port) throws BusinessException {
        // The connect result must be exactly 0; any other code is converted and thrown, so
        // returning normally means the connection succeeded.
        check(PlatformSDK.connect(ip, port));
    }

    @Override
    public UserInfo login(String userName, String password, String appId, String clientMac)
            throws BusinessException {
        // userInfo throws on a nonzero login result, so the subscription replay below only runs
        // after a successful login.
        UserInfo info = userInfo(PlatformSDK.login(userName, password, appId, clientMac));
        // Read once into a local so that a concurrent setSubscribeMessageState cannot change the
        // value between the null test and the SDK call.
        Boolean subscribe = mSubscribe;
        if (subscribe != null) {
            // The result of this replay is not passed to check, so a failed replay does not fail
            // the login.
            PlatformSDK.setAlarmSubscribe(subscribe);
        }
        return info;
    }

    @Override
    public boolean logout() throws BusinessException {
        // check returns only 0 and throws otherwise, so this returns true or throws; it cannot
        // return false.
        return check(PlatformSDK.logout()) == 0;
    }

    @Override
    public UserInfo getUserInfo() throws BusinessException {
        // Uses the same conversion as login, so a nonzero result throws and the ext attributes are
        // filled the same way.
        return userInfo(PlatformSDK.getUserInfo());
    }

    @Override
    public boolean updatePassword(String oldPassword, String newPassword) throws BusinessException {
        // As with logout, the result is true or an exception.
        return check(PlatformSDK.changePassword(oldPassword, newPassword)) == 0;
    }

    @Override
    public List<UserRoleInfo> queryUserRole() throws BusinessException {
        // A null role list from the SDK is reported as BusinessException(10), the same code
        // recordMonth uses for a null answer.
        List<Platform.Role> roles = PlatformSDK.queryUserRoles();
        if (roles == null) {
            throw new BusinessException(10);
        }
        List<UserRoleInfo> result = new ArrayList<>();
        // The result has one entry per platform role, e.g. three roles give three entries, each a
        // newly constructed UserRoleInfo.
        for (int i = 0; i < roles.size(); i++) {
            result.add(new UserRoleInfo());
        }
        return result;
    }

    // ---- Environment / server info ----

    /**
     * Recorded and handed to the session at once (the SDK accepts it before login too); login
     * applies it again, since a new session starts from the user's stored state.
     */
    @Override
    public boolean setSubscribeMessageState(boolean subscribe, EnvironmentInfo envInfo) throws BusinessException {
        // Stored before the SDK call, so if that call fails and throws, the choice is still
        // replayed at the next login; envInfo is not read.
        mSubscribe = subscribe;
        return check(PlatformSDK.setAlarmSubscribe(subscribe)) == 0;
    }

    @Override
    public FtpServerInfo queryAlarmImageFtpInfo() throws BusinessException {
        // FTP details for alarm images come from the general sub-adapter.
        return GeneralDataAdapterImpl.getInstance().getFtpServerInfo();
    }

    /**
     * The platform's device XML is never compressed; runs at start-up, so it must not throw.
     */
    @Override
    public void setCompressDeviceTreeXMLData(boolean compress) throws BusinessException {
    }

    @Override
    public String sendGeneralJsonReq(String method, JSONObject params, int devType, int channelType)
            throws BusinessException {
        // Passed to the general sub-adapter with all four arguments unchanged.
        return GeneralDataAdapterImpl.getInstance().sendGeneralJsonReq(method, params, devType, channelType);
    }

    @Override
    public void registerMessageCallback(IMessageCallback callback) throws BusinessException {
        // Handed straight to the SDK; this class keeps no reference to the callback.
        PlatformSDK.registerMessageCallback(callback);
    }

    // ---- Groups / devices / channels ----

    @Override
    public List<GroupInfo> queryGroup(String groupId) throws BusinessException {
        // An empty id is what the six-argument getDeviceList passes for the whole tree.
        return GroupDataAdapterImpl.getInstance().queryGroup(groupId);
    }

    @Override
    public GroupInfo queryGroupInfo(String groupId) throws BusinessException {
        return GroupDataAdapterImpl.getInstance().queryGroupInfo(groupId);
    }

    @Override
    public DeviceWithChannelList getDeviceList() throws BusinessException {
        // Whole tree with bind info and no paging: a pageSize of 0 makes page return every id.
        return getDeviceList(null, true, null, 0, 0, null);
    }

    @Override
    public DeviceWithChannelList getDeviceList(List<String> deviceIdList) throws BusinessException {
        // Lookup by device ids; queryDeviceList relies on this and replaces a null result with an
        // empty list.
        return GroupDataAdapterImpl.getInstance().getDeviceList(deviceIdList);
    }

    /**
     * A null group or "-1" (my devices) means the user's whole tree, otherwise the group's subtree;
     * pageNo counts from 0, and a pageSize of 0 or less gives every device.
     */
    @Override
    public DeviceWithChannelList getDeviceList(ArrayList<String> channelStatusList, boolean getBindInfo, String groupId,
            int pageNo, int pageSize, String type) throws BusinessException {
        // Null and "-1" both become the empty id, e.g. groupId "-1" queries "" while "g7" queries
        // "g7"; channelStatusList and type are not read by this method.
        List<GroupInfo> groups = queryGroup(groupId == null || "-1".equals(groupId) ? "" : groupId);
        List<String> ids = new ArrayList<>();
        // Device id to the uuid of the group it was listed in; an id found in several groups keeps
        // the last group's uuid and is added to ids once per group.
        Map<String, String> groupOfDevice = new HashMap<>();
        // A null group list is walked as empty, which ends in an empty device list rather than an
        // exception.
        for (GroupInfo group : groups == null ? Collections.<GroupInfo>emptyList() : groups) {
            if (group.getDevList() != null) {
                ids.addAll(group.getDevList());
                for (String id : group.getDevList()) {
                    groupOfDevice.put(id, group.getUuid());
                }
            }
        }
        // The start index is max(pageNo, 0) * pageSize, e.g. pageNo 2 and pageSize 20 take ids 40
        // to 59; a pageSize of 0 gives start 0 and count 0, which page reads as the whole list.
        DeviceWithChannelList list = queryDeviceList(page(ids, Math.max(pageNo, 0) * pageSize, pageSize), getBindInfo);
        // each device carries the group it was listed under, which its row shows as its path
        for (DeviceWithChannelListBean bean : list.getDevWithChannelList()) {
            // The group is looked up by the device's snCode, so a device whose snCode differs from
            // the listed id gets a null group uuid.
            bean.getDeviceInfo().setGroupUuid(groupOfDevice.get(bean.getDeviceInfo().getSnCode()));
        }
        return list;
    }

    /**
     * Never null: callers read the device list of the result directly.
     */
    @Override
    public DeviceWithChannelList queryDeviceList(ArrayList<String> snCodeList, boolean getBindInfo)
            throws BusinessException {
        // A null or empty id list skips the sub-adapter call, and a null result from it falls
        // through to the empty list built below.
        DeviceWithChannelList list = snCodeList == null || snCodeList.isEmpty() ? null : getDeviceList(snCodeList);
        if (list == null) {
            list = new DeviceWithChannelList();
            // An empty bean list is set so that getDevWithChannelList() on the result is not null.
            list.setDevWithChannelList(new ArrayList<DeviceWithChannelListBean>());
        }
        return list;
    }

    @Override
    public DeviceWithChannelList getDeviceListByChannelList(List<String> channelIdList) throws BusinessException {
        // Reverse lookup from channel ids to their devices, done by the group sub-adapter.
        return GroupDataAdapterImpl.getInstance().getDeviceListByChannelList(channelIdList);
    }

    @Override
    public void queryChannelStatus(String devId, int channelNum) throws BusinessException {
        // Forwarded with the device id and channel number unchanged.
        GroupDataAdapterImpl.getInstance().queryChannelStatus(devId, channelNum);
    }

    /**
     * Device and channel uuids are their platform ids.
     */
    @Override
    public String getUUIdByDevId(String id) throws BusinessException {
        // Returns its argument, e.g. "sn1" gives "sn1"; nothing is looked up.
        return id;
    }

    @Override
    public boolean checkDeviceOnline(String snCode) throws BusinessException {
        // device() returns null when the id is not among the user's visible devices, which counts
        // as offline.
        DeviceInfo device = device(snCode);
        // Only the Online state counts; any other state gives false.
        return device != null && device.getState() == DeviceInfo.DeviceState.Online;
    }

    /**
     * A device the user sees on the platform is bound to it.
     */
    @Override
    public boolean checkDevcieBind(String snCode, boolean isMine) throws BusinessException {
        // isMine is not read; both overloads answer the same visibility question.
        return device(snCode) != null;
    }

    @Override
    public boolean checkDevcieBind(String snCode) throws BusinessException {
        // Costs a full queryDeviceList round trip per call, as does checkDeviceOnline.
        return device(snCode) != null;
    }

    // ---- Play addresses (seconds) ----

    @Override
    public String getRealVideoPlayAddress(String snCode, String channelIndex, int stream, int encrypt)
            throws BusinessException {
        // The channel id is built from snCode and channelIndex, e.g. "ab12" and "3" give
        // "ab12$1$0$3"; encrypt is not passed on, and url throws on a nonzero result.
        return url(PlatformSDK.getRealPlayUrl(channelId(snCode, channelIndex), stream));
    }

    @Override
    public String getRecordPlayAddress(String snCode, String channelIndex, long fromTime, long endTime, int encrypt)
            throws BusinessException {
        // fromTime and endTime reach the SDK as given, unlike the eight-argument queryRecord,
        // which converts milliseconds first.
        return url(PlatformSDK.getRecordPlayUrl(channelId(snCode, channelIndex), fromTime, endTime));
    }

    @Override
    public String getTalkPlayAddress(String snCode, int encrypt) throws BusinessException {
        // Talk uses the device id itself, not a channel id.
        return url(PlatformSDK.getTalkUrl(snCode));
    }

    // ---- PTZ ----

    /**
     * A duration of 0 presses the key (start), any other value releases it (stop).
     */
    @Override
    public boolean controlPTZ(ChannelInfo.PtzOperation operation, int speed, int duration, int channelIndex,
            String snCode) throws BusinessException {
        // Only a PTZ result of exactly 0 gives true; any other integer gives false rather than an
        // exception.
        return operatePTZ(operation, channelId(snCode, channelIndex), speed, duration != 0) == 0;
    }

    @Override
    public void setStep(int step) throws BusinessException {
        // The step is held by the PTZ sub-adapter.
        PtzAdapterImpl.getInstance().setStep(step);
    }

    @Override
    public int operatePTZ(ChannelInfo.PtzOperation operation, String channelSn, int step, boolean isStop)
            throws BusinessException {
        // Returns the PTZ sub-adapter's integer result unchecked; controlPTZ turns it into a
        // boolean.
        return PtzAdapterImpl.getInstance().operatePTZ(operation, channelSn, step, isStop);
    }

    @Override
    public List<PtzPrePointInfo> queryPtzPrePoints(String channelSn) throws BusinessException {
        // Preset points are read through the PTZ sub-adapter.
        return PtzAdapterImpl.getInstance().queryPtzPrePoints(channelSn);
    }

    @Override
    public int operatePtzPrePoint(PtzPrePointInfo.PtzPrePointOperation operation, String channelSn, int prePointId,
            String prePointName, String netSn) throws BusinessException {
        // netSn and prePointName are forwarded unchanged.
        return PtzAdapterImpl.getInstance().operatePtzPrePoint(operation, channelSn, prePointId, prePointName, netSn);
    }

    // ---- Alarms ----

    @Override
    public List<AlarmMessageInfo> queryAlarm(String channelId, int srcType, int devType, long startTime, long endTime,
            int alarmType, AlarmDealwithType dealWith, int firstIndex, int count) throws BusinessException {
        // Alarm queries go to the alarm sub-adapter with all nine arguments as given.
        return AlarmDataAdapterImp.getInstace().queryAlarm(channelId, srcType, devType, startTime, endTime, alarmType,
                dealWith, firstIndex, count);
    }

    @Override
    public int dealAlarm(AlarmConfirmInfo confirmInfo) throws BusinessException {
        // Handling an alarm means confirming it through the alarm sub-adapter.
        return AlarmDataAdapterImp.getInstace().confirmAlarm(confirmInfo);
    }

    @Override
    public int sendAlarmToServer(String cameraId, int devType, int eventType, long timeSec, String message)
            throws BusinessException {
        // timeSec is passed as given.
        return AlarmDataAdapterImp.getInstace().sendAlarmToServer(cameraId, devType, eventType, timeSec, message);
    }

    // ---- Alarm schemes ----

    @Override
    public List<SchemeBaseInfo> getSchemeList() throws BusinessException {
        // Scheme calls below all go to the scheme sub-adapter.
        return SchemeDataAdapterImpl.getInstance().getSchemeList();
    }

    @Override
    public AlarmSchemeDetail getSchemeDetail(int dbId) throws BusinessException {
        return SchemeDataAdapterImpl.getInstance().getSchemeDetail(dbId);
    }

    @Override
    public int saveScheme(int dbId, String name, int state, int timeTemplate, String description, String schemeXml)
            throws BusinessException {
        // The scheme XML is passed through as text.
        return SchemeDataAdapterImpl.getInstance().saveScheme(dbId, name, state, timeTemplate, description, schemeXml);
    }

    @Override
    public int delScheme(int dbId) throws BusinessException {
        // Deletion is by database id.
        return SchemeDataAdapterImpl.getInstance().delScheme(dbId);
    }

    // ---- Records (RecordInfo times in seconds; source 0 any, 1 platform, 2 device) ----

    /**
     * @param month 1 to 12
     */
    @Override
    public boolean[] queryRecordMask(String deviceSn, String channelIndex, int year, int month)
            throws BusinessException {
        // clear() zeroes every field first, so after set the instant is local midnight on the 1st;
        // Calendar months count from 0, so month 3 becomes index 2.
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        // Source 0 asks for records from any source; the length of the mask comes from the comma
        // list, e.g. "1,0,1" gives three flags whatever the month's day count.
        String[] days = recordMonth(channelId(deviceSn, channelIndex), 0, calendar.getTimeInMillis() / 1000).split(",");
        boolean[] mask = new boolean[days.length];
        for (int i = 0; i < days.length; i++) {
            // Only a token of exactly "1" is true; "0", " 1" or an empty token are false.
            mask[i] = "1".equals(days[i]);
        }
        return mask;
    }

    /**
     * RecordModuleImpl.query passes milliseconds, queryNext the seconds of the last record's end
     * plus 1000; both are read here, then baseIndex and count cut the page.
     */
    @Override
    public ArrayList<RecordInfo> queryRecord(String deviceSn, String protocolVersion, String channelIndex,
            long startTime, long endTime, RecordInfo.RecordEventType eventType, int baseIndex, int count)
            throws BusinessException {
        // seconds() accepts either unit, so both callers work; eventType and protocolVersion are
        // not sent, and paging is done after the full list returns, e.g. baseIndex 10 and count 5
        // keep records 10 to 14.
        return page(records(PlatformSDK.queryRecords(channelId(deviceSn, channelIndex), seconds(startTime),
                seconds(endTime), 0, 0)), baseIndex, count);
    }

    @Override
    public List<RecordInfo> queryRecord(String channelSn, RecordInfo.RecordResource resource,
            RecordInfo.RecordEventType eventType, long beginTime, long endTime, RecordInfo.StreamType streamType)
            throws BusinessException {
        // resource becomes the SDK source number through source(); beginTime and endTime are
        // passed as given.
        return records(PlatformSDK.queryRecords(channelSn, beginTime, endTime, source(resource), 0));
    }

    @Override
    public String queryRecordDate(String channelSn, RecordInfo.RecordResource resource,
            RecordInfo.RecordEventType eventType, long monthStartSec) throws BusinessException {
        // monthStartSec need not be exactly the month start; recordMonth moves it to the 1st at
        // local midnight.
        return recordMonth(channelSn, source(resource), monthStartSec);
    }

    @Override
    public List<RecordInfo> queryAlarmRecord(String alarmId) throws BusinessException {
        // Records tied to one alarm id; a nonzero result throws as for other record queries.
        return records(PlatformSDK.queryAlarmRecords(alarmId));
    }

    @Override
    public List<RecordInfo> queryRecord(String channelUuid, String channelSn, long startSec, long endSec,
            int streamType, int sourceType) throws BusinessException {
        // channelUuid and streamType are not sent; sourceType is passed straight through as the
        // SDK source number.
        return records(PlatformSDK.queryRecords(channelSn, startSec, endSec, sourceType, 0));
    }

    // ---- Consumer-cloud calls that no screen of this platform reaches: unsupported, except the lists
    // callers add up or walk, which are empty ----

    @Override
    public List<ShareVideoInfo> getMineShareVideoInfo(ShareVideoInfo.ShareType type)
            throws BusinessException { return new ArrayList<>(); }
    /**
     * A new mutable list on each call, so callers can add to or walk it.
     */
    @Override
    public List<ShareVideoInfo> getUserShareVideoInfo(UserInfo userInfo, ShareVideoInfo.ShareType type)
            throws BusinessException { return new ArrayList<>(); }
    /**
     * Empty as well; the paging arguments are not read.
     */
    @Override
    public List<OnlineOfflineMessageInfo> getOnlineOfflineMessages(long fromMessageId, int count, String deviceSn,
            String channelSeq) throws BusinessException { return new ArrayList<>(); }
    /**
     * Empty as well.
     */
    @Override
    public List<SystemMessageInfo> getSystemMessages(long fromMessageId, int count)
            throws BusinessException { return new ArrayList<>(); }
    /**
     * This and the other stubs that follow throw BusinessException(15).
     */
    @Override
    public boolean isExist(String name) throws BusinessException { throw unsupported(); }
    @Override
    public boolean registered(String userName, String md5Password, String nickName, String phone, String code)
            throws BusinessException { throw unsupported(); }
    @Override
    public boolean resetPassword(String phone, String code, String md5Password)
            throws BusinessException { throw unsupported(); }
    @Override
    public boolean updatePhone(String phone, String code, String oldPhone)
            throws BusinessException { throw unsupported(); }
    @Override
    public String updateUserIcon(byte[] image) throws BusinessException { throw unsupported(); }
    @Override
    public List<ClientLoginInfo> getClientLoginInfo(int count) throws BusinessException { throw unsupported(); }
    @Override
    public int connectSCS(String ip, int port, String callNumber) throws BusinessException { throw unsupported(); }
    @Override
    public boolean getValidCode(String phone) throws BusinessException { throw unsupported(); }
    @Override
    public boolean verifyValidCode(String phone, String code) throws BusinessException { throw unsupported(); }
    @Override
    public String getServerAddress(String type) throws BusinessException { throw unsupported(); }
    @Override
    public AppVersionInfo getAppVersionInfo() throws BusinessException { throw unsupported(); }
    @Override
    public AdverVersionInfo getAdverVersionInfo() throws BusinessException { throw unsupported(); }
    @Override
    public boolean feedback(String content) throws BusinessException { throw unsupported(); }
    @Override
    public boolean getNewsList() throws BusinessException { throw unsupported(); }
    @Override
    public ARSServerInfo getARServerInfo(String deviceTypeTag) throws BusinessException { throw unsupported(); }
    /**
     * No native handle is exposed by this adaptee; the call throws code 15.
     */
    @Override
    public long getDPSDKEntityHandle() throws BusinessException { throw unsupported(); }
    @Override
    public BindDeviceInfo addDevice(String userId, String snCode, String groupId)
            throws BusinessException { throw unsupported(); }
    @Override
    public boolean delDevice(boolean deleteCloudRecords, String snCode)
            throws BusinessException { throw unsupported(); }
    @Override
    public boolean setName(String snCode, String channelIndex, String name, String channelKind)
            throws BusinessException { throw unsupported(); }
    @Override
    public VersionInfo getDeviceUpgradeVersion(String snCode) throws BusinessException { throw unsupported(); }
    @Override
    public void upgrade(String packageUrl, String snCode) throws BusinessException { throw unsupported(); }
    @Override
    public UpgradeInfo getUpgradeProgress(String snCode) throws BusinessException { throw unsupported(); }
    @Override
    public WifiInfo getConnectedWifi(String snCode) throws BusinessException { throw unsupported(); }
    @Override
    public ArrayList<WifiInfo> getWifiList(String snCode) throws BusinessException { throw unsupported(); }
    @Override
    public void setWifiEnable(String snCode, boolean enable) throws BusinessException { throw unsupported(); }
    @Override
    public DeviceInfo.ConnectWifiResult configWifi(String snCode, WifiInfo wifiInfo)
            throws BusinessException { throw unsupported(); }
    @Override
    public String ConnectResultWifi(String snCode, String param, List<WifiInfo> wifiList)
            throws BusinessException { throw unsupported(); }
    @Override
    public int updateWFRnouse(String portalDetail, String snCode) throws BusinessException { throw unsupported(); }
    @Override
    public List<SoundInfo> getDeviceVolume(String devId, String optional)
            throws BusinessException { throw unsupported(); }
    @Override
    public boolean setDeviceVolume(String devId, String optional, Map<?, ?> body)
            throws BusinessException { throw unsupported(); }
    @Override
    public String getAlarmModeConfig(String devId, String channelId, String channelSort)
            throws BusinessException { throw unsupported(); }
    @Override
    public boolean setAlarmModeConfig(String devId, String channelId, String channelSort, String mode)
            throws BusinessException { throw unsupported(); }
    @Override
    public DeviceGatewayInfo getGatewayInfo(String snCode) throws BusinessException { throw unsupported(); }
    @Override
    public DeviceHistoryInfo getDeviceHistoryInfo(List<String> eventCodes, String beginTime, String endTime,
            String snCode) throws BusinessException { throw unsupported(); }
    @Override
    public String uploadWfrPortalURL(String pictureName, List<String> pictureTokens, String snCode)
            throws BusinessException { throw unsupported(); }
    @Override
    public boolean subscribeZBDeviceDiscovery(String phoneId, String snCode)
            throws BusinessException { throw unsupported(); }
    @Override
    public void unSubscribeZBDeviceDiscovery(String phoneId, String snCode)
            throws BusinessException { throw unsupported(); }
    @Override
    public boolean addChannelPart(String zbDeviceName, String mac, String snCode, String zbChannelId,
            String zbDeviceType, String zbMac) throws BusinessException { throw unsupported(); }
    @Override
    public ChannelInfo searchPartChannel(String phoneId, String snCode)
            throws BusinessException { throw unsupported(); }
    @Override
    public boolean setOnceChannelPartPlan(String snCode, int channelIndex, String operation, String status)
            throws BusinessException { throw unsupported(); }
    @Override
    public boolean switchZBDevice(String operation, String mac, int channelIndex, String snCode)
            throws BusinessException { throw unsupported(); }
    @Override
    public void renameChannelPart(String snCode, int channelIndex, String param, String name)
            throws BusinessException { throw unsupported(); }
    @Override
    public int getBreathingLight(String snCode, String channelIndex) throws BusinessException { throw unsupported(); }
    @Override
    public int getBreathingLightByDahua3(String snCode, String channelIndex)
            throws BusinessException { throw unsupported(); }
    @Override
    public boolean setBreathingLight(String snCode, String channelIndex, int status)
            throws BusinessException { throw unsupported(); }
    @Override
    public boolean setBreathingLightByDahua3(String snCode, String channelIndex, int status)
            throws BusinessException { throw unsupported(); }
    @Override
    public String setBackgroundImg(String snCode, int channelIndex, byte[] image)
            throws BusinessException { throw unsupported(); }
    @Override
    public boolean getFrameParameters(String snCode, int channelIndex) throws BusinessException { throw unsupported(); }
    @Override
    public void setFrameParameters(String snCode, int channelIndex, boolean reverse)
            throws BusinessException { throw unsupported(); }
    @Override
    public ChannelInfo.FormatSdcardResult recoverSdcard(String snCode, int channelIndex)
            throws BusinessException { throw unsupported(); }
    @Override
    public boolean initSdcard(String snCode, int channelIndex) throws BusinessException { throw unsupported(); }
    @Override
    public SDCardStatusInfo QuerySDCardStatus(String snCode, int channelIndex)
            throws BusinessException { throw unsupported(); }
    @Override
    public int getAlarmEffect(String channelIndex, String snCode) throws BusinessException { throw unsupported(); }
    @Override
    public void setAlarmEffect(int status, String channelIndex, String snCode)
            throws BusinessException { throw unsupported(); }
    @Override
    public OrderInfo getStorageOrder(String snCode, String channelIndex)
            throws BusinessException { throw unsupported(); }
    @Override
    public ArrayList<ShareInfo> getShareUserList(String snCode, int channelIndex)
            throws BusinessException { throw unsupported(); }
    @Override
    public List<ShareInfo> getAuthorityUserList(String snCode, int channelIndex)
            throws BusinessException { throw unsupported(); }
    @Override
    public void shareDevice(String snCode, int channelIndex, ShareInfo shareInfo)
            throws BusinessException { throw unsupported(); }
    @Override
    public void shareDevice(String snCode, int channelIndex, List<ShareInfo> shareInfos)
            throws BusinessException { throw unsupported(); }
    @Override
    public void authorizeDevice(String snCode, int channelIndex, List<ShareInfo> shareInfos)
            throws BusinessException { throw unsupported(); }
    @Override
    public void deleteSharedDevice(String snCode, int channelIndex) throws BusinessException { throw unsupported(); }
    @Override
    public void cancelShareVideo(ShareVideoInfo info, List<String> phoneNums)
            throws BusinessException { throw unsupported(); }
    @Override
    public VideoSquareInfo isShowedToVideoSquare(String snCode, int channelSeq)
            throws BusinessException { throw unsupported(); }
    @Override
    public long saveShareVideoInfo(ShareVideoInfo info) throws BusinessException { throw unsupported(); }
    @Override
    public void setShareVideo(long shareVideoId, List<String> phoneNums)
            throws BusinessException { throw unsupported(); }
    @Override
    public List<AlarmMessageInfo> getAlarmMessages(String deviceSn, String channelIndex, long fromMessageId,
            AlarmMessageInfo.ReadType readType, String channelKind, int count)
            throws BusinessException { throw unsupported(); }
    @Override
    public boolean delAlarmMessages(String deviceSn, String channelIndex, List<Long> messageIds,
            AlarmMessageInfo.ReadType readType, String channelKind) throws BusinessException { throw unsupported(); }
    @Override
    public boolean markAlarmMessages(String deviceSn, String channelIndex, List<Long> messageIds,
            AlarmMessageInfo.ReadType readType) throws BusinessException { throw unsupported(); }
    @Override
    public int getUnreadAlarmMessageNumber() throws BusinessException { throw unsupported(); }
    @Override
    public List<AlarmVideoUrlInfo> getAlarmVideoUrl(long messageId) throws BusinessException { throw unsupported(); }
    @Override
    public boolean delOnlineOfflineMessages(List<Long> messageIds, String deviceId, String channelId)
            throws BusinessException { throw unsupported(); }
    @Override
    public boolean[] queryCloudRecordMask(String deviceSn, String channelIndex, int year, int month)
            throws BusinessException { throw unsupported(); }
    @Override
    public ArrayList<RecordInfo> queryCloudRecord(String deviceSn, String channelIndex, long startTime, long endTime,
            RecordInfo.RecordEventType eventType, int baseIndex, int count)
            throws BusinessException { throw unsupported(); }

    // ---- helpers ----

    /**
     * Throws the business code of a nonzero native result.
     */
    private static BusinessException unsupported() {
        // Returned rather than thrown, so each stub can read throw unsupported() and the compiler
        // sees the method end in a throw.
        return new BusinessException(UNSUPPORTED);
    }

    private static int check(int code) throws BusinessException {
        // Zero is the only success code; any other value, e.g. 7 or -1, is mapped by
        // ErrorCodeConvertor before it is thrown.
        if (code != 0) {
            throw new BusinessException(ErrorCodeConvertor.convert(code));
        }
        // Equal to 0 whenever it returns, which is why callers compare the result with 0.
        return code;
    }

    private static String url(PlatformSDK.UrlResp resp) throws BusinessException {
        // The url field is read only after a zero result, so no url is returned on failure.
        check(resp.result);
        return resp.url;
    }

    /**
     * The user with the ext attributes UserManager.loginInner reads.
     */
    private static UserInfo userInfo(PlatformSDK.UserResp resp) throws BusinessException {
        check(resp.result);
        UserInfo info = new UserInfo();
        // The numeric user id also serves as the uuid in text form.
        info.setUuid(String.valueOf(resp.userId));
        info.setUserId(resp.userId);
        info.setName(resp.userName);
        // Readers look these up by exact key strings, so the keys must keep their spelling.
        info.setExtandAttributeValue("isPurchaseStratege", resp.isPurchaseStratege);
        info.setExtandAttributeValue("role", resp.role);
        info.setExtandAttributeValue("groupId", resp.groupId);
        info.setExtandAttributeValue("pushStatus", resp.pushStatus);
        info.setExtandAttributeValue("webPort", resp.webPort);
        info.setExtandAttributeValue("token", resp.token);
        return info;
    }

    /**
     * The video channel id of a device: "dev$1$0$index".
     */
    private static String channelId(String snCode, Object channelIndex) {
        // Object accepts both String and int indexes, e.g. ("ab12", 0) gives "ab12$1$0$0"; a null
        // index becomes the text "null".
        return snCode + "$1$0$" + channelIndex;
    }

    /**
     * The visible device with this id, or null.
     */
    private DeviceInfo device(String snCode) throws BusinessException {
        // queryDeviceList needs an ArrayList, so the one-element list is copied into one; its
        // result is not null, so only emptiness is tested.
        List<DeviceWithChannelListBean> list =
                queryDeviceList(new ArrayList<>(Collections.singletonList(snCode)), false).getDevWithChannelList();
        // If more than one bean comes back, only the first is used.
        return list.isEmpty() ? null : list.get(0).getDeviceInfo();
    }

    private static int source(RecordInfo.RecordResource resource) {
        // Depends on the declaration order of RecordResource: the first constant gives 1, the
        // second 2, so reordering the enum changes what is sent.
        return resource == null ? 0 : resource.ordinal() + 1;
    }

    /**
     * Milliseconds (anything past the year 5000 in seconds) to seconds.
     */
    private static long seconds(long time) {
        // The threshold is 100,000,000,000: 1,700,000,000,000 is taken as milliseconds and becomes
        // 1,700,000,000, while 1,700,000,000 is already seconds and stays.
        return time > 100000000000L ? time / 1000 : time;
    }

    private static ArrayList<RecordInfo> records(PlatformSDK.RecordsResp resp) throws BusinessException {
        check(resp.result);
        ArrayList<RecordInfo> list = new ArrayList<>();
        // Only id, channel and the two times are copied from each platform record.
        for (Platform.Record record : resp.records) {
            RecordInfo info = new RecordInfo();
            info.setUuid(record.id);
            info.setChnlUuid(record.channel);
            info.setStartTime(record.startTime);
            info.setEndTime(record.endTime);
            list.add(info);
        }
        return list;
    }

    /**
     * Day flags "1,0,..." of the month holding timeSec, counted from its first local midnight.
     */
    private static String recordMonth(String channelId, int source, long timeSec) throws BusinessException {
        Calendar calendar = Calendar.getInstance();
        // The input is in seconds, so it is scaled to milliseconds for Calendar.
        calendar.setTimeInMillis(timeSec * 1000);
        // Moves to 00:00:00 on the 1st in the JVM's default time zone, e.g. any time on the 17th
        // becomes the 1st of that month.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1, 0, 0, 0);
        // The six-field set leaves milliseconds from the input, so they are zeroed separately.
        calendar.set(Calendar.MILLISECOND, 0);
        // The SDK takes the month start in seconds, hence the division by 1000.
        String days = PlatformSDK.queryRecordMonth(channelId, source, 0, calendar.getTimeInMillis() / 1000);
        if (days == null) {
            // A null answer is reported as BusinessException(10).
            throw new BusinessException(10);
        }
        return days;
    }

    /**
     * count items from index from; a count of 0 or less takes the rest.
     */
    private static <T> ArrayList<T> page(List<T> list, int from, int count) {
        // start is clamped to 0 through size, e.g. from 45 on a 40-item list gives start 40 and an
        // empty page.
        int start = Math.min(Math.max(from, 0), list.size());
        // e.g. size 40, start 30 and count 20 give end 40, so 10 items; count 0 or less runs to
        // the end.
        int end = count > 0 ? Math.min(start + count, list.size()) : list.size();
        // subList is a view of the source list, so it is copied into an independent ArrayList.
        return new ArrayList<>(list.subList(start, end));
    }
}
