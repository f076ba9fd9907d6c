package unnamed;

import com.fensaro.jf.mobile.manager.MyFavoritesListManager;

/**
 * 重新查询收藏剩余容量。
 */
public class FavoriteSizeTask implements Runnable {

    private final MyFavoritesListManager manager;

    public FavoriteSizeTask(MyFavoritesListManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.onEventAsync((ContactsRefreshEvent) null);
    }
}
