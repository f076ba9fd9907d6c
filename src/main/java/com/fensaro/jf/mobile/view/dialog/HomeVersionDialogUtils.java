/*
 * Shows an update prompt for a newer app version. A lazily created shared instance builds a
 * full-width dialog that cannot be cancelled, fills it from a VersionBean and sends the upgrade
 * tap to a registered listener. The dialog and its views are kept in instance fields, so
 * setProgress and homeDialogClose act on the dialog from the latest initShow call, and initShow
 * must run before either. When the box is ticked, cancelling also saves the current time under
 * "home_version"/"oldTime" in shared preferences.
 */
package com.fensaro.jf.mobile.view.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.utils.SharedPreferencesUtil;
import com.fensaro.jf.mobile.base.utils.TimeCompareUtils;
import com.fensaro.jf.mobile.model.bean.api.getinfo.VersionBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class HomeVersionDialogUtils {

    /**
     * Holds the shared instance; it stays null until getHomeVersionDialogUtils is first called.
     */
    public static HomeVersionDialogUtils homeVersionDialogUtils = null;

    /**
     * Creates the instance under the class lock on the first call; the second null check inside
     * the lock stops two threads that both passed the first check from each creating one.
     */
    public static HomeVersionDialogUtils getHomeVersionDialogUtils() {
        if (homeVersionDialogUtils == null) {
            synchronized (HomeVersionDialogUtils.class) {
                if (homeVersionDialogUtils == null) {
                    homeVersionDialogUtils = new HomeVersionDialogUtils();
                }
            }
        }
        return homeVersionDialogUtils;
    }

    private Dialog homeVersionDialog;

    private TextView homeDialogNewVersionTv;
    private TextView homeDialogVersionDetail;
    private TextView homeDialogVersionCancelTv;
    private TextView homeDialogVersionUpgradeTv;

    private LinearLayout progressBarLiner;
    private ProgressBar progressBar;
    private TextView progressBarNumber;
    private CheckBox homeDialogVersionCb;

    /**
     * Called by the upgrade button without a null check, so it must be set before the dialog can
     * be tapped.
     */
    private OnHomeUpgradeListener onHomeUpgradeListener;
    public interface OnHomeUpgradeListener {
        void toHomeUpgrade();
    }

    public void setHomeOnUpgradeListener(OnHomeUpgradeListener onHomeUpgradeListener) {
        this.onHomeUpgradeListener = onHomeUpgradeListener;
    }

    /**
     * Builds and shows a new dialog on every call, closing an earlier one still on its screen
     * first. The dialog cannot be cancelled with the back key, so it closes only through the
     * cancel button or homeDialogClose.
     */
    @SuppressLint("SetTextI18n")
    public void initShow(Context context, VersionBean versionBean) {

        // A window token exists only while the earlier dialog's window is attached, so only a
        // dialog still on screen is dismissed; otherwise the field is simply replaced below.
        if (homeVersionDialog != null && homeVersionDialog.getWindow().getDecorView().getWindowToken() != null) {
            homeDialogClose();
        }
        // 将布局设置给Dialog
        homeVersionDialog = new Dialog(context, R.style.BottomDialog);
        @SuppressLint("InflateParams") View view = LayoutInflater.from(context).inflate(R.layout.home_version_dialog_view, null);
        homeVersionDialog.setContentView(view);
        // setContentView has just given the view layout params, so this is not null; the width
        // then becomes the screen width in pixels, e.g. 1080 on a display 1080 pixels wide.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // 设置窗口宽度为充满全屏
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
        // 设置窗口高度为包裹内容
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // 将属性设置给窗体
        view.setLayoutParams(layoutParams);
        //是否可以点击消失
        homeVersionDialog.setCancelable(false);
        // 窗口居中显示
        homeVersionDialog.getWindow().setGravity(Gravity.CENTER);
        // 显示对话框
        homeVersionDialog.show();

        // These fields are overwritten on each call, so setProgress always updates the most
        // recently built dialog.
        homeDialogNewVersionTv = view.findViewById(R.id.home_dialog_new_version_tv);
        homeDialogVersionDetail = view.findViewById(R.id.home_dialog_version_detail);
        homeDialogVersionCb= view.findViewById(R.id.home_dialog_version_cb);
        homeDialogVersionCancelTv = view.findViewById(R.id.home_dialog_version_cancel_tv);
        homeDialogVersionUpgradeTv = view.findViewById(R.id.home_dialog_version_upgrade_tv);
        progressBarLiner = view.findViewById(R.id.progress_bar_ll);
        progressBar = view.findViewById(R.id.progress_bar_pb);
        progressBarNumber = view.findViewById(R.id.progress_bar_tv_number);

        // For a version name of "2.3.1" this shows "版本号 V2.3.1".
        homeDialogNewVersionTv.setText("版本号 V" + versionBean.getAppVersionName());
        homeDialogVersionDetail.setText(versionBean.getAppDesc());

        homeDialogVersionCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                homeDialogClose();
                // The tick box is read after closing; the field still points at the view, so its
                // state is still there.
                if (homeDialogVersionCb.isChecked()) {
                    String time = TimeCompareUtils.getTimeCompareUtils().getNowTime();
                    SharedPreferencesUtil.saveData(context, "home_version", "oldTime", time);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        homeDialogVersionUpgradeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog stays open on upgrade, so setProgress can show download progress in
                // it.
                onHomeUpgradeListener.toHomeUpgrade();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @SuppressLint("SetTextI18n")
    public void setProgress(int progress) {
        // For an int, progress / 1 equals progress, so this passes only for values of 1 or more: 0
        // leaves the bar hidden, and 45 shows the bar at 45 with "45%".
        if (progress / 1 >= 1) {
            progressBarLiner.setVisibility(View.VISIBLE);
            progressBar.setProgress(progress);
            progressBarNumber.setText(progress + "%");
        }
    }

    /**
     * Clearing the field lets the next initShow skip its dismiss step; a second call does nothing.
     */
    public void homeDialogClose() {
        if (homeVersionDialog != null) {
            homeVersionDialog.dismiss();
            homeVersionDialog = null;
        }
    }
}
