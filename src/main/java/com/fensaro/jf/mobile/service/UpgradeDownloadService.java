/*
 * Downloads an app upgrade package on the IntentService worker thread, shows progress in one
 * notification and as a sticky DownloadProgressEvent, checks the SHA-1 when one is given, and then
 * offers an install action. The state, last read time, current VersionInfo and cancel flag are
 * static, so the static is... methods report status while the service runs and after it ends. A
 * cancel arrives as an UpgradeActionEvent on an EventBus async thread and closes the streams, so
 * the blocked download loop fails into the catch. The catch then calls showDownloadError, which
 * records CANCELED instead of ERROR.
 */
package com.fensaro.jf.mobile.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.activity.MainActivity;
import com.fensaro.jf.mobile.activity.UpgradeHelperActivity;
import com.fensaro.jf.mobile.manager.PermissionManager;
import com.fensaro.jf.mobile.model.VersionInfo;

import de.greenrobot.event.EventBus;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

import unnamed.BaseActivity;
import unnamed.CancelNoticeTask;
import unnamed.DownloadProgressEvent;
import unnamed.EventBuilder;
import unnamed.FileHashUtils;
import unnamed.ImageFileUtils;
import unnamed.Logger;
import unnamed.Navigator;
import unnamed.UpgradeActionEvent;
import unnamed.UpgradeState;

/**
 * 下载应用升级文件的service，采用IntentService
 */
public class UpgradeDownloadService extends IntentService {

    /**
     * Progress, completion, error and cancel all use this one notification id, so each notify
     * replaces the previous content.
     */
    public static final int NOTICE_ID = 21;
    /**
     * Being static, the state outlives the service instance; it starts as INIT and becomes
     * UPDATING, FINISHED, ERROR or CANCELED.
     */
    private static int state = UpgradeState.INIT;
    private static long lastReadTime;
    private static VersionInfo versionInfo;
    /**
     * This flag is set by cancelDownload and reset when each download starts, and it lets
     * showDownloadError tell a cancel apart from a real failure.
     */
    private static boolean cancelRequested;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    /**
     * The streams are fields rather than locals so that cancelDownload, running on another thread,
     * can close them.
     */
    private BufferedInputStream inputStream;
    private FileOutputStream outputStream;
    private NotificationChannel notificationChannel;
    private Intent intent;

    public UpgradeDownloadService() {
        super("UpgradeDownloadService");
    }

    /**
     * Returns the intent of the request this instance last handled, or null before onHandleIntent
     * has run.
     */
    public static Intent getIntent(UpgradeDownloadService intentApp) {
        return intentApp.intent;
    }

    @Override
    public void onCreate() {
        Logger.d("UpgradeDownloadService create");
        super.onCreate();
        EventBus.getDefault().register(this);
        notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
        //Android 8.0 及以上创建通知渠道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationChannel = new NotificationChannel("appUpgrade", "新升级消息",
                    NotificationManager.IMPORTANCE_HIGH);
            // The channel id must match the one given to the builder below; on older versions the
            // builder ignores it.
            notificationManager.createNotificationChannel(notificationChannel);
        }
        notificationBuilder = new NotificationCompat.Builder(this, "appUpgrade");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Logger.d("onHandleIntent");
        // Clears the sticky progress left by an earlier run so that subscribers do not see a stale
        // percentage.
        EventBus.getDefault().removeStickyEvent(DownloadProgressEvent.class);
        this.intent = intent;
        try {
            // The state is set first so that isDownloading is true during setup; any failure after
            // this point reaches the catch and ends as ERROR.
            state = UpgradeState.UPDATING;
            cancelRequested = false;
            versionInfo = (VersionInfo) intent.getSerializableExtra("versionInfo");
            //关闭旧的升级提示，可能用户可能选择稍后升级放到后台
            notificationManager.cancel(NOTICE_ID);
            File file = new File(versionInfo.getAPKFileName());
            Intent viewIntent = new Intent(this, UpgradeHelperActivity.class);
            viewIntent.putExtra("versionInfo", versionInfo);
            // FLAG_CANCEL_CURRENT replaces any earlier pending intent, so a tap opens
            // UpgradeHelperActivity with the current versionInfo.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                    viewIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            //点击之后激活安装Activity
            notificationBuilder.setContentIntent(pendingIntent);
            //通知首次出现在通知栏，带上升级提示
            notificationBuilder.setTicker("正在下载解放号最新安装文件");
            //设置通知的标题
            notificationBuilder.setContentTitle("解放号更新到" + versionInfo.getVersion())
                    //设置通知的内容
                    .setContentText("正在下载")
                    //设置通知的图标
                    .setSmallIcon(R.mipmap.ic_launcher_jr)
                    .setContentInfo("0%");
            notificationBuilder.setDefaults(Notification.DEFAULT_SOUND);
            //只在通知第一次出现时打断用户
            notificationBuilder.setOnlyAlertOnce(true);
            notificationBuilder.setOngoing(true);
            notificationManager.notify(NOTICE_ID, notificationBuilder.build());
            File tempFile = file.getParentFile();
            if (!tempFile.exists()) {
                tempFile.mkdirs();
            }
            URL url = new URL(versionInfo.getUrl());
            URLConnection urlConnection = url.openConnection();
            //连接超时设置为30秒
            urlConnection.setConnectTimeout(30 * 1000);
            //读取超时设置为5分钟
            urlConnection.setReadTimeout(5 * 60 * 1000);
            urlConnection.connect();
            final int contentLength = urlConnection.getContentLength();
            // The length is -1 when the server does not report it; it also divides the progress
            // below, so only a positive length lets the download go on, and the finally still
            // closes the streams.
            if (contentLength <= 0) {
                showDownloadError();
                return;
            }
            // Closes streams left open by an earlier request on this instance before they are
            // reopened.
            closeStreams();
            long totalBytesRead = 0;
            // A second connection does the actual reading; the first one was used only to learn
            // the length.
            inputStream = new BufferedInputStream(url.openStream());
            // The old package is removed and the data goes to a .tmp file, so the final path only
            // ever holds a fully downloaded and verified file.
            if (file.exists()) {
                file.delete();
            }
            File tmpFile = new File(file.getAbsolutePath() + ".tmp");
            outputStream = new FileOutputStream(tmpFile);
            byte[] data = new byte[512 * 1024];
            int bytesRead = 0;
            lastReadTime = System.currentTimeMillis();
            while ((bytesRead = inputStream.read(data)) != -1) {
                totalBytesRead += bytesRead;
                lastReadTime = System.currentTimeMillis();
                outputStream.write(data, 0, bytesRead);
                // totalBytesRead is a long, so multiplying by 100 does not overflow; for example
                // 1,000,000 of 2,000,000 bytes gives 50, and 100 is held back until verification
                // and renaming are done.
                int progress = (int) (totalBytesRead * 100 / contentLength);
                if (progress < 100) {
                    updateProgress(progress);
                }
            }
            outputStream.flush();
            // The hash is checked only when VersionInfo supplies one, and case is ignored; a
            // mismatch throws into the catch, which shows the error notice and never renames the
            // temp file.
            if (!TextUtils.isEmpty(versionInfo.getSha1())) {
                long t = System.currentTimeMillis();
                String sha1 = FileHashUtils.getSHA1String(tmpFile);
                Logger.d("verify task time(ms):" + (System.currentTimeMillis() - t));
                if (!versionInfo.getSha1().equalsIgnoreCase(sha1)) {
                    throw new RuntimeException("文件验证失败");
                }
            }
            tmpFile.renameTo(file);
            updateProgress(100);
            state = UpgradeState.FINISHED;
            // With install permission the APK path is posted for installing; without it, the
            // permission is requested from the top activity.
            if (PermissionManager.getInstance().hasPackageInstallPermission()) {
                EventBus.getDefault().post(new EventBuilder().set("apkFile", versionInfo.getAPKFileName()));
            } else {
                PermissionManager.getInstance().requestPackageInstallPermission(BaseActivity.getTopActivity());
            }
            //在状态栏通知下载完成
            notificationBuilder.setContentText("解放号最新安装包已下载完成，点击安装")
                    .setProgress(0, 0, false)
                    .setOngoing(false)
                    .setContentInfo("");
            Intent installIntent;
            // Chooses what tapping the completion notice opens: the package installer when
            // permission is held, otherwise MainActivity with the doCheck page.
            if (PermissionManager.getInstance().hasPackageInstallPermission()) {
                installIntent = new Intent(Intent.ACTION_VIEW);
                installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri uri = ImageFileUtils.getUriFromFile(new File(versionInfo.getAPKFileName()));
                //判断版本是否在7.0以上
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    //临时添加读权限
                    installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
            } else {
                installIntent = new Intent(App.getInstance(), MainActivity.class);
                installIntent.putExtra("title", "解放号最新安装包已下载完成，点击安装");
                installIntent.putExtra("url", Navigator.createJFURL("doCheck"));
            }
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, installIntent, 0);
            notificationBuilder.setContentIntent(contentIntent);
            // Auto-cancel removes the completion notice once it is tapped.
            notificationBuilder.setAutoCancel(true);
            Notification notification = notificationBuilder.build();
            notificationManager.notify(NOTICE_ID, notification);
        } catch (Exception e) {
            Logger.e("UpgradeDownloadService.doDownLoad error", e);
            showDownloadError();
        } finally {
            // Runs on every path, including the early return for an unknown length and the cancel
            // path.
            closeStreams();
        }
    }

    private void updateProgress(int progress) {
        DownloadProgressEvent event = DownloadProgressEvent.getEvent();
        //如果该升级核查的进度事件还尚未完成，就持续更新
        if (state == UpgradeState.UPDATING && event.getProgress() != progress && progress <= 100) {
            notificationBuilder.setProgress(100, progress, false)
                    .setContentInfo(progress + "%");
            notificationManager.notify(NOTICE_ID, notificationBuilder.build());
            EventBus.getDefault().postSticky(DownloadProgressEvent.getEvent().setProgress(progress));
        }
    }

    private void cancelDownload() {
        cancelRequested = true;
        state = UpgradeState.CANCELED;
        // Closing the streams from this thread ends the blocked read or write in onHandleIntent
        // with an exception.
        closeStreams();
        EventBus.getDefault().removeStickyEvent(DownloadProgressEvent.class);
        notificationManager.cancel(NOTICE_ID);
    }

    private void closeStreams() {
        try {
            if (inputStream != null) {
                inputStream.close();
            }
            if (outputStream != null) {
                outputStream.close();
            }
        } catch (IOException e) {
            Logger.e("UpgradeDownloadService.close error", e);
        }
    }

    private void showDownloadError() {
        // After a cancel request, the failure comes from closing the streams, so no error notice
        // is shown.
        if (cancelRequested) {
            state = UpgradeState.CANCELED;
            return;
        }
        notificationBuilder.setContentText("啊哦，下载失败了，点击重新下载");
        notificationManager.notify(NOTICE_ID, notificationBuilder.build());
        state = UpgradeState.ERROR;
    }

    public static int getState() {
        return state;
    }

    /**
     * 是否处于正在下载过程
     */
    public static boolean isDownloading() {
        return UpgradeState.UPDATING == state;
    }

    public static boolean isDownloading(VersionInfo versionInfo) {
        // True only while a download runs and its version string equals the argument's.
        return UpgradeState.UPDATING == state && UpgradeDownloadService.versionInfo.getVersion().equals(versionInfo.getVersion());
    }

    public static boolean isStandstill() {
        // For example, a download whose last read was 61,000 ms ago counts as stalled, because
        // more than 60 s have passed.
        return isDownloading() && System.currentTimeMillis() - lastReadTime > 60 * 1000;
    }

    /**
     * 是否已经完成下载过程
     */
    public static boolean isDownloaded() {
        return UpgradeState.FINISHED == state;
    }

    /**
     * Runs on an EventBus async thread rather than the worker, so it can cancel mid-download.
     * Action 1 only cancels; action 2 also posts CancelNoticeTask to the UI thread.
     */
    public void onEventAsync(UpgradeActionEvent event) {
        int action = event.getAction();
        if (action == 1) {
            cancelDownload();
        } else if (action == 2) {
            cancelDownload();
            App.getInstance().runOnUiTread(new CancelNoticeTask(this));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //正在下载中过程中service销毁，关闭下载通知
        if (isDownloading()) {
            notificationManager.cancel(NOTICE_ID);
        }
        EventBus.getDefault().unregister(this);
    }

    public static boolean isError() {
        return state == UpgradeState.ERROR;
    }

    public static boolean isInit() {
        return state == UpgradeState.INIT;
    }

    public static boolean isCancled() {
        return state == UpgradeState.CANCELED;
    }

    /**
     * Marks the download as CANCELED and removes the notification from any context, without
     * closing streams or setting cancelRequested.
     */
    public static void cancleNotice() {
        state = UpgradeState.CANCELED;
        ((NotificationManager) App.getInstance().
                getSystemService(Context.NOTIFICATION_SERVICE)).cancel(UpgradeDownloadService.NOTICE_ID);
    }
}
