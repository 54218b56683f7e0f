/*
 * Declares the contract between the business layer and a platform back end. It covers login and
 * account upkeep, server queries, the group tree, device and channel control, sharing, PTZ, alarms
 * and messages, alarm schemes and record lookup. The only code with a body is the nested
 * VideoSquareInfo holder. Every other method is abstract and declares the checked
 * BusinessException, so each call site must catch or rethrow it. Results come back as entities,
 * raw strings, booleans, ints or lists, so what a return value means is set by each method and not
 * by one shared convention.
 */
package com.android.business.adapter;

import com.android.business.callback.IMessageCallback;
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

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Every call the business layer makes towards the platform. DataAdapterImpl is the one object
 * the managers use; it forwards each call to the adaptee loaded by init. Every method may throw
 * BusinessException, whose errorCode is a business code.
 */
public interface DataAdapterInterface {

    /**
     * Answer of isShowedToVideoSquare: the id of the shared video, or -1 when there is none.
     */
    class VideoSquareInfo {
        /**
         * Final and assigned only in the constructor, with no setter, so an answer never changes
         * once built.
         */
        private final long id;

        /**
         * Accepts any long without validation; the value passed, sentinel or not, is stored as is.
         */
        public VideoSquareInfo(long id) {
            this.id = id;
        }

        /**
         * Returns exactly the value given to the constructor.
         */
        public long getId() {
            return id;
        }
    }

    // ---- Login / user ----

    /**
     * Loads the adaptee by class name (null or empty: the default adaptee).
     */
    void init(String sdkPackageName) throws BusinessException;

    /**
     * The endpoint arrives as an ip string and an int port; the signature puts no limit on the
     * port value.
     */
    void initServer(String ip, int port) throws BusinessException;

    /**
     * Unlike logout, which answers a boolean, login returns a UserInfo entity. The password here
     * is passed as given, whereas registered and resetPassword take a parameter named md5Password.
     */
    UserInfo login(String userName, String password, String appId, String clientMac) throws BusinessException;

    boolean logout() throws BusinessException;

    UserInfo getUserInfo() throws BusinessException;

    boolean isExist(String name) throws BusinessException;

    /**
     * The code parameter here, in resetPassword and in updatePhone appears next to a phone number,
     * the same shape as the getValidCode and verifyValidCode pair below.
     */
    boolean registered(String userName, String md5Password, String nickName, String phone, String code)
            throws BusinessException;

    boolean resetPassword(String phone, String code, String md5Password) throws BusinessException;

    boolean updatePassword(String oldPassword, String newPassword) throws BusinessException;

    boolean updatePhone(String phone, String code, String oldPhone) throws BusinessException;

    /**
     * Takes the image as raw bytes and returns a String, while updatePassword and updatePhone
     * return only a boolean.
     */
    String updateUserIcon(byte[] image) throws BusinessException;

    List<ClientLoginInfo> getClientLoginInfo(int count) throws BusinessException;

    int connectSCS(String ip, int port, String callNumber) throws BusinessException;

    List<UserRoleInfo> queryUserRole() throws BusinessException;

    boolean getValidCode(String phone) throws BusinessException;

    boolean verifyValidCode(String phone, String code) throws BusinessException;

    // ---- Environment / server info ----

    String getServerAddress(String type) throws BusinessException;

    AppVersionInfo getAppVersionInfo() throws BusinessException;

    AdverVersionInfo getAdverVersionInfo() throws BusinessException;

    boolean feedback(String content) throws BusinessException;

    boolean getNewsList() throws BusinessException;

    ARSServerInfo getARServerInfo(String deviceTypeTag) throws BusinessException;

    long getDPSDKEntityHandle() throws BusinessException;

    /**
     * Also called before any login.
     */
    boolean setSubscribeMessageState(boolean subscribe, EnvironmentInfo envInfo) throws BusinessException;

    FtpServerInfo queryAlarmImageFtpInfo() throws BusinessException;

    void setCompressDeviceTreeXMLData(boolean compress) throws BusinessException;

    /**
     * Generic request path: method names the call, params carries the body as an org.json
     * JSONObject, and devType and channelType are plain ints. The reply is an unparsed String, so
     * any JSON decoding is left to the caller.
     */
    String sendGeneralJsonReq(String method, JSONObject params, int devType, int channelType)
            throws BusinessException;

    /**
     * Also called before any login.
     */
    void registerMessageCallback(IMessageCallback callback) throws BusinessException;

    // ---- Groups / organisation tree ----

    List<GroupInfo> queryGroup(String groupId) throws BusinessException;

    /**
     * queryGroup takes the same groupId but returns a List of GroupInfo; this returns a single
     * GroupInfo.
     */
    GroupInfo queryGroupInfo(String groupId) throws BusinessException;

    // ---- Devices / channels ----

    DeviceWithChannelList getDeviceList() throws BusinessException;

    /**
     * The getDeviceList overloads, queryDeviceList and getDeviceListByChannelList all return the
     * same DeviceWithChannelList aggregate, so callers read devices and channels the same way
     * whichever lookup they use.
     */
    DeviceWithChannelList getDeviceList(List<String> deviceIdList) throws BusinessException;

    /**
     * The only device lookup that takes pageNo and pageSize; it also takes a concrete ArrayList of
     * status strings rather than any List.
     */
    DeviceWithChannelList getDeviceList(ArrayList<String> channelStatusList, boolean getBindInfo, String groupId,
            int pageNo, int pageSize, String type) throws BusinessException;

    /**
     * Requires an ArrayList of serial codes, unlike getDeviceList(List), which accepts any List of
     * ids.
     */
    DeviceWithChannelList queryDeviceList(ArrayList<String> snCodeList, boolean getBindInfo) throws BusinessException;

    DeviceWithChannelList getDeviceListByChannelList(List<String> channelIdList) throws BusinessException;

    void queryChannelStatus(String devId, int channelNum) throws BusinessException;

    String getUUIdByDevId(String id) throws BusinessException;

    boolean checkDeviceOnline(String snCode) throws BusinessException;

    boolean checkDevcieBind(String snCode, boolean isMine) throws BusinessException;

    /**
     * The single-argument form leaves out isMine; the interface does not fix which value it
     * implies.
     */
    boolean checkDevcieBind(String snCode) throws BusinessException;

    BindDeviceInfo addDevice(String userId, String snCode, String groupId) throws BusinessException;

    /**
     * The deleteCloudRecords flag comes before snCode, so positional callers must keep that order.
     */
    boolean delDevice(boolean deleteCloudRecords, String snCode) throws BusinessException;

    boolean setName(String snCode, String channelIndex, String name, String channelKind) throws BusinessException;

    VersionInfo getDeviceUpgradeVersion(String snCode) throws BusinessException;

    /**
     * Returns nothing; getUpgradeProgress takes the same snCode and returns an UpgradeInfo, giving
     * a start-then-poll pair.
     */
    void upgrade(String packageUrl, String snCode) throws BusinessException;

    UpgradeInfo getUpgradeProgress(String snCode) throws BusinessException;

    WifiInfo getConnectedWifi(String snCode) throws BusinessException;

    ArrayList<WifiInfo> getWifiList(String snCode) throws BusinessException;

    void setWifiEnable(String snCode, boolean enable) throws BusinessException;

    /**
     * The result type is nested in DeviceInfo, not in WifiInfo, even though the argument is a
     * WifiInfo.
     */
    DeviceInfo.ConnectWifiResult configWifi(String snCode, WifiInfo wifiInfo) throws BusinessException;

    String ConnectResultWifi(String snCode, String param, List<WifiInfo> wifiList) throws BusinessException;

    int updateWFRnouse(String portalDetail, String snCode) throws BusinessException;

    List<SoundInfo> getDeviceVolume(String devId, String optional) throws BusinessException;

    /**
     * body is an untyped Map of unknown key and value types, so its contents are left entirely to
     * the implementation. devId and optional are passed as in getDeviceVolume.
     */
    boolean setDeviceVolume(String devId, String optional, Map<?, ?> body) throws BusinessException;

    String getAlarmModeConfig(String devId, String channelId, String channelSort) throws BusinessException;

    /**
     * mode is a String, the same type getAlarmModeConfig returns, so a read value can be written
     * straight back.
     */
    boolean setAlarmModeConfig(String devId, String channelId, String channelSort, String mode)
            throws BusinessException;

    DeviceGatewayInfo getGatewayInfo(String snCode) throws BusinessException;

    DeviceHistoryInfo getDeviceHistoryInfo(List<String> eventCodes, String beginTime, String endTime, String snCode)
            throws BusinessException;

    String uploadWfrPortalURL(String pictureName, List<String> pictureTokens, String snCode)
            throws BusinessException;

    boolean subscribeZBDeviceDiscovery(String phoneId, String snCode) throws BusinessException;

    void unSubscribeZBDeviceDiscovery(String phoneId, String snCode) throws BusinessException;

    boolean addChannelPart(String zbDeviceName, String mac, String snCode, String zbChannelId, String zbDeviceType,
            String zbMac) throws BusinessException;

    ChannelInfo searchPartChannel(String phoneId, String snCode) throws BusinessException;

    boolean setOnceChannelPartPlan(String snCode, int channelIndex, String operation, String status)
            throws BusinessException;

    boolean switchZBDevice(String operation, String mac, int channelIndex, String snCode) throws BusinessException;

    void renameChannelPart(String snCode, int channelIndex, String param, String name) throws BusinessException;

    /**
     * Each breathing-light getter returns an int in the same form its matching setter takes as
     * status. The suffixed pair takes the same arguments as the plain pair.
     */
    int getBreathingLight(String snCode, String channelIndex) throws BusinessException;

    int getBreathingLightByDahua3(String snCode, String channelIndex) throws BusinessException;

    boolean setBreathingLight(String snCode, String channelIndex, int status) throws BusinessException;

    boolean setBreathingLightByDahua3(String snCode, String channelIndex, int status) throws BusinessException;

    String setBackgroundImg(String snCode, int channelIndex, byte[] image) throws BusinessException;

    String getRealVideoPlayAddress(String snCode, String channelIndex, int stream, int encrypt)
            throws BusinessException;

    /**
     * The time unit of fromTime and endTime is not fixed by the signature. Other record methods
     * use names such as startSec and monthStartSec.
     */
    String getRecordPlayAddress(String snCode, String channelIndex, long fromTime, long endTime, int encrypt)
            throws BusinessException;

    String getTalkPlayAddress(String snCode, int encrypt) throws BusinessException;

    boolean getFrameParameters(String snCode, int channelIndex) throws BusinessException;

    /**
     * The boolean reverse has the same type getFrameParameters returns for the same snCode and
     * channelIndex.
     */
    void setFrameParameters(String snCode, int channelIndex, boolean reverse) throws BusinessException;

    ChannelInfo.FormatSdcardResult recoverSdcard(String snCode, int channelIndex) throws BusinessException;

    boolean initSdcard(String snCode, int channelIndex) throws BusinessException;

    /**
     * channelIndex is an int here, while several other channel methods take it as a String, so
     * callers convert between the two forms.
     */
    SDCardStatusInfo QuerySDCardStatus(String snCode, int channelIndex) throws BusinessException;

    /**
     * Takes channelIndex before snCode, the reverse of getStorageOrder and the breathing-light
     * methods. Both are Strings, so swapped arguments still compile.
     */
    int getAlarmEffect(String channelIndex, String snCode) throws BusinessException;

    void setAlarmEffect(int status, String channelIndex, String snCode) throws BusinessException;

    OrderInfo getStorageOrder(String snCode, String channelIndex) throws BusinessException;

    // ---- Share / authorisation ----

    ArrayList<ShareInfo> getShareUserList(String snCode, int channelIndex) throws BusinessException;

    List<ShareInfo> getAuthorityUserList(String snCode, int channelIndex) throws BusinessException;

    void shareDevice(String snCode, int channelIndex, ShareInfo shareInfo) throws BusinessException;

    /**
     * The List overload lets several ShareInfo entries go in one call; the single-entry overload
     * above takes one.
     */
    void shareDevice(String snCode, int channelIndex, List<ShareInfo> shareInfos) throws BusinessException;

    void authorizeDevice(String snCode, int channelIndex, List<ShareInfo> shareInfos) throws BusinessException;

    void deleteSharedDevice(String snCode, int channelIndex) throws BusinessException;

    List<ShareVideoInfo> getMineShareVideoInfo(ShareVideoInfo.ShareType type) throws BusinessException;

    List<ShareVideoInfo> getUserShareVideoInfo(UserInfo userInfo, ShareVideoInfo.ShareType type)
            throws BusinessException;

    void cancelShareVideo(ShareVideoInfo info, List<String> phoneNums) throws BusinessException;

    VideoSquareInfo isShowedToVideoSquare(String snCode, int channelSeq) throws BusinessException;

    /**
     * Returns a long id of the same type that setShareVideo takes as shareVideoId, so the value
     * can be handed straight to that call.
     */
    long saveShareVideoInfo(ShareVideoInfo info) throws BusinessException;

    void setShareVideo(long shareVideoId, List<String> phoneNums) throws BusinessException;

    // ---- PTZ ----

    boolean controlPTZ(ChannelInfo.PtzOperation operation, int speed, int duration, int channelIndex, String snCode)
            throws BusinessException;

    /**
     * operatePTZ also takes a step on every call, so the interface lets a step reach an
     * implementation by either path.
     */
    void setStep(int step) throws BusinessException;

    /**
     * @return 0 on success
     */
    int operatePTZ(ChannelInfo.PtzOperation operation, String channelSn, int step, boolean isStop)
            throws BusinessException;

    List<PtzPrePointInfo> queryPtzPrePoints(String channelSn) throws BusinessException;

    /**
     * Returns an int status and takes both channelSn and netSn; queryPtzPrePoints needs only
     * channelSn.
     */
    int operatePtzPrePoint(PtzPrePointInfo.PtzPrePointOperation operation, String channelSn, int prePointId,
            String prePointName, String netSn) throws BusinessException;

    // ---- Alarms / messages ----

    List<AlarmMessageInfo> getAlarmMessages(String deviceSn, String channelIndex, long fromMessageId,
            AlarmMessageInfo.ReadType readType, String channelKind, int count) throws BusinessException;

    /**
     * @param messageIds null deletes all
     */
    boolean delAlarmMessages(String deviceSn, String channelIndex, List<Long> messageIds,
            AlarmMessageInfo.ReadType readType, String channelKind) throws BusinessException;

    /**
     * Unlike getAlarmMessages and delAlarmMessages, this takes no channelKind.
     */
    boolean markAlarmMessages(String deviceSn, String channelIndex, List<Long> messageIds,
            AlarmMessageInfo.ReadType readType) throws BusinessException;

    int getUnreadAlarmMessageNumber() throws BusinessException;

    List<AlarmVideoUrlInfo> getAlarmVideoUrl(long messageId) throws BusinessException;

    /**
     * firstIndex and count page the result by offset, while getAlarmMessages pages from a message
     * id.
     */
    List<AlarmMessageInfo> queryAlarm(String channelId, int srcType, int devType, long startTime, long endTime,
            int alarmType, AlarmDealwithType dealWith, int firstIndex, int count) throws BusinessException;

    /**
     * @return 0 on success
     */
    int dealAlarm(AlarmConfirmInfo confirmInfo) throws BusinessException;

    /**
     * The time is taken as timeSec and the text as a free String message; the int result is the
     * only outcome returned.
     */
    int sendAlarmToServer(String cameraId, int devType, int eventType, long timeSec, String message)
            throws BusinessException;

    List<OnlineOfflineMessageInfo> getOnlineOfflineMessages(long fromMessageId, int count, String deviceSn,
            String channelSeq) throws BusinessException;

    /**
     * Takes messageIds first and names its scope deviceId and channelId, while
     * getOnlineOfflineMessages names it deviceSn and channelSeq.
     */
    boolean delOnlineOfflineMessages(List<Long> messageIds, String deviceId, String channelId)
            throws BusinessException;

    /**
     * Pages with fromMessageId and count, the same pair that getOnlineOfflineMessages takes.
     */
    List<SystemMessageInfo> getSystemMessages(long fromMessageId, int count) throws BusinessException;

    // ---- Alarm schemes ----

    List<SchemeBaseInfo> getSchemeList() throws BusinessException;

    AlarmSchemeDetail getSchemeDetail(int dbId) throws BusinessException;

    /**
     * dbId selects the stored scheme; the body goes in as a raw XML String, and the int result is
     * the only outcome returned.
     */
    int saveScheme(int dbId, String name, int state, int timeTemplate, String description, String schemeXml)
            throws BusinessException;

    /**
     * Keyed by the same int dbId that getSchemeDetail and saveScheme take.
     */
    int delScheme(int dbId) throws BusinessException;

    // ---- Records ----

    boolean[] queryRecordMask(String deviceSn, String channelIndex, int year, int month) throws BusinessException;

    /**
     * Takes the same arguments as queryRecordMask; the two differ only in the store they query.
     */
    boolean[] queryCloudRecordMask(String deviceSn, String channelIndex, int year, int month)
            throws BusinessException;

    ArrayList<RecordInfo> queryRecord(String deviceSn, String protocolVersion, String channelIndex, long startTime,
            long endTime, RecordInfo.RecordEventType eventType, int baseIndex, int count) throws BusinessException;

    /**
     * The same as the first queryRecord overload, but with no protocolVersion argument.
     */
    ArrayList<RecordInfo> queryCloudRecord(String deviceSn, String channelIndex, long startTime, long endTime,
            RecordInfo.RecordEventType eventType, int baseIndex, int count) throws BusinessException;

    List<RecordInfo> queryRecord(String channelSn, RecordInfo.RecordResource resource,
            RecordInfo.RecordEventType eventType, long beginTime, long endTime, RecordInfo.StreamType streamType)
            throws BusinessException;

    /**
     * @return one flag a day, "1" or "0", joined by commas
     */
    String queryRecordDate(String channelSn, RecordInfo.RecordResource resource, RecordInfo.RecordEventType eventType,
            long monthStartSec) throws BusinessException;

    List<RecordInfo> queryAlarmRecord(String alarmId) throws BusinessException;

    /**
     * streamType and sourceType are plain ints here, where another queryRecord overload uses the
     * RecordInfo enums. The times are named startSec and endSec.
     */
    List<RecordInfo> queryRecord(String channelUuid, String channelSn, long startSec, long endSec, int streamType,
            int sourceType) throws BusinessException;
}
