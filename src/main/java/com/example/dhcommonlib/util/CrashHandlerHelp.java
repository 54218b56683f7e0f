package com.example.dhcommonlib.util;

import android.content.Context;

import com.example.dhcommonlib.log.LogHelper;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Writes the stack trace of an uncaught exception to the log file, then hands the exception on to
 * the handler that was there before.
 */
public class CrashHandlerHelp implements Thread.UncaughtExceptionHandler {
    private static CrashHandlerHelp instance;
    private Thread.UncaughtExceptionHandler defaultHandler;

    public synchronized static CrashHandlerHelp getInstance() {
        if (instance == null) {
            instance = new CrashHandlerHelp();
        }
        return instance;
    }

    public void init(Context context) {
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        StringWriter writer = new StringWriter();
        ex.printStackTrace(new PrintWriter(writer));
        LogHelper.saveLogToFile(writer.toString());
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
