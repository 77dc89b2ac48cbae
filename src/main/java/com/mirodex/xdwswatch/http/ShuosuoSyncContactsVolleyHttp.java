package com.mirodex.xdwswatch.http;

import android.content.Context;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;

/**
 * Asks the server to push the contact list to the watch, as a POST. Every parsed reply goes to the listener, which reads "success" or "code" itself.
 */
public class ShuosuoSyncContactsVolleyHttp extends CommonVolleyHttp {
	public ShuosuoSyncContactsVolleyHttp(Context context, RequestQueue queue){
		super(context, queue, Method.POST);
	}
	
	public void setListener(SyncContactsVolleyHttpListener listener){
		setReplyListener(listener);
	}
	
	public interface SyncContactsVolleyHttpListener extends ReplyListener {
	}
}
