/*
 * Parcelable carrier of a call's connection state: sequence number, audio and video session ids,
 * callback state, request time, group id, tid and a call-state flag. Objects are rebuilt from a
 * Parcel through CREATOR and written back by writeToParcel. Both sides walk the fields in the same
 * order.
 */
package com.android.business.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CallConnectInfo implements Parcelable{
	private  int   seq,audioSessionId,videoSessionId,callbackState,tid;
	private long requestTime;
	private String  groupId;
	private boolean callState;

	/**
	 * Reads must follow writeToParcel's order exactly: requestTime is read as a long between
	 * callbackState and groupId, and tid comes after groupId. Reordering either side shifts every
	 * later field.
	 */
	protected CallConnectInfo(Parcel in) {
		seq = in.readInt();
		audioSessionId = in.readInt();
		videoSessionId = in.readInt();
		callbackState = in.readInt();
		requestTime = in.readLong();
		groupId = in.readString();
		tid = in.readInt();
		// The boolean travels as one byte: writeToParcel writes 1 or 0, and any nonzero byte reads
		// back as true.
		callState = in.readByte() != 0;
	}

	public static final Creator<CallConnectInfo> CREATOR = new Creator<CallConnectInfo>() {
		@Override
		public CallConnectInfo createFromParcel(Parcel in) {
			return new CallConnectInfo(in);
		}

		@Override
		public CallConnectInfo[] newArray(int size) {
			return new CallConnectInfo[size];
		}
	};

	@Override
	public int describeContents() {
		// 0 means the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(seq);
		dest.writeInt(audioSessionId);
		dest.writeInt(videoSessionId);
		dest.writeInt(callbackState);
		dest.writeLong(requestTime);
		dest.writeString(groupId);
		dest.writeInt(tid);
		dest.writeByte((byte) (callState ? 1 : 0));
	}
	public boolean isCallState() {
		return callState;
	}

	public void setCallState(boolean callState) {
		this.callState = callState;
	}
	public int getSeq() {
		return seq;
	}

	public void setSeq(int seq) {
		this.seq = seq;
	}

	public int getAudioSessionId() {
		return audioSessionId;
	}

	public void setAudioSessionId(int audioSessionId) {
		this.audioSessionId = audioSessionId;
	}

	public int getVideoSessionId() {
		return videoSessionId;
	}

	public void setVideoSessionId(int videoSessionId) {
		this.videoSessionId = videoSessionId;
	}

	public int getCallbackState() {
		return callbackState;
	}

	public void setCallbackState(int callbackState) {
		this.callbackState = callbackState;
	}

	public long getRequestTime() {
		return requestTime;
	}

	public void setRequestTime(long requestTime) {
		this.requestTime = requestTime;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
	public int getTid() {
		return tid;
	}

	public void setTid(int tid) {
		this.tid = tid;
	}
}
