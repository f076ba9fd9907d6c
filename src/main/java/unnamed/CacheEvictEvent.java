package unnamed;

/**
 * 清掉内存缓存（图片、管理器缓存）。
 */
public class CacheEvictEvent {
}
