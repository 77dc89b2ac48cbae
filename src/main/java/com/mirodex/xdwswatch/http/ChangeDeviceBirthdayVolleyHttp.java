package com.mirodex.xdwswatch.http;

import android.content.Context;

import com.android.volley.RequestQueue;

/** Posts deviceInfoId and the watch's new birthday; sent as ChangeDeivceNickVolleyHttp sends. */
public class ChangeDeviceBirthdayVolleyHttp extends ChangeDeivceNickVolleyHttp {

	public ChangeDeviceBirthdayVolleyHttp(Context context, RequestQueue queue){
		super(context, queue);
	}

	public interface ChangeBirthdayCallback extends ChangeNickCallback{
	}
}
