/*
 * Event carrying the result of syncing the subscription cache: the synced list and whether the
 * sync succeeded.
 */
package unnamed;

import com.fensaro.jf.mobile.model.Subscribe;
import java.util.List;

/**
 * 订阅号缓存已同步。
 */
public class SubscribeCacheEvent {

    private List<Subscribe> subscribes;
    private boolean success;

    public SubscribeCacheEvent(List<Subscribe> subscribes, boolean success) {
        this.subscribes = subscribes;
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
