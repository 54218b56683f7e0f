/*
 * Sets up the application once per main process. onCreate stores the singleton, and only in the
 * process named after the package does it load native libraries, pin the font scale, start the
 * cache and crash helpers, and run init, which configures the business module proxies in a fixed
 * sequence. getApplication hands out the stored instance and throws if onCreate has not run. The
 * other helpers copy a bundled apk from assets to storage or remove it, read an SDK package name
 * from an asset XML, copy directory trees, and hold a CMS online flag that callers read and set.
 */
package com.mm.dss.app;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;

import com.android.business.common.CommonModuleProxy;
import com.android.business.device.DeviceModuleProxy;
import com.android.business.group.GroupModuleProxy;
import com.android.business.message.MessageModuleProxy;
import com.android.business.push.export.PushInterface;
import com.android.business.user.UserModuleProxy;
import com.example.dhcommonlib.ImageLoader.ImageLoaderHelper;
import com.example.dhcommonlib.ftp.cache.CacheManager;
import com.example.dhcommonlib.log.LogHelper;
import com.example.dhcommonlib.util.CrashHandlerHelp;
import com.mm.dss.common.DSSConstant;
import com.mm.dss.common.DSSErrorCode;
import com.pgyersdk.crash.PgyCrashManager;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class DSSApplication extends Application {
    private static DSSApplication instance;

    /**
     * initLocalFileAppPath and deleteLocalAppFile both work on the same file, "DSS_LocalFile.apk",
     * under this directory.
     */
    public static final String apkRootPath = DSSConstant.rootPath + DSSConstant.pluginPath + DSSConstant.LocalFilePath;

    /**
     * Throws instead of returning null, so a caller that runs before onCreate, or after the
     * instance is cleared, fails at once rather than later on a null.
     */
    public synchronized static DSSApplication getApplication(){
        if(instance == null){
            throw  new NullPointerException("app not create or be terminated!");
        }
        return instance;
    }

    public static boolean isFinish = true;

    private boolean isCMSOnline = true;
    @Override
    public void onCreate() {
        super.onCreate();
        // Must stay before isCurProcessName, because that method reads instance.getPackageName()
        // and would throw on a null instance.
        instance = this;
        // Processes other than the main one, whose process names differ from the package name,
        // skip all setup below.
        if (isCurProcessName(this)) {
            loadLibrary();
            limitTextSize();
            CacheManager.getInstance().init(this);
            CrashHandlerHelp.getInstance().init(this);
            try {
                init();
            } catch (Exception e) {
                LogHelper.saveLogToFile(e.getMessage());
                StackTraceElement[] stackTraceElements = e.getStackTrace();
                for (StackTraceElement element : stackTraceElements) {
                    LogHelper.saveLogToFile(element.toString() + "\n");
                }
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install must run here, before onCreate, so classes in secondary dex files can
        // be loaded by the code in onCreate.
        MultiDex.install(this);
    }

    private void loadLibrary() {
        // gnustl_shared is the shared C++ runtime, and it is loaded ahead of the SDK libraries
        // that follow.
        System.loadLibrary("gnustl_shared");
        System.loadLibrary("dsl");
        System.loadLibrary("dslalien");
        System.loadLibrary("DPRTSPSDK");
        System.loadLibrary("PlatformRestSDK");
        System.loadLibrary("PlatformSDK");
        System.loadLibrary("netsdk");
        System.loadLibrary("CommonSDK");
    }

    /**
     * 禁止字体变大
     */
    private void limitTextSize() {
        // Uses super.getResources() so the reset is applied to the base resources that the app
        // context returns.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        // A configuration reset to defaults has a font scale of 1. Applying it therefore overrides
        // the user's system font size for this app's resources.
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
    }

    /**
     * Rotates a YUV 4:2:0 semi-planar frame by 90 degrees. The luma plane holds width*height bytes
     * and is followed by interleaved chroma pairs. It returns without writing if dst is shorter
     * than width*height*3/2; for example, a 4x2 frame needs 12 bytes. Luma is written column by
     * column from the bottom row up, so for 4x2 the first outputs are src[4], src[0], src[5],
     * src[1].
     */
    void rotate90(byte[] src, byte[] dst, int width, int height) {
        if (null == dst || null == src || dst.length < width * height * 3
                / 2) {
            return;
        }
        int k = 0;
        for (int i = 0; i < width; i++) {
            for (int j = height - 1; j >= 0; j--) {
                dst[k++] = src[width * j + i];
            }
        }
        // The chroma plane starts at offset width*height and has height/2 rows. Each step copies a
        // two-byte pair, reading the rows from the bottom up within every even column.
        for (int i = 0; i < width; i += 2) {
            for (int j = height / 2 - 1; j >= 0; j--) {
                dst[k++] = src[width * height + width * j + i];
                dst[k++] = src[width * height + width * j + i + 1];
            }
        }
    }

    /**
     * Push types and the adapter package name are set before initEnvironment, and the common proxy
     * is set up before the user, device, group and message modules that follow it.
     */
    private void init() throws Exception {
        List<PushInterface.PushType> pushTypeList = new ArrayList<>();
        pushTypeList.add(PushInterface.PushType.eDSSPush);
        CommonModuleProxy.getInstance().setPlatformSDKPackageName("com.android.business.adapter.DataAdapteeImpl");
        CommonModuleProxy.getInstance().initPushTypes(pushTypeList);
        CommonModuleProxy.getInstance().initEnvironment(getApplicationContext());
        // The default (device nodes hidden) is written only when no stored setting exists, so a
        // setting already saved is kept across launches.
        if (!CommonModuleProxy.getInstance().hasGroupTreeShowDevNodeConfig()) {
            CommonModuleProxy.getInstance().setGroupTreeShowDeviceNode(false, true);
        }
        CommonModuleProxy.getInstance().setDeviceTreeCompress(true);
        DSSErrorCode.init(getApplicationContext());
        UserModuleProxy.instance().init();
        DeviceModuleProxy.getInstance().init();
        GroupModuleProxy.getInstance().setMineGroupEnable(false);
        GroupModuleProxy.getInstance().init();
        ImageLoaderHelper.getInstance().initImageLoader(getApplicationContext());
        PgyCrashManager.register(getApplicationContext());
        MessageModuleProxy.instance().init();
        // Limits the number of alarm messages the message module keeps to 200.
        MessageModuleProxy.instance().setMaxAlarmMsgCount(200);
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }

    /**
     * Returns true only if this pid's process name equals the package name. It returns false if
     * the pid is not in the running-process list.
     */
    public static boolean isCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return TextUtils.equals(instance.getPackageName(), appProcess.processName);
            }
        }
        return false;
    }


    /**
     * 初始化 localFileApp框架所需
     * @return true 表示assets 中存在 localfileApp apk
     * @return false 表示非 PhoneDSS  无localfileApp apk
     */
    public boolean initLocalFileAppPath(){
        AssetManager assetManager = getAssets();
        try {
            String localApkPath = "";
            // list("") lists the root of assets, and the first name ending in ".apk" in that order
            // is used.
            String[] fileNames = assetManager.list("");
            for(String localFilePath : fileNames) {
                if (localFilePath.endsWith(".apk")) {
                    localApkPath = localFilePath;
                    Log.d("DSSApplication", "localFileApp---path " + localApkPath);
                    break;
                }
            }

            if (TextUtils.isEmpty(localApkPath)) {
             return false;
            } else {
                InputStream is = assetManager.open(localApkPath);
                File path = new File(apkRootPath);
                if (!path.exists()) {
                    path.mkdirs();
                }


                File apkFile = new File(apkRootPath, "DSS_LocalFile.apk");
                // An existing file is kept as it is, so a newer bundled apk is copied only after
                // deleteLocalAppFile has removed the old one.
                if(!apkFile.exists()){
                    OutputStream os = null;
                    boolean copied = false;
                    try {
                        os = new FileOutputStream(apkFile);
                        byte[] buffer = new byte[1024];
                        int length = 0;
                        while((length = is.read(buffer)) > 0){
                            os.write(buffer, 0, length);
                        }
                        os.close();
                        copied = true;
                    } finally {
                        // If the copy threw, the half-written file is deleted, so a later call
                        // finds no file and copies again. The IOException then reaches the outer
                        // catch, and the method returns false.
                        if (!copied) {
                            if (os != null) {
                                try {
                                    os.close();
                                } catch (IOException ignored) {
                                }
                            }
                            apkFile.delete();
                        }
                        is.close();
                    }
                    // Returns true both after a fresh copy and when the file was already there.
                    return true;
                } else {
                    is.close();
                    return true;
                }
            }
        } catch(IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void deleteLocalAppFile(){
        File apkFile = new File(apkRootPath, "DSS_LocalFile.apk");
        if (apkFile.exists()) {
            apkFile.delete();
        }
    }

    /**
     * Returns the text of the first sdkPackage element in assets/appSDKType.xml. It returns "" if
     * there is no such element or if reading or parsing fails.
     */
    private String readSDK() {

        try {
            InputStream inputStream = getAssets().open("appSDKType.xml");
            XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
            XmlPullParser xmlPullParser = parserFactory.newPullParser();
            xmlPullParser.setInput(inputStream, "utf-8");
            int eventType = xmlPullParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        if (xmlPullParser.getName().equals("sdkPackage")) {
                            // nextText reads the text inside the tag, so the loop stops at the
                            // first match.
                            return xmlPullParser.nextText();
                        }
                        break;
                    default:
                        break;

                }
                eventType = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return "";
    }

    public boolean isCMSOnline() {
        return isCMSOnline;
    }

    public void setCMSOnline(boolean CMSOnline) {
        isCMSOnline = CMSOnline;
    }

    /**
     * Recursively copies the fromPath tree into toPath. Names are appended directly to toPath, so
     * toPath must end with a separator; for example, toPath "/a/b/" and file "x" gives "/a/b/x".
     * Returns true only when the source exists and its listing is not null.
     */
    private boolean copyData(String fromPath, String toPath) {
        boolean flag = false;
        File fromFile = new File(fromPath);
        if (fromFile.exists()) {
            File toFile = new File(toPath);
            // The target directory is created, or deleted and recreated, before any child is
            // copied into it.
            if (!toFile.exists()) {
                toFile.mkdirs();
            } else {
                toFile.delete();
                toFile.mkdirs();
            }

            File files[] = fromFile.listFiles();
            if (files != null && fromPath.length() > 0) {
                for (File f : files) {
                    if (f.isDirectory()) {
                        String srcDir = f.getPath() + File.separator;
                        String disDir = toPath + f.getName() + File.separator;
                        copyData(srcDir, disDir);
                    } else {
                        copyFile(f.getPath(), toPath + f.getName());
                    }
                }
                flag = true;
            }
        }

        return flag;
    }

    /**
     * Copies one file in 1024-byte chunks. Errors are printed and not passed back to copyData, so
     * a failed file does not change copyData's result.
     */
    private void copyFile(String fromFile, String toFile) {
        try {
            InputStream fis = new FileInputStream(fromFile);
            OutputStream fos = new FileOutputStream(toFile);
            byte[] buf = new byte[1024];
            int length;
            while ((length = fis.read(buf)) > 0) {
                fos.write(buf, 0, length);
            }
            fis.close();
            fos.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
