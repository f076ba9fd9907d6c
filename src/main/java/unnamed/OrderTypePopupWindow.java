/*
 * Popup listing order types vertically by their ShopPopup names. build inflates one row per type,
 * marks the row at selected and measures the container. Tapping a row moves the mark to it,
 * dismisses the popup and reports the row's index to the listener set with mSetOnClickListener.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.model.ShopPopup;

import java.util.List;

/**
 * 订单类型弹窗：竖排列出类型（全部、招标、采购、悬赏…），当前类型选中；点一项关窗并告诉监听者其序号。
 */
public class OrderTypePopupWindow extends PopupWindow {

    private final Context context;
    private final LinearLayout container;
    private OnOrderTypeClickListener listener;

    public OrderTypePopupWindow(Context context, int width, int height) {
        super(width, height);
        this.context = context;
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        setContentView(container);
    }

    /** 列出这些类型，selected 为当前类型的序号 */
    public void build(List<ShopPopup> items, int selected) {
        // Old rows are removed first, so build can be called again with a new list without
        // duplicating rows.
        container.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            // A final copy of the loop index for the click handler; e.g. tapping the third row
            // reports 2.
            final int index = i;
            TextView item = (TextView) LayoutInflater.from(context).inflate(R.layout.item_order_type, container, false);
            item.setText(items.get(i).getName());
            // A selected value outside 0 to size minus 1 simply leaves no row marked.
            item.setSelected(i == selected);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marking the rows before dismissing means the popup shows the new choice if
                    // it is opened again without a rebuild.
                    for (int j = 0; j < container.getChildCount(); j++) {
                        container.getChildAt(j).setSelected(j == index);
                    }
                    dismiss();
                    if (listener != null) {
                        listener.onClickItem(index);
                    }
                }
            });
            container.addView(item);
        }
        // Measures the rows at their natural size, unconstrained in both directions.
        container.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    }

    public void mSetOnClickListener(OnOrderTypeClickListener listener) {
        this.listener = listener;
    }
}
