/*
 * Adapter over file messages. Each row shows the file name and a short size text from the platform
 * Formatter. setItems and addData refresh the list. clear and addItem only change the backing
 * list.
 */
package unnamed;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.model.message.FileMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 可拿来演示的文件（聊天里收发过的文件消息）：文件名，下面是大小。
 */
public class DocumentListAdapter extends BaseAdapter {

    private final Context context;
    /**
     * getItems returns this list itself, so changes made through it are not announced to the view
     * either.
     */
    private final List<FileMessage> items = new ArrayList<FileMessage>();

    public DocumentListAdapter(Fragment fragment, Context context) {
        this.context = context;
    }

    public void setItems(List<FileMessage> messages) {
        items.clear();
        items.addAll(messages);
        notifyDataSetChanged();
    }

    public List<FileMessage> getItems() {
        return items;
    }

    /**
     * No notification is sent here. Call setItems, addData or notifyDataSetChanged afterwards, or
     * the ListView keeps showing the old rows.
     */
    public void clear() {
        items.clear();
    }

    public void addItem(FileMessage message) {
        // Appends without notifying, which lets a caller batch several additions before one
        // refresh.
        items.add(message);
    }

    public void addData(List<FileMessage> messages) {
        items.addAll(messages);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public FileMessage getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids change when items shift.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_document, parent, false);
        }
        FileMessage message = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_doc_name)).setText(message.getName());
        ((TextView) convertView.findViewById(R.id.tv_doc_info)).setText(Formatter.formatShortFileSize(context, message.getSize()));
        return convertView;
    }
}
