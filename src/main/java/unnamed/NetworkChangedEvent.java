package unnamed;

/**
 * 网络连接状态变化。
 */
public class NetworkChangedEvent {
}
