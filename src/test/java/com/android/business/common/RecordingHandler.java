package com.android.business.common;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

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

    public List<Message> awaitCount(int count) {
        long end = System.currentTimeMillis() + 20000;
        while (messages.size() < count) {
            if (System.currentTimeMillis() > end) {
                fail("no message after 20 s");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        return messages;
    }
}
