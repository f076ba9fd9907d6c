package unnamed;

/**
 * 片段处理返回键：同 BackPressHandler（宿主 Activity 认的名字）。
 */
public interface OnBackPressedListener extends BackPressHandler {
}
