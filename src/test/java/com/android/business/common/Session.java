package com.android.business.common;

import static org.junit.Assert.assertEquals;

import com.android.business.device.DeviceModuleProxy;
import com.android.business.user.UserModuleProxy;

import java.util.concurrent.Callable;

/**
 * Logs in as the screens do and waits for the post-login device load.
 */
public final class Session {
    private Session() {
    }

    /** Logs in as system/admin123 and returns once the login answered (the device load may still run). */
    public static void login() {
        RecordingHandler h = new RecordingHandler();
        UserModuleProxy.instance().asynLoginMd5("system", "admin123", h);
        assertEquals(1, h.await().what);
    }

    public static boolean devicesLoaded() {
        return DeviceModuleProxy.getInstance().getBusiness().isAllDevLoadFinished();
    }

    public static void awaitDevicesLoaded() {
        RecordingHandler.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return devicesLoaded();
            }
        });
    }

    public static void loginAndLoad() {
        login();
        awaitDevicesLoaded();
    }
}
