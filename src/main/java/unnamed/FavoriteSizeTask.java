/*
 * Runs FavoriteSyncTask on the current thread first, so any deletions reach the server before the
 * capacity is checked again. It then calls the manager's async handler.
 */
package unnamed;

import com.fensaro.jf.mobile.manager.MyFavoritesListManager;

/**
 * 先把收藏的改动（删除）同步到服务器，再重新查询收藏剩余容量。
 */
public class FavoriteSizeTask implements Runnable {

    private final MyFavoritesListManager manager;

    public FavoriteSizeTask(MyFavoritesListManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        new FavoriteSyncTask().run();
        // The cast selects the ContactsRefreshEvent handler for the null argument.
        manager.onEventAsync((ContactsRefreshEvent) null);
    }
}
