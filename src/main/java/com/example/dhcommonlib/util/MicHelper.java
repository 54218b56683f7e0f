/*
 * Checks whether the microphone can be used by actually starting a 22050 Hz mono 16-bit recording
 * with the minimum buffer size.
 */
package com.example.dhcommonlib.util;

import android.annotation.TargetApi;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;

public class MicHelper {

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static boolean isVoicePermission() {
        AudioRecord recorder;
        try {
            int iMinBufSize = AudioRecord.getMinBufferSize(22050, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
            recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, 22050, AudioFormat.CHANNEL_CONFIGURATION_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, iMinBufSize);
            recorder.startRecording();
            int iState = recorder.getRecordingState();
            // If recording did not start, the state stays stopped and the check fails. The
            // recorder is released in both cases before returning, and any exception during setup
            // or start also gives false.
            boolean bResult = (iState != AudioRecord.RECORDSTATE_STOPPED);
            if (!bResult) {
                recorder.release();
                return false;
            }
            recorder.release();
            return true;
        } catch (Exception ex) {
            return false;
        }
    }
}
