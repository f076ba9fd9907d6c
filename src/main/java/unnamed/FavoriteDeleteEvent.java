package unnamed;

/**
 * 店铺收藏页签收到的取消收藏结果，同 FavoriteRemoveEvent。
 */
public interface FavoriteDeleteEvent extends FavoriteRemoveEvent {
}
