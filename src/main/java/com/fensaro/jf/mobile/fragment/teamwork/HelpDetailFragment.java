/*
 * Shows one help item, passed in the launching Intent under "help", as a single-row list built on
 * the help list screen. After seeding the row it runs a HelpDetailLoadTask on the app thread pool.
 * Pull-to-refresh reruns that task instead of the list's network requests. A successful
 * pull-refresh ReportResult swaps the row for the manager's copy of the same item, looked up by
 * its id.
 */
package com.fensaro.jf.mobile.fragment.teamwork;

import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.manager.TeamWorkManager;
import com.fensaro.jf.mobile.model.Help;

import unnamed.ContactUpdateEvent;
import unnamed.HelpDetailLoadListener;
import unnamed.HelpDetailLoadTask;
import unnamed.ReportResult;
import unnamed.VoiceMessageEvent;

public class HelpDetailFragment extends HelpListFragment {

    private Help help;

    @Override
    protected final void loadInitialData() {
        // This must run before any ReportResult is handled, because that handler reads help's id.
        help = (Help) getActivity().getIntent().getSerializableExtra("help");
        getActivity().getActionBar().setTitle("详情");
        listAdapter.append(help);
        showTextInputMode();
    }

    @Override
    protected final void onRefresh() {
        showTextInputMode();
    }

    @Override
    public void onEventMainThread(ReportResult result) {
        if (result.isSuccess()) {
            if (result.isPullRefresh()) {
                listAdapter.clear();
                listAdapter.append(TeamWorkManager.getInstance().getHelp(belongType, help.getId(), getBelongId()));
            }
        }
    }

    @Override
    public void onEventMainThread(VoiceMessageEvent event) {
        super.onEventMainThread(event);
    }

    @Override
    public void onEventMainThread(ContactUpdateEvent event) {
        super.onEventMainThread(event);
    }

    private void showTextInputMode() {
        HelpDetailLoadTask task = new HelpDetailLoadTask(this, getActivity());
        task.setListener(new HelpDetailLoadListener(this, task))
                .executeOnExecutor(App.getThreadPool());
    }
}
