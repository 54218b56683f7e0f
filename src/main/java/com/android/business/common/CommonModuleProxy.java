/*
 * Forwards the app's common platform settings and queries to one CommonModuleInterface
 * implementation, fetched once from CommonModuleImpl when the singleton is built. Synchronous
 * calls return the module's result directly and let BusinessException reach the caller.
 * Handler-taking calls instead wrap the module call in an anonymous BaseRunnable built with that
 * handler. On success they post the result as a message whose what is 1 and whose obj is the
 * result, and their own return gives the caller nothing of it. Several proxy methods use a
 * different name from the module call they forward to, so read the bodies to pair them.
 */
package com.android.business.common;

import android.content.Context;

import com.android.business.entity.ARSServerInfo;
import com.android.business.entity.AdverVersionInfo;
import com.android.business.entity.AppVersionInfo;
import com.android.business.entity.EnvironmentInfo;
import com.android.business.entity.FtpServerInfo;
import com.android.business.entity.P2pServerInfo;
import com.android.business.exception.BusinessException;
import com.android.business.push.export.PushInterface;
import com.android.business.push.export.PushWatcher;

import java.util.List;

import org.json.JSONObject;

public class CommonModuleProxy {
    /**
     * Single shared instance. It is volatile so that a thread passing the unlocked null check in
     * getInstance sees a fully constructed proxy, not one whose commonModule is still unset.
     */
    private static volatile CommonModuleProxy _CommonModuleProxy;
    /**
     * A zero-length array used only as a private monitor for creating the singleton, so no outside
     * code can hold this lock.
     */
    private final static byte[] _CommonModuleProxyLock = new byte[0];
    /**
     * Set once in the private constructor and never reassigned; every delegating method reads it.
     */
    private CommonModuleInterface commonModule;

    /**
     * Numeric identifiers for the two SDK builds; nothing in this class reads them.
     */
    public static class SDK_TYPE{

        //国内版本DSS服务器
        public final static int SDK_DSS=1;

        //海外版本DSS服务器
        public final static int SDK_OVERSEA_DSS=2;
    }

    /**
     * Double-checked locking. The first check skips synchronization once the instance exists, and
     * the second check inside the lock stops two threads that both saw null from each building a
     * proxy.
     */
    public static CommonModuleProxy getInstance() {
        if (_CommonModuleProxy == null) {
            synchronized (_CommonModuleProxyLock) {
                if (_CommonModuleProxy == null) {
                    _CommonModuleProxy = new CommonModuleProxy();
                }
            }
        }
        return _CommonModuleProxy;
    }

    private CommonModuleProxy() {
        commonModule = CommonModuleImpl.getInstance();
    }

    /**
     * Gives callers the same module object the proxy uses, including members this proxy does not
     * wrap, such as setHost with a port.
     */
    public CommonModuleInterface getBusiness() {
        return commonModule;
    }

    /**
     * SDK 类型
     * 目前为了适配海外版本，对SDK做了两个版本，以下是SDK类型标识
     *
     * @param packageName 海外版参数entry.o，国内什么都不传就是参数null
     */
    public void setPlatformSDKPackageName(String packageName) throws BusinessException {
        // The package name is forwarded unchanged, so the module alone decides what null or any
        // other value selects.
        commonModule.initSDKType(packageName);
    }

    /**
     * 获取验证码
     * 为了防止接受到垃圾推送，现新增一个验证环节。首先获取验证码
     *
     * @param phoneNumber 手机号
     */
    public void getValidCode(final String phoneNumber, final BaseHandler mBaseHandler) {
        // The runnable is only constructed here, neither stored nor started by this method. When
        // doBusiness runs, the boolean is boxed, so the handler must read obj of the what=1
        // message as a Boolean.
        new BaseRunnable(mBaseHandler) {
            @Override
            public void doBusiness() throws BusinessException {
                boolean b = commonModule.getValidCode(phoneNumber);
                mBaseHandler.obtainMessage(1, b).sendToTarget();
            }
        };
    }

    /**
     * 验证验证码
     *
     * @param phoneNumber 手机号
     * @param ValidCode   验证码
     */
    public void verifyValidCode(final String phoneNumber, final String ValidCode, final BaseHandler mBaseHandler) {
        // Same pattern as getValidCode: the verification result reaches the handler as a Boolean
        // obj with what 1.
        new BaseRunnable(mBaseHandler) {
            @Override
            public void doBusiness() throws BusinessException {
                boolean b = commonModule.verifyValidCode(phoneNumber, ValidCode);
                mBaseHandler.obtainMessage(1, b).sendToTarget();
            }
        };
    }

    /**
     * 获取服务器版本信息
     */
    public void getAppVersionInfo(final BaseHandler mBaseHandler) {
        new BaseRunnable(mBaseHandler) {
            @Override
            public void doBusiness() throws BusinessException {
                // Whatever AppVersionInfo the module returns, null included, is posted as obj of a
                // what=1 message.
                AppVersionInfo mAppVersionInfo = commonModule.getAppVersionInfo();
                mBaseHandler.obtainMessage(1, mAppVersionInfo).sendToTarget();
            }
        };
    }

    /**
     * 获取广告版本信息
     */
    public void getAdverVersionInfo(final BaseHandler mBaseHandler) {
        new BaseRunnable(mBaseHandler) {
            @Override
            public void doBusiness() throws BusinessException {
                // The AdverVersionInfo from the module is posted unchanged as obj of a what=1
                // message.
                AdverVersionInfo mAdverVersionInfo = commonModule.getAdverVersionInfo();
                mBaseHandler.obtainMessage(1, mAdverVersionInfo).sendToTarget();
            }
        };
    }

    /**
     * 意见反馈
     *
     * @param str 内容
     */
    public void feedback(final String str, final BaseHandler mBaseHandler) {
        new BaseRunnable(mBaseHandler) {
            @Override
            public void doBusiness() throws BusinessException {
                // The feedback outcome is boxed and posted as obj of a what=1 message.
                boolean b = commonModule.feedback(str);
                mBaseHandler.obtainMessage(1, b).sendToTarget();
            }
        };
    }

    /**
     * 是否首次打开(true 第一次打开这个版本 false 不是第一次打开)
     */
    public boolean isFristOpen() throws BusinessException {
        return commonModule.isFristOpen();
    }


    /**
     * 获取平台信息
     */
    public P2pServerInfo getP2pServerInfo() {
        return commonModule.getP2pServerInfo();
    }


    /**
     * 设置平台信息
     *
     * @param p2pServerInfo
     */
    public boolean setP2pServerInfo(P2pServerInfo p2pServerInfo) {
        return commonModule.setP2pServerInfo(p2pServerInfo);
    }


    /**
     * 设置host
     *
     * @param host
     */
    @Deprecated
    public EnvironmentInfo setHost(final String host) throws BusinessException {
        return commonModule.setHost(host);
    }


    /**
     * 设置平台设备ID
     */
    public void setPhoneId(final String phoneId) throws BusinessException {
        commonModule.setPhoneId(phoneId);
    }


    /**
     * 获取平台设备ID
     */
    public String getPhoneId() throws BusinessException {
        return commonModule.getPhoneId();
    }

    /**
     * 获取FTS服务器地址
     *
     * @param mBaseHandler
     */
    public void asynWXGetServerAddress(final BaseHandler mBaseHandler) {
        new BaseRunnable(mBaseHandler) {
            @Override
            public void doBusiness() throws BusinessException {
                // Asks the module for the address of server type "fts" and posts the returned
                // String as obj of a what=1 message.
                String wxServerAddress = commonModule.getServerAddress("fts");
                mBaseHandler.obtainMessage(1, wxServerAddress).sendToTarget();
            }
        };
    }


    /**
     * 获得状态：0云端存储 1移动布防 2支持区域轮巡 4球机拨码到公有云 8UTC时间校验
     */
    public boolean getCloudOrderEnable() throws BusinessException {
        // Returns one boolean even though the setter takes an int of flags; the module decides how
        // the stored flags map to this result.
        return commonModule.getCloudOrderEnable();
    }

    /**
     * 设置新功能支持状态：0云端存储 1移动布防 2支持区域轮巡 4球机拨码到公有云 8UTC时间校验
     */
    public void setCloudOrderEnable(int enable) throws BusinessException {
        // The int is forwarded unchanged; any combining or decoding of the listed values happens
        // in the module.
        commonModule.setCloudOrderEnable(enable);
    }

    /**
     * 获得平台组织支持的状态
     *
     * @return
     * @throws BusinessException
     */
    public boolean getGroupEnable() throws BusinessException {
        return commonModule.getGroupEnable();
    }

    /**
     * 设置平台是否支持组织
     *
     * @param groupEnable
     * @throws BusinessException
     */
    public void setGroupEnable(boolean groupEnable) throws BusinessException {
        commonModule.setGroupEnable(groupEnable);
    }

    /**
     * 设置平台推送是否开启
     *
     * @param isSupport
     * @throws BusinessException
     */
    public void setPushConfig(boolean isSupport) throws BusinessException {
        commonModule.setPushConfig(isSupport);
    }

    /**
     * 获得平台推送是否开启
     *
     * @return
     * @throws BusinessException
     */
    public boolean getPushConfig() throws BusinessException {
        return commonModule.getPushConfig();
    }

    /**
     * 初始化推送类型
     */
    public void initPushTypes(List<PushInterface.PushType> pushTypeList) throws BusinessException {
        commonModule.initPushTypes(pushTypeList);
    }

    /**
     * 初始化JPUSH基础信息
     *
     * @return
     * @throws BusinessException
     */
    public EnvironmentInfo initEnvironment(Context context) throws Exception {
        // Declared to throw Exception, not only BusinessException, because the module's
        // initEnvironment is declared that way.
        return commonModule.initEnvironment(context);
    }

    /**
     * 获取环境基础信息
     *
     * @return
     */
    public EnvironmentInfo getEnvironmentInfo() throws BusinessException {
        // Forwards to the module's getEnvInfo.
        return commonModule.getEnvInfo();
    }

    /**
     * 获取IMEI值
     */
    public EnvironmentInfo initIMEI(Context context) throws Exception {
        // Calls the module's setClientMac with the context and returns the EnvironmentInfo it
        // produces.
        return commonModule.setClientMac(context);
    }

    /**
     * 添加JPUSH监控对象
     *
     * @return
     * @throws BusinessException
     */
    public boolean setJpushWatcher(PushWatcher pushWatcher) throws BusinessException {
        return commonModule.setJpushWatcher(pushWatcher);
    }


    /**
     * 获取common的content
     */
    public String getCommonContentTest() {
        // Returns a fixed string without consulting the module.
        return "从business中获得数据";
    }

    /**
     * 广告公告
     * 获得最新的广告列表 没有广告返回false 有广告则返回true
     *
     * @return
     * @throws BusinessException
     */
    public boolean asynGetNewsList(final BaseHandler mBaseHandler) {
        new BaseRunnable(mBaseHandler) {
            @Override
            public void doBusiness() throws BusinessException {
                // The news result reaches the caller only through the handler, as a Boolean obj of
                // a what=1 message.
                boolean hasNews = commonModule.getNewsList();
                mBaseHandler.obtainMessage(1, hasNews).sendToTarget();
            }
        };
        // Always false, whatever the news list holds, so callers must read the handler message
        // instead.
        return false;
    }

    /**
     * 获取解码服务信息
     *
     * @param deviceCode
     * @throws BusinessException
     */
    public void getARSServerInfo(final String deviceCode, final BaseHandler baseHandler) {
        new BaseRunnable(baseHandler) {
            @Override
            public void doBusiness() throws BusinessException {
                // deviceCode is passed as the module's deviceTypeTag argument, and the returned
                // ARSServerInfo is posted as obj.
                ARSServerInfo arsInfo = commonModule.getARSServerInfo(deviceCode);
                baseHandler.obtainMessage(1, arsInfo).sendToTarget();
            }
        };
    }

    /**
     * 获取DPSDK实体
     *
     * @return
     * @throws BusinessException
     */
    public long getDPSDKEntity() throws BusinessException {
        return commonModule.getDPSDKEntity();
    }


    /**
     * 保存WEB端口号
     *
     * @param port
     */
    public void setWebPort(int port) {
        commonModule.setWebPort(port);
    }

    /**
     * 获取WEB端口号
     *
     * @return
     */
    public int getWebPort() {
        return commonModule.getWebPort();
    }

    /**
     * 获取接收告警配置
     *
     * @return true接收
     */
    public boolean getAcceptAlarmConfig() {
        return commonModule.getAcceptAlarmConfig();
    }

    /**
     * 设置是否接收告警
     *
     * @param bAccept  是否接收
     * @param _handler
     */
    public void setAcceptAlarmConfig(final boolean bAccept, final BaseHandler _handler) {
        new BaseRunnable(_handler) {
            @Override
            public void doBusiness() throws BusinessException {
                // Unlike the other asynchronous calls, this body posts no message on success.
                commonModule.setAcceptAlarm(bAccept);
            }
        };
    }

    /**
     * 获取云台步长
     *
     * @param _key {@link Define  PTZ_STEP_KEY_HORIZONTAL Define PTZ_STEP_KEY_VERTICAL Define PTZ_STEP_KEY_FOCALLENGTH}
     * @return
     */
    public int getPtzStepConfig(String _key) {
        return commonModule.getPtzStep(_key);
    }

    /**
     * 设置云台步长
     *
     * @param _key   {@link Define  PTZ_STEP_KEY_HORIZONTAL Define PTZ_STEP_KEY_VERTICAL Define PTZ_STEP_KEY_FOCALLENGTH}
     * @param _value
     */
    public void setPtzSetp(String _key, int _value) {
        commonModule.setPtzStep(_key, _value);
    }

    /**
     * 获取告警图片FTP信息
     */
    public FtpServerInfo getAlarmImgFtpInfo() throws BusinessException {
        return commonModule.getAlarmImgFtpInfo();
    }

    /**
     * 是否压缩设备树
     *
     * @param isCompress
     * @throws BusinessException
     */
    public void setDeviceTreeCompress(boolean isCompress) throws BusinessException {
        commonModule.setDeviceTreeCompress(isCompress);
    }

    /**
     * 获取是否显示设备树设备节点开关
     *
     * @return
     */
    public boolean getGroupTreeShowDeviceNode() {
        return commonModule.isGroupTreeShowDevNode();
    }

    /**
     * 设置是否显示设备树设备节点开关
     *
     * @param isShowDeviceNode 是否显示设备节点
     */
    public void setGroupTreeShowDeviceNode(boolean isShowDeviceNode, boolean isValid) {
        // isValid is passed as the module's second parameter, which the interface documents as
        // whether to save the setting locally.
        commonModule.setGroupTreeShowDevNode(isShowDeviceNode, isValid);
    }


    /**
     * 设置是否需要广播通知设备状态变化
     * @param isNotify
     */
    public void setNotifyDevState(boolean isNotify) {
        commonModule.setNotifyDevState(isNotify);
    }

    /**
     * 查询是否需要广播设备状态变化
     *
     * @return
     */
    public boolean isNotifyDevState() {
        return commonModule.isNotifyDevState();
    }

    /**
     * 是否已保存设备树显示设备节点选项
     *
     * @return
     */
    public boolean hasGroupTreeShowDevNodeConfig() {
        // Pairs with getGroupTreeShowDeviceNode: it tells whether a show-device-node setting has
        // been saved.
        return commonModule.hasGroupTreeDevNodeShowCfg();
    }

    /**
     * 传输通用json,异步方式
     *
     * @param module
     * @param content
     * @param type
     * @param mfrs
     * @param handler
     */
    public void asynSendGeneralJson(final String module, final JSONObject content, final int type, final int mfrs, final BaseHandler handler) {
        new BaseRunnable(handler) {
            @Override
            public void doBusiness() throws BusinessException {
                // module, content, type and mfrs are passed unchanged, and the returned String is
                // posted as obj of a what=1 message.
                String revData = commonModule.generalJsonTransport(module, content, type, mfrs);
                handler.obtainMessage(1, revData).sendToTarget();
            }
        };
    }

}
