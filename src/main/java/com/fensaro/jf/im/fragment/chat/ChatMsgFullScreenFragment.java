/*
 * Shows one chat message's text on its own screen, reading the title and text from the hosting
 * activity's intent once the view exists.
 */
package com.fensaro.jf.im.fragment.chat;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fensaro.jf.mobile.R;

import unnamed.BaseFragment;

public class ChatMsgFullScreenFragment extends BaseFragment {

    private String title;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, R.layout.fragment_chat_msg_full_screen);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        title = getActivity().getIntent().getStringExtra("title");
        // A missing or empty title extra falls back to the fixed default caption, so the action
        // bar never shows a blank title.
        getActivity().getActionBar().setTitle(TextUtils.isEmpty(title) ? "文字信息" : title);
        $.id(R.id.fullScreenText).text(getActivity().getIntent().getStringExtra("text_for_fullscreen"));
    }
}
