/*
 * Previews a file given by a JF URL. The file name and URL are base64-decoded from the intent
 * parameters, and the size is read alongside them. One JFDownloadTask per URL is shared through
 * JFDownloadManager, and the user can download, pause, resume, cancel, open or delete the file.
 * updateView maps the task's state onto the progress bar and the two buttons; it runs once when
 * the view is created and again for each DownloadEvent about this fragment's task, while the
 * button handlers only act on the task and show a toast.
 */
package com.fensaro.jf.mobile.fragment;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.manager.AnalyticsManager;
import com.fensaro.jf.mobile.manager.JFDownloadManager;
import com.fensaro.jf.mobile.model.JFDownloadTask;
import com.fensaro.jf.mobile.model.message.FileMessage;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.github.kevinsawicki.wishlist.Toaster;
import com.bratador.analysis.AopInterceptor;

import de.greenrobot.event.EventBus;

import java.util.Map;

import unnamed.BaseFragment;
import unnamed.DeleteFileConfirmListener;
import unnamed.DownloadEvent;
import unnamed.FileOpener;
import unnamed.Navigator;
import unnamed.StringUtils;

/**
 * JFURL中预览文件的Fragment
 */
public class JFViewFileFragment extends BaseFragment {

    private JFDownloadTask downloadTask;
    private String fileUrl;
    private String fileName;
    private String sizeText;
    private long fileSize;

    private NumberProgressBar progressBar;

    /**
     * These static accessors expose the private task and updateView to other classes that hold
     * this fragment.
     */
    public static JFDownloadTask getDownloadTask(JFViewFileFragment fragment) {
        return fragment.downloadTask;
    }

    public static void updateViewFor(JFViewFileFragment fragment, boolean isViewInit) {
        fragment.updateView(isViewInit);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.createView(inflater, container, R.layout.fragment_view_jf_file);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ActionBar actionBar = getActivity().getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("文件预览");

        Map<String, String> parameters = Navigator.getJFURLParameters(getActivity().getIntent());
        fileName = StringUtils.decodeBase64(parameters.get("fileName"));
        fileUrl = StringUtils.decodeBase64(parameters.get("fileUrl"));
        // size must parse as a decimal long; zero or a negative value means unknown and leaves
        // sizeText empty.
        fileSize = Long.parseLong(parameters.get("size"));
        progressBar = (NumberProgressBar)view.findViewById(R.id.numberBar);
        // Example: a size of 2048 shows the name followed by the formatted size in parentheses,
        // while 0 shows only the name.
        sizeText = (fileSize <= 0) ? "" : "( " + FileMessage.formatFileSize(fileSize) + " )";
        $.id(R.id.nameText).text(fileName + "  " + sizeText);
        $.id(R.id.iconbtn).clicked(this, "action");
        $.id(R.id.messageIconView).image(FileMessage.getIconBySuffix(fileName, false));
        // Reusing the manager's task for this URL keeps the progress from an earlier visit; a new
        // task is registered only when none exists, so later visits find it.
        downloadTask = JFDownloadManager.getInstance().getJFDownloadTask(fileUrl);

        if (downloadTask == null) {
            downloadTask = new JFDownloadTask();
            downloadTask.setName(fileName);
            downloadTask.setUrl(fileUrl);
            downloadTask.setTotalSize(fileSize);
            JFDownloadManager.getInstance().addJFDownloadTask(downloadTask);
        }

        //更新进度条progressBar,并且改变底部按钮的动作和样式.
        updateView(true);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    public void onEventMainThread(DownloadEvent event) {
        // Tasks are compared by reference, so only the task instance held here triggers a refresh.
        if (event.getJFDownloadTask() == downloadTask) {
            updateView(false);
        }
    }

    private void updateView(boolean isViewInit) {
        // Only the first call hides the bar; after that, the status branches below decide its
        // visibility.
        if (isViewInit) {
            progressBar.setVisibility(View.GONE);
        }
        // A completed task always gets open and delete actions and a full bar, whatever its
        // status.
        if (downloadTask.isCompleted()) {
            $.id(R.id.iconbtn).text("打开").clicked(this, "open");
            progressBar.setProgress(100);
            $.id(R.id.deleteBtn).text("删除").visible().clicked(this, "delete");
        } else {
            // An unknown total of zero or less shows 0 percent and avoids dividing by zero.
            if (downloadTask.getTotalSize() <= 0) {
                progressBar.setProgress(0);
            } else {
                // Multiplying by 100L before dividing keeps the arithmetic in long: 512 of 2048
                // bytes gives 51200 / 2048 = 25 percent. The name label is then refreshed from the
                // task's own total, which can differ from the size in the URL.
                progressBar.setProgress((int) (downloadTask.getDownloadSize() * 100L / downloadTask.getTotalSize()));
                sizeText = (downloadTask.getTotalSize() <= 0) ? "" : "( " + FileMessage.formatFileSize(downloadTask.getTotalSize()) + " )";
                $.id(R.id.nameText).text(fileName + "  " + sizeText);
            }
            // 3: paused, 2: downloading
            if (downloadTask.getStatus() == JFDownloadTask.STATUS_PAUSED) {
                progressBar.setVisibility(View.VISIBLE);
                $.id(R.id.iconbtn).text("继续").clicked(this, "resumeDownload");
                $.id(R.id.deleteBtn).text("取消").visible().clicked(this, "cancleDownload");
            } else if (downloadTask.getStatus() == JFDownloadTask.STATUS_RUNNING) {
                progressBar.setVisibility(View.VISIBLE);
                $.id(R.id.iconbtn).text("暂停").clicked(this, "pauseDownload");
                $.id(R.id.deleteBtn).text("取消").visible().clicked(this, "cancleDownload");
            } else {
                // Any status other than paused or running offers a fresh download and hides the
                // second button; the analytics event is recorded on every refresh that reaches
                // this branch.
                progressBar.setVisibility(View.GONE);
                AnalyticsManager.getInstance().onAnalyticEvent("0512DownloadFile");
                $.id(R.id.iconbtn).text("下载").clicked(this, "startDownload");
                $.id(R.id.deleteBtn).gone();
            }
        }
    }

    /**
     * Each control shows the bar at once, but the button labels change only when the task's next
     * DownloadEvent runs updateView.
     */
    public void resumeDownload() {
        progressBar.setVisibility(View.VISIBLE);
        downloadTask.resumeDownload();
        Toaster.showShort(getActivity(), "开始下载...");
    }

    public void cancleDownload() {
        progressBar.setVisibility(View.VISIBLE);
        downloadTask.cancleDownload();
        Toaster.showShort(getActivity(), "下载已取消");
    }

    public void pauseDownload() {
        progressBar.setVisibility(View.VISIBLE);
        downloadTask.pauseDownload();
        Toaster.showShort(getActivity(), "下载已暂停");
    }

    public void startDownload() {
        progressBar.setVisibility(View.VISIBLE);
        downloadTask.startDownload();
        Toaster.showShort(getActivity(), "开始下载...");
    }

    public void open() {
        FileOpener.open(downloadTask.getDownloadFilePath());
    }

    public void delete() {
        // Deletion waits for the user's confirmation, which is handled by a
        // DeleteFileConfirmListener given this fragment.
        Navigator.confirm(getActivity(), "删除文件？", new DeleteFileConfirmListener(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        AopInterceptor.agentOnOptionsItemSelectedEvent(item);
        // When the interceptor reports its start-mark status, the selection is consumed and the
        // home action does not run.
        if (AopInterceptor.getStartMarkStatus())return true;
        switch (item.getItemId()) {
            case android.R.id.home:
                getActivity().finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
