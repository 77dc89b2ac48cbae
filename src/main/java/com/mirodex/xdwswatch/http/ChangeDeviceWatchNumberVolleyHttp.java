package com.mirodex.xdwswatch.http;

import android.content.Context;

import com.android.volley.RequestQueue;

/** Posts deviceInfoId and the watch's new number (mobilePhone); sent as ChangeDeivceNickVolleyHttp sends. */
public class ChangeDeviceWatchNumberVolleyHttp extends ChangeDeivceNickVolleyHttp {

	public ChangeDeviceWatchNumberVolleyHttp(Context context, RequestQueue queue){
		super(context, queue);
	}

	public interface ChangeDeviceWatchNumberCallback extends ChangeNickCallback{
	}
}
