/*
 * On click, looks up the fragment's order or project in TeamWorkManager and opens its detail URL
 * titled "订单详情". The order must already be stored locally, because the lookup result is used
 * without a check.
 */
package unnamed;

import android.view.View;

import com.fensaro.jf.mobile.fragment.teamwork.TeamWorkProcessFragment;
import com.fensaro.jf.mobile.manager.TeamWorkManager;

/**
 * 进度页头部的“订单详情”：用网页打开本地订单详情地址。
 */
public class OrderDetailClickListener implements View.OnClickListener {

    private final TeamWorkProcessFragment fragment;

    public OrderDetailClickListener(TeamWorkProcessFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Navigator.go(TeamWorkManager.getInstance().getTeamworkOrder(fragment.getOrderOrProjectId()).getDetailURL(), "订单详情");
    }
}
