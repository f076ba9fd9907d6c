/*
 * Shows each service row as its name on the first line and its price, trade count and location on
 * the second, with nulls printed as empty text.
 */
package unnamed;

import android.content.Context;

import com.fensaro.jf.mobile.model.ServiceForFvOrFp;

/**
 * 收藏或足迹里的服务：服务名，价格、成交数和所在地。
 */
public class FootprintServicesAdapter extends FvOrFpAdapter<ServiceForFvOrFp> {

    public FootprintServicesAdapter(Context context) {
        super(context);
    }

    @Override
    protected CharSequence text(ServiceForFvOrFp item) {
        return s(item.getServiceName()) + "\n¥" + s(item.getServicePrice()) + "  成交 " + s(item.getTradeNum())
                + "  " + s(item.getLocName());
    }
}
