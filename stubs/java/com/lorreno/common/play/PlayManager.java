/* Stand-in for one player of the maker's native media SDK (a renderer that decodes a device's stream
   or a file; not rebuilt). It decodes nothing. It reads the camera JSON (rtspURL, isPlayBack,
   fileCamera.filePath, context) and, on the main looper, reports the time span of a file or
   of a playback address (".../<begin>-<end>"), the start, a play time each second (advanced by the speed) and the
   end; live plays until stopped. An empty address or a missing file fails (code 4). While it plays, the
   surface view shows a plain placeholder frame; a snapshot writes that frame as a JPEG; a recording
   writes a text file "DAVSTUB start=<sec> end=<sec>" with the play times, which this player reads back
   as the span of the file (other files span the 10 s before they were last modified). */
package com.lorreno.common.play;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PlayManager {
    private static final String CODE_PLAY_FAILED = "4";
    private static final String CODE_SEEK_SUCCESS = "7";
    private static final int FRAME_COLOR = 0xFF3A5F7D;
    private static final Pattern RECORD = Pattern.compile("DAVSTUB start=(\\d+)(?: end=(\\d+))?");
    private static final Pattern SPAN = Pattern.compile("/(\\d+)-(\\d+)");

    private final Handler handler = new Handler(Looper.getMainLooper());
    private IPlayListener listener = new IPlayListener();
    private String context = "0";
    private String filePath;
    private String url;
    private boolean playBack;
    private boolean hasSpan;
    private long startSec;
    private long endSec;
    private double position;
    private boolean playing;
    private boolean paused;
    private float speed = 1;
    private String recordPath;
    private long recordStart;
    private View surface;
    private float translateX;
    private float translateY;
    private float scale = 1;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            advance();
        }
    };

    public int createPlayer(String cameraJson) {
        try {
            JSONObject json = new JSONObject(cameraJson);
            context = json.optString("context", "0");
            JSONObject file = json.optJSONObject("fileCamera");
            filePath = file == null ? null : file.optString("filePath", null);
            url = json.optString("rtspURL", "");
            playBack = json.optBoolean("isPlayBack");
            return 0;
        } catch (JSONException e) {
            return -1;
        }
    }

    public void setPlayerListener(IPlayListener listener) {
        this.listener = listener == null ? new IPlayListener() : listener;
    }

    public int play() {
        playAsync();
        return 0;
    }

    public void playAsync() {
        handler.removeCallbacks(tick);
        playing = true;
        paused = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                begin();
            }
        });
    }

    private void begin() {
        if (!playing) {
            return;
        }
        if (!openSource()) {
            playing = false;
            listener.onPlayerResult(context, CODE_PLAY_FAILED, 0);
            return;
        }
        showFrame(true);
        if (hasSpan) {
            listener.onFileTime(context, startSec, endSec);
        }
        listener.onPlayBegan(context);
        handler.postDelayed(tick, 1000);
    }

    private boolean openSource() {
        if (filePath != null) {
            File file = new File(filePath);
            if (!file.isFile()) {
                return false;
            }
            readFileSpan(file);
            hasSpan = true;
        } else if (url.length() > 0) {
            Matcher m = SPAN.matcher(url);
            hasSpan = playBack && m.find();
            startSec = hasSpan ? Long.parseLong(m.group(1)) : System.currentTimeMillis() / 1000;
            endSec = hasSpan ? Long.parseLong(m.group(2)) : 0;
        } else {
            return false;
        }
        position = startSec;
        return true;
    }

    private void readFileSpan(File file) {
        endSec = file.lastModified() / 1000;
        startSec = endSec - 10;
        try (BufferedReader in = new BufferedReader(new FileReader(file))) {
            String line = in.readLine();
            Matcher m = RECORD.matcher(line == null ? "" : line);
            if (m.matches()) {
                startSec = Long.parseLong(m.group(1));
                endSec = m.group(2) == null ? startSec : Long.parseLong(m.group(2));
            }
        } catch (IOException e) {
            // unreadable: keep the span from the modification time
        }
    }

    private void advance() {
        if (!playing || paused) {
            return;
        }
        position += speed;
        boolean end = hasSpan && position >= endSec;
        if (end) {
            position = endSec;
        }
        long time = (long) position;
        listener.onPlayerTime(context, time);
        if (hasSpan) {
            listener.onPlayerTimeAndStamp(context, time, time * 1000);
        }
        if (end) {
            stopAsync();
            listener.onPlayFinished(context);
        } else {
            handler.postDelayed(tick, 1000);
        }
    }

    public int stop() {
        stopAsync();
        return 0;
    }

    public void stopAsync() {
        if (recordPath != null) {
            stopRecord();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onRecordStop(context, 0);
                }
            });
        }
        playing = false;
        paused = false;
        handler.removeCallbacks(tick);
        showFrame(false);
    }

    public void pause() {
        paused = true;
        handler.removeCallbacks(tick);
    }

    public int resume() {
        if (playing && paused) {
            paused = false;
            handler.postDelayed(tick, 1000);
        }
        return 0;
    }

    public int seek(long time) {
        position = hasSpan ? Math.max(startSec, Math.min(endSec, time)) : time;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onPlayerResult(context, CODE_SEEK_SUCCESS, 0);
            }
        });
        return 0;
    }

    public void playNextFrame() {
    }

    public void playContinuousFrame() {
    }

    public int playAudio() {
        return playing ? 0 : -1;
    }

    public int stopAudio() {
        return 0;
    }

    public void setPlaySpeed(float speed) {
        this.speed = speed;
    }

    public float getPlaySpeed() {
        return speed;
    }

    public int snapPic(String path) {
        if (!playing) {
            return -1;
        }
        File file = new File(path);
        file.getParentFile().mkdirs();
        Bitmap frame = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        frame.eraseColor(FRAME_COLOR);
        try (OutputStream out = new FileOutputStream(file)) {
            return frame.compress(Bitmap.CompressFormat.JPEG, 80, out) ? 0 : -1;
        } catch (IOException e) {
            return -1;
        }
    }

    public int startRecord(String path, int type, long freeBytes) {
        if (!playing || recordPath != null) {
            return -1;
        }
        recordStart = (long) position;
        new File(path).getParentFile().mkdirs();
        if (!writeRecord(path, "DAVSTUB start=" + recordStart)) {
            return -1;
        }
        recordPath = path;
        return 0;
    }

    public int stopRecord() {
        if (recordPath == null) {
            return -1;
        }
        boolean written = writeRecord(recordPath, "DAVSTUB start=" + recordStart + " end=" + (long) position);
        recordPath = null;
        return written ? 0 : -1;
    }

    private static boolean writeRecord(String path, String header) {
        try (Writer out = new FileWriter(path)) {
            out.write(header + "\n");
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public boolean isRecording() {
        return recordPath != null;
    }

    public void setSurfaceView(Object view) {
        surface = view instanceof View ? (View) view : null;
        showFrame(playing);
    }

    private void showFrame(boolean on) {
        if (surface != null) {
            surface.setBackgroundColor(on ? FRAME_COLOR : Color.BLACK);
        }
    }

    public void translate(float x, float y) {
        translateX = x;
        translateY = y;
    }

    public float getTranslateX() {
        return translateX;
    }

    public float getTranslateY() {
        return translateY;
    }

    public void scale(float scale) {
        this.scale = scale;
    }

    public float getScale() {
        return scale;
    }

    public void setIdentity() {
        translateX = 0;
        translateY = 0;
        scale = 1;
    }

    public void doEZoomBegin() {
    }

    public void doEZooming(float scaleFactor) {
        scale *= scaleFactor;
    }

    public void doEZoomEnd() {
    }

    public boolean doTranslateBegin() {
        return false;
    }

    public void doTranslating(float distanceX, float distanceY) {
        translateX += distanceX;
        translateY += distanceY;
    }

    public boolean doTranslateEnd() {
        return false;
    }
}
