package com.mirodex.xdwswatch.http;

import android.content.Context;

import com.android.volley.RequestQueue;

/** Posts the user's birthday; sent as ChangeUserNickVolleyHttp sends. */
public class ChangeUserBirthdayVolleyHttp extends ChangeUserNickVolleyHttp {

	public ChangeUserBirthdayVolleyHttp(Context context, RequestQueue queue){
		super(context, queue);
	}

	public interface ChangeBirthdayCallback extends ChangeNickCallback{
	}
}
