package com.mm.audiotalk.target;

/**
 * A talk peer, handed to the talker as JSON.
 */
public interface AudioTalkerTarget {
	String toJsonString();
}
