/*
 * Confirm handler for deleting a file previewed in JFViewFileFragment. It cancels that file's
 * download task and updates the view.
 */
package unnamed;

import android.content.DialogInterface;

import com.fensaro.jf.mobile.fragment.JFViewFileFragment;
import com.fensaro.jf.mobile.model.JFDownloadTask;

/**
 * 文件预览（网页里的文件）确认删除：取消下载记录（下载下来的文件随之删掉），回到未下载，刷新页面。
 */
public class DeleteFileConfirmListener implements DialogInterface.OnClickListener {

    private final JFViewFileFragment fragment;

    public DeleteFileConfirmListener(JFViewFileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        JFDownloadTask task = JFViewFileFragment.getDownloadTask(fragment);
        task.cancleDownload();
        // The update runs after the cancel so the screen shows the task's state after
        // cancellation.
        JFViewFileFragment.updateViewFor(fragment, true);
    }
}
