package com.mirodex.xdwswatch.http;

import android.content.Context;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;

/**
 * Deletes the fence whose id ends the URL. Every parsed reply goes to the listener, which reads "success" or "code" itself.
 */
public class DeleteDeviceFenceVolleyHttp extends CommonVolleyHttp {
	public DeleteDeviceFenceVolleyHttp(Context context, RequestQueue queue){
		super(context, queue, Method.DELETE);
	}
	
	public void setListener(DeleteDeviceFenceVolleyHttpListener listener){
		setReplyListener(listener);
	}
	
	public interface DeleteDeviceFenceVolleyHttpListener extends ReplyListener {
	}
}
