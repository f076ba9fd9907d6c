/*
 * Lists phone contacts in PhoneContactAdapter and filters them with the search field, acting as
 * its own TextWatcher. Setup happens only when the logged-in user has a mobile number; otherwise
 * it opens the bind-phone web page and finishes the activity. Contact access is requested through
 * PermissionManager with code 1, and a RESULT_OK for code 1 in onActivityResult loads the adapter.
 * Contact change and update events refresh the adapter while registered on EventBus, from
 * onViewCreated until onDestroyView.
 */
package com.fensaro.jf.mobile.fragment.invite;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;
import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.manager.JSecurityManager;
import com.fensaro.jf.mobile.manager.PermissionManager;

import de.greenrobot.event.EventBus;

import unnamed.ReadContactsPermissionCallback;
import unnamed.PhoneContactPauseRunnable;
import unnamed.Navigator;
import unnamed.PhoneContactAdapter;
import unnamed.AppConfig;
import unnamed.ContactChangedEvent;
import unnamed.ContactUpdateEvent;

public class InvitePhoneContactFragment extends InviteFuctionFragment implements TextWatcher {

    private PhoneContactAdapter adapter;

    public static PhoneContactAdapter getAdapter(InvitePhoneContactFragment fragment) {
        return fragment.adapter;
    }

    public static AQuery getQuery(InvitePhoneContactFragment fragment) {
        return fragment.$;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, R.layout.fragment_invite_phone_contact);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ActionBar actionBar = getActivity().getActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setTitle("通过手机通讯录邀请");

        if (TextUtils.isEmpty(JSecurityManager.getCurrentLoginUser().getMobile())) {
            Navigator.goWeb(getActivity(), AppConfig.getBindPhoneUrl(), "绑定手机号", false);
            // Finishing here skips the rest of setup, so in this case the adapter, listeners and
            // EventBus registration are not created.
            getActivity().finish();
        } else {
            this.$.id(R.id.targetUser).getEditText().addTextChangedListener(this);
            // AQuery calls doClear by name, so it must keep that name and stay public.
            this.$.id(R.id.action_search_clear).clicked(this, "doClear");

            adapter = new PhoneContactAdapter(getActivity());
            this.$.id(R.id.contact_list).adapter(adapter);

            // Code 1 here matches the check in onActivityResult below.
            PermissionManager.getInstance().requestReadContacts(this, new ReadContactsPermissionCallback(this), 1);
            EventBus.getDefault().register(this);
        }
    }

    public void onEventMainThread(ContactChangedEvent event) {
        adapter.refresh();
    }

    public void onEventMainThread(ContactUpdateEvent event) {
        adapter.refresh();
    }

    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    public void onResume() {
        super.onResume();
        adapter.notifyDataSetChanged();
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
        String search = s.toString();

        int newViewVisibility = View.GONE;
        if (search.length() > 0) {
            newViewVisibility = View.VISIBLE;
        }

        // Visibility is set only when it actually changes. Typing "ab" makes the button VISIBLE on
        // the first letter, and the second letter leaves it alone.
        if (this.$.id(R.id.action_search_clear).getView().getVisibility() != newViewVisibility) {
            this.$.id(R.id.action_search_clear).visibility(newViewVisibility);
        }

        // Runs on every change, including the empty string after clearing.
        adapter.search(search);
    }

    public void doClear() {
        // Setting empty text fires afterTextChanged, which hides the clear button and searches
        // with an empty string.
        this.$.id(R.id.targetUser).text("");
    }

    public void onPause() {
        super.onPause();
        App.getInstance().runOnUiTread(new PhoneContactPauseRunnable(this));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Calling super keeps the base class's toast for request code 0.
        super.onActivityResult(requestCode, resultCode, data);

        if (1 == requestCode
                && resultCode == Activity.RESULT_OK) {
            adapter.load();
        }
    }
}
