/*
 * Uploads a recorded voice file on a new thread through the inherited uploadVoice, then notifies
 * the Handler given at construction with MESSAGE_VOICE_UPDATE_SUCC.
 */
package com.mirodex.xdwswatch.service;

import android.os.Handler;

import com.mirodex.xdwswatch.util.Constats;
import com.mirodex.xdwswatch.util.ZxhdCommonConstants;

public class ShuosuoVoiceService extends BaseVoiceService{
	public static final int MESSAGE_VOICE_UPDATE_SUCC = 4;
	private Handler handler;
	protected static final String TAG = "ShuosuoVoiceService";
	public ShuosuoVoiceService(Handler handler) {
		super(ZxhdCommonConstants.context, 1);
		this.handler = handler;
	}
	
	/** 
	 * 上传语音
	 * @param path
	 * @param length
	 * @param deviceId
	 * @param id
	 */ 
	public void updataVoice(final String path, String length, String deviceId, final int id) {
		// The path uses the global USER_ID and DEVICE_ID, with length as the last segment.
		final String url = Constats.ZXHD_HTTP_URL + "api/user/voice/single/upload/" + ZxhdCommonConstants.USER_ID + "/" + ZxhdCommonConstants.DEVICE_ID + "/" + length;
		new Thread(new Runnable() {
			@Override
			public void run() {
				
				ShuosuoVoiceService.this.uploadVoice(path, url, "user.amr", id);

				// Sent from the worker thread after uploadVoice returns; no result is checked
				// first.
				handler.sendEmptyMessage(MESSAGE_VOICE_UPDATE_SUCC);
			}
		}).start();;
		
	}
}
