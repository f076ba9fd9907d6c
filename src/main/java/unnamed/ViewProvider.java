package unnamed;

/**
 * ItemViewProvider 的另一个名字（同一角色）。
 */
public interface ViewProvider extends ItemViewProvider {
}
