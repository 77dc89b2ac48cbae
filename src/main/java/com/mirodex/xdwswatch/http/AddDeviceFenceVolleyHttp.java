package com.mirodex.xdwswatch.http;

import android.content.Context;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;

/**
 * Creates a fence as a PUT, the create method of the other device resources. Every parsed reply goes to the listener, which reads "success" or "code" itself.
 */
public class AddDeviceFenceVolleyHttp extends CommonVolleyHttp {
	public AddDeviceFenceVolleyHttp(Context context, RequestQueue queue){
		super(context, queue, Method.PUT);
	}
	
	public void setListener(AddDeviceFenceVolleyHttpListener listener){
		setReplyListener(listener);
	}
	
	public interface AddDeviceFenceVolleyHttpListener extends ReplyListener {
	}
}
