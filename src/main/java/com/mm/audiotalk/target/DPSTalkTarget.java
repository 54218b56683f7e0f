/*
 * Converts a flat DpsTalk into one of two inner forms, chosen by whether its handle parses to
 * zero, and serializes itself with the shared Gson instance. The JSON handed to the talker
 * therefore holds whichever inner object was filled, together with className. getDpsTalk goes the
 * other way and rebuilds a flat DpsTalk from that inner object. setDpsTalk is called only from the
 * constructor, so exactly one of restTalk and dpsTalk is non-null.
 */
package com.mm.audiotalk.target;

import com.mm.audiotalk.GsonSingle;
import com.mm.audiotalk.target.Inner.DpsInnerTalk;
import com.mm.audiotalk.target.Inner.RestInnerTalk;

public class DPSTalkTarget implements AudioTalkerTarget {
	private RestInnerTalk restTalk;
	private DpsInnerTalk dpsTalk;
	/**
	 * Names the inner form that was filled, either "RESTTalk" or "DPSTalk", and is serialized
	 * along with it.
	 */
	private String className;

	public DPSTalkTarget(DpsTalk dpsTalk) {
		this.setDpsTalk(dpsTalk);
	}

	public DpsTalk getDpsTalk() {
		DpsTalk talk = new DpsTalk();
		// restTalk is non-null only when the handle was zero. Otherwise the dpsTalk branch runs.
		if (restTalk != null) {
			talk.setDpHandle(restTalk.getDpHandle());
			talk.setCameraID(restTalk.getCameraID());
			talk.setEncodeType(restTalk.getEncodeType());
			talk.setSampleDepth(restTalk.getSampleDepth());
			talk.setSampleRate(restTalk.getSampleRate());
			talk.setTalkType(restTalk.getTalkType());
			talk.setTransMode(restTalk.getTransMode());
			talk.setServerIp(restTalk.getServerIp());
			talk.setServerPort(restTalk.getServerPort());
			talk.setDpRestToken(restTalk.getDpRestToken());
			talk.setPackType(restTalk.getPackType());
		} else {
			// In the DPS form the server IP, port and token were never copied, so they stay at
			// their defaults in the returned DpsTalk.
			talk.setDpHandle(dpsTalk.getDpHandle());
			talk.setCameraID(dpsTalk.getCameraID());
			talk.setEncodeType(dpsTalk.getEncodeType());
			talk.setSampleDepth(dpsTalk.getSampleDepth());
			talk.setSampleRate(dpsTalk.getSampleRate());
			talk.setTalkType(dpsTalk.getTalkType());
			talk.setTransMode(dpsTalk.getTransMode());
			talk.setPackType(dpsTalk.getPackType());
		}

		return talk;
	}

	private void setDpsTalk(DpsTalk dpsTalk) {
		// The handle must be numeric text: Integer.parseInt throws NumberFormatException for null
		// or non-numeric input. For example, "0" selects the REST form, which also keeps the
		// server address, port and token, while "12" selects the DPS form, which drops them.
		if (Integer.parseInt(dpsTalk.getDpHandle()) == 0) {
			this.className = "RESTTalk";
			this.restTalk = new RestInnerTalk();
			this.restTalk.setDpHandle(dpsTalk.getDpHandle());
			this.restTalk.setCameraID(dpsTalk.getCameraID());
			this.restTalk.setEncodeType(dpsTalk.getEncodeType());
			this.restTalk.setSampleDepth(dpsTalk.getSampleDepth());
			this.restTalk.setSampleRate(dpsTalk.getSampleRate());
			this.restTalk.setTalkType(dpsTalk.getTalkType());
			this.restTalk.setTransMode(dpsTalk.getTransMode());
			this.restTalk.setServerIp(dpsTalk.getServerIp());
			this.restTalk.setServerPort(dpsTalk.getServerPort());
			this.restTalk.setDpRestToken(dpsTalk.getDpRestToken());
			this.restTalk.setPackType(dpsTalk.getPackType());
		} else {
			this.className = "DPSTalk";
			this.dpsTalk = new DpsInnerTalk();
			this.dpsTalk.setDpHandle(dpsTalk.getDpHandle());
			this.dpsTalk.setCameraID(dpsTalk.getCameraID());
			this.dpsTalk.setEncodeType(dpsTalk.getEncodeType());
			this.dpsTalk.setSampleDepth(dpsTalk.getSampleDepth());
			this.dpsTalk.setSampleRate(dpsTalk.getSampleRate());
			this.dpsTalk.setTalkType(dpsTalk.getTalkType());
			this.dpsTalk.setTransMode(dpsTalk.getTransMode());
			this.dpsTalk.setPackType(dpsTalk.getPackType());
		}

	}

	@Override
	public String toJsonString() {
		// Serializes this object itself, so the JSON layout follows these private fields and not
		// the DpsTalk passed in.
		return GsonSingle.getGsonInstance().toJson(this);
	}

}
