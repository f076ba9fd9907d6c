/*
 * List adapter for documents. setData replaces the list, sorts it with the fragment's comparator
 * and refreshes. Each row shows the file name and an info line built from size, creator and upload
 * date.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.fragment.teamwork.AllDocumentFragment;
import com.fensaro.jf.mobile.model.Document;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 订单或项目的文件：文件名，下面是大小、上传人和上传时间；按页面的 comparator 排序。
 */
public class DocumentAdapter extends BaseAdapter {

    private final AllDocumentFragment fragment;
    private final Context context;
    /**
     * The adapter keeps its own copy, so later changes to the caller's list do not affect rows
     * until setData runs again.
     */
    private final List<Document> data = new ArrayList<Document>();

    public DocumentAdapter(AllDocumentFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    public void setData(List<Document> docs) {
        data.clear();
        data.addAll(docs);
        // The list is sorted in place on every update, so the fragment's comparator must be set
        // before the first call.
        Collections.sort(data, fragment.comparator);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Document getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable across updates.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are recycled, but every field is set on each call, so old values never show
            // through.
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_document, parent, false);
        }
        Document doc = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_doc_name)).setText(doc.getFileName());
        // A missing size shows as 0B. Creator and date are appended only when present, each after
        // two spaces.
        StringBuilder info = new StringBuilder(formatSize(doc.getFileSize() == null ? 0 : doc.getFileSize()));
        if (doc.getCreator() != null) {
            info.append("  ").append(doc.getCreator());
        }
        if (doc.getCreateTime() != null) {
            info.append("  ").append(TimeUtils.formatDate_yyyy_MM_dd(doc.getCreateTime()));
        }
        ((TextView) convertView.findViewById(R.id.tv_doc_info)).setText(info);
        return convertView;
    }

    /**
     * Units step at 1024. For example, 512 gives 512B, 1536 gives 1.5K, and 3145728 gives 3.0M.
     */
    private static String formatSize(int bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        if (bytes < 1024 * 1024) {
            return String.format("%.1fK", bytes / 1024f);
        }
        return String.format("%.1fM", bytes / 1024f / 1024f);
    }
}
