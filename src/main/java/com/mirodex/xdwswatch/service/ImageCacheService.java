/*
 * Loads user, group and camera-shot images from the server into ImageViews through an xUtils
 * BitmapUtils disk cache, and uploads a downscaled head image as a multipart POST. URLs are built
 * from Constats.ZXHD_HTTP_URL plus an id and a size flag. The same URLs are cleared from the cache
 * after an upload, or before a forced reload, so the next display fetches them again. Uploads and
 * the direct byte fetch run on new threads and report back by sending MESSAGE_HEAD_ICON_UPLOAD or
 * MESSAGE_NEW_HEAD_ICON to the Handler. Each constructor sets only one of bitmapUtils and handler,
 * so display methods need an instance from the first constructor and message-posting methods need
 * one from the second.
 */
package com.mirodex.xdwswatch.service;

import android.content.Context;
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

public class ImageCacheService {
	private static final String TAG = "ImageService";
	//设置图片缓存
	private BitmapUtils bitmapUtils;
	
	//消息传递
	private Handler handler;
	
	//上传图片时标记图片名字
	private String uploadImageName = "head.jpg"; 
	
	//小图标
	public final static int SMALL_ICON = 1;
	//大图标
	public final static int BIG_ICON = 2;
	
	/**
	 * Message what-code sent after an upload attempt; obj carries the uploaded Bitmap on success
	 * and null on failure.
	 */
	public final static int MESSAGE_HEAD_ICON_UPLOAD = 3;
	/**
	 * Message what-code sent by getImage(flag, id) with the freshly downloaded Bitmap in obj.
	 */
	public final static int MESSAGE_NEW_HEAD_ICON = 4;
	
	/**
	 * Builds the display cache in the given disk cache directory, showing the bundled head
	 * drawable both while loading and when a load fails; handler stays null on this path.
	 */
	public ImageCacheService(String disk_cache){
		bitmapUtils = new BitmapUtils(ZxhdCommonConstants.context, disk_cache);
		Bitmap defaultImage = BitmapFactory.decodeResource(ZxhdCommonConstants.context.getResources(), R.drawable.head);
		bitmapUtils.configDefaultLoadingImage(defaultImage);
		bitmapUtils.configDefaultLoadFailedImage(defaultImage);

		// 开启硬盘缓存
		bitmapUtils.configDiskCacheEnabled(true);
	}

	/**
	 * Posting-only instance where bitmapUtils stays null, so the display methods cannot be used on
	 * it, while uploads and getImage(flag, id) skip their cache clearing.
	 */
	public ImageCacheService(Handler handler){
		this.handler = handler;
	}
	
	/**
	 * 将图片上传到服务器，上传时图片名字叫做head.jpg，
	 * 使用当前用户的ID
	 * @param path
	 */
	public void uploadImage(String path){
		uploadImage(path, ZxhdCommonConstants.USER_ID);
	}
	
	/**
	 * 将图片上传到服务器，此方法支持为用户指定uid
	 * @param path
	 */
	public void uploadImage(final String path, final String id){
		File imageFile = new File(path);
		// A missing file ends the call silently: no thread starts and no message reaches the
		// handler.
		if(!imageFile.exists()){
			return;
		}
		
		final String url = Constats.ZXHD_HTTP_URL + "api/user/uploadimg/"+id;
		// Decoding and the network POST run off the calling thread; if the file cannot be decoded
		// to a Bitmap, nothing is uploaded and no message is sent.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = getSmallBitmap(path);
				if(null!=bitmap)
					uploadImage(url, bitmap, id);
			}
		}).start();
	}

	public void getImage(final int flag, final String id, final ImageView imageView){
		String url = Constats.ZXHD_HTTP_URL + "api/user/faceimg/"+id+"/"+flag;
		String url2 = Constats.ZXHD_HTTP_URL + "api/user/faceimg/"+id+"/1";
		// Both the requested-size URL and the size-1 URL are dropped from the cache before
		// display, so display downloads the image again rather than showing a cached copy.
		bitmapUtils.clearCache(url);
		bitmapUtils.clearCache(url2);
		bitmapUtils.display(imageView, url);
	}

	public void getImage(int flag){
		getImage(flag, ZxhdCommonConstants.USER_ID);
	}
	
	public void getImage(final int flag, final String id){
		// Unlike the display methods, this path fetches the raw bytes itself and hands a Bitmap to
		// the handler instead of filling an ImageView.
		final String url = Constats.ZXHD_HTTP_URL + "api/user/faceimg/"+id+"/"+flag;
		if(null != bitmapUtils)
			bitmapUtils.clearCache(url);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					byte[] pic_byte = getImage(url);
		            // If getImage returned null, reading its length throws; the catch prints the
		            // exception and no message is sent.
		            Bitmap bitmap = BitmapFactory.decodeByteArray(pic_byte, 0, pic_byte.length);
					android.os.Message msg = android.os.Message.obtain();
					msg.obj = bitmap;
					msg.what = MESSAGE_NEW_HEAD_ICON;
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	/**
	 * 设置用户图片
	 * @param imageView ImageView组件
	 * @param id 用户id
	 */
	public void setImage(ImageView imageView, String id){
		setImage(imageView, id, BIG_ICON, null);
	}

	/**
	 * 设置用户图片
	 * @param imageView 需要设置图片的ImageView组件
	 * @param id 用户的ID
	 * @param type 图片类型，SMALL_ICON 或 BIG_ICON
	 */
	public void setImage(ImageView imageView, String id, int type){
		setImage(imageView, id, type, null);
	}
	
	public void setImage(ImageView imageView, String id, BitmapLoadCallBack<ImageView> loadCall){
		setImage(imageView, id, BIG_ICON, loadCall);
	}
	
	/**
	 * 设置用户图片
	 * @param imageView ImageView组件
	 * @param id 用户id
	 * @param type 图片类型
	 * @param loadCall 加载时的回调方法
	 */
	public void setImage(ImageView imageView, String id, int type, BitmapLoadCallBack<ImageView> loadCall){
		// A null or empty id is replaced by a fixed id so the URL still has an id segment.
		if(TextUtils.isEmpty(id)){
			id = "2147483647";
		}
		// type becomes the last path segment; for example, id 42 with BIG_ICON gives
		// .../api/user/faceimg/42/2.
		String url = Constats.ZXHD_HTTP_URL + "api/user/faceimg/"+id+"/"+type;
		LogUtil.i(TAG, "setImage:"+url);
		bitmapUtils.display(imageView, url, loadCall);
	}
	
	/**
	 * 设置群组图片
	 * @param imageView 需要设置图片的ImageView组件
	 * @param loadCall 加载时的回调方法
	 * @param url 图片的url地址
	 */
	public void setGroupImage(ImageView imageView, BitmapLoadCallBack<ImageView> loadCall, String url) {
		bitmapUtils.display(imageView, url, loadCall);
	}
	
	/**
	 * 设置群组图片
	 * @param imageView ImageView组件
	 * @param group_id group id
	 */
	public void setGroupImage(ImageView imageView,String group_id){
		String url = Constats.ZXHD_HTTP_URL + "api/group/faceimg//"+group_id+"/"+1;
		bitmapUtils.display(imageView, url);
	}
	/**
	 * 设置拍摄图片
	 * @param imageView ImageView组件
	 * @param dbid 图片id
	 */
	public void setCamerashootingImage(ImageView imageView, String dbid) {
		String url = Constats.ZXHD_HTTP_URL + "api/user/jp/file//"+dbid;
		bitmapUtils.display(imageView, url);
	}
	
	/**
	 * 使用图片的url地址显示图片
	 * @param imageView ImageView组件
	 * @param imageUrl 图片的url地址
	 */
	public void setImageByurl(ImageView imageView,String imageUrl){
		bitmapUtils.display(imageView, imageUrl);
	}
	
	/**
	 * 设置群组图片不带缓存
	 * @param imageView
	 * @param loadCall
	 * @param url 图片的url地址
	 */
	public void setGroupImage_noCache(ImageView imageView, BitmapLoadCallBack<ImageView> loadCall, String url) {
		// Clearing first forces a fresh download on every call instead of reusing the cached copy.
		bitmapUtils.clearCache(url);
		bitmapUtils.display(imageView, url, loadCall);
	}
	
	
	//根据指定的路径压缩生成一个指定大小的图片
	public static Bitmap getSmallBitmap(String filePath) {
	    BitmapFactory.Options options = new BitmapFactory.Options();
	    // The first pass reads only the image bounds into options without allocating pixels; the
	    // second pass decodes with the computed sample size.
	    options.inJustDecodeBounds = true;
	    BitmapFactory.decodeFile(filePath, options);
	    // The target is a 100 dp square converted to pixels for the current screen density.
	    options.inSampleSize = calculateInSampleSize(options, AndroidUtil.dipToPx(ZxhdCommonConstants.context, 100), AndroidUtil.dipToPx(ZxhdCommonConstants.context, 100));
	    options.inJustDecodeBounds = false;
	    return BitmapFactory.decodeFile(filePath, options);
	}
	
	/**
	 * Returns the smaller of the rounded height and width ratios, or 1 when the image already
	 * fits. For a 1000x600 image and a 300x300 target, the ratios are round(2.0)=2 and
	 * round(3.33)=3, so 2 is chosen and the decode comes out about 500x300.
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
	 * 将图片上传到服务器
	 * @param actionUrl 上传到的地址
	 * @param img 图像资源
	 */
	private void uploadImage(String actionUrl, Bitmap img, String id){
		// Sends the image under the fixed file name held in uploadImageName.
		uploadImage(actionUrl, img, uploadImageName, id);
	}
	
	/**
	 * 将图片上传到服务器
	 * @param actionUrl 上传到的地址
	 * @param img 图像资源
	 * @param imgName 图片名字
	 */
	private void uploadImage(String actionUrl, Bitmap img, String imgName, String id){
		final String BOUNDARY = "*****";  // 定义数据分隔线
		final String END = "\r\n";
		final String TWO_HYPHENS = "--";
		// The message is obtained up front so the finally block can always send it, with obj set
		// to the image on success or to null on any exception.
		Message msg = handler.obtainMessage();
		msg.what = MESSAGE_HEAD_ICON_UPLOAD;
		String token = MyApplication.getContext().getSharedPreferences("preferences_key", Context.MODE_PRIVATE).getString("token", "");
		DataOutputStream ds = null;
	    try {
			java.net.URL url = new URL(actionUrl);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setDoInput(true);
		    connection.setDoOutput(true);
		    connection.setUseCaches(false);
		    connection.setRequestMethod("POST"); // 设置传送的method=POST
		    // Connect timeout of 150*100 = 15000 ms.
		    connection.setConnectTimeout(150*100);	
		    String vername =AndroidUtil.getVersion(MyApplication.getContext());
		    connection.setRequestProperty("version", vername);
		    connection.setRequestProperty("Connection", "Keep-Alive");    // 设置维持长连接
		    connection.setRequestProperty("Charset", "UTF-8");
		    connection.setRequestProperty("Content-Type", "multipart/form-data;"
		       + "boundary=" + BOUNDARY);
		    
		    String country = AndroidUtil.getCountry(MyApplication.getContext());
			String language = AndroidUtil.getLanguage(MyApplication.getContext());
			// Sets the language header: English gives zh_EN, Chinese in HK or TW gives zh_TC, and
			// other Chinese gives zh_CN; any other language sends no header.
			if (language.equals("en")) {
				connection.setRequestProperty("language", "zh_EN");
			} else if (language.equals("zh")) {
				if (country.equals("HK") || country.equals("TW")) {
					connection.setRequestProperty("language", "zh_TC");
				} else {
					connection.setRequestProperty("language", "zh_CN");
				}
			}
			
		    if(!TextUtils.isEmpty(token)){
		    	connection.setRequestProperty("authorization", token);
		    }
		    
		    // 设置DataOutputStream，getOutputStream中默认调用connect()
		    ds = new DataOutputStream(connection.getOutputStream());
		    StringBuilder sb = new StringBuilder();
		    // Body layout is a boundary line, a part header naming field file1 and the file name,
		    // a blank line, the image bytes, and then the closing boundary with trailing hyphens.
		    sb.append(TWO_HYPHENS + BOUNDARY + END);
		    sb.append("Content-Disposition: form-data; name=\"file1\";"+"filename=\""+imgName+"\""+END);
		    ds.writeBytes(sb.toString());
		    ds.writeBytes(END);
		    ByteArrayOutputStream bout = new ByteArrayOutputStream();
		    // Re-encodes the downscaled bitmap as PNG; PNG is lossless, so the quality value 100
		    // has no effect.
		    img.compress(Bitmap.CompressFormat.PNG, 100, bout);
		    byte[] infos=bout.toByteArray();

		    ds.write(infos,0, infos.length) ;
		    ds.writeBytes(END);
		    ds.writeBytes(TWO_HYPHENS + BOUNDARY + TWO_HYPHENS + END);
		    ds.flush();
		    // Reading the whole response completes the request and turns HTTP error statuses into
		    // exceptions that reach the catch; the response text itself is not used.
		    InputStream is = connection.getInputStream();
		    int ch;
			StringBuffer b = new StringBuffer();
			// 读完服务器的响应
			while ((ch = is.read()) != -1) {
				b.append((char) ch);
			}
			is.close();
			connection.disconnect();
			msg.obj = img;
	    } catch (Exception e) {
	    	msg.obj = null;
	    } finally{
	    	if(null != ds){
	    		try {
					ds.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
	    	}
	    	// Sent one second later (1000*1 ms) whether the upload succeeded or failed.
	    	handler.sendMessageDelayed(msg, 1000*1);
	    	// Both size URLs for this id are evicted so later displays load the new head image.
	    	String url = Constats.ZXHD_HTTP_URL + "api/user/faceimg"+"/"+id+"/"+1;
			String url2 = Constats.ZXHD_HTTP_URL + "api/user/faceimg"+"/"+id+"/"+2;
			if(null != bitmapUtils){
				bitmapUtils.clearCache(url);
				bitmapUtils.clearCache(url2);
			}
	    }
	    
	}
	
	/**
	 * Fetches the URL with a 5000 ms connect timeout and returns the body only when the status is
	 * 201 Created, otherwise null; the connection is disconnected in every case.
	 */
	private byte[] getImage(String urlPath) throws Exception {  
        //创建URL  
        URL url = new URL(urlPath);  
        //创建URL连接  
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();  
        //设置相关属性  
        conn.setConnectTimeout(5 * 1000);  
        conn.setRequestMethod("GET");  
        
        String country = AndroidUtil.getCountry(MyApplication.getContext());
		String language = AndroidUtil.getLanguage(MyApplication.getContext());
		if (language.equals("en")) {
			conn.setRequestProperty("language", "zh_EN");
		} else if (language.equals("zh")) {
			if (country.equals("HK") || country.equals("TW")) {
				conn.setRequestProperty("language", "zh_TC");
			} else {
				conn.setRequestProperty("language", "zh_CN");
			}
		}
        
        byte[] data = null;
        try {
        //获得请求状态码  
        if(conn.getResponseCode() == HttpURLConnection.HTTP_CREATED) {  
            //获得输入流  
            InputStream inStream = conn.getInputStream();  
            try {
                data = read(inStream);
            } finally {
                inStream.close();
            }
        }
        } finally {
            conn.disconnect();
        }
        
        //返回数据  
        return data;  
    }  
	
	 /**
	  * Copies the stream in 1024-byte chunks until end of stream, closes it, and returns the
	  * collected bytes.
	  */
	 private byte[] read(InputStream inStream) throws Exception {  
		 ByteArrayOutputStream outStream = new ByteArrayOutputStream();  
        //创建数组，保存读取到的数据  
        byte[] buffer = new byte[1024];  
        int len = 0;  
        //将读取的数据放到outStream中，并返回outStream的字符数组形式  
        while( (len = inStream.read(buffer)) != -1) {  
            outStream.write(buffer, 0, len);  
        }  
        inStream.close();  
        return outStream.toByteArray();  
    }  
	 
	 
	 /**
	  * Deletes the disk cache file stored for the same URL that setCamerashootingImage displays,
	  * if such a file exists.
	  */
	 public void delCameraShootingCachedImage(String dbid) {
			String url = Constats.ZXHD_HTTP_URL + "api/user/jp/file//"+dbid;
			File diskCache = bitmapUtils.getBitmapFileFromDiskCache(url);
			if(null!=diskCache&&diskCache.exists()){
				diskCache.delete();
			}
		}
}
