/*
 * Parcelable carrier for cancelling a call: user id, audio and video session ids, call id and dlg
 * id. The Parcel constructor and writeToParcel handle the string first and then the four ints in
 * one fixed order, and the two must stay matched.
 */
package com.android.business.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CancelVtCallInfo implements Parcelable{
	private   String   userId;
	private int audioSessionId,videoSessionId,callId,dlgId;

	/**
	 * Protected, so outside this package and its subclasses, objects are made only through CREATOR
	 * from a Parcel.
	 */
	protected CancelVtCallInfo(Parcel in) {
		userId = in.readString();
		audioSessionId = in.readInt();
		videoSessionId = in.readInt();
		callId = in.readInt();
		dlgId = in.readInt();
	}

	public static final Creator<CancelVtCallInfo> CREATOR = new Creator<CancelVtCallInfo>() {
		@Override
		public CancelVtCallInfo createFromParcel(Parcel in) {
			return new CancelVtCallInfo(in);
		}

		@Override
		public CancelVtCallInfo[] newArray(int size) {
			return new CancelVtCallInfo[size];
		}
	};

	@Override
	public int describeContents() {
		// 0 means the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(userId);
		dest.writeInt(audioSessionId);
		dest.writeInt(videoSessionId);
		dest.writeInt(callId);
		dest.writeInt(dlgId);
	}
	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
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

	public int getCallId() {
		return callId;
	}

	public void setCallId(int callId) {
		this.callId = callId;
	}

	public int getDlgId() {
		return dlgId;
	}

	public void setDlgId(int dlgId) {
		this.dlgId = dlgId;
	}

}
