package com.lorreno.dsssdk;

import com.lorreno.common.talk.TalkerListener;

/**
 * Talk events of DssSDK_AudioTalk.
 */
public abstract class DssSDK_TalkerListener implements TalkerListener {
}
