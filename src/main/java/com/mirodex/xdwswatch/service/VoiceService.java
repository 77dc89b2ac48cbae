/*
 * Uploads a recorded voice file on a new thread to a single-chat or group-chat endpoint, then
 * notifies the caller's Handler with MESSAGE_VOICE_UPDATE_SUCC.
 */
package com.mirodex.xdwswatch.service;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.mirodex.xdwswatch.util.Constats;
import com.mirodex.xdwswatch.util.ZxhdCommonConstants;

public class VoiceService extends BaseVoiceService {
	protected static final String TAG = "VoiceService";
	private Handler handler;
	private Context context;
	private String[] pathParts;

	public static final int MESSAGE_VOICE_UPDATE_SUCC = 4;

	public VoiceService(Handler handler) {
		super(ZxhdCommonConstants.context, 2);
		this.context = ZxhdCommonConstants.context;
		this.handler = handler;
	}

	/**
	 * @param url
	 *            本地语音文件路径
	 * @param recordTime
	 *            时间
	 * @param deviceId
	 *            表
	 */
	public void updataVoice(final String url, final String recordTime,
			final String deviceId, final int id, final int chatMode,final String groupId) {

		// The upload file name is the last segment of the local path, e.g. "rec/a.amr" gives
		// "a.amr".
		pathParts = url.split("/");
		final String filename = pathParts[pathParts.length - 1];
		
		/**
		 * 开始上传语音
		 */
		new Thread(new Runnable() {			
			@Override
			public void run() {
				// chatMode 1 builds a URL from user, device and record time; chatMode 2 needs a
				// non-empty groupId. Any other case leaves the URL empty, yet uploadVoice is still
				// called.
				String voiveUrl = "";
				// 1: 单聊, 2: 群聊
				if(chatMode == 1){					
					voiveUrl = Constats.ZXHD_HTTP_URL + "api/user/voice/single/upload/" + ZxhdCommonConstants.USER_ID + "/" + deviceId + "/" + recordTime;
				}else if(chatMode == 2 && !TextUtils.isEmpty(groupId)){
					voiveUrl = Constats.ZXHD_HTTP_URL + "api/group/voice/upload/" + groupId + "/" + ZxhdCommonConstants.USER_ID + "/" + recordTime;
				}
				uploadVoice(url, voiveUrl, filename, id);
				// Sent after uploadVoice returns; nothing here checks its result.
				handler.sendEmptyMessage(MESSAGE_VOICE_UPDATE_SUCC);
			}
		}).start();

	}

}
