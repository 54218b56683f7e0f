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

/**
 * 通用功能
 */
public interface CommonModuleInterface {
    /**
     * SDK 类型
     * 目前为了适配海外版本，对SDK做了两个版本，以下是SDK类型标识
     *
     * @param packageName 海外版参数 entry.o ，国内参数null
     */
    void initSDKType(String packageName) throws BusinessException;

    /**
     * 获取验证码
     * 为了防止接受到垃圾推送，现新增一个验证环节。首先获取验证码
     *
     * @param phoneNumber 手机号
     */
    boolean getValidCode(String phoneNumber) throws BusinessException;

    /**
     * 验证验证码
     *
     * @param phoneNumber 手机号
     * @param ValidCode   验证码
     */
    boolean verifyValidCode(String phoneNumber, String ValidCode) throws BusinessException;

    /**
     * 获取服务器版本信息
     */
    AppVersionInfo getAppVersionInfo() throws BusinessException;

    /**
     * 获取广告版本信息
     */
    AdverVersionInfo getAdverVersionInfo() throws BusinessException;

    /**
     * 意见反馈
     *
     * @param content 内容
     */
    boolean feedback(String content) throws BusinessException;

    /**
     * 是否首次打开(true 第一次打开这个版本 false 不是第一次打开)
     */
    boolean isFristOpen() throws BusinessException;


    /**
     * 获取平台服务信息
     */
    P2pServerInfo getP2pServerInfo();

    /**
     * 设置平台服务信息
     */
    boolean setP2pServerInfo(P2pServerInfo info);


    /**
     * 设置host
     *
     * @param host
     */
    EnvironmentInfo setHost(final String host) throws BusinessException;

    /**
     * 设置平台设备ID
     */
    void setPhoneId(final String phoneId) throws BusinessException;

    /**
     * 获取平台设备ID
     */
    String getPhoneId() throws BusinessException;

    /**
     * 获取平台特定功能服务器地址
     */
    String getServerAddress(String serverType) throws BusinessException;

    /**
     * 设置平台新功能支持状态：0云端存储 1移动布防 2支持区域轮巡 4球机拨码到公有云 8UTC时间校验
     */
    void setCloudOrderEnable(int flags) throws BusinessException;

    /**
     * 获得平台新功能支持的状态
     */
    boolean getCloudOrderEnable() throws BusinessException;

    /**
     * 获得平台组织支持的状态
     *
     * @return
     * @throws BusinessException
     */
    boolean getGroupEnable() throws BusinessException;

    /**
     * 设置平台是否支持组织
     *
     * @throws BusinessException
     */
    void setGroupEnable(boolean groupEnable) throws BusinessException;

    /**
     * 设置平台推送是否开启
     */
    void setPushConfig(boolean isSupport) throws BusinessException;

    /**
     * 获得平台推送是否开启
     */
    boolean getPushConfig() throws BusinessException;

    /**
     * 初始化推送类型
     *
     * @param pushTypeList
     */
    void initPushTypes(List<PushInterface.PushType> pushTypeList) throws BusinessException;

    /**
     * 获取环境基本信息
     *
     * @return
     */
    EnvironmentInfo getEnvInfo() throws BusinessException;

    /**
     * 初始化JPUSH基础信息
     *
     * @return
     */
    EnvironmentInfo initEnvironment(Context context) throws Exception;

    /**
     * 添加JPUSH监控对象
     *
     * @return
     */
    boolean setJpushWatcher(PushWatcher pushWatcher) throws BusinessException;

    /**
     * 获取最新的广告列表 没有广告返回false 有广告则返回true
     *
     * @return
     * @throws BusinessException
     */
    boolean getNewsList() throws BusinessException;

    /**
     * 设置环境信息
     *
     * @param context
     * @return
     */
    EnvironmentInfo setClientMac(Context context);


    /**
     * 获取解码服务信息
     *
     * @param deviceTypeTag
     * @return
     */
    ARSServerInfo getARSServerInfo(String deviceTypeTag) throws BusinessException;

    /**
     * 设置dpsdk地址。格式ip:port。 port传0时ip为平台。
     *
     * @param host
     * @param port
     * @return
     * @throws BusinessException
     */
    EnvironmentInfo setHost(String host, int port) throws BusinessException;

    /**
     * 获取dpsdk地址。 若直连且传入的device非空时为设备地址，否则为平台。
     *
     * @return
     * @throws BusinessException
     */
    long getDPSDKEntity() throws BusinessException;

    /**
     * 设置WEB登陆端口
     *
     * @param webPort web登陆端口
     */
    void setWebPort(int webPort);

    /**
     * 获取WEB登陆端口
     *
     * @return web登陆端口
     */
    int getWebPort();

    /**
     * 获取是否接收报警配置
     *
     * @return true接收
     */
    boolean getAcceptAlarmConfig();

    /**
     * 设置是否接收报警
     *
     * @param isAccept
     * @throws BusinessException
     */
    void setAcceptAlarm(boolean isAccept) throws BusinessException;

    /**
     * 获取云台步长
     *
     * @param key {@link Define PTZ_STEP_KEY_HORIZONTAL  Define PTZ_STEP_KEY_VERTICAL Define PTZ_STEP_KEY_FOCALLENGTH}
     * @return
     */
    int getPtzStep(String key);

    /**
     * 设置云台步长
     *
     * @param key   {@link Define PTZ_STEP_KEY_HORIZONTAL  Define PTZ_STEP_KEY_VERTICAL Define PTZ_STEP_KEY_FOCALLENGTH}
     * @param value
     */
    void setPtzStep(String key, int value);

    /**
     * 获取告警FTP信息
     *
     * @return
     */
    FtpServerInfo getAlarmImgFtpInfo() throws BusinessException;

    /**
     * 是否压缩设备树
     *
     * @param isCompress
     * @throws BusinessException
     */
    void setDeviceTreeCompress(boolean isCompress) throws BusinessException;

    /**
     * 是否显示设备树的通道节点
     *
     * @return
     */
    boolean isGroupTreeShowDevNode();

    /**
     * 设置设备树是否显示通道
     *
     * @param isShow
     * @param isSaveToLocal 是否保存至本地
     */
    void setGroupTreeShowDevNode(boolean isShow, boolean isSaveToLocal);

    /**
     * 是否广播设备状态变化
     *
     * @param isNotify
     */
    void setNotifyDevState(boolean isNotify);

    /**
     * 查询是否需要广播设备状态变化
     *
     * @return
     */
    boolean isNotifyDevState();

    /**
     * 是否已保存了显示设备树通道节点配置
     *
     * @return
     */
    boolean hasGroupTreeDevNodeShowCfg();

    /**
     * 传输一个通用Json
     *
     * @param module
     * @param content
     * @param type
     * @param mfrs
     * @return
     */
    String generalJsonTransport(String module, JSONObject content, int type, int mfrs) throws BusinessException;

}
