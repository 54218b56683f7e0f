/* Stand-in for the picture-decryption calls of the maker's native SDK (a device-side library that is
   not rebuilt). It decrypts nothing: PicDecrypt reports failure, so callers keep the original file. */
package com.dh.mm.android.client;

public class ProtocolHelper {
    public static String GetPicKey(String aesKey) {
        return aesKey;
    }

    public static int PicDecrypt(String dstPath, String srcPath, String key) {
        return -1;
    }
}
