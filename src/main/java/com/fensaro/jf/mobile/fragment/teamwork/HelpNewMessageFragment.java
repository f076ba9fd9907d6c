/*
 * Lists new help messages for one teamwork item, with older history loaded from the manager
 * starting at a given message. Once the view exists it tells the manager the messages are read and
 * asks for fresh ones. A help-related ReportResult then redraws the list and the empty view from
 * the manager's data.
 */
package com.fensaro.jf.mobile.fragment.teamwork;

import android.os.Bundle;
import android.view.View;

import com.fensaro.jf.mobile.manager.TeamWorkManager;
import com.fensaro.jf.mobile.model.HelpMessage;
import com.fensaro.jf.mobile.model.RQDNewMessage;

import java.util.Collection;
import java.util.List;

import unnamed.HelpNewMessageAdapter;
import unnamed.RQDNewMessageAdapter;
import unnamed.ReportResult;

public class HelpNewMessageFragment extends RQDNewMessageBaseFragment {

    @Override
    protected final RQDNewMessageAdapter createAdapter() {
        return new HelpNewMessageAdapter(this, getActivity());
    }

    @Override
    protected final Collection<HelpMessage> loadNewMessages() {
        return TeamWorkManager.getInstance().getHelpNewMessage(belongType, teamworkId);
    }

    @Override
    protected final List loadHistory(RQDNewMessage newMessage) {
        // The base passes an RQDNewMessage, so this cast requires every entry handed in here to be
        // a HelpMessage.
        HelpMessage m = (HelpMessage) newMessage;
        return TeamWorkManager.getInstance().loadMoreHelpMessage(belongType, m);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TeamWorkManager.getInstance().trySendHelpReaded(belongType, teamworkId);
        TeamWorkManager.getInstance().tryRequestHelpNewMessages(belongType, teamworkId);
    }

    public void onEventMainThread(ReportResult result) {
        if (result.isFromHelp()) {
            adapter.notifyDataSetChanged();
            updateEmptyView();
        }
    }
}
