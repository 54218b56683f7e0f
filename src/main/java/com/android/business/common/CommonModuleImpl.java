/*
 * Acts as the process-wide hub for app configuration, environment data and server calls. It
 * implements CommonModuleInterface by holding one EnvironmentInfo plus a set of settings fields,
 * and by passing most server calls straight to the DataAdapterImpl singleton. initEnvironment
 * fills EnvironmentInfo from the Application context, the manifest meta-data and saved
 * preferences, and must run before any method that reads envInfo.getApplication(). Several setters
 * write through to PreferencesHelper, so their values are restored the next time initEnvironment
 * runs. Push setup is also driven from here, and it depends on the push types being set before
 * initialization.
 */
package com.android.business.common;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.android.business.adapter.DataAdapterImpl;
import com.android.business.adapter.DataAdapterInterface;
import com.android.business.entity.ARSServerInfo;
import com.android.business.entity.AdverVersionInfo;
import com.android.business.entity.AppVersionInfo;
import com.android.business.entity.EnvironmentInfo;
import com.android.business.entity.FtpServerInfo;
import com.android.business.entity.P2pServerInfo;
import com.android.business.exception.BusinessException;
import com.android.business.push.PushWatched;
import com.android.business.push.export.PushInterface;
import com.android.business.push.export.PushModuleProxy;
import com.android.business.push.export.PushWatcher;
import com.example.dhcommonlib.log.LogHelper;
import com.example.dhcommonlib.util.PreferencesHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class CommonModuleImpl implements CommonModuleInterface {
	public final static String TAG = CommonModuleImpl.class.getSimpleName();

	public static final String meta_data4Host = "meta-data4host";
	public static final String meta_data4Type = "meta-data4type";
	public static final String meta_data4AppId = "meta-data4appid";
	public static final String meta_data4project = "meta-data4project";
	public static final String meat_data4AppScrect = "meta-data4appscrect";
	public static final String meat_data4AppKey = "meta-data4appkey";
	public static final String meta_data4pushId = "meta-data4pushId";
	public static final String ANDRIOD_BOX = "box";
	public static final String HOST_HELP = "HOST_HELP";
	/**
	 * The SERVER_IP_HELP and SERVER_PORT_HELP key strings are stored under the preference names
	 * assigned here, and both setHost overloads write them by constant name.
	 */
	public static final String SERVER_IP_HELP = "SERVER_PORT_HELP";
	public static final String SERVER_PORT_HELP = "SERVER_IP_HELP";
	public static final String PTZ_STEP = "PTZ_STEP";
	public static final String ACCEPT_ALARM = "ACCEPT_ALARM";
	public static final String DEVICE_TREE_SHOW_DEVNODE = "DeviceTree_Show_DevNode";
	public static final String DEVICE_TREE_BROAD_NOTIFYDEVSTATE = "DEVICE_TREE_BROAD_NOTIFYDEVSTATE";
	/**
	 * Holds the push services to start. It starts as an empty list, so setClientPushId does
	 * nothing and reflushClientPushId returns null until initPushTypes supplies the types.
	 */
	private List<PushInterface.PushType> pushTypes = null;

	private boolean isPushEnable;
	private boolean isCloudOrderEnable;
	private boolean isGroupEnable;

	private String phoneId;
	private P2pServerInfo p2pServerInfo;
	private ARSServerInfo arsServerInfo;
	private int webPort = 80;
	private int ptzStep = 4;
	private boolean bAcceptAlarm = false;
	private boolean bGroupTreeShowDevNode = true;
	/**
	 * Both token and phoneId live only in memory. Nothing here saves them, so they reset with the
	 * process.
	 */
	private String token = "";
	private FtpServerInfo alarmImgFtpInfo;
	private boolean mIsBroadNotifyDevState = false;

	/**
	 * Most server-side calls in this class go through this adapter. It is bound once, when the
	 * singleton is built.
	 */
	private DataAdapterInterface dataAdapterInterface = DataAdapterImpl.getInstance();

	/**
	 * Shared environment object that every getter returns by reference. The setters below change
	 * it in place rather than replacing it.
	 */
	private EnvironmentInfo envInfo = new EnvironmentInfo();

	/**
	 * The nested holder creates the single CommonModuleImpl when Instance is first initialized,
	 * which happens on the first getInstance call.
	 */
	public static class Instance {
		static CommonModuleImpl instance = new CommonModuleImpl();
	}

	private CommonModuleImpl() {
		pushTypes = new ArrayList<PushInterface.PushType>();
	}

	public static CommonModuleInterface getInstance() {
		return Instance.instance;
	}

	@Override
	public void initSDKType(String sdkPackageName) throws BusinessException {
		dataAdapterInterface.init(sdkPackageName);
	}

	@Override
	public boolean getValidCode(String phoneNumber) throws BusinessException {
		return dataAdapterInterface.getValidCode(phoneNumber);
	}

	@Override
	public boolean verifyValidCode(String phoneNumber, String ValidCode) throws BusinessException {
		return dataAdapterInterface.verifyValidCode(phoneNumber, ValidCode);
	}

	@Override
	public AppVersionInfo getAppVersionInfo() throws BusinessException {
		return dataAdapterInterface.getAppVersionInfo();
	}

	@Override
	public AdverVersionInfo getAdverVersionInfo() throws BusinessException {
		return dataAdapterInterface.getAdverVersionInfo();
	}

	@Override
	public boolean feedback(String content) throws BusinessException {

		return dataAdapterInterface.feedback(content);
	}

	/**
	 * Tracks first launch separately for each app version, using the version name as the
	 * preference key. The first call for a version returns true and saves true under that name,
	 * and every later call returns false. Any exception, such as a missing Application before
	 * initEnvironment, also yields false.
	 */
	@Override
	public boolean isFristOpen() throws BusinessException {
		boolean isFirst = false;
		Context mContext = null;
		try {
			isFirst = true;
			mContext = envInfo.getApplication();
			PreferencesHelper mPreferencesHelper = PreferencesHelper.getInstance(mContext);
			boolean mPreferencesIsFirst = mPreferencesHelper.getBoolean(envInfo.getVersionName(), false);
			if (mPreferencesIsFirst) {
				isFirst = false;
			}
			if (isFirst) {
				mPreferencesHelper.set(envInfo.getVersionName(), true);
			}

		} catch (Exception e) {
			e.printStackTrace();
			isFirst = false;
		}
		return isFirst;
	}

	@Override
	public P2pServerInfo getP2pServerInfo() {
		return p2pServerInfo;
	}

	@Override
	public boolean setP2pServerInfo(P2pServerInfo p2pServerInfo) {
		this.p2pServerInfo = p2pServerInfo;
		return true;
	}

	@Override
	public void setPhoneId(String phoneId) throws BusinessException {
		this.phoneId = phoneId;
	}

	@Override
	public String getPhoneId() throws BusinessException {
		return phoneId;
	}

	@Override
	public String getServerAddress(String addressType) throws BusinessException {

		String serverAddress = dataAdapterInterface.getServerAddress(addressType);
		return serverAddress;
	}

	@Override
	public boolean getCloudOrderEnable() {

		return isCloudOrderEnable;
	}

	/**
	 * Only 0 and 1 are mapped, to false and true. Any other value leaves the previous setting
	 * unchanged.
	 */
	@Override
	public void setCloudOrderEnable(int isPurchaseStratege) throws BusinessException {
		if (isPurchaseStratege == 0) {
			isCloudOrderEnable = false;
		} else if (isPurchaseStratege == 1) {
			isCloudOrderEnable = true;
		}
	}

	@Override
	public boolean getGroupEnable() throws BusinessException {
		return isGroupEnable;
	}

	@Override
	public void setGroupEnable(boolean enterpriseType) throws BusinessException {
		isGroupEnable = enterpriseType;
	}

	/**
	 * Replaces the list by reference rather than copying it. Call this before initEnvironment,
	 * because setClientPushId reads the list during initialization.
	 */
	@Override
	public void initPushTypes(List<PushInterface.PushType> types) throws BusinessException {
		pushTypes = types;
	}

	@Override
	public boolean isGroupTreeShowDevNode() {
		return bGroupTreeShowDevNode;
	}

	/**
	 * The preference is written in both cases, but the in-memory flag changes only when isValid is
	 * true. With isValid false, the new value therefore takes effect only after initEnvironment
	 * reloads it.
	 */
	@Override
	public void setGroupTreeShowDevNode(boolean bGroupTreeShowDevNode, boolean isValid) {
		if (isValid) this.bGroupTreeShowDevNode = bGroupTreeShowDevNode;
		PreferencesHelper.getInstance(envInfo.getApplication()).set(DEVICE_TREE_SHOW_DEVNODE, bGroupTreeShowDevNode);

	}

	@Override
	public boolean hasGroupTreeDevNodeShowCfg() {
		return PreferencesHelper.getInstance(envInfo.getApplication()).contains(DEVICE_TREE_SHOW_DEVNODE);
	}

	/**
	 * Order matters here: the Application must be set on envInfo first, because setHost and the
	 * preference reads depend on envInfo.getApplication(). A host saved in preferences overrides
	 * the manifest meta-data host. Stored flags replace the field defaults only when their keys
	 * exist. The adapter gets the alarm subscription state after bAcceptAlarm has been restored.
	 */
	@Override
	public EnvironmentInfo initEnvironment(Context context) throws Exception {
		if (!(context instanceof Application)) {
			throw new Exception("context must instance application");
		}
		envInfo.setApplication(context);
		setVersionName(context);
		setCacheFile(context);
		ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
				PackageManager.GET_META_DATA);
		setClientPushId(context);
		setLanguage(context);
		// These meta-data reads assume the manifest declares a meta-data block. Keys that are
		// absent return null.
		setProject(appInfo.metaData.getString(meta_data4project));
		setClientType(appInfo.metaData.getString(meta_data4Type));
		setAppId(appInfo.metaData.getString(meta_data4AppId));
		envInfo.setAppKey(appInfo.metaData.getString(meat_data4AppKey));
		envInfo.setAppSecret(appInfo.metaData.getString(meat_data4AppScrect));
		if (PreferencesHelper.getInstance(context).contains(HOST_HELP)) {
			setHost(PreferencesHelper.getInstance(context).getString(HOST_HELP));
		} else {
			setHost(appInfo.metaData.getString(meta_data4Host));
		}
		initPush();

		if (PreferencesHelper.getInstance(context).contains(ACCEPT_ALARM)) {
			bAcceptAlarm = PreferencesHelper.getInstance(context).getBoolean(ACCEPT_ALARM, false);
		}

		if (PreferencesHelper.getInstance(context).contains(DEVICE_TREE_SHOW_DEVNODE)) {
			bGroupTreeShowDevNode = PreferencesHelper.getInstance(context).getBoolean(DEVICE_TREE_SHOW_DEVNODE, true);
		}

		if (PreferencesHelper.getInstance(context).contains(DEVICE_TREE_BROAD_NOTIFYDEVSTATE)) {
			mIsBroadNotifyDevState = PreferencesHelper.getInstance(context).getBoolean(
					DEVICE_TREE_BROAD_NOTIFYDEVSTATE, false);
		}

		dataAdapterInterface.setSubscribeMessageState(bAcceptAlarm, envInfo);

		// Runs a second attempt to read the push id after push init, in case setClientPushId got
		// none.
		reflushClientPushId();

		return envInfo;
	}

	@Override
	public EnvironmentInfo getEnvInfo() throws BusinessException {
		return envInfo;
	}

	@Override
	public boolean setJpushWatcher(PushWatcher pushWatcher) throws BusinessException {
		PushWatched pushWatched = PushWatched.getInstance();
		pushWatched.addWatcher(pushWatcher);
		return true;
	}

	/**
	 * Returns null unless JPush is in pushTypes. If the tag is empty right away, one TimerTask
	 * runs a single time after 1000 ms, because schedule with a delay alone does not repeat. That
	 * task stores the id if it is available then and stops the timer thread either way. The value
	 * returned is whatever envInfo holds now, so the delayed result is seen only through later
	 * getEnvInfo calls.
	 */
	public String reflushClientPushId() throws Exception {
		String clientPushId = null;

		if (!pushTypes.contains(PushInterface.PushType.eJPush)) {
			return clientPushId;
		}
		clientPushId = PushModuleProxy.getInstance().getJpushTag(envInfo.getApplication());
		if (!TextUtils.isEmpty(clientPushId)) {

			envInfo.setClientPushId(clientPushId);
		} else {
			final Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				public void run() {
					String pushId = null;
					try {

						pushId = PushModuleProxy.getInstance().getJpushTag(envInfo.getApplication());
						if (!TextUtils.isEmpty(pushId)) {
							envInfo.setClientPushId(pushId);
							LogHelper.d(TAG, "reflushClientPushId::" + pushId);
							cancel();
						}
					} catch (BusinessException e) {

						e.printStackTrace();
					}
					timer.cancel();

				}
			}, 1000);
		}
		clientPushId = envInfo.getClientPushId();

		return clientPushId;
	}

	/**
	 * Registers the watcher already held in envInfo with the push module. If none is set, nothing
	 * is registered.
	 */
	private void initPush() throws BusinessException {
		if (envInfo.getPushWatcher() != null) {

			PushModuleProxy.getInstance().addWatcher((PushWatcher) envInfo.getPushWatcher());
		}
	}

	private EnvironmentInfo setClientType(String clientType) {
		envInfo.setClientType(clientType);
		return envInfo;
	}

	private EnvironmentInfo setVersionName(Context context) {
		PackageManager pm = context.getPackageManager();
		PackageInfo pi;
		try {
			pi = pm.getPackageInfo(context.getPackageName(), 0);
			envInfo.setVersionName(pi.versionName);
		} catch (PackageManager.NameNotFoundException e) {

			e.printStackTrace();
		}

		return envInfo;

	}

	@Override
	public EnvironmentInfo setClientMac(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String clientMac = "11:22:33:44:55:66";
		if (tm != null) {

			clientMac = tm.getDeviceId();
		}
		envInfo.setClientMac(clientMac);
		return envInfo;
	}

	/**
	 * Skips push init entirely when no push types are set. Otherwise it starts the push module
	 * with those types and stores the JPush tag when it is non-null. A BusinessException is only
	 * logged, so envInfo keeps its earlier push id.
	 */
	public EnvironmentInfo setClientPushId(Context mContext) {
		String clientPushId = null;
		if (pushTypes == null || pushTypes.size() == 0) {
			return envInfo;
		}
		try {
			if (pushTypes != null) {
				PushModuleProxy.getInstance().init(mContext, pushTypes);
			} else {
				PushModuleProxy.getInstance().init(mContext);
			}
			clientPushId = PushModuleProxy.getInstance().getJpushTag(mContext);
			if (clientPushId != null) {
				envInfo.setClientPushId(clientPushId);
				LogHelper.d(TAG, "JPush getRegistrationID:" + clientPushId);

			}

		} catch (BusinessException e) {
			LogHelper.e(TAG, "get push Id error");
		}
		return envInfo;
	}

	private EnvironmentInfo setProject(String project) {
		envInfo.setProject(project);
		return envInfo;
	}

	public EnvironmentInfo setAppId(String appId) {
		envInfo.setAppId(appId);
		return envInfo;
	}

	/**
	 * Sets the cache directory and a fixed "volley/0" user agent. The package lookup only builds a
	 * local string, and a missing package is ignored.
	 */
	private EnvironmentInfo setCacheFile(Context context) {
		String userAgent = "volley/0";

		envInfo.setCacheDir(context.getCacheDir());
		envInfo.setUserAgent(userAgent);

		try {
			String packageName = context.getPackageName();
			PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
			String packageAgent = packageName + "/" + info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// Ignore, user-agent is not that important anyways
		}
		return envInfo;
	}

	@Override
	public EnvironmentInfo setHost(String host) {
		envInfo.setHost(host);
		PreferencesHelper.getInstance(envInfo.getApplication()).set(HOST_HELP, host);

		if (!TextUtils.isEmpty(host)) {
			String hosts[] = TextUtils.split(host, ":");
			if (hosts != null && hosts.length == 1) {
				PreferencesHelper.getInstance(envInfo.getApplication()).set(SERVER_IP_HELP, hosts[0]);
				PreferencesHelper.getInstance(envInfo.getApplication()).set(SERVER_PORT_HELP, "");
			} else if (hosts != null && hosts.length == 2) {
				PreferencesHelper.getInstance(envInfo.getApplication()).set(SERVER_IP_HELP, hosts[0]);
				PreferencesHelper.getInstance(envInfo.getApplication()).set(SERVER_PORT_HELP, hosts[1]);
			} else {
				PreferencesHelper.getInstance(envInfo.getApplication()).set(SERVER_IP_HELP, "");
				PreferencesHelper.getInstance(envInfo.getApplication()).set(SERVER_PORT_HELP, "");
			}
		}
		return envInfo;
	}

	@Override
	public EnvironmentInfo setHost(String ip, int port) throws BusinessException {
		PreferencesHelper.getInstance(envInfo.getApplication()).set(SERVER_IP_HELP, ip);
		PreferencesHelper.getInstance(envInfo.getApplication()).set(SERVER_PORT_HELP, port);
		String host = ip + ":" + port;
		envInfo.setHost(host);

		PreferencesHelper.getInstance(envInfo.getApplication()).set(HOST_HELP, host);
		return envInfo;
	}

	/**
	 * Takes the two-letter language code from the current configuration locale, such as "en".
	 */
	public EnvironmentInfo setLanguage(Context context) {
		String language = context.getResources().getConfiguration().locale.getLanguage();
		envInfo.setLanguage(language);
		return envInfo;
	}

	@Override
	public void setPushConfig(boolean isEnable) throws BusinessException {
		isPushEnable = isEnable;
	}

	@Override
	public boolean getPushConfig() throws BusinessException {

		return isPushEnable;
	}

	@Override
	public boolean getNewsList() throws BusinessException {

		return dataAdapterInterface.getNewsList();
	}

	@Override
	public ARSServerInfo getARSServerInfo(String deviceCode) throws BusinessException {
		return dataAdapterInterface.getARServerInfo(deviceCode);
	}

	@Override
	public long getDPSDKEntity() throws BusinessException {
		return dataAdapterInterface.getDPSDKEntityHandle();
	}

	@Override
	public int getWebPort() {
		return webPort;
	}

	@Override
	public void setWebPort(int port) {
		webPort = port;
	}

	@Override
	public boolean getAcceptAlarmConfig() {

		return bAcceptAlarm;
	}

	/**
	 * Updates memory, saves to preferences and informs the adapter, so the subscription state
	 * matches across restarts.
	 */
	@Override
	public void setAcceptAlarm(boolean bAcceptAlarm) throws BusinessException {
		this.bAcceptAlarm = bAcceptAlarm;
		PreferencesHelper.getInstance(envInfo.getApplication()).set(ACCEPT_ALARM, bAcceptAlarm);
		dataAdapterInterface.setSubscribeMessageState(bAcceptAlarm, envInfo);
	}

	/**
	 * The cached ptzStep is shared across every stepKey, and a stored 0 or a missing key keeps the
	 * last cached value. For example, if key "A" has 6 saved and key "B" has nothing, reading "A"
	 * and then "B" returns 6 both times. Before any read it returns the default 4.
	 */
	@Override
	public int getPtzStep(String stepKey) {
		int step = PreferencesHelper.getInstance(envInfo.getApplication()).getInt(stepKey + PTZ_STEP);
		if (0 != step) {

			ptzStep = step;
		}
		return ptzStep;
	}

	@Override
	public void setPtzStep(String stepKey, int ptzStep) {
		this.ptzStep = ptzStep;
		PreferencesHelper.getInstance(envInfo.getApplication()).set(stepKey + PTZ_STEP, ptzStep);
	}

	@Override
	public FtpServerInfo getAlarmImgFtpInfo() throws BusinessException {
		// Queried once, then cached for the rest of the process, so later server changes are not
		// picked up.
		if (alarmImgFtpInfo == null) {
			alarmImgFtpInfo = dataAdapterInterface.queryAlarmImageFtpInfo();

			if (alarmImgFtpInfo.url.contains("|")) {
				boolean isFind = false;
				String serverIp = envInfo.getServerIp();

				String[] urlArray = alarmImgFtpInfo.url.split("\\|");
				for (int i = 0; i < urlArray.length; i++) {
					if (serverIp != null && urlArray[i].contains(serverIp)) {
						alarmImgFtpInfo.url = urlArray[i];
						isFind = true;
						break;
					}
				}
				if (isFind == false) {
					alarmImgFtpInfo.url = urlArray[0];
				}
			}
		}

		return alarmImgFtpInfo;
	}

	@Override
	public void setDeviceTreeCompress(boolean bCompress) throws BusinessException {
		dataAdapterInterface.setCompressDeviceTreeXMLData(bCompress);
	}

	@Override
	public String generalJsonTransport(String method, JSONObject jsonParam, int mdlType, int transType)
			throws BusinessException {
		return dataAdapterInterface.sendGeneralJsonReq(method, jsonParam, mdlType, transType);
	}

	/**
	 * Saved right away so initEnvironment restores it on the next start.
	 */
	@Override
	public void setNotifyDevState(boolean isNotify) {
		mIsBroadNotifyDevState = isNotify;
		PreferencesHelper.getInstance(envInfo.getApplication()).set(DEVICE_TREE_BROAD_NOTIFYDEVSTATE,
				mIsBroadNotifyDevState);
	}

	@Override
	public boolean isNotifyDevState() {
		return mIsBroadNotifyDevState;
	}

	
}
