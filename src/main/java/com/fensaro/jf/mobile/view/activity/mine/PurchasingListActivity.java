/*
 * Lists the user's purchasing units, opens the audit detail for a tapped unit and opens the editor
 * for a new one. requestData asks the presenter for the list. onGetPurchasingList hands the list
 * to the adapter and recomputes canAddPurchasing from the audit statuses. That flag gates adding
 * here and resubmitting on the detail screen, which receives its value at the moment of the tap.
 * The list reloads on pull-to-refresh, on the add-audit-success event, and when the detail screen
 * returns a position after a unit is left.
 */
package com.fensaro.jf.mobile.view.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.baseview.BaseMvpActivity;
import com.fensaro.jf.mobile.base.presenter.BasePresenter;
import com.fensaro.jf.mobile.model.bean.api.getinfo.PurchasingListBean;
import com.fensaro.jf.mobile.present.contract.PurchasingListContract;
import com.fensaro.jf.mobile.present.request.present.PurchasingListPresent;
import com.fensaro.jf.mobile.view.adapter.purchasing.PurchasingAdapter;
import com.fensaro.jf.mobile.base.api.Constants;
import com.github.cytetec.library.base.BaseAppCompatActivity;
import com.github.cytetec.library.eventbus.EventCenter;
import com.github.cytetec.library.netstatus.NetUtils;
import com.github.cytetec.library.utils.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 采购单位列表
 */
public class PurchasingListActivity extends BaseMvpActivity implements View.OnClickListener, PurchasingListContract.View {
    private ImageView back;
    private TextView title_text, addPurchasing;
    private RecyclerView purchasing_list;
    private PurchasingAdapter adapter = null;
    private PurchasingListPresent purchasingListPresent;
    private SmartRefreshLayout refresh_layout;
    private PurchasingAuditActivity purchasingAuditActivity;
    /**
     * Becomes false when a loaded list contains an item with audit status 0. It starts true, so
     * adding works before the first response arrives.
     */
    private boolean canAddPurchasing = true;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_purchasing_list;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.title_back);
        title_text = (TextView) findViewById(R.id.title_text);
        addPurchasing = (TextView) findViewById(R.id.addPurchasing);
        refresh_layout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        purchasing_list = (RecyclerView) findViewById(R.id.purchasing_list);
        adapter = new PurchasingAdapter(mContext);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        purchasing_list.setLayoutManager(layoutManager);
        purchasing_list.setAdapter(adapter);
        // Tapping an item opens the detail screen with request code 1, passing the item, the
        // current flag and the item's position; a returned position triggers a reload in
        // onActivityResult.
        adapter.setOnPurchasingItemListener(new PurchasingAdapter.OnPurchasingItemListener() {
            @Override
            public void onItemClick(PurchasingListBean data, int position) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("audit", data);
                bundle.putBoolean("can_add_purchasing", canAddPurchasing);
                bundle.putInt("position", position);
                Intent intent = new Intent(mContext, PurchasingAuditActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1);
            }
        });

        purchasingAuditActivity = new PurchasingAuditActivity();
    }


    private void initData() {
        // Relies on purchasingListPresent, which registerPresenter sets.
        requestData();
        title_text.setText("采购单位列表");
    }

    private void initEvent() {
        back.setOnClickListener(this);
        addPurchasing.setOnClickListener(this);
        // Only pull-down refresh is enabled; the list has no paging.
        refresh_layout.setEnableLoadMore(false);
        refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The refresh indicator is closed at once, not when the data arrives, and then the
                // list is requested again.
                refreshLayout.finishRefresh();
                requestData();
            }
        });
    }

    private void requestData() {
        purchasingListPresent.requestPurchasingList();
    }

    private void notificationData(List<PurchasingListBean> beanList) {
        adapter.addNewData(beanList);
    }

    @Override
    protected boolean isBindEventBusHere() {
        // Subscribes to the event bus so that onEventComming receives EVENT_ADD_AUDIT_SUCCESS.
        return true;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {
        switch (eventCenter.getEventCode()) {
            // A successfully submitted audit reloads the list, which also recomputes
            // canAddPurchasing.
            case Constants.EVENT_ADD_AUDIT_SUCCESS:
                requestData();
                break;
        }
    }

    @Override
    protected BasePresenter registerPresenter() {
        purchasingListPresent = new PurchasingListPresent(mContext, this);
        return purchasingListPresent;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.addPurchasing:
                // The editor opened from here is told its source with "from" set to "list".
                if (canAddPurchasing) {
                    Intent intent = new Intent(mContext, AddPurchasingActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("from", "list");
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                } else {
                    ToastUtils.toast(mContext, "您存在待审核单未处理，请稍后再试");
                }

                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onGetPurchasingList(List<PurchasingListBean> purchasingListBeanList) {
        notificationData(purchasingListBeanList);
        List<PurchasingListBean> waitList = new ArrayList<>();
        // Each status must parse as an integer. Example: statuses 1, 0 and 2 collect one pending
        // item, so adding is blocked; an empty list, or one with no 0, allows it again.
        for (PurchasingListBean bean : purchasingListBeanList) {
            int status = Integer.valueOf(bean.getAuditStatus());
            if (status == 0) {
                waitList.add(bean);
            }
        }
        if (waitList.size() > 0) {
            canAddPurchasing = false;
        } else {
            canAddPurchasing = true;
        }
    }

    @Override
    public void onGetExit(String s) {

    }

    @Override
    public void onGetEr(String s) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is null when the detail screen closes without setting a result, as after its back
        // arrow or after resubmitting; only its exit path returns the "result" key. Neither the
        // request code nor the result code is checked.
        if (data != null) {
            Bundle b = data.getExtras();
            if (b != null && b.containsKey("result")) {
                int str = b.getInt("result");//str即为回传的值
                // The list is reloaded so the adapter's data and its view stay in step.
                requestData();
            }
        }
    }
}
