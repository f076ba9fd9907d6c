/*
 * Shows scheme labels in a four-column grid inside a full-width popup that drops down below an
 * anchor view, and passes the tapped label's code and position to a registered listener. The
 * constructor inflates the layout, wires the mask and adapter, then configures the window. setList
 * sizes the grid and hands data to the adapter, and showPopupWindow toggles the popup open or
 * closed.
 */
package com.fensaro.jf.mobile.view.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.model.bean.api.getinfo.HomeSchemeLabelBean;
import com.fensaro.jf.mobile.view.adapter.home.HomeSchemePopAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

public class HomeLabelSchemeWindow extends PopupWindow {
    private View mPopView,maskView;
    private HomeSchemePopAdapter homeSchemePopAdapter;
    private RecyclerView recyclerView;
    private Context contexts;
    /**
     * Receives label taps. It is called without a null check, so setOnItemLabelListener must run
     * before any item can be tapped.
     */
    private HomeLabelSchemeWindow.OnItemLabelListener listener;

    public interface OnItemLabelListener {

        void onItemCode(String code,int position);
    }

    public void setOnItemLabelListener(HomeLabelSchemeWindow.OnItemLabelListener listener) {
        this.listener = listener;
    }
    /**
     * More than 36 labels (nine full rows of four) fixes the grid height at 350 dp; for example,
     * 37 labels make ten rows but stay at 350 dp. With 36 or fewer, the grid wraps its content.
     * The constructor always creates the adapter, so data always reaches it, and a null list
     * throws at size().
     */
    public void setList(List<HomeSchemeLabelBean> list){
        if(homeSchemePopAdapter!=null){
            int oneSize = list.size();
            ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
            if(oneSize>36){
                params.height = dip2px(contexts,350.0f);
            }else{
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            homeSchemePopAdapter.addSchemeLabelData(list);
        }
    }

    public HomeLabelSchemeWindow(Context context){
        super(context);
        this.contexts = context;
        initView();
        setPopupWindow();
    }

    /**
     * Multiplies by the display density and truncates; for example, 350 dp at density 2.75 gives
     * 962.5, which is stored as 962.
     */
    private int dip2px(Context context, float dipValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, context.getResources().getDisplayMetrics());
    }

    private void initView() {
        //绑定布局
        mPopView = LayoutInflater.from(contexts).inflate(R.layout.home_label_pop_layout,null);
        recyclerView = mPopView.findViewById(R.id.recyclerView);
        maskView = mPopView.findViewById(R.id.maskView);
        // A tap on the mask view closes the popup and is reported to analytics.
        maskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        homeSchemePopAdapter = new HomeSchemePopAdapter(contexts);
        recyclerView.setLayoutManager(new GridLayoutManager(contexts,4));
        recyclerView.setAdapter(homeSchemePopAdapter);
        homeSchemePopAdapter.setItemClickListener(new HomeSchemePopAdapter.OnItemClickListener() {
            @Override
            public void onItemCode(String code,int position) {
                // Closes the popup before notifying the listener, so the listener runs after the
                // popup has been dismissed.
                dismiss();
                listener.onItemCode(code,position);
            }
        });
    }

    /**
     * 设置窗体
     */
    private  void setPopupWindow(){
        this.setContentView(mPopView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Not focusable, so the popup does not take key focus from the window beneath it.
        this.setFocusable(false);
        // A fully transparent background, so only the inflated layout's own colours show.
        this.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

    }

    /**
     * 显示或关闭弹窗
     * @param v
     */
    public void showPopupWindow(View v){
        if (this.isShowing()) {
            dismiss();
        }else {
            showAsDropDown(v);
        }
    }
    /**
     * 关闭弹窗
     */
    public void close() {
        if (this.isShowing()) {
            dismiss();
        }
    }

    /**
     * Only delegates to PopupWindow, as dismiss below also does.
     */
    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);

    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
