/*
 * Lists a reply's attachments by file name and, when one is tapped, chooses a viewer from the
 * suffix of its URL. PDF and image URLs start in-app activities with the URL in the "url" extra.
 * Text files are handed back through the listener set with setOnItemListener. Any other URL is
 * percent-encoded into the src parameter of an online document viewer page and opened in
 * WebActivity. The attachment list is copied once in the constructor.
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

public class ReplyFileListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Holds a copy of the attachments passed in. A row's position indexes this list both at bind
     * time and when that row's click is handled.
     */
    private List<ConsultingListBean.ConsultingBean.ReplyBean.ReplyAttachBean> mList = new ArrayList<>();

    public ReplyFileListAdapter(Context context, List<ConsultingListBean.ConsultingBean.ReplyBean.ReplyAttachBean> list ) {
        mList.clear();
        mList.addAll(list);

        mContext = context;
    }

    /**
     * Consulted only for .txt attachments; every other suffix is handled inside this adapter.
     */
    private OnItemListener listener;

    public interface OnItemListener{
        void onClick(ConsultingListBean.ConsultingBean.ReplyBean.ReplyAttachBean bean);
    }

    public void setOnItemListener(OnItemListener onItemListener) {
        listener = onItemListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DataHolder(LayoutInflater.from(mContext).inflate(R.layout.item_file_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        DataHolder fileHolder = (DataHolder)holder;
        fileHolder.fileName.setText(mList.get(position).getFileName());
        // The click listener captures the bind-time position and reads the bean's URL from mList
        // only when the row is tapped.
        fileHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFile(mList.get(position).getConsulUrl(), v, position);

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Suffixes are checked in this order and, except for images, must be all lowercase or all
     * uppercase. For example, "a.Pdf" falls through to the web preview. The pdf test has no dot,
     * so any URL ending in "pdf" matches. A null url throws NullPointerException.
     */
    private void openFile(String url, View view ,int position) {
        // For example, "report.pdf" and "REPORT.PDF" both open PDFActivity with the URL unchanged
        // in the "url" extra.
        if (url.endsWith("pdf") || url.endsWith("PDF")) {
            Intent intent = new Intent(view.getContext(), PDFActivity.class);
            intent.putExtra("url", url);
            view.getContext().startActivity(intent);
        } else if (url.endsWith(".txt") || url.endsWith(".TXT")) {
            // Text files are not opened here. The bean at this position goes to the listener,
            // which ReplyAdapter passes on to its own listener.
            listener.onClick(mList.get(position));
        } else if (url.toLowerCase(Locale.ROOT).endsWith(".png") || url.toLowerCase(Locale.ROOT).endsWith(".jpg")) {
            // Lowercasing with Locale.ROOT makes the image test case-insensitive whatever the
            // device locale, so "A.JPG" and "a.Jpg" both open ViewPicActivty.
            Intent intent = new Intent(view.getContext(), ViewPicActivty.class);
            intent.putExtra("url", url);
            view.getContext().startActivity(intent);
        } else {
            // 其他文档交给 Office Online 预览
            String finalUrl = "https://view.officeapps.live.com/op/view.aspx?src=" + Uri.encode(url);
            // Logs the composed viewer URL at error level under the tag tag_finalUrl.
            Log.e("tag_finalUrl",""+ finalUrl);
            jumpToWebActivity(view.getContext(), finalUrl);
        }
    }

    /**
     * The intent is built with the adapter's context but started from the context passed in, which
     * is the clicked view's context. The page address goes in the web_load_url extra.
     */
    private void jumpToWebActivity(Context context, String loadUrl) {
        Intent intent = new Intent(mContext, WebActivity.class);
        intent.putExtra("web_load_url", loadUrl);
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Holds the file-name text and the row layout that receives the click.
     */
    class DataHolder extends RecyclerView.ViewHolder{
        TextView fileName;
        LinearLayout itemLayout;

        public DataHolder(View itemView) {
            super(itemView);

            fileName = itemView.findViewById(R.id.fileName);
            itemLayout = itemView.findViewById(R.id.item_file_layout);

        }
    }
}
