/*
 * A dropdown popup that lists DropDownBean items in a RecyclerView under an anchor view, with a
 * mask area that closes it. The constructor inflates the layout, wires mask touches and item
 * clicks to one OnTouchCloseListener, then sizes the window. Both callbacks call the listener
 * directly, so setOnTouchCloseListener has to be called before the user can touch the popup.
 * showPopupWindow toggles between showing and dismissing.
 */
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

public class ServicePopupWindow extends PopupWindow  {

    private View mPopView;

    private View maskView;

    private RecyclerView recyclerView;
    private DropDownAdapter dropDownAdapter;
    /**
     * Receives both the close report from the mask and the chosen item from the list.
     */
    private OnTouchCloseListener listener;

    public void setOnTouchCloseListener(OnTouchCloseListener listener) {
        this.listener = listener;
    }

    public ServicePopupWindow(Activity context, List<DropDownBean> list) {
        super(context);
        // initView must run first, because setPopupWindow installs mPopView, which is created
        // there.
        initView(context, list);
        setPopupWindow();
    }

    private void initView(final Activity activity, List<DropDownBean> list) {
        mPopView = LayoutInflater.from(activity).inflate(R.layout.drop_listview_layout, null);
        recyclerView = mPopView.findViewById(R.id.recyclerView);
        maskView = mPopView.findViewById(R.id.maskView);
        // Any touch event on the mask, starting with the first down event, reports the close and
        // dismisses; returning true consumes the event.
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
        // The items shown are the list passed to the constructor.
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
        this.setContentView(mPopView);// 设置View
        this.setWidth(RecyclerView.LayoutParams.MATCH_PARENT);// 设置弹出窗口的宽
        this.setHeight(RecyclerView.LayoutParams.WRAP_CONTENT);// 设置弹出窗口的高
        // Without focus the popup takes no key input, so keys such as back go to the activity.
        this.setFocusable(false);// 设置弹出窗口不可获取焦点
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));// 设置背景色透明
    }

    /**
     * 显示popupWindow
     */
    public void showPopupWindow(View parent) {
        // Acts as a toggle: a call while the popup is showing dismisses it. showAsDropDown places
        // the popup just below the parent view.
        if (!this.isShowing()) {
            this.showAsDropDown(parent);
        } else {
            this.dismiss();
        }
    }

    /**
     * Dismisses only while showing, so repeated calls do nothing.
     */
    public void close() {
        if (this.isShowing()) {
            dismiss();
        }
    }

    /**
     * Implemented by the host to hear about mask touches and item picks.
     */
    public interface OnTouchCloseListener {
        void closePopupWindow();

        void selectItem(DropDownBean dropDownBean);
    }


}
