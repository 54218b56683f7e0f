/*
 * Static helpers that read or write a whole file in one call. writeString, readString and readByte
 * open a stream, do the transfer and close it on the normal path; safeClose then runs again in
 * finally and skips nulls. Setting the handles to null after a normal close keeps that second
 * close from running. Failures are printed, not thrown: the readers return null, writeString
 * returns silently and getRows returns 0.
 */
package com.example.dhcommonlib.util;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.OutputStreamWriter;
import java.nio.ByteBuffer;

public class FileUtil {

    public static void writeString(String strFileName, String strBuf, String strEncode, boolean isAppend) {
        File out = null;
        FileOutputStream os = null;
        OutputStreamWriter writer = null;
        try {
            out = new File(strFileName);
            if (!out.exists()) {
                // Creates the file first if it is missing. The parent directory must already
                // exist; otherwise the exception is printed and nothing is written.
                out.createNewFile();
            }
            os = new FileOutputStream(out, isAppend);
            // With a null encoding the writer uses the platform default charset.
            if (strEncode != null) {
                writer = new OutputStreamWriter(os, strEncode);
            } else {
                writer = new OutputStreamWriter(os);
            }

            writer.write(strBuf);
            writer.flush();
            writer.close();
            writer = null;
            os.close();
            os = null;
        } catch (Exception e) {
            System.out.print(e.toString());
        } finally {
            safeClose(writer);
            safeClose(os);
        }
    }

    public static String readString(String strFileName) {
        // Defaults to UTF-8.
        return readString(strFileName, "UTF-8");
    }

    public static String readString(String strFileName, String strEncode) {
        File in = null;
        FileInputStream is = null;
        String strBuf = "";
        try {
            in = new File(strFileName);
            if (!in.exists()) {
                return null;
            }
            is = new FileInputStream(in);
            // Reads in chunks of 8192 * 1024 bytes (8 MB).
            byte[] bBuf = new byte[8192 * 1024];
            int iSize;
            byte[] bDataLen;
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            while ((iSize = is.read(bBuf)) > 0) {
                // A full buffer is collected as is. A partial read is copied to an exact-length
                // array so bytes past iSize are not decoded. All chunks are decoded together.
                if (iSize >= bBuf.length) {
                    bos.write(bBuf, 0, iSize);
                } else {
                    bDataLen = new byte[iSize];

                    System.arraycopy(bBuf, 0, bDataLen, 0, iSize);
                    bos.write(bDataLen, 0, iSize);
                }
            }
            // An existing empty file gives "", while a missing file gives null.
            if (bos.size() > 0) {
                // All collected bytes are decoded in one pass, so a multi-byte character split
                // across two chunks stays intact.
                strBuf = new String(bos.toByteArray(), strEncode);
            }
            is.close();
            is = null;
        } catch (Exception e) {
            System.out.print(e.toString());
            return null;
        } finally {
            safeClose(is);
        }
        return strBuf;
    }

    public static byte[] readByte(String strFileName) {
        File in = null;
        FileInputStream is = null;
        byte[] buf = null;
        try {
            in = new File(strFileName);
            if (!in.exists()) {
                return null;
            }
            is = new FileInputStream(in);

            // The buffer is sized from the file length before reading, and array() returns the
            // whole backing array, so the result is exactly as many bytes as the file length.
            ByteBuffer buffer = ByteBuffer.allocate((int) in.length());
            byte[] bBuf = new byte[8192 * 1024];
            int iSize;
            while ((iSize = is.read(bBuf)) > 0) {
                buffer.put(bBuf, 0, iSize);
            }
            is.close();
            is = null;
            buf = buffer.array();
            buffer.clear();
        } catch (Exception e) {
            System.out.print(e.toString());
        } finally {
            safeClose(is);
        }
        return buf;
    }

    public static long getRows(File file) {
        long lines = 0;
        LineNumberReader reader = null;
        try {
            reader = new LineNumberReader(new FileReader(file));
            // Skipping to the end makes the reader count every line terminator it passes, and
            // getLineNumber returns that count. For "a\nb\n" the result is 2; for "a\nb" it is 1,
            // because a last line without a terminator is not counted.
            reader.skip(Long.MAX_VALUE);
            lines = reader.getLineNumber();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            safeClose(reader);
        }
        return lines;
    }

    /**
     * Closes any Closeable, ignores null, and prints an IOException instead of throwing it, so it
     * can be called from finally blocks.
     */
    public static void safeClose(Closeable obj) {
        if (obj != null) {
            try {
                obj.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
