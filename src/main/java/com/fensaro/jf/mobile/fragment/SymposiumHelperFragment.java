/*
 * Lists symposium-helper items through SymposiumHelperAdapter and tells ConversationManager which
 * conversation is current. Each onResume refreshes the list and enters the "_jf_symposium_helper"
 * conversation. onDestroy clears it by entering null.
 */
package com.fensaro.jf.mobile.fragment;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.manager.conversation.ConversationManager;

import unnamed.SymposiumHelperAdapter;
import unnamed.BaseFragment;

public class SymposiumHelperFragment extends BaseFragment {

    private SymposiumHelperAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, R.layout.fragment_symposium_helper);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ActionBar actionBar = getActivity().getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setTitle(R.string.senior_symposium_helper);

        adapter = new SymposiumHelperAdapter(getActivity());
        $.id(R.id.list).adapter(adapter);

        adapter.load();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Entering null clears the current conversation when the screen is destroyed, not when it
        // is paused.
        ConversationManager.getInstance().enter(null);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Redraws the list on every return to this screen, so changes made while it was hidden are
        // shown.
        adapter.notifyDataSetChanged();
        ConversationManager.getInstance().enter("_jf_symposium_helper");

    }

}
