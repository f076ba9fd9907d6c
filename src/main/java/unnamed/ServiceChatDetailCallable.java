/*
 * Fetches one service account's details, stores them and posts a change event; as a Callable it
 * returns the parsed ServiceChat or throws.
 */
package unnamed;

import de.greenrobot.event.EventBus;

import com.fensaro.jf.mobile.manager.ServiceChatManager;
import com.fensaro.jf.mobile.model.ServiceChat;
import java.util.concurrent.Callable;

/**
 * 向服务器取服务号详情并存库；取完从进行中的请求里去掉。
 */
public class ServiceChatDetailCallable implements Callable<ServiceChat> {

    private final ServiceChatManager manager;
    private final String id;

    public ServiceChatDetailCallable(ServiceChatManager manager, String id) {
        this.manager = manager;
        this.id = id;
    }

    @Override
    public ServiceChat call() throws Exception {
        try {
            HttpRequest request = HttpRequest.get(AppConfig.getServiceChatDetailUrl(id));
            org.json.JSONObject json = OldApi.call(request, "ServiceChatDetailCallable", 0);
            ServiceChat chat = JsonParser.parseData(json.optString("data"), ServiceChat.class);
            // A null parse result is returned as is, with nothing stored or posted.
            if (chat != null) {
                ServiceChatManager.accessServiceChatDao(manager).insertOrReplace(chat);
                EventBus.getDefault().post(new ConversationDataChangedEvent(chat));
            }
            return chat;
        } finally {
            // The finally block removes this id's entry on success or failure, so the map never
            // keeps a finished request.
            ServiceChatManager.getChatFutures().remove(id);
        }
    }
}
