package com.mirodex.xdwswatch.http;

import android.content.Context;

import com.android.volley.RequestQueue;

/** Posts deviceInfoId and the watch's new sex; sent as ChangeDeivceNickVolleyHttp sends. */
public class ChangeDeviceSexVolleyHttp extends ChangeDeivceNickVolleyHttp {

	public ChangeDeviceSexVolleyHttp(Context context, RequestQueue queue){
		super(context, queue);
	}

	public interface ChangeSexCallback extends ChangeNickCallback{
	}
}
