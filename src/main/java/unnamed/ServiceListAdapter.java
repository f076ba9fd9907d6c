/*
 * Holds search results in its own list and binds each one to a TextView built in code, without a
 * layout file. load replaces the whole list and redraws it; append adds a page and notifies only
 * the inserted range. The layout manager's span count is read at bind time, so rebinding after a
 * span change switches the text layout.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.manager.ShopManager;
import com.fensaro.jf.mobile.model.Service;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 服务搜索结果：每项显示服务名、价格、所在地和销量（单列或两列由布局管理器定）；点一项记下这次
 * 搜索点击（带当前搜索条件和位置）并打开服务详情。
 */
public class ServiceListAdapter extends RecyclerView.Adapter<ServiceListAdapter.Holder> {

    private final Context context;
    private final GridLayoutManager layoutManager;
    private final List<Service> data = new ArrayList<>();
    /**
     * Stays null until setParameters is called, and is passed to the click record as it is.
     */
    private Map<String, String> parameters;

    public ServiceListAdapter(Context context, GridLayoutManager layoutManager) {
        this.context = context;
        this.layoutManager = layoutManager;
    }

    public void load(List<Service> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void append(List<Service> list) {
        // Null or empty pages are ignored, so no empty insert notification goes out.
        if (list == null || list.isEmpty()) {
            return;
        }
        int start = data.size();
        data.addAll(list);
        // For example, with 20 items held, appending 10 notifies positions 20 to 29.
        notifyItemRangeInserted(start, list.size());
    }

    /** 当前的搜索条件（点击记录带上） */
    public void setParameters(Map<String, String> parameters) {
        this.parameters = parameters;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView tv = new TextView(context);
        // 10dp converted to pixels, e.g. 30 px on a screen with density 3.0.
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setTextColor(context.getResources().getColor(R.color.market_text));
        tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(tv);
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        final Service service = data.get(position);
        // With two or more columns, location and sales each go on their own line; with one column,
        // they follow the price on its line, separated by two spaces.
        String sep = layoutManager.getSpanCount() > 1 ? "\n" : "  ";
        StringBuilder sb = new StringBuilder(service.getServiceName() == null ? "" : service.getServiceName());
        sb.append('\n').append('¥').append(service.getServicePrice() == null ? "" : service.getServicePrice());
        sb.append(sep).append(service.getLocName() == null ? "" : service.getLocName());
        // Missing sales shows as 0; the other missing fields show as empty text.
        sb.append(sep).append("销量 ").append(service.getServiceVolume() == null ? 0 : service.getServiceVolume());
        holder.text.setText(sb);
        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured at bind time, so it is the item's adapter position when it
                // was last bound.
                ShopManager.getInstance().tryPostRecordSearchAction(parameters, "service", service.getServiceId(),
                        ShopManager.SOURCE_MOBILE_ONE, service.getSearchId(), position);
                Navigator.go(service.getServiceDetailUrl(), service.getServiceName());
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(TextView itemView) {
            super(itemView);
            text = itemView;
        }
    }
}
