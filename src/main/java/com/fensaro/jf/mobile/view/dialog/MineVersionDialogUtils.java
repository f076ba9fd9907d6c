/*
 * Shows the upgrade prompt for the "mine" screen, with the current version, the new version and
 * its release notes. A lazily created shared instance builds a new full-width dialog that cannot
 * be cancelled on each initShow call. Cancel closes it, and upgrade forwards to a registered
 * listener while leaving the dialog open. The dialog is kept in one field, so mineDialogClose acts
 * on the latest one.
 */
package com.fensaro.jf.mobile.view.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.model.bean.api.getinfo.VersionBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class MineVersionDialogUtils {

    /**
     * Holds the shared instance; it stays null until getMineVersionDialogUtils is first called.
     */
    public static MineVersionDialogUtils mineVersionDialogUtils = null;

    /**
     * Creates the instance under the class lock on the first call; the inner null check stops a
     * second thread that passed the outer check from creating another.
     */
    public static MineVersionDialogUtils getMineVersionDialogUtils() {
        if (mineVersionDialogUtils == null) {
            synchronized (MineVersionDialogUtils.class) {
                if (mineVersionDialogUtils == null) {
                    mineVersionDialogUtils = new MineVersionDialogUtils();
                }
            }
        }
        return mineVersionDialogUtils;
    }

    private Dialog mineVersionDialog;

    private TextView mineDialogNowVersionTv;
    private TextView mineDialogNewVersionTv;
    private TextView mineDialogDetail;
    private TextView mineDialogCancelTv;
    private TextView mineDialogUpgradeTv;

    /**
     * Used by the upgrade button without a null check, so it must be set before the dialog is
     * shown.
     */
    private OnMineUpgradeListener onMineUpgradeListener;
    public interface OnMineUpgradeListener {
        void toMineUpgrade();
    }

    public void setOnMineUpgradeListener(OnMineUpgradeListener onMineUpgradeListener) {
        this.onMineUpgradeListener = onMineUpgradeListener;
    }

    /**
     * Builds and shows a new dialog on every call, closing an earlier one still on its screen
     * first. The back key cannot close it, so it closes only through cancel or mineDialogClose.
     */
    @SuppressLint("SetTextI18n")
    public void initShow(Context context, String nowVersion, VersionBean versionBean) {

        // Only a dialog whose window is still attached, and so has a token, is dismissed first; a
        // detached one is just replaced.
        if (mineVersionDialog != null && mineVersionDialog.getWindow().getDecorView().getWindowToken() != null) {
            mineDialogClose();
        }
        // 将布局设置给Dialog
        mineVersionDialog = new Dialog(context, R.style.BottomDialog);
        @SuppressLint("InflateParams") View view = LayoutInflater.from(context).inflate(R.layout.mine_version_dialog_view, null);
        mineVersionDialog.setContentView(view);
        // Non-null because setContentView has just attached params; the width is then set to the
        // screen width in pixels.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // 设置窗口宽度为充满全屏
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
        // 设置窗口高度为包裹内容
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // 将属性设置给窗体
        view.setLayoutParams(layoutParams);
        //是否可以点击消失
        mineVersionDialog.setCancelable(false);
        // 窗口居中显示
        mineVersionDialog.getWindow().setGravity(Gravity.CENTER);
        // 显示对话框
        mineVersionDialog.show();

        mineDialogNowVersionTv = view.findViewById(R.id.mine_dialog_now_version_tv);
        mineDialogNewVersionTv = view.findViewById(R.id.mine_dialog_new_version_tv);
        mineDialogDetail = view.findViewById(R.id.mine_dialog_detail);
        mineDialogCancelTv = view.findViewById(R.id.mine_dialog_cancel_tv);
        mineDialogUpgradeTv = view.findViewById(R.id.mine_dialog_upgrade_tv);

        // For nowVersion "2.3.0" and a new version name "2.3.1", the labels read "当前版本 V2.3.0" and
        // "V2.3.1更新说明:".
        mineDialogNowVersionTv.setText("当前版本 V" + nowVersion);
        mineDialogNewVersionTv.setText("V" + versionBean.getAppVersionName() + "更新说明:");
        mineDialogDetail.setText(versionBean.getAppDesc());

        mineDialogCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the field, so the next initShow has nothing to dismiss.
                mineDialogClose();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        mineDialogUpgradeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is not closed here; the listener decides what happens next.
                onMineUpgradeListener.toMineUpgrade();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    public void mineDialogClose() {
        if (mineVersionDialog != null) {
            mineVersionDialog.dismiss();
            mineVersionDialog = null;
        }
    }
}
