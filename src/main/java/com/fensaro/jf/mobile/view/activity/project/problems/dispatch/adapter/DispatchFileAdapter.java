/*
 * Lists the file attachments of a follow-up record, each row showing the file name and a type
 * icon. The constructor copies the given beans into an internal list that backs getItemCount and
 * binding. showFileList picks the icon from the file name's extension. A tap passes the file URL
 * to openFile, which opens PDFs and images in app screens, hands text files to the optional
 * OnItemListener and sends anything else to a web view through jumpToWebActivity.
 */
package com.fensaro.jf.mobile.view.activity.project.problems.dispatch.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.view.PDFActivity;
import com.fensaro.jf.mobile.view.WebActivity;
import com.fensaro.jf.mobile.view.activity.project.ViewPicActivty;
import com.fensaro.jf.mobile.view.activity.project.problems.dispatch.bean.ProblemDetailBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DispatchFileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Internal copy, so later changes to the caller's list are not seen here, and no method
     * replaces the contents.
     */
    private List<ProblemDetailBean.FollowInfoBean.FileBean> mList = new ArrayList<>();
    private Context mContext;

    public DispatchFileAdapter(Context mContext, List<ProblemDetailBean.FollowInfoBean.FileBean> list) {
        mList.clear();
        // A null or empty list leaves zero rows.
        if (list != null && list.size() > 0) {
            mList.addAll(list);
        }
        // Used for inflating rows, loading icon drawables and building the web intent.
        this.mContext = mContext;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // One row layout serves every item; viewType is ignored.
        return new TagViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_attach_list, parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final TagViewHolder tagViewHolder = (TagViewHolder) holder;
        tagViewHolder.tv_data_name.setText(mList.get(position).getFileName());
        showFileList(mList.get(position), tagViewHolder.iv_data_type_icon);
        tagViewHolder.attach_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is read from the list at tap time, using the position captured when the
                // row was bound.
                openFile(mList.get(position).getFileUrl(), v, position);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    class TagViewHolder extends RecyclerView.ViewHolder {

        LinearLayout attach_layout;
        ImageView iv_data_type_icon;
        TextView tv_data_name;


        public TagViewHolder(View itemView) {
            super(itemView);
            attach_layout = itemView.findViewById(R.id.attach_layout);
            iv_data_type_icon = itemView.findViewById(R.id.iv_data_type_icon);
            tv_data_name = itemView.findViewById(R.id.tv_data_name);
        }
    }

    /**
     * Only the txt branch of openFile calls this; with no listener set, tapping a text file does
     * nothing.
     */
    private OnItemListener listener;

    public interface OnItemListener {
        void onClick(ProblemDetailBean.FollowInfoBean.FileBean bean);
    }

    public void setOnItemListener(OnItemListener listener) {
        this.listener = listener;
    }

    /**
     * Suffix checks for pdf and txt are case-sensitive and match only all-lower or all-upper
     * case, so "a.Pdf" falls through to the web viewer; image suffixes match in any case. The
     * pdf check has no dot, so any URL ending in "pdf" opens in PDFActivity.
     */
    private void openFile(String url, View v, int position) {
        if (url.endsWith("pdf") || url.endsWith("PDF")) {
            Intent intent = new Intent(v.getContext(), PDFActivity.class);
            intent.putExtra("url", url);
            v.getContext().startActivity(intent);
        } else if (url.endsWith(".txt") || url.endsWith(".TXT")) {
            // Text files are not opened here; the tapped bean goes to the listener, which decides
            // how to show it.
            if (listener != null) {
                listener.onClick(mList.get(position));
            }
        } else if (url.toLowerCase(Locale.ROOT).endsWith(".png") || url.toLowerCase(Locale.ROOT).endsWith(".jpg")) {
            // Example: "photo.JPG" lowercases to "photo.jpg", matches here and opens in
            // ViewPicActivty with the unchanged URL.
            Intent intent = new Intent(v.getContext(), ViewPicActivty.class);
            intent.putExtra("url", url);
            v.getContext().startActivity(intent);
        } else {
            // Every other type goes to the public Office online viewer, with the URL appended
            // encoded.
            String finalUrl = "https://view.officeapps.live.com/op/view.aspx?src=" + Uri.encode(url);
            Log.e("tag_finalUrl", finalUrl + "");
            jumpToWebActivity(v.getContext(), finalUrl);
        }
    }

    private void jumpToWebActivity(Context context, String url) {
        // The intent is built with the adapter's context but started from the clicked view's
        // context.
        Intent intent = new Intent(mContext, WebActivity.class);
        intent.putExtra("web_load_url", url);
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    private void showFileList(ProblemDetailBean.FollowInfoBean.FileBean bean, ImageView view) {
        // With no dot, lastIndexOf gives -1, so substring(0) keeps the whole name.
        int index = bean.getFileName().lastIndexOf(".");
        String lastStr = bean.getFileName().substring(index + 1);
        // Checks run in order and the first match wins. doc and ppt use contains and match only
        // all-lower or all-upper forms: "plan.DOCX" gets the doc icon, "plan.Docx" the unknown
        // icon, and a dotless "document" the doc icon.
        if (lastStr.equalsIgnoreCase("pdf")) {
            view.setImageDrawable(mContext.getResources().getDrawable(R.drawable.file_pdf));
        } else if (lastStr.contains("doc") || lastStr.contains("DOC")) {
            view.setImageDrawable(mContext.getResources().getDrawable(R.drawable.file_doc));
        } else if (lastStr.equalsIgnoreCase("txt")) {
            view.setImageDrawable(mContext.getResources().getDrawable(R.drawable.file_txt));
        } else if (lastStr.equalsIgnoreCase("png") || lastStr.equalsIgnoreCase("jpg")) {
            view.setImageDrawable(mContext.getResources().getDrawable(R.drawable.file_png));
        } else if (lastStr.contains("ppt") ||lastStr.contains("PPT")) {
            view.setImageDrawable(mContext.getResources().getDrawable(R.drawable.file_ppt));
        } else if (lastStr.equalsIgnoreCase("xlsx") || lastStr.equalsIgnoreCase("xls")) {
            view.setImageDrawable(mContext.getResources().getDrawable(R.drawable.file_xls));
        } else {
            view.setImageDrawable(mContext.getResources().getDrawable(R.drawable.file_unknow));
        }
    }

}
