/*
 * Runs a subscription-account search by keyword off the main thread and shows the outcome on the
 * add-subscription page. doInBackground passes only the first key to SubscribeManager. On any
 * exception it logs, stores a message and returns null. onPostExecute treats null as failure and
 * toasts that message; otherwise it appends the results to the list's adapter and shows the list.
 */
package unnamed;

import android.app.Activity;
import android.os.AsyncTask;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.fragment.AddSubscribeFragment;
import com.fensaro.jf.mobile.manager.SubscribeManager;
import com.fensaro.jf.mobile.model.Subscribe;
import com.github.kevinsawicki.wishlist.Toaster;

import java.util.List;

/**
 * 按名称查找订阅号（参数为关键字）：结果显示在查找页的列表里；没找到或查找失败时提示。
 */
public class SearchSubscribeTask extends AsyncTask<String, Void, List<Subscribe>> {

    private final AddSubscribeFragment fragment;
    private final Activity activity;
    /**
     * Set on the background thread only when the search throws, and read in onPostExecute, which
     * runs after doInBackground has returned.
     */
    private String error;

    public SearchSubscribeTask(AddSubscribeFragment fragment, Activity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    protected List<Subscribe> doInBackground(String... keys) {
        try {
            return SubscribeManager.requestSearch(keys[0]);
        } catch (Exception e) {
            Logger.e("SearchSubscribeTask error", e);
            error = "查找订阅号失败";
            return null;
        }
    }

    @Override
    protected void onPostExecute(List<Subscribe> result) {
        // Skips all UI work once the fragment has no view, for example when the page closed during
        // the search.
        if (fragment.getView() == null) {
            return;
        }
        SubscribeSearchAdapter adapter = (SubscribeSearchAdapter) fragment.$.id(R.id.subscribe_add_list).getListView().getAdapter();
        if (result == null) {
            Toaster.showShort(activity, error);
            return;
        }
        adapter.addData(result);
        fragment.$.id(R.id.subscribe_add_list).visible();
        if (result.isEmpty()) {
            Toaster.showShort(activity, "没有找到相关的订阅号");
        }
    }
}
