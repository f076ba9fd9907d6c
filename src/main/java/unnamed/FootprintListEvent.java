package unnamed;

/**
 * 足迹页签收到的店铺列表事件，同 FavoriteShopsLoadEvent。
 */
public interface FootprintListEvent extends FavoriteShopsLoadEvent {
}
