/*
 * Starts a background requirement search for the market fragment's selected catalogs, paging from
 * lastId.
 */
package unnamed;

import android.os.AsyncTask;
import android.support.v4.app.Fragment;

import com.fensaro.jf.mobile.fragment.RequirementMarketFragment;
import com.fensaro.jf.mobile.manager.RequirementManager;

/**
 * 按分类搜索需求：lastId 为空时取第一页，否则取它之后的一页；结果由 RequirementManager 作为 FreshEvent 发出。
 */
public class SearchTask extends AsyncTask<Void, Void, Void> {

    private final Fragment owner;
    private final RequirementMarketFragment fragment;
    private final String lastId;

    public SearchTask(Fragment owner, RequirementMarketFragment fragment, String lastId) {
        this.owner = owner;
        this.fragment = fragment;
        this.lastId = lastId;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // The request is skipped when the owner fragment is no longer added, so a task that
        // outlives its page sends nothing.
        if (owner.isAdded()) {
            RequirementManager.getInstance().requestRequirementSearchList(lastId, RequirementMarketFragment.getCatalogs(fragment));
        }
        return null;
    }
}
