/*
 * Lists downloadable files in a RecyclerView, each row showing the file name and an icon picked
 * from the name's suffix. Data comes from one of two lists: setAdapterList fills lists and
 * setNewsAdapterList fills newsList, and getItemCount uses lists whenever it has entries,
 * otherwise newsList, otherwise 0. A row click routes by the file URL's suffix: PDFs and images
 * open dedicated activities, text files go to the OnTxtFileClickListener callback, and everything
 * else opens in a WebActivity through an online Office viewer. After each click the OnPopDismiss
 * callback is invoked, so it must be set before the list can be tapped.
 */
package com.fensaro.jf.mobile.view.adapter.home;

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
import com.fensaro.jf.mobile.model.bean.api.getinfo.DeliverableBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.NewsDeliverableBean;
import com.fensaro.jf.mobile.view.PDFActivity;
import com.fensaro.jf.mobile.view.WebActivity;
import com.fensaro.jf.mobile.view.activity.project.ViewPicActivty;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DeliverableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list for deliverable files, filled only through setAdapterList.
     */
    private List<DeliverableBean> lists = new ArrayList<>();
    /**
     * Backing list for news attachments, filled only through setNewsAdapterList.
     */
    private List<NewsDeliverableBean.ListBean> newsList = new ArrayList<>();
    private Context mContext;

    public DeliverableAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Clears and copies into lists only; newsList keeps whatever it held. The argument must not be
     * null.
     */
    public void setAdapterList(List<DeliverableBean> list) {
        if (lists != null && lists.size() > 0)
            lists.clear();
        lists.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Same replacement as setAdapterList, but for newsList; lists is left untouched, so it still
     * decides the row count if it has entries.
     */
    public void setNewsAdapterList(List<NewsDeliverableBean.ListBean> list) {
        if (newsList != null && newsList.size() > 0)
            newsList.clear();
        newsList.addAll(list);
        Log.i("TAG", "setNewsAdapterList: " + newsList.size());
        notifyDataSetChanged();
    }

    /**
     * Receives the URL and name of a clicked text file; when unset, a text-file click opens
     * nothing but still dismisses the popup.
     */
    private OnTxtFileClickListener mOnTxtFileClickListener;

    public interface OnTxtFileClickListener {
        void onTxtFileClick(String url, String name);
    }

    public void setmOnTxtFileClickListener(OnTxtFileClickListener mOnTxtFileClickListener) {
        this.mOnTxtFileClickListener = mOnTxtFileClickListener;
    }

    /**
     * Must be set before any row is clicked, because both click handlers call it directly after
     * routing the file.
     */
    private OnPopDismiss onPopDismiss;

    public void setOnPopDismiss(OnPopDismiss onPopDismiss) {
        this.onPopDismiss = onPopDismiss;
    }

    public interface OnPopDismiss {
        void onDismiss();
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DeliverableHolder(LayoutInflater.from(mContext).inflate(R.layout.item_deliverable, parent, false));
    }

    /**
     * Two independent blocks bind from lists and newsList, each only when its list has entries;
     * when both have entries, the news block runs second, so its text, icon and listener are the
     * ones left on the row.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DeliverableHolder) {
            DeliverableHolder deliverableHolder = (DeliverableHolder) holder;
            if (lists.size() > 0) {
                deliverableHolder.deliverableFileLink.setText(lists.get(position).getFileName());//name
                // The suffix is the text after the last dot; with no dot lastIndexOf gives -1, so
                // the whole name is used. E.g. "plan.V2.PDF" yields "PDF", which matches pdf
                // whatever its case.
                String netName = lists.get(position).getFileName().substring(lists.get(position).getFileName().lastIndexOf(".") + 1);//suffix
                // Checks run in order; doc and ppt use contains on all-lower or all-upper text, so
                // "docx" or "PPTX" match, but "Doc" falls through the later checks to the unknown
                // icon.
                if (netName.equalsIgnoreCase("pdf")) {//pdf
                    deliverableHolder.deliverableItemImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.file_pdf));
                } else if (netName.contains("doc") || netName.contains("DOC")) {//word
                    deliverableHolder.deliverableItemImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.file_doc));
                } else if (netName.equalsIgnoreCase("txt")) {//txt
                    deliverableHolder.deliverableItemImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.file_txt));
                } else if (netName.equalsIgnoreCase("png") || netName.equalsIgnoreCase("jpg")) {//png jpg
                    deliverableHolder.deliverableItemImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.file_png));
                } else if (netName.contains("ppt") || netName.contains("PPT")) {//ppt
                    deliverableHolder.deliverableItemImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.file_ppt));
                } else if (netName.equalsIgnoreCase("xlsx") || netName.equalsIgnoreCase("xls")) {//xls
                    deliverableHolder.deliverableItemImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.file_xls));
                } else {//unknow
                    deliverableHolder.deliverableItemImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.file_unknow));
                }

                // The icon comes from the file name, but the click routes on the file URL, so the
                // two disagree when their suffixes differ.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only all-lower or all-upper suffixes match, except pdf/png/jpg/jpeg in
                        // any case.
                        if (lists.get(position).getFileUrl().toLowerCase(Locale.ROOT).endsWith(".pdf")) {
                            // PDFs go to PDFActivity with the URL in the "url" extra.
                            Intent intent = new Intent(mContext, PDFActivity.class);
                            intent.putExtra("url", lists.get(position).getFileUrl());
                            mContext.startActivity(intent);
                        } else if (lists.get(position).getFileUrl().endsWith(".txt") || lists.get(position).getFileUrl().endsWith(".TXT")) {
                            // Text files are not opened here; the registered callback decides what
                            // to do with them.
                            if (mOnTxtFileClickListener != null) {
                                mOnTxtFileClickListener.onTxtFileClick(lists.get(position).getFileUrl(), lists.get(position).getFileName());
                            }
                        } else if (lists.get(position).getFileUrl().toLowerCase(Locale.ROOT).endsWith(".png") || lists.get(position).getFileUrl().toLowerCase(Locale.ROOT).endsWith(".jpg")
                                || lists.get(position).getFileUrl().toLowerCase(Locale.ROOT).endsWith(".jpeg")) {
                            // png, jpg and jpeg URLs open in ViewPicActivty, again passed in the
                            // "url" extra.
                            Intent intent = new Intent(mContext, ViewPicActivty.class);
                            intent.putExtra("url", lists.get(position).getFileUrl());
                            mContext.startActivity(intent);
                        } else {//xls doc ppt
                            // Every remaining type, unknown ones included, opens in the online
                            // Office viewer. The file URL is appended encoded as the src
                            // parameter.
                            String finalUrl = "https://view.officeapps.live.com/op/view.aspx?src=" + Uri.encode(lists.get(position).getFileUrl());
                            Log.e("tag_finalUrl", "" + finalUrl);
                            jumpToWebActivity(mContext, finalUrl);
                        }
                        // Runs after every branch, including a text-file click with no callback
                        // registered.
                        onPopDismiss.onDismiss();
                        com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
            }

            // Mirrors the block above for news entries, with the same icon order and the same
            // click routing by URL.
            if (newsList.size() > 0) {//news
                deliverableHolder.deliverableFileLink.setText(newsList.get(position).getFileName());
                String netName = newsList.get(position).getFileName().substring(newsList.get(position).getFileName().lastIndexOf(".") + 1);
                if (netName.equalsIgnoreCase("pdf")) {//pdf
                    deliverableHolder.deliverableItemImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.file_pdf));
                } else if (netName.contains("doc") || netName.contains("DOC")) {//word
                    deliverableHolder.deliverableItemImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.file_doc));
                } else if (netName.equalsIgnoreCase("txt")) {//txt
                    deliverableHolder.deliverableItemImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.file_txt));
                } else if (netName.equalsIgnoreCase("png") || netName.equalsIgnoreCase("jpg")) {//png jpg
                    deliverableHolder.deliverableItemImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.file_png));
                } else if (netName.contains("ppt") || netName.contains("PPT")) {//ppt
                    deliverableHolder.deliverableItemImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.file_ppt));
                } else if (netName.equalsIgnoreCase("xlsx") || netName.equalsIgnoreCase("xls")) {//xls
                    deliverableHolder.deliverableItemImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.file_xls));
                } else {//unknow
                    deliverableHolder.deliverableItemImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.file_unknow));
                }

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Same dispatch as the deliverable click: .pdf in any case, only .txt or
                        // .TXT, png/jpg/jpeg in any case, and the rest through the Office viewer.
                        if (newsList.get(position).getFileUrl().toLowerCase(Locale.ROOT).endsWith(".pdf")) {
                            Intent intent = new Intent(mContext, PDFActivity.class);
                            intent.putExtra("url", newsList.get(position).getFileUrl());
                            mContext.startActivity(intent);
                        } else if (newsList.get(position).getFileUrl().endsWith(".txt") || newsList.get(position).getFileUrl().endsWith(".TXT")) {
                            if (mOnTxtFileClickListener != null) {
                                mOnTxtFileClickListener.onTxtFileClick(newsList.get(position).getFileUrl(), newsList.get(position).getFileName());
                            }
                        } else if (newsList.get(position).getFileUrl().toLowerCase(Locale.ROOT).endsWith(".png") || newsList.get(position).getFileUrl().toLowerCase(Locale.ROOT).endsWith(".jpg")
                                || newsList.get(position).getFileUrl().toLowerCase(Locale.ROOT).endsWith(".jpeg")) {
                            Intent intent = new Intent(mContext, ViewPicActivty.class);
                            intent.putExtra("url", newsList.get(position).getFileUrl());
                            mContext.startActivity(intent);
                        } else {//xls doc ppt
                            String finalUrl = "https://view.officeapps.live.com/op/view.aspx?src=" + Uri.encode(newsList.get(position).getFileUrl());
                            Log.e("tag_finalUrl", "" + finalUrl);
                            jumpToWebActivity(mContext, finalUrl);
                        }
                        onPopDismiss.onDismiss();
                        com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
            }
        }
    }

    /**
     * Builds the intent with mContext but starts it on the given context; the callers here pass
     * mContext, so both are the same. The URL goes in the "web_load_url" extra.
     */
    private void jumpToWebActivity(Context context, String url) {
        Intent intent = new Intent(mContext, WebActivity.class);
        intent.putExtra("web_load_url", url);//网页加载url
        context.startActivity(intent);
    }

    /**
     * Holds the row's views, looked up once when the row is inflated.
     */
    class DeliverableHolder extends RecyclerView.ViewHolder {
        private LinearLayout deliverableLl;
        private ImageView deliverableItemImg;
        private TextView deliverableFileLink;

        public DeliverableHolder(@NonNull View itemView) {
            super(itemView);
            deliverableLl = itemView.findViewById(R.id.deliverable_ll);
            deliverableItemImg = itemView.findViewById(R.id.deliverable_item_img);
            deliverableFileLink = itemView.findViewById(R.id.deliverable_file_link);
        }
    }

    @Override
    public int getItemCount() {
        if (lists.size() > 0) {
            return lists.size();
        }

        if (newsList.size() > 0) {
            return newsList.size();
        }

        return 0;
    }

    /**
     * The id equals the position, so an item's id changes whenever rows before it are added or
     * removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
