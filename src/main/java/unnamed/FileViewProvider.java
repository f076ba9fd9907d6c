/*
 * Builds and fills chat rows for file messages. newView inflates chat_item_file, and bindView
 * shows the file's name and formatted size. A tap on the row hands the file's URL to Navigator.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.model.message.FileMessage;
import com.fensaro.jf.mobile.model.message.UIMessage;

/**
 * 聊天行视图提供者（File 消息）：文件名和大小；点了打开文件页（下载、打开）。
 */
public class FileViewProvider implements MessageItemViewProvider {

    private final Context context;

    public FileViewProvider(Context context) {
        this.context = context;
    }

    @Override
    public View newView(LayoutInflater inflater, ViewGroup parent) {
        // false leaves attaching to the list, which adds the row itself.
        return inflater.inflate(R.layout.chat_item_file, parent, false);
    }

    @Override
    public void bindView(View view, UIMessage message) {
        // Only FileMessage rows may be bound here; any other type throws ClassCastException.
        final FileMessage file = (FileMessage) message;
        ((TextView) view.findViewById(R.id.chat_file_name)).setText(file.getName());
        ((TextView) view.findViewById(R.id.chat_file_size)).setText(FileMessage.formatFileSize(file.getSize()));
        // The click listener is replaced on each bind, so a recycled row opens the file of its
        // current message.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.go(file.getUrl());
            }
        });
    }
}
