/*
 * Every new instance, including any subclass, registers itself with the default EventBus as part
 * of its construction.
 */
package unnamed;

import de.greenrobot.event.EventBus;

/**
 * 更早版本的管理器基类：建立时注册到 EventBus。
 */
public class EventManagerBase {

    public EventManagerBase() {
        EventBus.getDefault().register(this);
    }
}
