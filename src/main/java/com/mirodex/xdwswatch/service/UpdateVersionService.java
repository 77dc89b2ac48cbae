/*
 * Runs as a started Service that fetches an APK from a URL passed in the start Intent and hands it
 * to the system installer. onStartCommand derives the file name from the URL. If a copy already in
 * the zxhd folder on external storage passes the signature check, it installs that copy at once;
 * otherwise it posts a progress notification and starts AppUpgradeThread. That thread downloads
 * through DownloadUtils, whose listener refreshes the notification and, after a passing signature
 * check, posts DOWNLOAD_SUCCESS to mHandler, which installs on the main thread. The target file
 * and the notification objects are fields shared across these threads.
 */
package com.mirodex.xdwswatch.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.activity.MainTabActivity;
import com.mirodex.xdwswatch.util.DownloadUtils;
import com.mirodex.xdwswatch.util.ToastUtil;
import com.mirodex.xdwswatch.util.ZxhdCommonConstants;

import java.io.File;
import java.util.Arrays;

public class UpdateVersionService extends Service {
	/**
	 * Intent extra key that callers use to pass the download URL to this service.
	 */
	public static final String DOWNLOADURL = "downloadUrl";
	private static final int DOWNLOAD_FAIL = -1;
	private static final int DOWNLOAD_SUCCESS = 0;
	/**
	 * One notification id is used for the whole download, so each notify replaces the previous
	 * progress view.
	 */
	public static final int mNotificationId = 100;//下载

	private File updateDir = null;
	private File updateFile = null;
	private String mDownloadUrl = "https://updates.example/download/app/app_v2.0.2.apk";
	/**
	 * Name of the local file, taken from the last segment of the download URL in onStartCommand.
	 */
	private String destFile = "";

	//进行更新的notification
	private NotificationManager updateNotificationManager = null;
	private Notification updateNotification = null;
	private Intent updateIntent = null;
	private PendingIntent updatePendingIntent = null;
	
	private NotificationCompat.Builder mBuilder;
	/**
	 * Resource id of the label shown in the notification, chosen by watch type in onStartCommand
	 * and reused by each progress refresh.
	 */
	private int mAppName = R.string.app_name;
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if(intent != null){
			mDownloadUrl = intent.getStringExtra(DOWNLOADURL);
			// The file name is everything after the last slash, e.g. "a/b/app.apk" gives
			// "app.apk".
			String[] strs = mDownloadUrl.split("/");
			destFile = strs[strs.length - 1];
		}
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) { 
			//得到下载要存放的文件夹的路径
			updateDir = new File(Environment.getExternalStorageDirectory(), "zxhd");
			
			if (!updateDir.exists())	updateDir.mkdirs();
			
			updateFile = new File(updateDir.getPath(), destFile);
			
			// A leftover file is installed only if its signatures match this app's, so a partial
			// or foreign APK falls through to a fresh download.
			if(updateFile.exists() && updateFile.isFile() && checkApkFile(updateFile.getPath())){	
				install(updateFile);
				stopSelf();
				
				return super.onStartCommand(intent, flags, startId);
			}

			updateNotificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
			
			updateNotification = new Notification();
			//设置下载过程中，点击通知栏，回到主界面
			updateNotification.contentView = new RemoteViews(getApplication().getPackageName(), R.layout.app_upgrade_notification);
			Intent completingIntent = new Intent();
			completingIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			completingIntent.setClass(getApplication().getApplicationContext(), MainTabActivity.class);
			int appName = R.string.app_name;
			// Watch type "zl1" gets its own name and icon; every other type keeps app_name and the
			// default icon.
			switch(ZxhdCommonConstants.getWatchType()){
			case "zl1":
				appName = R.string.app_name_zl1;
				updateNotification.icon = R.drawable.app_logo_zl1;
				break;
			default:
				updateNotification.icon = R.drawable.applogo;
				break;
			}

			mAppName = appName;
			// The app-name resource id doubles as the PendingIntent request code;
			// FLAG_UPDATE_CURRENT reuses a matching PendingIntent and refreshes it with this
			// Intent's extras.
			updatePendingIntent = PendingIntent.getActivity(this, appName, completingIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			updateNotification.tickerText = getResources().getString(R.string.update_version_start_download);
			updateNotification.contentIntent = updatePendingIntent;
			
			updateNotification.contentView.setProgressBar(R.id.app_upgrade_progressbar, 100, 0, false);
			updateNotification.contentView.setTextViewText(R.id.app_upgrade_progresstext, "0%");
				updateNotification.contentView.setTextViewText(R.id.tv_app_name, getString(appName));
				updateNotification.contentView.setImageViewBitmap(R.id.iv_app_icon, BitmapFactory.decodeResource(getResources(), updateNotification.icon));
				//清除notification
				updateNotificationManager.cancel(mNotificationId);	
				//使用notificationManager发出notificaton
				updateNotificationManager.notify(mNotificationId, updateNotification);
				
				// The download runs off the main thread; onStartCommand returns right away while
				// AppUpgradeThread works.
				new AppUpgradeThread().start();
			
		}
		
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		
		return null;
	}
	
	/**
	 * Download callbacks that drive the notification; they never call install directly, only by
	 * posting to mHandler.
	 */
	private DownloadUtils.DownloadListener downloadListener = new DownloadUtils.DownloadListener() {
		
		@Override
		public void downloading(int progress) {
			//打开notification栏，显示进度
			updateNotification.contentView = new RemoteViews(getApplication().getPackageName(), R.layout.app_upgrade_notification);
			updateNotification.contentView.setTextViewText(R.id.tv_app_name, getString(mAppName));
			updateNotification.contentView.setImageViewResource(R.id.iv_app_icon, updateNotification.icon);
			updateNotification.contentView.setProgressBar(R.id.app_upgrade_progressbar, 100, progress, false);
			updateNotification.contentView.setTextViewText(R.id.app_upgrade_progresstext, progress + "%");
			
			updateNotificationManager.notify(mNotificationId, updateNotification);
		}
		
		@Override
		public void downloaded() {
			
			//设置下载结束，更新notification,点击通知，开始安装
			updateNotification.contentView.setViewVisibility(R.id.app_upgrade_progressblock, View.GONE);
			updateNotification.defaults = Notification.DEFAULT_SOUND;
			updateNotification.contentIntent = updatePendingIntent;
			updateNotification.contentView.setTextViewText(R.id.app_upgrade_progresstext, getResources().getString(R.string.update_version_finish_download));
			
			updateNotificationManager.notify(mNotificationId, updateNotification);
			
			// The downloaded file must pass the same signature check as a cached copy before
			// installation is triggered; a failing file produces no message.
			if (updateFile.exists() && updateFile.isFile() && checkApkFile(updateFile.getPath())) {
				
				Message updateCompleteMsg = mHandler.obtainMessage();
				updateCompleteMsg.what = DOWNLOAD_SUCCESS;
				mHandler.sendMessage(updateCompleteMsg);
			}
			//清除notification
			updateNotificationManager.cancel(mNotificationId);	
		}
	}; 
	
	/**
	 * Created with the service on the main thread, so its toasts and install call run there even
	 * though results come from the download thread.
	 */
	private Handler mHandler = new Handler() {
		 @Override
		public void handleMessage(Message msg) {
			 switch (msg.what) {

	            case DOWNLOAD_SUCCESS:
	            	ToastUtil.showToast(getApplicationContext(),R.string.app_download_success,3000);
	            	//下载完毕，进行安装
	            	install(updateFile);
	            	break;
	            // Raised by AppUpgradeThread when DownloadUtils.download throws; the null check
	            // covers a manager that was never obtained.
	            case DOWNLOAD_FAIL:	                
	            {
	            	ToastUtil.showToast(getApplicationContext(),R.string.app_download_faile,3000);
	                //cancel
	            	if(null != updateNotificationManager){
	            		updateNotificationManager.cancel(mNotificationId);
	            	}
	            }
	                break;
	            default:
	                break;
	        }
		 }
	 };
	
	
	
	/**
	 * Re-checks storage and any cached file on the worker thread, then calls
	 * DownloadUtils.download with updateFile and downloadListener; stopSelf runs once that call
	 * returns or throws.
	 */
	class AppUpgradeThread extends Thread {
		@Override
		public void run() {				
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {  
				updateDir = new File(Environment.getExternalStorageDirectory(), "zxhd");
				if(updateDir.exists() || updateDir.mkdirs()){
					updateFile = new File(updateDir.getPath(), destFile);
					if(updateFile.exists() && updateFile.isFile() && checkApkFile(updateFile.getPath())){	
						install(updateFile);
					}else{
						try {
							DownloadUtils.download(mDownloadUrl, updateFile, false, downloadListener);
						} catch (Exception e) {
							Message updateCompleteMsg = mHandler.obtainMessage();
			                updateCompleteMsg.what = DOWNLOAD_FAIL;
			                mHandler.sendMessage(updateCompleteMsg);
							e.printStackTrace();
						}						
					}
				}
			}
			
			stopSelf();
		}
	}
	
	
	/**
	 * Reads the archive's signatures and compares them element by element with this installed
	 * app's; an unparsable file, an empty signature list or any exception gives false.
	 */
	public boolean checkApkFile(String apkFilePath) {
		boolean result = false;
		try{
			PackageManager pManager = getPackageManager();
			PackageInfo pInfo = pManager.getPackageArchiveInfo(apkFilePath, PackageManager.GET_ACTIVITIES | PackageManager.GET_SIGNATURES);
			if (pInfo == null) {
				return false;
			} else {
				PackageInfo ownInfo = pManager.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
				return pInfo.signatures != null && pInfo.signatures.length > 0
						&& Arrays.equals(pInfo.signatures, ownInfo.signatures);
			}
		}catch(Exception e){
			result = false;
			e.printStackTrace();
		}
		return result;
	}
	
	public void install(File apkFile) {
		 Uri uri = Uri.fromFile(apkFile);
		    Intent intent = new Intent(Intent.ACTION_VIEW);
		    // FLAG_ACTIVITY_NEW_TASK is needed because the installer activity is started from a
		    // Service context, which has no task of its own.
		    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		  intent.setDataAndType(uri,"application/vnd.android.package-archive");
		  startActivity(intent);
	}
	
}
