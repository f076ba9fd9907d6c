/*
 * Shows an app-upgrade prompt as a non-cancelable dialog over this activity. The buttons depend on
 * whether the APK file already exists and on UpgradeDownloadService's download state. While a
 * download is running, the dialog holds a progress bar fed by sticky DownloadProgressEvents.
 * Dismissing the dialog finishes the activity, and an OK result for request code 1 posts an event
 * carrying the APK file name.
 */
package com.fensaro.jf.mobile.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.core.CoreApp;
import com.fensaro.jf.mobile.model.VersionInfo;
import com.fensaro.jf.mobile.service.UpgradeDownloadService;
import com.daimajia.numberprogressbar.NumberProgressBar;

import de.greenrobot.event.EventBus;

import java.io.File;

import unnamed.BackgroundUpdateListener;
import unnamed.BaseActivity;
import unnamed.CancelClickListener2;
import unnamed.ContinueClickListener;
import unnamed.DownloadProgressEvent;
import unnamed.EventBuilder;
import unnamed.IgnoreClickListener;
import unnamed.InstallClickListener;
import unnamed.LaterClickListener;
import unnamed.RetryDownloadListener;
import unnamed.UpgradeDialogBuilder;

public class UpgradeHelperActivity extends BaseActivity implements DialogInterface.OnDismissListener {

    private View progressView;
    private AlertDialog dialog;
    private VersionInfo versionInfo;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the registerSticky call at the end of onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setAnalyticsEnabled(true);
        // Cleared before super.onCreate, so the base class sees the new value during its own
        // setup.
        accessControl = false;
        super.onCreate(savedInstanceState);

        versionInfo = (VersionInfo) getIntent().getSerializableExtra("versionInfo");
        final VersionInfo bean = versionInfo;
        // The dialog content depends on whether the APK file already exists. A missing versionInfo
        // extra would throw here.
        boolean hasFile = new File(bean.getAPKFileName()).exists();

        UpgradeDialogBuilder b = new UpgradeDialogBuilder(this);
        CoreApp app = App.getInstance();

        b.setTitle("解放号更新到" + bean.getVersion());
        b.setMessage(bean.getDescription());
        b.setCancelable(false);
        // Three cases: the file exists → install; the service is initial, cancelled or finished →
        // background update; otherwise a download is in progress → progress view.
        if (hasFile) {
            b.setPositiveButton("安装", new InstallClickListener(this, bean));
            // A forced update leaves out the negative button, so the only choice is to act.
            if (!bean.isForce()) {
                b.setNegativeButton("暂不处理", new IgnoreClickListener(this));
            }
        } else if (UpgradeDownloadService.isInit() || UpgradeDownloadService.isCancled() ||
                UpgradeDownloadService.isDownloaded()) {
            b.setPositiveButton("后台更新", new BackgroundUpdateListener(this, app, bean));
            if (!bean.isForce()) {
                b.setNegativeButton("稍后处理", new LaterClickListener(this));
            }
        } else {
            progressView = getLayoutInflater().inflate(R.layout.view_apk_download_progress,
                    null);// 填充视图
            b.setView(progressView);
            b.setNegativeButton("取消", new CancelClickListener2(this));

            // The retry button appears only when the download is stalled or has failed.
            if (UpgradeDownloadService.isStandstill() || UpgradeDownloadService.isError()) {
                b.setNeutralButton("重新下载", new RetryDownloadListener(this, app, bean));
            }
            b.setPositiveButton("继续", new ContinueClickListener(this));
        }
        dialog = b.create();
        // Every way the dialog closes goes through onDismiss, which finishes the activity.
        dialog.setOnDismissListener(this);
        dialog.show();
        // A sticky registration immediately delivers the most recent DownloadProgressEvent, so the
        // bar starts at the current progress.
        EventBus.getDefault().registerSticky(this);
    }

    public void onEventMainThread(DownloadProgressEvent event) {
        int p = event.getProgress();
        // progressView is set only in the download-in-progress case; events in the other cases are
        // ignored.
        if (progressView != null) {
            // At 100 with the service reporting downloaded, the dialog is dismissed, which
            // finishes the activity through onDismiss.
            if (p == 100 && UpgradeDownloadService.isDownloaded()) {
                dialog.dismiss();
            } else {
                final NumberProgressBar bnp = (NumberProgressBar) progressView.findViewById(R.id.number_progress_bar);
                bnp.setProgress(p);
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // 覆盖退出动画
        overridePendingTransition(R.anim.none, R.anim.alpha_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Only an OK result for request code 1 posts the APK path and closes the activity.
            if (requestCode == 1) {
                EventBus.getDefault().post(
                        new EventBuilder().set("apkFile", versionInfo.getAPKFileName()));
                finish();
            }
        }
    }

}
