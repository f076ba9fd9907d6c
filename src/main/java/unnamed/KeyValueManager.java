/*
 * Alias that returns the same per-user store as KeyValueStore.getInstance().
 */
package unnamed;

/**
 * 按用户的键值存储：同 KeyValueStore（聊天页用的另一个名字），交给它。
 */
public class KeyValueManager {

    public static KeyValueStore getInstance() {
        return KeyValueStore.getInstance();
    }
}
