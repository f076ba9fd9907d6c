/*
 * Event holding the extras of an opened push notification; setExtras returns the event, so it can
 * be built in one expression.
 */
package unnamed;

import java.util.Map;

/**
 * 华为推送通知被点开（粘性事件），携带推送附加数据。
 */
public class HuaweiPushEvent {

    private Map<String, String> extras;

    public HuaweiPushEvent setExtras(Map<String, String> extras) {
        this.extras = extras;
        return this;
    }

    public Map<String, String> getExtras() {
        return extras;
    }
}
