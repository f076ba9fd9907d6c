/*
 * List adapter for subscription search results that renders each row as two lines: the account
 * name and its description.
 */
package unnamed;

import android.content.Context;

import com.fensaro.jf.mobile.model.Subscribe;

/**
 * 查找订阅号的结果：每行名称和介绍。
 */
public class SubscribeSearchAdapter extends FvOrFpAdapter<Subscribe> {

    public SubscribeSearchAdapter(Context context) {
        super(context);
    }

    /** 清空结果，列表随即变空 */
    @Override
    public void clear() {
        // Notifying right after clearing makes the visible list empty at once.
        super.clear();
        notifyDataSetChanged();
    }

    @Override
    protected CharSequence text(Subscribe item) {
        return s(item.getSubscribeName()) + "\n" + s(item.getSubscribeDescribe());
    }
}
