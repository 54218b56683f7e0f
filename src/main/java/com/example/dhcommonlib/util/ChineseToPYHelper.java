package com.example.dhcommonlib.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.Locale;

/**
 * Matches a typed query against a (Chinese) name by its pinyin: the query matches when it is part
 * of the name's full pinyin (e.g. "shexiang" in 摄像头) or of its initials ("sxt"). Case and spaces
 * do not count.
 */
public class ChineseToPYHelper {
    private static ChineseToPYHelper instance;
    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    public static synchronized ChineseToPYHelper getInstance() {
        if (instance == null) {
            instance = new ChineseToPYHelper();
        }
        return instance;
    }

    private ChineseToPYHelper() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public boolean matchContext(String query, String name) {
        if (query == null || name == null) {
            return false;
        }
        String q = query.replace(" ", "").toLowerCase(Locale.ENGLISH);
        if (q.length() == 0) {
            return true;
        }
        StringBuilder full = new StringBuilder();
        StringBuilder initials = new StringBuilder();
        for (char c : name.toCharArray()) {
            String py = pinyin(c);
            if (py != null) {
                full.append(py);
                initials.append(py.charAt(0));
            } else if (c != ' ') {
                String s = String.valueOf(c).toLowerCase(Locale.ENGLISH);
                full.append(s);
                initials.append(s);
            }
        }
        return full.indexOf(q) >= 0 || initials.indexOf(q) >= 0;
    }

    /** The first reading of a Chinese character, or null for any other character. */
    private String pinyin(char c) {
        try {
            String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
            return readings == null || readings.length == 0 ? null : readings[0];
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            return null;
        }
    }
}
