package com.example.dhcommonlib.util;

import java.util.Locale;

/**
 * The language the app shows its texts and pictures in.
 */
public class LanguageUtils {

    /** True when the device's language is Chinese. */
    public static boolean isChinese() {
        return "zh".equals(Locale.getDefault().getLanguage());
    }
}
