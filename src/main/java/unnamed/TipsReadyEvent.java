package unnamed;

/**
 * 有待显示的欢迎提示。
 */
public class TipsReadyEvent {
}
