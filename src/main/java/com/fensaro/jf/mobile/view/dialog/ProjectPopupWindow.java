/*
 * Shows a dropdown list under an anchor view, built from DropDownBean items through
 * DropDownAdapter. showPopupWindow toggles the list between shown and hidden. Picking an item
 * reports that bean to OnTouchCloseListener and closes the list. Any touch on the mask calls
 * closePopupWindow and then dismisses. Both callbacks are called without a null check, so
 * setOnTouchCloseListener must be called before the user can touch the popup.
 */
package com.fensaro.jf.mobile.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.view.adapter.ListDropDown.DropDownAdapter;
import com.fensaro.jf.mobile.view.adapter.ListDropDown.DropDownBean;

import java.util.List;

/**
 * projectFragment 下拉/收起
 * 封装成popupwindow
 */
public class ProjectPopupWindow extends PopupWindow {


    private View mPopView;
    private DropDownAdapter dropDownAdapter;
    private RecyclerView recyclerView;
    private View maskView;
    /**
     * Required before any touch on the mask or any item tap.
     */
    private OnTouchCloseListener listener;
    // 接口对象
    public void setOnTouchCloseListener(OnTouchCloseListener listener) {
        this.listener = listener;
    }

    public ProjectPopupWindow(Context context, List<DropDownBean> dropDownBeanList) {
        // 调用父类的构造方法
        super(context);

        // 完成View的初始化
        initView(context,dropDownBeanList);

        // 设置PopupWindow的View
        setPopupWindow();

    }



    /**
     * 完成View的初始化
     */
    private void initView(Context context, List<DropDownBean> dropDownBeanList) {
        mPopView = LayoutInflater.from(context).inflate(R.layout.drop_listview_layout, null);
        recyclerView = mPopView.findViewById(R.id.recyclerView);
        maskView = mPopView.findViewById(R.id.maskView);
        // Acts on the first touch event of any kind, including ACTION_DOWN. Returns true so the
        // touch goes no further.
        maskView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                listener.closePopupWindow();
                dismiss();
                return true;
            }
        });
        dropDownAdapter = new DropDownAdapter(context);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(dropDownAdapter);
        // The list is passed after the adapter is attached to the RecyclerView.
        dropDownAdapter.setAdapterList(dropDownBeanList);
        dropDownAdapter.setOnItemProjectListener(new DropDownAdapter.OnItemProjectListener() {
            @Override
            public void onItemClick(List<DropDownBean> dropDownBeans, int position) {
                // The adapter passes its own list and the tapped position. The bean is reported
                // before the popup closes.
                listener.selectItem(dropDownBeans.get(position));
                close();
            }
        });
    }



    /**
     * 设置PopupWindow的View
     */
    private void setPopupWindow() {
        this.setContentView(mPopView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Not focusable and has a transparent background, so only the inflated list and mask are
        // drawn.
        this.setFocusable(false);
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }




    /**
     * 显示popupWindow
     */
    public void showPopupWindow(View parent) {
        // Toggles: a second call while the popup is showing hides it instead of opening another.
        if (!this.isShowing()) {
            showAsDropDown(parent);
        } else {
            dismiss();
        }
    }

    public void close() {
        if (this.isShowing()) {
            dismiss();
        }
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);

    }

    @Override
    public void dismiss() {
        super.dismiss();

    }


    public interface OnTouchCloseListener {
        void closePopupWindow();
        void selectItem(DropDownBean beans);
    }
}
