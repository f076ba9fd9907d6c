/*
 * Shows a subscription's article list on the base chat screen, hiding the official tail and the
 * content header. The title comes from the subscription whose id is derived from the room. The
 * detail button records an analytics event and then opens that subscription's detail page.
 * Subscription events either close the screen or refresh the list.
 */
package com.fensaro.jf.im.fragment.chat;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.manager.AnalyticsManager;
import com.fensaro.jf.mobile.manager.SubscribeManager;
import com.fensaro.jf.mobile.model.Subscribe;

import unnamed.Navigator;
import unnamed.SubscribeUpdateEvent;

public class SubscribeArticlesListFragment extends BaseChatFragment {
	@Override
	protected void onDetailClicked() {
		AnalyticsManager.getInstance().onAnalyticEvent("0904SubscribeInformation", "isFrom",
				"SubscribeArticlesListFragment");
		Navigator.goSubscribeDetail(Subscribe.getSidByFromId(room), "isFrom", "subscribeArticlesListFragment");

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		$.id(R.id.officalTail).gone();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Hidden in onActivityCreated, after the base class has finished its own activity-created
		// step.
		$.id(R.id.contentHeaderContainer).gone();
	}

	@Override
	public final String getChatTitle() {
		return SubscribeManager.getInstance().getSubscribeName(Subscribe.getSidByFromId(room));
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		MenuItem menuItem = menu.findItem(R.id.menu_chat_detail);
		menuItem.setIcon(R.drawable.global_v211_details);
	}

	public void onEventMainThread(SubscribeUpdateEvent event) {
		// A delete closes the activity only when it removes this room's subscription. An update
		// refreshes the list no matter which subscription it concerns.
		if (event.isActionDelete()) {
			if (Subscribe.getSidByFromId(room).equals(event.getSubscribe().getSid()))
				getActivity().finish();
		} else if (event.isActionUpdate())
			adapter.notifyDataSetChanged();
	}
}
