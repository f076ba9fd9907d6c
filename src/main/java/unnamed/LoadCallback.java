/*
 * MessageLoadTask listener that fills the favorites list of MyFavoriteMessagesFragment and then
 * runs an optional follow-up.
 */
package unnamed;

import android.view.View;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.fragment.favorite.MyFavoriteMessagesFragment;
import com.fensaro.jf.mobile.model.Favorite;

import java.util.List;

/**
 * 收藏的消息读完：换上列表（新的在前），没有时显示空页，再做调用方给的后续（如收起刷新头）。
 */
public class LoadCallback implements MessageLoadTask.Listener {

    private final MyFavoriteMessagesFragment fragment;
    private final MessageLoadTask task;
    private final Runnable then;

    public LoadCallback(MyFavoriteMessagesFragment fragment, MessageLoadTask task, Runnable then) {
        this.fragment = fragment;
        this.task = task;
        this.then = then;
    }

    @Override
    public void onLoaded(MessageLoadTask loaded, List<Favorite> favorites) {
        // Results from any task other than the one this callback was made for are dropped, so an
        // older, slower load cannot overwrite a newer one. Nothing happens once the view is gone.
        if (loaded != task || fragment.getView() == null) {
            return;
        }
        fragment.adapter.load(favorites);
        fragment.$.id(R.id.empty_view).visibility(favorites.isEmpty() ? View.VISIBLE : View.GONE);
        // then may be null. It runs only after a load has been applied.
        if (then != null) {
            then.run();
        }
    }
}
