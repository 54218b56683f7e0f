/*
 * Collects device identifiers and derives IDs from them. getPhoneId joins the IMEI, a 13-digit
 * build string, the Android ID, the Wi-Fi MAC and the Bluetooth MAC, then hashes the result with
 * MD5 into 32 uppercase hex characters. The other getters return each of these parts on its own.
 * getCheckUuid keeps a random UUID in preferences and getLongTimeUnique keeps one in a file on
 * external storage, so each value lasts as long as its store does.
 */
package com.example.dhcommonlib.util;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.UUID;

public class PhoneConfigHelper {

    /**
     * 获取设备唯一标识(MD5)
     */
    public static String getPhoneId(Context context) {

        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String m_szImei = tm.getDeviceId();

        // Each of the 13 build fields adds the last digit of its length. For example, a BRAND of
        // "google" (6 characters) adds "6" and a 12-character MODEL adds "2", giving a 13-digit
        // string. getSystemInfo builds the same string.
        String m_szDevIdShort = "" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10 + Build.CPU_ABI.length() % 10 + Build.DEVICE.length() % 10 + Build.DISPLAY.length() % 10 + Build.HOST.length() % 10 + Build.ID.length() % 10
                + Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10 + Build.TAGS.length() % 10 + Build.TYPE.length() % 10 + Build.USER.length() % 10;

        String m_szAndroidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        WifiManager wf = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        String m_szWlanMac = wf.getConnectionInfo().getMacAddress();

        BluetoothAdapter ba = BluetoothAdapter.getDefaultAdapter();
        String m_saBtMac = ba != null ? ba.getAddress() : null;

        // String concatenation turns any null part, such as the MAC from a missing Bluetooth
        // adapter, into the text "null", so a hash is still computed.
        String m_szLongId = m_szImei + m_szDevIdShort + m_szAndroidId + m_szWlanMac + m_saBtMac;
        MessageDigest m = null;
        try {
            m = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
        }
        m.update(m_szLongId.getBytes(), 0, m_szLongId.length());
        byte p_md5Data[] = m.digest();
        String m_szUniqueId = new String();
        for (int i = 0; i < p_md5Data.length; i++) {
            // Masking gives a value from 0 to 255. Values up to 0xF get a leading "0" so each byte
            // gives exactly two hex digits: 0x0A becomes "0a", and 16 bytes give 32 characters
            // before upper-casing.
            int b = (0xFF & p_md5Data[i]);
            if (b <= 0xF)

                m_szUniqueId += "0";

            m_szUniqueId += Integer.toHexString(b);
        }
        return m_szUniqueId.toUpperCase();

    }

    /**
     * 获取硬件信息
     */
    public static String getSystemInfo() {
        String m_szDevIdShort = "" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10 + Build.CPU_ABI.length() % 10 + Build.DEVICE.length() % 10 + Build.DISPLAY.length() % 10 + Build.HOST.length() % 10 + Build.ID.length() % 10
                + Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10 + Build.TAGS.length() % 10 + Build.TYPE.length() % 10 + Build.USER.length() % 10;
        return m_szDevIdShort;
    }

    /**
     * 获取AndroidId
     */
    public static String getAndroidId(Context context) {
        String m_szAndroidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return m_szAndroidId;
    }

    /**
     * 获取WifiMac
     */
    public static String getWifiMac(Context context) {
        WifiManager wf = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        String m_szWlanMac = wf.getConnectionInfo().getMacAddress();
        return m_szWlanMac;
    }

    /**
     * 获取BluetoothMac
     */
    public static String getBluetoothMac(Context context) {
        BluetoothAdapter ba = BluetoothAdapter.getDefaultAdapter();
        String m_saBtMac = ba != null ? ba.getAddress() : null;
        return m_saBtMac;
    }

    /**
     * 获取IMEI
     */
    public static String getIMEI(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String m_szImei = tm.getDeviceId();
        return m_szImei;
    }

    public static String getCheckUuid(Context context){
        String KEY = "CheckUuid";
        // The first call stores a new random UUID under "CheckUuid"; later calls return the stored
        // value for as long as the preferences are kept.
        String uuid = PreferencesHelper.getInstance(context).getString(KEY);
        if(uuid == null){
            uuid = UUID.randomUUID().toString();
            PreferencesHelper.getInstance(context).set(KEY, uuid);
        }
        return uuid;
    }

    /**
     * Returns null without an SD card or when LongTimeUnique.jpg is missing, so a missing file is
     * never created here. If the file is present but empty or unreadable, a new UUID is written
     * over it and returned in the form later reads give, without its first character.
     */
    public static String getLongTimeUnique(Context context, String project){
        String id = null;
        if(!FileStorageUtil.checkSDCard()){
            return id;
        }
        String path = FileStorageUtil.getCommonPath(project, "LongTimeUnique.jpg");
        try {
            boolean readSuccess = true;
            FileInputStream fileInput = new FileInputStream(path);
            int size = -1;
            try {
                // The first byte is read on its own. Only a non-zero value lets the stored ID be
                // read; -1 for an empty file leads to writing a new ID.
                size = fileInput.read();
            } catch (IOException e) {
                readSuccess = false;
            }
            if(readSuccess && size > 0){
                byte[] buffer = new byte[100];
                try {
                    // Reads up to 100 bytes after the first one, so a stored 36-character UUID
                    // comes back as its last 35 characters.
                    size = fileInput.read(buffer);
                    if(size > 0){
                        fileInput.close();
                        return new String(buffer, 0, size);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try {
                fileInput.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Reached when the file is empty, cannot be read, or the second read returned nothing.
            id = UUID.randomUUID().toString();

            try {
                FileOutputStream fileOuput = new FileOutputStream(path);
                try {
                    byte[] buffer = id.getBytes();
                    fileOuput.write(buffer, 0, buffer.length);
                } finally {
                    fileOuput.close();
                }
                // Dropping the first character makes the value returned now match what the read
                // path above returns on later calls.
                id = id.substring(1);
            } catch (FileNotFoundException e) {
                // A failed write gives null rather than an ID that was never stored.
                id = null;
            } catch (IOException e) {
                id = null;
            }
        } catch (FileNotFoundException e) {
            return id;
        }
        return id;
    }

}
