package com.mirodex.xdwswatch.http;

import android.content.Context;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;

/**
 * Reads the last reported position of a watch as a GET. Every parsed reply goes to the listener, which reads "success" or "code" itself.
 */
public class GetCurrentDeviceLocationVolleyHttp extends CommonVolleyHttp {
	public GetCurrentDeviceLocationVolleyHttp(Context context, RequestQueue queue){
		super(context, queue, Method.GET);
	}
	
	public void setListener(GetCurrentLocationVolleyHttpListener listener){
		setReplyListener(listener);
	}
	
	public interface GetCurrentLocationVolleyHttpListener extends ReplyListener {
	}
}
