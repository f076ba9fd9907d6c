/*
 * Shows a bottom popup with a title and a list of a progress item's checkpoints, drawn by
 * ProjectNewsPopAdapter. When the adapter reports a text-file tap, the URL and name are stored and
 * ViewTextFileActivity is opened if storage read permission is granted. The constructor calls
 * initView before setPopupWindow, because setPopupWindow uses the view that initView inflates.
 * Tapping the backdrop view, tapping the close button, or the adapter's OnPopDismiss callback all
 * dismiss the window.
 */
package com.fensaro.jf.mobile.view.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProjectNewsBean;
import com.fensaro.jf.mobile.view.activity.project.ViewTextFileActivity;
import com.fensaro.jf.mobile.view.adapter.home.ProjectNewsPopAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

//弹出动态
public class ProjectNewsWindow extends PopupWindow {
    private LinearLayout popServiceThreeLevelClose;
    private TextView popServiceThreeLevelTitle;
    private View popServiceThreeLevelView;
    private RecyclerView popServiceThreeLevelRv;
    /**
     * An Activity rather than a plain Context, because requestPermissions and startActivity are
     * called on it.
     */
    private Activity mContext;
    private View inflate;
    /**
     * Written by the adapter's file callback just before getPermission runs, and read by
     * gotoTxtViewActivity.
     */
    private String txtUrl;
    private String txtName;
    private ProjectNewsPopAdapter projectNewsPopAdapter;
    /**
     * Assigned in the constructor before initView runs, so the adapter receives it.
     */
    private String categoryName;

    public ProjectNewsWindow(Activity context, List<ProjectNewsBean.ProgressInfoBean.CheckPointsBean> checkPoints, String title, String categoryName) {
        super(context);
        mContext = context;
        this.categoryName = categoryName;
        initView(context, checkPoints, title);
        setPopupWindow();
    }

    private void initView(Context context, List<ProjectNewsBean.ProgressInfoBean.CheckPointsBean> checkPoints, String title) {
        inflate = LayoutInflater.from(context).inflate(R.layout.project_service_three_level_pop, null);
        popServiceThreeLevelView = inflate.findViewById(R.id.pop_service_three_level_view);
        popServiceThreeLevelTitle = inflate.findViewById(R.id.pop_service_three_level_title);
        popServiceThreeLevelClose = inflate.findViewById(R.id.pop_service_three_level_close);
        popServiceThreeLevelRv = inflate.findViewById(R.id.pop_service_three_level_rv);
        // Appending "" turns a null title into the text "null" instead of passing null.
        popServiceThreeLevelTitle.setText(title + "");
        popServiceThreeLevelRv.setLayoutManager(new LinearLayoutManager(mContext));
        projectNewsPopAdapter = new ProjectNewsPopAdapter(mContext, checkPoints, this.categoryName);
        popServiceThreeLevelRv.setAdapter(projectNewsPopAdapter);
        projectNewsPopAdapter.setmOnTxtFileClickListener(new ProjectNewsPopAdapter.OnTxtFileClickListener() {
            @Override
            public void onTxtFileClick(String url, String name) {
                txtName = name;
                txtUrl = url;
                getPermission();
            }
        });
        projectNewsPopAdapter.setOnPopDismiss(new ProjectNewsPopAdapter.OnPopDismiss() {
            @Override
            public void onDismiss() {
                dismiss();
            }
        });
        popServiceThreeLevelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        popServiceThreeLevelClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Opens the viewer only when READ_EXTERNAL_STORAGE is granted. Otherwise it requests them
     * with code 200; the result goes to the Activity, and this window stays open without opening
     * anything.
     */
    public void getPermission() {
        int hasWriteContactsPermission = ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        //GRANTED---授权  DINIED---拒绝
        boolean needPermission = (hasWriteContactsPermission == PackageManager.PERMISSION_GRANTED);
        if (needPermission) {
            gotoTxtViewActivity();
        } else {
            // Below API 23 nothing is requested and nothing is opened.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Asks for all three storage permissions under request code 200. The host
                // Activity's permission result callback receives the answer.
                mContext.requestPermissions(new String[]{
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.MANAGE_EXTERNAL_STORAGE
                        },
                        200);
            }
        }
    }

    private void gotoTxtViewActivity() {
        Intent intent = new Intent(mContext, ViewTextFileActivity.class);
        intent.putExtra("txtUrl", txtUrl);
        intent.putExtra("fileName", txtName);
        mContext.startActivity(intent);
        // The window closes after the viewer starts.
        dismiss();
    }

    private void setPopupWindow() {
        this.setContentView(inflate);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Not focusable and has a transparent background, so only the inflated layout is drawn.
        this.setFocusable(false);
        this.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
    }


    public void showPopupWindow(View v) {
        // Places the popup at the bottom of the window that holds v, centered horizontally, with
        // no offset.
        showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Dismisses only when the popup is showing.
     */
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
}
