/*
 * Callback that receives an event type code together with its Bundle payload.
 */
package com.mm.android.commonlib.base;

import android.os.Bundle;

public interface IEventHandler {
	public void handleFragmentEvent(int eventType, Bundle eventData);
}
