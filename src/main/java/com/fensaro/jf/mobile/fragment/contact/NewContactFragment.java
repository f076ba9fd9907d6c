/*
 * Shows the new-contact entries from NewContactInfoManager, leaving out the logged-in user, with
 * an empty box when there are none. The list is built when the view is created and rebuilt
 * whenever a RefreshEvent or ContactChangedEvent arrives over EventBus; the fragment registers in
 * onViewCreated and unregisters in onDestroyView. A long press on an entry opens a one-option
 * delete dialog, and the options menu leads to inviting friends or adding a contact.
 */
package com.fensaro.jf.mobile.fragment.contact;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.androidquery.AQuery;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.fragment.invite.AddFriendFragment;
import com.fensaro.jf.mobile.manager.AnalyticsManager;
import com.fensaro.jf.mobile.manager.JSecurityManager;
import com.fensaro.jf.mobile.model.NewContactInfo;
import com.bratador.analysis.AopInterceptor;

import de.greenrobot.event.EventBus;

import java.util.List;

import unnamed.ItemClickListener;
import unnamed.DeleteItemListener;
import unnamed.NewContactAdapter;
import unnamed.NewContactInfoManager;
import unnamed.UpgradeDialogBuilder;
import unnamed.Navigator;
import unnamed.BaseFragment;
import unnamed.ScreenUtils;
import unnamed.ContactChangedEvent;
import unnamed.ContactCountEvent;
import unnamed.RefreshEvent;

public class NewContactFragment extends BaseFragment
        implements AdapterView.OnItemLongClickListener{

    private NewContactAdapter adapter;

    private AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);

    private int avatarSize;

    /**
     * Single-entry item list for the long-press dialog; DeleteItemListener receives the pressed
     * position.
     */
    private static final String[] deleteOptions = {
            "删除"
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // 40 dp converted to pixels for the current screen density.
        avatarSize = ScreenUtils.dp2px(getActivity(), 40.0F);
    }

    @Override
    public void onDestroyView() {
        // Unregistering first stops event handlers from refreshing views that are being torn down;
        // a ContactCountEvent with clean() applied is then posted.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().post(new ContactCountEvent().clean());
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return createView(inflater, container, R.layout.fragment_new_contact);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().getActionBar().setTitle(R.string.new_title);

        adapter = new NewContactAdapter(this);
        $.id(R.id.list).adapter(adapter);
        $.id(R.id.list).itemClicked(itemClickListener);
        $.id(R.id.list).getListView().setOnItemLongClickListener(this);
        // The list is filled before the empty-box image and text are set and before event
        // registration, after which the manager is asked to update new-contact info with this
        // fragment.
        refreshNewContacts();
        $.id(R.id.empty_box_image).image(R.drawable.groupchat_icon_padding);
        $.id(R.id.empty_box_text).text(R.string.no_new_contacts);
        EventBus.getDefault().register(this);
        NewContactInfoManager.getInstance().updateNewContactInfoFromUI(this);
    }

    /**
     * The list is refreshed only when the manager returns entries. Otherwise the old items are
     * cleared and the empty box is shown.
     */
    private void refreshNewContacts() {
        List<NewContactInfo> infos = NewContactInfoManager.getInstance().getNewContactInfos();
        if (infos != null && infos.size() > 0) {
            adapter.items.clear();
            $.id(R.id.empty_box).gone();
            // The primitive id is boxed for the equals comparison below.
            long currentJfId = JSecurityManager.getCurrentLoginUser().getPersonId();

            // 不显示当前登录用户自己
            for (int index = infos.size() - 1; index >= 0; index--) {
                NewContactInfo newContact = infos.get(index);
                if (newContact.getJfid().equals(currentJfId)) {
                    infos.remove(index);
                }
            }
            adapter.items.addAll(infos);
            adapter.notifyDataSetChanged();
        } else {
            adapter.items.clear();
            adapter.notifyDataSetChanged();
            $.id(R.id.empty_box).visible();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.add_contact, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The interceptor sees every selection first; when its start mark is set, the method
        // returns true and neither menu action runs.
        AopInterceptor.agentOnOptionsItemSelectedEvent(item);

        if(AopInterceptor.getStartMarkStatus()){
            return true;
        }

        switch (item.getItemId()) {
            case R.id.menu_invite_friend:
                AnalyticsManager.getInstance().onAnalyticEvent("0413InviteFriendByNew");
                Navigator.goInviteFriend(getActivity());
                break;
            case R.id.menu_add_contact:
                AnalyticsManager.getInstance().onAnalyticEvent("0408AddContactByNew");
                Navigator.goFragment(AddFriendFragment.class);
                break;
            default:
                break;
        }
        // After either action, and for any other id, super's result is returned.
        return super.onOptionsItemSelected(item);
    }

    /**
     * EventBus calls these on the main thread because of their onEventMainThread name, so
     * refreshNewContacts can update views directly.
     */
    public void onEventMainThread(RefreshEvent event) {
        refreshNewContacts();
    }

    public void onEventMainThread(ContactChangedEvent event) {
        refreshNewContacts();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        UpgradeDialogBuilder builder = new UpgradeDialogBuilder(getActivity());
        builder.setTitle("删除消息?");
        builder.setItems(deleteOptions, new DeleteItemListener(this, position));
        builder.create().show();

        // Returning true consumes the long press, so the normal item click does not also fire.
        return true;
    }

}
