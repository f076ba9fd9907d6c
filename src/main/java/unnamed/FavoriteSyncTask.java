/*
 * Syncs favorites with the server while blocking the calling thread. Each unsynced favorite is
 * uploaded first. Then each favorite with STATUS_DELETED is deleted on the server, and its local
 * row is removed only after the server confirms.
 */
package unnamed;

import com.fensaro.jf.mobile.manager.MyFavoritesListManager;
import com.fensaro.jf.mobile.model.Favorite;
import com.fensaro.jf.mobile.model.FavoriteDao;

import org.json.JSONObject;

/**
 * 把本地未上传或上传失败的收藏逐个传到服务器；标记删除的收藏从服务器删掉后再从本地删掉。
 */
public class FavoriteSyncTask implements Runnable {


    public FavoriteSyncTask() {
    }

    @Override
    public void run() {
        for (Object f : MyFavoritesListManager.loadUnsyncedFavorites()) {
            MyFavoritesListManager.uploadFavorite((Favorite) f);
        }
        FavoriteDao dao = MyFavoritesListManager.getDao();
        for (Favorite f : dao.queryBuilder().where(FavoriteDao.Properties.Status.eq(Favorite.STATUS_DELETED)).list()) {
            try {
                HttpRequest request = HttpRequest.post(AppConfig.getMyFavoritesDeleteUrl());
                request.form("id", f.getId());
                // The local row is deleted only on HTTP 200 with resultcode 0; any other answer
                // leaves it marked deleted for a later run.
                if (request.code() == 200 && new JSONObject(request.body()).getInt("resultcode") == 0) {
                    dao.delete(f);
                }
            } catch (Exception e) {
                Logger.e("FavoriteSyncTask delete error", e);
            }
        }
    }
}
