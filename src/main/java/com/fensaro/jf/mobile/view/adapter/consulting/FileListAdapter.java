/*
 * Lists the attachments of one consultation by file name and opens the chosen file by its URL
 * ending. PDF URLs start PDFActivity, .png and .jpg URLs start ViewPicActivty, and .txt URLs are
 * given to the OnItemListener. Any other URL opens in WebActivity through the online Office
 * viewer. The list is copied in at construction and not changed afterwards.
 */
package com.fensaro.jf.mobile.view.adapter.consulting;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ConsultingListBean;
import com.fensaro.jf.mobile.view.PDFActivity;
import com.fensaro.jf.mobile.view.WebActivity;
import com.fensaro.jf.mobile.view.activity.project.ViewPicActivty;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 描述: FileListAdapter
 */

public class FileListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<ConsultingListBean.ConsultingBean.AttachBean> mList = new ArrayList<>();

    /**
     * Copies the given list into the adapter's own list, so a null list throws here.
     */
    public FileListAdapter(Context context, List<ConsultingListBean.ConsultingBean.AttachBean> list) {
        mList.clear();
        mList.addAll(list);
        mContext = context;
    }

    /**
     * Used only for .txt files and called without a null check, so it must be set before a .txt
     * row is tapped.
     */
    private OnItemListener listener;

    public void setOnItemListener(OnItemListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DataHolder(LayoutInflater.from(mContext).inflate(R.layout.item_file_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DataHolder dataHolder = (DataHolder) holder;
        dataHolder.fileName.setText(mList.get(position).getFileName());
        // The click uses the position captured at bind time to look up the URL and, for .txt
        // files, the bean.
        dataHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //查看
                openFile(mList.get(position).getConsulUrl(),view,position);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }


    /**
     * Picks a viewer by the URL's ending. Matching is case-sensitive except for images: only
     * all-lower or all-upper endings match, and a null url throws.
     */
    private void openFile(String url, View view, int position) {
        // Matches any URL ending in "pdf" or "PDF", whether or not a dot comes before it.
        if (url.endsWith("pdf") || url.endsWith("PDF")) {
            Intent intent = new Intent(view.getContext(), PDFActivity.class);
            intent.putExtra("url", url);
            view.getContext().startActivity(intent);
        } else if (url.endsWith(".txt") || url.endsWith(".TXT") ) {
            // Text files are not opened here but handed to the listener with their bean.
            // ConsultingAdapter forwards them to its own attach listener.
            listener.onClick(mList.get(position));
        } else if (url.toLowerCase(Locale.ROOT).endsWith(".png") || url.toLowerCase(Locale.ROOT).endsWith(".jpg") ) {
            Intent intent = new Intent(view.getContext(), ViewPicActivty.class);
            intent.putExtra("url", url);
            view.getContext().startActivity(intent);
        }else {
            // Every other ending goes to the online Office viewer with the URL appended encoded.
            // This includes mixed-case ones, e.g. "a.Pdf".
            String finalUrl = "https://view.officeapps.live.com/op/view.aspx?src="+Uri.encode(url);
            Log.e("tag_finalUrl",""+finalUrl);
            jumpToWebActivity(view.getContext(),finalUrl);
        }
    }

    private void jumpToWebActivity(Context view, String url) {
        // The intent is built with the adapter's context but started from the clicked view's
        // context, and it carries the address under "web_load_url".
        Intent intent = new Intent(mContext, WebActivity.class);
        intent.putExtra("web_load_url", url);
        view.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class DataHolder extends RecyclerView.ViewHolder {
        TextView fileName;
        LinearLayout itemLayout;

        public DataHolder(@NonNull View itemView) {
            super(itemView);
            fileName = itemView.findViewById(R.id.fileName);
            itemLayout = itemView.findViewById(R.id.item_file_layout);
        }
    }


    public interface OnItemListener {
        void onClick(ConsultingListBean.ConsultingBean.AttachBean bean);
    }

}
