package com.android.business.common;

import static org.junit.Assert.assertEquals;

import com.android.business.device.DeviceModuleProxy;
import com.android.business.groupsource.GroupLoadDriver;
import com.android.business.user.UserModuleProxy;

import java.lang.reflect.Field;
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

    /**
     * Logs in and waits until the load that each login starts (groups, devices, then the trees built
     * from them) has finished, as the group load driver's own flag tells. An earlier test in this
     * JVM left the modules loaded, so the flag is cleared first and the wait covers this login's load.
     */
    public static void loginAndLoad() {
        try {
            final Field finished = GroupLoadDriver.class.getDeclaredField("mLoadAllFinished");
            finished.setAccessible(true);
            finished.setBoolean(GroupLoadDriver.getInstance(), false);
            login();
            RecordingHandler.idleUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    return finished.getBoolean(GroupLoadDriver.getInstance()) && devicesLoaded();
                }
            });
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
