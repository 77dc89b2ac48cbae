/*
 * Sends a device instruction through Volley while suppressing a repeated instruction value. The
 * last value sent is kept in SharedPreferences under "tempInstruction", and a shared main-thread
 * handler resets it to "000" 1500 ms later. A duplicate posts -1 on EventBus instead of sending.
 * For a server reply, responseCallback always runs first, then successCallback or faileCallbakc
 * gets the "code", except for the two codes that have their own toasts.
 */
package com.mirodex.xdwswatch.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonRequest;
import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.util.ToastUtil;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class InstructionVolleyHttp{
	private InstructionCallback mCallback;
	private Context mContext;
	private RequestQueue mQueue;
	private SharedPreferences sp;
	// Shared by all instances: callers build one per send, and each send cancels the pending
	// reset of the one before.
	private static final Handler postDelayed = new Handler(Looper.getMainLooper());
	
	public InstructionVolleyHttp(Context context, RequestQueue queue, boolean showLoadingDialog){
		mContext = context;
		mQueue = queue;
		sp = mContext.getSharedPreferences("preferences_key", 0);
	}
	
	public void setCallback(InstructionCallback callback){
		this.mCallback = callback;
	}
	
	public void addJsonObjectRequest(int method, String url, Map<String, String> parmar){
		// parmar must not be null. If it has no "instruction" key, get returns null, which never
		// equals the stored string, so the request is always sent.
		String temp = sp.getString("tempInstruction", "");
		// Only the last value is remembered. Example: "A" at 0 ms, then "B" at 1000 ms. A second
		// "A" now goes through, while "B" is blocked until the reset at 2500 ms.
		if(temp.equals(parmar.get("instruction"))){
			// 重复的指令不再发送
			EventBus.getDefault().post(-1);
		}else{
			sp.edit().putString("tempInstruction", parmar.get("instruction")).apply();
			// Clearing every pending message restarts the 1500 ms window from this send.
			postDelayed.removeCallbacksAndMessages(null);
			postDelayed.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					sp.edit().putString("tempInstruction", "000").apply();
				}
			}, 1500);
			JsonRequest<JSONObject> request = VolleyJsonUtil.createJsonObjectRequest(method, url, parmar, 
					new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject response) {
							// Runs for every server reply before any parsing, but not for network
							// errors.
							if(mCallback != null){
								mCallback.responseCallback();
							}
							// optInt gives 0 when "code" is missing, and that 0 is passed on to
							// the callbacks.
							int code = response.optInt("code");
							try {
								boolean success = response.optBoolean("success");
								if(success){
									if(mCallback != null){
										mCallback.successCallback(code);
									}
								}else{
									// Codes 31111 and 31113 show their own toast; the others go to
									// the callback.
									if(31111 == code){
										ToastUtil.showToast(mContext, R.string.device_outline, 3000);
									}else if(31113 == code){
										ToastUtil.showToast(mContext, R.string.dieable_cannot_send_instruction, 3000);
									}else if(mCallback != null){
										mCallback.faileCallbakc(code);
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							
						}
						
					}, 
					
					new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							// Network failures only show a toast, and none of the three callback
							// methods runs.
							ToastUtil.showToast(mContext, R.string.network_faile, 3000);
						}
					});
				if(mQueue != null){
					mQueue.add(request);
				}
		}
		
	}
	
	public interface InstructionCallback{
		void successCallback(int code);
		void faileCallbakc(int code);
		void responseCallback();
	}
}
