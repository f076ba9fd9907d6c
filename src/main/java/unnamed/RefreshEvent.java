package unnamed;

/**
 * 需要刷新（联系人、社区……）。
 */
public class RefreshEvent {
}
