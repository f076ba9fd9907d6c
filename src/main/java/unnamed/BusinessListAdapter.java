/*
 * Adapter for the business list. Each row shows the business id and a state label, then the pushed
 * time on a second line. Row drawing is left to FvOrFpAdapter, which calls text for each item.
 */
package unnamed;

import android.content.Context;

import com.fensaro.jf.mobile.fragment.BusinessTabListFragment;
import com.fensaro.jf.mobile.model.Business;

import java.util.List;

/**
 * 商机列表：每行商机编号、状态和推送时间。
 */
public class BusinessListAdapter extends FvOrFpAdapter<Business> {

    /**
     * Indexed by the business flag. Indexes 0 and 4 have no label.
     */
    private static final String[] FLAGS = {"", "待抢单", "待联系", "待投标", "", "已中标"};

    private final BusinessTabListFragment fragment;

    public BusinessListAdapter(BusinessTabListFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    public void setData(List<Business> list) {
        // Passes the list to the base class's addData.
        addData(list);
    }

    @Override
    protected CharSequence text(Business item) {
        // A null flag counts as 0.
        int flag = item.getFlag() == null ? 0 : item.getFlag();
        // Only flags 1 to 5 index into FLAGS; anything else gives an empty label. For example,
        // flag 3 gives "待投标" and flag 7 gives "".
        String state = flag > 0 && flag < FLAGS.length ? FLAGS[flag] : "";
        String time = item.getPushedTime() == null ? "" : TimeUtils.prettyTime(item.getPushedTime());
        return "商机 " + s(item.getId()) + "  " + state + "\n" + time;
    }
}
