package com.mirodex.xdwswatch.http;

import android.content.Context;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;

/**
 * Posts an IMEI to learn whether it can be bound. Every parsed reply goes to the listener, which reads "success" or "code" itself.
 */
public class CheckDeviceImeiVolleyHttp extends CommonVolleyHttp {
	public CheckDeviceImeiVolleyHttp(Context context, RequestQueue queue){
		super(context, queue, Method.POST);
	}
	
	public void setListener(CheckDeviceImeiVolleyHttpListener listener){
		setReplyListener(listener);
	}
	
	public interface CheckDeviceImeiVolleyHttpListener extends ReplyListener {
	}
}
