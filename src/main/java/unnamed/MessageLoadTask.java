/*
 * Reads favorites off the main thread and hands them to a listener when done.
 */
package unnamed;

import android.app.Activity;

import com.fensaro.jf.mobile.manager.MyFavoritesListManager;
import com.fensaro.jf.mobile.model.Favorite;

import java.util.List;

/**
 * 后台读出收藏的消息（没删的），读完交给监听者。
 */
public class MessageLoadTask extends ActivityAsyncTask<Void, Void, List<Favorite>> {

    /** 读完 */
    public interface Listener {
        /**
         * The task is passed along with the list.
         */
        void onLoaded(MessageLoadTask task, List<Favorite> favorites);
    }

    private Listener listener;

    public MessageLoadTask(Activity activity) {
        super(activity);
    }

    /**
     * Returns this so setListener can be chained after the constructor.
     */
    public MessageLoadTask setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected List<Favorite> doInBackground(Void... params) {
        return MyFavoritesListManager.getInstance().getMyFavorites();
    }

    @Override
    protected void onPostExecute(List<Favorite> favorites) {
        // The result is dropped when no listener is set or getActivity returns null.
        if (listener != null && getActivity() != null) {
            listener.onLoaded(this, favorites);
        }
    }
}
