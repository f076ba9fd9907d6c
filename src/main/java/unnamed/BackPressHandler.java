package unnamed;

/**
 * 宿主 Activity 把返回键先交给片段处理；返回 true 表示已处理。
 */
public interface BackPressHandler {
    boolean onBackPressed();
}
