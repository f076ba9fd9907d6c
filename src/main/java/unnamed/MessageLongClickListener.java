package unnamed;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

import com.fensaro.jf.mobile.fragment.favorite.MyFavoriteMessagesFragment;
import com.fensaro.jf.mobile.manager.MyFavoritesListManager;
import com.fensaro.jf.mobile.model.Favorite;

/**
 * 长按收藏的消息：确认后删掉（列表随 FavoriteChangedEvent 重读，删除随后同步到服务器）。
 */
public class MessageLongClickListener implements AdapterView.OnItemLongClickListener {

    private final MyFavoriteMessagesFragment fragment;

    public MessageLongClickListener(MyFavoriteMessagesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        final Object item = parent.getAdapter().getItem(position);
        if (!(item instanceof Favorite)) {
            return false;
        }
        Navigator.confirm(fragment.getActivity(), "确定删除这条收藏？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MyFavoritesListManager.getInstance().delete((Favorite) item);
            }
        });
        return true;
    }
}
