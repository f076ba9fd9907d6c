/*
 * Shows a problem's attached files as rows, each with a type icon picked from the file name and
 * the name as text, and opens the file when a row is tapped. The constructor copies the given
 * items into the adapter's own list, which onBindViewHolder, openFile and showFileList all index
 * by position. A tap passes the item's URL to openFile. openFile starts a PDF viewer, a picture
 * viewer or a web page, or for text files hands the item to whoever registered an OnItemListener.
 * The analytics click is recorded after that.
 */
package com.fensaro.jf.mobile.view.adapter.project;

import android.annotation.SuppressLint;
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

import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProblemListBean;
import com.fensaro.jf.mobile.view.PDFActivity;
import com.fensaro.jf.mobile.view.WebActivity;
import com.fensaro.jf.mobile.view.activity.project.ViewPicActivty;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FileListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The adapter's own copy of the items, never null: a null or empty constructor argument leaves
     * it empty, so getItemCount returns 0. Changes the caller makes to its list afterwards do not
     * reach this one.
     */
    private List<ProblemListBean.ProblemList.ProblemFileList> mList = new ArrayList<>();
    /**
     * Used to inflate rows, load icon drawables and build the web intent.
     */
    private Context mContext;

    public FileListAdapter(Context mContext, List<ProblemListBean.ProblemList.ProblemFileList> mList) {
        this.mList.clear();
        if (mList != null && mList.size() > 0) {
            this.mList.addAll(mList);
        }
        this.mContext = mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses item_attach_list whatever the viewType, so there is only one holder type
        // and the cast in onBindViewHolder holds.
        return new TagViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_attach_list, parent, false));
    }

    /**
     * The icon is chosen from the file name but the tap action from the file URL, so the two are
     * derived separately for the same item. The click listener keeps the position it was bound
     * with, which is what the suppressed RecyclerView lint check warns about; a tap reads mList at
     * that index.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        TagViewHolder viewHolder = (TagViewHolder) holder;
        viewHolder.tv_data_name.setText(mList.get(position).getFileName());
        showFileList(mList.get(position), viewHolder.iv_data_type_icon);
        viewHolder.attach_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFile(mList.get(position).getFileUrl(), v, position);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Only used for taps on .txt URLs; while it is unset, tapping such a row opens nothing and
     * only the analytics click is recorded.
     */
    private OnItemListener listener;

    public void setOnItemListener(OnItemListener listener) {
        this.listener = listener;
    }

    /**
     * 打开文件
     */
    private void openFile(String fileName, View v, int position) {
        // fileName receives the item's URL. Checks run in order and the first match wins: pdf,
        // then .txt, then .png or .jpg, then everything else. The pdf and txt tests accept only
        // all-lowercase or all-uppercase suffixes and the pdf test has no dot. For example,
        // "a.Pdf" fails both and reaches the web viewer, while "a.Png" still opens as a picture
        // because that test lower-cases first.
        if (fileName.endsWith("pdf") || fileName.endsWith("PDF")) {
            Intent intent = new Intent(v.getContext(), PDFActivity.class);
            // The URL travels under the extra key "url", the same key the picture branch uses.
            intent.putExtra("url", fileName);
            v.getContext().startActivity(intent);
        } else if (fileName.endsWith(".txt") || fileName.endsWith(".TXT")) {
            // The listener receives the whole item rather than just the URL, looked up again by
            // the bound position.
            if (listener != null) {
                listener.onClick(mList.get(position));
            }
        } else if (fileName.toLowerCase(Locale.ROOT).endsWith(".png") || fileName.toLowerCase(Locale.ROOT).endsWith(".jpg")) {
            Intent intent = new Intent(v.getContext(), ViewPicActivty.class);
            intent.putExtra("url", fileName);
            v.getContext().startActivity(intent);
        } else {
            // Any other suffix, including doc, ppt and xls, goes to the online document viewer
            // with the file URL appended encoded.
            String finalUrl = "https://view.officeapps.live.com/op/view.aspx?src=" + Uri.encode(fileName);
            Log.e("tag_finalUrl", "" + finalUrl);
            jumpToWebActivity(v.getContext(), finalUrl);
        }
    }

    /**
     * The intent is built with mContext but started from the tapped view's context; the viewer URL
     * goes under the extra key "web_load_url".
     */
    private void jumpToWebActivity(Context context, String finalUrl) {
        Intent intent = new Intent(mContext, WebActivity.class);
        intent.putExtra("web_load_url", finalUrl);
        context.startActivity(intent);
    }


    //定义OnItemListener接口
    public interface OnItemListener {
        /**
         * Invoked by openFile with the tapped item whose URL ends in .txt or .TXT.
         */
        void onClick(ProblemListBean.ProblemList.ProblemFileList file);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * 显示文件类型
     */
    private void showFileList(ProblemListBean.ProblemList.ProblemFileList fileList, ImageView imageView) {
        // Takes the text after the last dot; with no dot lastIndexOf gives -1, so the whole name
        // is used. Example: "plan.v2.DOCX" gives "DOCX".
        String typeStr = fileList.getFileName().substring(fileList.getFileName().lastIndexOf(".") + 1);

        // First match wins. The doc and ppt tests use contains, so "docx" and "pptx" match too,
        // but only in all-lowercase or all-uppercase form. The other tests compare the whole
        // suffix ignoring case, so "jpeg" or "xlsm" get the unknown icon.
        if (typeStr.equalsIgnoreCase("pdf")) {
            imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.file_pdf));
        } else if (typeStr.contains("doc") || typeStr.contains("DOC")) {
            imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.file_doc));
        } else if (typeStr.equalsIgnoreCase("txt")) {
            imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.file_txt));
        } else if (typeStr.equalsIgnoreCase("png") || typeStr.equalsIgnoreCase("jpg")) {
            imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.file_png));
        } else if (typeStr.contains("ppt") || typeStr.contains("PPT")) {
            imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.file_ppt));
        } else if (typeStr.equalsIgnoreCase("xlsx") || typeStr.equalsIgnoreCase("xls")) {
            imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.file_xls));
        } else {
            imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.file_unknow));
        }
    }

    /**
     * Holds the row's tap area, icon and name views, found once when the row is created so binding
     * need not search the layout again.
     */
    class TagViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_data_type_icon;
        TextView tv_data_name;
        LinearLayout attach_layout;

        public TagViewHolder(View itemView) {
            super(itemView);
            attach_layout = (LinearLayout) itemView.findViewById(R.id.attach_layout);
            iv_data_type_icon = (ImageView) itemView.findViewById(R.id.iv_data_type_icon);
            tv_data_name = (TextView) itemView.findViewById(R.id.tv_data_name);

        }
    }
}
