/*
 * Document list adapter that reuses the RQDBaseAdapter row (content, sender and creation time) and
 * adds a file-name view. That view carries its document as its view tag and sends clicks to the
 * fragment's shared click listener.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.fragment.teamwork.TeamWorkDocumentListFragment;
import com.fensaro.jf.mobile.model.TeamWorkDocument;

/**
 * 文档列表的适配器：一行同报告（说明、时间、回复），再加上文件名，点文件名交给页面的点击监听（打开文件）。
 */
public class TeamWorkDocumentListAdapter extends RQDBaseAdapter<TeamWorkDocument> {

    public TeamWorkDocumentListAdapter(TeamWorkDocumentListFragment fragment, Activity activity) {
        super(fragment, activity);
    }

    @Override
    protected String getContent(TeamWorkDocument item) {
        return item.getContent();
    }

    @Override
    protected String getSender(TeamWorkDocument item) {
        return item.getSender();
    }

    @Override
    protected Long getTime(TeamWorkDocument item) {
        return item.getCreateTime();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        TeamWorkDocument item = getItem(position);
        TextView file = (TextView) view.findViewById(R.id.rqd_file);
        // The file view is hidden when there is no file name. Because rows are recycled,
        // visibility, text, tag and listener are all set again on every bind.
        file.setVisibility(item.getFileName() == null ? View.GONE : View.VISIBLE);
        file.setText(item.getFileName());
        file.setTag(item);
        // The cast relies on the constructor, which only takes a TeamWorkDocumentListFragment.
        file.setOnClickListener(TeamWorkDocumentListFragment.getClickListener((TeamWorkDocumentListFragment) fragment));
        return view;
    }
}
