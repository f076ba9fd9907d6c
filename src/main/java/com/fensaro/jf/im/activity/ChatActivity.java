/*
 * Opens a chat screen from a URL passed in the "url" extra. The URL's parameters supply the room,
 * title and other options, and these are copied back into the Intent as plain extras. The room
 * decides which fragment fills the content view: subscription articles, a group chat (symposium,
 * order or ordinary), a service chat or a person-to-person chat. A group chat may not be loaded
 * yet, so showGroupchat lets other classes add that fragment later. The chosen fragment is kept in
 * a field so that menu clicks and the back key can be handed to it.
 */
package com.fensaro.jf.im.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.fensaro.jf.im.fragment.chat.GroupchatFragment;
import com.fensaro.jf.im.fragment.chat.OrderChatFragment;
import com.fensaro.jf.im.fragment.chat.P2PChatFragment;
import com.fensaro.jf.im.fragment.chat.ServiceChatFragment;
import com.fensaro.jf.im.fragment.chat.SubscribeArticlesListFragment;
import com.fensaro.jf.im.fragment.chat.SymposiumChatFragment;
import com.fensaro.jf.mobile.manager.GroupchatManager;
import com.fensaro.jf.mobile.manager.SubscribeManager;
import com.fensaro.jf.mobile.model.Groupchat;
import com.github.kevinsawicki.wishlist.Toaster;
import com.bratador.analysis.AopInterceptor;

import java.util.Map;

import unnamed.BackPressHandler;
import unnamed.BaseActivity;
import unnamed.ChatTypeUtils;
import unnamed.GroupchatCallback;
import unnamed.Navigator;
import unnamed.StringUtils;

/**
 * 
 * 功能简介:聊天界面
 *
 */
public class ChatActivity extends BaseActivity {
	private String room;
	private String title;
	private String isFromDialog;
	private Long chatTime;
	private Fragment fragment;

	/**
	 * 功能简介: 菜单点击，先交给AopInterceptor统计
	 * 
	 * @param item
	 * 
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every menu click is reported first. While AopInterceptor reports its start mark as set,
		// the click is swallowed by returning true.
		AopInterceptor.agentOnOptionsItemSelectedEvent(item);
		if (!AopInterceptor.getStartMarkStatus()) {
			// Returning false for symposium and order chats lets the framework pass the item on to
			// the fragment's own onOptionsItemSelected, so those fragments handle Home themselves.
			if (fragment instanceof SymposiumChatFragment) {
				// 交给SymposiumChatFragment进行处理
				return false;
			} else if (fragment instanceof OrderChatFragment) {
				// 交给OrderChatFragment进行处理
				return false;
			} else if (item.getItemId() == android.R.id.home) {
				finish();
			} else {
				return super.onOptionsItemSelected(item);
			}
		}
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Map<String, String> params = Navigator.getJFURLParameters(getIntent().getStringExtra("url"));
		room = params.get("room");
		title = params.get("title");
		isFromDialog = params.get("isFromDialog");
		String askToSendMessage = params.get("askToSendMessage");
		// A room is required. Without one the activity closes at once, and the toast is shown only
		// when SymposiumChatFragment.isMeetingHome is false.
		if (TextUtils.isEmpty(room)) {
			if (!SymposiumChatFragment.isMeetingHome) {
				Toaster.showShort(this, "未指定聊天对象");
			}
			finish();
			return;
		}
		// 获取聊天时间
		if (StringUtils.isNumeric(params.get("chatTime"))) {
			this.chatTime = Long.valueOf(params.get("chatTime"));
		}
		getIntent().putExtra("room", room);
		if (!TextUtils.isEmpty(title)) {
			getIntent().putExtra("title", title);
		}
		if (!TextUtils.isEmpty(isFromDialog)) {
			getIntent().putExtra("isFromDialog", isFromDialog);
		}
		if (!TextUtils.isEmpty(askToSendMessage)) {
			getIntent().putExtra("askToSendMessage", askToSendMessage);
		}
		getIntent().putExtra("chatTime", chatTime);// 将聊天时间一并存储到Intent中
		// After recreation the fragment manager already holds the fragment under this tag, so it
		// is reused instead of adding a second one.
		fragment = getSupportFragmentManager().findFragmentByTag("chatFragment");
		if (null == fragment) {
			if (SubscribeManager.isSubcribeMessage(room)) {
				fragment = new SubscribeArticlesListFragment();
			} else if (ChatTypeUtils.isGroupchat(room)) {
				// When getGroupchat returns null, no fragment is added now; showGroupchat exists
				// to add it once a Groupchat is available.
				final Groupchat groupchat = GroupchatManager.getInstance().getGroupchat(room, false,
						new GroupchatCallback(this));
				if (null != groupchat) {
					// 群聊信息为空时这里不添加Fragment
					addGroupchatFragment(groupchat, "chatFragment");
				}
			} else if (ChatTypeUtils.isServiceChat(room)) {
				fragment = new ServiceChatFragment();
			} else {
				fragment = new P2PChatFragment();
			}
			// Group chats are skipped here because addGroupchatFragment commits its own
			// transaction.
			if (!ChatTypeUtils.isGroupchat(room)) {
				getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, "chatFragment")
						.commitAllowingStateLoss();
			}
		}
	}

	/**
	 * 功能简介: 按群聊类型添加对应的Fragment
	 * 
	 * @param groupchat
	 * @param tag
	 * 
	 */
	private void addGroupchatFragment(Groupchat groupchat, String tag) {
		// The group's flags decide the fragment: symposium is checked before order chat, and
		// anything else is an ordinary group chat. A null group closes the activity with a toast
		// instead of adding anything.
		if (groupchat != null && groupchat.isSymposium()) {// 研讨群
			fragment = new SymposiumChatFragment();
		} else if (groupchat != null && groupchat.isOrderChat()) {
			fragment = new OrderChatFragment();
		} else {
			fragment = new GroupchatFragment();
		}
		if (null == groupchat) {
			Toaster.showShort(this, "该群聊不存在");
			finish();
		} else {
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, tag).commitAllowingStateLoss();
		}
	}

	/**
	 * 功能简介: 返回键先交给Fragment处理
	 * 
	 * @param keyCode
	 * @param event
	 * 
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Only the first back-key release (repeat count 0) goes to a fragment that implements
		// BackPressHandler. If it returns true the key is consumed; otherwise normal handling
		// follows.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && fragment instanceof BackPressHandler
				&& ((BackPressHandler) fragment).onBackPressed()) {
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * These static entry points let other classes add a group chat fragment or read the room
	 * without touching private members.
	 */
	public static void showGroupchat(ChatActivity chat, Groupchat groupchat, String tag) {
		chat.addGroupchatFragment(groupchat, tag);
	}

	public static String getRoom(ChatActivity chat) {
		return chat.room;
	}

}
