/*
 * Question tab of the team list: the concrete RQDBaseListFragment for belong type QUESTION, with
 * type code "1" used when replies are sent. Items come from the questions TeamWorkManager holds
 * for this belong type and id. A pull-to-refresh requests questions and new messages, and
 * load-more requests the next page using the sort value of the last shown item as the cursor. Both
 * answers come back as ReportResult events that the base class handles.
 */
package com.fensaro.jf.mobile.fragment.teamwork;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.manager.TeamWorkManager;
import com.fensaro.jf.mobile.model.Question;

import java.util.List;

import unnamed.QuestionAdapter;
import unnamed.RQDListAdapter;

public class QuestionListFragment extends RQDBaseListFragment<Question> {

    @Override
    protected final RQDListAdapter createAdapter() {
        return new QuestionAdapter(this, getActivity());
    }

    @Override
    public final List<Question> loadItems() {
        // getBelongId picks the order or project id depending on belongType.
        return TeamWorkManager.getInstance().loadQuestions(belongType, getBelongId());
    }

    @Override
    protected final String getBelongTypeCode() {
        return "1";
    }

    @Override
    protected void onRefresh() {
        TeamWorkManager.getInstance().tryRequestQuestion(belongType, getBelongId(), 1);
        TeamWorkManager.getInstance().tryRequestQuesitonNewMessages(belongType, getBelongId());
    }

    @Override
    protected final void onLoadingMore() {
        // Skips the request while TeamWorkManager already reports a load-more in progress, so
        // requests don't pile up while scrolling.
        if (!TeamWorkManager.getInstance().isLoadingMore()) {
            reload();
        }
    }

    @Override
    protected final void reload() {
        showLoadingMore();
        // Needs a non-empty adapter, since the last item's sort value is the cursor passed to
        // tryLoadMore.
        String rdqId = ((Question) listAdapter.getItem(listAdapter.getCount() - 1)).getSort();
        TeamWorkManager.getInstance().tryLoadMore(rdqId, belongType, getBelongId(), 2);
    }

    @Override
    public final int getBelongType() {
        return Question.BELONG_TYPE_QUESTION;
    }

    @Override
    protected final boolean isCurrentTabSelected() {
        // The TeamworkFragment tagged "actionbarFragment" must exist. The result gates the base
        // class's failure toasts and no-more footer.
        TeamworkFragment parent = (TeamworkFragment) getFragmentManager().findFragmentByTag("actionbarFragment");
        return parent.getCurrentIndex() == 2;
    }

    @Override
    protected final Long getUnreadCount() {
        return TeamWorkManager.getInstance().getQuestionUnreadCount(belongType, getBelongId());
    }

    @Override
    protected final void updateEmptyState() {
        if (listAdapter.getCount() == 0) {
            $.id(R.id.empty_layout).visible().background(R.drawable.bg_list_color);
            $.id(R.id.empty_img).image(R.drawable.icon_empty_teamwork);
            // The wording depends on whether the list belongs to an order or to a project.
            String tip = TeamWorkManager.getInstance().isBelongOrder(belongType) ? "您的订单还没有发起过任何问题~" : "您的项目还没有发起过任何问题~";
            $.id(R.id.emptyloading_text).text(tip);
        } else {
            $.id(R.id.empty_layout).gone();
        }
    }
}
