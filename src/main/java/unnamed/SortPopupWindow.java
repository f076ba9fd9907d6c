/*
 * A popup list of sort choices built from ShopPopup items. build creates one TextView row per item
 * in a vertical LinearLayout and records the rows so that selectChecked can recolor them. A row
 * click marks that row, dismisses the window, and then reports the position and the item to the
 * listener set through mSetOnClickListener. The rows and items lists stay index-aligned because
 * build rebuilds both together.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.model.ShopPopup;

import java.util.ArrayList;
import java.util.List;

/**
 * 排序选单：一列选项，选中的一项标出；点一项先标出它、收起选单，再告诉监听者。
 */
public class SortPopupWindow extends PopupWindow {

    private final Context context;
    private final LinearLayout container;
    /**
     * Parallel to items by index; selectChecked walks it to set each row's selected state and text
     * color.
     */
    private final List<TextView> rows = new ArrayList<>();
    private List<ShopPopup> items = new ArrayList<>();
    private SortItemClickedListener listener;

    public SortPopupWindow(Context context, int width, int height) {
        super(width, height);
        this.context = context;
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        setContentView(container);
    }

    /** 用 items 建选项，checked 为选中的一项（-1 为没有） */
    public void build(List<ShopPopup> items, int checked) {
        this.items = items;
        // Old views and rows are cleared first, so build can be called again with a new list
        // without leaving stale rows behind.
        container.removeAllViews();
        rows.clear();
        // Converts 14 dp to pixels; at density 3.0, for example, the padding is 42 pixels on every
        // side.
        int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < items.size(); i++) {
            // The click listener captures a final copy of the index, because the loop variable
            // itself keeps changing.
            final int position = i;
            TextView row = new TextView(context);
            row.setText(items.get(i).getName());
            row.setPadding(pad, pad, pad, pad);
            row.setBackgroundColor(context.getResources().getColor(android.R.color.white));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectChecked(position);
                    dismiss();
                    if (listener != null) {
                        // Reads items through the outer field at click time, so it uses whatever
                        // list the last build stored.
                        listener.onSortItemClicked(position, SortPopupWindow.this.items.get(position));
                    }
                }
            });
            container.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            rows.add(row);
        }
        // A checked value outside 0..size-1, such as -1, leaves every row unselected and in the
        // default color.
        selectChecked(checked);
    }

    /** 标出第 position 项（-1 都不标） */
    public void selectChecked(int position) {
        for (int i = 0; i < rows.size(); i++) {
            // At most one row ends up selected and colored as checked.
            boolean checked = i == position;
            rows.get(i).setSelected(checked);
            rows.get(i).setTextColor(context.getResources().getColor(checked ? R.color.text_checked : R.color.market_text));
        }
    }

    public void mSetOnClickListener(SortItemClickedListener listener) {
        this.listener = listener;
    }
}
