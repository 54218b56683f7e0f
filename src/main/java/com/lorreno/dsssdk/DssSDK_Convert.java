package com.lorreno.dsssdk;

import com.lorreno.common.convert.MediaConvert;

/**
 * @ingroup DssSDK
 * @defgroup DssSDK_Convert
 *           Convert, do file convert by creating object MediaConvert.
 */

public class DssSDK_Convert {

	/**
	 * Native handle from MediaConvert.createObject(). Every call passes it, so one instance drives
	 * one conversion object.
	 */
	private long mHandle = 0;

	public DssSDK_Convert() {
		mHandle = MediaConvert.createObject();
	}

	/**
	 * @ingroup Convert
	 * @brief startConvert, this method is a asynchronous
	 * @param sPath
	 *            source path, dPath destination path, code: Convert code
	 * @return <0 fail
	 */
	public int startConvert(String sPath, String dPath, int code) {
		int result = 0;
		result = MediaConvert.startConvert(sPath, dPath, code, mHandle);
		return result;
	}

	/**
	 * @ingroup Convert
	 * @brief stopConvert, this method is a synchronous
	 * @return <0 fail
	 */
	public int stopConvert() {
		return MediaConvert.stopConvert(mHandle);
	}

	/**
	 * @ingroup Convert
	 * @brief setListener, this method is a synchronous
	 * @param listener
	 */
	public void setListener(DssSDK_ConvertListener listener) {
		MediaConvert.setListener(listener, mHandle);
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		// The handle is released only when the garbage collector finalizes this object. No method
		// here releases it earlier.
		MediaConvert.destroyObject(mHandle);
	}

}
