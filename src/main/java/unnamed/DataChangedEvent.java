package unnamed;

/**
 * 项目数据已变化。
 */
public class DataChangedEvent {
}
