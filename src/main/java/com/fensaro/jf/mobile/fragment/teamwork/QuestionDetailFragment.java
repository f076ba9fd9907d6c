/*
 * Shows the detail of one Question, taken from the "question" extra of the activity intent. It
 * replaces the inherited initial load: it sets its own reply listener, shows the question as the
 * only item and starts a QuestionDetailLoadTask on the app thread pool. A pull-to-refresh starts
 * the same task. When a successful pull-refresh ReportResult arrives, the list is rebuilt from the
 * copy of the question that TeamWorkManager holds for its id. Unlike the base initial load, it
 * never calls loadItems, never creates the unread header and never triggers setRefreshing.
 */
package com.fensaro.jf.mobile.fragment.teamwork;

import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.manager.TeamWorkManager;
import com.fensaro.jf.mobile.model.Question;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import unnamed.ContactUpdateEvent;
import unnamed.QuestionDetailLoadTask;
import unnamed.QuestionDetailRefreshListener;
import unnamed.QuestionReplyClickListener;
import unnamed.ReportResult;
import unnamed.VoiceMessageEvent;

public class QuestionDetailFragment extends QuestionListFragment {

    private Question question;

    public static PullToRefreshListView getRefreshListView(QuestionDetailFragment instance) {
        return instance.refreshListView;
    }

    public static Question getQuestion(QuestionDetailFragment instance) {
        return instance.question;
    }

    @Override
    protected final void loadInitialData() {
        // Replaces the inherited ReplyClickListener before any item is added.
        replyClickListener = new QuestionReplyClickListener(this);
        // The extra must be present: append and getId below use the question.
        question = (Question) getActivity().getIntent().getSerializableExtra("question");
        getActivity().getActionBar().setTitle("详情");
        listAdapter.append(question);
        loadQuestionDetail();
    }

    @Override
    public void onEventMainThread(ReportResult event) {
        // Does not call super, so none of the base filtering runs here: no order or project match,
        // no belong-type check, no toast and no onRefreshComplete.
        if (event.isSuccess() && event.isPullRefresh()) {
            listAdapter.clear();
            // Only the refreshed question is put back; the item list from loadItems is never used.
            listAdapter.append(TeamWorkManager.getInstance().getQuestion(belongType, question.getId(), getBelongId()));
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
        loadQuestionDetail();
    }

    /**
     * Each call creates a new task, and its listener is given that same task.
     */
    private void loadQuestionDetail() {
        QuestionDetailLoadTask loadTask = new QuestionDetailLoadTask(this, getActivity());
        loadTask.setListener(new QuestionDetailRefreshListener(this, loadTask))
                .executeOnExecutor(App.getThreadPool());
    }
}
