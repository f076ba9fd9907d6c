/*
 * Shows a popup at the bottom of the screen that lists UserBuList entries in a RecyclerView. The
 * constructor inflates and wires the views, then applies the window settings, and showPopupWindow
 * places the popup. Tapping the mask or the back area only dismisses it. Tapping an entry opens
 * either the organization screen or a web page for that entry, and then dismisses the popup.
 */
package com.fensaro.jf.mobile.view.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.model.bean.api.getinfo.UserBuList;
import com.fensaro.jf.mobile.model.constant.WebConstants;
import com.fensaro.jf.mobile.view.WebActivity;
import com.fensaro.jf.mobile.view.activity.mine.OrganizationActivity;
import com.fensaro.jf.mobile.view.adapter.ListDropDown.MineMoreAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

public class MinePopupWindow extends PopupWindow {

    private View mineMoreView;

    /**
     * The host Activity, used as the context for starting the next screen from an item tap.
     */
    private Activity mContext;
    private View mineMoreLayout;
    private LinearLayout mineBackImg;
    private RecyclerView mineRecyclerView;
    private MineMoreAdapter mineMoreAdapter;

    public MinePopupWindow(Activity context, List<UserBuList> userBuLists) {
        super(context);
        mContext = context;
        initView(context, userBuLists);
        setPopupWindow();
    }

    private void initView(Activity context, List<UserBuList> userBuLists) {
        // Inflated with no parent, so the popup's size comes from setWidth and setHeight in
        // setPopupWindow.
        mineMoreLayout = LayoutInflater.from(context).inflate(R.layout.mine_more_layout, null);
        mineRecyclerView = mineMoreLayout.findViewById(R.id.mine_more_recyclerView);
        mineBackImg = mineMoreLayout.findViewById(R.id.mine_more_back_img);
        // The mask view covers the area around the list, and a tap on it closes the popup.
        mineMoreView = mineMoreLayout.findViewById(R.id.mine_more_maskView);
        mineMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        mineBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        //RecyclerView
        mineMoreAdapter = new MineMoreAdapter(context);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        mineRecyclerView.setLayoutManager(linearLayoutManager);
        mineRecyclerView.setAdapter(mineMoreAdapter);
        // The list is handed to the adapter after it is attached, and the item callback receives
        // the adapter's list together with the tapped position.
        mineMoreAdapter.setAdapterList(userBuLists);
        mineMoreAdapter.setOnItemClick(new MineMoreAdapter.OnCompItemListener() {
            @Override
            public void onItemClick(List<UserBuList> adapterList, int position) {
                // A non-null, non-zero NjGuzhu opens the organization screen. For example, 1 goes
                // there, while 0 or null opens the supplier detail page for the entry's comp code.
                // The null check comes first because comparing with 0 unboxes the value.
                if (adapterList.get(position).getNjGuzhu() != null && adapterList.get(position).getNjGuzhu() != 0) {
                    goToSupplierPurchase(adapterList.get(position).getBuid(), adapterList.get(position).getBuName());
                } else {
                    jumpToWebActivity(WebConstants.getSupplierDetail(adapterList.get(position).getCompCode()));
                }
                // Runs after startActivity in both branches, so the popup closes as the next
                // screen opens.
                dismiss();
            }
        });
    }

    /**
     * 去到供应商采购
     */
    private void goToSupplierPurchase(int buId, String buName) {
        // Sends the entry's id under "buid" and its name under "name".
        Intent intent = new Intent(mContext, OrganizationActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("buid", buId);
        bundle.putString("name", buName);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    private void jumpToWebActivity(String url) {
        Intent intent = new Intent(mContext, WebActivity.class);
        // The page address travels under the "web_load_url" extra.
        intent.putExtra("web_load_url", url);
        mContext.startActivity(intent);
    }

    private void setPopupWindow() {
        this.setContentView(mineMoreLayout);              //设置PopupWindow的View
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);      //设置PopupWindow弹出窗体的宽
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);     //设置PopupWindow弹出窗体的高
        // Because the popup is not focusable, it does not take key focus, and it closes only by a
        // tap on the mask, the back area or an entry, or by close().
        this.setFocusable(false);                //设置PopupWindow弹出窗体不获取焦点
        // The colour has alpha 0, so only the inflated layout's own drawing is visible.
        this.setBackgroundDrawable(new ColorDrawable(0x00000000)); //实例化一个ColorDrawable颜色为透明
    }

    public void showPopupWindow(View parent) {
        // Spans the full width, sits at the bottom centre of the window that holds the parent, and
        // uses zero offsets.
        this.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * The isShowing guard makes a call on a hidden popup do nothing.
     */
    public void close() {
        if (this.isShowing()) {
            this.dismiss();
        }
    }

    @Override
    public void showAsDropDown(View parent) {
        super.showAsDropDown(parent);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
