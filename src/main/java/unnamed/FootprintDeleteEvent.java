package unnamed;

/**
 * 删除足迹（一条或清空）的结果（MyFavoritesManager 发出的 DelFootprintEvent）。
 */
public interface FootprintDeleteEvent {

    boolean isSuccess();

    /** MyFavoritesManager.KEY_SERVICE / KEY_SHOP / KEY_REQUIREMENT */
    int getKey();

    /** 本地记录的 id */
    long getId();
}
