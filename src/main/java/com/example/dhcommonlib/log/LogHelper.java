/*
 * Wraps Android's Log with a global on/off switch and can also copy each message to a file. Each
 * of the five level methods writes to Logcat and, when file saving is on, passes a "tag:…\tlog:…"
 * line to saveLogToFile. The one-word methods do the same under the shared project tag. All state
 * is static and shared by the whole process: the tag, the log directory built from it, the open
 * file and stream, and a byte count that triggers rotation. The file is chosen only when none is
 * open yet or at rotation, so the setters should be called before the first saved line.
 */
package com.example.dhcommonlib.log;

import android.util.Log;

import com.example.dhcommonlib.util.FileStorageUtil;
import com.example.dhcommonlib.util.TimeDataHelper;

import java.io.File;
import java.io.FileOutputStream;

public class LogHelper {

    private static String projectTag = "YYS";
    private static boolean isLogEnabled = true;
    private static boolean isSavleLogTofileEnabled = false;

    /**
     * setProjectTag rebuilds this so the directory follows the tag.
     */
    private static String s_saveLogFilePath = "/sdcard/" + projectTag + "/log/";
    /**
     * Counts the bytes written to the current stream since it was opened; rotation resets it to 0.
     */
    private static long saveLogCount = 0;
    private static File s_file = null;
    private static FileOutputStream s_outStream = null;
    /**
     * When true, every rotation reuses <dir><tag>.log. When false, each new file is named by the
     * current time in milliseconds.
     */
    private static boolean s_isSingleFile = true;

    public static void d(String tag, String content) {
        if (isLogEnabled) {
            Log.d(tag, content);
            // File output is only reached when logging is enabled, so turning logging off also
            // stops writing to the file.
            if(isSavleLogTofileEnabled){
            saveLogToFile(new StringBuilder("tag:").append(tag).append("\tlog:").append(content).append("\n").toString());
            }
        }
    }

    public static void v(String tag, String content) {
        if (isLogEnabled) {
            Log.v(tag, content);
            if(isSavleLogTofileEnabled){
            saveLogToFile(new StringBuilder("tag:").append(tag).append("\tlog:").append(content).append("\n").toString());
            }
        }
    }

    public static void w(String tag, String content) {
        if (isLogEnabled) {
            Log.w(tag, content);
            if(isSavleLogTofileEnabled){
            saveLogToFile(new StringBuilder("tag:").append(tag).append("\tlog:").append(content).append("\n").toString());
            }
        }
    }

    public static void e(String tag, String content) {
        if (isLogEnabled) {
            Log.e(tag, content);
            if(isSavleLogTofileEnabled){
            saveLogToFile(new StringBuilder("tag:").append(tag).append("\tlog:").append(content).append("\n").toString());
            }
        }
    }

    public static void i(String tag, String content) {
        if (isLogEnabled) {
            Log.i(tag, content);
            if(isSavleLogTofileEnabled){
            saveLogToFile(new StringBuilder("tag:").append(tag).append("\tlog:").append(content).append("\n").toString());
            }
        }
    }

    public static void verbose(String log) {
        v(projectTag, log);
    }

    public static void debug(String log) {
        d(projectTag, log);
    }

    public static void info(String log) {
        i(projectTag, log);
    }

    public static void warn(String log) {
        w(projectTag, log);
    }

    public static void error(String log) {
        e(projectTag, log);
    }

    public static void setLogEnabled(boolean enabled) {
        isLogEnabled = enabled;
    }

    public static void setProjectTag(String tag) {
        projectTag = tag;
        s_saveLogFilePath = "/sdcard/" + projectTag + "/log/";
    }

    public static void setSaveLogToFileEnabled(boolean enabled) {
        isSavleLogTofileEnabled = enabled;
    }

    public static void setSingleFileSaveLog(boolean isSingleFile) {
        s_isSingleFile = isSingleFile;
    }

    public static void saveLogToFile(String str) {
        // Picks the file lazily on first use and makes sure its directory exists; the stream
        // itself is opened further down.
        if (s_file == null) {
            String fileName = getFileName();
            File filePath = new File(s_saveLogFilePath);
            if (!filePath.exists()) {
                FileStorageUtil.createFilePath(null, s_saveLogFilePath);
            }
            s_file = new File(fileName);
        }
        try {
            // Rotates once more than 100 * 1024 = 102400 bytes have been written, so one file
            // holds a little over 100 KB. In single-file mode the same path is reopened, and
            // because the stream is not opened for append, its content starts over.
            if (saveLogCount > 100 * 1024) {
                if (s_outStream != null) {
                    s_outStream.close();
                }
                s_file = new File(getFileName());
                s_outStream = null;
                saveLogCount = 0;
            }
            if (s_outStream == null) {
                // Opening without append truncates any existing file at that path.
                s_outStream = new FileOutputStream(s_file);
            }
            // Each line is prefixed with the time from TimeDataHelper and a tab, then encoded with
            // the platform default charset.
            str = TimeDataHelper.getDateEN(System.currentTimeMillis()) + "\t" + str;
            byte[] bytes = str.getBytes();
            s_outStream.write(bytes);
            saveLogCount += bytes.length;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String getFileName() {
        return s_isSingleFile ? s_saveLogFilePath + projectTag + ".log" : s_saveLogFilePath + System.currentTimeMillis() + ".log";
    }
}
