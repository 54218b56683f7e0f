package com.android.business.user;

import android.content.Context;

import com.android.business.entity.ClientLoginInfo;
import com.android.business.entity.DeviceInfo;
import com.android.business.entity.LoginInfo;
import com.android.business.entity.ShareVideoInfo;
import com.android.business.entity.UserInfo;
import com.android.business.exception.BusinessException;

import java.util.List;

public interface UserModuleInterface {

    /**
     * 是否是第一次登录.
     *
     * @return boolean
     * @throws BusinessException
     */
    boolean isFirstLogin() throws BusinessException;

    /**
     * 是否是第一次设置手势.
     *
     * @return boolean
     * @throws BusinessException
     */
    boolean isFirstLoginGesture() throws BusinessException;

    /**
     * 是否是初始化.
     *
     * @return boolean
     * @throws BusinessException
     */
    boolean isInit() throws BusinessException;

    /**
     * 初始化登陆前的必要信息.
     *
     * @return boolean 返回true表示操作成功；false表示操作失败
     */
    boolean init() throws BusinessException;

    /**
     * 登录.
     *
     * @param userName 用户名
     * @param psw      密码
     * @return UserInfo
     * @throws BusinessException
     */
    UserInfo login(String userName, String psw) throws BusinessException;

    /**
     * 登录已经登录成功过的用户
     *
     * @return null 登录失败
     */
    UserInfo login() throws BusinessException;

    /**
     * 设置手势密码.
     *
     * @param newPsw 新密码
     * @return boolean
     * @throws BusinessException
     */
    boolean setGesturePsw(String newPsw) throws BusinessException;

    /**
     * 判断手势密码是否相同.
     *
     * @return boolean
     * @throws BusinessException
     */
    boolean equalGesturePsw(String gesturePsw) throws BusinessException;

    /**
     * 获取手势密码.
     *
     * @return String
     * @throws BusinessException
     */
    String getGesturePsw() throws BusinessException;

    /**
     * 获取当前登录对象
     *
     * @return User
     * @throws BusinessException
     */
    User getUser() throws BusinessException;

    /**
     * 保存当前登录过的用户信息
     *
     * @param users
     */
    void saveLoginUsers(List<String> users) throws BusinessException;

    /**
     * 获取用户最近登录手机号码
     *
     * @return
     */
    List<String> getLoginUsers() throws BusinessException;

    /**
     * 注销.
     *
     * @return boolean
     * @throws BusinessException
     */
    boolean logout() throws BusinessException;

    /**
     * 注销.
     *
     * @return boolean
     * @throws BusinessException
     */
    boolean logoutClearPswd() throws BusinessException;

    /**
     * 清楚密码,退出登录时调用
     *
     * @return
     * @throws BusinessException
     */
    boolean clearPswd() throws BusinessException;


    /**
     * 判断用户名是否存在.
     *
     * @param name 用户名
     * @return boolean
     * @throws BusinessException
     */
    boolean isExist(String name) throws BusinessException;

    /**
     * 获取当前登录的用户信息
     *
     * @return
     * @throws BusinessException
     */
    UserInfo getUserInfo() throws BusinessException;

    /**
     * 系统注册
     *
     * @param userName    用户名
     * @param psw         密码
     * @param mail        邮箱，可为null
     * @param phoneNumber 手机号码，不可为null
     * @param code        手机验证码,不可为null
     * @return
     */
    boolean registered(String userName, String psw, String mail, String phoneNumber, String code) throws BusinessException;

    /**
     * 重置登录密码
     *
     * @param phoneNumber 手机号码
     * @param code        验证码
     * @param psw         新密码
     * @return
     */
    boolean resetPassword(String phoneNumber, String code, String psw) throws BusinessException;

    /**
     * 设置消息（通信）订阅状态.
     *
     * @param state true 接收消息；false 终止接收消息
     * @return boolean
     * @throws BusinessException
     */
    boolean setSubscribeMessageState(boolean state) throws BusinessException;

    String getCacheUserName(Context context) throws BusinessException;

    /**
     * 获取登录信息
     *
     * @return
     */
    List<ClientLoginInfo> getClientLoginInfo(int size) throws BusinessException;

    /**
     * 校验本地密码
     *
     * @param passWord
     * @return
     * @throws BusinessException
     */
    boolean checkLocalPassWord(String passWord) throws BusinessException;

    /**
     * 更新用户信息，包含请求服务器获取用户手机号码
     *
     * @return
     * @throws BusinessException
     */
    UserInfo updateUserInfo() throws BusinessException;

    /**
     * 我的分享视频列表
     *
     * @return
     * @throws BusinessException
     */
    List<ShareVideoInfo> getMineShareVideoInfo(ShareVideoInfo.ShareType type) throws BusinessException;

    /**
     * 转发给我的视频列表
     *
     * @return
     * @throws BusinessException
     */
    List<ShareVideoInfo> getShareVideoInfoToMe(ShareVideoInfo.ShareType type) throws BusinessException;

    /**
     * 取消分享
     *
     * @param info 分享视频信息
     * @param nums 取消分享的手机号码
     * @throws BusinessException
     */
    void cancelShareVideo(ShareVideoInfo info, List<String> nums) throws BusinessException;

    /**
     * 删除别人分享给我的视频
     *
     * @param info 分享视频信息
     * @throws BusinessException
     */
    void deleteShareToMeVideo(ShareVideoInfo info) throws BusinessException;

    /**
     * 分享实况或者录像到指定用户
     *
     * @param videoInfo 待分享的实况或者录像
     * @param videoPath 视频源文件全路径
     * @param videoName 视频源文件名字（上传到文件服务器成功，服务器返回的路径）
     * @param numbers   分享到的用户手机号码列表
     * @param callBack  分享回调callBack
     * @throws BusinessException
     */
    void shareVideoToUser(ShareVideoInfo videoInfo, String videoPath, String videoName, List<String> numbers, UserModuleImpl.UploadFileCallBack callBack) throws BusinessException;


    /**
     * 判断指定设备是否是自己的设备
     *
     * @param deviceInfo
     * @return
     */
    boolean isDeviceOwner(DeviceInfo deviceInfo) throws BusinessException;

    /**
     * 当从不支持自动登录和支持自动登录的用户转换的时候，需要新设置的用户名和密码进行登录
     *
     * @param newUserName
     * @param newPassword
     * @return 登录是否成功
     * @throws BusinessException
     */
    boolean setNewUserNameAndPassword(String newUserName, String newPassword) throws BusinessException;

    /**
     * 获取用户登录的历史密码
     *
     * @return
     * @throws BusinessException
     */
    LoginInfo getUserLoginInfo() throws BusinessException;

    void addListener(LoginListener listener) throws BusinessException;

    int connectSCS(String ip, int port, String callNumber) throws BusinessException;
}
