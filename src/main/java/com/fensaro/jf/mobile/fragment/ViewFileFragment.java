/*
 * Previews one file described by the URL parameters in the intent and manages its download through
 * a DownloadTask. The task is shared through JFDownloadManager and keyed by file id. onViewCreated
 * parses the parameters, reuses or registers the task, draws the initial state, and then
 * subscribes to DownloadStateEvent. Each event for this task redraws the screen through
 * applyDownloadState, which maps the task's state to button labels and click handlers. The action
 * methods only tell the task what to do and rely on later events to update the labels.
 */
package com.fensaro.jf.mobile.fragment;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.manager.AnalyticsManager;
import com.fensaro.jf.mobile.manager.JFDownloadManager;
import com.fensaro.jf.mobile.model.DownloadTask;
import com.fensaro.jf.mobile.model.message.FileMessage;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.github.kevinsawicki.wishlist.Toaster;
import com.bratador.analysis.AopInterceptor;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

import unnamed.DeleteConfirmListener;
import unnamed.FileOpener;
import unnamed.Navigator;
import unnamed.StringUtils;
import unnamed.BaseFragment;
import unnamed.Logger;
import unnamed.DownloadStateEvent;

public class ViewFileFragment extends BaseFragment {

    private NumberProgressBar progressBar;

    private DownloadTask downloadTask;

    private String fileId;
    private String fileName;
    private String fileUrl;
    private long fileSize;

    private String localFilePath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, R.layout.fragment_view_file);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ActionBar actionBar = getActivity().getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("文件预览");

        Intent intent = getActivity().getIntent();
        Map<String, String> params = Navigator.getJFURLParameters(intent);

        fileId = params.get("fileid");
        fileName = params.get("name");
        // The name may arrive Base64-encoded. It is decoded only when StringUtils detects that
        // form.
        if (StringUtils.isBase64(fileName)){
            fileName = StringUtils.decodeBase64(params.get("name"));
        }

        localFilePath = params.get("localSendFile");
        String fileSizeStr = params.get("size");
        // A missing or empty size becomes 0. The label then shows a zero size, and the progress
        // bar stays at 0.
        fileSize = Long.parseLong(TextUtils.isEmpty(fileSizeStr) ? "0" : params.get("size"));
        try {
            // The download URL is percent-decoded. If decoding throws, the raw value is used
            // instead.
            fileUrl = URLDecoder.decode(params.get("urls") , "utf-8");
        } catch (UnsupportedEncodingException e) {
            Logger.e("ViewFileFragment.onViewCreated", e);
            fileUrl = params.get("urls");
        }
        progressBar = (NumberProgressBar) view.findViewById(R.id.number_progress_bar);

        $.id(R.id.file_name).text(fileName + " " + FileMessage.formatFileSize(fileSize));
        $.id(R.id.operate).clicked(this, "action");
        $.id(R.id.file_icon).image(FileMessage.getIconBySuffix(fileName, false));

        // Reusing the manager's task keeps the progress of a download started earlier. Only a
        // newly created task is filled from the intent parameters.
        downloadTask = JFDownloadManager.getInstance().getDownloadTask(fileId);
        if (downloadTask == null) {
            downloadTask = new DownloadTask();
            downloadTask.setFileid(fileId);
            downloadTask.setName(fileName);
            downloadTask.setTotalSize(fileSize);
            downloadTask.setUrl(fileUrl);
            downloadTask.setLocalSendFile(localFilePath);
            JFDownloadManager.getInstance().addDownloadTask(downloadTask);
        }

        // Passing true hides the progress bar first. The paused and running branches then show it
        // again.
        applyDownloadState(true);

        // Registration comes after the first render, so events only redraw a screen that is
        // already set up.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    //进度条广播
    public void onEventMainThread(DownloadStateEvent event) {
        // The check compares references. It works because the manager holds the same task instance
        // this fragment uses.
        if (event.getDownloadTask() == downloadTask) {
            applyDownloadState(false);
        }

    }

    /**
     * Completed tasks offer open and delete. Status 3 offers continue and cancel, and status 2
     * offers pause and cancel. Any other status offers download and hides the delete button.
     */
    private void applyDownloadState(boolean updateFileIcon) {

        if (updateFileIcon) {
            progressBar.setVisibility(View.GONE);
        }

        if (downloadTask.isCompleted()) {
            $.id(R.id.operate).text("打开").clicked(this, "open");
            progressBar.setProgress(100);
            $.id(R.id.delete).text("删除").visible().clicked(this, "delete");
        } else {
            if (downloadTask.getTotalSize() <= 0) {
                progressBar.setProgress(0);
            } else {
                // The multiplication by 100 is done in long before dividing. For example, 512 of
                // 2048 bytes gives 51200 / 2048 = 25. A total of 0 or less takes the branch above,
                // so there is no division by zero.
                progressBar.setProgress((int) (downloadTask.getDownloadSize() * 100L / downloadTask.getTotalSize()));
            }

            if (downloadTask.getStatus().intValue() == 3) {
                progressBar.setVisibility(View.VISIBLE);
                $.id(R.id.operate).text("继续").clicked(this, "resumeDownload");
                $.id(R.id.delete).text("取消").visible().clicked(this, "cancleDownload");
            } else if (downloadTask.getStatus().intValue() == 2) {
                progressBar.setVisibility(View.VISIBLE);
                $.id(R.id.operate).text("暂停").clicked(this, "pauseDownload");
                $.id(R.id.delete).text("取消").visible().clicked(this, "cancleDownload");
            } else {
                progressBar.setVisibility(View.GONE);
                // The analytics event is sent every time this branch is drawn, including redraws
                // caused by events.
                AnalyticsManager.getInstance().onAnalyticEvent("0512DownloadFile");
                $.id(R.id.operate).text("下载").clicked(this, "startDownload");
                $.id(R.id.delete).gone();
            }
        }
    }

    public void resumeDownload() {
        progressBar.setVisibility(View.VISIBLE);
        // Only the progress bar is shown here. The button labels change when the task's next state
        // event arrives.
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
    public void open(){
        // Uses the local file recorded for a sent file when that path is set and exists. Otherwise
        // it opens the task's download path.
        if ( TextUtils.isEmpty(localFilePath)||!(new File(localFilePath).exists())){
            FileOpener.open(downloadTask.getDownloadFilePath());
        }else{
            FileOpener.open(localFilePath);
        }

    }

    public void delete() {
        // Asks for confirmation. The deletion is handled by DeleteConfirmListener, which is given
        // this fragment.
        Navigator.confirm(getActivity(), "删除文件？", new DeleteConfirmListener(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The interceptor records the selection first. While its start mark is set, the item is
        // consumed and normal handling is skipped.
        AopInterceptor.agentOnOptionsItemSelectedEvent(item);
        if (AopInterceptor.getStartMarkStatus()) {
            return true;
        }
        if (item.getItemId() == android.R.id.home) {
            getActivity().finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    public static String getLocalFilePath(ViewFileFragment fragment) {
        return fragment.localFilePath;
    }

    public static void refreshView(ViewFileFragment fragment, boolean updateFileIcon) {
        // Always redraws with true, which hides the progress bar before the state-specific
        // branches run.
        fragment.applyDownloadState(true);

    }

    public static DownloadTask getDownloadTask2(ViewFileFragment fragment) {
        return fragment.downloadTask;

    }
}
