package com.mirodex.xdwswatch.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.mirodex.xdwswatch.application.MyApplication;
import com.mirodex.xdwswatch.util.AndroidUtil;
import com.mirodex.xdwswatch.util.Constats;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * multipart/form-data upload: each param is a text field, each file a part under the one part
 * name. Sends the same token and client headers as VolleyJsonUtil; the reply body is handed on as
 * a string.
 */
public class MultipartRequest extends Request<String> {
	private static final String BOUNDARY = "----XdwsMultipartBoundary";
	private static final String END = "\r\n";
	private final Response.Listener<String> mListener;
	private final String mPart;
	private final List<File> mFiles;
	private final Map<String, String> mParams;

	public MultipartRequest(String url, Response.ErrorListener errorListener, Response.Listener<String> listener,
			String part, List<File> files, Map<String, String> params, int method) {
		super(method, url, errorListener);
		mListener = listener;
		mPart = part;
		mFiles = files;
		mParams = params;
	}

	public MultipartRequest(String url, Response.ErrorListener errorListener, Response.Listener<String> listener,
			String part, File file, Map<String, String> params) {
		this(url, errorListener, listener, part, Collections.singletonList(file), params, Method.POST);
	}

	@Override
	public String getBodyContentType() {
		return "multipart/form-data; boundary=" + BOUNDARY;
	}

	@Override
	public byte[] getBody() {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			for (Map.Entry<String, String> entry : mParams.entrySet()) {
				bos.write(("--" + BOUNDARY + END + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\""
						+ END + END + entry.getValue() + END).getBytes("UTF-8"));
			}
			for (File file : mFiles) {
				bos.write(("--" + BOUNDARY + END + "Content-Disposition: form-data; name=\"" + mPart + "\"; filename=\""
						+ file.getName() + "\"" + END + "Content-Type: application/octet-stream" + END + END).getBytes("UTF-8"));
				FileInputStream in = new FileInputStream(file);
				try {
					byte[] buffer = new byte[4096];
					int len;
					while ((len = in.read(buffer)) != -1) {
						bos.write(buffer, 0, len);
					}
				} finally {
					in.close();
				}
				bos.write(END.getBytes("UTF-8"));
			}
			bos.write(("--" + BOUNDARY + "--" + END).getBytes("UTF-8"));
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return bos.toByteArray();
	}

	@Override
	public Map<String, String> getHeaders() {
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("Accept", "application/json");
		SharedPreferences preferences = MyApplication.getContext().getSharedPreferences(
				"preferences_key", Context.MODE_PRIVATE);
		String token = preferences.getString("token", "");
		if (!TextUtils.isEmpty(token)) {
			headers.put("authorization", token);
		}
		headers.put("source", Constats.HTTP_SOURCE);
		headers.put("version", AndroidUtil.getVersion(MyApplication.getContext()));
		String country = AndroidUtil.getCountry(MyApplication.getContext());
		String language = AndroidUtil.getLanguage(MyApplication.getContext());
		if (language.equals("en")) {
			headers.put("language", "zh_EN");
		} else if (language.equals("zh")) {
			headers.put("language", country.equals("HK") || country.equals("TW") ? "zh_TC" : "zh_CN");
		}
		headers.put("clientType", "android");
		return headers;
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		String parsed;
		try {
			parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
		} catch (Exception e) {
			parsed = new String(response.data);
		}
		return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(String response) {
		mListener.onResponse(response);
	}
}
