/*
 * Adapts talk events from the talk engine for one playback window. Error codes are translated by
 * camera type and forwarded to an ITalkListener. Readiness marks the window as talking before the
 * owning PlayManager is notified.
 */
package com.android.dahua.playmanager.inner;

import android.util.Log;

import com.android.dahua.playmanager.ITalkListener;
import com.android.dahua.playmanager.PlayManager;
import com.lorreno.common.talk.TalkerListener;
import com.mm.Api.DPSRTCamera;
import com.mm.Api.RTSPCamera;

/**
 * 对讲监听类
 */
public class TalkListener implements TalkerListener
{
	private int mIndex = -1; // 对应窗口号
	private ITalkListener mListener = null; // 对外接口

	private PlayManager mOwner = null; // 所有者

	/**
	 * @fn TalkListener
	 * @brief 构造函数
	 * 
	 * @param nIndex
	 *            [输入] 窗口索引
	 * @param l
	 *            [输入] 回调接口
	 */
	public TalkListener(int nIndex, ITalkListener l, PlayManager owner)
	{
		mIndex = nIndex;
		mListener = l;
		mOwner = owner;
	}

	@Override
	public void onTalkResult(String talkerErr, int index)
	{
		Log.d("TalkListener", "Talker error " + talkerErr);

		if (null != mListener)
		{
			ITalkListener.TalkResultType result = ITalkListener.TalkResultType.eTalkUnknow;
			WindowChannelInfo info = mOwner.getWindowChannelInfo(mIndex);
			// Error strings are parsed as integers; a camera that is neither RTSP nor DSS type
			// keeps eTalkUnknow.
			if (info.getCameraParam() instanceof RTSPCamera)
			{
				result = RtspUtil.changeTalkerStatus(Integer.valueOf(talkerErr));
			}
			else if (info.getCameraParam() instanceof DPSRTCamera)
			{// dss返回的错误代码
				result = DssUtil.changeTalkerStatus(Integer.valueOf(talkerErr));
			}

			// 回调
			mListener.onTalkResult(mIndex, result);
		}
	}

	@Override
	public void onTalkPlayReady() 
	{
		mOwner.getWindowChannelInfo(mIndex).setTalking(true);
		// 回调
		mOwner.openTalkReady();
	}
}
