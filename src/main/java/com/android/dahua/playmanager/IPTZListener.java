/*
 * Base class for PTZ callbacks per window: direction and zoom commands with stop and long-press
 * flags, plus pinch-zoom scale and stage. Both bodies are empty.
 */
package com.android.dahua.playmanager;

public class IPTZListener {
	public enum PtzOperation {
		up, down, left, right,leftUp,rightUp,leftDown,rightDown, zoomin, zoomout, stop,deFault
	}

	public enum PtzZoomState {
		zoomBegin, zooming, zoomEnd
	}

	public void onPTZControl(int winIndex, PtzOperation oprType,
			boolean isStop, boolean isLongPress) {
	}

	public void onPTZZooming(int winIndex, float scale,
			PtzOperation bZoomInout, PtzZoomState eState) {
	}
}
