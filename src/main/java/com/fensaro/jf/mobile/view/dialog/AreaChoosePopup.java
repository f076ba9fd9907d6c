/*
 * Builds the popup once around a RecyclerView and an AreaAdapter; refresh swaps the rows later and
 * showPop drops the popup below the anchor.
 */
package com.fensaro.jf.mobile.view.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.model.consult.AreaBean;
import com.fensaro.jf.mobile.view.adapter.login.AreaAdapter;

import java.util.List;

/**
 * Drop-down list of phone area codes under the area field; a tap reports the row and closes it.
 */
public class AreaChoosePopup extends PopupWindow {

    public interface OnAreaPopItemClickListener {
        void onAreaPopItemClickListener(int position);
    }

    private final AreaAdapter adapter;

    public AreaChoosePopup(Activity activity, List<AreaBean> list, OnAreaPopItemClickListener listener) {
        super(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.pop_choose_area, null);
        RecyclerView recyclerView = view.findViewById(R.id.rv_area);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The tap callback reports the position, skips a null listener, and closes the popup
        // either way.
        adapter = new AreaAdapter(activity, position -> {
            if (listener != null) {
                listener.onAreaPopItemClickListener(position);
            }
            dismiss();
        });
        recyclerView.setAdapter(adapter);
        // Positions refer to the list last passed to refresh, so the caller must look the row up
        // in that same list.
        adapter.refresh(list);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // The background drawable, together with focusable and outside-touchable, lets a touch
        // outside or the back key close the popup.
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
    }

    public void refresh(List<AreaBean> list) {
        adapter.refresh(list);
    }

    public void showPop(View anchor) {
        showAsDropDown(anchor);
    }
}
