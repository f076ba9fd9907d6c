/*
 * Loads the requirement market's local data in the background. doInBackground reads the stored ad
 * JSON from the key-value store, posts it as a sticky event, then returns all stored requirements.
 * onPostExecute keeps that list for getRequirements and runs the listener only while the fragment
 * is still shown. The listener has to be set before the task finishes, or it is never called.
 */
package unnamed;

import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.fensaro.jf.mobile.fragment.RequirementMarketFragment;
import com.fensaro.jf.mobile.manager.RequirementManager;
import com.fensaro.jf.mobile.model.Ad;
import com.fensaro.jf.mobile.model.RequirementInfo;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 打开需求市场时读本地存的需求和广告（广告作为粘性 AdsEvent 发出）；读完且页面还在时交给监听者。
 */
public class MarketListTask extends AsyncTask<Void, Void, List<RequirementInfo>> {

    private final Fragment owner;
    private final RequirementMarketFragment fragment;
    private Runnable listener;
    /**
     * Null until onPostExecute runs; the listener reads it from there.
     */
    private List<RequirementInfo> requirements;

    public MarketListTask(Fragment owner, RequirementMarketFragment fragment) {
        this.owner = owner;
        this.fragment = fragment;
    }

    public void setListener(Runnable listener) {
        this.listener = listener;
    }

    /** 本地存的需求（读完之后） */
    public List<RequirementInfo> getRequirements() {
        return requirements;
    }

    @Override
    protected List<RequirementInfo> doInBackground(Void... params) {
        // A failure while reading or parsing the ads is only logged, so the requirements still
        // load.
        try {
            String ads = KeyValueStore.getInstance().getV(RequirementManager.KEY_REQUIREMENT_AD);
            if (!TextUtils.isEmpty(ads)) {
                // Posting sticky lets a subscriber that registers later still receive the last
                // ads.
                EventBus.getDefault().postSticky(new AdsEvent(JsonParser.parseListData(ads, Ad.class)));
            }
        } catch (Exception e) {
            Logger.e("MarketListTask ads", e);
        }
        return RequirementManager.getInstance().getAllRequirements();
    }

    @Override
    protected void onPostExecute(List<RequirementInfo> result) {
        requirements = result;
        // The callback is skipped when the owner is detached or the fragment view is gone, because
        // the listener works on that view; the list is still stored.
        if (owner.isAdded() && fragment.getView() != null && listener != null) {
            listener.run();
        }
    }
}
