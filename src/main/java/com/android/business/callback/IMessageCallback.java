package com.android.business.callback;

/**
 * Receives the messages the platform pushes, one JSON text per call. The JSON carries the message
 * code in "cmd" (see PushMessageCode).
 */
public interface IMessageCallback {
    void callback(String jsonMsg);
}
