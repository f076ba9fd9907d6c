/*
 * Holds the views of one my-orders row, looked up once so an adapter can keep the holder in the
 * row's tag and reuse it on recycling. Separate sender and receiver applicant-count views are both
 * exposed, so binding code fills whichever applies.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fensaro.jf.mobile.R;

/**
 * 我的订单列表一行的控件。
 */
public class OrderViewHolder {

    public final ImageView icon;
    public final TextView nameText;
    public final TextView receiverApplyCount;
    public final View senderApplyLayout;
    public final TextView senderApplyCount;
    public final TextView dateText;
    public final TextView statusText;
    public final TextView amountText;

    public OrderViewHolder(View row) {
        icon = (ImageView) row.findViewById(R.id.order_icon);
        nameText = (TextView) row.findViewById(R.id.order_name);
        receiverApplyCount = (TextView) row.findViewById(R.id.receiver_apply_count);
        senderApplyLayout = row.findViewById(R.id.sender_apply_layout);
        senderApplyCount = (TextView) row.findViewById(R.id.sender_apply_count);
        dateText = (TextView) row.findViewById(R.id.order_date);
        statusText = (TextView) row.findViewById(R.id.order_status);
        amountText = (TextView) row.findViewById(R.id.order_amount);
    }
}
