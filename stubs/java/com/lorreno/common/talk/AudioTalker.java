/* Stand-in for the audio talk of the maker's native media SDK, which talks to a device (not rebuilt).
   It moves no sound: startTalk reports ready and then success (code 1) to a TalkerListener, stopTalk
   reports the stop (code 5), both on the main looper; sound and sampling succeed while talking. */
package com.lorreno.common.talk;

import android.os.Handler;
import android.os.Looper;

public class AudioTalker {
    private static final String TALK_SUCCESS = "1";
    private static final String TALK_STOPPED = "5";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Object listener;
    private boolean talking;

    public void create(TalkerParam param) {
    }

    public int setListener(Object listener) {
        this.listener = listener;
        return 0;
    }

    public int startTalk() {
        talking = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (talking && listener instanceof TalkerListener) {
                    ((TalkerListener) listener).onTalkPlayReady();
                    ((TalkerListener) listener).onTalkResult(TALK_SUCCESS, 0);
                }
            }
        });
        return 0;
    }

    public void stopTalk() {
        if (!talking) {
            return;
        }
        talking = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener instanceof TalkerListener) {
                    ((TalkerListener) listener).onTalkResult(TALK_STOPPED, 0);
                }
            }
        });
    }

    public int playSound() {
        return talking ? 0 : -1;
    }

    public int stopSound() {
        return 0;
    }

    public int startSampleAudio() {
        return talking ? 0 : -1;
    }

    public int stopSampleAudio() {
        return 0;
    }

    public void destroy() {
        stopTalk();
    }

    public long getRecvAudioCallBack() {
        return 0;
    }
}
