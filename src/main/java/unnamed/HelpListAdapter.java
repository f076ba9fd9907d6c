/*
 * Adapter for the help list. It reuses the shared row that the base adapter builds and supplies
 * the content, sender and creation time of each Help.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.fensaro.jf.mobile.fragment.teamwork.HelpListFragment;
import com.fensaro.jf.mobile.model.Help;

/**
 * 求助列表的适配器：行同报告、问题的，点行交给页面的 clickListener（行上挂着该条求助）。
 */
public class HelpListAdapter extends RQDBaseAdapter<Help> {

    public HelpListAdapter(HelpListFragment fragment, Activity activity) {
        super(fragment, activity);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // The tag holds the row's Help, which the page's click listener reads back with getTag to
        // learn which item was tapped. Both the tag and the listener are set on every getView call
        // because converted views are reused across positions.
        view.setTag(getItem(position));
        view.setOnClickListener(((HelpListFragment) fragment).clickListener);
        return view;
    }

    @Override
    protected String getContent(Help item) {
        return item.getContent();
    }

    @Override
    protected String getSender(Help item) {
        return item.getSender();
    }

    @Override
    protected Long getTime(Help item) {
        return item.getCreateTime();
    }
}
