package unnamed;

/**
 * 取消收藏的结果（MyFavoritesManager 发出的 NotCollectFavoriteEvent）。
 */
public interface FavoriteRemoveEvent {

    boolean isSuccess();

    /** MyFavoritesManager.KEY_SERVICE / KEY_SHOP / KEY_REQUIREMENT */
    int getKey();

    /** 本地记录的 id */
    long getId();
}
