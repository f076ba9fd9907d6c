/*
 * Wraps requestServiceChat so it can be handed to an executor.
 */
package unnamed;

import com.fensaro.jf.mobile.manager.ServiceChatManager;

/**
 * 后台取服务号详情。
 */
public class ServiceChatDetailTask implements Runnable {

    private final ServiceChatManager manager;
    private final String id;

    public ServiceChatDetailTask(ServiceChatManager manager, String id) {
        this.manager = manager;
        this.id = id;
    }

    @Override
    public void run() {
        try {
            ServiceChatManager.requestServiceChat(manager, id);
        } catch (ServerException e) {
            Logger.e("ServiceChatDetailTask error", e);
        }
    }
}
