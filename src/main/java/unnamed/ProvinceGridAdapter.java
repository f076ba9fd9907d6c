/*
 * Grid adapter of province or city names that keeps one selection by dictcode. It writes that
 * selection into each Province's isSelected flag, and getView turns the flag into selected state
 * and text colour. load, setSelectCity and setAllUnSelected each re-mark the items and then
 * redraw. A tapped cell is passed with this adapter to the listener set by setClickedListener.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.model.Province;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选抽屉里的省份/城市格子：每格一个名字，选中的一格标出（按 dictcode 认）；点一格告诉监听者。
 */
public class ProvinceGridAdapter extends BaseAdapter {

    private final Context context;
    private final List<Province> data = new ArrayList<>();
    private ProvinceClickedListener clickedListener;
    /**
     * Kept as a dictcode rather than a Province so the selection survives load() swapping in a new
     * list; null means nothing is selected.
     */
    private String selectedCode;

    public ProvinceGridAdapter(Context context) {
        this.context = context;
    }

    public void setClickedListener(ProvinceClickedListener listener) {
        this.clickedListener = listener;
    }

    public void load(List<Province> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        // Re-marking after a load keeps the remembered selection: if the new list holds an item
        // with the same dictcode, that item is marked.
        markSelected();
        notifyDataSetChanged();
    }

    /** 标出 province（同 dictcode 的一格） */
    public void setSelectCity(Province province) {
        selectedCode = province == null ? null : province.getDictcode();
        markSelected();
        notifyDataSetChanged();
    }

    public void setAllUnSelected() {
        selectedCode = null;
        markSelected();
        notifyDataSetChanged();
    }

    private void markSelected() {
        for (Province p : data) {
            // Writes the flag on the Province objects themselves, the same instances the caller
            // passed in, and resets every item so at most the matching ones stay marked.
            p.setIsSelected(selectedCode != null && selectedCode.equals(p.getDictcode()));
        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Province getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast needs recycled views to be the TextViews this method creates.
        TextView tv = (TextView) convertView;
        if (tv == null) {
            tv = new TextView(context);
            // 8 dp of padding in pixels; at density 2.0 that is 16 px on each side.
            int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
            tv.setPadding(pad, pad, pad, pad);
            tv.setGravity(Gravity.CENTER);
            tv.setSingleLine(true);
        }
        final Province province = getItem(position);
        tv.setText(province.getCnname());
        // Boolean.TRUE.equals treats a null flag as unselected.
        boolean selected = Boolean.TRUE.equals(province.getIsSelected());
        tv.setSelected(selected);
        tv.setTextColor(context.getResources().getColor(selected ? R.color.text_checked : R.color.market_text));
        // The listener is set on each bind because a recycled view may now show another province;
        // with no listener set, taps do nothing.
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickedListener != null) {
                    clickedListener.onProvinceClicked(ProvinceGridAdapter.this, province);
                }
            }
        });
        return tv;
    }
}
