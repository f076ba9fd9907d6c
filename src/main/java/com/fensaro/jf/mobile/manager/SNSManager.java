/*
 * Shares a Web item (url, title, description, icon) to WeChat chat or timeline and to QQ or QZone.
 * The WeChat and Tencent API objects are created lazily in synchronized getters and then reused.
 * For WeChat, the thumbnail comes from a numeric drawable id, from an image already in the AQuery
 * cache, or from a fresh download. During a download a LoadingDialog is shown; its non-null field
 * stops share2weixin from sending, and WeixinThumbDownloadCallback finishes through the static
 * bridge methods. sendWeixinMessage puts in the app icon whenever no thumbnail was set.
 */
package com.fensaro.jf.mobile.manager;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.util.AQUtility;
import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.core.CoreApp;
import com.fensaro.jf.mobile.model.Web;
import com.github.kevinsawicki.wishlist.Toaster;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.util.ArrayList;

import unnamed.ProgressCancelListener;
import unnamed.WeixinThumbDownloadCallback;
import unnamed.QZoneShareListener;
import unnamed.QQShareListener;
import unnamed.LoadingDialog;
import unnamed.StringUtils;
import unnamed.ImageFileUtils;
import unnamed.AppConfig;
import unnamed.BaseManager;
import unnamed.Logger;
import unnamed.ScreenUtils;

public class SNSManager extends BaseManager {
	private static SNSManager instance;

	private IWXAPI weixinApi;
	private Tencent qqApi;

	/**
	 * Assigned only when a thumbnail download starts; share2weixin treats a non-null value as
	 * "sending is deferred". Reset through clearProgressDialog.
	 */
	private LoadingDialog progressDialog;

	// 供外部回调类访问
	public static LoadingDialog getProgressDialog(SNSManager manager) {
		return manager.progressDialog;
	}

	/**
	 * Nulls the manager's dialog field so later shares send immediately again; returns null.
	 */
	public static LoadingDialog clearProgressDialog(SNSManager manager,
			LoadingDialog dialog) {
		manager.progressDialog = null;
		return null;
	}

	/**
	 * Static bridges let the callback classes reach the private thumbnail and send helpers.
	 */
	public static void applyCompressedThumb(SNSManager manager,
			WXMediaMessage msg, File cacheFile) {
		setCompressedThumb(msg, cacheFile);
	}

	public static void dispatchWeixinMessage(SNSManager manager,
			boolean timeline, WXMediaMessage msg) {
		manager.sendWeixinMessage(timeline, msg);
	}

	/**
	 * Each construction overwrites the static instance returned by getInstance.
	 */
	public SNSManager() {
		instance = this;
	}

	@Override
	public void onAppStart() {
		super.onAppStart();
	}

	public static SNSManager getInstance() {
		return instance;
	}

	public void share2weixin(Activity activity, Web web, boolean timeline) {
		// Without WeChat installed, the method only shows a short toast and returns.
		boolean installed = getWeixinAPI().isWXAppInstalled();
		if (!installed) {
			Toaster.showShort(activity, "还未安装微信哦~");
			return;
		}
		WXWebpageObject webpage = new WXWebpageObject(web.getUrl());
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = web.getTitle();
		msg.description = web.getDescription();
		// A numeric icon string is read as a drawable resource id and decoded from the app's
		// resources.
		if (StringUtils.isNumeric(web.getIcon())) {
			Bitmap thumb = BitmapFactory.decodeResource(App.getInstance()
					.getResources(), Integer.parseInt(web.getIcon()));
			msg.setThumbImage(thumb);
		} else if (!TextUtils.isEmpty(web.getIcon())) {
			// 尝试使用缓存
			File cacheDir = AQUtility.getCacheDir(App.getInstance());
			File cacheFile = AQUtility.getExistedCacheByUrl(cacheDir,
					web.getIcon());
			// A cached copy of the icon URL is compressed and used at once, with no dialog and no
			// download.
			if (cacheFile != null) {
				setCompressedThumb(msg, cacheFile);
			} else {
				// Download path: the dialog can't be dismissed by an outside touch, and
				// ProgressCancelListener handles cancelling it. The message is sent later by the
				// download callback.
				progressDialog = new LoadingDialog(activity);
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setMessage("请稍后...");
				progressDialog
						.setOnCancelListener(new ProgressCancelListener(this));
				progressDialog.show();
				cacheFile = AQUtility.getCacheFile(cacheDir, web.getIcon());
				AQuery aq = new AQuery(App.getInstance());
				aq.download(web.getIcon(), cacheFile,
						new WeixinThumbDownloadCallback(this, msg, timeline));
			}
		}
		// Sends now in the numeric, cached and no-icon cases; a pending download leaves sending to
		// the callback.
		if (progressDialog == null) {
			sendWeixinMessage(timeline, msg);
		}
	}

	/**
	 * 发送微信消息
	 * 
	 * @param timeline
	 * @param msg
	 */
	private void sendWeixinMessage(boolean timeline, WXMediaMessage msg) {
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.message = msg;
		// The current milliseconds serve as the transaction id. timeline chooses the timeline
		// scene, and false chooses a chat session.
		req.transaction = System.currentTimeMillis() + "";
		req.scene = timeline ? SendMessageToWX.Req.WXSceneTimeline
				: SendMessageToWX.Req.WXSceneSession;
		// Falls back to the app icon when no thumbnail data was set by the earlier steps.
		if (msg.thumbData == null) {
			Bitmap thumb = BitmapFactory.decodeResource(App.getInstance()
					.getResources(), R.drawable.icon);
			msg.setThumbImage(thumb);
		}
		getWeixinAPI().sendReq(req);
	}

	/**
	 * 设置压缩的缩略图
	 * 
	 * @param msg
	 * @param cacheFile
	 */
	private static void setCompressedThumb(WXMediaMessage msg, File cacheFile) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = false;
		// The target size is 52 dp in pixels; at a density of 3.0 that is 156 px. compressImage
		// reduces the decoded bitmap to that square with the argument 30.
		final int thumbSize = ScreenUtils.dp2px(App.getInstance(), 52.0F);
		options.outWidth = thumbSize;
		options.outHeight = thumbSize;
		Bitmap thumb = BitmapFactory.decodeFile(
				cacheFile.getAbsolutePath(), options);
		thumb = ImageFileUtils.compressImage(thumb, thumbSize,
				thumbSize, 30);
		msg.setThumbImage(thumb);
	}

	/**
	 * 获取微信API
	 * 
	 * @return
	 */
	public synchronized IWXAPI getWeixinAPI() {
		// Created and registered with the configured app id on first use only; synchronized so two
		// threads can't create two instances.
		if (weixinApi == null) {
			weixinApi = WXAPIFactory.createWXAPI(App.getInstance(),
					AppConfig.getWeiXinAppId(), true);
			weixinApi.registerApp(AppConfig.getWeiXinAppId());
			Logger.d("register weixin:" + AppConfig.getWeiXinAppId());
		}
		return weixinApi;
	}

	/**
	 * 是否安装微信
	 * 
	 * @return
	 */
	public boolean isWXAppInstalled() {
		return getWeixinAPI().isWXAppInstalled();
	}

	// ===================QQ分享================================//
	public synchronized Tencent getQQAPI() {
		// Created on first use with the QQ app id and the CoreApp context, then reused.
		if (qqApi == null) {
			qqApi = Tencent.createInstance(AppConfig.getQQAppId(),
					CoreApp.getInstance());
		}
		return qqApi;
	}

	/**
	 * 分享至QQ空间
	 * 
	 * @param activity
	 * @param web
	 */
	public void share2QZone(Activity activity, Web web) {

		try {
			Bundle params = new Bundle();
			params.putInt("req_type", 1);
			params.putString("title", web.getTitle());
			params.putString("summary", web.getDescription());
			params.putString("targetUrl", web.getUrl());
			// QZone takes a list of image URLs, so the single icon is wrapped in a one-element
			// list.
			ArrayList<String> imageUrls = new ArrayList<String>(1);
			imageUrls.add(web.getIcon());
			params.putStringArrayList("imageUrl", imageUrls);

			getQQAPI().shareToQzone(activity, params,
					new QZoneShareListener(this));
		} catch (Exception e) {
			Logger.e("SNSManager.share2QZone error", e);
			Toast.makeText(App.getInstance(), "打开QQ出错了", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * 分享至QQ
	 * 
	 * @param activity
	 * @param web
	 */
	public void share2QQ(Activity activity, Web web) {
		try {
			Bundle params = new Bundle();
			params.putInt("req_type", 1);
			params.putString("title", web.getTitle());
			params.putString("summary", web.getDescription());
			// Unlike QZone, QQ takes one imageUrl string, and it is also given the app name from
			// resources.
			params.putString("imageUrl", web.getIcon());
			params.putString("targetUrl", web.getUrl());
			params.putString("appName", App.getInstance()
					.getString(R.string.app_name));
			getQQAPI().shareToQQ(activity, params, new QQShareListener(this));
		} catch (Exception e) {
			Logger.e("SNSManager.share2QQ error", e);
			Toast.makeText(App.getInstance(), "打开QQ出错了", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * 是否安装QQ
	 * 
	 * @return
	 */
	public boolean isQQAppInstalled() {
		return true;
	}
}
