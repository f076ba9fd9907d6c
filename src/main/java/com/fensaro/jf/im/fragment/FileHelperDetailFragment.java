/*
 * Shows the file-transfer helper's detail page, taking its contact JID from the launching intent's
 * "jid" extra. The message button logs an analytics event, opens a chat at the URL IMManager
 * builds for that JID, and then closes this screen.
 */
package com.fensaro.jf.im.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.manager.AnalyticsManager;
import com.fensaro.jf.mobile.manager.IMManager;

import de.greenrobot.event.EventBus;

import unnamed.Navigator;
import unnamed.BaseFragment;

/**
 * 展示文件传输助手正文界面
 */
public class FileHelperDetailFragment extends BaseFragment {
    private String contactJid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The JID is read before the view exists and is used only when the message button is
        // tapped.
        contactJid = getActivity().getIntent().getStringExtra("jid");
        return createView(inflater, container, R.layout.fragment_detail_file_helper);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().getActionBar().setTitle(R.string.text_file_helper);
        // The button is bound by method name, so onStartChatClicked must stay public and keep this
        // exact spelling.
        $.id(R.id.button_message).clicked(this, "onStartChatClicked");
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    public void onStartChatClicked() {
        AnalyticsManager.getInstance().onAnalyticEvent("0403ContactDetailChat");
        Navigator.go(IMManager.getInstance().createChatURL(contactJid), null);
        // Finishing the activity means that going back from the chat skips this detail page.
        getActivity().finish();
    }
}
