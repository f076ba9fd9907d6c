/*
 * Orders replies by local id, so the earliest saved reply comes first.
 */
package unnamed;

import com.fensaro.jf.mobile.fragment.teamwork.RQDBaseListFragment;
import com.fensaro.jf.mobile.model.Reply;

import java.util.Comparator;

/**
 * 条目下的回复按先后（本地序号）排。
 */
public class ReplyComparator implements Comparator<Reply> {

    private final RQDBaseListFragment fragment;

    public ReplyComparator(RQDBaseListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(Reply a, Reply b) {
        // A null id counts as Long.MAX_VALUE, so unsaved replies sort last: ids 3 and null compare
        // as -1. Comparing explicitly, rather than subtracting, cannot overflow.
        long ia = a.getId() == null ? Long.MAX_VALUE : a.getId();
        long ib = b.getId() == null ? Long.MAX_VALUE : b.getId();
        return ia < ib ? -1 : (ia == ib ? 0 : 1);
    }
}
