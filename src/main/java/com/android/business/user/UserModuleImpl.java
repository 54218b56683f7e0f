/*
 * Implements the user module as a single shared instance: most calls pass straight to UserManager,
 * which holds the login, gesture-password and account state. The video-sharing methods combine
 * DataAdapterImpl with the device and channel modules. The share lists fill in channel UUIDs for
 * live streams, and cancelShareVideo relies on those UUIDs. shareVideoToUser first uploads the
 * file through postFile with a signed HTTP POST. It then saves the returned URL, and the id the
 * save returns is used to grant the share to the given phone numbers.
 */
package com.android.business.user;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.business.adapter.DataAdapterImpl;
import com.android.business.common.CommonModuleImpl;
import com.android.business.common.CommonModuleProxy;
import com.android.business.device.ChannelModuleImpl;
import com.android.business.device.DeviceModuleImpl;
import com.android.business.entity.ChannelInfo;
import com.android.business.entity.ClientLoginInfo;
import com.android.business.entity.DeviceInfo;
import com.android.business.entity.EnvironmentInfo;
import com.android.business.entity.LoginInfo;
import com.android.business.entity.ShareVideoInfo;
import com.android.business.entity.UserInfo;
import com.android.business.exception.BusinessException;
import com.example.dhcommonlib.util.PreferencesHelper;
import com.example.dhcommonlib.util.StringHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class UserModuleImpl implements UserModuleInterface {
    /**
     * Log tag used by postFile for its file-not-found, response and error messages.
     */
    private static final String TAG = "UserModuleImpl";

    /**
     * Backs every account, login, gesture and listener method below, so this class keeps no login
     * state of its own.
     */
    private UserManager userManager = UserManager.instance();
    private ShareFileManage shareFileManage = ShareFileManage.getInstance();

    /**
     * Holder class: the JVM creates the single UserModuleImpl only when getInstance first touches
     * Instance, and the private constructor keeps other code from making more.
     */
    private static class Instance {
        static UserModuleImpl instance = new UserModuleImpl();
    }

    private UserModuleImpl() {
    }

    public static UserModuleInterface getInstance() {
        return Instance.instance;
    }

    @Override
    public boolean isFirstLogin() throws BusinessException {
        return userManager.isFirstLogin();
    }

    @Override
    public boolean isFirstLoginGesture() throws BusinessException {
        return userManager.isFirstLoginGesture();
    }

    @Override
    public boolean isInit() throws BusinessException {
        return userManager.isInit();
    }

    @Override
    public boolean init() throws BusinessException {
        return userManager.init();
    }

    @Override
    public UserInfo login(String userName, String psw) throws BusinessException {
        return userManager.login(userName, psw);
    }

    @Override
    public UserInfo login() throws BusinessException {
        return userManager.login();
    }

    @Override
    public boolean setGesturePsw(String gesturePsw) throws BusinessException {
        return userManager.setGesturePsw(gesturePsw);
    }

    @Override
    public boolean equalGesturePsw(String gesturePsw) throws BusinessException {
        return userManager.equalGesturePsw(gesturePsw);
    }

    @Override
    public String getGesturePsw() throws BusinessException {
        return userManager.getGesturePsw();
    }

    @Override
    public User getUser() throws BusinessException {
        return userManager.getUser();
    }

    @Override
    public void saveLoginUsers(List<String> users) throws BusinessException {
        userManager.saveLoginUser(users);
    }

    @Override
    public List<String> getLoginUsers() throws BusinessException {
        return userManager.getLoginedUsers();
    }

    @Override
    public boolean logout() throws BusinessException {
        return userManager.logout();
    }

    /**
     * Uses the logout(true) overload, unlike logout(), which calls the no-argument form.
     */
    @Override
    public boolean logoutClearPswd() throws BusinessException {
        return userManager.logout(true);
    }

    @Override
    public boolean clearPswd() throws BusinessException {
        return userManager.clearPswd();
    }

    @Override
    public boolean isExist(String name) throws BusinessException {
        return userManager.isExist(name);
    }

    @Override
    public UserInfo getUserInfo() throws BusinessException {
        return userManager.getUserInfo();
    }

    @Override
    public boolean registered(String userName, String psw, String nickName, String phoneName, String code) throws BusinessException {
        return userManager.registered(userName, psw, nickName, phoneName, code);
    }

    @Override
    public boolean resetPassword(String phoneNumber, String code, String psw) throws BusinessException {
        return userManager.resetPassword(phoneNumber, code, psw);
    }

    @Override
    public boolean setSubscribeMessageState(boolean state) throws BusinessException {
        return userManager.setSubscribeMessageState(state);
    }

    /**
     * Reads the cached user name through UserManager.getString; unlike most methods here it
     * declares no BusinessException.
     */
    @Override
    public String getCacheUserName(Context context) {
        return userManager.getString(context);
    }

    @Override
    public List<ClientLoginInfo> getClientLoginInfo(int count) throws BusinessException {
        return userManager.getClientLoginInfo(count);
    }

    @Override
    public boolean checkLocalPassWord(String passWord) throws BusinessException {
        return userManager.checkLocalPassWord(passWord);
    }

    @Override
    public UserInfo updateUserInfo() throws BusinessException {
        return userManager.updateUserInfo();
    }

    @Override
    public List<ShareVideoInfo> getMineShareVideoInfo(ShareVideoInfo.ShareType type) throws BusinessException {
        if (type == null) {
            throw new BusinessException("getMineShareVideoInfo type == null");
        }
        List<ShareVideoInfo> results = DataAdapterImpl.getInstance().getMineShareVideoInfo(type);
        for (ShareVideoInfo info : results) {
            // Only live-stream entries get a channel UUID. The device is found by its SN code,
            // then the channel by that device's UUID and the channel sequence. A BusinessException
            // from either lookup is printed and that entry keeps whatever channel UUID it had,
            // while the other entries are still processed.
            if (info.getVideoType() == ShareVideoInfo.VideoType.RealStream) {
                try {
                    DeviceInfo deviceInfo = DeviceModuleImpl.getInstance().getDeviceBySnCode(info.getDeviceCode());
                    ChannelInfo channelInfo = ChannelModuleImpl.getInstance().getChannelByIndex(deviceInfo.getUuid(), info.getChannelSeq());
                    info.setChannelUUID(channelInfo.getUuid());
                } catch (BusinessException e) {
                    e.printStackTrace();
                }
            }
        }
        return results;
    }

    @Override
    public List<ShareVideoInfo> getShareVideoInfoToMe(ShareVideoInfo.ShareType type) throws BusinessException {
        if (type == null) {
            throw new BusinessException("getMineShareVideoInfo type == null");
        }
        // Same enrichment as getMineShareVideoInfo, but the list is fetched for the current
        // UserManager user.
        List<ShareVideoInfo> results = DataAdapterImpl.getInstance().getUserShareVideoInfo(userManager.getUserInfo(), type);
        for (ShareVideoInfo info : results) {
            if (info.getVideoType() == ShareVideoInfo.VideoType.RealStream) {
                try {
                    DeviceInfo deviceInfo = DeviceModuleImpl.getInstance().getDeviceBySnCode(info.getDeviceCode());
                    ChannelInfo channelInfo = ChannelModuleImpl.getInstance().getChannelByIndex(deviceInfo.getUuid(), info.getChannelSeq());
                    info.setChannelUUID(channelInfo.getUuid());
                } catch (BusinessException e) {
                    e.printStackTrace();
                }
            }
        }
        return results;
    }

    @Override
    public void cancelShareVideo(ShareVideoInfo info, List<String> nums) throws BusinessException {
        // An empty or null list of numbers is an error rather than a no-op.
        if (info == null || nums == null || nums.isEmpty()) {
            throw new BusinessException("cancelShareVideo illegal param info == null || nums == null || nums.isEmpty()");
        }
        // Recorded videos are cancelled through the data adapter. Live streams are removed at
        // channel level by the channel UUID filled in by the list methods, as authorized users or
        // as share users depending on the share type.
        if (info.getVideoType() == ShareVideoInfo.VideoType.RecordVideo) {
            DataAdapterImpl.getInstance().cancelShareVideo(info, nums);
        } else {
            if (info.getShareType() == ShareVideoInfo.ShareType.Authorize) {
                ChannelModuleImpl.getInstance().deleteAuthorizeUsers(info.getChannelUUID(), nums);
            } else {
                ChannelModuleImpl.getInstance().deleteShareUsers(info.getChannelUUID(), nums);
            }
        }
        // Keeps the caller's ShareVideoInfo in step with the server by dropping every cancelled
        // number from its own phone list.
        List<String> phoneNums = info.getPhoneNums();
        if (phoneNums != null) {
            phoneNums.removeAll(nums);
        }
        // Runs only when a live stream shared by Share type has no recipients left, or had no list
        // at all.
        if ((phoneNums == null || phoneNums.isEmpty()) && info.getVideoType() == ShareVideoInfo.VideoType.RealStream && info.getShareType() == ShareVideoInfo.ShareType.Share) {
            try {
                DeviceInfo devInfo = DeviceModuleImpl.getInstance().getDeviceBySnCode(info.getDeviceCode());
                // The id is appended to an empty string so any id type becomes text. An empty
                // result and the text "-1" are both treated as not shown, and in those cases the
                // relation is left alone.
                String shareVideoId = "";
                shareVideoId += DataAdapterImpl.getInstance().isShowedToVideoSquare(devInfo.getSnCode(), info.getChannelSeq()).getId();
                if (!TextUtils.isEmpty(shareVideoId) && !shareVideoId.equals("-1")) {
                    // Sets the lowest relation bit on the device object while keeping its other
                    // bits. Lookup failures in this block are printed and swallowed, since the
                    // cancellation itself has already been sent.
                    devInfo.setRelation(devInfo.getRelation() | 0x1);
                }
            } catch (BusinessException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void deleteShareToMeVideo(ShareVideoInfo info) throws BusinessException {
        if (info == null) {
            throw new BusinessException("deleteShareToMeVideo illegal param info == null");
        }
        // Removing a video shared to me is a cancel whose number list holds only the current
        // user's phone number.
        String myNum = getUserInfo().getPhoneNumber();
        List<String> nums = new ArrayList<String>(1);
        nums.add(myNum);
        DataAdapterImpl.getInstance().cancelShareVideo(info, nums);
    }

    @Override
    public void shareVideoToUser(ShareVideoInfo videoInfo, String videoPath, String videoName, List<String> numbers, UploadFileCallBack callback) throws BusinessException {
        // All five inputs must be present. A missing file or a failed upload is reported later, as
        // "postFile fail".
        if (videoInfo == null || TextUtils.isEmpty(videoPath) || TextUtils.isEmpty(videoName) || numbers == null || numbers.size() == 0) {
            throw new BusinessException("shareVideoToUser check params illegal");
        }

        String serverAddress = "";
        // The upload target comes from the common module's "fts" server address, and an empty
        // address stops before any file is read.
        String ftsInfo = CommonModuleImpl.getInstance().getServerAddress("fts");
        if (TextUtils.isEmpty(ftsInfo)) {
            throw new BusinessException("getServerAddress fts is empty");
        } else {
            serverAddress = ftsInfo;
        }
        UserInfo userInfo = UserModuleImpl.getInstance().getUserInfo();

        // Splits the name at the last dot and passes only the base through
        // StringHelper.strPwdFilter. For "clip.mp4", point is 4, so "clip" is filtered and ".mp4"
        // is appended unchanged. For "clip", point becomes 4, the length, so the extension part is
        // empty.
        int point = videoName.lastIndexOf('.');
        if (point < 0) {
            point = videoName.length();
        }
        String strPwd = StringHelper.strPwdFilter(videoName.substring(0, point));
        videoName = strPwd + videoName.substring(point);
        String remotePath = "/videoshare/stream/" + videoName;

        EnvironmentInfo environmentInfo = CommonModuleImpl.getInstance().getEnvInfo();
        // The string stored under the USER_PSW_HELP preference key is what postFile uses to sign
        // the request.
        String pwd = PreferencesHelper.getInstance(environmentInfo.application).getString("USER_PSW_HELP");

        // postFile returns null on any failure, including a non-200 response or an unreadable
        // reply, so an empty URL here means the upload did not complete.
        String videoUrl = postFile(videoInfo, serverAddress, videoPath, userInfo.getName(), pwd, remotePath, callback);
        if (TextUtils.isEmpty(videoUrl)) {
            throw new BusinessException("postFile fail");
        } else {
            videoInfo.setVideoUrl(videoUrl);
            // The save must come first: its returned id is both stored on videoInfo and the key
            // under which the numbers are granted access.
            long id = DataAdapterImpl.getInstance().saveShareVideoInfo(videoInfo);
            videoInfo.setShareVideoId(id);
            DataAdapterImpl.getInstance().setShareVideo(id, numbers);
        }
    }

    private String postFile(ShareVideoInfo videoInfo, String serverAddress, String fileName, String userName, String pwd, String remotePath, UploadFileCallBack callback) {
        String filePath = null;
        File file = new File(fileName);
        // A missing file returns null before any connection is opened.
        if (!file.exists()) {
            return filePath;
        } else {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(new File(fileName));
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
                Log.e(TAG, "FileNotFound");
                return filePath;
            }
            URL url = null;
            try {
                url = new URL("http://" + serverAddress + remotePath);
            } catch (MalformedURLException e1) {
                e1.printStackTrace();
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return filePath;
            }
            HttpURLConnection con = null;
            try {
                con = (HttpURLConnection) url.openConnection();
            } catch (IOException e1) {
                e1.printStackTrace();
                try {
                    fis.close();
                } catch (IOException e) {
                    e1.printStackTrace();
                }
                return filePath;
            }
            try {
                con.setRequestMethod("POST");
            } catch (ProtocolException e1) {
                e1.printStackTrace();
                try {
                    fis.close();
                } catch (IOException e) {
                    e1.printStackTrace();
                }
                return filePath;
            }
            con.setRequestProperty("Proxy-Connection", "Keep-Alive");// 維持長連接
            // Declares the whole file size, read from disk again at this point.
            con.addRequestProperty("Content-Length", "" + (new File(fileName).length()));

            // Builds a UTC timestamp: the pattern's space becomes "T" and "Z" is appended, giving
            // the form yyyy-MM-ddTHH:mm:ssZ. The same string goes both into the header and into
            // the signed text.
            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            sf.setTimeZone(TimeZone.getTimeZone("UTC"));
            String date = sf.format(new Date(System.currentTimeMillis()));
            date = date.replace(" ", "T");
            date = date + "Z";
            con.setRequestProperty("x-hs-date", date);// Date
            // Date in ISO8601 format. yyyy-MM-dd'T'HH:mm:ss'Z'

            con.setRequestProperty("x-hs-apiver", "1.0");// API Version
            con.setRequestProperty("x-hs-username", userName);// user name

            // The file's MD5 is sent as a header and also included in the signature, so the signed
            // content matches what is sent.
            String contentMd5 = Endecrypt.getFileMD5(fileName);
            con.setRequestProperty("x-hs-contentmd5", contentMd5);// file md5

            // Signed text: the method, the path, then the apiver, contentmd5, date and username
            // headers as name:value lines, each ending in a newline. A change to any of these
            // header values must also be made here, or the signature will no longer match the
            // headers.
            String md5 = "POST\n";
            md5 = md5 + remotePath + "\n";
            md5 = md5 + "x-hs-apiver:" + "1.0" + "\n";
            md5 = md5 + "x-hs-contentmd5:" + contentMd5 + "\n";
            md5 = md5 + "x-hs-date:" + date + "\n";
            md5 = md5 + "x-hs-username:" + userName + "\n";
            String sign = "";
            sign = Endecrypt.hmacSHA1Base64(md5, pwd);
            con.setRequestProperty("x-hs-signature", sign);

            // 设置是否向httpURLConnection输出，对于post请求参数要放在http正文内，因此需要设为true
            con.setDoOutput(true);
            // 设置是否从httpUrlConnection读入，默认情况下是true
            con.setDoInput(true);

            // Streams the body in 1024-byte chunks instead of buffering the whole file in memory.
            con.setChunkedStreamingMode(1024);

            OutputStream os = null;
            BufferedReader br = null;
            try {
                os = con.getOutputStream();
                byte[] buf = new byte[1024];
                int bufSize = 0;
                long readLen = 0;
                int progress = 0;
                // Progress is the percentage of bytes written so far. For a 2048-byte file it
                // reports 50 and then 100. An empty file makes the first read return -1, so the
                // division by file.length() is never reached.
                while ((bufSize = fis.read(buf, 0, buf.length)) != -1) {
                    os.write(buf, 0, bufSize);
                    readLen += bufSize;
                    progress = (int) (readLen * 100 / file.length());
                    if (callback != null) {
                        callback.onUploadProgress(progress);
                    }
                }
                os.flush();

                int responseCode = con.getResponseCode();
                // Any status other than 200 skips parsing and leaves filePath null.
                if (responseCode == 200) {
                    InputStream inputStream = con.getInputStream();

                    InputStreamReader isr = new InputStreamReader(inputStream);
                    br = new BufferedReader(isr);

                    StringBuffer res = new StringBuffer();
                    String temp;

                    while ((temp = br.readLine()) != null) {
                        res.append(temp);
                    }
                    String reponse = new String(res);
                    Log.i(TAG, "postFile reponse:" + reponse);

                    // The reply must be JSON holding string fields filePath and videoTime. A
                    // missing or non-string field either throws JSONException, which resets
                    // filePath to null, or a cast exception that this method does not catch.
                    try {
                        JSONObject re = new JSONObject(reponse);
                        filePath = (String) re.get("filePath");
                        String tempTime = (String) re.get("videoTime");
                        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
                        try {
                            Date vTime = dateFormat.parse(tempTime);
                            // Converts HH:mm:ss to seconds: "01:02:03" gives 3600 + 120 + 3 =
                            // 3723. An unparsable time also discards filePath, so the upload
                            // counts as failed.
                            int hour = vTime.getHours();
                            int minute = vTime.getMinutes();
                            int second = vTime.getSeconds();
                            videoInfo.setVideoTime(hour * 60 * 60 + minute * 60 + second);
                        } catch (ParseException e1) {
                            e1.printStackTrace();
                            filePath = null;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        filePath = null;
                    }

                    br.close();
                    br = null;
                    isr.close();
                    isr = null;
                    inputStream.close();
                    inputStream = null;
                }
                os.close();
                os = null;
                con.disconnect();
                con = null;
            } catch (IOException e) {
                e.printStackTrace();
                filePath = null;

                try {
                    fis.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
                return filePath;
            } finally {
                if (con != null) {
                    con.disconnect();
                }
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return filePath;
    }

    @Override
    public boolean isDeviceOwner(DeviceInfo deviceInfo) throws BusinessException {
        UserInfo myInfo = this.getUserInfo();
        // TextUtils.equals treats two nulls as equal, so a device with no owner matches a user
        // with no name.
        return TextUtils.equals(deviceInfo.getDeviceOwner(), myInfo.getName());
    }

    @Override
    public boolean setNewUserNameAndPassword(String newUserName, String newPassword) throws BusinessException {
        return userManager.setNewUserNameAndPassword(newUserName, newPassword);
    }

    @Override
    public LoginInfo getUserLoginInfo() throws BusinessException {
        // Combines the server IP and port from the environment info, the current user's name, and
        // the string stored under USER_PSW_HELP, the same value shareVideoToUser uses to sign
        // uploads.
        UserInfo userInfo = getUserInfo();
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setIp(CommonModuleProxy.getInstance().getEnvironmentInfo().getServerIp());
        loginInfo.setPort(CommonModuleProxy.getInstance().getEnvironmentInfo().getServerPort());
        loginInfo.setUserName(userInfo.getName());
        Context application = CommonModuleProxy.getInstance().getEnvironmentInfo().getApplication();
        String pswd = PreferencesHelper.getInstance(application).getString("USER_PSW_HELP");
        loginInfo.setPassword(pswd);
        return loginInfo;
    }

    @Override
    public void addListener(LoginListener listener) throws BusinessException {
        userManager.addListener(listener);
    }

    @Override
    public int connectSCS(String ip, int port, String callNumber) throws BusinessException {
        return userManager.connectSCS(ip, port, callNumber);
    }

    /**
     * Called from postFile's upload loop with a 0 to 100 percentage, on the thread that called
     * shareVideoToUser.
     */
    public interface UploadFileCallBack {
        void onUploadProgress(int persent);
    }
}
