package com.example.dhcommonlib.util;

import java.nio.charset.Charset;

/**
 * Text checks and clean-ups for URLs, names and remote file names.
 */
public class StringHelper {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * Characters a favourite name must not hold.
     */
    private static final String FAVORITE_FORBIDDEN = "\\/:*?\"<>|'%";

    /**
     * Percent-encodes only what breaks a URL (spaces, control characters, non-ASCII text and
     * " < > \ ^ ` { | }), keeping its structure (: / ? & = # %) as it is.
     * "http://h/a b.apk" becomes "http://h/a%20b.apk".
     */
    public static String encode(String url) {
        if (url == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(url.length());
        for (int i = 0; i < url.length(); ) {
            int cp = url.codePointAt(i);
            int len = Character.charCount(cp);
            if (cp > 0x20 && cp < 0x7f && "\"<>\\^`{|}".indexOf(cp) < 0) {
                sb.append((char) cp);
            } else {
                byte[] bytes = url.substring(i, i + len).getBytes(UTF_8);
                for (byte b : bytes) {
                    sb.append('%');
                    sb.append(Character.toUpperCase(Character.forDigit((b >> 4) & 0xF, 16)));
                    sb.append(Character.toUpperCase(Character.forDigit(b & 0xF, 16)));
                }
            }
            i += len;
        }
        return sb.toString();
    }

    /**
     * False when the name is null or holds a control character or one of \ / : * ? " < > | ' %.
     * Empty names, spaces and the length are checked by the callers.
     */
    public static boolean isFavoriteNameValid(String name) {
        if (name == null) {
            return false;
        }
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (Character.isISOControl(c) || FAVORITE_FORBIDDEN.indexOf(c) >= 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Keeps only what is safe in a remote file name: letters, digits, '-', '_' and '.'.
     * "rec 2018/11:08" becomes "rec20181108"; null gives "".
     */
    public static String strPwdFilter(String str) {
        if (str == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(str.length());
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (Character.isLetterOrDigit(c) || c == '-' || c == '_' || c == '.') {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
