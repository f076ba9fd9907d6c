/*
 * Wraps a new set of configuration properties; the object passed in is held as is and returned by
 * the getter.
 */
package unnamed;

import java.util.Properties;

/**
 * 配置变化：新的配置属性（粘性事件）。
 */
public class ConfigChangedEvent {

    private Properties properties;

    public ConfigChangedEvent(Properties properties) {
        this.properties = properties;
    }

    public Properties getProperties() {
        return properties;
    }
}
