/*
 * Service that, on every start, either installs an update APK that is already downloaded or asks
 * the system DownloadManager to fetch a fresh copy. onCreate registers two receivers. onStart
 * calls startDownload, which reads the saved local URI from SharedPreferences and uses
 * isAlreadLoadApk to check whether that archive matches the running package and the version in
 * serviceCode. For a new download, a QueryRunnable on the handler polls its status every step
 * milliseconds until it finishes or fails. Meanwhile the completion receiver stores the finished
 * file's URI and opens the package installer. onDestroy unregisters both receivers and removes any
 * pending poll.
 */
package com.quanotix.activity;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.Toast;

import com.quanotix.engine.DataHandler;
import com.quanotix.manager.L;

public class DownloadService extends Service {
	
	private static final String TAG = DownloadService.class.getSimpleName();
	/**
	 * @Fields serviceCode 下载的apk版本
	 */
	public static int serviceCode = 0;
	
	/**
	 * @Fields servicePath 下载的路径
	 */
	public static String servicePath;
	
	/**
	 * Key for the completed download's local URI inside the UPDATE_NAME preferences file; the
	 * completion receiver writes it and startDownload reads it back.
	 */
	protected static final String SAVE_URL = "saveUrl";

	protected static final String UPDATE_NAME = "updateName";

	private Context mContext = null;
	
	private DownloadManager downloadManager;
	
	/**
	 * Id returned by enqueue; startDownload also hands it to the poller.
	 */
	private long mDownloadId;
	
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	
	
	/**
	 * Returns true only when the saved archive can be parsed, its versionCode equals serviceCode,
	 * and its package name equals the running app's; an archive that can't be parsed gives null
	 * info and therefore false.
	 */
	public boolean isAlreadLoadApk(Context context,int serviceCode, String savefileApk){
		
		// 当前使用的包名
		String currPackageName = context.getPackageName();
		L.i(TAG, "isAlreadLoadApk() 当前使用的包名: " + currPackageName);
		L.i(TAG, "isAlreadLoadApk() 当前使用的版本: " + this.getVersion(mContext, false));
		savefileApk = savefileApk.replace("file://", "");
		L.i(TAG, "isAlred.path="+ savefileApk);
		
		// 服务器apk的版本
		L.i(TAG, "isAlreadLoadApk() 服务器apk的版本: " + serviceCode);
		
		// 判断已下载的apk和服务器的apk的版本是否一致
		boolean result = false;
		
		PackageInfo info = context.getPackageManager().getPackageArchiveInfo(savefileApk, PackageManager.GET_ACTIVITIES);
		if(info!=null){
			L.i(TAG, "isAlreadLoadApk() 已下载apk的版本: " + info.versionCode);
			L.i(TAG, "isAlreadLoadApk() 已下载apk的版本名: " + info.versionName);
			result = info.versionCode == serviceCode
					&& currPackageName.equals(info.packageName);
		}
		return result;
	}
	

	
	/**
	 * @Title: getVersion
	 * @param context
	 * @param isName true，版本名。false，版本号
	 * @return 当前程序的版本名或版本号，出错时为null
	 */

	public String getVersion(Context context, boolean isName) {
		String verCode = null;
		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(),
					0);
			String verName = info.versionName;
			L.i(TAG, "getVersion() versionName= " + info.versionName
					+ " verCode =" + info.versionCode);
			// The version code is turned into a String by concatenation; any exception is logged
			// and null is returned.
			verCode = isName ? verName : info.versionCode + "";
		} catch (Exception e) {
			L.w(TAG, "getVersion() ex = " + e.getMessage());
		}

		return verCode;
	}
	
    /**
     * Sends the URI with the package-archive MIME type so the installer handles it;
     * FLAG_ACTIVITY_NEW_TASK is required because a Service has no activity task to launch into.
     */
    private void installApk(String uri) {
        Intent anIntent = new Intent(Intent.ACTION_VIEW);
        anIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        anIntent.setDataAndType(Uri.parse(uri), "application/vnd.android.package-archive");
        startActivity(anIntent);
    }
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		// The application context is kept for isAlreadLoadApk and getVersion.
		mContext = getApplicationContext();
		downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
		
		// Both receivers are registered here and unregistered in onDestroy, so they live exactly
		// as long as the service.
		IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		registerReceiver(receiver, filter);
		
		IntentFilter clickFilter = new IntentFilter(DownloadManager.ACTION_NOTIFICATION_CLICKED);
		registerReceiver(receiver2, clickFilter);
	}

	
	@Override
    @Deprecated
    public void onStart(Intent intent, int startId) {
    	super.onStart(intent, startId);
    	
    	// Each start request repeats the decision between installing the saved file and
    	// downloading a new one.
    	startDownload();
    };
	
	/**
	 * Created with the thread that constructs the service; it only schedules the polling runnable
	 * and handles no messages.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
		}
	};
	
	/**
	 * 轮询间隔 <=> 1秒
	 * */
	int step = 1000;
	/** <p>轮询任务: 查询下载进度</br>**/
	QueryRunnable runnable = new QueryRunnable();
	/** <p>执行轮询任务</br>**/
	class QueryRunnable implements Runnable {
		
		/**
		 * Id of the download being polled; startQuery sets it before the first post.
		 */
		public long DownID;
		
		@Override
		public void run() {
			// The runnable reposts itself after step milliseconds while queryState reports an
			// unfinished download, so polling ends on success, failure, a missing row, or a null
			// cursor.
			if (queryState(DownID)) {
				handler.postDelayed(runnable, step);
			}
		}
	}
	
	/** 下载仍在进行时返回true，需继续轮询 */
	private boolean queryState(long downID) {
		// True only when a row exists and its status is neither successful nor failed, for example
		// pending, running or paused.
		boolean flag = false;
		
		 DownloadManager.Query query = new DownloadManager.Query().setFilterById(downID);
		 Cursor c = this.downloadManager.query(query);
		 
		 if(null == c){
			 Toast.makeText(this, "Download not found!", Toast.LENGTH_LONG).show();
		 } else {
			 if (c.moveToFirst()) {
				String fileName = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
				L.d(TAG, "Column local uri : " + fileName);
				
				int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
				// The status is read before the cursor is closed, because its values can't be read
				// after closing.
				c.close();
				
				L.i(TAG, statusMessage(status));
				if (status == DownloadManager.STATUS_SUCCESSFUL) {
					return false;
				} else if (status == DownloadManager.STATUS_FAILED) {
					return false;
				}
				flag = true;
				
			} else {
				c.close();
			}
		 }
		
		return flag;
	}
	
	/**
	 * Maps a DownloadManager status code to log text; unlisted codes give "Unknown Information".
	 */
	private String statusMessage(int status) {
		String message = "";
		switch (status) {
		case DownloadManager.STATUS_FAILED:
			message = "Download failed";
			break;

		case DownloadManager.STATUS_PAUSED:
			message = "Download paused";
			break;

		case DownloadManager.STATUS_PENDING:
			message = "Download pending";
			break;

		case DownloadManager.STATUS_RUNNING:
			message = "Download in progress!";
			break;

		case DownloadManager.STATUS_SUCCESSFUL:
			message = "Download finished";
			break;

		default:
			message = "Unknown Information";
			break;
		}
		return message;
	}

	
	BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
			String action = intent.getAction();
			if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
				// The query is filtered by the id carried in the broadcast, not by mDownloadId.
				long downId = intent.getLongExtra(
						DownloadManager.EXTRA_DOWNLOAD_ID, 0);
				DownloadManager.Query query = new DownloadManager.Query();
				query.setFilterById(downId);
				Cursor c = dm.query(query);
				if (c.moveToFirst()) {
					int columnIndex = c
							.getColumnIndex(DownloadManager.COLUMN_STATUS);
					// Only a successful download is stored and installed; any other status is
					// ignored.
					if (DownloadManager.STATUS_SUCCESSFUL == c
							.getInt(columnIndex)) {

						String uriString = c.getString(c
								.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
						
						L.d(TAG, "get file complete: " + uriString);
						
						// Saving the URI lets a later start skip downloading when isAlreadLoadApk
						// confirms that the file matches.
						SharedPreferences updateSp = getSharedPreferences(
								UPDATE_NAME , MODE_PRIVATE);
						updateSp.edit()
								.putString(SAVE_URL,
										uriString).commit();
						
						installApk(uriString);
						
					}
				}
			}
		}

	};
	
	BroadcastReceiver receiver2 = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			long downId = intent.getLongExtra(
					DownloadManager.EXTRA_DOWNLOAD_ID, 0);
			
			String action = intent.getAction();
			// Tapping the download notification opens the system downloads list.
			if (DownloadManager.ACTION_NOTIFICATION_CLICKED.equals(action)) {
					L.d(TAG, "DownloadManage.clicked() ");
					
				lookDownload();
			}
		}

	};

	
	private void startDownload(){
		
		try {
		        SharedPreferences updateSp = getSharedPreferences(UPDATE_NAME, MODE_PRIVATE);
		        // The empty default is used when no download has completed yet.
		        String savefileApk = updateSp.getString(SAVE_URL, "");
		        
			if(isAlreadLoadApk(mContext, serviceCode,savefileApk)){
				  installApk(savefileApk);
			}else{

					// The request allows mobile and Wi-Fi networks but not roaming, and saves to
					// the public Downloads directory under a fixed file name.
					DownloadManager.Request request = new DownloadManager.Request(Uri.parse(
							DataHandler.URL_DOWNURL));
					request.setAllowedNetworkTypes(
					        DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI)
					.setAllowedOverRoaming(false)
					.setTitle("更新")
					.setDescription("下载apk")
					.setDestinationInExternalPublicDir(
										Environment.DIRECTORY_DOWNLOADS, "p2p6.0_slh.apk");
	
					// enqueue returns at once; the id drives polling, while installation waits for
					// the completion broadcast.
					mDownloadId = downloadManager.enqueue(request);
					
					startQuery(mDownloadId);
			}
			
		}catch (Exception e) {
		}
	}
	
	/**
	 * 监控下载进度
	 * @param downloadId
	 */
	private void startQuery(long downloadId) {
		// A zero id skips polling; otherwise the first status query runs one step after the call.
		if (downloadId != 0) {
			runnable.DownID = downloadId;
			handler.postDelayed(runnable, step);
		}
	}
	
	
	/**
	 * 打开下载管理列表
	 */
	public void lookDownload() {
		Intent viewDownloadIntent = new Intent(
				DownloadManager.ACTION_VIEW_DOWNLOADS);
		viewDownloadIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(viewDownloadIntent);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
		unregisterReceiver(receiver2);
		// Removing the pending runnable stops polls from running against a destroyed service.
		handler.removeCallbacks(runnable);
		L.d(TAG, "onDestroy() ");
	}
}
