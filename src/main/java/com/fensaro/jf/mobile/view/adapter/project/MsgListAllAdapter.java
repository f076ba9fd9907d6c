/*
 * Binds the full, pageable list of messages for the detail screen, each row showing the author's
 * avatar, name, time, text and attached files. addData replaces the whole list, while
 * addDataLodmore appends a further page; both refresh every row. onBindViewHolder splits each
 * message's files by type into two groups. Images are shown in a horizontal MsgImgListAllAdapter,
 * whose taps open a full-size view. Attachments are shown in a vertical MsgFileListAllAdapter,
 * whose taps go as URL and file name to the FileClickListener set through setFileOnItemListener.
 */
package com.fensaro.jf.mobile.view.adapter.project;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.utils.GlideUtils;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProblemsAllMsgBean;
import com.fensaro.jf.mobile.myview.SDAdaptiveTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 留言查看详情列表适配器
 * */
public class MsgListAllAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<ProblemsAllMsgBean.ListBean> mList = new ArrayList<>();
    /**
     * Holds only the adapter created by the latest bind that had images; each row's nested list
     * keeps its own through setAdapter.
     */
    private MsgImgListAllAdapter imgListAllAdapter;
    private MsgFileListAllAdapter fileListAllAdapter;
    /**
     * Shared by all rows: each attachment adapter built in onBindViewHolder forwards to it.
     */
    private FileClickListener listener;

    public MsgListAllAdapter(Context context) {
        mContext = context;
    }

    public void setFileOnItemListener(FileClickListener listener) {
        this.listener = listener;
    }


    /**
     * 添加一组数据到列表，覆盖旧数据刷新
     * */
    public void addData(List<ProblemsAllMsgBean.ListBean> addList) {
        // A null or empty page is ignored, so the old rows stay; after 8 rows, addData(empty list)
        // still shows 8.
        if (addList != null && addList.size() > 0) {
            mList.clear();
            mList.addAll(addList);
            notifyDataSetChanged();
        }

    }

    /**
     * 添加一组数据到列表，追加数据刷新
     * */
    public void addDataLodmore(List<ProblemsAllMsgBean.ListBean> addList) {
        // Appends to what is shown, so pages of 10 and then 5 give 15 rows; notifyDataSetChanged
        // rebinds all of them, not only the new ones.
        if (addList != null && addList.size() > 0) {
            mList.addAll(addList);
            notifyDataSetChanged();
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row layout is the same one MsgListAdapter inflates, so both adapters rely on the
        // same view ids.
        return new MsgViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_leave_msg_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates MsgViewHolder.
        final MsgViewHolder viewHolder = (MsgViewHolder) holder;
        String headImg = mList.get(position).getHeadImg();  //获取前台留言的用户信息
        // The avatar is loaded only for a non-empty URL. Otherwise the header view is cleared.
        if (!TextUtils.isEmpty(headImg)) {
            GlideUtils.loadRound(mContext, headImg, viewHolder.leave_msg_header);
        } else {
            viewHolder.leave_msg_header.setImageDrawable(null);
        }
        if (TextUtils.isEmpty(mList.get(position).getCreateUserName())) {
            // Concatenating with "" turns the value into text whatever its type, and a null id
            // shows as "null".
            viewHolder.leave_msg_name.setText("" + mList.get(position).getCreateUserId());
        } else {
            viewHolder.leave_msg_name.setText("" + mList.get(position).getCreateUserName());
        }
        viewHolder.leave_msg_time.setText(mList.get(position).getCreateTime());
        // The text is set inside post, so it runs on a later turn of the UI thread rather than
        // during binding. The text is read from the item at bind time.
        final String followDesc = mList.get(position).getFollowDesc();
        viewHolder.leave_msg_content.post(new Runnable() {
            @Override
            public void run() {
                viewHolder.leave_msg_content.setAdaptiveText(followDesc);
            }
        });

        //处理附件端返回Null
        if (mList.get(position).getFileList() == null || mList.get(position).getFileList().size() <= 0) {
            // Views are recycled, so both nested lists must be hidden on each bind; otherwise a
            // message without files would show the previous message's files.
            viewHolder.leave_msg_img_list.setVisibility(View.GONE);
            viewHolder.leave_msg_attach_list.setVisibility(View.GONE);
            return;
        }

        //分别添加图片和附件列表
        List<ProblemsAllMsgBean.ListBean.MsgFileList> mImgList = new ArrayList<>();
        List<ProblemsAllMsgBean.ListBean.MsgFileList> mAttachList = new ArrayList<>();
        // Files of type "1" become images and "2" attachments, and others are left out. For types
        // "2", "2", "3" the image row is hidden and the attachment list shows two entries.
        for (int i = 0; i < mList.get(position).getFileList().size(); i++) {
            if (mList.get(position).getFileList().get(i).getFileType().equals("1")) {
                mImgList.add(mList.get(position).getFileList().get(i));
            } else if (mList.get(position).getFileList().get(i).getFileType().equals("2")) {
                mAttachList.add(mList.get(position).getFileList().get(i));
            }
        }

        //图片列表
        if (mImgList.size() == 0) {
            viewHolder.leave_msg_img_list.setVisibility(View.GONE);
        } else {
            viewHolder.leave_msg_img_list.setVisibility(View.VISIBLE);
            //图片适配器
            imgListAllAdapter = new MsgImgListAllAdapter(mContext, mImgList);
            // A fresh horizontal layout manager and adapter are built on every bind of the row.
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            viewHolder.leave_msg_img_list.setLayoutManager(layoutManager);
            viewHolder.leave_msg_img_list.setAdapter(imgListAllAdapter);
        }
        //附件列表
        if (mAttachList.size() == 0) {
            viewHolder.leave_msg_attach_list.setVisibility(View.GONE);
        } else {
            //附件适配器
            fileListAllAdapter = new MsgFileListAllAdapter(mContext, mAttachList);
            fileListAllAdapter.setOnItemListener(new MsgFileListAllAdapter.OnItemListener() {
                @Override
                public void onClick(ProblemsAllMsgBean.ListBean.MsgFileList list) {
                    // Taps reach the screen only once setFileOnItemListener has been given a
                    // non-null listener.
                    if (listener != null) {
                        listener.attachClick(list.getFileUrl(), list.getFileName());
                    }
                }
            });
            // The default layout manager is vertical, so attachments stack one below another.
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            viewHolder.leave_msg_attach_list.setLayoutManager(layoutManager);
            viewHolder.leave_msg_attach_list.setAdapter(fileListAllAdapter);
            viewHolder.leave_msg_attach_list.setVisibility(View.VISIBLE);
        }


    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    class MsgViewHolder extends RecyclerView.ViewHolder {
        ImageView leave_msg_header;//留言人头像
        TextView leave_msg_time;//留言时间
        TextView leave_msg_name;//留言人
        SDAdaptiveTextView leave_msg_content;//留言内容
        RecyclerView leave_msg_img_list;//留言图片列表
        RecyclerView leave_msg_attach_list;//留言附件列表

        public MsgViewHolder(View itemView) {
            super(itemView);
            leave_msg_header = (ImageView) itemView.findViewById(R.id.leave_msg_header);
            leave_msg_time = (TextView) itemView.findViewById(R.id.leave_msg_time);
            leave_msg_name = (TextView) itemView.findViewById(R.id.leave_msg_name);
            leave_msg_content = (SDAdaptiveTextView) itemView.findViewById(R.id.leave_msg_content);
            leave_msg_img_list = (RecyclerView) itemView.findViewById(R.id.leave_msg_img_list);
            leave_msg_attach_list = (RecyclerView) itemView.findViewById(R.id.leave_msg_attach_list);
        }
    }


    /**
     * 附件下载及预览 listener
     */
    public interface FileClickListener {
        /**
         * Gets the URL and name of the tapped attachment; what happens next is up to the
         * implementation.
         */
        void attachClick(String fileUrl, String fileName);
    }
}
