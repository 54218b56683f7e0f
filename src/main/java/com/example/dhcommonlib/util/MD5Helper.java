package com.example.dhcommonlib.util;

import com.android.business.user.Endecrypt;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as hex text. Passwords are stored and sent to the server in this form.
 */
public class MD5Helper {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * @return the 32-character lower-case hex MD5 of the UTF-8 bytes of text, or null for null
     */
    public static String encodeToLowerCase(String text) {
        if (text == null) {
            return null;
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            return Endecrypt.byteToHexString(md.digest(text.getBytes(UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5.
            throw new IllegalStateException(e);
        }
    }
}
