/*
 * Wraps the ServiceChat whose data was stored, so subscribers can refresh the views that show that
 * service account.
 */
package unnamed;

import com.fensaro.jf.mobile.model.ServiceChat;

/**
 * 服务号的资料（名称、菜单等）从服务器取到并存好了。
 */
public class ConversationDataChangedEvent {

    private final ServiceChat serviceChat;

    public ConversationDataChangedEvent(ServiceChat serviceChat) {
        this.serviceChat = serviceChat;
    }

    public ServiceChat getServiceChat() {
        return serviceChat;
    }
}
