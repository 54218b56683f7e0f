/*
 * Keeps one process-wide login session: it talks to the server through the data adapter, keeps the
 * current user in memory and saves the user name, password and gesture password in preferences.
 * Most flows read the saved credentials and call loginInner. loginInner starts the server
 * connection, logs in, saves the credentials and applies the server's extended attributes to the
 * shared CommonModuleProxy business settings. It then records the session in mUser and
 * mLoginSuccess. When registered as a push watcher by init, a server-close push clears
 * mLoginSuccess and sets up a loop that retries login every second until loginInner succeeds
 * again.
 */
package com.android.business.user;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.android.business.adapter.DataAdapterImpl;
import com.android.business.adapter.DataAdapterInterface;
import com.android.business.common.BaseHandler;
import com.android.business.common.BaseRunnable;
import com.android.business.common.BroadCase;
import com.android.business.common.CommonModuleProxy;
import com.android.business.entity.ClientLoginInfo;
import com.android.business.entity.EnvironmentInfo;
import com.android.business.entity.P2pServerInfo;
import com.android.business.entity.UserInfo;
import com.android.business.exception.BusinessException;
import com.android.business.push.PushMessageCode;
import com.android.business.push.export.PushModuleProxy;
import com.android.business.push.export.PushWatcher;
import com.example.dhcommonlib.log.LogHelper;
import com.example.dhcommonlib.util.MD5Helper;
import com.example.dhcommonlib.util.PreferencesHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UserManager implements PushWatcher {
    /**
     * Preference keys shared with other code; the gesture key is only a prefix that
     * getGestureStorageKey joins with the user name.
     */
    public final static String USER_NAME_HELP = "USER_NAME_HELP";
    public final static String USER_PSW_HELP = "USER_PSW_HELP";
    public final static String USER_LOGINED = "USER_LOGINED";
    public final static String USER_LOGINED_SIZE = "USER_LOGINED_SIZE";
    public final static String USER_GROUPID = "USER_GROUPID";
    public final static String USER_GESTURE_PSW_HELP = "USER_GESTURE_PSW_HELP";
    private static final String TAG = UserManager.class.getSimpleName();

    /**
     * Volatile so the double-checked locking in instance() never hands out a partly built object
     * to another thread.
     */
    static private volatile UserManager userManager;
    static private byte[] userManagerLock = new byte[0];
    private DataAdapterInterface dataAdapterInterface;
    /**
     * Holds the logged-in user; it is replaced on each successful loginInner and set to null by
     * logout, so null means no session.
     */
    private User mUser;
    /**
     * Set to true by loginInner on a non-null result and false by a server-close push; the
     * reconnect loop polls it to know when to stop.
     */
    private boolean mLoginSuccess = false;

    /**
     * Stays null if reading the environment info fails in the constructor, and every preferences
     * lookup in this class uses it.
     */
    private Context envApplication;
    /**
     * Guarded by its own monitor in addListener and notifyListeners; duplicates are kept because
     * it is a plain ArrayList.
     */
    private List<LoginListener> mLoginListeners = new ArrayList<LoginListener>();

    /**
     * singleton
     */
    private UserManager() {
        // The adapter is fetched once here and used for every server call made by this instance.
        dataAdapterInterface = DataAdapterImpl.getInstance();

        try {
            envApplication = CommonModuleProxy.getInstance().getEnvironmentInfo().getApplication();
        } catch (BusinessException e) {
            e.printStackTrace();
        }

    }

    /**
     * instance
     *
     * @return
     */
    public static UserManager instance() {
        // The first check skips locking once the instance exists; the second, inside the lock,
        // stops two threads that both saw null from creating two instances.
        if (userManager == null) {
            synchronized (userManagerLock) {
                if (userManager == null) {
                    userManager = new UserManager();
                }
            }
        }
        return userManager;
    }

    /**
     * init
     *
     * @return
     */
    public boolean init() {
        // Without this registration notify is never called, so a server disconnect starts no
        // reconnect.
        return PushModuleProxy.getInstance().addWatcher(this);
    }

    /**
     * is first login
     *
     * @return
     * @throws BusinessException
     */
    public boolean isFirstLogin() throws BusinessException {
        // Starts at true, so any missing host, name or password is reported as a first login.
        boolean bool = true;
        String userName = "";
        String psw = "";
        try {

            userName = PreferencesHelper.getInstance(envApplication).getString(USER_NAME_HELP);
            psw = PreferencesHelper.getInstance(envApplication).getString(USER_PSW_HELP);
            String host = PreferencesHelper.getInstance(envApplication).getString("HOST_HELP");
            // All three saved values must be present; only then does it log in with the saved name
            // and password, which also notifies listeners.
            if (!TextUtils.isEmpty(host)
                    && !TextUtils.isEmpty(userName)
                    && !TextUtils.isEmpty(psw)) {
                //获取用户信息
                login(userName, psw);
                bool = false;
            }
        } catch (Exception e) {
            // Any failure, including a failed login, is wrapped, so callers get an exception
            // instead of a boolean.
            throw new BusinessException(e);
        }
        return bool;

    }

    /**
     * 登录
     *
     * @return
     * @throws BusinessException
     */
    public UserInfo login() throws BusinessException {
        // Reads the same three saved values as isFirstLogin but calls loginInner directly, so no
        // listener is notified; the reconnect loop relies on this variant.
        String userName = PreferencesHelper.getInstance(envApplication).getString(USER_NAME_HELP);
        String psw = PreferencesHelper.getInstance(envApplication).getString(USER_PSW_HELP);
        String host = PreferencesHelper.getInstance(envApplication).getString("HOST_HELP");
        if (!TextUtils.isEmpty(host)
                && !TextUtils.isEmpty(userName)
                && !TextUtils.isEmpty(psw)) {
            //获取用户信息
            UserInfo mUserInfo = loginInner(userName, psw);
            return mUserInfo;

        }
        // Reached when any of host, name or password is empty, so a caller cannot tell which one
        // was missing.
        throw new BusinessException(10);
    }

    /**
     * is first login gesture
     *
     * @return
     * @throws BusinessException
     */
    public boolean isFirstLoginGesture() throws BusinessException {
        String userName = "";
        String psw = "";
        try {
            userName = PreferencesHelper.getInstance(envApplication).getString(USER_NAME_HELP);
            psw = PreferencesHelper.getInstance(envApplication).getString(USER_PSW_HELP);
            String host = PreferencesHelper.getInstance(envApplication).getString("HOST_HELP");
            // The gesture key depends on the saved user name, so after switching accounts the
            // previous user's gesture password is not found.
            String gesturePsw = PreferencesHelper.getInstance(envApplication).getString(getGestureStorageKey(userName));
            // Returns true when any one of the four values is empty; false only when all four are
            // saved.
            if (TextUtils.isEmpty(gesturePsw)
                    || TextUtils.isEmpty(host)
                    || TextUtils.isEmpty(userName)
                    || TextUtils.isEmpty(psw)) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            throw new BusinessException(e);
        }

    }

    /**
     * check password
     *
     * @param passWord
     * @return
     */
    public boolean checkLocalPassWord(String passWord) {
        // The input is hashed to lowercase MD5 and compared with the saved text as-is, so it
        // matches only when the saved password is that hash, as registered and resetPassword save
        // it; loginInner saves whatever psw it was passed.
        String md5PassWord = MD5Helper.encodeToLowerCase(passWord);
        String psw = PreferencesHelper.getInstance(envApplication).getString(USER_PSW_HELP);
        return TextUtils.isEmpty(md5PassWord) ? false : md5PassWord.equals(psw);
    }

    private String getGestureStorageKey(String userName) {
        // Joins the prefix and name with no separator; for user name "user1" the key is
        // "USER_GESTURE_PSW_HELPuser1".
        return USER_GESTURE_PSW_HELP + userName;
    }

    /**
     * is inited  判断是否保存了用户名，密码和服务器地址
     *
     * @return
     * @throws BusinessException
     */
    public boolean isInit() throws BusinessException {
        boolean flag = false;
        try {
            String userName = PreferencesHelper.getInstance(envApplication).getString(USER_NAME_HELP);
            String psw = PreferencesHelper.getInstance(envApplication).getString(USER_PSW_HELP);
            String host = PreferencesHelper.getInstance(envApplication).getString("HOST_HELP");
            // The saved host is pushed back into the proxy before logging in so the login reaches
            // that server.
            if (!TextUtils.isEmpty(host)) {
                //重新设置服务器ip地址
                CommonModuleProxy.getInstance().setHost(host);
            }
            // Unlike isFirstLogin, a missing host does not stop the login; only the name and
            // password are required.
            if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(psw)) {
                UserInfo mUserInfo = login(userName, psw);
                // Returns true only when the server returned user info; an empty name or password
                // leaves flag false without a server call.
                if (mUserInfo != null) {
                    flag = true;
                } else {
                    flag = false;
                }
            }
            return flag;
        } catch (Exception e) {
            throw new BusinessException(e);
        }
    }

    /**
     * get user
     *
     * @return
     */
    public User getUser() {
        return mUser;
    }

    /**
     * validate userName
     *
     * @param name
     * @return
     */
    public boolean isExist(String name) throws BusinessException {
        return dataAdapterInterface.isExist(name);
    }

    /**
     * get user information
     *
     * @return
     */
    public UserInfo getUserInfo() throws BusinessException {
        // Error code 10 is also used by login() and getGesturePsw for missing data.
        if (mUser == null) {
            throw new BusinessException(10);
        } else {
            return mUser.getData();
        }
    }

    /**
     * update user information
     */
    public UserInfo updateUserInfo() throws BusinessException {
        // The server data is fetched first; a new User is created only when there is no session,
        // so it works before login too.
        UserInfo mUserInfo = dataAdapterInterface.getUserInfo();
        if (mUser == null) {
            mUser = new User();
        }
        mUser.setData(mUserInfo);
        return mUserInfo;
    }

    /**
     * registered 用户注册
     *
     * @param userName
     * @param psw
     * @param nickName
     * @param phoneName
     * @param code
     * @return
     * @throws BusinessException
     */
    public boolean registered(String userName, String psw, String nickName, String phoneName, String code)
            throws BusinessException {
        // The server only receives the hash; on success the same hash becomes the saved password,
        // which checkLocalPassWord can then match.
        String Md5psw = MD5Helper.encodeToLowerCase(psw);
        boolean b = dataAdapterInterface.registered(userName, Md5psw, nickName, phoneName, code);
        if (b) {
            PreferencesHelper.getInstance(envApplication).set(USER_NAME_HELP, userName);
            PreferencesHelper.getInstance(envApplication).set(USER_PSW_HELP, Md5psw);
        }
        return b;

    }

    /**
     * 忘记密码
     *
     * @param phoneNumber
     * @param code
     * @param psw
     * @return
     * @throws BusinessException
     */
    public boolean resetPassword(String phoneNumber, String code, String psw)
            throws BusinessException {
        String Md5psw = MD5Helper.encodeToLowerCase(psw);
        boolean b = dataAdapterInterface.resetPassword(phoneNumber, code, Md5psw);
        if (b) {
            // The phone number is saved as the user name, so later saved-credential logins use it
            // as the account name.
            PreferencesHelper.getInstance(envApplication).set(USER_NAME_HELP, phoneNumber);
            PreferencesHelper.getInstance(envApplication).set(USER_PSW_HELP, Md5psw);
        }
        return b;

    }

    /**
     * 设置消息推送状态
     *
     * @param b
     * @return
     * @throws BusinessException
     */
    public boolean setSubscribeMessageState(boolean b) throws BusinessException {
        EnvironmentInfo envInfo = CommonModuleProxy.getInstance().getEnvironmentInfo();
        // The local push setting changes only after the server accepts the change, keeping both
        // sides the same.
        boolean isSuccess = dataAdapterInterface.setSubscribeMessageState(b, envInfo);
        if (isSuccess) {
            LogHelper.e("setSubscribeMessageState23", String.valueOf(b));
            CommonModuleProxy.getInstance().getBusiness().setPushConfig(b);
        }
        return isSuccess;
    }

    /**
     * login
     *
     * @param name
     * @param psw
     * @return
     */
    public UserInfo login(String name, String psw) throws BusinessException {
        // Listeners are notified whenever loginInner returns without throwing, even when it
        // returns null.
        UserInfo userInfo = loginInner(name, psw);
        notifyListeners();
        return userInfo;
    }


    /**
     * login
     *
     * @param name
     * @param psw
     * @return
     */
    public UserInfo loginInner(String name, String psw) throws BusinessException {
        // The server address is set again before each login from the current environment info, so
        // a changed address takes effect.
        try {
            //初始化服务器地址
            dataAdapterInterface.initServer(CommonModuleProxy.getInstance().getEnvironmentInfo().getServerIp(),
                    CommonModuleProxy.getInstance().getEnvironmentInfo().getServerPort());
            UserInfo mUserInfo = dataAdapterInterface.login(name, psw,
                    CommonModuleProxy.getInstance().getEnvironmentInfo().getAppId(),
                    CommonModuleProxy.getInstance().getEnvironmentInfo().getClientMac());
            // The name and password are saved before the null check, so they are kept even when
            // the server returns no user info.
            PreferencesHelper.getInstance(envApplication).set(USER_NAME_HELP, name);
            PreferencesHelper.getInstance(envApplication).set(USER_PSW_HELP, psw);
            if (mUserInfo != null) {
                try {
                    // Each attribute sits in its own try block, so a missing value or wrong type
                    // only skips that setting and the rest still apply.
                    Integer isPurchaseStratege = (Integer) mUserInfo.getExtandAttributeValue("isPurchaseStratege");
                    CommonModuleProxy.getInstance().getBusiness().setCloudOrderEnable(isPurchaseStratege);
                } catch (Exception e) {

                }
                try {
                    Integer roleObj = (Integer) mUserInfo.getExtandAttributeValue("role");
                    // Unboxing a missing role throws, which the catch swallows, leaving group
                    // access unchanged; any non-zero role enables it.
                    boolean isEnable = roleObj != 0;
                    CommonModuleProxy.getInstance().getBusiness().setGroupEnable(isEnable);
                } catch (Exception e) {

                }
                try {
                    Object obj = mUserInfo.getExtandAttributeValue("groupId");
                    String strGroupID = "";
                    // A String or Long id is saved as text; any other type, or a missing value,
                    // saves an empty string.
                    if (obj instanceof String) {
                        strGroupID = (String) obj;
                    } else if (obj instanceof Long) {
                        //Long类型的ID转换为String类型的
                        strGroupID = ((Long) obj).toString();
                    }
                    PreferencesHelper.getInstance(envApplication).set(USER_GROUPID, strGroupID);

                } catch (Exception e) {

                }
                try {
                    //p2p服务器地址
                    P2pServerInfo obj = (P2pServerInfo) mUserInfo.getExtandAttributeValue("p2pServer");
                    CommonModuleProxy.getInstance().setP2pServerInfo(obj);
                } catch (Exception e) {

                }
                try {
                    // A missing value throws while unboxing and leaves the push setting alone.
                    int pushStatus = (Integer) mUserInfo.getExtandAttributeValue("pushStatus");
                    // -1 turns subscription on at the server and locally, 0 and 1 only set the
                    // local push config, and any other value changes nothing.
                    if (pushStatus == -1) {
                        setSubscribeMessageState(true);//默认开启订阅消息
                        CommonModuleProxy.getInstance().getBusiness().setPushConfig(true);
                    } else if (pushStatus == 0) {
                        CommonModuleProxy.getInstance().getBusiness().setPushConfig(false);
                    } else if (pushStatus == 1) {
                        CommonModuleProxy.getInstance().getBusiness().setPushConfig(true);
                    }
                } catch (Exception e) {

                }
                //设置http连接端口号
                try {
                    Integer webObj = (Integer) mUserInfo.getExtandAttributeValue("webPort");
                    CommonModuleProxy.getInstance().setWebPort(webObj);

                } catch (Exception e) {

                }
                try {
                    String restToken = (String) mUserInfo.getExtandAttributeValue("token");
                    CommonModuleProxy.getInstance().getEnvironmentInfo().setRestToken(restToken);

                } catch (Exception e) {

                }

                // Set last, so mUser and mLoginSuccess change only after the attributes have been
                // applied.
                mUser = new User();
                mUser.setData(mUserInfo);
                mLoginSuccess = true;
            }

            return mUserInfo;

        } catch (BusinessException e) {
            // Rethrown unchanged; other runtime exceptions pass up as well since nothing else is
            // caught here.
            throw e;
        }


    }

    /**
     * logout
     *
     * @return
     */
    public boolean logout() throws BusinessException {
        // The in-memory user is dropped only when the server confirms the logout; saved
        // credentials stay.
        boolean b = dataAdapterInterface.logout();
        if (b) {
            mUser = null;
        }
        return b;
    }

    /**
     * logout
     *
     * @param bClearPassword
     * @return
     */
    public boolean logout(boolean bClearPassword) throws BusinessException {
        boolean b = dataAdapterInterface.logout();
        // The user and saved password are cleared based on the flag alone, even when the server
        // logout fails; the server result is still returned.
        if (bClearPassword) {
            mUser = null;
            try {
                PreferencesHelper.getInstance(envApplication).set(USER_PSW_HELP, "");
            } catch (Exception e) {
                throw new BusinessException(e);
            }

        }
        return b;
    }


    /**
     * connect send
     *
     * @param ip
     * @param port
     * @param callNumber
     * @return
     */
    public int connectSCS(String ip, int port, String callNumber) throws BusinessException {
        // Passes the call straight to the adapter and returns its int result unchanged.
        return dataAdapterInterface.connectSCS(ip, port, callNumber);
    }

    /**
     * clear password
     *
     * @return
     */
    public boolean clearPswd() throws BusinessException {
        try {
            // An empty saved password makes isFirstLogin, login() and isFirstLoginGesture treat
            // the credentials as missing.
            PreferencesHelper.getInstance(envApplication).set(USER_PSW_HELP, "");
        } catch (Exception e) {
            throw new BusinessException(e);
        }
        return true;
    }

    /**
     * implements PushWatcher
     */
    @Override
    public void notify(Context context, Intent intent, int msgCmd, String content)
            throws BusinessException {
        // Only the server-close command is handled; all other push commands are ignored.
        if (msgCmd == PushMessageCode.DPSDK_CMD_CMS_CLOSE.getValue()) {//如果是服务器断线
            BroadCase.send("SERVER_DISCONNECTED", null, context);
            // Cleared before the reconnect is set up, because the retry loop runs while this flag
            // is false.
            mLoginSuccess = false;
            handleReconnectServe();
        }
    }


    /**
     * 重新连接服务器
     */
    private void handleReconnectServe() {
        // The saved credentials are read now; if no user name is saved no reconnect is set up.
        String name = PreferencesHelper.getInstance(envApplication).getString(USER_NAME_HELP);
        String psw = PreferencesHelper.getInstance(envApplication).getString(USER_PSW_HELP);
        String appid = "";
        String mac = "";
        try {
            appid = CommonModuleProxy.getInstance().getEnvironmentInfo().getAppId();
            mac = CommonModuleProxy.getInstance().getEnvironmentInfo().getClientMac();
        } catch (BusinessException e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(name)) {
            BaseHandler handler = new BaseHandler(Looper.getMainLooper()) {
                @Override
                public void handleBusiness(Message msg) {
                    // Only message what 2 is handled, and only by logging.
                    if (msg.what == 2) {
                        LogHelper.e(TAG, "reconnect error,quit cycle");
                    }
                }
            };
            BaseRunnable runnable = new BaseRunnable(handler) {
                @Override
                public void doBusiness() throws BusinessException {
                    // Each pass calls login(), which rereads the saved credentials, so clearing
                    // the password by logout makes every later attempt fail. The loop ends only
                    // when a loginInner call sets mLoginSuccess.
                    while (!mLoginSuccess) {
                        try {
                            LogHelper.i(TAG, "reconnect server,login! ");
                            UserManager.this.login();
                            //如果登录无异常说明连接上服务器了
                            BroadCase.send("SERVER_RECONNECT_SUCCESS", null, envApplication);
                            LogHelper.i(TAG, "reconnect  success! ");
                        } catch (BusinessException e) {
                            //login exception
                        } catch (Exception e) {
                            //login exception
                        }
                        try {
                            // The one-second pause spaces out the attempts; an interrupt is logged
                            // and the loop keeps going.
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            //sleep exception
                        }

                    }
                    LogHelper.e(TAG, "reconnect quit! ");
                }
            };

        }
    }

    /**
     * 设置手势
     *
     * @param gesturePsw
     * @return
     * @throws BusinessException
     */
    public boolean setGesturePsw(String gesturePsw) throws BusinessException {
        String userName = PreferencesHelper.getInstance(envApplication).getString(USER_NAME_HELP);
        // Stored under the key of the currently saved user name; always returns true.
        PreferencesHelper.getInstance(envApplication).set(getGestureStorageKey(userName), gesturePsw);
        return true;
    }

    /**
     * 校验手势密码
     *
     * @param gesturePsw
     * @return
     * @throws BusinessException
     */
    public boolean equalGesturePsw(String gesturePsw) throws BusinessException {
        String userName = PreferencesHelper.getInstance(envApplication).getString(USER_NAME_HELP);
        String oldPsw = PreferencesHelper.getInstance(envApplication).getString(getGestureStorageKey(userName));

        // Compares plain text exactly; no hashing is applied to gesture passwords.
        return oldPsw.equals(gesturePsw);
    }

    /**
     * 获取当前用户的手势密码
     *
     * @return
     * @throws BusinessException
     */
    public String getGesturePsw() throws BusinessException {
        String userName = PreferencesHelper.getInstance(envApplication).getString(USER_NAME_HELP);
        String oldPsw = PreferencesHelper.getInstance(envApplication).getString(getGestureStorageKey(userName));

        // A null value means nothing was saved for this user, reported with code 10.
        if (oldPsw == null) {
            throw new BusinessException(10);
        }
        return oldPsw;
    }


    /**
     * 从本地缓存里面取用户名
     *
     * @return
     */
    public String getString(Context mContext) {
        // Uses the given context rather than envApplication, so it also works when envApplication
        // is null.
        return PreferencesHelper.getInstance(mContext).getString(USER_NAME_HELP);
    }

    /**
     * 获取设备登录信息
     *
     * @param count
     * @return
     * @throws BusinessException
     */
    public List<ClientLoginInfo> getClientLoginInfo(int count) throws BusinessException {
        // count is passed through unchanged; its meaning is set by the adapter.
        return dataAdapterInterface.getClientLoginInfo(count);
    }

    public void saveLoginUser(List<String> users) throws BusinessException {
        // Saves the count first and then one entry per index; two users become item0 and item1.
        // Entries past a smaller new count stay saved but are never read back.
        PreferencesHelper.getInstance(envApplication).set(USER_LOGINED_SIZE, users.size());
        for (int i = 0; i < users.size(); i++) {
            PreferencesHelper.getInstance(envApplication).set("item" + i, users.get(i));
        }

    }

    public List<String> getLoginedUsers() throws BusinessException {
        List<String> users = new ArrayList<>();
        // The saved count controls how many item keys are read, in saved order.
        int size = PreferencesHelper.getInstance(envApplication).getInt(USER_LOGINED_SIZE);
        for (int i = 0; i < size; i++) {
            String item =PreferencesHelper.getInstance(envApplication).getString("item" + i);
            users.add(item);
        }
        return users;
    }

    /**
     * 更换账号
     *
     * @param newUserName
     * @param newPassword
     * @return
     */
    public boolean setNewUserNameAndPassword(String newUserName, String newPassword) {
        // Both values are saved as given, with no hashing and no server call; the next
        // saved-credential login uses them.
        PreferencesHelper.getInstance(envApplication).set(UserManager.USER_NAME_HELP, newUserName);
        PreferencesHelper.getInstance(envApplication).set(UserManager.USER_PSW_HELP, newPassword);
        return true;
    }


    public void addListener(LoginListener listener) {
        // Locking the list keeps adds from racing with notifyListeners on other threads.
        synchronized (mLoginListeners) {
            mLoginListeners.add(listener);
        }
    }

    public void notifyListeners() {
        if (mLoginListeners != null) {
            synchronized (mLoginListeners) {
                // Listeners are called in the order added while the lock is held, so a listener
                // that calls addListener from this callback changes the list during iteration.
                Iterator<LoginListener> iterator = mLoginListeners.iterator();
                while (iterator.hasNext()) {
                    LoginListener listener = iterator.next();
                    listener.loginSusNotify();
                }
            }
        }

    }
}
