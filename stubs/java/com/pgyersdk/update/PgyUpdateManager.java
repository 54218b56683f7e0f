package com.pgyersdk.update;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the pgyer update SDK (not served; its host is the maker's update service). It asks
 * the update address for the latest version and compares that version code with the app's: a newer
 * one is reported with onUpdateAvailable(answer), anything else (no address, no answer, code not
 * "0", same or older version) with onNoUpdateAvailable. The address is the system property
 * "pgyer.update.url", else the manifest meta-data "PGYER_UPDATE_URL" (this machine). The answer
 * reaches the listener on the main thread, unless unregister() came first.
 */
public class PgyUpdateManager {

    private static UpdateManagerListener sListener;

    public static void register(Activity activity, String fileProviderAuthority, final UpdateManagerListener listener) {
        sListener = listener;
        final Context context = activity.getApplicationContext();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String answer = newerVersion(context);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (sListener != listener) {
                            return;
                        }
                        if (answer == null) {
                            listener.onNoUpdateAvailable();
                        } else {
                            listener.onUpdateAvailable(answer);
                        }
                    }
                });
            }
        }, "PgyUpdateManager").start();
    }

    public static void unregister() {
        sListener = null;
    }

    /** The server's answer when it offers a newer version than the installed one, else null. */
    private static String newerVersion(Context context) {
        try {
            String address = address(context);
            if (address == null) {
                return null;
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            try {
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                InputStream in = connection.getInputStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                String answer = out.toString("UTF-8");
                JSONObject json = new JSONObject(answer);
                int latest = Integer.parseInt(json.getJSONObject("data").getString("versionCode"));
                int installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                return "0".equals(json.getString("code")) && latest > installed ? answer : null;
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String address(Context context) throws PackageManager.NameNotFoundException {
        String address = System.getProperty("pgyer.update.url");
        if (address == null) {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            address = info.metaData == null ? null : info.metaData.getString("PGYER_UPDATE_URL");
        }
        return address;
    }
}
