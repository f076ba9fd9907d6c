package com.fensaro.jf.mobile.fragment.recently;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.androidquery.AQuery;
import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.fragment.conversation.MyTopicListFragment;
import com.fensaro.jf.mobile.manager.IMManager;
import com.fensaro.jf.mobile.manager.JSecurityManager;
import com.fensaro.jf.mobile.manager.SubscribeManager;
import com.fensaro.jf.mobile.manager.conversation.ConversationManager;
import com.fensaro.jf.mobile.model.Conversation;
import com.fensaro.jf.mobile.model.Groupchat;
import com.fensaro.jf.mobile.model.Searchable;
import com.bratador.analysis.AopInterceptor;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import unnamed.ChatCreatedEvent;
import unnamed.ContactSelectionManager;
import unnamed.CreateGroupListener;
import unnamed.CreateGroupTask;
import unnamed.ForwardManager;
import unnamed.BaseFragment;
import unnamed.AppConfig;
import unnamed.ChildClickListener;
import unnamed.ChatTypeUtils;
import unnamed.GroupClickListener;
import unnamed.HeaderViewHelper;
import unnamed.Navigator;
import unnamed.RecentlyChatAdapter;
import unnamed.SearchResultEvent;
import unnamed.SearchTextWatcher;
import unnamed.StringUtils;
import unnamed.TimeUtils;

/**
 * Screen for choosing a recent conversation or starting a new one. Once a chat is created here,
 * the host activity is finished.
 */
public class RecentlyChatListFragment extends BaseFragment {
    private RecentlyChatAdapter adapter;
    private ExpandableListView.OnGroupClickListener groupClickListener = new GroupClickListener(this);
    private ExpandableListView.OnChildClickListener childClickListener = new ChildClickListener(this);
    private TextWatcher textWatcher = new SearchTextWatcher(this);

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        AopInterceptor.agentOnOptionsItemSelectedEvent(item);
        boolean onAopInterceptor;
        // While AopInterceptor reports its start mark, the item counts as handled and nothing else
        // runs, so the activity is not finished either.
        if (AopInterceptor.getStartMarkStatus()) {
            onAopInterceptor = true;
        } else if (item.getItemId() == 16908332) {
            this.getActivity().finish();
            onAopInterceptor = super.onOptionsItemSelected(item);
        } else {
            onAopInterceptor = super.onOptionsItemSelected(item);
        }

        return onAopInterceptor;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        // Requires the fragment to be attached to an activity that has an action bar. The title is
        // set before super.onCreate runs.
        ActionBar actionBar = getActivity().getActionBar();
        actionBar.setTitle("选择");
        actionBar.setDisplayHomeAsUpEnabled(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, R.layout.fragment_contact);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        adapter = new RecentlyChatAdapter(this);
        ExpandableListView listView = $.id(R.id.list).getExpandableListView();

        // 添加创建搜索群组
		AQuery $header = HeaderViewHelper.addHeaderView(this, listView,
                R.layout.item_create_chat, 0, "创建新聊天", "createChat");
        // The search box and its clear button sit in the first header row, so they are looked up
        // through $header rather than $.
        $header.id(R.id.edit_query).getEditText().addTextChangedListener(textWatcher);
        $header.id(R.id.iv_clean).clicked(this, "onClearInputClicked");

        // 添加按钮列表
        HeaderViewHelper.addHeaderView(this, listView, R.layout.item_mytopic,
                0, "选择一个群聊", "onMyTopicClicked");

        // 添加列表标题
		HeaderViewHelper.addHeaderView(this, listView, R.layout.list_section_contact,
                0, "最近聊天", "");

        listView.setAdapter(adapter);
        listView.setGroupIndicator(null);
        listView.setOnGroupClickListener(groupClickListener);
        listView.setOnChildClickListener(childClickListener);
        adapter.refresh();

        // Registered only after the adapter exists, because the SearchResultEvent handler writes
        // to it. It is unregistered in onDestroyView.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        // Left without a choice (a choice has already been forwarded): the forward waits no longer.
        if (getActivity().isFinishing()) {
            ForwardManager.cancel();
        }
        super.onDestroyView();
    }

    public void onClearInputClicked() {
        $.id(R.id.edit_query).text("");
        $.id(R.id.iv_clean).gone();
    }

    public void onMyTopicClicked() {
        Navigator.goFragment(MyTopicListFragment.class,
                "isForward", true);
    }

    public void createChat() {
        // The selection is cleared first so that onActivityResult counts only contacts picked this
        // time.
        ContactSelectionManager.clear();
        Navigator.goChooseContact(this, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any OK result is handled; the request code is not checked. An empty selection does
        // nothing.
        if (resultCode == Activity.RESULT_OK) {
            int size = ContactSelectionManager.selectedContacts.size();

            // 创建单聊
            if (size == 1) {
                String fromid = ContactSelectionManager.selectedContacts.get(0).getJid();
                Conversation chatItem = ConversationManager.getInstance().createChatItem(fromid);
                adapter.refresh();
                EventBus.getDefault().post(new ChatCreatedEvent(chatItem));

            } else if (size > 1) {
                // Exactly maxusers members are still allowed. Above that, IMManager shows its
                // notice and no group is created.
                if(size > AppConfig.getMaxusers()) {
                    IMManager.beyondMaxusers(getActivity());
                    return;
                }

                String[] members = new String[size];
                for (int i = 0; i < size; i++) {
                    members[i] = ContactSelectionManager.selectedContacts.get(i).getJid();
                }
                ArrayList<String> jidList = ContactSelectionManager.getJidList();
                Groupchat groupchat = new Groupchat();
                groupchat.setMaxusers(AppConfig.getMaxusers());
                groupchat.setChatMemberJids(jidList);
                groupchat.setCreationDate(TimeUtils.currentTimeMillis() + "");
                groupchat.setMembersOnly("1");
                groupchat.setOwner(JSecurityManager.getCurrentLoginUser().getJid());
                groupchat.setStatus("1");
                // The subject is built from the same jid list that becomes the member list.
                groupchat.setSubject(StringUtils.getGroupchatName(jidList));
				groupchat.setType("1");

                CreateGroupTask task = new CreateGroupTask(getActivity(), groupchat);
                CreateGroupListener listener = new CreateGroupListener(this, Objects.requireNonNull(task), groupchat);
                task.setListener(listener);
                // Group creation runs on the shared App thread pool. Its outcome is handled by
                // CreateGroupListener, not here.
                task.executeOnExecutor(App.getThreadPool());
            }
        }
    }

    public void onEventMainThread(SearchResultEvent event) {
        // Only results from the conversation group are used. Any other search group leaves the
        // list untouched.
        if (event.getData().getGroup().getId() == Searchable.GROUP_CONVERSATION.getId()) {
            adapter.keyword = event.getKeyword();
            // The list is rebuilt from scratch on every search result, and the keyword is kept on
            // the adapter.
            adapter.items.clear();
            for (Conversation chatItem : (List<Conversation>) (List) event.getData().getData()) {
                String id = chatItem.getFromid();
                // Keeps only main-catalog chats. It drops ids starting with "_jf_", service chats,
                // subscription messages, and items whose xstatus prints as "0".
                if (chatItem.inCatalog(Conversation.CATALOG_MAIN) && !chatItem.getFromid().startsWith("_jf_")
                		&& !ChatTypeUtils.isServiceChat(id)
                        && !SubscribeManager.isSubcribeMessage(id)
                        && !"0".equals(chatItem.getXstatus() + "")) {
                    // A conversation group is listed only if the index holds at least one sub
                    // conversation for it.
                    if (ChatTypeUtils.isConversationGroup(id)) {
                        List<Conversation> subItems = ConversationManager.getInstance().getIndexSubConversations(id);
                        if (subItems.size() > 0) {
                            adapter.items.add(chatItem);
                        }
                    } else {
                        adapter.items.add(chatItem);
                    }
                }
            }
            // Sorted after filtering, so the adapter's order does not depend on the order of the
            // search results.
            Collections.sort(adapter.items, adapter.sortComparator);
            adapter.notifyDataSetChanged();
        }
    }

	/**
	 * Fired for chats created from this screen, such as a single chat. It closes the picker.
	 */
	public void onEventMainThread(ChatCreatedEvent event) {
		getActivity().finish();
	}
}
