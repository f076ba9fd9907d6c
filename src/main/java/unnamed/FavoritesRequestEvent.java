package unnamed;

/**
 * 要求重新同步收藏列表。
 */
public class FavoritesRequestEvent {
}
