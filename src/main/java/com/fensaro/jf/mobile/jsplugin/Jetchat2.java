/*
 * Bridges a page's JavaScript to native forwarding, sharing and favoriting of the page described
 * by one Web object, which every method reads and fixWebBean updates. If fixWebBean runs before
 * the other methods, they use the values the page supplied; otherwise they use whatever the Web
 * object already holds.
 */
package com.fensaro.jf.mobile.jsplugin;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.manager.MyFavoritesListManager;
import com.fensaro.jf.mobile.manager.SNSManager;
import com.fensaro.jf.mobile.model.Subscribe;
import com.fensaro.jf.mobile.model.Web;
import com.fensaro.jf.mobile.model.message.RichContentMessage;

import org.json.JSONObject;

import unnamed.ForwardManager;
import unnamed.StringUtils;
import unnamed.Logger;

public class Jetchat2 {

	Activity activity; // 当前activity
	Web webBean; // 当前web信息

	public Jetchat2(Activity activity, Web webBean) {
		this.activity = activity;
		this.webBean = webBean;
	}

	/** 当前页面分享到IM **/
	@JavascriptInterface
	public void forwardCurrentPage() {
		// Any failure while building or forwarding is only logged, so the page gets no error back.
		try {
			RichContentMessage message = new RichContentMessage();
			message.setUrl(webBean.getUrl());
			message.setTitle(webBean.getTitle());
			message.setContent(webBean.getDescription());
			message.setImage(webBean.getIcon());
			message.setSource(webBean.getSource());
			ForwardManager.getInstance(activity).forward(message);
		} catch (Exception e) {
			Logger.e("forwardCurrentPage error", e);
		}
	}

	/** 当前页面分享到微信朋友圈 **/
	@JavascriptInterface
	public void share2weixinTimeline() {
		SNSManager.getInstance().share2weixin(activity, webBean, true);
	}

	/** 当前页面分享到微信 **/
	@JavascriptInterface
	public void share2weixin() {
		SNSManager.getInstance().share2weixin(activity, webBean, false);
	}

	/** 当前页面分享到QQ **/
	@JavascriptInterface
	public void share2QQ() {
		// Only the QQ share is posted through runOnUiTread; the other share methods run on the
		// thread that invoked the bridge method.
		App.getInstance().runOnUiTread(new Runnable() {
			@Override
			public void run() {
				SNSManager.getInstance().share2QQ(activity, webBean);
			}
		});
	}

	/** 当前页面分享到QZone **/
	@JavascriptInterface
	public void share2QZone() {
		SNSManager.getInstance().share2QZone(activity, webBean);
	}

	/**
	 * Each argument replaces its field only when non-empty, so the page can pass empty strings to
	 * keep current values. The icon is the exception and falls back to a fixed default URL when
	 * empty.
	 */
	@JavascriptInterface
	public void fixWebBean(String title, String url, String description,
			String source, String icon, String jsonString) {
		try {
			if (!TextUtils.isEmpty(title))
				webBean.setTitle(title);
			if (!TextUtils.isEmpty(description))
				webBean.setDescription(description);
			if (!TextUtils.isEmpty(source))
				webBean.setSource(source);
			if (TextUtils.isEmpty(icon))
				webBean.setIcon("http://static.example/app/mobile_imgs/default_share.png");
			else
				webBean.setIcon(icon);
			if (!TextUtils.isEmpty(url))
				webBean.setUrl(url);
			// The fields above are already set when this parse runs, so a null or malformed
			// jsonString only skips the light app id and is logged. For example {"sid":"42"} sets
			// the id to 42.
			JSONObject jsonObject = new JSONObject(jsonString);
			String sid = jsonObject.optString("sid");
			if (StringUtils.isNumeric(sid)) {
				webBean.setLightAppId(Long.parseLong(sid));
			}
		} catch (Exception e) {
			Logger.e("fixWebBean error", e);
		}
	}

	/**
	 * Builds the same message as forwardCurrentPage and also sets its room when a light app id is
	 * known. There is no catch here, so exceptions reach the bridge caller.
	 */
	@JavascriptInterface
	public void addToMyFavoritesList() {
		RichContentMessage message = new RichContentMessage();
		message.setUrl(webBean.getUrl());
		message.setTitle(webBean.getTitle());
		message.setContent(webBean.getDescription());
		message.setImage(webBean.getIcon());
		message.setSource(webBean.getSource());
		Long lightAppId = webBean.getLightAppId();
		if (lightAppId != null)
			message.setRoom(Subscribe.toFromId(lightAppId));
		MyFavoritesListManager.getInstance().add(message);
	}
}
