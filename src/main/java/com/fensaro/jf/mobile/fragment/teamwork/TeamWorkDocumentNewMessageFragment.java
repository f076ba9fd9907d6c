/*
 * New-message screen for teamwork documents, plugging the document loaders and adapter into the
 * shared new-message base. On view creation it marks this teamwork's document messages as read and
 * requests a new-message check. It refreshes the list only on results that come from documents,
 * and it exposes an extra item click listener through a static getter.
 */
package com.fensaro.jf.mobile.fragment.teamwork;

import android.os.Bundle;
import android.view.View;

import com.fensaro.jf.mobile.manager.TeamWorkManager;
import com.fensaro.jf.mobile.model.DocumentMessage;

import java.util.Collection;
import java.util.List;

import unnamed.DocumentNewMessageClickListener;
import unnamed.NewMessageAdapter;
import unnamed.ReportResult;
import unnamed.TeamWorkDocumentNewMessageAdapter;

public class TeamWorkDocumentNewMessageFragment extends RQDNewMessageBaseFragment<DocumentMessage> {

    private View.OnClickListener itemClickListener = new DocumentNewMessageClickListener(this);

    public static View.OnClickListener getItemClickListener(TeamWorkDocumentNewMessageFragment fragment) {
        return fragment.itemClickListener;
    }

    @Override
    protected final List<DocumentMessage> loadHistory(DocumentMessage latestMessage) {
        return TeamWorkManager.getInstance().loadMoreTeamWorkDocumentMessage(this.belongType, latestMessage);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The calls below rely on belongType and teamworkId, which super.onViewCreated reads from
        // the intent.
        super.onViewCreated(view, savedInstanceState);

        //进入消息详情后即刻标记消息已读
        TeamWorkManager.getInstance().trySendDocumentReaded(belongType, teamworkId);
        //再发起一次新消息检查
        TeamWorkManager.getInstance().tryRequestTeamWorkDocumentNewMessages(belongType, teamworkId);
    }

    @Override
    protected final NewMessageAdapter createAdapter() {
        return new TeamWorkDocumentNewMessageAdapter(this, getActivity());
    }

    @Override
    protected final Collection<DocumentMessage> loadNewMessages() {
        return TeamWorkManager.getInstance().getTeamWorkDocumentNewMessage(this.belongType, teamworkId);
    }

    public void onEventMainThread(ReportResult event) {
        if (event.isFromTeamWorkDocument()) {
            adapter.notifyDataSetChanged();
            updateEmptyView();
        }

    }

}
