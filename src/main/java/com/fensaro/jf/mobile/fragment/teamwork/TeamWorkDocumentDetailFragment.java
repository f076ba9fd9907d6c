/*
 * Detail screen for one teamwork document, reusing the document list to show that single item.
 * loadInitialData takes the document from the intent extra teamWorkDocument, shows it, and starts
 * a TeamWorkDocumentTask on the app thread pool; pull-to-refresh reruns that task. A successful
 * pull-refresh result replaces the row with the manager's stored copy of the document with the
 * same id.
 */
package com.fensaro.jf.mobile.fragment.teamwork;

import android.os.Bundle;
import android.view.View;

import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.manager.TeamWorkManager;
import com.fensaro.jf.mobile.model.TeamWorkDocument;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import unnamed.ContactUpdateEvent;
import unnamed.ReportResult;
import unnamed.TeamWorkDocumentTask;
import unnamed.TeamWorkDocumentTaskListener;
import unnamed.VoiceMessageEvent;

public class TeamWorkDocumentDetailFragment extends TeamWorkDocumentListFragment {

    private TeamWorkDocument document;

    /**
     * Static accessors let the task listener reach the refresh view and the shown document.
     */
    public static PullToRefreshListView getRefreshListView(TeamWorkDocumentDetailFragment fragment) {
        return fragment.refreshListView;
    }

    public static TeamWorkDocument getDocument(TeamWorkDocumentDetailFragment fragment) {
        return fragment.document;
    }

    @Override
    protected final void loadInitialData() {
        this.document = (TeamWorkDocument) this.getActivity().getIntent().getSerializableExtra("teamWorkDocument");

        getActivity().getActionBar().setTitle("详情");
        listAdapter.append(this.document);

        this.showTextInputMode();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The fix button from the list layout is hidden on the detail screen; this runs after
        // super.onViewCreated so the view already exists.
        $.id(R.id.btn_fix).gone();
    }

    @Override
    public void onEventMainThread(ReportResult event) {
        if (event.isSuccess() && event.isPullRefresh()) {
            listAdapter.clear();
            listAdapter.append(TeamWorkManager.getInstance().getTeamworkDocument(this.belongType, this.document.getId(), this.getBelongId()));
        }
    }

    @Override
    public void onEventMainThread(ContactUpdateEvent event) {
        super.onEventMainThread(event);
    }

    @Override
    public void onEventMainThread(VoiceMessageEvent event) {
        super.onEventMainThread(event);
    }

    @Override
    protected final void onRefresh() {
        showTextInputMode();
    }

    private void showTextInputMode() {

        TeamWorkDocumentTask task = new TeamWorkDocumentTask(this, getActivity());
        task.setListener(new TeamWorkDocumentTaskListener(this, task))
                .executeOnExecutor(App.getThreadPool());

    }

}
