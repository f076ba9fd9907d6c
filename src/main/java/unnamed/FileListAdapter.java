/*
 * Reuses DocumentListAdapter's rows, with the same fragment and context, for the file helper list.
 */
package unnamed;

import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * 文件传输助手收到的可演示文件（新的在前）：行与文件列表相同。
 */
public class FileListAdapter extends DocumentListAdapter {

    public FileListAdapter(Fragment fragment, Context context) {
        super(fragment, context);
    }
}
