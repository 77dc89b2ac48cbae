package com.mirodex.xdwswatch.http;

import android.content.Context;

import com.android.volley.RequestQueue;

/** Posts the user's sex; sent as ChangeUserNickVolleyHttp sends. */
public class ChangeUserSexVolleyHttp extends ChangeUserNickVolleyHttp {

	public ChangeUserSexVolleyHttp(Context context, RequestQueue queue){
		super(context, queue);
	}

	public interface ChangeSexCallback extends ChangeNickCallback{
	}
}
