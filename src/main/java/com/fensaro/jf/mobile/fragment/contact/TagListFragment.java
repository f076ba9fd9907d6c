/*
 * Lists every contact tag held by ContactsManager and reloads the list on each ContactUpdateEvent
 * from EventBus. The action-bar "New" button opens the contact chooser with request code 1. When
 * the chooser returns OK, the chosen jids are taken from ContactSelectionManager and passed to a
 * new ActionbarActivity hosting NewTagFragment; on any other result the selection is cleared.
 * EventBus registration lasts from onViewCreated to onDestroyView.
 */
package com.fensaro.jf.mobile.fragment.contact;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.androidquery.AQuery;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.activity.ActionbarActivity;
import com.fensaro.jf.mobile.manager.ContactsManager;
import com.fensaro.jf.mobile.model.Tag;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import unnamed.TagItemClickListener;
import unnamed.ContactSelectionManager;
import unnamed.Navigator;
import unnamed.TagListAdapter;
import unnamed.BaseFragment;
import unnamed.ContactUpdateEvent;

public class TagListFragment extends BaseFragment {
	

	private TagListAdapter adapter;

	private AdapterView.OnItemClickListener itemClickListener = new TagItemClickListener(this);

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return createView(inflater, container, R.layout.fragment_tags_list);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		ActionBar bar = getActivity().getActionBar();
		
		// change action bar title display
		bar.setTitle("所有标签");
		
    	bar.setDisplayShowCustomEnabled(true); //Let us add a custom view
    	
    	// Inflate the custom action bar button view
    	View actionBarView = getLayoutInflater(savedInstanceState).inflate(R.layout.view_actionbar_button, null);    
    	
    	AQuery squery = new AQuery(actionBarView);
    	// The click is bound by method name, so onNewTagClicked must stay public under this name.
    	squery.id(R.id.edit_text).text("新建").background(R.drawable.top_right_menu_selector).clicked(this, "onNewTagClicked");

    	ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
    	lp.gravity=Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        // Set right margin to 10 pixels.
        lp.rightMargin = 10;
    	
    	bar.setCustomView(actionBarView, lp);

		// The adapter starts empty and is filled by reloadTags; it must exist before the EventBus
		// registration, because events call reloadTags.
		adapter = new TagListAdapter(getActivity(), new LinkedList<Tag>());
		AQuery query = $.id(R.id.tag_list).adapter(adapter);
		query.itemClicked(itemClickListener);
		
		reloadTags();
		
		// Registered after the first load and paired with the unregister in onDestroyView, so
		// events are not delivered to a destroyed view.
		EventBus.getDefault().register(this);
	}
	
	@Override
	public void onDestroyView() {
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}
	

	/**
	 * Replaces the adapter contents with the manager's current tag list and refreshes the view;
	 * the list is cleared first, so repeated calls leave no duplicates.
	 */
	private void reloadTags() {
		List<Tag> data = ContactsManager.getInstance().getTags(); 
		
		adapter.clear();
		adapter.addData(data);
		adapter.notifyDataSetChanged();
	}
	
	public void onNewTagClicked() {
		Navigator.goChooseContact(this,1);
	}

	public static TagListAdapter getAdapter(TagListFragment tagListFragment) {
		return tagListFragment.adapter;
	}
	
	// contacts manager event changes,reload data

	public void onEventMainThread(ContactUpdateEvent event) {
		// EventBus calls this on the main thread for each posted ContactUpdateEvent, matching by
		// method name and parameter type.
		reloadTags();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode==1) {
			if (resultCode==Activity.RESULT_OK) {
				// go to new tag fragment with jids
				Intent i = new Intent(getActivity(), ActionbarActivity.class);
				// ActionbarActivity gets the fragment class name under "class" and the jids under
				// "jids", which NewTagFragment reads back as a serializable list.
				i.putExtra("class", NewTagFragment.class.getName());
				ArrayList<String> jids = ContactSelectionManager.getJidList();
				i.putExtra("jids", jids);
				startActivity(i);
			} else {
				// On cancel the partial selection is dropped so it does not carry into the next
				// chooser session.
				ContactSelectionManager.clear();
			}
		}
	}


}
