package unnamed;

import com.fensaro.jf.mobile.manager.MyFavoritesListManager;
import com.fensaro.jf.mobile.model.Favorite;

/**
 * 把本地未上传或上传失败的收藏逐个传到服务器。
 */
public class FavoriteSyncTask implements Runnable {


    public FavoriteSyncTask() {
    }

    @Override
    public void run() {
        for (Object f : MyFavoritesListManager.loadUnsyncedFavorites()) {
            MyFavoritesListManager.uploadFavorite((Favorite) f);
        }
    }
}
