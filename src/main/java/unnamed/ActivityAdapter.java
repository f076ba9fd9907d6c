/*
 * List adapter over its own copy of Activities items: loadData replaces the contents and notifies
 * the view, and getView shows each title in a centred TextView.
 */
package unnamed;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.model.Activities;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务市场活动栏：每个活动一格，显示活动名。
 */
public class ActivityAdapter extends BaseAdapter {

    private final Activity activity;
    private final List<Activities> data = new ArrayList<>();

    public ActivityAdapter(Activity activity) {
        this.activity = activity;
    }

    public void loadData(List<Activities> list) {
        // Because the items are copied, later changes to the caller's list show up only at the
        // next loadData.
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Activities getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a recycled TextView is reused; gravity, colour and text are set every time because
        // a recycled view may still hold another row.
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(activity.getResources().getColor(R.color.market_text));
        tv.setText(getItem(position).getTitle());
        return tv;
    }
}
