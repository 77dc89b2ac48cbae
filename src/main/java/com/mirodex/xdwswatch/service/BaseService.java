package com.mirodex.xdwswatch.service;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonRequest;
import com.google.gson.Gson;
import com.mirodex.xdwswatch.application.MyApplication;
import com.mirodex.xdwswatch.http.IVolleyHttpCallBack;
import com.mirodex.xdwswatch.http.VolleyJsonUtil;
import com.mirodex.xdwswatch.util.Base64Util;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * Base of the services: sends JSON requests on the app's one request queue and hands the parsed
 * reply to onSuccess, a network failure to onError. Work that should not run on the main thread
 * goes to newThreadHandler.
 */
public class BaseService {
    protected static final String TAG = "BaseService";
    /** Every request of a service carries this tag, so clearRequest can cancel them. */
    private static final Object REQUEST_TAG = BaseService.class;
    public static RequestQueue mRequestQueue = MyApplication.mQueue;
    public static Handler newThreadHandler;

    static {
        HandlerThread thread = new HandlerThread("BaseService");
        thread.start();
        newThreadHandler = new Handler(thread.getLooper());
    }

    protected Context context;
    protected Gson gson = new Gson();
    protected Map<String, String> params = new HashMap<String, String>();

    public BaseService(Context context) {
        this.context = context;
        if (mRequestQueue == null) {
            mRequestQueue = MyApplication.mQueue;
        }
    }

    public void connect(String url, Map<String, String> params, int method, final IVolleyHttpCallBack callBack) {
        JsonRequest request = VolleyJsonUtil.createJsonObjectRequest(method, url,
                params == null ? new HashMap<String, String>() : params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        callBack.onSuccess(response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callBack.onError(error);
                    }
                });
        request.setTag(REQUEST_TAG);
        mRequestQueue.add(request);
    }

    public void connect(String url, int method, IVolleyHttpCallBack callBack) {
        connect(url, new HashMap<String, String>(), method, callBack);
    }

    /** The phone's time zone id, Base64-encoded to stand as a path segment. */
    public String getTimeZone() {
        return Base64Util.getBase64(TimeZone.getDefault().getID().getBytes());
    }

    /** Cancels the requests of every service still waiting for a reply. */
    public static void clearRequest() {
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(REQUEST_TAG);
        }
    }
}
