package com.android.business.common;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * A BaseHandler that keeps what reaches it; await idles the main looper until a message came.
 */
public class RecordingHandler extends BaseHandler {
    public final List<Message> messages = new ArrayList<>();

    @Override
    public void handleBusiness(Message msg) {
        messages.add(Message.obtain(msg));
    }

    public Message await() {
        return awaitCount(1).get(0);
    }

    public List<Message> awaitCount(final int count) {
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return messages.size() >= count;
            }
        });
        return messages;
    }

    /** Idles the main looper until the condition holds (60 s at most, for a busy machine). */
    public static void idleUntil(Callable<Boolean> condition) {
        idleUntil(condition, 0);
    }

    /**
     * The same, moving the looper's clock on by stepMillis at each turn, so that delayed messages
     * (a screen's debounce) run too.
     */
    public static void idleUntil(Callable<Boolean> condition, long stepMillis) {
        long end = System.currentTimeMillis() + 60000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    fail("condition not met after 60 s");
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMillis));
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
