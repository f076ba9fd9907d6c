/*
 * New-message screen for reports, plugging the report loaders and adapter into the shared
 * new-message base. On view creation it marks this teamwork's report messages as read and asks for
 * a new-message check. It then refreshes its rows only on report-sourced results.
 */
package com.fensaro.jf.mobile.fragment.teamwork;

import android.os.Bundle;
import android.view.View;

import com.fensaro.jf.mobile.manager.TeamWorkManager;
import com.fensaro.jf.mobile.model.ReportMessage;

import java.util.Collection;
import java.util.List;

import unnamed.NewMessageAdapter;
import unnamed.ReportNewMessageAdapter;
import unnamed.ReportResult;

public class ReportNewMessageFragment extends RQDNewMessageBaseFragment<ReportMessage> {
    @Override
    protected final List<ReportMessage> loadHistory(ReportMessage latestMessage) {
        return TeamWorkManager.getInstance().loadMoreReportMessage(this.belongType, latestMessage);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The calls below rely on belongType and teamworkId, which super.onViewCreated reads from
        // the intent, so they must follow it.
        super.onViewCreated(view, savedInstanceState);

        //进入消息详情后即刻标记消息已读
        TeamWorkManager.getInstance().trySendReportReaded(belongType, teamworkId);
        //再发起一次新消息检查
        TeamWorkManager.getInstance().tryRequestReportNewMessages(belongType, teamworkId);
    }

    @Override
    protected final NewMessageAdapter createAdapter() {
        return new ReportNewMessageAdapter(this, getActivity());
    }

    @Override
    protected final Collection<ReportMessage> loadNewMessages() {
        return TeamWorkManager.getInstance().getReportNewMessage(this.belongType, teamworkId);
    }

    public void onEventMainThread(ReportResult event) {
        // Results that are not from reports are ignored, leaving this list untouched.
        if (event.isFromReport()) {
            adapter.notifyDataSetChanged();
            updateEmptyView();
        }
    }
}
