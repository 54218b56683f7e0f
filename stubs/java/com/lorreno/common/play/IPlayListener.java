/* Stand-in for the player callback class of the maker's native media SDK (not rebuilt). Each event
   carries the player's context string; every body is empty. */
package com.lorreno.common.play;

public class IPlayListener {
    public void onPlayerResult(String context, String code, int resultSource) {
    }

    public void onResolutionChanged(String context, int width, int height) {
    }

    public void onFrameLost(String context) {
    }

    public void onPlayBegan(String context) {
    }

    public void onRecordStop(String context, int reason) {
    }

    public void onReceiveData(String context, int len) {
    }

    public void onPlayFinished(String context) {
    }

    public void onFileTime(String context, long start, long end) {
    }

    public void onPlayerTime(String context, long time) {
    }

    public void onNetworkDisconnected(String context) {
    }

    public void onBadFile(String context) {
    }

    public void onStreamCallback(String context, byte[] frame, int length) {
    }

    public void onIVSInfo(String context, String jsonInfo, long width, long height, long taskID) {
    }

    public void onPlayerTimeAndStamp(String context, long startUTC, long timestamp) {
    }
}
