/*
 * Shows a popup pinned to the bottom of the screen that lists a task's check points in a
 * RecyclerView, with the task name as its title. The constructor inflates and wires the views
 * first, then setPopupWindow installs that inflated view as the content and sets the size. When
 * the adapter reports a text-file tap, the path and name go into fields and getPermission either
 * opens ViewTextFileActivity with them or asks the host activity for storage permission. Tapping
 * the outer view or the close row dismisses the popup, and so does the adapter's own dismiss
 * callback.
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
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProjectServiceListBean;
import com.fensaro.jf.mobile.view.activity.project.ViewTextFileActivity;
import com.fensaro.jf.mobile.view.adapter.home.ProjectServiceLevelPopAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

public class ProjectServiceThreeLevelWindow extends PopupWindow {
    private TextView popServiceThreeLevelTitle;
    private LinearLayout popServiceThreeLevelClose;
    private RecyclerView popServiceThreeLevelRv;
    private View popServiceThreeLevelView;
    private ProjectServiceLevelPopAdapter projectServiceLevelPopAdapter;
    /**
     * Kept as an Activity rather than a plain Context because requestPermissions and startActivity
     * are both called on it.
     */
    private Activity mContext;
    private View inflate;
    /**
     * txtUrl and txtName hold the most recently tapped file between the adapter callback and the
     * launch. getPermission is public, so a later call still uses these stored values.
     */
    private String txtUrl;
    private String txtName;
    private String categoryName;

    /**
     * categoryName is assigned before initView because initView passes it to the adapter. initView
     * must also run before setPopupWindow, which reads the inflate field that initView fills.
     */
    public ProjectServiceThreeLevelWindow(Activity puContext, List<ProjectServiceListBean.SegmentListBean.TaskListBean.CheckPointsBean> checkPoints,
                                          String taskName, String categoryName) {
        super(puContext);
        this.mContext = puContext;
        this.categoryName = categoryName;
        initView(mContext, checkPoints, taskName);
        setPopupWindow();
    }

    private void initView(Context context, List<ProjectServiceListBean.SegmentListBean.TaskListBean.CheckPointsBean> checkPoints, String taskName) {
        // Inflated with no parent, so any size on the root is not applied here. setPopupWindow
        // sets the width and height on the popup itself.
        inflate = LayoutInflater.from(context).inflate(R.layout.project_service_three_level_pop, null);
        popServiceThreeLevelView = inflate.findViewById(R.id.pop_service_three_level_view);
        popServiceThreeLevelTitle = inflate.findViewById(R.id.pop_service_three_level_title);
        popServiceThreeLevelClose = inflate.findViewById(R.id.pop_service_three_level_close);
        popServiceThreeLevelRv = inflate.findViewById(R.id.pop_service_three_level_rv);

        // Concatenating with an empty string shows a null taskName as the text "null" instead of
        // throwing.
        popServiceThreeLevelTitle.setText("" + taskName);
        popServiceThreeLevelRv.setLayoutManager(new LinearLayoutManager(mContext));
        projectServiceLevelPopAdapter = new ProjectServiceLevelPopAdapter(mContext, checkPoints, categoryName);
        popServiceThreeLevelRv.setAdapter(projectServiceLevelPopAdapter);
        // The tap only records the file and hands off to getPermission. Whether the viewer opens
        // depends on the current storage grant.
        projectServiceLevelPopAdapter.setmOnTxtFileClickListener(new ProjectServiceLevelPopAdapter.OnTxtFileClickListener() {
            @Override
            public void onTxtFileClick(String txtFilePath, String txtFileName) {
                txtName = txtFileName;
                txtUrl = txtFilePath;
                getPermission();
            }
        });
        // Lets a row inside the adapter close this popup without holding a reference to it.
        projectServiceLevelPopAdapter.setOnPopDismiss(new ProjectServiceLevelPopAdapter.OnPopDismiss() {
            @Override
            public void onDismiss() {
                ProjectServiceThreeLevelWindow.this.dismiss();
            }
        });
        popServiceThreeLevelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProjectServiceThreeLevelWindow.this.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        popServiceThreeLevelClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProjectServiceThreeLevelWindow.this.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    /**
     * Opens the viewer only when READ storage is granted. Otherwise the request
     * goes to the host activity with request code 200, so its onRequestPermissionsResult receives
     * the answer, not this window. Below API 23 with no grant, nothing happens.
     */
    public void getPermission() {
        // Only the READ grant is checked here, although the request below asks for three storage
        // permissions.
        int hasRead = ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (hasRead == PackageManager.PERMISSION_GRANTED) {
            gotoTxtViewActivity();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mContext.requestPermissions(new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.MANAGE_EXTERNAL_STORAGE}, 200);
            }
        }
    }

    /**
     * Sends the stored path under the extra key "txtUrl" and the name under "fileName". The popup
     * is dismissed after startActivity so it does not stay over the viewer.
     */
    private void gotoTxtViewActivity() {
        Intent intetn = new Intent(mContext, ViewTextFileActivity.class);
        intetn.putExtra("txtUrl", txtUrl);
        intetn.putExtra("fileName", txtName);
        mContext.startActivity(intetn);
        dismiss();
    }

    private void setPopupWindow() {
        this.setContentView(this.inflate);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-focusable popup does not take key focus from the activity, so it closes only
        // through the views wired in initView, gotoTxtViewActivity or close().
        this.setFocusable(false);
        // A fully transparent ARGB colour, so only the inflated layout is drawn.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(dw);
    }

    /**
     * vDrop only supplies the window to attach to. The popup is placed at the bottom centre with
     * zero offsets, not relative to vDrop's position.
     */
    public void showPopupWindow(View vDrop) {
        showAtLocation(vDrop, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Guarded by isShowing, so callers can invoke it whether or not the popup is open.
     */
    public void close() {
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
    }

    /**
     * Delegates unchanged to PopupWindow. Every dismissal path in this class goes through this
     * method.
     */
    @Override
    public void dismiss() {
        super.dismiss();
    }
}
