/*
 * Shows the files attached to a record's base information as rows of name plus type icon. The
 * constructor snapshots the given beans. Binding shows each name and passes the bean to
 * showFileList for the icon, and a row tap sends the bean's URL to openFile. openFile routes PDFs
 * to PDFActivity, png and jpg to ViewPicActivty, and txt files to the registered OnItemListener.
 * Every other URL is wrapped for an online viewer and sent to WebActivity through
 * jumpToWebActivity.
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

public class DispatchMsgFileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Filled once by the constructor; the adapter offers no way to update it, so new data needs a
     * new adapter.
     */
    private List<ProblemDetailBean.QuestionBaseInfoBean.FileBean> mList = new ArrayList<>();
    private Context mContext;

    public DispatchMsgFileAdapter(Context mContext, List<ProblemDetailBean.QuestionBaseInfoBean.FileBean> list) {
        mList.clear();
        // Null or empty input yields an empty list and zero rows.
        if (list != null && list.size() > 0) {
            mList.addAll(list);
        }
        this.mContext = mContext;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Uses the same row layout as the follow-up attachment adapter, inflated without attaching
        // to the parent.
        return new TagViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_attach_list, parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final TagViewHolder tagViewHolder = (TagViewHolder) holder;
        // The displayed name is the same string that showFileList parses for the icon.
        tagViewHolder.tv_data_name.setText(mList.get(position).getFileName());
        showFileList(mList.get(position), tagViewHolder.iv_data_type_icon);
        tagViewHolder.attach_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks the item up again on tap by the bound position, rather than holding the
                // bean.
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
     * Receives the bean of a tapped text file; this is the only way a txt row does anything.
     */
    private OnItemListener listener;

    public interface OnItemListener {
        void onClick(ProblemDetailBean.QuestionBaseInfoBean.FileBean bean);
    }

    public void setOnItemListener(OnItemListener listener) {
        this.listener = listener;
    }

    /**
     * Suffix matching for pdf and txt is case-sensitive and accepts only all-lower or all-upper
     * forms; image suffixes match in any case. The pdf check has no dot, so any URL ending in "pdf" opens in
     * PDFActivity.
     */
    private void openFile(String url, View v, int position) {
        if (url.endsWith("pdf") || url.endsWith("PDF")) {
            Intent intent = new Intent(v.getContext(), PDFActivity.class);
            intent.putExtra("url", url);
            v.getContext().startActivity(intent);
        } else if (url.endsWith(".txt") || url.endsWith(".TXT")) {
            if (listener != null) {
                // Tapping a txt file does nothing until a listener is registered.
                listener.onClick(mList.get(position));
            }
        } else if (url.toLowerCase(Locale.ROOT).endsWith(".png") || url.toLowerCase(Locale.ROOT).endsWith(".jpg")) {
            // Example: "scan.Png" lowercases to "scan.png" and opens here, while "scan.gif" falls
            // through to the online viewer.
            Intent intent = new Intent(v.getContext(), ViewPicActivty.class);
            intent.putExtra("url", url);
            v.getContext().startActivity(intent);
        } else {
            // Remaining types open in the public Office online viewer. The URL is encoded before
            // it is appended.
            String finalUrl = "https://view.officeapps.live.com/op/view.aspx?src=" + Uri.encode(url);
            Log.e("tag_finalUrl", finalUrl + "");
            jumpToWebActivity(v.getContext(), finalUrl);
        }
    }

    private void jumpToWebActivity(Context context, String url) {
        // Built with the adapter context, but started from the tapped view's context.
        Intent intent = new Intent(mContext, WebActivity.class);
        intent.putExtra("web_load_url", url);
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    private void showFileList(ProblemDetailBean.QuestionBaseInfoBean.FileBean bean, ImageView view) {
        // The extension is everything after the last dot, or the whole name when there is no dot;
        // for example "a.tar.gz" gives "gz".
        int index = bean.getFileName().lastIndexOf(".");
        String lastStr = bean.getFileName().substring(index + 1);
        // The first match wins. xlsx and xls ignore case, but doc and ppt are found with contains
        // in lower or upper case only, so "deck.pptx" and "x.PPTM" get the ppt icon while
        // "deck.Pptx" gets the unknown one.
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
