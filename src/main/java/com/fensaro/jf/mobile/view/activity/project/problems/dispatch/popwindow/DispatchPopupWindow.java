/*
 * Shows a drop-down list of options in a RecyclerView and reports the one the user picks. The
 * constructor inflates the layout, binds an adapter to the given list and then installs the layout
 * as content. A tap on an item dismisses the popup, marks that item as the only selected one,
 * refreshes the list and passes its title and code to the listener. That listener must be set
 * before any item is tapped. Tapping the back view just dismisses.
 */
package com.fensaro.jf.mobile.view.activity.project.problems.dispatch.popwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.view.activity.project.problems.dispatch.adapter.ProblemsDispatchPopAdapter;
import com.fensaro.jf.mobile.view.activity.project.problems.dispatch.bean.ProblemsDispatchPopBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

public class DispatchPopupWindow extends PopupWindow {

    private View inflate;

    private ProblemsDispatchPopAdapter problemsDispatchPopAdapter;

    private View problemsDispatchUpdatePopBackView;

    private RecyclerView problemsDispatchUpdatePopRv;


    /**
     * Receives the title and code of the chosen item.
     */
    public interface OnItemDateListener {
        void onItemClick(String title, String code);

    }

    private OnItemDateListener onItemDateListener;

    public void setOnItemDateListener(OnItemDateListener onItemDateListener) {
        this.onItemDateListener = onItemDateListener;
    }


    public DispatchPopupWindow(Context context, List<ProblemsDispatchPopBean> conversationSettingPopBeanList) {
        super(context);
        initView(context, conversationSettingPopBeanList);
        setPopupWindow();
    }

    /**
     * Runs before setPopupWindow, which needs inflate to be non-null.
     */
    private void initView(Context context, List<ProblemsDispatchPopBean> conversationSettingPopBeanList) {
        inflate = LayoutInflater.from(context).inflate(R.layout.problems_dispatch_update_pop, null);
        problemsDispatchUpdatePopBackView = inflate.findViewById(R.id.problems_dispatch_update_pop_back_view);
        problemsDispatchUpdatePopRv = inflate.findViewById(R.id.problems_dispatch_update_pop_rv);
        problemsDispatchPopAdapter = new ProblemsDispatchPopAdapter(context);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        problemsDispatchUpdatePopRv.setLayoutManager(linearLayoutManager);
        problemsDispatchUpdatePopRv.setAdapter(problemsDispatchPopAdapter);
        problemsDispatchPopAdapter.setAdapterList(conversationSettingPopBeanList);


        problemsDispatchUpdatePopBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The adapter hands back its list and the tapped position, and the handler rewrites the
        // selection flags on that list.
        problemsDispatchPopAdapter.setOnItemDispatchListener(new ProblemsDispatchPopAdapter.OnItemDispatchListener() {
            @Override
            public void onItemClick(List<ProblemsDispatchPopBean> adapterList, int position) {
                //关闭PopWindow
                dismiss();
                //处理选中
                for (ProblemsDispatchPopBean adapterBean : adapterList) {
                    // Clears every flag first so that exactly one stays set; for example, three
                    // items tapped at position 2 end as false, false, true.
                    adapterBean.setSelect(false);
                }
                // Then marks only the tapped one, and the following refresh redraws all rows so no
                // earlier choice still looks selected.
                adapterList.get(position).setSelect(true);
                //数据变更
                problemsDispatchPopAdapter.notifyDataSetChanged();

                //暴露数据
                for (ProblemsDispatchPopBean adapterBean : adapterList) {
                    // After the reset just one bean is flagged, so the listener fires once, with
                    // the tapped item's title and code.
                    if (adapterBean.isSelect()) {
                        onItemDateListener.onItemClick(adapterBean.getTitleTv(), adapterBean.getCode());
                    }

                }

            }
        });


    }

    private void setPopupWindow() {
        this.setContentView(inflate);
        //设置显示的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置显示的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Not focusable, with outside touch at its default, so closing relies on the back view, an
        // item tap or the toggle.
        this.setFocusable(false);
        this.setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * Toggles: called while the popup is showing, it dismisses instead of showing again.
     */
    public void showPopupWindow(View view) {
        if (isShowing()) {
            dismiss();
        } else {
            this.showAsDropDown(view);
        }
    }


    /**
     * Never opens the popup, and does nothing when it is already hidden.
     */
    public void close() {
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * Only delegates to PopupWindow.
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
