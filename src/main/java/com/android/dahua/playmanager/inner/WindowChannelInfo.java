/*
 * Holds the changeable playback state of one display window: the camera bound to it, flags for
 * audio, play, pause, talk, recording and PTZ, and timing values for MP4 download and recording.
 * The flags are public fields that the getters and setters also reach, so both paths change the
 * same state. StreamType maps main, auxiliary and other streams to integer codes.
 */
package com.android.dahua.playmanager.inner;

import com.mm.Api.Camera;

import java.io.Serializable;

public class WindowChannelInfo implements Serializable
{
	private static final long serialVersionUID = 1L;
	public int winIndex;    // 窗口番号
    public Camera cameraParam;   // 通道
    public boolean isNeedOpenAudio; // 需要打开音频
    public boolean isOpenAudio; // 是否打开音频
    public boolean isPlaying; // 是否播放
    public boolean isPlayed; // 播放中，重播，wifi不可用
    public boolean isTalking; // 对讲播放中
    public boolean isRecording; // 录像中
    public boolean isOpenPtz; // 是否打开云台
    public boolean isResumeFlag; //恢复播放标志
    public boolean isPause;//是否停止 播放
    /**
     * 下载mp4时，第一次到帧,记录时间，以后的帧都要减去这个值
     */
    private long mp4StartTime = -1;
    
    /**
     * 基准时间戳
     */
    private int baseStamp = 0;
 
	/**
	 * Starts true so the first play result can be told apart from later ones, until a caller
	 * resets it through setFirstPlayResult.
	 */
	private boolean isFirstPlayResult = true; //是否第一次返回播放结果 
	
	private boolean isTsFlow = false;//是否ts流
	public enum StreamType
	{
		//以下枚举仅关注主辅码流，其他码流待扩展更
		eMain(1),	//对应主码流
		eAssert(2),	//辅码流
		eThird(3);	//其他码流，区别于以上
		
		private int value = 0;
		/**
		 * Every constructor call stores its value and sets Counter.next one higher, so a constant
		 * declared without an argument takes the next number; after eThird(3) that would be 4.
		 */
		private StreamType(int value)
		{
			this.value = value;
			Counter.next = value+1;
		}
		
		public static int parseToInt(StreamType streamEnum)
		{
			return streamEnum.value;
		}
		
		public int getValue() 
		{
		    return this.value;
		}
		
		/**
		 * Linear search over all constants; returns null for a code with no constant, such as 0 or
		 * 4.
		 */
		public static StreamType getValue(int value)
		{
		    for (StreamType e : StreamType.values())
		    {
			if (e.getValue() == value)
			{
			    return e;
			}
		    }
		    return null;
		}
		
		/**
		 * Gives implicit numbering to constants written without a value; such a constant placed
		 * before any explicit one would get 0.
		 */
		private StreamType()
		{
			this(Counter.next);
		}
		/**
		 * Kept in a nested class because an enum constructor may not read the enum's own
		 * non-constant static fields.
		 */
		static class Counter
		{
			static int next = 0;
		}
	}
	public int getWinIndex()
	{
	    return winIndex;
	}
	public void setWinIndex(int winIndex)
	{
	    this.winIndex = winIndex;
	}
	public Camera getCameraParam()
	{
	    return cameraParam;
	}
	public void setCameraParam(Camera param)
	{
	    this.cameraParam = param;
	}
	public boolean isOpenAudio()
	{
	    return isOpenAudio;
	}
	public void setOpenAudio(boolean openAudio)
	{
	    this.isOpenAudio = openAudio;
	}
    public boolean isNeedOpenAudio()
    {
        return isNeedOpenAudio;
    }
    public void setNeedOpenAudio(boolean isNeedOpenAudio)
    {
        this.isNeedOpenAudio = isNeedOpenAudio;
    }
    
    public boolean isPlaying()
    {
        return isPlaying;
    }
    public void setPlaying(boolean isPlaying)
    {
        this.isPlaying = isPlaying;
    }
    
    public boolean isPlayed()
    {
        return isPlayed;
    }
    public void setPlayed(boolean isPlayed)
    {
        this.isPlayed = isPlayed;
    }
    
    public boolean isTalking()
    {
        return isTalking;
    }
    public void setTalking(boolean isTalking)
    {
        this.isTalking = isTalking;
    }

    public boolean isRecording()
    {
        return isRecording;
    }
    public void setRecording(boolean isRecording)
    {
        this.isRecording = isRecording;
    }

    public boolean isOpenPtz()
    {
        return isOpenPtz;
    }
    public void setOpenPtz(boolean isOpenPtz)
    {
        this.isOpenPtz = isOpenPtz;
    }
    
    public boolean isResumeFlag() {
		return isResumeFlag;
	}
	public void setResumeFlag(boolean isResumeFlag) {
		this.isResumeFlag = isResumeFlag;
	}
	
	
	public boolean isPause() 
	{
		return isPause;
	}
	
	public void setPause(boolean pause) 
	{
		this.isPause = pause;
	}
	public long getMp4StartTime()
	{
	    return mp4StartTime;
	}
	public void setMp4StartTime(long mp4StartTime)
	{
	    this.mp4StartTime = mp4StartTime;
	}

    public int getBaseStamp()
    {
        return baseStamp;
    }

    public void setBaseStamp(int baseStamp)
    {
        this.baseStamp = baseStamp;
    }

    public boolean isFirstPlayResult()
    {
        return isFirstPlayResult;
    }

    public void setFirstPlayResult(boolean isFirstPlayResult)
    {
        this.isFirstPlayResult = isFirstPlayResult;
    }

    public boolean isTsFlow()
    {
        return isTsFlow;
    }

    public void setTsFlow(boolean isTsFlow)
    {
        this.isTsFlow = isTsFlow;
    }
    
    /**
     * -1 marks a recording start or end time that has not been set.
     */
    private long recordStartTime = -1;
    private long recordEndTime = -1;
    public long getRecordStartTime() {
    	return recordStartTime;
    }
    
    public void setRecordStartTime(long time) {
    	recordStartTime = time;
    }
    
    public long getRecordEndTime() {
    	return recordEndTime;
    }
    
    public void setRecordEndTime(long time) {
    	recordEndTime = time;
    }
}
