package unnamed;

/**
 * 省份列表已刷新。
 */
public class ProvinceListEvent {
}
