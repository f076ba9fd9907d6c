/*
 * New-message list for questions, built on RQDNewMessageBaseFragment. It supplies the adapter, the
 * current new question messages for belongType and teamworkId, and the history older than a given
 * last item. Once the view exists it marks question messages as read and then requests new ones. A
 * ReportResult from the question source redraws the adapter and updates the empty view; results
 * from other sources are ignored.
 */
package com.fensaro.jf.mobile.fragment.teamwork;

import android.os.Bundle;
import android.view.View;

import com.fensaro.jf.mobile.manager.TeamWorkManager;
import com.fensaro.jf.mobile.model.QuestionMessage;
import com.fensaro.jf.mobile.model.RQDNewMessage;

import java.util.Collection;
import java.util.List;

import unnamed.QuestionNewMessageAdapter;
import unnamed.RQDNewMessageAdapter;
import unnamed.ReportResult;

public class QuestionNewMessageFragment extends RQDNewMessageBaseFragment {

    @Override
    protected final RQDNewMessageAdapter createAdapter() {
        return new QuestionNewMessageAdapter(this, getActivity());
    }

    @Override
    protected final Collection<QuestionMessage> loadNewMessages() {
        return TeamWorkManager.getInstance().getQuestionNewMessage(belongType, teamworkId);
    }

    @Override
    protected final List loadHistory(RQDNewMessage lastItem) {
        // The last item must be a QuestionMessage, or the cast throws ClassCastException.
        QuestionMessage question = (QuestionMessage) lastItem;
        return TeamWorkManager.getInstance().loadMoreQuestionMessage(belongType, question);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated; the read mark is sent before new messages are requested.
        TeamWorkManager.getInstance().trySendQuestionReaded(belongType, teamworkId);
        TeamWorkManager.getInstance().tryRequestQuesitonNewMessages(belongType, teamworkId);
    }

    public void onEventMainThread(ReportResult emptyEvent) {
        if (emptyEvent.isFromQuestion()) {
            adapter.notifyDataSetChanged();
            updateEmptyView();
        }
    }
}
