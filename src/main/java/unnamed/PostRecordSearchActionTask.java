/*
 * Runnable that holds the details of one search-result click and passes them unchanged to
 * ShopManager.postRecordSearchAction on whichever thread runs it.
 */
package unnamed;

import com.fensaro.jf.mobile.manager.ShopManager;
import java.util.Map;

/**
 * 后台提交搜索结果点击记录。
 */
public class PostRecordSearchActionTask implements Runnable {

    private final ShopManager manager;
    /**
     * Kept by reference, not copied, so changes the caller makes to this map before run() are what
     * gets sent.
     */
    private final Map<String, String> paramemters;
    private final String destType;
    private final String destId;
    private final String sourceMobile;
    private final String searchId;
    private final int desIndex;

    public PostRecordSearchActionTask(ShopManager manager, Map<String, String> paramemters, String destType, String destId, String sourceMobile, String searchId, int desIndex) {
        this.manager = manager;
        this.paramemters = paramemters;
        this.destType = destType;
        this.destId = destId;
        this.sourceMobile = sourceMobile;
        this.searchId = searchId;
        this.desIndex = desIndex;
    }

    @Override
    public void run() {
        ShopManager.postRecordSearchAction(manager, paramemters, destType, destId, sourceMobile, searchId, desIndex);
    }
}
