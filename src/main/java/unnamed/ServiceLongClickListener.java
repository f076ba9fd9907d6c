/*
 * Turns a long press on a favorite-service row into a removal request. Only a ServiceForFvOrFp
 * item leads anywhere: its id goes to a confirmation dialog, and MyFavoritesManager is asked to
 * drop that favorite under the service key only after the user confirms. The list itself is not
 * changed here.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

import com.fensaro.jf.mobile.fragment.favorite.MyFavoriteServicesFragment;
import com.fensaro.jf.mobile.manager.MyFavoritesManager;
import com.fensaro.jf.mobile.model.ServiceForFvOrFp;

/**
 * 长按收藏的服务：确认后取消收藏（服务器答应后由 FavoriteRemoveEvent 从列表去掉）。
 */
public class ServiceLongClickListener implements AdapterView.OnItemLongClickListener {

    private final MyFavoriteServicesFragment fragment;

    public ServiceLongClickListener(MyFavoriteServicesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getAdapter().getItem(position);
        // Any other kind of item fails this check and returns false, so the press is left
        // unconsumed for other handlers.
        if (!(item instanceof ServiceForFvOrFp)) {
            return false;
        }
        confirmNotCollect(fragment.getActivity(), MyFavoritesManager.KEY_SERVICE, ((ServiceForFvOrFp) item).getId());
        return true;
    }

    /** 确认后取消 key 类收藏中的一条（id 为本地记录 id） */
    static void confirmNotCollect(Activity activity, final int key, final long id) {
        Navigator.confirm(activity, "确定取消收藏？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MyFavoritesManager.getInstance().tryRequestNotCollectFavorite(key, id);
            }
        });
    }
}
