/*
 * Shows a list of segment data files, each row with an icon chosen from the file name's extension,
 * the name and the update time, and opens the file on tap according to its type. convert binds
 * each row and attaches a click listener. That listener sends PDFs to PDFActivity, images to
 * ViewPicActivty, text files to the registered OnTxtFileClickListener, and every other type to
 * WebActivity through jumpToWebActivity. The text-file listener is adapter state that each click
 * handler reads at tap time, so it can be set after rows are bound.
 */
package com.fensaro.jf.mobile.view.adapter.service;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProjectSegmentDataSearchBean;
import com.fensaro.jf.mobile.view.PDFActivity;
import com.fensaro.jf.mobile.view.WebActivity;
import com.fensaro.jf.mobile.view.activity.project.ViewPicActivty;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;
import java.util.Locale;

public class SegmentDataAdapter extends BaseQuickAdapter<ProjectSegmentDataSearchBean.ListBean, BaseViewHolder> {
    private Context context;
    private OnTxtFileClickListener mOnTxtFileClickListener;
    /**
     * Receives the URL and file name of a tapped text file; the adapter does nothing else for such
     * rows, so with no listener set the tap only reaches the tracking call.
     */
    public interface OnTxtFileClickListener{
        void onTxtFileClick(String url,String name);
    }

    public SegmentDataAdapter(Context context, int layoutResId, @Nullable List<ProjectSegmentDataSearchBean.ListBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, ProjectSegmentDataSearchBean.ListBean item) {
        // The type is everything after the last dot, and a name with no dot gives lastIndexOf -1,
        // so the whole name is used: "readme" stays "readme" and falls through to the unknown
        // icon. A name ending in a dot gives an empty type.
        String substringType = item.getFileName().substring(item.getFileName().lastIndexOf(".")+1);
        if(substringType.equalsIgnoreCase("pdf")) {
            holder.setImageDrawable(R.id.iv_data_type_icon, mContext.getResources().getDrawable(R.drawable.file_pdf));
        }else  if(substringType.contains("doc")|| substringType.contains("DOC")) {
            holder.setImageDrawable(R.id.iv_data_type_icon, mContext.getResources().getDrawable(R.drawable.file_doc));
        }else  if(substringType.equalsIgnoreCase("txt")) {
            holder.setImageDrawable(R.id.iv_data_type_icon, mContext.getResources().getDrawable(R.drawable.file_txt));
        }else  if(substringType.equalsIgnoreCase("png")||substringType.equalsIgnoreCase("jpg")) {
            holder.setImageDrawable(R.id.iv_data_type_icon, mContext.getResources().getDrawable(R.drawable.file_png));
        }else  if(substringType.contains("ppt")||substringType.contains("PPT")) {
            holder.setImageDrawable(R.id.iv_data_type_icon, mContext.getResources().getDrawable(R.drawable.file_ppt));
        } else if(substringType.equalsIgnoreCase("xlsx")||substringType.equalsIgnoreCase("xls")) {
            holder.setImageDrawable(R.id.iv_data_type_icon, mContext.getResources().getDrawable(R.drawable.file_xls));
        }else{
            holder.setImageDrawable(R.id.iv_data_type_icon, mContext.getResources().getDrawable(R.drawable.file_unknow));
        }
        holder.setText(R.id.tv_data_name,item.getFileName());
        holder.setText(R.id.tv_data_time,item.getUpdateTime());

        //按文件类型打开
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("TAG", "convert: "+item.getFileName());
                Log.i("TAG", "convert: "+item.getUrl());
                // The PDF test looks at the file name, while the text and image tests look at the
                // URL. The image test lowercases first, so any letter case of .png or .jpg
                // matches, whereas .pdf and .txt match only in fully lower or fully upper case.
                if (item.getFileName().endsWith(".pdf")||item.getFileName().endsWith(".PDF")){
                    Intent intent = new Intent(v.getContext(), PDFActivity.class);
                    intent.putExtra("url", item.getUrl());
                    v.getContext().startActivity(intent);
                } else if(item.getUrl().endsWith(".txt")||item.getUrl().endsWith(".TXT")) {
                        if(mOnTxtFileClickListener != null){
                            mOnTxtFileClickListener.onTxtFileClick(item.getUrl(),item.getFileName());
                        }
                }
                else if(item.getUrl().toLowerCase(Locale.ROOT).endsWith(".png")||item.getUrl().toLowerCase(Locale.ROOT).endsWith(".jpg")) {
                    Intent intent = new Intent(v.getContext(), ViewPicActivty.class);
                    intent.putExtra("url", item.getUrl());
                    holder.itemView.getContext().startActivity(intent);
                } else {
                    // Any other type goes to the Office online viewer, with the file URL appended
                    // encoded after src=.
                    String url = "https://view.officeapps.live.com/op/view.aspx?src=" + Uri.encode(item.getUrl());
                    Log.e("tag_finalUrl", url + "");
                    jumpToWebActivity(v.getContext(), url);
                }
                // Tracking runs after every branch, including a text file with no listener set.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }
    /**
     * A new or null listener takes effect on the next tap, since every row's click handler reads
     * this field only when clicked.
     */
    public void setmOnTxtFileClickListener(OnTxtFileClickListener mOnTxtFileClickListener){
        this.mOnTxtFileClickListener = mOnTxtFileClickListener;
    }
    /**
     * 跳转到加载某个url的webActivity中
     */
    private void jumpToWebActivity(Context context, String weburl) {
        // The intent is built with the adapter's own mContext but started from the passed context,
        // which the click handler supplies as the tapped view's context.
        Intent intent = new Intent(mContext, WebActivity.class);
        intent.putExtra("web_load_url", weburl);
        context.startActivity(intent);
    }
}
