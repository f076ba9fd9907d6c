package unnamed;

/**
 * 收藏列表已变化。
 */
public class FavoriteChangedEvent {
}
