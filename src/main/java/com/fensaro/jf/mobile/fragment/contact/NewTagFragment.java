/*
 * Screen for creating one contact tag: the user types a name in a header edit field and picks
 * members in a grid seeded from the "jids" intent extra. A custom action-bar button runs
 * onCreateNewTagClicked, which checks the name and the tag count and then starts a CreateTagTask
 * on the app thread pool. Contacts added from another screen come back through onActivityResult
 * and are read from ContactSelectionManager, which is cleared after each use. Pressing back with a
 * non-empty name or any member shows a save/discard confirmation instead of leaving.
 */
package com.fensaro.jf.mobile.fragment.contact;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;
import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.manager.ContactsManager;
import com.fensaro.jf.mobile.model.Groupchat;
import com.fensaro.jf.mobile.model.User;
import com.github.kevinsawicki.wishlist.Toaster;
import com.jess.ui.TwoWayGridView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import unnamed.TagNameWatcher;
import unnamed.NewTagUserGridListener;
import unnamed.SaveConfirmListener;
import unnamed.DiscardConfirmListener;
import unnamed.BackPressHandler;
import unnamed.ContactSelectionManager;
import unnamed.CreateTagTask;
import unnamed.HeaderViewHelper;
import unnamed.Navigator;
import unnamed.UserGridAdapter;
import unnamed.UserGridListener;
import unnamed.BaseFragment;

public class NewTagFragment extends BaseFragment implements BackPressHandler{


	/**
	 * Built at field initialisation with this fragment and attached to the name field in
	 * onViewCreated.
	 */
	private TextWatcher nameWatcher = new TagNameWatcher(this);

    private UserGridListener userGridListener = new NewTagUserGridListener(this);

	private AQuery query;
	private UserGridAdapter adapter;

	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return createView(inflater, container, R.layout.fragment_new_tag);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		ActionBar bar = getActivity().getActionBar();
		
		// change action bar title display
		bar.setTitle("新建标签");
		
    	bar.setDisplayShowCustomEnabled(true); //Let us add a custom view
    	
    	// Inflate the custom action bar button view
    	View actionBarView = getLayoutInflater(savedInstanceState).inflate(R.layout.view_actionbar_button, null);    
    	
    	// AQuery binds the click by method name through reflection, so onCreateNewTagClicked must
    	// stay public and keep this exact name and no-argument signature.
    	new AQuery(actionBarView).id(R.id.edit_text).text(R.string.create_new_tag).clicked(this, "onCreateNewTagClicked");

    	ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
    	lp.gravity=Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        // Set right margin to 10 pixels.
        lp.rightMargin = 10;
    	
    	bar.setCustomView(actionBarView, lp);
      
      
      
    	// $ is inherited from BaseFragment; the name section and the members section below are
    	// appended to this content group in that order.
    	ViewGroup contentView = (ViewGroup) $.id(R.id.content).getView();  
      
		ViewGroup nameEditContainer = HeaderViewHelper.inflateContainer(contentView);
		HeaderViewHelper.inflate(nameEditContainer, HeaderViewHelper.LAYOUT_HINT, "", "标签名字");
		
		// query keeps the edit header's AQuery; the name text, the clear button, validation and
		// hasUnsavedContent all go through it, so it must be set before any of those run.
		query = HeaderViewHelper.inflate(nameEditContainer, HeaderViewHelper.LAYOUT_EDIT);
		
		query.id(R.id.edit_text).getEditText().addTextChangedListener(nameWatcher);
		
		query.id(R.id.btn_clear).clicked(this, "onClearClicked");
		
		  
        ViewGroup membersContainer = HeaderViewHelper.inflateContainer(contentView); 
        HeaderViewHelper.inflate(membersContainer, HeaderViewHelper.LAYOUT_HINT, "", "成员");
        AQuery adQuery = HeaderViewHelper.inflate(membersContainer, R.layout.view_twowaygrid);
         
      	TwoWayGridView gridView = (TwoWayGridView) adQuery.id(R.id.grid_view).getView();  
      	adapter = new UserGridAdapter(getActivity());
      	adapter.changeAddAndDeleteButtonVisibility(true, true, false);//设置添加按钮、删除按钮、更新
        // An empty Groupchat with an empty member list gives the adapter a starting state with no
        // members; getMembersJid is later read to get the tag's members.
        Groupchat groupchat = new Groupchat();
        List<String> as = new ArrayList<String>();
        groupchat.setChatMemberJids(as);
        adapter.setGroupchat(groupchat);
      	gridView.setAdapter(adapter);    

        adapter.setUserGridListner(userGridListener);
        
        // Members chosen on the previous screen, passed as an ArrayList under "jids" by
        // TagListFragment.
        List<String> jids = (List<String>) getActivity().getIntent().getSerializableExtra("jids");
        
        adapter.addUser(jids);


	}
	
	public void onClearClicked() {
		query.id(R.id.edit_text).text("");
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 carries a contact-selection result; for any other result code the shared
		// selection is left untouched.
		if (requestCode==1) {
			if (resultCode==Activity.RESULT_OK) {
				// add selected contacts
				ContactSelectionManager.closeAddOnlyMode();
				
				// The shared selection is read before it is cleared, so the next selection starts
				// empty.
				ArrayList<String> addedJids = ContactSelectionManager.getJidList(); 
				adapter.addUser(addedJids);
				
				ContactSelectionManager.clear();
			}
		}
	}
	public void onCreateNewTagClicked() {
		// names
		String name =query.id(R.id.edit_text).getText().toString();
		// The long-name check runs before the empty check, and String.length counts UTF-16 units,
		// so a 9-character name gets the first toast.
		if (name.length()>8) {
			Toaster.showShort(getActivity(), "标签名称不能超过8个字符");
			return;
		} else if (name.length()==0) {
			Toaster.showShort(getActivity(), "标签名称不能为空");
			return;
		}

		
		
		// Only createTags is filled; the added and removed tag-id lists go to the task empty, so
		// the task receives one new name plus the selected users.
		List<String> createTags = new LinkedList<String>();
		createTags.add(name);
		
		LinkedList<Long> addedTagsLongs = new LinkedList<Long>();
		LinkedList<Long> removedTagsLongs = new LinkedList<Long>();
		
		// With 20 or more existing tags the create is refused; with 19 it passes and the new tag
		// makes 20.
		if (ContactsManager.getInstance().getTags().size()>=20) {
			Toaster.showShort(getActivity(), "标签数最多不能超过20个");
			return;
		}
		
		
        List<String> selected = new LinkedList<String>();
        // The adapter holds members as jids; each is converted to a user id before it goes to the
        // task.
        for (String jid : adapter.getMembersJid()) {
        	selected.add(User.toUserIdFromJid(jid));
        }
        
        // The task runs asynchronously on App's thread pool, so this method returns before the tag
        // exists.
        if (hasUnsavedContent()) {
			CreateTagTask createTagTask = new CreateTagTask(getActivity(), selected, removedTagsLongs,addedTagsLongs, createTags);
			createTagTask.executeOnExecutor(App.getThreadPool());
        }
		
		//actions
        Navigator.hideInputMethod(query.id(R.id.edit_text).getView());//隐藏输入法
		// The shared selection is cleared whether or not the task was started.
		ContactSelectionManager.clear();
	}
	
	@Override
	public boolean onBackPressed() {
		boolean handled = false;
		// Returns true only when the confirm dialog was shown, leaving the save or discard
		// listener to decide what happens next; false leaves back handling to the caller.
		if (hasUnsavedContent()) {
			handled = true;
			
			Navigator.confirm(getActivity(), "是否保存这次编辑", 
					"保存", "不保存", 
					new SaveConfirmListener(this), 
					new DiscardConfirmListener(this));
		}
		return handled;
	}
	
	/**
	 * True when the name field has text or the grid holds at least one member jid.
	 */
	private boolean hasUnsavedContent() {
		return !TextUtils.isEmpty(query.id(R.id.edit_text).getText().toString()) ||
				adapter.getMembersJid().size()>0; 
	}

	/**
	 * Static accessors for the private adapter and query; both are null until onViewCreated has
	 * run.
	 */
	public static UserGridAdapter getAdapter(NewTagFragment newTagFragment) {
		return newTagFragment.adapter;
	}
	public static AQuery getQuery(NewTagFragment newTagFragment) {
		return newTagFragment.query;
	}
}
