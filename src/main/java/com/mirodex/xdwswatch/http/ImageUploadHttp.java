/*
 * Uploads one bitmap as a PNG in a single multipart/form-data part, on its own thread. The caller
 * constructs it with a Handler, a file name and a bitmap, then calls start(). The result comes
 * back as a Message whose obj is Boolean true once a response body has been read, or false if any
 * exception occurs. Language and authorization headers come from the device locale and the stored
 * token.
 */
package com.mirodex.xdwswatch.http;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mirodex.xdwswatch.application.MyApplication;
import com.mirodex.xdwswatch.util.AndroidUtil;
import com.mirodex.xdwswatch.util.Constats;
import com.mirodex.xdwswatch.util.ZxhdCommonConstants;
import com.mirodex.xdwswatch.util.ZxhdUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 上传头像
 */
public class ImageUploadHttp extends Thread{
	/**
	 * Built when the object is constructed, so USER_ID is read at that moment. Changes made to it
	 * later do not reach this instance.
	 */
	private String actionUrl = Constats.ZXHD_HTTP_URL + "api/user/uploadimg" + "/" + ZxhdCommonConstants.USER_ID;
	private Handler imageUploadHandler;
	private String imagename;
	private Bitmap head;
	public ImageUploadHttp(Handler handler,String name, Bitmap hea){
		this.imageUploadHandler = handler;
		this.imagename = name;
		this.head = hea;
	}
	
	public ImageUploadHttp(String ZXHD_HTTP_URL, String ZXHD_HTTP_URL2, Handler handler,String name, Bitmap hea){
		this.actionUrl = ZXHD_HTTP_URL + ZXHD_HTTP_URL2;
		this.imageUploadHandler = handler;
		this.imagename = name;
		this.head = hea;
	}
	
	@Override
	public void run()
	{
		// Multipart framing: the opening line is "--*****" plus CRLF, a blank CRLF ends the part
		// headers, and the closing line is "--*****--".
		String end = "\r\n";
		String twoHyphens = "--";
		String boundary = "*****";
		HttpURLConnection con = null;
		DataOutputStream ds = null;
		InputStream is = null;
		try
		{
			URL url = new URL(actionUrl);
			con = (HttpURLConnection) url.openConnection();
			/* 允许Input、Output，不使用Cache */
			con.setDoInput(true);
			con.setDoOutput(true);
			con.setUseCaches(false);
			/* 设置传送的method=POST */
			con.setRequestMethod("POST");
			/* setRequestProperty */
			con.setConnectTimeout(5000);
			con.setRequestProperty("Connection", "Keep-Alive");
			con.setRequestProperty("Charset", "UTF-8");
			con.setRequestProperty("Content-Type",
					"multipart/form-data;boundary=" + boundary);
			
			String country = AndroidUtil.getCountry(MyApplication.getContext());
			String lang = AndroidUtil.getLanguage(MyApplication.getContext());
			
			// Mapping: "en" sends zh_EN, "zh" with HK or TW sends zh_TC, and any other "zh" sends
			// zh_CN. Every other language sends no language header at all.
			if(lang.equals("en")){
				con.setRequestProperty("language", "zh_EN");
			}else if(lang.equals("zh")){
				if(country.equals("HK") || country.equals("TW")){//繁体中文
					con.setRequestProperty("language", "zh_TC");
				}else{
					con.setRequestProperty("language", "zh_CN");
				}
			}
			
			// The token is read from the "preferences_key" store, and the header is left out when
			// the token is empty.
			String token = MyApplication.getContext().getSharedPreferences("preferences_key", 0).getString("token", "");
			//添加请求头
			if (!TextUtils.isEmpty(token)){
				con.setRequestProperty("authorization", token);
			}
			
			/* 设置DataOutputStream */
			ds = new DataOutputStream(con.getOutputStream());
			ds.writeBytes(twoHyphens + boundary + end);
			ds.writeBytes("Content-Disposition: form-data; "
					+ "name=\"file1\";filename=\"" + imagename + "\"" + end);
			ds.writeBytes(end);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// PNG is lossless, so the quality argument of 100 has no effect on the output.
			head.compress(Bitmap.CompressFormat.PNG, 100, baos);
			byte[] buffer = baos.toByteArray();
			ds.write(buffer, 0, buffer.length);
			ds.writeBytes(end);
			ds.writeBytes(twoHyphens + boundary + twoHyphens + end);
			ds.flush();
			is = con.getInputStream();
			int ch;
			StringBuffer b = new StringBuffer();
			while ((ch = is.read()) != -1)
			{
				b.append((char) ch);
			}
			Message msg = imageUploadHandler.obtainMessage();
			msg.obj = true;
			imageUploadHandler.sendMessage(msg);
			ds.close();
		} catch (Exception e)
		{
			// Any failure, whether the URL, the connection, the compression or the read, is
			// reported the same way with no detail.
			Message msg = imageUploadHandler.obtainMessage();
			msg.obj = false;
			imageUploadHandler.sendMessage(msg);
		} finally
		{
			ZxhdUtils.closeQuietly(is);
			ZxhdUtils.closeQuietly(ds);
			if (con != null)
			{
				con.disconnect();
			}
		}
	}

}
