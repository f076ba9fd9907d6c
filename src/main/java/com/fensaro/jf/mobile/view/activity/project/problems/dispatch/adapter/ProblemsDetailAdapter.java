/*
 * Shows a problem's follow-up records as a vertical timeline: each row shows the follow-up text,
 * who updated it and when, plus an optional horizontal image strip and an optional file list.
 * After each row is laid out, a one-shot layout listener stretches the row's dot-and-line column
 * to the measured row height, and only the first row gets the green dot. Taps on a file are passed
 * up through ProblemListenerInter, which the host sets with setProblemListener.
 */
package com.fensaro.jf.mobile.view.activity.project.problems.dispatch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.common.TimeUtils;
import com.fensaro.jf.mobile.view.activity.project.problems.dispatch.bean.ProblemDetailBean;
import com.github.cytetec.library.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class ProblemsDetailAdapter extends RecyclerView.Adapter<ProblemsDetailAdapter.ProblemsDetailHolder> {
    private Context mContext;
    private ProblemListenerInter listenerInter;
    /**
     * Owned by the adapter: setAdapterList copies into it, so callers' lists are never kept or
     * changed here.
     */
    private List<ProblemDetailBean.FollowInfoBean> list = new ArrayList<>();
    /**
     * Scratch value shared by all rows; each layout callback writes it and reads it back at once,
     * so it holds no state between rows.
     */
    private int heights;

    public ProblemsDetailAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setProblemListener(ProblemListenerInter listenerInter) {
        this.listenerInter = listenerInter;
    }

    /**
     * Replaces the contents by clearing and then copying with addAll rather than keeping the
     * caller's reference.
     */
    public void setAdapterList(List<ProblemDetailBean.FollowInfoBean> list) {
        if (null != this.list && this.list.size() > 0) {
            this.list.clear();
        }
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public ProblemsDetailAdapter.ProblemsDetailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProblemsDetailHolder(LayoutInflater.from(mContext).inflate(R.layout.item_problems_detaile_progress, parent, false));
    }

    @Override
    public void onBindViewHolder(final ProblemsDetailAdapter.ProblemsDetailHolder holder, final int position) {
        holder.itemProblemDetailTitleTv.setText(list.get(position).getFollowDesc());
        // updateTime is turned into a string by concatenation before TimeUtils formats it, so the
        // formatter receives the raw timestamp digits.
        String timeLong = "" + list.get(position).getUpdateTime();
        String time = TimeUtils.stampToDateNumberTo(timeLong);

        holder.itemProblemDetailTimeTv.setText(list.get(position).getUpdateManName() + " 跟进于" + time);

        // Heights are only known after layout, so sizing waits for the next global layout pass;
        // the listener removes itself first so it runs once per bind and does not pile up on a
        // recycled row.
        holder.itemProblemDetailAllLl.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //当设置完数据后，View已经渲染完成，这时候设置View的样式效果
                holder.itemProblemDetailAllLl.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // The last row trims its column by the pixel value of 1 dp so the line stops
                // inside the row; other rows add the pixel value of 10 dp so the line reaches into
                // the next row. For a measured height of 120 px with 1 dp = 2 px, a middle row
                // gets 140 and the last row 118.
                if ((list.size() - 1) == position || (list.size() == 1)) {
                    heights = holder.itemProblemDetailAllLl.getMeasuredHeight() - (int) CommonUtils.dpToPixel(1, mContext);
                } else {
                    heights = holder.itemProblemDetailAllLl.getMeasuredHeight() + (int) CommonUtils.dpToPixel(10, mContext);
                }
                ViewGroup.LayoutParams lp = holder.itemProblemDetailOvalIconLl.getLayoutParams();
                lp.height = heights;
                holder.itemProblemDetailOvalIconLl.setLayoutParams(lp);

                // Only the newest entry, at position 0, gets the green dot; every other row is
                // reset to grey, which matters because rows are recycled.
                if (position == 0) {
                    holder.itemProblemDetailProgressIconImgOver.setImageResource(R.drawable.shape_green_oval_back);
                } else {
                    holder.itemProblemDetailProgressIconImgOver.setImageResource(R.drawable.shape_gray_oval_back);
                }
            }
        });
        // A fresh DispatchImgAdapter and horizontal LinearLayoutManager are built on each bind;
        // with no images the strip is hidden instead.
        List<String> ImgList = list.get(position).getImageList();
        if (null != ImgList && ImgList.size() > 0) {
            holder.itemProblemDetailImgListRv.setVisibility(View.VISIBLE);
            DispatchImgAdapter dispatchImgAdapter = new DispatchImgAdapter(mContext, ImgList);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            holder.itemProblemDetailImgListRv.setLayoutManager(layoutManager);
            holder.itemProblemDetailImgListRv.setAdapter(dispatchImgAdapter);
        } else {
            holder.itemProblemDetailImgListRv.setVisibility(View.GONE);
        }

        // Files use a vertical list; each bind wires a new listener that forwards the file's URL
        // and name, and drops the tap if no host listener is set.
        List<ProblemDetailBean.FollowInfoBean.FileBean> fileList = list.get(position).getFileList();
        if (null != fileList && fileList.size() > 0) {
            holder.itemProblemDetailFileListRv.setVisibility(View.VISIBLE);
            DispatchFileAdapter fileAdapter = new DispatchFileAdapter(mContext, fileList);
            holder.itemProblemDetailFileListRv.setLayoutManager(new LinearLayoutManager(mContext));
            holder.itemProblemDetailFileListRv.setAdapter(fileAdapter);

            fileAdapter.setOnItemListener(new DispatchFileAdapter.OnItemListener() {
                @Override
                public void onClick(ProblemDetailBean.FollowInfoBean.FileBean fileBean) {
                    if (null != listenerInter) {
                        listenerInter.openAttachClick(fileBean.getFileUrl(), fileBean.getFileName());
                    }
                }
            });
        } else {
            holder.itemProblemDetailFileListRv.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        if (null != list) {
            return list.size();
        }
        return 0;
    }

    /**
     * Caches the views of item_problems_detaile_progress: the timeline column and dot, the row
     * container whose height is measured, the text fields and the two nested lists.
     */
    class ProblemsDetailHolder extends RecyclerView.ViewHolder {
        private LinearLayout itemProblemDetailOvalIconLl;
        private ImageView itemProblemDetailProgressIconImgOver;
        private ImageView itemProblemDetailProgressIconImg;
        private LinearLayout itemProblemDetailAllLl;
        private TextView itemProblemDetailTitleTv;
        private RecyclerView itemProblemDetailImgListRv;
        private RecyclerView itemProblemDetailFileListRv;
        private TextView itemProblemDetailTimeTv;

        public ProblemsDetailHolder(View view) {
            super(view);
            itemProblemDetailOvalIconLl = (LinearLayout) view.findViewById(R.id.item_problem_detail_oval_icon_ll);
            itemProblemDetailProgressIconImg = (ImageView) view.findViewById(R.id.item_problem_detail_progress_icon_img);
            itemProblemDetailProgressIconImgOver = (ImageView) view.findViewById(R.id.item_problem_detail_progress_oval_icon_img);
            itemProblemDetailAllLl = (LinearLayout) view.findViewById(R.id.item_problem_detail_all_ll);
            itemProblemDetailTitleTv = (TextView) view.findViewById(R.id.item_problem_detail_title_tv);
            itemProblemDetailImgListRv = (RecyclerView) view.findViewById(R.id.item_problem_detail_img_list_rv);
            itemProblemDetailFileListRv = (RecyclerView) view.findViewById(R.id.item_problem_detail_file_list_rv);
            itemProblemDetailTimeTv = (TextView) view.findViewById(R.id.item_problem_detail_time_tv);
        }
    }

    /**
     * Implemented by the host to open an attachment given its URL and file name; calls happen only
     * from file-list taps.
     */
    public interface ProblemListenerInter {
        void openAttachClick(String url, String name);
    }
}
