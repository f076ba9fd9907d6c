/*
 * Binds recommended service-market entries into plain TextView rows built in code, with no layout
 * file; each row is four lines joined by newlines. The flag field picks the price line or the
 * scope line for every row at bind time, so setFlag only affects rows bound after it, and it does
 * not call notifyDataSetChanged itself. load replaces the whole list, and tapping a row hands its
 * detail url and name to Navigator.go.
 */
package unnamed;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.model.ServiceMarketRecommend;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务市场推荐列表：flag 0 的行是服务（名称、价格、所在地、销量），1 的行是服务商（名称、经营范围、
 * 所在地、销量）；点一行打开它的详情地址。
 */
public class ServiceMarketAdapter extends RecyclerView.Adapter<ServiceMarketAdapter.Holder> {

    private final Activity activity;
    private final List<ServiceMarketRecommend> data = new ArrayList<>();
    /**
     * Read in onBindViewHolder: 0 selects the price line, any other value the scope line.
     */
    private int flag;

    public ServiceMarketAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    /**
     * Copies into the adapter's own list, so later changes to the caller's list do not show until
     * load runs again; list must be non-null.
     */
    public void load(List<ServiceMarketRecommend> list) {
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView tv = new TextView(activity);
        // Converts 10 dp to pixels; at density 2.0 this is 20 px on every side.
        int pad = (int) (10 * activity.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setTextColor(activity.getResources().getColor(R.color.market_text));
        // RecyclerView layout params let the row fill the list's width and wrap its text height.
        tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(tv);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final ServiceMarketRecommend item = data.get(position);
        // Example: with flag 0 and price "99" the line is "¥99"; a null price gives just "¥".
        String second = flag == 0 ? "¥" + text(item.getRecommendPrice()) : text(item.getRecommendScope());
        holder.text.setText(text(item.getRecommendName()) + "\n" + second + "\n" + text(item.getRecommendLoc())
                + "\n销量 " + (item.getRecommendVolume() == null ? 0 : item.getRecommendVolume()));
        // A fresh listener is set on each bind and captures this position's item, so a recycled
        // row opens the entry it now shows.
        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.go(item.getRecommendDetailUrl(), item.getRecommendName());
            }
        });
    }

    /**
     * Maps null to empty text, so the joined string never contains the word null.
     */
    private static String text(String s) {
        return s == null ? "" : s;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(TextView itemView) {
            super(itemView);
            text = itemView;
        }
    }
}
