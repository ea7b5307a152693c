/*
 * Checks storage permission and reports the result through a PermissionCallBack. If
 * WRITE_EXTERNAL_STORAGE is already granted, writeExternalStorage calls back true at once. If it
 * is missing, it asks the system for both storage permissions, or on versions below Android M it
 * calls back false. After a request the answer arrives in the Activity, which must pass it to
 * onRequestPermissionsResult with a callback to get the final true or false.
 */
package com.quanotix.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

public class RequestPermissions {
	/**
	 * 请求码 存储
	 */
	public static int REQUEST_EXTERNAL_STORAGE=1;//存储权限

	public static  String[] PERMISSIONS_STORAGE = {
			"android.permission.READ_EXTERNAL_STORAGE",
			"android.permission.WRITE_EXTERNAL_STORAGE"};
	public static void writeExternalStorage(Context mContext, PermissionCallBack mCallBack){
	    //Manifest.permission.WRITE_EXTERNAL_STORAGE存储权限
		int permission = ActivityCompat.checkSelfPermission(mContext,Manifest.permission.WRITE_EXTERNAL_STORAGE);

		if(permission!= PackageManager.PERMISSION_GRANTED)
		{
			//没有存储权限，申请权限
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			{
				// The context must be an Activity here, or the cast throws; the callback is not
				// called now, only later from onRequestPermissionsResult.
				ActivityCompat.requestPermissions((Activity) mContext, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
			}else {
				mCallBack.setOnPermissionListener(false);
			}
		}else {
			//已经有权限
			mCallBack.setOnPermissionListener(true);
		}
	}
	public static void writeExternalStorage(Context mContext, PermissionCallBack mCallBack,int requestCode){
		//Manifest.permission.WRITE_EXTERNAL_STORAGE存储权限
		int permission = ActivityCompat.checkSelfPermission(mContext,Manifest.permission.WRITE_EXTERNAL_STORAGE);

		if(permission!= PackageManager.PERMISSION_GRANTED)
		{
			//没有存储权限，申请权限
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			{
				ActivityCompat.requestPermissions((Activity) mContext, PERMISSIONS_STORAGE, requestCode);
			}else {
				mCallBack.setOnPermissionListener(false);
			}
		}else {
			//已经有权限
			mCallBack.setOnPermissionListener(true);
		}
	}
	/**
	 * 显示权限请求结果
	 * @param requestCode
	 * @param permissions
	 * @param grantResults
	 * @param mCallBack
	 */
	public static void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults, PermissionCallBack mCallBack) {
		// Only results with REQUEST_EXTERNAL_STORAGE are handled, so a custom code from the
		// three-argument overload gets no callback unless it equals that value. Only
		// grantResults[0], the read permission, is checked, and an empty array counts as denied.
		if (requestCode == REQUEST_EXTERNAL_STORAGE) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				mCallBack.setOnPermissionListener(true);
			} else {
				mCallBack.setOnPermissionListener(false);
			}
		}
	}
	public static interface PermissionCallBack{
		void setOnPermissionListener(Boolean Permission);
	}
}
