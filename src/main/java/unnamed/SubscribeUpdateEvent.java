/*
 * Event naming one subscription account and the action applied to it.
 */
package unnamed;

import com.fensaro.jf.mobile.model.Subscribe;

/**
 * 订阅号更新或删除。
 */
public class SubscribeUpdateEvent {

    private Subscribe subscribe;
    private String action;

    public SubscribeUpdateEvent(Subscribe subscribe, String action) {
        this.subscribe = subscribe;
        this.action = action;
    }

    public Subscribe getSubscribe() {
        return subscribe;
    }

    /**
     * Matches only the exact action string posted for a follow. Any other action, including null,
     * makes both this test and isActionDelete false.
     */
    public boolean isActionUpdate() {
        return "update_subscribe".equals(action);
    }

    public boolean isActionDelete() {
        return "delete_subscribe".equals(action);
    }

}
