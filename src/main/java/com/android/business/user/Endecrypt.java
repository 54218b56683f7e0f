/*
 * Static helpers for AES/CBC/PKCS5Padding, hex conversion, MD5 file digests and HmacSHA1 signing,
 * with no state beyond the shared IV. Hex ciphertext flows from getAesDecrypt to
 * getAesDecryptBase, which decodes it with hexStringToBytes and decrypts it with aesDecrypt;
 * byteToHexString gives the reverse hex form for digests.
 */
package com.android.business.user;

import android.util.Base64;

import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 *  加解密工具类
 */
public class Endecrypt {

    /** CBC needs the same IV on both sides; a zero IV lets aesDecrypt read what aesEncrypt wrote. */
    private static final IvParameterSpec AES_IV = new IvParameterSpec(new byte[16]);
    
    public static byte[] aesEncrypt(String content, String password) throws Exception{
        // The password bytes are the raw AES key, so they must be 16, 24 or 32 bytes long or init
        // throws InvalidKeyException.
        SecretKeySpec key = new SecretKeySpec(password.getBytes(), "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key, AES_IV);
        // PKCS5 padding rounds up to a whole 16-byte block, so 5 input bytes give 16 output bytes
        // and 16 give 32.
        byte[] result = cipher.doFinal(content.getBytes());
        return result;
    }
    
    /**
     * AES解密（使用固定秘钥）
     * @param hexString 加密的十六进制字符串
     * @return 返回解密后的字符串，出错时返回原字符串
     */
    public static String getAesDecrypt(String hexString) throws Exception {
        String desString = null;
        try{
            // Exceptions from hex decoding as well as decryption are caught below, so empty or
            // null input also comes back unchanged.
            desString = getAesDecryptBase(hexString, "1234567890123456");
        }catch(Exception e){
            // 解密失败时不抛错，直接返回原字符串
            desString = hexString;
        }
        return desString;
    }
    
    /**
     * AES解密
     * @param hexStr 加密的十六进制字符串
     * @param password AES解密秘钥
     * @return 返回解密后的字符串
     */
    public static String getAesDecryptBase(String hexStr, String password) throws Exception {
            byte[] encryptByte = hexStringToBytes(hexStr);
            return new String(aesDecrypt(encryptByte, password));
    }

    public static byte[] aesDecrypt(byte[] content, String password) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        SecretKeySpec key = new SecretKeySpec(password.getBytes(), "AES");
        // Input whose length is not a multiple of 16 makes doFinal throw
        // IllegalBlockSizeException, and a wrong key usually fails the padding check.
        cipher.init(Cipher.DECRYPT_MODE, key, AES_IV);
        byte[] result = cipher.doFinal(content);
        return result;
    }

    /**
     * 16进制表示的字符串转换为字节数组
     * 
     * @param hexString 16进制表示的字符串
     * @return byte[] 字节数组
     */
    public static byte[] hexStringToBytes(String hexString) {
        if (hexString == null || hexString.equals("")) {
            return null;
        }
        hexString = hexString.toUpperCase();
        // Two characters make one byte, so an odd trailing character is ignored: "ABC" gives
        // length 1 and just 0xAB.
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            // The first character gives the high nibble and the second the low: "1F" becomes 1 <<
            // 4 | 15 = 0x1F.
            d[i] = (byte) (charToByte(hexChars[pos]) << 4 
                    | charToByte(hexChars[pos + 1]));
        }
        return d;
    }
    
    /**
     * 将char型数据转换为1个byte的数据
     * 
     * @param c
     * @return
     */
    private static byte charToByte(char c) {
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    /**
     * 字节数组转16进制字符串
     * 
     * @param byteContent
     * @return
     */
    public static String byteToHexString(byte[] byteContent){
        StringBuffer str = new StringBuffer();
        for (int i = 0; i < byteContent.length; i++) {
            // Masking with 0xFF maps the signed byte to 0 to 255, so -1 prints as "ff", not
            // "ffffffff".
            String hex = Integer.toHexString(byteContent[i] & 0xFF);
            // Padding single digits keeps two lowercase characters per byte, so 10 becomes "0a".
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            str.append(hex);
        }
       return str.toString();
    }
    
    /**
     * 获取文件的校验值
     * 
     * @param fileName
     *            文件名称
     * @return
     */
    public static String getFileCheckSum(String fileName) {
        // Every exception is caught and printed, so a missing or unreadable file yields null.
        String checkSum = null;
        FileInputStream fis = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            fis = new FileInputStream(fileName);
            byte[] dataBytes = new byte[2024];
            int nread = 0;
            while ((nread = fis.read(dataBytes)) != -1) {
                // Only the nread bytes filled on this pass are hashed, so a short final read adds
                // no stale data.
                md.update(dataBytes, 0, nread);
            }
            byte[] mdBytes = md.digest();
            // Base64.DEFAULT adds a trailing newline, so this differs from getFileMD5's 32
            // lowercase hex characters for the same file.
            checkSum = Base64.encodeToString(mdBytes, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return checkSum;
    }

	public static String getFileMD5(String fileName){
		String checkSum = null;
		FileInputStream fis = null;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			fis = new FileInputStream(fileName);
			byte[] dataBytes = new byte[2024];
			int nread = 0;
			while ((nread = fis.read(dataBytes)) != -1) {
				md.update(dataBytes, 0, nread);
			}
			byte[] mdBytes = md.digest();
			// Same MD5 as getFileCheckSum, but as 32 lowercase hex characters.
			checkSum = byteToHexString(mdBytes);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return checkSum;
	}
    
    /***
     * HmacSHA1签名
     * @param strToSign 签名的字符串
     * @param password 签名秘钥
     * @return 返回签名后字符串
     */
    public static String hmacSHA1Base64(String strToSign, String password){
    	String result;
        // Built before the try, so a null password throws to the caller rather than giving an
        // empty result.
        SecretKeySpec key = new SecretKeySpec(password.getBytes(), "HmacSHA1");
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(key);
            result = Base64.encodeToString(mac.doFinal(strToSign.getBytes()), Base64.DEFAULT);
        } catch (Exception e) {
        	// Setup or signing failure gives an empty string, not null.
        	result = "";
            e.printStackTrace();
        }
        return result;
    }
}
