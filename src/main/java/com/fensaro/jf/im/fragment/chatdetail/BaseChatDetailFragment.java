/*
 * Base for chat detail screens. It turns on the options menu and inflates the shared detail
 * layout. On view creation it takes the room from the host activity's "room" intent extra and
 * looks up the matching conversation in ConversationManager. Subclasses can read roomId and
 * conversation once super.onViewCreated has returned. Chat setting changes go into the room's
 * config object, and onDestroy calls tryAsyncConfig when the screen goes away.
 */
package com.fensaro.jf.im.fragment.chatdetail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.manager.conversation.ConversationManager;
import com.fensaro.jf.mobile.manager.user.UserSettingManager;
import com.fensaro.jf.mobile.model.Conversation;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BaseFragment;
import unnamed.ChatNameUtils;
import unnamed.Logger;

public abstract class BaseChatDetailFragment extends BaseFragment {
	public Conversation conversation;
	public String roomId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return createView(inflater, container, R.layout.fragment_chat_detail);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		roomId = getActivity().getIntent().getStringExtra("room");
		// Without a "room" extra, roomId stays null, no conversation is looked up and the action
		// bar title is left unchanged.
		if (roomId != null) {
			conversation = ConversationManager.getInstance().getConversations().get(roomId);
			if (conversation != null)
				getActivity().getActionBar().setTitle(ChatNameUtils.parse(conversation.getTitle()));
		}
	}

	/**
	 * Writes both flags into the object getSyncChatConfig returns for roomId; a JSON error is
	 * logged and not rethrown.
	 */
	public void modifyChatConfig(boolean notify, boolean totop) {
		JSONObject chatSetting;
		try {
			chatSetting = UserSettingManager.getInstance().getSyncChatConfig(roomId);
			chatSetting.put("notify", notify);
			chatSetting.put("totop", totop);
		} catch (JSONException e) {
			Logger.e("BaseChatDetailFragment.modifyChatConfig", e);
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		UserSettingManager.getInstance().tryAsyncConfig();
	}

}
