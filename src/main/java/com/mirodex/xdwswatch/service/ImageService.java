/*
 * Loads, caches and uploads user and group avatar images over HTTP through one shared BitmapUtils
 * instance. Display methods build a server URL from an id and a size type and pass it to
 * BitmapUtils, sometimes clearing its cached entry first so a fresh copy is fetched. Upload and
 * byte-level fetch each run on a new background thread. The upload shrinks the local file to a
 * sampled bitmap and posts it as a multipart request, and the fetch decodes the downloaded bytes;
 * both report their bitmap to the Handler given at construction. Those two paths need the Handler
 * constructor, since the no-argument constructor leaves the handler null.
 */
package com.mirodex.xdwswatch.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.application.MyApplication;
import com.mirodex.xdwswatch.util.AndroidUtil;
import com.mirodex.xdwswatch.util.Constats;
import com.mirodex.xdwswatch.util.LogUtil;
import com.mirodex.xdwswatch.util.ZxhdCommonConstants;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

public class ImageService {
	
	private final static String TAG = "ImageService";

	/**
	 * Shared by all instances, so clearing a cache entry here affects every caller;
	 * ZxhdCommonConstants.context must already be set when this class is first loaded.
	 */
	private static BitmapUtils bitmapUtils = new BitmapUtils(ZxhdCommonConstants.context);

	/**
	 * Receives MESSAGE_HEAD_ICON_UPLOAD and MESSAGE_NEW_HEAD_ICON results; stays null with the
	 * no-argument constructor.
	 */
	private Handler handler;

	static {
		// The same head drawable is shown while any image loads and whenever loading fails.
		Bitmap bp = BitmapFactory.decodeResource(ZxhdCommonConstants.context.getResources(), R.drawable.head);
		bitmapUtils.configDefaultLoadingImage(bp);
		bitmapUtils.configDefaultLoadFailedImage(bp);
	}

	/**
	 * SMALL_ICON and BIG_ICON are the size type appended as the last URL segment; the two MESSAGE_
	 * values are the what codes of messages sent to the handler.
	 */
	public static final int SMALL_ICON = 0x01;
	public static final int BIG_ICON = 0x02;
	public static final int MESSAGE_HEAD_ICON_UPLOAD = 0x03;
	public static final int MESSAGE_NEW_HEAD_ICON = 0x04;
	
	/**
	 * Filename sent in the multipart part header; the body itself is PNG bytes.
	 */
	private String uploadImageName = "head.jpg";

	public ImageService(Handler handler) {
		this.handler = handler;
	}

	public ImageService(){

	}

	/**
	 * 上传图片到服务器(当前用户)
	 * 
	 * @param path
	 *            图片路径
	 */
	public void uploadImage(String path) {
		uploadImage(path, ZxhdCommonConstants.USER_ID);
	}

	/**
	 * 上传图片到服务器(指定用户)
	 * 
	 * @param path
	 *            图片路径
	 */
	public void uploadImage(String path, String id) {

		// A missing file returns silently, with no message to the handler.
		File file = new File(path);
		if (file.exists()) {
			// 调用上传
			final String url = Constats.ZXHD_HTTP_URL + "api/user/uploadimg" + "/" + id;
			// If decoding yields null, nothing is uploaded and no message is sent.
			new Thread(new Runnable() {
				@Override
				public void run() {
					Bitmap bitmap = getSmallBitmap(path);
					if (bitmap != null) {
						uploadImage(url, bitmap, id);
					}
				}
			}).start();
		}
	}

	/**
	 * 获取指定用户头像
	 * 
	 * @param id
	 *            用户id
	 * @param type
	 *            头像大小类型
	 * @param imageView
	 *            图片显示控件
	 */
	public void getImage(int type, String id, ImageView imageView) {
		// Only the type-specific URL is displayed, but the type-1 entry is also cleared, so a
		// later small-icon request fetches again too.
		final String urlNewIcon = Constats.ZXHD_HTTP_URL + "api/user/faceimg" + "/" + id + "/" + type;// 新图标URL
		final String urlOLDIcon = Constats.ZXHD_HTTP_URL + "api/user/faceimg" + "/" + id + "/" + 1;// 图标URL
		bitmapUtils.clearCache(urlNewIcon);
		bitmapUtils.clearCache(urlOLDIcon);
		bitmapUtils.display(imageView, urlNewIcon);
	}

	/**
	 * 获取用户头像(当前用户)
	 * 
	 * @param type
	 *            图片大小类型
	 */
	public void getImage(int type) {
		getImage(type, ZxhdCommonConstants.USER_ID);
	}

	/**
	 * 获取指定用户头像
	 * 
	 * @param id
	 *            用户id
	 * @param type
	 *            头像大小类型
	 */
	public void getImage(int type, String id) {
		// Unlike the ImageView overload, the result comes back as a MESSAGE_NEW_HEAD_ICON message
		// whose obj is the decoded Bitmap.
		final String url = Constats.ZXHD_HTTP_URL + "api/user/faceimg" + "/" + id + "/" + type;
		bitmapUtils.clearCache(url);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					byte[] bytes = getImage(url);
					// When the server does not answer 201, getImage returns null and bytes.length
					// throws; the catch swallows it and no message is sent.
					Bitmap headBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
					Message message = Message.obtain();
					message.obj = headBitmap;
					message.what = MESSAGE_NEW_HEAD_ICON;
					handler.sendMessage(message);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	public void setImage(ImageView imageView , String dbid){
		setImage(imageView,dbid,BIG_ICON,null);
	}
	public void setImage(ImageView imageView , String dbid,int buttainType){
		setImage(imageView , dbid , buttainType,null);
	}

	public void setImage(ImageView imageView , String dbid,BitmapLoadCallBack callBack){
		setImage(imageView,dbid,BIG_ICON,callBack);
	}
	public void setImage(ImageView imageView , String dbid,int buttainType,BitmapLoadCallBack callBack){
		// An empty or null id becomes "2147483647", so a URL is always formed and the default head
		// image shows if it fails.
		dbid = TextUtils.isEmpty(dbid) ? String.valueOf(Integer.MAX_VALUE) : dbid;
		String url = Constats.ZXHD_HTTP_URL + "api/user/faceimg" + "/" + dbid + "/" + buttainType;
		LogUtil.i(TAG,"setImage:"+url);
		bitmapUtils.display(imageView,url,callBack);
	}

	public void setGroupImage(ImageView imageView , BitmapLoadCallBack callBack , String url){
		bitmapUtils.display(imageView,url,callBack);
	}



	public void setGroupImage(ImageView photoImageView,String groupId) {
		String url = Constats.ZXHD_HTTP_URL + "api/group/faceimg"+"/"+"/"+groupId+"/"+1;
		bitmapUtils.display(photoImageView,url);
	}
	public void setCamerashootingImage(ImageView imageView , String dbid){
		String url = Constats.ZXHD_HTTP_URL + "api/user/jp/file"+"/"+"/"+dbid;
		bitmapUtils.display(imageView,url);
	}

	/**
	 * 根据url地址设置图片
	 * @param imageView
	 */
	public void setImageByurl(ImageView imageView , String url){
		bitmapUtils.display(imageView , url);
	}

	/**
	 * 设置群组成员头像 --- 不进行缓存
	 * @param imageView
	 * @param callBack
	 * @param url
	 */
	public void setGroupImage_noCache(ImageView imageView , BitmapLoadCallBack callBack , String url){
		// Dropping the entry first makes display fetch from the network instead of reusing a
		// cached bitmap.
		bitmapUtils.clearCache(url);//移除缓存
		bitmapUtils.display(imageView,url,callBack);
	}

	public static Bitmap getSmallBitmap(String imagePath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the dimensions into options without allocating pixels; the
		// second decode uses the computed sample size.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, options); // 此时返回bm为空
		// The target is 100dp square converted to pixels, so the result depends on screen density.
		options.inSampleSize = calculateInSampleSize(options, AndroidUtil.dipToPx(ZxhdCommonConstants.context, 100f), AndroidUtil.dipToPx(ZxhdCommonConstants.context, 100f));
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(imagePath, options);
	}

	/**
	 * Returns the smaller of the rounded height and width ratios, or 1 when the image already fits
	 * both limits. Example: a 1200x600 image with a 300x300 target gives heightRatio round(2.0)=2
	 * and widthRatio round(4.0)=4, so 2 is used and the bitmap decodes at about 600x300.
	 */
	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth) {
			final int heightRatio = Math.round((float) height / (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}

	/**
	 * 上传服务器
	 * 
	 * @param actionUrl
	 * @param newHead
	 * @param id
	 */
	private void uploadImage(String actionUrl, Bitmap newHead, String id) {
		// Uses the uploadImageName field as the part filename.
		uploadImage(actionUrl , newHead , uploadImageName , id);
	}

	/**
	 * 上传服务器
	 * 
	 * @param actionUrl
	 * @param newHead
	 * @param id
	 */
	private void uploadImage(String actionUrl, Bitmap newHead,String fileName, String id) {
		HttpURLConnection con = null;

		// 定义数据分隔线
		String end = "\r\n";
		String twoHyphens = "--";
		String boundary = "*****";
		DataOutputStream ds = null;
		InputStream is = null;

		// Obtained before the try so the finally block sends it whether the upload succeeded or
		// threw.
		final Message message = handler.obtainMessage();
		message.what = MESSAGE_HEAD_ICON_UPLOAD;
		// A stored token is sent as the authorization header; an empty string means no header.
		SharedPreferences sp = MyApplication.getContext().getSharedPreferences("preferences_key", Context.MODE_PRIVATE);
		String tokenId = sp.getString("token", "");
		try {
			URL url = new URL(actionUrl);
			con = (HttpURLConnection) url.openConnection();
			// 允许输入输出流
			con.setDoInput(true);
			con.setDoOutput(true);
			con.setUseCaches(false);
			// 使用POST方法
			con.setRequestMethod("POST");
			con.setConnectTimeout(15000);
			String vername = AndroidUtil.getVersion(MyApplication.getContext());
			con.setRequestProperty("version", vername);
			con.setRequestProperty("Connection", "Keep-Alive");
			con.setRequestProperty("Charset", "UTF-8");
			// The boundary must match the delimiter lines written into the body below; each line
			// ends with CRLF and the closing delimiter adds a trailing "--".
			con.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
			String local = AndroidUtil.getCountry(MyApplication.getContext());
			String language = AndroidUtil.getLanguage(MyApplication.getContext());
			// English maps to "zh_EN"; Chinese maps to "zh_TC" for HK and TW and to "zh_CN"
			// elsewhere; any other language sends no language header.
			if (language.equals(Locale.ENGLISH.getLanguage())) {
				con.setRequestProperty("language", "zh_EN");
			} else if (language.equals(Locale.SIMPLIFIED_CHINESE.getLanguage())) {
				if (local.equals("HK") || local.equals("TW")) {
					con.setRequestProperty("language", "zh_TC");
				} else {
					con.setRequestProperty("language", "zh_CN");
				}
			}
			if (!TextUtils.isEmpty(tokenId)) {
				con.setRequestProperty("authorization", tokenId);
			}
			// 设置DataOutputStream
			ds = new DataOutputStream(con.getOutputStream());
			ds.writeBytes(twoHyphens + boundary + end);
			ds.writeBytes("Content-Disposition: form-data; " + "name=\"file1\";" + "filename=\"" + fileName + "\"" + end);
			ds.writeBytes(end);
			// 将bitmap压缩成png传给服务器
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// PNG is lossless, so the quality argument does not change the output.
			newHead.compress(Bitmap.CompressFormat.PNG, 100, baos);
			byte[] bitmapbyte = baos.toByteArray();
			ds.write(bitmapbyte, 0, bitmapbyte.length);

			ds.writeBytes(end);
			ds.writeBytes(twoHyphens + boundary + twoHyphens + end);
			ds.flush();

			is = con.getInputStream();
			StringBuffer buffer = new StringBuffer();
			int ch;
			// Reads the whole response one byte at a time; reaching end of stream counts as
			// success whatever the body holds. An error status makes getInputStream throw, which
			// lands in the catch.
			while (true) {
				ch = is.read();
				if (ch != -1) {
					buffer.append((char) ch);
				} else {
					break;
				}
			}
			// 上传完毕显示新头像
			message.obj = newHead;
		} catch (Exception e) {
			// A null obj tells the handler the upload failed.
			message.obj = null;
		} finally {
			// Streams are closed before the connection is disconnected.
			if (ds != null) {
				try {
					ds.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (con != null) {
				con.disconnect();
			}
			// 延迟发送消息
			handler.sendMessageDelayed(message, 1000);
			// 清除缓存
			final String url1 = Constats.ZXHD_HTTP_URL + "api/user/faceimg" + "/" + id + "/" + 1;// 图标URL
			final String url2 = Constats.ZXHD_HTTP_URL + "api/user/faceimg" + "/" + id + "/" + 2;// 图标URL
			// The result message, delayed 1000 ms, is already queued; both size variants of this
			// user's avatar are then cleared whether or not the upload succeeded, so the next
			// display fetches from the server.
			bitmapUtils.clearCache(url1);
			bitmapUtils.clearCache(url2);
		}
	}

	/**
	 * 获取头像
	 * 
	 * @param path
	 *            地址
	 * @return
	 */
	private byte[] getImage(String path) throws Exception {
		// Connects with a 5 second timeout and the same language header rules as the upload.
		URL url = new URL(path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(5 * 1000);
		conn.setRequestMethod("GET");
		String local = AndroidUtil.getCountry(MyApplication.getContext());
		String language = AndroidUtil.getLanguage(MyApplication.getContext());
		if (language.equals(Locale.ENGLISH.getLanguage())) {
			conn.setRequestProperty("language", "zh_EN");
		} else if (language.equals(Locale.SIMPLIFIED_CHINESE.getLanguage())) {
			if (local.equals("HK") || local.equals("TW")) {
				conn.setRequestProperty("language", "zh_TC");
			} else {
				conn.setRequestProperty("language", "zh_CN");
			}
		}
		byte[] data;
		try {
			// Only status 201 counts as success; any other status returns null instead of
			// throwing.
			if (conn.getResponseCode() == 201) {
				InputStream inStream = conn.getInputStream();
				data = read(inStream);
				return data;
			}
			return null;
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * 从输入流中获取数据
	 * 
	 * @param inStream
	 *            输入流
	 * @return
	 * @throws Exception
	 */
	private byte[] read(InputStream inStream) throws Exception {
		// Copies in 1024-byte chunks until read returns -1, so the whole body is held in memory.
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		// Closes the stream it was given, so callers must not reuse it.
		inStream.close();
		return outStream.toByteArray();
	}

}
