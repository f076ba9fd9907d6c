package com.fensaro.jf.mobile.view.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.view.adapter.ListDropDown.DropDownAdapter;
import com.fensaro.jf.mobile.view.adapter.ListDropDown.DropDownBean;

import java.util.List;

/**
 * Drop-down list shown under an anchor view. Set the listener before showing, because the touch
 * and item handlers call it without a null check.
 */
public class TheirPopupWindow extends PopupWindow {

    private View mPopView;

    private View maskView;

    private RecyclerView recyclerView;
    private DropDownAdapter dropDownAdapter;
    private OnTouchCloseListener listener;

    public void setOnTouchCloseListener(OnTouchCloseListener listener) {
        this.listener = listener;
    }

    public TheirPopupWindow(Activity context, List<DropDownBean> list) {
        super(context);
        initView(context, list);
        setPopupWindow();
    }

    private void initView(final Activity activity, List<DropDownBean> list) {
        mPopView = LayoutInflater.from(activity).inflate(R.layout.drop_listview_layout, null);
        recyclerView = mPopView.findViewById(R.id.recyclerView);
        maskView = mPopView.findViewById(R.id.maskView);
        // Consumes the first touch of any kind and closes the window. Only this path calls
        // closePopupWindow.
        maskView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                listener.closePopupWindow();
                dismiss();
                return true;
            }
        });
        dropDownAdapter = new DropDownAdapter(activity);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(dropDownAdapter);
        dropDownAdapter.setAdapterList(list);
        dropDownAdapter.setOnItemProjectListener(new DropDownAdapter.OnItemProjectListener() {
            @Override
            public void onItemClick(List<DropDownBean> dropDownBeanList, int position) {
                listener.selectItem(dropDownBeanList.get(position));
                close();
            }
        });
    }

    private void setPopupWindow() {
        this.setContentView(mPopView);
        this.setWidth(RecyclerView.LayoutParams.MATCH_PARENT);
        this.setHeight(RecyclerView.LayoutParams.WRAP_CONTENT);
        // Not focusable, so outside touches pass to the window below. The mask handles closing.
        this.setFocusable(false);
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * 显示popupWindow
     */
    public void showPopupWindow(View parent) {
        // A second call while showing hides the window.
        if (!this.isShowing()) {
            this.showAsDropDown(parent);
        } else {
            this.dismiss();
        }
    }

    public void close() {
        if (this.isShowing()) {
            dismiss();
        }
    }

    public interface OnTouchCloseListener {
        void closePopupWindow();

        void selectItem(DropDownBean dropDownBean);
    }


}
