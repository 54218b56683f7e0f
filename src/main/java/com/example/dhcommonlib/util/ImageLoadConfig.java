/*
 * Supplies Universal Image Loader settings and a decoder for encrypted picture files. getOptions
 * lazily builds one shared DisplayImageOptions that caches in memory and on disk and honours EXIF
 * orientation. It is synchronized, so concurrent first calls still build it only once.
 * DHFileImageDecode compares a file's first four bytes with a header value and, on a match,
 * decrypts the file into a sibling file that replaces the original.
 */
package com.example.dhcommonlib.util;

import com.dh.mm.android.client.ProtocolHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.decode.FileImageDecoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ImageLoadConfig {
    private static DisplayImageOptions mDisplayImageOptions;

    public synchronized static DisplayImageOptions getOptions(){
        if(mDisplayImageOptions == null){
            mDisplayImageOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .build();
        }
        return mDisplayImageOptions;
    }

    public static final class DHFileImageDecode implements FileImageDecoder {
        private static final String TEMP_IMAGE_POSTFIX = ".dh";
        private String key;
        public DHFileImageDecode(String aesKey){
            // The picture key is derived once from the given key and reused for every file this
            // decoder handles.
            key = ProtocolHelper.GetPicKey(aesKey);
        }
        @Override
        public File fileImageDecode(File file) {
            if(file != null){
                byte[] temBuf = new byte[4];
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(file);
                    // If the file is shorter than four bytes, the rest of temBuf stays zero, so it
                    // cannot match the header and the file is returned unchanged.
                    fis.read(temBuf);
                    if(Analyze4DH.bytes2Int(temBuf) == Analyze4DH.Image4DH){
                        // The input is closed before decryption uses the same path; safeClose
                        // later closes it a second time.
                        fis.close();

                        File tmpFile = new File(file.getAbsolutePath() + TEMP_IMAGE_POSTFIX);
                        // Any leftover output from an earlier run is removed first.
                        if(tmpFile.exists()){
                            tmpFile.delete();
                        }

                        int res = ProtocolHelper.PicDecrypt(tmpFile.getAbsolutePath(),file.getAbsolutePath(),key);
                        // A result of 0 counts as success: the encrypted file is deleted and the
                        // decrypted copy is returned. Any other result, or an I/O exception,
                        // returns the original file.
                        if(res == 0){
                            file.delete();
                            return tmpFile;
                        }

                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    FileUtil.safeClose(fis);
                }

            }

            return file;
        }

        static class Analyze4DH {
            public static int bytes2Int(byte[] b) {
                int iOutcome = 0;
                if(b != null && b.length >= 4)
                    for (int i = 0; i < 4; i++) {
                        byte bLoop = b[i];
                        // Assembles the bytes little-endian: {0x01, 0x02, 0x00, 0x00} gives 0x0201
                        // = 513. Masking with 0xFF stops negative bytes from sign-extending.
                        iOutcome += (bLoop & 0xFF) << (8 * i);
                    }
                return iOutcome;
            }

            // little-endian header magic of an encrypted picture
            public static final int Image4DH = 0x56414844;

        }

    }

}
