/*
 * Maps a Report onto the three values the generic base adapter asks for: its content, its sender,
 * and its creation time as the item time.
 */
package unnamed;

import android.app.Activity;

import com.fensaro.jf.mobile.fragment.teamwork.RQDBaseListFragment;
import com.fensaro.jf.mobile.model.Report;

/**
 * 报告列表的适配器。
 */
public class ReportListAdapter extends RQDBaseAdapter<Report> {

    public ReportListAdapter(RQDBaseListFragment fragment, Activity activity) {
        super(fragment, activity);
    }

    @Override
    protected String getContent(Report item) {
        return item.getContent();
    }

    @Override
    protected String getSender(Report item) {
        return item.getSender();
    }

    @Override
    protected Long getTime(Report item) {
        return item.getCreateTime();
    }
}
