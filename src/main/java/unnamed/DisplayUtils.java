package unnamed;

/**
 * 屏幕尺寸换算：同 ScreenUtils（聊天页用的另一个名字）。
 */
public class DisplayUtils extends ScreenUtils {
}
