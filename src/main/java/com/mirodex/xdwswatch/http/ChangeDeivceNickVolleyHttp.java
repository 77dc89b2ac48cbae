package com.mirodex.xdwswatch.http;

import android.content.Context;

import com.android.volley.RequestQueue;

/**
 * Posts deviceInfoId and the watch's new name (userName); sent as ChangeUserNickVolleyHttp sends a
 * user's change. ChangeDeviceSex, ChangeDeviceBirthday and ChangeDeviceWatchNumberVolleyHttp send
 * the same way.
 */
public class ChangeDeivceNickVolleyHttp extends ChangeUserNickVolleyHttp {

	public ChangeDeivceNickVolleyHttp(Context context, RequestQueue queue){
		super(context, queue);
	}
}
