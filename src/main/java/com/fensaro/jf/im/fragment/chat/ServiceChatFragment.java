/*
 * Shows a service-account chat on the base chat screen. It hides the official header and adds a
 * service header, then fills that header with tappable menus built from the service chat's JSON
 * menu definition. onCreateView saves the inflater, and onViewCreated and the conversation-change
 * handler reuse it to rebuild the menus. Menu taps go to SubmenuClickListener or UrlClickListener,
 * which reach back into this fragment through the static getInflater and bindUrlClick bridges.
 */
package com.fensaro.jf.im.fragment.chat;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fensaro.jf.im.fragment.chatdetail.ServiceChatDetailFragment;
import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.manager.AnalyticsManager;
import com.fensaro.jf.mobile.manager.ServiceChatManager;
import com.fensaro.jf.mobile.model.ServiceChat;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ConversationDataChangedEvent;
import unnamed.Logger;
import unnamed.Navigator;
import unnamed.ServiceChatPauseTask;
import unnamed.SubmenuClickListener;
import unnamed.UrlClickListener;

public class ServiceChatFragment extends BaseChatFragment {
	/**
	 * Set in onCreateView and null before that; renderCustomMenus reads it when called from
	 * onViewCreated or onEventMainThread.
	 */
	private LayoutInflater inflater;

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		MenuItem menuItem = menu.findItem(R.id.menu_chat_detail);
		menuItem.setIcon(R.drawable.tab_sticker_sdk);
	}

	@Override
	protected void onDetailClicked() {
		Navigator.goFragment(ServiceChatDetailFragment.class, "room", room);
	}

	@Override
	public final String getChatTitle() {
		return ServiceChatManager.getInstance().getServiceChatName(room);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Once the base pause has run, the pause work is posted to the UI thread through the App
		// instance.
		App.getInstance().runOnUiTread(new ServiceChatPauseTask(this));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		this.inflater = inflater;

		$.id(R.id.officalHeader).gone();
		LinearLayout header = (LinearLayout) view.findViewById(R.id.contentHeaderContainer);
		// The service header is inflated with attachToRoot false, then added explicitly, so it is
		// appended inside contentHeaderContainer.
		header.addView(inflater.inflate(R.layout.fragment_service_chat_header, container, false));

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		$.id(R.id.officalTail).gone();

		ServiceChat serviceChat = ServiceChatManager.getInstance().getServiceChat(room);
		// The analytics event and the menus only happen when ServiceChatManager knows this room;
		// otherwise the header shows no menus.
		if (serviceChat != null) {
			AnalyticsManager.getInstance().onAnalyticEvent("0111ServiceChat", "name", getChatTitle());
			renderCustomMenus(inflater, serviceChat);
		}
	}

	/**
	 * Each array entry becomes one header item titled by its "title". An entry with a non-empty
	 * "submenu" array opens that submenu; any other entry hides the down arrow and opens its
	 * "url". For example [{"title":"Help","url":"u"},{"title":"More","submenu":[...]}] gives Help
	 * without an arrow and More with one. A missing title throws, and the catch keeps the items
	 * already added but skips the rest.
	 */
	private void renderCustomMenus(LayoutInflater inflater, ServiceChat serviceChat) {
		LinearLayout headerContainer = (LinearLayout) $.id(R.id.layout_service_chat_menus).getView();
		// Clearing first lets a conversation update rebuild the menus without duplicating items.
		headerContainer.removeAllViews();
		try {
			String menusJson = serviceChat.getMenusJson();
			if (!TextUtils.isEmpty(menusJson)) {
				JSONArray jsonArray = new JSONArray(menusJson);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);

					ViewGroup itemView = (ViewGroup) inflater.inflate(R.layout.fragment_service_chat_header_menu_port,
							headerContainer, false);
					TextView tv = (TextView) itemView.findViewById(R.id.message_header_menus_port_text);
					tv.setText(jsonObject.getString("title"));
					headerContainer.addView(itemView);

					JSONArray submenus = jsonObject.optJSONArray("submenu");
					if (submenus != null && submenus.length() > 0) {
						itemView.setOnClickListener(new SubmenuClickListener(this, itemView, submenus));
					} else {// handle as a single url menu
						itemView.findViewById(R.id.message_header_menus_port_icon_down).setVisibility(View.GONE);
						setUrlClick(itemView, jsonObject.optString("url"));
					}
				}
			}
		} catch (Exception e) {
			Logger.e("ServiceChatFragment.initCustomMenus error", e);
		}
	}

	private void setUrlClick(View itemView, String url) {
		// optString yields an empty string for a missing url, and then the item gets no click
		// listener.
		if (!TextUtils.isEmpty(url)) {
			itemView.setOnClickListener(new UrlClickListener(this, itemView, url));
		}
	}

	public void onEventMainThread(ConversationDataChangedEvent event) {
		// Only events for this room's service chat rebuild the menus and refresh the message list.
		if (event.getServiceChat().getJid().equals(room)) {
			renderCustomMenus(inflater, event.getServiceChat());
			getAdapter().notifyDataSetChanged();
		}
	}

	public static LayoutInflater getInflater(ServiceChatFragment fragment) {
		return fragment.inflater;
	}

	public static void bindUrlClick(ServiceChatFragment fragment, View itemView, String url) {
		fragment.setUrlClick(itemView, url);
	}
}
