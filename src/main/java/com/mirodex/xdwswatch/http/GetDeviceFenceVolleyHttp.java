package com.mirodex.xdwswatch.http;

import android.content.Context;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;

/**
 * Lists the fences of a watch as a GET. Every parsed reply goes to the listener, which reads "success" or "code" itself.
 */
public class GetDeviceFenceVolleyHttp extends CommonVolleyHttp {
	public GetDeviceFenceVolleyHttp(Context context, RequestQueue queue){
		super(context, queue, Method.GET);
	}
	
	public void setListener(GetDeviceFenceVolleyHttpListener listener){
		setReplyListener(listener);
	}
	
	public interface GetDeviceFenceVolleyHttpListener extends ReplyListener {
	}
}
