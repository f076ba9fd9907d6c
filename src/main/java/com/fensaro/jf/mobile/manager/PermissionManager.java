/*
 * Requests Android runtime permissions through RxPermissions for a host that must be a support
 * FragmentActivity or Fragment; any other host makes the request return without doing anything.
 * Single-permission requests are handed to SinglePermissionAction, several permissions to
 * MultiPermissionAction, and contacts to ReadContactsAction. Each receives this manager, the
 * callback, the host and the request code, and showSettings lets them open the private settings
 * dialog. An exception while requesting falls back straight to that dialog. The class also checks
 * and opens the system setting that allows installing unknown apps.
 */
package com.fensaro.jf.mobile.manager;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.fensaro.jf.mobile.App;
import com.pub.devrel.easypermissions.AppSettingsDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;

import unnamed.BaseActivity;
import unnamed.BaseManager;
import unnamed.ImageFileUtils;
import unnamed.MultiPermissionAction;
import unnamed.ReadContactsAction;
import unnamed.SinglePermissionAction;

public class PermissionManager extends BaseManager {
	
	/**
	 * Singleton: a second construction throws, and getInstance returns null until the first
	 * construction has run.
	 */
	private static PermissionManager instance;
	
	public PermissionManager(){
		if(instance!=null)
			throw new RuntimeException("using getInstance");
		instance=this;
	}
	
	public static PermissionManager getInstance(){
		return instance;
	}
	
	public void requestCamera(Runnable callback){
		// The host is whatever getTopActivity returns; a host of the wrong type makes the whole
		// request a no-op.
		requestCamera(BaseActivity.getTopActivity(), callback);
	}
	
	public void requestCamera(Object host,Runnable callback){
		// 16061 is the default code, and it becomes the settings dialog's request code if the
		// fallback path runs.
		requestCamera(host, callback, 16061);
	}
	
	public void requestCamera(Object host,Runnable callback,int callbackCode){
		requestPermissions(host, callback, callbackCode, Manifest.permission.CAMERA);
	}
	
	public void requestReadContacts(Object host,Runnable callback){
		requestReadContacts(host, callback, 16061);
	}
	
	public void requestReadContacts(Object host,Runnable callback,int callbackCode){
		try {
			RxPermissions rxPermissions=null;
			if(host instanceof FragmentActivity)
				rxPermissions=new RxPermissions((FragmentActivity)host);
			else if(host instanceof Fragment)
				rxPermissions=new RxPermissions((Fragment)host);
			else
				return;
			// requestEach emits one result per permission, and ReadContactsAction consumes them.
			rxPermissions.requestEach(Manifest.permission.READ_CONTACTS).subscribe(
					new ReadContactsAction(this, callback, host, callbackCode));
		} catch (Exception e) {
			// Any exception during the request opens the settings dialog with the contacts
			// rationale.
			showSettingsDialog(host, Manifest.permission.READ_CONTACTS, callbackCode);
		}
	}
	
	public void requestLocation(Object host,Runnable callback,int callbackCode){
		// Two permissions, so this request goes through the MultiPermissionAction path.
		requestPermissions(host, callback, callbackCode, Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.ACCESS_FINE_LOCATION);
	}
	
	public void requestRecordAudio(Runnable callback){
		requestRecordAudio(BaseActivity.getTopActivity(), callback);
	}
	
	public void requestRecordAudio(Object host,Runnable callback){
		requestRecordAudio(host, callback, 16061);
	}
	
	public void requestRecordAudio(Object host,Runnable callback,int requestCode){
		requestPermissions(host, callback, requestCode, Manifest.permission.RECORD_AUDIO);
	}
	
	/** 权限申请的结果（允许与否）都告诉申请方 */
	public interface PermissionObserver {
		void onPermissionResult(boolean granted);
	}

	/** 宿主规则同上；结果不论允许与否都交给 observer，不弹去设置的对话框 */
	public void requestRecordAudio(Object host,PermissionObserver observer){
		RxPermissions rxPermissions=null;
		if(host instanceof FragmentActivity)
			rxPermissions=new RxPermissions((FragmentActivity)host);
		else if(host instanceof Fragment)
			rxPermissions=new RxPermissions((Fragment)host);
		else
			return;
		// request emits a single combined boolean, which is passed straight to the observer; no
		// settings dialog is shown on denial.
		rxPermissions.request(Manifest.permission.RECORD_AUDIO).subscribe(observer::onPermissionResult);
	}
	
	public void requestReadPhoneState(Runnable callback,int requestCode){
		requestReadPhoneState(BaseActivity.getTopActivity(), callback, requestCode);
	}
	
	public void requestReadPhoneState(Object host,Runnable callback,int requestCode){
		requestPermissions(host, callback, requestCode, Manifest.permission.READ_PHONE_STATE);
	}
	
	public void requestStorage(Runnable callback,int requestCode){
		requestPermissions(BaseActivity.getTopActivity(),callback,requestCode,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}
	
	private void requestPermissions(Object host,Runnable callback,int callbackCode,String... permissions){
		try {
			RxPermissions rxPermissions=null;
			if(host instanceof FragmentActivity)
				rxPermissions=new RxPermissions((FragmentActivity)host);
			else if(host instanceof Fragment)
				rxPermissions=new RxPermissions((Fragment)host);
			else
				return;
			// With zero permissions nothing is requested and the callback never runs.
			if(permissions.length>0){
				if(permissions.length==1)
				rxPermissions.request(permissions).subscribe(
						new SinglePermissionAction(this,callback,host,permissions, callbackCode));
				else
					rxPermissions.requestEach(permissions).subscribe(
							new MultiPermissionAction(this,callback,host,permissions, callbackCode));
			}
		} catch (Exception e) {
			showSettingsDialog(host, permissions[0], callbackCode);
		}
	}
	
	/**
	 * The rationale text is picked by permission, and anything unmatched gets the generic text.
	 * callbackCode becomes the dialog's request code. Both location permissions share one text.
	 */
	// 供权限结果回调在被拒时调用
	public static void showSettings(PermissionManager manager,Object host,String permission,int callbackCode){ manager.showSettingsDialog(host, permission, callbackCode); }

	/**
	 * For example, RECORD_AUDIO selects the microphone text, READ_PHONE_STATE selects a text
	 * explaining the device-id use, both storage permissions share one text, and any other
	 * permission keeps the generic text.
	 */
	private void showSettingsDialog(Object host,String permission,int callbackCode){
		AppSettingsDialog.Builder builder=null;
		if(host instanceof FragmentActivity)
			builder = new AppSettingsDialog.Builder((FragmentActivity)host);
		else if(host instanceof Fragment)
			builder = new AppSettingsDialog.Builder((Fragment)host);
		else
			return;
		builder.setTitle("权限申请");
		String msg="应用程序运行缺少必要的权限，请前往设置页面打开";
		if(Manifest.permission.CAMERA.equals(permission))
			msg="在设置-应用-解放号-权限中开启相机权限，以正常使用拍照、音视频会议、扫一扫等功能";
		else if(Manifest.permission.READ_CONTACTS.equals(permission))
			msg="在设置-应用-解放号-权限中开启读取联系人权限，以正常使用通过手机通讯录邀请好友等功能";
		else if(Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission) || 
				Manifest.permission.ACCESS_FINE_LOCATION.equals(permission))
			msg="在设置-应用-解放号-权限中开启位置信息权限，以正常使用人力外包专区需求筛选等功能";
		else if(Manifest.permission.RECORD_AUDIO.equals(permission)){
			msg="在设置-应用-解放号-权限中开启麦克风权限，以正常使用音视频会议，语音消息等功能";
		}else if(Manifest.permission.READ_PHONE_STATE.equals(permission)){
			msg="解放号使用电话权限确定本机设备ID，以保证账号登录的安全性。解放号不会拨打其他号码或终止通话。请在设置-应用-解放号-权限中开启电话权限，以正常登陆解放号";
		}else if(Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission) ||
				Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission))
			msg="在设置-应用-解放号-权限中开启存储空间权限，以正常使用解放号功能";
		// The dialog carries callbackCode so that the host can recognise the return from the
		// settings screen by that code.
		builder.setRationale(msg)
				.setPositiveButton("去设置")
				.setNegativeButton("取消")
				.setRequestCode(callbackCode).
				build().show();
	}
	
	@RequiresApi(api = Build.VERSION_CODES.O)
	public boolean hasPackageInstallPermission() {
		// Below API 26 there is no install permission to check, so the method reports true.
		boolean canInstall=true;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			canInstall=App.getInstance().getPackageManager().canRequestPackageInstalls();
		}
		return canInstall;
	}
	
	public void requestPackageInstallPermission(Activity act){
		// The package URI points the settings screen at the entry for the package name that
		// ImageFileUtils returns.
		Uri uri = Uri.parse("package:" + ImageFileUtils.getPackageName(act));
		Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, uri);
		act.startActivity(intent);
	}
	// 请求安装未知应用来源的权限
	@SuppressLint("NewApi")
	@SuppressWarnings("unused")
	public void requestPackageInstallPermission(Activity act,int requestCode) {
		Uri uri = Uri.parse("package:" + ImageFileUtils.getPackageName(act));
		Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, uri);
		// The settings result comes back to act's activity-result callback under requestCode.
		act.startActivityForResult(intent,requestCode);
	}
}
