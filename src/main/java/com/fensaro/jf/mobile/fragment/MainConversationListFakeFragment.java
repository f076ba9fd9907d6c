/*
 * Shows a placeholder conversation-list screen for a user who is not logged in, with analytics
 * turned off in the constructor. Tapping the login hint opens the login screen through Navigator.
 */
package com.fensaro.jf.mobile.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fensaro.jf.mobile.R;

import unnamed.BaseFragment;
import unnamed.Navigator;

public class MainConversationListFakeFragment extends BaseFragment {

    public MainConversationListFakeFragment() {
        analyticsEnabled = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, R.layout.fragment_conversation_list_fake);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The handler is named by a string, so renaming goLogin would not be caught by the
        // compiler.
        $.id(R.id.login_hint).clicked(this, "goLogin");
    }

    public void goLogin() {
        Navigator.goLogin("");
    }

}
