/*
 * Confirm handler for deleting a previewed file. It cancels the fragment's download task and
 * redraws the fragment's view.
 */
package unnamed;

import android.content.DialogInterface;

import com.fensaro.jf.mobile.fragment.ViewFileFragment;
import com.fensaro.jf.mobile.model.DownloadTask;

/**
 * 文件预览里确认删除：取消下载记录（下载下来的文件随之删掉），回到未下载，刷新页面。
 */
public class DeleteConfirmListener implements DialogInterface.OnClickListener {

    private final ViewFileFragment fragment;

    public DeleteConfirmListener(ViewFileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DownloadTask task = ViewFileFragment.getDownloadTask2(fragment);
        task.cancleDownload();
        // The refresh runs after the cancel so the view shows the cancelled state of the task.
        ViewFileFragment.refreshView(fragment, true);
    }
}
