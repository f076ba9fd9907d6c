/*
 * Lists meeting groups for the teamwork meeting page. setMeetings replaces the whole list and
 * redraws. getView reads the start time from each group's x object and picks a status label.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.fragment.teamwork.TeamWorkMeetingFragment;
import com.fensaro.jf.mobile.model.Groupchat;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作台会议页的会议行：会议主题、开始时间（会议群 x 里的 startTime）和状态（已结束、未开始、进行中）。
 */
public class MeetingAdapter extends BaseAdapter {

    private final Context context;
    /**
     * A private copy, so later changes to the caller's list do not show until setMeetings is
     * called again.
     */
    private final List<Groupchat> meetings = new ArrayList<Groupchat>();

    public MeetingAdapter(TeamWorkMeetingFragment fragment, Context context) {
        this.context = context;
    }

    /**
     * addAll throws on a null list; pass an empty list to clear.
     */
    public void setMeetings(List<Groupchat> list) {
        meetings.clear();
        meetings.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return meetings.size();
    }

    @Override
    public Groupchat getItem(int position) {
        return meetings.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflated only when there is no recycled row.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_meeting, parent, false);
        }
        // Status is chosen in order: closed is checked before unstarted, so a closed meeting that
        // never started reads as ended, and anything else counts as in progress.
        Groupchat meeting = getItem(position);
        // A missing or non-numeric startTime becomes 0, and a value of 0 or below leaves the time
        // text empty.
        long start = meeting.getXObject().optLong("startTime", 0);
        ((TextView) convertView.findViewById(R.id.tv_meeting_subject)).setText(meeting.getSubject());
        ((TextView) convertView.findViewById(R.id.tv_meeting_time)).setText(start > 0 ? TimeUtils.prettyTime(start) : "");
        ((TextView) convertView.findViewById(R.id.tv_meeting_status)).setText(
                meeting.isClosed() ? "已结束" : meeting.isSymposiumUnstarted() ? "未开始" : "进行中");
        return convertView;
    }
}
