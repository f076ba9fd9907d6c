/*
 * Shows the mass-send history screen. It fills its list through MassSendListAdapter and wires the
 * send button to MassSendListClickListener. When any OK result returns, it opens a new mass send
 * to the jids held by ContactSelectionManager, clears that selection and finishes its activity.
 */
package com.fensaro.jf.im.fragment.chat;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.fensaro.jf.mobile.R;
import com.bratador.analysis.AopInterceptor;

import unnamed.ContactSelectionManager;
import unnamed.Navigator;
import unnamed.MassSendListClickListener;
import unnamed.MassSendListAdapter;
import unnamed.BaseFragment;

public class MassSendListFragment extends BaseFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        ActionBar actionBar = getActivity().getActionBar();
        actionBar.setTitle("群发");
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // While the interceptor's start-mark status is true, every item is consumed before home
        // handling.
        AopInterceptor.agentOnOptionsItemSelectedEvent(item);
        if (AopInterceptor.getStartMarkStatus())
            return true;

        if (item.getItemId() == android.R.id.home) {
            getActivity().finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, R.layout.fragment_mass_send_list);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MassSendListAdapter adapter = new MassSendListAdapter(getActivity());
        $.id(R.id.lv_list).adapter(adapter);
        $.id(R.id.bt_mass_send).clicked(new MassSendListClickListener(this));
        // load runs after the adapter is attached to the list view.
        adapter.load();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked, so any request returning OK starts a mass send.
        if (resultCode != Activity.RESULT_OK)
            return;
        // The jid list is read before clear runs; reversing the two would lose the selection.
        Navigator.goMassSend(ContactSelectionManager.getJidList());
        ContactSelectionManager.clear();
        getActivity().finish();
    }

}
