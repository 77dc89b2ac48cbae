/*
 * Implements the voice-send listener with all three callbacks empty, so every send event is
 * ignored.
 */
package com.mirodex.xdwswatch.service;

public class VoiceListen implements BaseVoiceService.OnSendVoiceListener{

	@Override
	public void onSucc(int voiceId) {
		
	}

	@Override
	public void onFail(int voiceId) {
		
	}

	@Override
	public void onSending(int voiceId) {
		
	}

}
