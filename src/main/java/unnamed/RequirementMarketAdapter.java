/*
 * Adapter that owns its own list of RequirementInfo rows. loadData replaces the list and
 * appendData extends it, each followed by a change notification. Each row is a single TextView
 * whose text is built from the item's stored body JSON, one array entry per line.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.model.RequirementInfo;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * 需求市场列表：每行是需求的 body 各段，一段一行。
 */
public class RequirementMarketAdapter extends BaseAdapter {

    private final Activity activity;
    private final ListView listView;
    private final List<RequirementInfo> items = new ArrayList<RequirementInfo>();

    public RequirementMarketAdapter(Activity activity, ListView listView) {
        this.activity = activity;
        this.listView = listView;
    }

    /** 换成新取到的一页 */
    public void loadData(List<RequirementInfo> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    /** 接上下一页 */
    public void appendData(List<RequirementInfo> list) {
        items.addAll(list);
        notifyDataSetChanged();
    }

    /** 底色为 color、按下时加深的背景 */
    public Drawable getStateDrawable(String color) {
        int normal = Color.parseColor(color);
        // Each channel is scaled by 7/8 with integer division: for #FF8000 the pressed colour is
        // red 223, green 112 and blue 0.
        int pressed = Color.rgb(Color.red(normal) * 7 / 8, Color.green(normal) * 7 / 8, Color.blue(normal) * 7 / 8);
        StateListDrawable drawable = new StateListDrawable();
        // The pressed state is added first because a state list uses the first entry that matches,
        // and the empty state set matches everything.
        drawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(pressed));
        drawable.addState(new int[]{}, new ColorDrawable(normal));
        return drawable;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public RequirementInfo getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable across loadData or appendData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused directly, which relies on item_requirement_market having a
        // TextView as its root.
        TextView view = (TextView) (convertView != null ? convertView
                : activity.getLayoutInflater().inflate(R.layout.item_requirement_market, listView, false));
        view.setText(bodyText(getItem(position)));
        return view;
    }

    private static String bodyText(RequirementInfo info) {
        StringBuilder text = new StringBuilder();
        try {
            // A null body parses as an empty array and gives empty text. A body of ["a","b"]
            // becomes a, a newline, then b. Invalid JSON is logged and gives empty text.
            JSONArray body = new JSONArray(info.getBodyJson() == null ? "[]" : info.getBodyJson());
            for (int i = 0; i < body.length(); i++) {
                if (i > 0) {
                    text.append('\n');
                }
                text.append(body.optString(i));
            }
        } catch (Exception e) {
            Logger.e("RequirementMarketAdapter body", e);
        }
        return text.toString();
    }
}
