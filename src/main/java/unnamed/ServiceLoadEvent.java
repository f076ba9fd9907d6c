package unnamed;

/**
 * 收藏或足迹里的服务取到了一页（MyFavoritesManager 发出的 FvOrFpServiceEvent）。
 */
public interface ServiceLoadEvent {

    boolean isSuccess();

    /** MyFavoritesManager.BELONG_FAVORITE 或 BELONG_FOOTPRINT */
    int getBelong();

    /** 本页的起点时间（0 为刷新第一页） */
    long getTimeStamp();
}
