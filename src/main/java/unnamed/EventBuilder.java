/*
 * Collects string key/value pairs for an event. set returns this so calls can be chained, a
 * repeated key keeps its last value, and get returns null for a key that was never set.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * 键值形式的事件（例如下载完成后 "apkFile" = 安装包文件路径）。
 */
public class EventBuilder {

    private final Map<String, String> values = new HashMap<String, String>();

    public EventBuilder set(String key, String value) {
        values.put(key, value);
        return this;
    }

    public String get(String key) {
        return values.get(key);
    }
}
