/*
 * Receiver of push messages; PushWatched catches anything notify throws, including
 * BusinessException.
 */
package com.android.business.push.export;

import android.content.Context;
import android.content.Intent;

import com.android.business.exception.BusinessException;

/**
 * 推送观察者
 */
public interface PushWatcher {

	void notify(Context context, Intent intent, int cmd, String pushJsonMsg)  throws BusinessException;
}
