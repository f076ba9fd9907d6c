/*
 * Runs on the UI thread after RequirementListTask finishes. It clears the matching loading flag
 * before posting the event, so subscribers can start another request straight away.
 */
package unnamed;

import com.fensaro.jf.mobile.manager.RequirementManager;
import de.greenrobot.event.EventBus;

/**
 * 需求列表请求结束（界面线程）：清掉加载标记并发出结果。
 */
public class RequirementListCallback implements Runnable {

    private final RequirementManager manager;
    private final FreshEvent event;
    private final boolean fresh;

    public RequirementListCallback(RequirementManager manager, FreshEvent event, boolean fresh) {
        this.manager = manager;
        this.event = event;
        this.fresh = fresh;
    }

    @Override
    public void run() {
        boolean[] flags = event.isSearch() ? RequirementManager.getSearchLoadingFlags(manager) : RequirementManager.getLoadingFlags(manager);
        // Slot 0 tracks a refresh and slot 1 a load-more, in either the search flag array or the
        // normal one, as chosen above.
        flags[fresh ? 0 : 1] = false;
        EventBus.getDefault().post(event);
    }
}
