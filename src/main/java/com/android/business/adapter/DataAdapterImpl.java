/*
 * Serves as the single process-wide entry point for data calls: one eagerly created instance holds
 * a pluggable adaptee in a volatile field. init writes that field, and every other method reads it
 * through adaptee() and forwards its arguments unchanged. init must succeed before any other call
 * reaches platform code; a later successful init replaces the adaptee for calls made after it.
 * Because the forwarders add nothing, behaviour, results and exceptions, including which calls are
 * unsupported, come entirely from whichever adaptee is loaded.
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
 * The single DataAdapterInterface the business layer uses. It holds an adaptee chosen at run time
 * (init loads it by class name) and forwards every other call to it unchanged. A call made
 * before init throws BusinessException(10).
 */
public class DataAdapterImpl implements DataAdapterInterface {

    /**
     * Adaptee loaded when init gets a null or empty class name.
     */
    public static final String DEFAULT_ADAPTEE = "com.android.business.adapter.DataAdapteeImpl";

    /**
     * Created at class load, so getInstance needs no locking.
     */
    private static final DataAdapterImpl INSTANCE = new DataAdapterImpl();

    /**
     * volatile so an adaptee set by init on one thread is seen by calls on other threads; null
     * until the first successful init.
     */
    private volatile DataAdapterInterface mAdaptee;

    /**
     * Private, so getInstance is the only way to reach this object.
     */
    private DataAdapterImpl() {
    }

    public static DataAdapterImpl getInstance() {
        return INSTANCE;
    }

    /**
     * Loads the adaptee: Class.forName(name).newInstance(). A null or empty name loads
     * DEFAULT_ADAPTEE. A class that cannot be loaded or created, or that is not a
     * DataAdapterInterface, gives BusinessException(14); the adaptee in place (if any) stays.
     */
    @Override
    public void init(String sdkPackageName) throws BusinessException {
        // Surrounding spaces are trimmed, e.g. " a.b.C " loads a.b.C and a name of only spaces
        // loads DEFAULT_ADAPTEE.
        String className = (sdkPackageName == null || sdkPackageName.trim().isEmpty())
                ? DEFAULT_ADAPTEE : sdkPackageName.trim();
        Object adaptee;
        try {
            // Class.newInstance needs a no-argument constructor the caller can reach; exceptions
            // thrown by that constructor are caught here too.
            adaptee = Class.forName(className).newInstance();
        } catch (Exception | LinkageError e) {
            // LinkageError is caught as well, so a class with missing dependencies or a failing
            // static initialiser is reported as code 14 rather than ending the process.
            throw new BusinessException(14, e);
        }
        // Rejects this class itself, which would forward each call to a second, uninitialised copy
        // that throws code 10.
        if (!(adaptee instanceof DataAdapterInterface) || adaptee instanceof DataAdapterImpl) {
            throw new BusinessException(14, "not a data adaptee: " + className);
        }
        // Written only after both checks pass, so a failed init leaves the earlier adaptee in use.
        mAdaptee = (DataAdapterInterface) adaptee;
    }

    private DataAdapterInterface adaptee() throws BusinessException {
        // Read once into a local so the null test and the returned value agree even if init runs
        // on another thread at the same time.
        DataAdapterInterface adaptee = mAdaptee;
        if (adaptee == null) {
            // Every forwarding method below reaches this check first, so nothing is sent anywhere
            // before init.
            throw new BusinessException(10, "data adapter not initialised");
        }
        return adaptee;
    }

    @Override
    public void initServer(String ip, int port) throws BusinessException {
        // With DataAdapteeImpl this connects through the SDK and throws the converted code on a
        // nonzero result.
        adaptee().initServer(ip, port);
    }

    @Override
    public UserInfo login(String userName, String password, String appId, String clientMac)
            throws BusinessException {
        // With DataAdapteeImpl, a successful login also replays any alarm-subscription choice made
        // earlier.
        return adaptee().login(userName, password, appId, clientMac);
    }

    @Override
    public boolean logout() throws BusinessException {
        // DataAdapteeImpl returns true or throws here.
        return adaptee().logout();
    }

    @Override
    public UserInfo getUserInfo() throws BusinessException {
        // DataAdapteeImpl rebuilds the user, with ext attributes, from the SDK on each call.
        return adaptee().getUserInfo();
    }

    @Override
    public boolean isExist(String name) throws BusinessException {
        // DataAdapteeImpl throws BusinessException(15) for this call.
        return adaptee().isExist(name);
    }

    @Override
    public boolean registered(String userName, String md5Password, String nickName, String phone, String code)
            throws BusinessException {
        // Unsupported in DataAdapteeImpl: code 15.
        return adaptee().registered(userName, md5Password, nickName, phone, code);
    }

    @Override
    public boolean resetPassword(String phone, String code, String md5Password) throws BusinessException {
        // Unsupported in DataAdapteeImpl: code 15.
        return adaptee().resetPassword(phone, code, md5Password);
    }

    @Override
    public boolean updatePassword(String oldPassword, String newPassword) throws BusinessException {
        // DataAdapteeImpl changes the password through the SDK and returns true or throws.
        return adaptee().updatePassword(oldPassword, newPassword);
    }

    @Override
    public boolean updatePhone(String phone, String code, String oldPhone) throws BusinessException {
        // Unsupported in DataAdapteeImpl.
        return adaptee().updatePhone(phone, code, oldPhone);
    }

    @Override
    public String updateUserIcon(byte[] image) throws BusinessException {
        // Unsupported in DataAdapteeImpl.
        return adaptee().updateUserIcon(image);
    }

    @Override
    public List<ClientLoginInfo> getClientLoginInfo(int count) throws BusinessException {
        // Unsupported in DataAdapteeImpl.
        return adaptee().getClientLoginInfo(count);
    }

    @Override
    public int connectSCS(String ip, int port, String callNumber) throws BusinessException {
        // Unsupported in DataAdapteeImpl.
        return adaptee().connectSCS(ip, port, callNumber);
    }

    @Override
    public List<UserRoleInfo> queryUserRole() throws BusinessException {
        // DataAdapteeImpl throws code 10 when the SDK returns no role list.
        return adaptee().queryUserRole();
    }

    @Override
    public boolean getValidCode(String phone) throws BusinessException {
        // Unsupported in DataAdapteeImpl, as is verifyValidCode.
        return adaptee().getValidCode(phone);
    }

    @Override
    public boolean verifyValidCode(String phone, String code) throws BusinessException {
        // Unsupported in DataAdapteeImpl.
        return adaptee().verifyValidCode(phone, code);
    }

    @Override
    public String getServerAddress(String type) throws BusinessException {
        // Unsupported in DataAdapteeImpl.
        return adaptee().getServerAddress(type);
    }

    @Override
    public AppVersionInfo getAppVersionInfo() throws BusinessException {
        // Unsupported in DataAdapteeImpl, as is the advert version call.
        return adaptee().getAppVersionInfo();
    }

    @Override
    public AdverVersionInfo getAdverVersionInfo() throws BusinessException {
        // Unsupported in DataAdapteeImpl.
        return adaptee().getAdverVersionInfo();
    }

    @Override
    public boolean feedback(String content) throws BusinessException {
        // Unsupported in DataAdapteeImpl.
        return adaptee().feedback(content);
    }

    @Override
    public boolean getNewsList() throws BusinessException {
        // Unsupported in DataAdapteeImpl.
        return adaptee().getNewsList();
    }

    @Override
    public ARSServerInfo getARServerInfo(String deviceTypeTag) throws BusinessException {
        // Unsupported in DataAdapteeImpl.
        return adaptee().getARServerInfo(deviceTypeTag);
    }

    @Override
    public long getDPSDKEntityHandle() throws BusinessException {
        // DataAdapteeImpl exposes no handle and throws code 15.
        return adaptee().getDPSDKEntityHandle();
    }

    @Override
    public boolean setSubscribeMessageState(boolean subscribe,
            EnvironmentInfo envInfo) throws BusinessException {
        // DataAdapteeImpl stores the choice before calling the SDK, so it survives into the next
        // login even if this call throws.
        return adaptee().setSubscribeMessageState(subscribe, envInfo);
    }

    @Override
    public FtpServerInfo queryAlarmImageFtpInfo() throws BusinessException {
        // DataAdapteeImpl takes this from its general sub-adapter.
        return adaptee().queryAlarmImageFtpInfo();
    }

    @Override
    public void setCompressDeviceTreeXMLData(boolean compress) throws BusinessException {
        // DataAdapteeImpl ignores this and returns without error.
        adaptee().setCompressDeviceTreeXMLData(compress);
    }

    @Override
    public String sendGeneralJsonReq(String method, JSONObject params, int devType, int channelType)
            throws BusinessException {
        // DataAdapteeImpl forwards this to its general sub-adapter unchanged.
        return adaptee().sendGeneralJsonReq(method, params, devType, channelType);
    }

    @Override
    public void registerMessageCallback(IMessageCallback callback) throws BusinessException {
        // DataAdapteeImpl hands the callback straight to the SDK.
        adaptee().registerMessageCallback(callback);
    }

    @Override
    public List<GroupInfo> queryGroup(String groupId) throws BusinessException {
        // DataAdapteeImpl uses the group sub-adapter here.
        return adaptee().queryGroup(groupId);
    }

    @Override
    public GroupInfo queryGroupInfo(String groupId) throws BusinessException {
        // Group sub-adapter in DataAdapteeImpl.
        return adaptee().queryGroupInfo(groupId);
    }

    @Override
    public DeviceWithChannelList getDeviceList() throws BusinessException {
        // DataAdapteeImpl returns the whole tree unpaged.
        return adaptee().getDeviceList();
    }

    @Override
    public DeviceWithChannelList getDeviceList(List<String> deviceIdList) throws BusinessException {
        // DataAdapteeImpl may return null here; queryDeviceList replaces that with an empty list.
        return adaptee().getDeviceList(deviceIdList);
    }

    @Override
    public DeviceWithChannelList getDeviceList(ArrayList<String> channelStatusList, boolean getBindInfo,
            String groupId, int pageNo, int pageSize, String type)
            throws BusinessException {
        // In DataAdapteeImpl a null group or "-1" means the whole tree, and pageSize 0 or less
        // returns every device.
        return adaptee().getDeviceList(channelStatusList, getBindInfo, groupId, pageNo, pageSize, type);
    }

    @Override
    public DeviceWithChannelList queryDeviceList(ArrayList<String> snCodeList, boolean getBindInfo)
            throws BusinessException {
        // DataAdapteeImpl returns an empty list, not null, for a null or empty id list.
        return adaptee().queryDeviceList(snCodeList, getBindInfo);
    }

    @Override
    public DeviceWithChannelList getDeviceListByChannelList(List<String> channelIdList) throws BusinessException {
        // Group sub-adapter in DataAdapteeImpl.
        return adaptee().getDeviceListByChannelList(channelIdList);
    }

    @Override
    public void queryChannelStatus(String devId, int channelNum) throws BusinessException {
        // Group sub-adapter in DataAdapteeImpl.
        adaptee().queryChannelStatus(devId, channelNum);
    }

    @Override
    public String getUUIdByDevId(String id) throws BusinessException {
        // DataAdapteeImpl returns the id unchanged.
        return adaptee().getUUIdByDevId(id);
    }

    @Override
    public boolean checkDeviceOnline(String snCode) throws BusinessException {
        // DataAdapteeImpl answers false for devices the user cannot see.
        return adaptee().checkDeviceOnline(snCode);
    }

    @Override
    public boolean checkDevcieBind(String snCode, boolean isMine) throws BusinessException {
        // DataAdapteeImpl ignores isMine and answers whether the device is visible.
        return adaptee().checkDevcieBind(snCode, isMine);
    }

    @Override
    public boolean checkDevcieBind(String snCode) throws BusinessException {
        // Same answer as the two-argument overload in DataAdapteeImpl.
        return adaptee().checkDevcieBind(snCode);
    }

    @Override
    public BindDeviceInfo addDevice(String userId, String snCode, String groupId) throws BusinessException {
        // DataAdapteeImpl throws code 15 for device add and delete.
        return adaptee().addDevice(userId, snCode, groupId);
    }

    @Override
    public boolean delDevice(boolean deleteCloudRecords, String snCode) throws BusinessException {
        // Unsupported in DataAdapteeImpl.
        return adaptee().delDevice(deleteCloudRecords, snCode);
    }

    @Override
    public boolean setName(String snCode, String channelIndex, String name, String channelKind)
            throws BusinessException {
        // Unsupported in DataAdapteeImpl.
        return adaptee().setName(snCode, channelIndex, name, channelKind);
    }

    @Override
    public VersionInfo getDeviceUpgradeVersion(String snCode) throws BusinessException {
        // Upgrade calls are unsupported in DataAdapteeImpl.
        return adaptee().getDeviceUpgradeVersion(snCode);
    }

    @Override
    public void upgrade(String packageUrl, String snCode) throws BusinessException {
        // Unsupported in DataAdapteeImpl.
        adaptee().upgrade(packageUrl, snCode);
    }

    @Override
    public UpgradeInfo getUpgradeProgress(String snCode) throws BusinessException {
        // Unsupported in DataAdapteeImpl.
        return adaptee().getUpgradeProgress(snCode);
    }

    @Override
    public WifiInfo getConnectedWifi(String snCode) throws BusinessException {
        // Wi-Fi calls are unsupported in DataAdapteeImpl.
        return adaptee().getConnectedWifi(snCode);
    }

    @Override
    public ArrayList<WifiInfo> getWifiList(String snCode) throws BusinessException {
        // Unsupported in DataAdapteeImpl.
        return adaptee().getWifiList(snCode);
    }

    @Override
    public void setWifiEnable(String snCode, boolean enable) throws BusinessException {
        // Unsupported in DataAdapteeImpl.
        adaptee().setWifiEnable(snCode, enable);
    }

    @Override
    public DeviceInfo.ConnectWifiResult configWifi(String snCode,
            WifiInfo wifiInfo) throws BusinessException {
        // Unsupported in DataAdapteeImpl.
        return adaptee().configWifi(snCode, wifiInfo);
    }

    @Override
    public String ConnectResultWifi(String snCode, String param, List<WifiInfo> wifiList)
            throws BusinessException {
        // Unsupported in DataAdapteeImpl.
        return adaptee().ConnectResultWifi(snCode, param, wifiList);
    }

    @Override
    public int updateWFRnouse(String portalDetail, String snCode) throws BusinessException {
        // Unsupported in DataAdapteeImpl.
        return adaptee().updateWFRnouse(portalDetail, snCode);
    }

    @Override
    public List<SoundInfo> getDeviceVolume(String devId, String optional) throws BusinessException {
        // Volume calls are unsupported in DataAdapteeImpl.
        return adaptee().getDeviceVolume(devId, optional);
    }

    @Override
    public boolean setDeviceVolume(String devId, String optional, Map<?, ?> body) throws BusinessException {
        // Unsupported in DataAdapteeImpl.
        return adaptee().setDeviceVolume(devId, optional, body);
    }

    @Override
    public String getAlarmModeConfig(String devId, String channelId,
            String channelSort) throws BusinessException {
        // Alarm mode configuration is unsupported in DataAdapteeImpl.
        return adaptee().getAlarmModeConfig(devId, channelId, channelSort);
    }

    @Override
    public boolean setAlarmModeConfig(String devId, String channelId, String channelSort, String mode)
            throws BusinessException {
        // Unsupported in DataAdapteeImpl.
        return adaptee().setAlarmModeConfig(devId, channelId, channelSort, mode);
    }

    @Override
    public DeviceGatewayInfo getGatewayInfo(String snCode) throws BusinessException {
        // Unsupported in DataAdapteeImpl.
        return adaptee().getGatewayInfo(snCode);
    }

    @Override
    public DeviceHistoryInfo getDeviceHistoryInfo(List<String> eventCodes, String beginTime,
            String endTime, String snCode)
            throws BusinessException {
        // Unsupported in DataAdapteeImpl.
        return adaptee().getDeviceHistoryInfo(eventCodes, beginTime, endTime, snCode);
    }

    @Override
    public String uploadWfrPortalURL(String pictureName, List<String> pictureTokens, String snCode)
            throws BusinessException {
        // Unsupported in DataAdapteeImpl.
        return adaptee().uploadWfrPortalURL(pictureName, pictureTokens, snCode);
    }

    @Override
    public boolean subscribeZBDeviceDiscovery(String phoneId, String snCode) throws BusinessException {
        // Discovery and channel-part calls are unsupported in DataAdapteeImpl.
        return adaptee().subscribeZBDeviceDiscovery(phoneId, snCode);
    }

    @Override
    public void unSubscribeZBDeviceDiscovery(String phoneId, String snCode) throws BusinessException {
        // Unsupported in DataAdapteeImpl.
        adaptee().unSubscribeZBDeviceDiscovery(phoneId, snCode);
    }

    @Override
    public boolean addChannelPart(String zbDeviceName, String mac, String snCode, String zbChannelId,
            String zbDeviceType, String zbMac)
            throws BusinessException {
        // Unsupported in DataAdapteeImpl.
        return adaptee().addChannelPart(zbDeviceName, mac, snCode, zbChannelId, zbDeviceType, zbMac);
    }

    @Override
    public ChannelInfo searchPartChannel(String phoneId, String snCode) throws BusinessException {
        // Unsupported in DataAdapteeImpl.
        return adaptee().searchPartChannel(phoneId, snCode);
    }

    @Override
    public boolean setOnceChannelPartPlan(String snCode, int channelIndex, String operation, String status)
            throws BusinessException {
        // Unsupported in DataAdapteeImpl.
        return adaptee().setOnceChannelPartPlan(snCode, channelIndex, operation, status);
    }

    @Override
    public boolean switchZBDevice(String operation, String mac, int channelIndex, String snCode)
            throws BusinessException {
        // Unsupported in DataAdapteeImpl.
        return adaptee().switchZBDevice(operation, mac, channelIndex, snCode);
    }

    @Override
    public void renameChannelPart(String snCode, int channelIndex, String param, String name)
            throws BusinessException {
        // Unsupported in DataAdapteeImpl.
        adaptee().renameChannelPart(snCode, channelIndex, param, name);
    }

    @Override
    public int getBreathingLight(String snCode, String channelIndex) throws BusinessException {
        // Light calls are unsupported in DataAdapteeImpl.
        return adaptee().getBreathingLight(snCode, channelIndex);
    }

    @Override
    public int getBreathingLightByDahua3(String snCode, String channelIndex) throws BusinessException {
        // Unsupported in DataAdapteeImpl.
        return adaptee().getBreathingLightByDahua3(snCode, channelIndex);
    }

    @Override
    public boolean setBreathingLight(String snCode, String channelIndex,
            int status) throws BusinessException {
        // Unsupported in DataAdapteeImpl.
        return adaptee().setBreathingLight(snCode, channelIndex, status);
    }

    @Override
    public boolean setBreathingLightByDahua3(String snCode, String channelIndex, int status)
            throws BusinessException {
        // Unsupported in DataAdapteeImpl.
        return adaptee().setBreathingLightByDahua3(snCode, channelIndex, status);
    }

    @Override
    public String setBackgroundImg(String snCode, int channelIndex, byte[] image) throws BusinessException {
        // Unsupported in DataAdapteeImpl.
        return adaptee().setBackgroundImg(snCode, channelIndex, image);
    }

    @Override
    public String getRealVideoPlayAddress(String snCode, String channelIndex, int stream, int encrypt)
            throws BusinessException {
        // DataAdapteeImpl builds the channel id from snCode and channelIndex and does not pass
        // encrypt on.
        return adaptee().getRealVideoPlayAddress(snCode, channelIndex, stream, encrypt);
    }

    @Override
    public String getRecordPlayAddress(String snCode, String channelIndex, long fromTime, long endTime,
            int encrypt)
            throws BusinessException {
        // DataAdapteeImpl passes both times to the SDK without unit conversion.
        return adaptee().getRecordPlayAddress(snCode, channelIndex, fromTime, endTime, encrypt);
    }

    @Override
    public String getTalkPlayAddress(String snCode, int encrypt) throws BusinessException {
        // DataAdapteeImpl asks for the talk url by device id.
        return adaptee().getTalkPlayAddress(snCode, encrypt);
    }

    @Override
    public boolean getFrameParameters(String snCode, int channelIndex) throws BusinessException {
        // Frame and SD-card calls are unsupported in DataAdapteeImpl.
        return adaptee().getFrameParameters(snCode, channelIndex);
    }

    @Override
    public void setFrameParameters(String snCode, int channelIndex,
            boolean reverse) throws BusinessException {
        // Unsupported in DataAdapteeImpl.
        adaptee().setFrameParameters(snCode, channelIndex, reverse);
    }

    @Override
    public ChannelInfo.FormatSdcardResult recoverSdcard(String snCode,
            int channelIndex) throws BusinessException {
        // Unsupported in DataAdapteeImpl.
        return adaptee().recoverSdcard(snCode, channelIndex);
    }

    @Override
    public boolean initSdcard(String snCode, int channelIndex) throws BusinessException {
        // Unsupported in DataAdapteeImpl.
        return adaptee().initSdcard(snCode, channelIndex);
    }

    @Override
    public SDCardStatusInfo QuerySDCardStatus(String snCode, int channelIndex) throws BusinessException {
        // Unsupported in DataAdapteeImpl.
        return adaptee().QuerySDCardStatus(snCode, channelIndex);
    }

    @Override
    public int getAlarmEffect(String channelIndex, String snCode) throws BusinessException {
        // Unsupported in DataAdapteeImpl.
        return adaptee().getAlarmEffect(channelIndex, snCode);
    }

    @Override
    public void setAlarmEffect(int status, String channelIndex, String snCode) throws BusinessException {
        // Unsupported in DataAdapteeImpl.
        adaptee().setAlarmEffect(status, channelIndex, snCode);
    }

    @Override
    public OrderInfo getStorageOrder(String snCode, String channelIndex) throws BusinessException {
        // Unsupported in DataAdapteeImpl.
        return adaptee().getStorageOrder(snCode, channelIndex);
    }

    @Override
    public ArrayList<ShareInfo> getShareUserList(String snCode, int channelIndex) throws BusinessException {
        // Sharing calls are unsupported in DataAdapteeImpl.
        return adaptee().getShareUserList(snCode, channelIndex);
    }

    @Override
    public List<ShareInfo> getAuthorityUserList(String snCode, int channelIndex) throws BusinessException {
        // Unsupported in DataAdapteeImpl.
        return adaptee().getAuthorityUserList(snCode, channelIndex);
    }

    @Override
    public void shareDevice(String snCode, int channelIndex, ShareInfo shareInfo) throws BusinessException {
        // Unsupported in DataAdapteeImpl.
        adaptee().shareDevice(snCode, channelIndex, shareInfo);
    }

    @Override
    public void shareDevice(String snCode, int channelIndex,
            List<ShareInfo> shareInfos) throws BusinessException {
        // Unsupported in DataAdapteeImpl.
        adaptee().shareDevice(snCode, channelIndex, shareInfos);
    }

    @Override
    public void authorizeDevice(String snCode, int channelIndex, List<ShareInfo> shareInfos)
            throws BusinessException {
        // Unsupported in DataAdapteeImpl.
        adaptee().authorizeDevice(snCode, channelIndex, shareInfos);
    }

    @Override
    public void deleteSharedDevice(String snCode, int channelIndex) throws BusinessException {
        // Unsupported in DataAdapteeImpl.
        adaptee().deleteSharedDevice(snCode, channelIndex);
    }

    @Override
    public List<ShareVideoInfo> getMineShareVideoInfo(ShareVideoInfo.ShareType type) throws BusinessException {
        // DataAdapteeImpl returns a new empty list.
        return adaptee().getMineShareVideoInfo(type);
    }

    @Override
    public List<ShareVideoInfo> getUserShareVideoInfo(UserInfo userInfo, ShareVideoInfo.ShareType type)
            throws BusinessException {
        // DataAdapteeImpl returns a new empty list.
        return adaptee().getUserShareVideoInfo(userInfo, type);
    }

    @Override
    public void cancelShareVideo(ShareVideoInfo info, List<String> phoneNums) throws BusinessException {
        // Unsupported in DataAdapteeImpl.
        adaptee().cancelShareVideo(info, phoneNums);
    }

    @Override
    public VideoSquareInfo isShowedToVideoSquare(String snCode, int channelSeq) throws BusinessException {
        // Unsupported in DataAdapteeImpl.
        return adaptee().isShowedToVideoSquare(snCode, channelSeq);
    }

    @Override
    public long saveShareVideoInfo(ShareVideoInfo info) throws BusinessException {
        // Unsupported in DataAdapteeImpl.
        return adaptee().saveShareVideoInfo(info);
    }

    @Override
    public void setShareVideo(long shareVideoId, List<String> phoneNums) throws BusinessException {
        // Unsupported in DataAdapteeImpl.
        adaptee().setShareVideo(shareVideoId, phoneNums);
    }

    @Override
    public boolean controlPTZ(ChannelInfo.PtzOperation operation, int speed, int duration,
            int channelIndex, String snCode)
            throws BusinessException {
        // In DataAdapteeImpl a duration of 0 starts the move, and any other value stops it.
        return adaptee().controlPTZ(operation, speed, duration, channelIndex, snCode);
    }

    @Override
    public void setStep(int step) throws BusinessException {
        // DataAdapteeImpl keeps the step in its PTZ sub-adapter.
        adaptee().setStep(step);
    }

    @Override
    public int operatePTZ(ChannelInfo.PtzOperation operation, String channelSn, int step, boolean isStop)
            throws BusinessException {
        // DataAdapteeImpl returns the PTZ sub-adapter's code without checking it.
        return adaptee().operatePTZ(operation, channelSn, step, isStop);
    }

    @Override
    public List<PtzPrePointInfo> queryPtzPrePoints(String channelSn) throws BusinessException {
        // PTZ sub-adapter in DataAdapteeImpl.
        return adaptee().queryPtzPrePoints(channelSn);
    }

    @Override
    public int operatePtzPrePoint(PtzPrePointInfo.PtzPrePointOperation operation, String channelSn,
            int prePointId, String prePointName, String netSn)
            throws BusinessException {
        // PTZ sub-adapter in DataAdapteeImpl.
        return adaptee().operatePtzPrePoint(operation, channelSn, prePointId, prePointName, netSn);
    }

    @Override
    public List<AlarmMessageInfo> getAlarmMessages(String deviceSn, String channelIndex,
            long fromMessageId, AlarmMessageInfo.ReadType readType, String channelKind, int count)
            throws BusinessException {
        // Alarm message calls are unsupported in DataAdapteeImpl.
        return adaptee().getAlarmMessages(deviceSn, channelIndex, fromMessageId, readType, channelKind,
                count);
    }

    @Override
    public boolean delAlarmMessages(String deviceSn, String channelIndex, List<Long> messageIds,
            AlarmMessageInfo.ReadType readType, String channelKind)
            throws BusinessException {
        // Unsupported in DataAdapteeImpl.
        return adaptee().delAlarmMessages(deviceSn, channelIndex, messageIds, readType, channelKind);
    }

    @Override
    public boolean markAlarmMessages(String deviceSn, String channelIndex, List<Long> messageIds,
            AlarmMessageInfo.ReadType readType)
            throws BusinessException {
        // Unsupported in DataAdapteeImpl.
        return adaptee().markAlarmMessages(deviceSn, channelIndex, messageIds, readType);
    }

    @Override
    public int getUnreadAlarmMessageNumber() throws BusinessException {
        // Unsupported in DataAdapteeImpl.
        return adaptee().getUnreadAlarmMessageNumber();
    }

    @Override
    public List<AlarmVideoUrlInfo> getAlarmVideoUrl(long messageId) throws BusinessException {
        // Unsupported in DataAdapteeImpl.
        return adaptee().getAlarmVideoUrl(messageId);
    }

    @Override
    public List<AlarmMessageInfo> queryAlarm(String channelId, int srcType, int devType, long startTime,
            long endTime, int alarmType, AlarmDealwithType dealWith, int firstIndex, int count)
            throws BusinessException {
        // DataAdapteeImpl queries its alarm sub-adapter with the same nine arguments.
        return adaptee().queryAlarm(channelId, srcType, devType, startTime, endTime, alarmType,
                dealWith, firstIndex, count);
    }

    @Override
    public int dealAlarm(AlarmConfirmInfo confirmInfo) throws BusinessException {
        // DataAdapteeImpl confirms the alarm through its alarm sub-adapter.
        return adaptee().dealAlarm(confirmInfo);
    }

    @Override
    public int sendAlarmToServer(String cameraId, int devType, int eventType, long timeSec, String message)
            throws BusinessException {
        // Alarm sub-adapter in DataAdapteeImpl.
        return adaptee().sendAlarmToServer(cameraId, devType, eventType, timeSec, message);
    }

    @Override
    public List<OnlineOfflineMessageInfo> getOnlineOfflineMessages(long fromMessageId, int count,
            String deviceSn, String channelSeq)
            throws BusinessException {
        // DataAdapteeImpl returns a new empty list.
        return adaptee().getOnlineOfflineMessages(fromMessageId, count, deviceSn, channelSeq);
    }

    @Override
    public boolean delOnlineOfflineMessages(List<Long> messageIds, String deviceId, String channelId)
            throws BusinessException {
        // Unsupported in DataAdapteeImpl.
        return adaptee().delOnlineOfflineMessages(messageIds, deviceId, channelId);
    }

    @Override
    public List<SystemMessageInfo> getSystemMessages(long fromMessageId, int count) throws BusinessException {
        // DataAdapteeImpl returns a new empty list.
        return adaptee().getSystemMessages(fromMessageId, count);
    }

    @Override
    public List<SchemeBaseInfo> getSchemeList() throws BusinessException {
        // Scheme calls go to the scheme sub-adapter in DataAdapteeImpl.
        return adaptee().getSchemeList();
    }

    @Override
    public AlarmSchemeDetail getSchemeDetail(int dbId) throws BusinessException {
        // Scheme sub-adapter in DataAdapteeImpl.
        return adaptee().getSchemeDetail(dbId);
    }

    @Override
    public int saveScheme(int dbId, String name, int state, int timeTemplate, String description,
            String schemeXml)
            throws BusinessException {
        // Scheme sub-adapter in DataAdapteeImpl.
        return adaptee().saveScheme(dbId, name, state, timeTemplate, description, schemeXml);
    }

    @Override
    public int delScheme(int dbId) throws BusinessException {
        // Scheme sub-adapter in DataAdapteeImpl.
        return adaptee().delScheme(dbId);
    }

    @Override
    public boolean[] queryRecordMask(String deviceSn, String channelIndex, int year, int month)
            throws BusinessException {
        // In DataAdapteeImpl, month runs from 1 to 12, and the mask length follows the day list
        // the platform returns.
        return adaptee().queryRecordMask(deviceSn, channelIndex, year, month);
    }

    @Override
    public boolean[] queryCloudRecordMask(String deviceSn, String channelIndex, int year, int month)
            throws BusinessException {
        // Cloud record calls are unsupported in DataAdapteeImpl.
        return adaptee().queryCloudRecordMask(deviceSn, channelIndex, year, month);
    }

    @Override
    public ArrayList<RecordInfo> queryRecord(String deviceSn, String protocolVersion,
            String channelIndex, long startTime, long endTime, RecordInfo.RecordEventType eventType,
            int baseIndex, int count)
            throws BusinessException {
        // DataAdapteeImpl accepts startTime and endTime in either milliseconds or seconds and
        // pages after the query.
        return adaptee().queryRecord(deviceSn, protocolVersion, channelIndex, startTime, endTime,
                eventType, baseIndex, count);
    }

    @Override
    public ArrayList<RecordInfo> queryCloudRecord(String deviceSn, String channelIndex, long startTime,
            long endTime, RecordInfo.RecordEventType eventType, int baseIndex, int count)
            throws BusinessException {
        // Unsupported in DataAdapteeImpl.
        return adaptee().queryCloudRecord(deviceSn, channelIndex, startTime, endTime, eventType,
                baseIndex, count);
    }

    @Override
    public List<RecordInfo> queryRecord(String channelSn, RecordInfo.RecordResource resource,
            RecordInfo.RecordEventType eventType, long beginTime, long endTime,
            RecordInfo.StreamType streamType)
            throws BusinessException {
        // DataAdapteeImpl maps a null resource to source 0 and any other to its ordinal plus one.
        return adaptee().queryRecord(channelSn, resource, eventType, beginTime, endTime, streamType);
    }

    @Override
    public String queryRecordDate(String channelSn, RecordInfo.RecordResource resource,
            RecordInfo.RecordEventType eventType, long monthStartSec)
            throws BusinessException {
        // DataAdapteeImpl normalises monthStartSec to the 1st at local midnight before asking.
        return adaptee().queryRecordDate(channelSn, resource, eventType, monthStartSec);
    }

    @Override
    public List<RecordInfo> queryAlarmRecord(String alarmId) throws BusinessException {
        // DataAdapteeImpl reads records linked to the alarm id.
        return adaptee().queryAlarmRecord(alarmId);
    }

    @Override
    public List<RecordInfo> queryRecord(String channelUuid, String channelSn, long startSec,
            long endSec, int streamType, int sourceType)
            throws BusinessException {
        // DataAdapteeImpl ignores channelUuid and streamType and sends sourceType as given.
        return adaptee().queryRecord(channelUuid, channelSn, startSec, endSec, streamType, sourceType);
    }
}
