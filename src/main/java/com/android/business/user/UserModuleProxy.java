/*
 * Wraps one shared user-module backend and exposes its operations two ways: plain methods that
 * call the backend on the caller's thread and return its result, and asyn-style methods that wrap
 * the same call in an anonymous BaseRunnable bound to the caller's BaseHandler. Inside each
 * runnable's doBusiness the backend result is posted to that handler as message what=1, with the
 * result (boxed if primitive) as obj, or with no obj for void operations. The video-share upload
 * also posts progress as what=3. These methods only construct the runnable, so when it runs and
 * how a thrown BusinessException is reported are left to BaseRunnable.
 */
package com.android.business.user;

import android.content.Context;

import com.android.business.common.BaseHandler;
import com.android.business.common.BaseRunnable;
import com.android.business.entity.ClientLoginInfo;
import com.android.business.entity.DeviceInfo;
import com.android.business.entity.LoginInfo;
import com.android.business.entity.ShareVideoInfo;
import com.android.business.entity.UserInfo;
import com.android.business.exception.BusinessException;
import com.example.dhcommonlib.util.MD5Helper;

import java.util.List;

/*
 * Proxy over UserModuleInterface.
 * Asynchronous requests run in a BaseRunnable and deliver their results as messages to the given BaseHandler.
 */
public class UserModuleProxy {
    /**
     * Volatile is required by the double-checked locking in instance(), so a thread that skips the
     * lock never sees a reference to a partly constructed proxy.
     */
    private static volatile UserModuleProxy userModuleProxy = null;
    /**
     * Zero-length array used only as the monitor guarding first creation of the singleton.
     */
    private static byte[] userModuleProxyLock = new byte[0];

    /**
     * Backend that every method delegates to, set once in the private constructor from
     * UserModuleImpl.getInstance() and never reassigned.
     */
    private UserModuleInterface userInterface = null;

    private UserModuleProxy() {
        userInterface = UserModuleImpl.getInstance();
    }

    /**
     * The outer null check avoids locking once the instance exists; the inner check stops two
     * threads that both saw null from each building a proxy.
     */
    public static UserModuleProxy instance() {
        if (userModuleProxy == null) {
            synchronized (userModuleProxyLock) {
                if (userModuleProxy == null) {
                    userModuleProxy = new UserModuleProxy();
                }
            }
        }
        return userModuleProxy;
    }

    /**
     * Gives callers the backend itself for operations this proxy does not wrap.
     */
    public UserModuleInterface getBusiness() {
        return userInterface;
    }

    public void asynCheckFirstLogin(final BaseHandler mBaseHandler) {
        new BaseRunnable(mBaseHandler) {
            public void doBusiness() throws BusinessException {
                // Runs inside doBusiness, so the boolean reaches the caller only as the autoboxed
                // obj of message 1, never as a return value; the two checks below follow the same
                // pattern.
                boolean b = userInterface.isFirstLogin();
                mBaseHandler.obtainMessage(1, b).sendToTarget();
            }
        };
    }

    public void asynCheckFirstLoginGesture(final BaseHandler mBaseHandler) {
        new BaseRunnable(mBaseHandler) {
            public void doBusiness() throws BusinessException {
                boolean b = userInterface.isFirstLoginGesture();
                mBaseHandler.obtainMessage(1, b).sendToTarget();
            }
        };
    }

    public void asynCheckIsInit(final BaseHandler mBaseHandler) {
        new BaseRunnable(mBaseHandler) {
            public void doBusiness() throws BusinessException {
                boolean b = userInterface.isInit();
                mBaseHandler.obtainMessage(1, b).sendToTarget();
            }
        };
    }

    /**
     * Initialization method.
     * @return true-Successful initialization；false-Initialization failed
     * @throws BusinessException
     */
    public boolean init() throws BusinessException {
        return userInterface.init();
    }

    /**
     * MD5 user login.
     * The password is hashed to lowercase MD5 before logging in.
     * The resulting UserInfo is sent to the handler asynchronously.
     * @param userName
     * @param psw
     */
    public void asynLoginMd5(final String userName, final String psw, final BaseHandler mBaseHandler) {
        new BaseRunnable(mBaseHandler) {
            public void doBusiness() throws BusinessException {
                // Hashing happens inside doBusiness, so the backend only ever receives the hash; a
                // caller passing an already hashed value would have it hashed a second time.
                String pswMD5 = MD5Helper.encodeToLowerCase(psw);
                UserInfo mUser = userInterface.login(userName, pswMD5);
                mBaseHandler.obtainMessage(1, mUser).sendToTarget();
            }
        };
    }

    /**
     * User login with the password passed as given.
     * The resulting UserInfo is sent to the handler asynchronously.
     * @param userName
     * @param psw
     */
    public void asynLoginPlaintextPswd(final String userName, final String psw, final BaseHandler mBaseHandler) {
        new BaseRunnable(mBaseHandler) {
            public void doBusiness() throws BusinessException {
                // Unlike asynLoginMd5, psw goes to the same two-argument login unchanged.
                UserInfo mUser = userInterface.login(userName, psw);
                mBaseHandler.obtainMessage(1, mUser).sendToTarget();
            }
        };
    }

    /**
     * Automatically log in as the previous user.
     * The resulting UserInfo is sent to the handler asynchronously.
     */
    public void asynAutoLogin(final BaseHandler mBaseHandler) {
        new BaseRunnable(mBaseHandler) {
            public void doBusiness() throws BusinessException {
                // The no-argument login overload, which takes no credentials from the caller.
                UserInfo mUser = userInterface.login();
                mBaseHandler.obtainMessage(1, mUser).sendToTarget();
            }
        };
    }

    /**
     * 自动登录
     * 异步执行，结果UserInfo通过消息发送给handler。
     */
    public void asynAutoLoginGesture(final BaseHandler mBaseHandler) {
        new BaseRunnable(mBaseHandler) {
            public void doBusiness() throws BusinessException {
                // Same body as asynAutoLogin: both call the no-argument login, so the gesture
                // variant has no separate backend path here.
                UserInfo mUser = userInterface.login();
                mBaseHandler.obtainMessage(1, mUser).sendToTarget();
            }
        };
    }

    /**
     * 检测本地密码是否一致
     * 
     * @param passWord 密码
     * @return true 一致 false 不一致
     * @throws BusinessException
     */
    public boolean checkLocalPassWord(String passWord) throws BusinessException {
        return userInterface.checkLocalPassWord(passWord);
    }

    public boolean setGesturePsw(String gesturePsw) throws BusinessException {
        return userInterface.setGesturePsw(gesturePsw);
    }

    public boolean equalGesturePsw(String gesturePsw) throws BusinessException {
        return userInterface.equalGesturePsw(gesturePsw);
    }

    public String getGesturePsw() throws BusinessException {
        return userInterface.getGesturePsw();
    }

    /**
     * 退出登陆
     * 
     * @return 是否成功 true 成功 false 失败
     * @throws BusinessException
     */
    public boolean logout() throws BusinessException {
        return userInterface.logout();
    }

    /**
     * The body only constructs the runnable, so errors from connectSCS arise inside doBusiness
     * rather than being thrown to this method's caller.
     */
    public void asynConnectSCS(final String ip, final int port, final String callNumber, final BaseHandler mBaseHandler)
            throws BusinessException {
        new BaseRunnable(mBaseHandler) {
            public void doBusiness() throws BusinessException {
                int ret = userInterface.connectSCS(ip, port, callNumber);
                // The int result is boxed explicitly, so handlers read message obj as an Integer.
                mBaseHandler.obtainMessage(1, Integer.valueOf(ret)).sendToTarget();
            }
        };
    }

    public void asynLogoutClearPswd(final BaseHandler mBaseHandler) {
        new BaseRunnable(mBaseHandler) {
            public void doBusiness() throws BusinessException {
                // Separate backend call from logout(); the boolean it returns is posted as message
                // 1.
                boolean mBoolean = userInterface.logoutClearPswd();
                mBaseHandler.obtainMessage(1, mBoolean).sendToTarget();
            }
        };
    }

    /**
     * Runs synchronously on the caller's thread and reports nothing to a handler.
     */
    public void clearPassword() throws BusinessException {
        userInterface.clearPswd();
    }

    /**
     * asynLogout退出登陆
     * 异步设置回调消息，使用方法中的退出方法进行处理。
     */
    public void asynLogout(final BaseHandler mBaseHandler) {
        new BaseRunnable(mBaseHandler) {
            public void doBusiness() throws BusinessException {
                // Calls this proxy's own logout(), which delegates to userInterface.logout(), so
                // the async and sync paths share one backend call.
                boolean mBoolean = logout();
                mBaseHandler.obtainMessage(1, mBoolean).sendToTarget();
            }
        };
    }

    /**
     * 校验用户名是否存在
     * 
     * @param username
     * @return true 存在 false 不存在
     * @throws BusinessException
     */
    public boolean isExist(String username) throws BusinessException {
        return userInterface.isExist(username);
    }

    public void asynIsExist(final String username, final BaseHandler mBaseHandler) {
        new BaseRunnable(mBaseHandler) {
            public void doBusiness() throws BusinessException {
                // Reuses the synchronous isExist wrapper, so both variants query the backend the
                // same way.
                boolean mBoolean = isExist(username);
                mBaseHandler.obtainMessage(1, mBoolean).sendToTarget();
            }
        };
    }

    /**
     * 异步更新用户信息
     */
    public void asynGetUserInfo(final BaseHandler mBaseHandler) {
        new BaseRunnable(mBaseHandler) {
            public void doBusiness() throws BusinessException {
                // Calls updateUserInfo, a different backend method from the getUserInfo used by
                // the synchronous getter below; the returned UserInfo is posted as message 1.
                UserInfo mUserInfo = userInterface.updateUserInfo();
                mBaseHandler.obtainMessage(1, mUserInfo).sendToTarget();
            }
        };
    }

    /**
     * 获取用户信息
     * 
     * @return 用户信息
     * @throws BusinessException
     */
    public UserInfo getUserInfo() throws BusinessException {
        // Synchronous; the UserInfo is returned exactly as the backend gives it, with no null
        // check.
        UserInfo mUserInfo = userInterface.getUserInfo();
        return mUserInfo;
    }

    /**
     * 更新用户头像
     * 
     * @param bytes 用户头像 byte数据
     */
    public void updateUserIcon(final byte[] bytes, final BaseHandler mBaseHandler) {
        new BaseRunnable(mBaseHandler) {
            public void doBusiness() throws BusinessException {
                // Goes through the backend's getUser() object rather than the backend itself; the
                // String it returns becomes the obj of message 1.
                String url = userInterface.getUser().updateUserIcon(bytes);
                mBaseHandler.obtainMessage(1, url).sendToTarget();
            }
        };
    }

    /**
     * 注册
     * 
     * @param userName 用户名
     * @param psw 密码
     * @param nickName 昵称
     * @param phoneName 手机号码
     * @param code 验证码
     */
    public void asynRegistered(final String userName, final String psw, final String nickName, final String phoneName,
            final String code, final BaseHandler mBaseHandler) {
        new BaseRunnable(mBaseHandler) {
            public void doBusiness() throws BusinessException {
                // All five values are forwarded as given, with no hashing, unlike asynLoginMd5.
                boolean b = userInterface.registered(userName, psw, nickName, phoneName, code);
                mBaseHandler.obtainMessage(1, b).sendToTarget();
            }
        };
    }

    /**
     * 更换手机
     * String phoneNunber 新的手机号
     * String code 验证码
     * String oldPhone 旧的手机号
     */
    public void asynUpdatePhone(final String phoneNunber, final String code, final String oldPhone,
            final BaseHandler mBaseHandler) {
        new BaseRunnable(mBaseHandler) {
            public void doBusiness() throws BusinessException {
                // Like updateUserIcon and asynModifyPassword, this runs on the object from
                // getUser(), while registration and password reset call the backend directly.
                boolean b = userInterface.getUser().updatePhone(phoneNunber, code, oldPhone);
                mBaseHandler.obtainMessage(1, b).sendToTarget();
            }
        };
    }

    /**
     * 异步修改密码
     * 
     * @param oldPsw 旧密码
     * @param password 新密码
     */
    public void asynModifyPassword(final String oldPsw, final String password, final BaseHandler mBaseHandler) {
        new BaseRunnable(mBaseHandler) {
            public void doBusiness() throws BusinessException {
                // Both old and new passwords are forwarded as given, with no hashing applied here.
                boolean b = userInterface.getUser().updatePassword(oldPsw, password);
                mBaseHandler.obtainMessage(1, b).sendToTarget();
            }
        };
    }

    /**
     * 异步重置密码
     * 
     * @param phoneNumber 手机号
     * @param code 验证码
     * @param psw 密码
     */
    public void asynResetPassword(final String phoneNumber, final String code, final String psw,
            final BaseHandler mBaseHandler) {
        new BaseRunnable(mBaseHandler) {
            public void doBusiness() throws BusinessException {
                // Called on the backend itself, not through getUser(), since it is keyed by phone
                // number and code rather than by the current user.
                boolean b = userInterface.resetPassword(phoneNumber, code, psw);
                mBaseHandler.obtainMessage(1, b).sendToTarget();
            }
        };
    }

    /**
     * 设置订阅消息状态, 异步执行，结果通过消息发送给handler。
     * @param state 需要设置订阅状态 true--订阅  false--取消订阅
     */
    public void setSubscribeMessageState(final boolean state, final BaseHandler mBaseHandler) {
        new BaseRunnable(mBaseHandler) {
            public void doBusiness() throws BusinessException {
                // state passes straight through; the backend's boolean result, not the requested
                // state, is what the handler receives.
                boolean b = userInterface.setSubscribeMessageState(state);
                mBaseHandler.obtainMessage(1, b).sendToTarget();
            }
        };
    }

    /**
     * 获取本地缓存用户名
     * 
     * @return 用户名
     * @throws BusinessException
     */
    public String getCacheUserName(Context mContext) throws BusinessException {
        // The Context is handed straight to the backend, which resolves the cached name from it.
        return userInterface.getCacheUserName(mContext);
    }

    /**
     * 异步获取登录日志
     * @param count
     */
    public void getClientLoginInfo(final int count, final BaseHandler mBaseHandler) {
        new BaseRunnable(mBaseHandler) {
            public void doBusiness() throws BusinessException {
                // count is forwarded unchanged; the list, whatever the backend returns, is posted
                // as message 1 obj.
                List<ClientLoginInfo> list = userInterface.getClientLoginInfo(count);
                mBaseHandler.obtainMessage(1, list).sendToTarget();
            }
        };
    }

    /**
     * 获取用户类型，结果通过消息异步发送给handler
     * @param userUuid
     * @return 始终为false
     */
    public boolean getUserType(final String userUuid, final BaseHandler mBaseHandler) {
        // Reads the user through this proxy's getUserInfo(); if that returns null, the getUserType
        // call throws a NullPointerException inside doBusiness and no message 1 is posted.
        new BaseRunnable(mBaseHandler) {
            public void doBusiness() throws BusinessException {
                UserInfo userInfo = getUserInfo();
                mBaseHandler.obtainMessage(1, userInfo.getUserType()).sendToTarget();
            }
        };
        // Returns as soon as the runnable is constructed, before doBusiness has run, so callers
        // must take the user type from message 1.
        return false;
    }

    /**
     * 异步获取我的分享视频信息
     * 
     * @param mShareType 视频类型
     */
    public void asynGetMineShareVideoInfo(final ShareVideoInfo.ShareType mShareType, final BaseHandler baseHandler) {
        new BaseRunnable(baseHandler) {
            public void doBusiness() throws BusinessException {
                // mShareType selects which of the user's own shared videos the backend lists; the
                // list goes out as message 1.
                List<ShareVideoInfo> infos = userInterface.getMineShareVideoInfo(mShareType);
                baseHandler.obtainMessage(1, infos).sendToTarget();
            }
        };
    }

    /**
     * 异步获取分享给我的视频
     * 
     * @param mShareType 视频类型
     */
    public void asynGetShareVideoInfoToMe(final ShareVideoInfo.ShareType mShareType, final BaseHandler baseHandler) {
        new BaseRunnable(baseHandler) {
            public void doBusiness() throws BusinessException {
                // Mirrors asynGetMineShareVideoInfo but asks for videos shared to the current
                // user.
                List<ShareVideoInfo> infos = userInterface.getShareVideoInfoToMe(mShareType);
                baseHandler.obtainMessage(1, infos).sendToTarget();
            }
        };
    }

    /**
     * 异步取消分享视频
     * 
     * @param shareInfo 视频分享大对象
     * @param mobiles 需要取消的用户名集合
     */
    public void asynCancelShareVideo(final ShareVideoInfo shareInfo, final List<String> mobiles,
            final BaseHandler baseHandler) {
        new BaseRunnable(baseHandler) {
            public void doBusiness() throws BusinessException {
                userInterface.cancelShareVideo(shareInfo, mobiles);
                // Message 1 carries no obj; it only signals that cancelShareVideo returned without
                // throwing.
                baseHandler.obtainMessage(1).sendToTarget();
            }
        };
    }

    /**
     * 异步删除分享给我的视频
     * 
     * @param shareInfo 视频大对象
     */
    public void asynDeleteShareToMeVideo(final ShareVideoInfo shareInfo, final BaseHandler baseHandler) {
        new BaseRunnable(baseHandler) {
            public void doBusiness() throws BusinessException {
                userInterface.deleteShareToMeVideo(shareInfo);
                // As with cancelling a share, message 1 is a bare completion signal with no
                // payload.
                baseHandler.obtainMessage(1).sendToTarget();
            }
        };
    }

    /**
     * 异步分享视频给用户，上传进度以消息3发送，取消后停止任务
     * 
     * @param videoInfo 视频大对象
     * @param videoPath 视频路径
     * @param videoName 视频名称
     * @param mobiles 用户名集合
     */
    public void asynShareVideoToUser(final ShareVideoInfo videoInfo, final String videoPath, final String videoName,
            final List<String> mobiles, final BaseHandler baseHandler) {
        new BaseRunnable(baseHandler) {
            public void doBusiness() throws BusinessException {
                // doBusiness stays in this call for the whole upload; progress arrives through the
                // callback while it runs.
                userInterface.shareVideoToUser(videoInfo, videoPath, videoName, mobiles,
                        new UserModuleImpl.UploadFileCallBack() {

                    @Override
                    public void onUploadProgress(int progress) {
                        // canRun() is checked on every progress report: while it holds, progress
                        // is posted as message 3 with an Integer obj; once it fails, cancel() is
                        // called instead and nothing is posted for that report.
                        if (baseHandler.canRun()) {
                            baseHandler.obtainMessage(3, Integer.valueOf(progress)).sendToTarget();
                        } else {
                            cancel();
                        }
                    }

                });
                // Posted only after shareVideoToUser returns without throwing, so handlers treat
                // message 1 as completion and message 3 as progress.
                baseHandler.obtainMessage(1).sendToTarget();
            }
        };
    }

    public boolean isDeviceOwner(DeviceInfo deviceInfo) throws BusinessException {
        // Synchronous ownership check; the DeviceInfo is passed through unchanged.
        return userInterface.isDeviceOwner(deviceInfo);
    }

    public void saveLoginedUsers(List<String> list) throws BusinessException {
        // Forwards to saveLoginUsers; the list is handed to the backend as is.
        userInterface.saveLoginUsers(list);
    }

    public List<String> getLoginedUsers() throws BusinessException {
        // Reads back the list stored through saveLoginedUsers, via the backend's getLoginUsers.
        return userInterface.getLoginUsers();
    }

    public boolean setNewUserNameAndPassword(String newUserName, String newPassword) throws BusinessException {
        // Both values are forwarded unhashed; the boolean result comes straight from the backend.
        return userInterface.setNewUserNameAndPassword(newUserName, newPassword);
    }

    public LoginInfo getLoginInfo() throws BusinessException {
        // Delegates to getUserLoginInfo, a differently named backend method.
        return userInterface.getUserLoginInfo();
    }
    
    public void addLoginListener(LoginListener loginListener) throws BusinessException{
        // Registers the listener with the backend; this proxy keeps no listener list of its own.
        userInterface.addListener(loginListener);
    }
}
