/*
 * Orders two kinds of items with one comparator. RQDInterface entries are ordered by sort string,
 * largest first. Everything else is treated as a UIMessage and ordered by serial number, then by
 * chat time, both ascending.
 */
package unnamed;

import com.fensaro.jf.mobile.manager.IMManager;
import com.fensaro.jf.mobile.model.message.UIMessage;

import java.util.Comparator;

/**
 * 消息按服务器序号排序，序号相同时按时间；协同列表的条目（RQDInterface）按排序值新的在前。
 */
public class MessageComparator<M> implements Comparator<M> {

    private final IMManager manager;

    public MessageComparator(IMManager manager) {
        this.manager = manager;
    }

    public MessageComparator(com.fensaro.jf.mobile.fragment.teamwork.RQDBaseListFragment fragment) {
        this.manager = null;
    }

    @Override
    public int compare(M x, M y) {
        if (x instanceof com.fensaro.jf.mobile.model.RQDInterface) {
            String sx = ((com.fensaro.jf.mobile.model.RQDInterface) x).getSort();
            String sy = ((com.fensaro.jf.mobile.model.RQDInterface) y).getSort();
            // Null sort strings count as empty, so they come last; y is compared to x to put
            // larger strings first, so "b" comes before "a".
            return (sy == null ? "" : sy).compareTo(sx == null ? "" : sx);
        }
        // Anything that is not an RQDInterface is cast to UIMessage.
        UIMessage a = (UIMessage) x;
        UIMessage b = (UIMessage) y;
        // A missing serial number counts as -1, which puts such messages before every numbered
        // one.
        long sa = a.getSerialNumber() == null ? -1 : a.getSerialNumber();
        long sb = b.getSerialNumber() == null ? -1 : b.getSerialNumber();
        if (sa != sb) {
            // Explicit branches avoid casting a long difference to int, which could overflow.
            return sa < sb ? -1 : 1;
        }
        long ta = a.getChatTime() == null ? 0 : a.getChatTime();
        long tb = b.getChatTime() == null ? 0 : b.getChatTime();
        // A missing time counts as 0; equal serials and times give 0.
        return ta < tb ? -1 : (ta == tb ? 0 : 1);
    }
}
