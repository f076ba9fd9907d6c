/*
 * Cordova plugin that lets a page choose contacts, dial a number or open a one-to-one chat, acting
 * only when the web view's current URL passes JSecurityManager.isJointForceHost. Each action runs
 * on the UI thread after execute has already returned true, and nothing is sent through the
 * CallbackContext. Choosing contacts takes two steps that share ContactSelectionManager's static
 * state. First chooseContacts seeds that state and launches the chooser with a callback name. Then
 * invokCallback, given the activity result, reads the final selection and calls the named
 * JavaScript function.
 */
package com.fensaro.jf.mobile.jsplugin;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.manager.IMManager;
import com.fensaro.jf.mobile.manager.JSecurityManager;
import com.fensaro.jf.mobile.model.Contact;

import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ContactUtils;
import unnamed.WebPageHost;
import unnamed.ContactSelectionManager;
import unnamed.Navigator;
import unnamed.Logger;

public class JsLightApp extends CordovaPlugin {

	/**
	 * Pairs the chooser launch with its result; invokCallback ignores results with any other
	 * request code.
	 */
	private static final int REQUEST_CODE_CHOOSE_CONTACT = 0x98;

	@Override
	public boolean execute(final String action, final JSONArray args, CallbackContext callbackContext) {
		// Returning false tells Cordova the action is not handled here. Accepted actions return
		// true even when the host check later skips them.
		if (!"chooseContacts".equals(action) && !"callPhone".equals(action) && !"chat".equals(action)) {
			return false;
		}
		App.getInstance().runOnUiTread(new Runnable() {
			@Override
			public void run() {
				try {
					if (JSecurityManager.isJointForceHost(webView.getUrl())) {
						// 选择联系人
						if ("chooseContacts".equals(action)) {
							chooseContacts(args, cordova.getActivity());
						}
						// 拨打电话
						else if ("callPhone".equals(action)) {
							callPhone(args, cordova.getActivity());
						}
						// 发起会话
						else if ("chat".equals(action)) {
							sendP2pChat(args, cordova.getActivity());
						}
					}
				} catch (Exception e) {
					// A missing first argument or bad JSON surfaces here as a JSONException and is
					// only logged.
					Logger.e("JsLightApp.execute", e);
				}
			}
		});
		return true;

	}

	/** 发起会话 **/
	final void sendP2pChat(JSONArray args, Activity activity) throws JSONException {
		JSONObject bean = args.getJSONObject(0);
		String userId = bean.optString("userId");
		// An empty or missing userId opens nothing.
		if (!TextUtils.isEmpty(userId)) {
			String jid = ContactUtils.getJidFromUserId(userId);
			Navigator.go(IMManager.getInstance().createChatURL(jid));
		}
	}

	/** 拨打电话 **/
	final void callPhone(JSONArray args, Activity activity) throws JSONException {
		JSONObject bean = args.getJSONObject(0);
		String phone = bean.optString("phoneNumber");
		// optString yields an empty string for a missing phoneNumber, and that value is still
		// passed to Navigator.callPhone.
		Navigator.callPhone(phone);
	}

	/** 选择联系人 **/
	final void chooseContacts(JSONArray args, Activity activity)
			throws JSONException {
		JSONObject bean = args.getJSONObject(0);
		String callback = bean.optString("callback"); // 回调
		JSONArray selectedContacts = bean.optJSONArray("selectedContacts");// 默认已选择的联系人userId
		boolean isRadio = bean.optBoolean("singleChoose", false); // 是否单选
		int limit = bean.optInt("limit", 0); // 限制选择的最大用户个数
		// Single choice starts from an empty selection and ignores limit and selectedContacts.
		// Multiple choice applies limit only when it is positive, so 0 keeps the manager's current
		// limit. It then preloads the given userIds as jids, or clears the selection when none are
		// given. For example {"selectedContacts":["a","b"],"limit":5} sets the limit to 5 and
		// preselects the jids of a and b.
		if (!isRadio) {
			if (limit > 0) {
				ContactSelectionManager.setLimit(limit);
			}
			if (selectedContacts != null) {
				int l = selectedContacts.length();
				List<String> selectedJids = new ArrayList<String>(l);
				for (int i = 0; i < l; i++) {
					selectedJids.add(ContactUtils.getJidFromUserId(selectedContacts.getString(i)));
				}
				ContactSelectionManager.initByJids(selectedJids);
			} else {
				ContactSelectionManager.clear();
			}
		} else {
			ContactSelectionManager.clear();
		}
		// invokCallback later requires the callback and fromMethod extras on the result Intent.
		// isRadio is passed as the string "true" or "false".
		Navigator.goChooseContact(cordova.getFragment(), REQUEST_CODE_CHOOSE_CONTACT, //
				"callback", callback, "fromMethod", "Jslightapp.chooseContacts", "isRadio", isRadio + "");
	}

	/** 联系人选择完成后回调 **/
	public static void invokCallback(WebPageHost host, int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE_CHOOSE_CONTACT && resultCode == Activity.RESULT_OK && data != null) {
			String callback = data.getStringExtra("callback");
			if (!TextUtils.isEmpty(callback)) {
				String fromMethod = data.getStringExtra("fromMethod");
				if ("Jslightapp.chooseContacts".equals(fromMethod)) {
					// Converts each selected contact's jid back to a userId. For callback onPick
					// and two selections, the page runs onPick(["id1","id2"]).
					JSONArray userIds = new JSONArray();
					for (Contact contact : ContactSelectionManager.selectedContacts) {
						userIds.put(ContactUtils.getUserIdFromJid(contact.getJid()));
					}
					StringBuilder jscallback = new StringBuilder();
					jscallback.append(callback).append("(").append(userIds.toString()).append(")");
					host.getCwv().sendJavascript(jscallback.toString());
				}
			}
		}
	}
}
