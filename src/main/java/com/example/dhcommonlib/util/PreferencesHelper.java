package com.example.dhcommonlib.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value settings of the app, kept in one SharedPreferences file of the application context.
 * A missing key reads as null (String), 0 (int) or the given default (boolean).
 */
public class PreferencesHelper {

    private static final String PREFERENCES_NAME = "dss_preferences";

    private static PreferencesHelper sInstance;

    private final Context mAppContext;
    private final SharedPreferences mPreferences;

    private PreferencesHelper(Context appContext) {
        mAppContext = appContext;
        mPreferences = appContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * One helper per application context; a new application context (a new process, or a new
     * test) gets a new helper.
     */
    public static synchronized PreferencesHelper getInstance(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (sInstance == null || sInstance.mAppContext != appContext) {
            sInstance = new PreferencesHelper(appContext);
        }
        return sInstance;
    }

    /**
     * @return the text, or null when the key is missing
     */
    public String getString(String key) {
        return mPreferences.getString(key, null);
    }

    /**
     * @return the number, or 0 when the key is missing
     */
    public int getInt(String key) {
        return mPreferences.getInt(key, 0);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public boolean contains(String key) {
        return mPreferences.contains(key);
    }

    public void set(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    public void set(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public void set(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }

    /**
     * Stores an enum constant as the int ordinal + 1 (so the first constant reads back as 1 with
     * getInt, and 0 still means "not set"). Used for the record source (Platform = 1, Device = 2).
     */
    public void set(String key, Enum<?> value) {
        if (value == null) {
            mPreferences.edit().remove(key).apply();
        } else {
            set(key, value.ordinal() + 1);
        }
    }
}
