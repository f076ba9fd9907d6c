/*
 * Lists favorite messages through FvOrFpAdapter, sorting a copy before handing it over.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.fensaro.jf.mobile.model.Favorite;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 收藏的消息：标题（没有时为内容），来源和时间；新的在前。
 */
public class MessageAdapter extends FvOrFpAdapter<Favorite> {

    public MessageAdapter(Context context) {
        super(context);
    }

    public void load(List<Favorite> favorites) {
        // Sorts a copy so the caller's list keeps its order.
        List<Favorite> sorted = new ArrayList<>(favorites);
        Collections.sort(sorted, new Comparator<Favorite>() {
            @Override
            public int compare(Favorite a, Favorite b) {
                // A missing update time counts as 0, so those favorites go last; comparing y to x
                // gives newest first, so times 5 and 9 put 9 ahead.
                long x = a.getUpdateTime() == null ? 0 : a.getUpdateTime();
                long y = b.getUpdateTime() == null ? 0 : b.getUpdateTime();
                return Long.compare(y, x);
            }
        });
        addData(sorted);
    }

    @Override
    protected CharSequence text(Favorite item) {
        // Falls back to the message text when the title is null or empty.
        String title = !TextUtils.isEmpty(item.getTitle()) ? item.getTitle() : s(item.getMsg());
        String time = item.getUpdateTime() == null ? "" : TimeUtils.prettyTime(item.getUpdateTime());
        // Two lines: the title, then the origin and the time separated by two spaces.
        return title + "\n" + s(item.getOrigin()) + "  " + time;
    }
}
