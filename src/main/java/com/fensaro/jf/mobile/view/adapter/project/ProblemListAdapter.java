/*
 * Drives a RecyclerView of reported problems: each row shows the creation time with a weekday
 * label, the description, the author's avatar and name, a coloured status chip, tag chips, image
 * and attachment lists, and at most four messages. Callers fill or change the backing list through
 * addNewData, addMoreData, removeItem, statusItem and notifiedItem, and each of these asks
 * RecyclerView to rebind. User actions (delete, status change, leave a message, open an
 * attachment) go out through the ProblemListenerInter given to setProblemListener. A status change
 * starts from a drop-down popup under the chip, most choices then need a confirm dialog, and the
 * listener is called before the row is updated locally.
 */
package com.fensaro.jf.mobile.view.adapter.project;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.config.UserController;
import com.fensaro.jf.mobile.base.utils.GlideUtils;
import com.fensaro.jf.mobile.base.utils.SharedPreferencesUtil;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProblemListBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProblemTagBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.UserInfoBean;
import com.fensaro.jf.mobile.myview.SDAdaptiveTextView;
import com.fensaro.jf.mobile.view.activity.login.LoginActivity;
import com.fensaro.jf.mobile.view.activity.project.problems.ProblemsListAllActivity;
import com.fensaro.jf.mobile.view.activity.project.problems.ProblemsMsgAllListBean;
import com.fensaro.jf.mobile.view.dialog.TwoBtnCenterDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Has a single view type: onCreateViewHolder always inflates item_problems_list, and
 * onBindViewHolder only acts on ProblemViewHolder instances.
 */
public class ProblemListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Rows in display order, and every position argument in this adapter indexes into this list.
     * It starts as an empty ArrayList, so getItemCount returns 0 before any data arrives.
     */
    private List<ProblemListBean.ProblemList> mList = new ArrayList<>();
    private Context mContext;
    /**
     * These four fields are reassigned on each bind that needs them, so they only hold the
     * adapters built for the most recently bound row. Each row's own nested RecyclerView keeps the
     * adapter it was given.
     */
    private TagListAdapter tagListAdapter;
    private ImgListAdapter imgListAdapter;
    private FileListAdapter fileListAdapter;
    private MsgListAdapter msgListAdapter;
    /**
     * May be null. Every call on it is guarded: with no listener, a confirmed delete does nothing
     * and a message tap only reaches analytics, while status changes still update the row locally.
     */
    private ProblemListenerInter listenerInter;

    /**
     * The same context inflates rows and popups, loads drawables and colours, shows dialogs and
     * starts the login and full-list activities.
     */
    public ProblemListAdapter(Context context) {
        this.mContext = context;
    }

    public void setProblemListener(ProblemListenerInter problemListener) {
        this.listenerInter = problemListener;
    }

    /**
     * Puts a new message first in the row's list, so it lands among the at most four that bind
     * shows. A row with no message list gets a new one-element list. Example: a row holding [a, b]
     * becomes [data, a, b], and only that row is rebound. The position must be a valid index into
     * mList.
     */
    public void notifiedItem(int position, ProblemListBean.ProblemList.ProblemMsgList data) {
        if (mList.get(position).getMesssageList() == null) {
            List<ProblemListBean.ProblemList.ProblemMsgList> messssageList = new ArrayList<>();
            messssageList.add(data);
            mList.get(position).setMesssageList(messssageList);
        } else {
            // Inserted at index 0 rather than appended, because bind shows only the first four
            // entries.
            mList.get(position).getMesssageList().add(0, data);
        }
        notifyItem(position);
    }

    /**
     * Rebinds only this row instead of the whole list. Used after local status and message edits.
     */
    private void notifyItem(int position) {
        notifyItemChanged(position);
    }

    /**
     * Empties the list in place. After addNewData, mList may be the caller's own list, so this
     * clears that list as well.
     */
    public void clearData() {
        mList.clear();
        notifyDataSetChanged();
    }

    /**
     * Replaces the shown rows. A null or empty argument leaves the adapter empty, because the old
     * list is cleared and then kept.
     */
    public void addNewData(List<ProblemListBean.ProblemList> datas) {
        // Reference comparison: clearing when datas is mList itself would empty the very list that
        // is about to be shown.
        if (datas != mList) {
            mList.clear();
        }
        if (datas != null && datas.size() > 0) {
            // From here on, mList is the caller's own list object, so addMoreData, removeItem and
            // status changes also write into that list. Passing in the list this adapter already
            // holds keeps its current content, since the clear above is skipped for that object.
            mList = datas;
        }

        // Full refresh, since the number of rows can change by any amount.
        notifyDataSetChanged();
    }

    /**
     * Appends a page after the current rows. Null or empty input is ignored and triggers no
     * refresh. Example: 10 rows plus a page of 10 gives 20 rows, and positions 10 to 19 are the
     * new ones.
     */
    public void addMoreData(List<ProblemListBean.ProblemList> datas) {
        if (datas != null && datas.size() > 0) {
            mList.addAll(datas);
            notifyDataSetChanged();
        }
    }

    /**
     * Uses a full refresh rather than a single-item removal, so every visible row is rebound and
     * its click listeners capture the shifted positions. The position must be in range, or
     * List.remove throws.
     */
    public void removeItem(int position) {
        mList.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Expects at least two decimal strings: index 0 is the row position and index 1 the new
     * status. Example: ["3", "2"] sets row 3 to status 2 and refreshes; if row 3 already has
     * status 2, nothing is redrawn. Text that is not an integer makes parseInt throw
     * NumberFormatException.
     */
    public void statusItem(List<String> lists) {
        int position = Integer.parseInt(lists.get(0));
        int status = Integer.parseInt(lists.get(1));
        if (mList.get(position).getStatus() != status) {
            mList.get(position).setStatus(status);
            notifyDataSetChanged();
        }
    }

    /**
     * Ignores its argument and only rebinds every row, so it only shows message changes already
     * made to the row objects.
     */
    public void msgItem(ProblemsMsgAllListBean datas) {
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent for layout params but not attached (false), because
        // RecyclerView adds the view itself.
        ProblemViewHolder myViewHolder = new ProblemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_problems_list, parent, false));
        return myViewHolder;
    }

    /**
     * Sets every part of the row on each call, including visibility in the hidden and empty
     * branches and a click listener in each status branch, because a recycled holder still shows
     * the previous row's content and handlers. position is captured by the click listeners as its
     * bind-time value.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        if (holder instanceof ProblemViewHolder) {
            ProblemViewHolder viewHolder = (ProblemViewHolder) holder;

            // Builds "<createTime> <weekday>". A weekday code "0" gives Sunday, through "6" for
            // Saturday; for example, "1" appends " 周一". Any other code, or an empty one, leaves
            // the time alone.
            StringBuffer stringBuffer = new StringBuffer();
            Log.i("TAG", "getCreateTime: " + mList.get(position).getCreateTime());
            stringBuffer.append(mList.get(position).getCreateTime());
            if (!TextUtils.isEmpty(mList.get(position).getCreateWeekDay())) {
                if (mList.get(position).getCreateWeekDay().equals("0")) {
                    stringBuffer.append(" 周日");
                } else if (mList.get(position).getCreateWeekDay().equals("1")) {
                    stringBuffer.append(" 周一");
                } else if (mList.get(position).getCreateWeekDay().equals("2")) {
                    stringBuffer.append(" 周二");
                } else if (mList.get(position).getCreateWeekDay().equals("3")) {
                    stringBuffer.append(" 周三");
                } else if (mList.get(position).getCreateWeekDay().equals("4")) {
                    stringBuffer.append(" 周四");
                } else if (mList.get(position).getCreateWeekDay().equals("5")) {
                    stringBuffer.append(" 周五");
                } else if (mList.get(position).getCreateWeekDay().equals("6")) {
                    stringBuffer.append(" 周六");
                }
            }
            viewHolder.listTime.setText(stringBuffer.toString());

            // Runs later on the UI thread, after this bind returns. The text is read from the
            // item at bind time, so later list changes do not affect it.
            final String questionDesc = mList.get(position).getQuestionDesc();
            viewHolder.content.post(new Runnable() {
                @Override
                public void run() {
                    viewHolder.content.setAdaptiveText(questionDesc);
                }
            });

            // The delete control is shown only when the row's creator id equals getJfId of the
            // current user. It is hidden when there is no user info or the creator id is empty.
            UserInfoBean userInfo = UserController.getCurrentUserInfo();
            if (!TextUtils.isEmpty(mList.get(position).getCreateUserId())) {
                if (userInfo == null) {
                    viewHolder.del.setVisibility(View.GONE);
                } else {
                    if (mList.get(position).getCreateUserId().equals(userInfo.getJfId())) {
                        viewHolder.del.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.del.setVisibility(View.GONE);
                    }
                }

            } else {
                viewHolder.del.setVisibility(View.GONE);
            }
            Log.i("TAG", "getHeadImg: " + mList.get(position).getHeadImg());
            // With an empty URL no load is started and the ImageView is cleared.
            if (!TextUtils.isEmpty(mList.get(position).getHeadImg())) {
                GlideUtils.loadRound(mContext, mList.get(position).getHeadImg(), viewHolder.header);
            } else {
                viewHolder.header.setImageDrawable(null);
            }

            // Falls back to the creator id when the row has no display name.
            if (TextUtils.isEmpty(mList.get(position).getCreateUserName())) {
                viewHolder.name.setText(mList.get(position).getCreateUserId());
            } else {
                viewHolder.name.setText(mList.get(position).getCreateUserName());
            }
            Log.i("TAG", "getStatus: " + mList.get(position).getStatus());
            // Status codes: 0 and 1 get a coloured chip with a drop-down arrow that opens a popup.
            // 2 is labelled closed-unresolved, and any other value is labelled closed-resolved,
            // both grey and with no arrow.
            if (mList.get(position).getStatus() == 0) {
                viewHolder.state_name.setText("处理中");
                viewHolder.state_img.setVisibility(View.VISIBLE);
                viewHolder.state_img.setImageDrawable(mContext.getDrawable(R.mipmap.down_fef3e6));
                viewHolder.state_view.setBackground(mContext.getDrawable(R.drawable.shape_corner_fef3e6_2dp));
                viewHolder.state_name.setTextColor(mContext.getColor(R.color.orange_FA8405));
                viewHolder.state_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reads the row's status again at click time instead of relying on the
                        // branch chosen at bind.
                        if (mList.get(position).getStatus() == 0) {
                            Log.d("-----po", position + "--" + mList.get(position).getStatus());
                            // From status 0 the popup offers only the two closing choices.
                            initPopWindow3(view, position);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
            } else if (mList.get(position).getStatus() == 1) {
                viewHolder.state_name.setText("办结确认");
                viewHolder.state_img.setVisibility(View.VISIBLE);
                viewHolder.state_img.setImageDrawable(mContext.getDrawable(R.mipmap.down_e8f8f5));
                viewHolder.state_view.setBackground(mContext.getDrawable(R.drawable.shape_corner_e8f8f5_2dp));
                viewHolder.state_name.setTextColor(mContext.getColor(R.color.green19BC9C));

                viewHolder.state_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.d("-----po", position + "--" + mList.get(position).getStatus());
                        if (mList.get(position).getStatus() == 1) {
                            // From status 1 the popup also offers going back to in progress,
                            // besides the two closing choices.
                            initPopWindow2(view, position);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
            } else {
                if (mList.get(position).getStatus() == 2) {
                    viewHolder.state_name.setText("已办结-未解决");
                } else {
                    viewHolder.state_name.setText("已办结-已解决");
                }
                viewHolder.state_name.setTextColor(mContext.getColor(R.color.color_text_666666));
                viewHolder.state_img.setVisibility(View.GONE);
                viewHolder.state_view.setBackground(mContext.getDrawable(R.drawable.shape_corner_f7f7f7_2dp));
                // Closed rows still get a listener, which only reports the click to analytics, so
                // the popup listener of a previously bound row is replaced.
                viewHolder.state_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
            }


            //标签
            List<ProblemTagBean> tagBeanList = new ArrayList<>();
            // Tags are added in a fixed order: at most one source tag for source codes "1" to "5",
            // at most one type tag for type codes "1" to "4", then at most one link tag. Unknown
            // codes add nothing. Both codes must be non-null, since equals is called on them.
            // Example: source "2", type "4" and a segment name with no task name give three chips.
            if (mList.get(position).getQuestionSource().equals("1")) {
                ProblemTagBean problemTagBean = new ProblemTagBean();
                problemTagBean.setTagName("用户单位投诉");
                problemTagBean.setTagType("source");
                tagBeanList.add(problemTagBean);
            } else if (mList.get(position).getQuestionSource().equals("2")) {
                ProblemTagBean problemTagBean = new ProblemTagBean();
                problemTagBean.setTagName("日常巡检");
                problemTagBean.setTagType("source");
                tagBeanList.add(problemTagBean);
            } else if (mList.get(position).getQuestionSource().equals("3")) {
                ProblemTagBean problemTagBean = new ProblemTagBean();
                problemTagBean.setTagName("线上检查");
                problemTagBean.setTagType("source");
                tagBeanList.add(problemTagBean);
            } else if (mList.get(position).getQuestionSource().equals("4")) {
                ProblemTagBean problemTagBean = new ProblemTagBean();
                problemTagBean.setTagName("专题会议");
                problemTagBean.setTagType("source");
                tagBeanList.add(problemTagBean);
            } else if (mList.get(position).getQuestionSource().equals("5")) {
                ProblemTagBean problemTagBean = new ProblemTagBean();
                problemTagBean.setTagName("承建上报单位");
                problemTagBean.setTagType("source");
                tagBeanList.add(problemTagBean);
            }

            if (mList.get(position).getQuestionType().equals("1")) {
                ProblemTagBean problemTagBean = new ProblemTagBean();
                problemTagBean.setTagName("项目逾期");
                problemTagBean.setTagType("type");
                tagBeanList.add(problemTagBean);
            } else if (mList.get(position).getQuestionType().equals("2")) {
                ProblemTagBean problemTagBean = new ProblemTagBean();
                problemTagBean.setTagName("合同违约");
                problemTagBean.setTagType("type");
                tagBeanList.add(problemTagBean);
            } else if (mList.get(position).getQuestionType().equals("3")) {
                ProblemTagBean problemTagBean = new ProblemTagBean();
                problemTagBean.setTagName("文档质量");
                problemTagBean.setTagType("type");
                tagBeanList.add(problemTagBean);
            } else if (mList.get(position).getQuestionType().equals("4")) {
                ProblemTagBean problemTagBean = new ProblemTagBean();
                problemTagBean.setTagName("安全事故");
                problemTagBean.setTagType("type");
                tagBeanList.add(problemTagBean);
            }

            // The link tag carries the segment name, plus the task name as a second name when
            // present. With no segment name there is no link tag, even if a task name exists.
            if (!TextUtils.isEmpty(mList.get(position).getQuestionSegmentName())) {
                ProblemTagBean problemTagBean = new ProblemTagBean();
                if (!TextUtils.isEmpty(mList.get(position).getQuestionTaskName())) {
                    problemTagBean.setTagName(mList.get(position).getQuestionSegmentName());
                    problemTagBean.setTagName2(mList.get(position).getQuestionTaskName());
                    tagBeanList.add(problemTagBean);
                } else {
                    problemTagBean.setTagName(mList.get(position).getQuestionSegmentName());
                    tagBeanList.add(problemTagBean);
                }
                // Setting the type after add still takes effect, because the list holds the same
                // object.
                problemTagBean.setTagType("link");

            }
            // Each bind creates a new horizontal ChipsLayoutManager and TagListAdapter for this
            // row's tags. With no tags the tag list is hidden, so a recycled holder does not show
            // old chips.
            if (tagBeanList.size() > 0) {
                ChipsLayoutManager mLayoutManager = ChipsLayoutManager.newBuilder(mContext)
                        .setOrientation(ChipsLayoutManager.HORIZONTAL)
                        .build();

                viewHolder.tagList.setLayoutManager(mLayoutManager);//需要设置自己的LayoutManager
                tagListAdapter = new TagListAdapter(mContext, tagBeanList);
                viewHolder.tagList.setAdapter(tagListAdapter);
                viewHolder.tagList.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tagList.setVisibility(View.GONE);
            }
            // Splits the row's files by fileType: "1" goes to the horizontal image strip and "2"
            // to the vertical attachment list, and any other type is left out. Example: types [1,
            // 2, 1] give two images and one attachment. fileType must be non-null.
            if (mList.get(position).getFileList() != null && mList.get(position).getFileList().size() > 0) {
                List<ProblemListBean.ProblemList.ProblemFileList> imgList = new ArrayList<>();
                List<ProblemListBean.ProblemList.ProblemFileList> fileList = new ArrayList<>();
                for (int i = 0; i < mList.get(position).getFileList().size(); i++) {

                    if (mList.get(position).getFileList().get(i).getFileType().equals("1")) {
                        imgList.add(mList.get(position).getFileList().get(i));
                    } else if (mList.get(position).getFileList().get(i).getFileType().equals("2")) {
                        fileList.add(mList.get(position).getFileList().get(i));
                    }
                }

                if (imgList.size() == 0) {
                    viewHolder.imgList.setVisibility(View.GONE);
                } else {
                    //图片
                    viewHolder.imgList.setVisibility(View.VISIBLE);
                    imgListAdapter = new ImgListAdapter(mContext, imgList);
                    LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                    viewHolder.imgList.setLayoutManager(manager);
                    viewHolder.imgList.setAdapter(imgListAdapter);
                }

                if (fileList.size() == 0) {
                    viewHolder.attachList.setVisibility(View.GONE);
                } else {
                    //附件
                    fileListAdapter = new FileListAdapter(mContext, fileList);
                    // An attachment tap is passed on with the file's URL and name, and only when a
                    // listener is set. This adapter does not open files itself.
                    fileListAdapter.setOnItemListener(new FileListAdapter.OnItemListener() {
                        @Override
                        public void onClick(ProblemListBean.ProblemList.ProblemFileList data) {
                            if (listenerInter != null) {
                                listenerInter.openAttachClick(data.getFileUrl(), data.getFileName());
                            }
                        }
                    });
                    LinearLayoutManager manager1 = new LinearLayoutManager(mContext);
                    viewHolder.attachList.setLayoutManager(manager1);
                    viewHolder.attachList.setAdapter(fileListAdapter);
                    viewHolder.attachList.setVisibility(View.VISIBLE);
                }

            } else {
                viewHolder.imgList.setVisibility(View.GONE);
                viewHolder.attachList.setVisibility(View.GONE);
            }

            // Messages: more than four shows the first four plus the "more" control. Four or fewer
            // shows them all, with the control shown only when the row's showAllMsg flag is 1.
            // Example: 6 messages show 4 with "more" visible; 3 messages with showAllMsg 0 show 3
            // with "more" hidden.
            if (mList.get(position).getMesssageList() != null && mList.get(position).getMesssageList().size() > 0) {
                //留言
                msgListAdapter = new MsgListAdapter(mContext);
                LinearLayoutManager manager2 = new LinearLayoutManager(mContext);
                viewHolder.leave_msg_list.setLayoutManager(manager2);
                viewHolder.leave_msg_list.setAdapter(msgListAdapter);

                if (mList.get(position).getMesssageList().size() > 4) {
                    viewHolder.leave_msg_more_law_related.setVisibility(View.VISIBLE);
                    // subList(0, 4) covers indices 0 to 3, which start with any messages added at
                    // the front by notifiedItem.
                    msgListAdapter.addData(mList.get(position).getMesssageList().subList(0, 4));
                } else {
                    msgListAdapter.addData(mList.get(position).getMesssageList());
                    if (mList.get(position).getShowAllMsg() == 1) {
                        viewHolder.leave_msg_more_law_related.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.leave_msg_more_law_related.setVisibility(View.GONE);
                    }
                }
                // Attachment taps inside messages reach the same openAttachClick callback as the
                // row's own attachments.
                msgListAdapter.setFileOnItemListener(new MsgListAdapter.FileClickListener() {
                    @Override
                    public void attachClick(String url, String name) {
                        if (listenerInter != null) {
                            listenerInter.openAttachClick(url, name);
                        }
                    }
                });
                viewHolder.leave_msg_layout.setVisibility(View.VISIBLE);
            } else {
                viewHolder.leave_msg_layout.setVisibility(View.GONE);
            }

            // Opens the full-list screen with the whole current list as a Serializable extra and
            // the tapped position, and also stores that position through
            // UserController.savePosition. The cast needs mList's runtime class and its items to
            // be serializable.
            viewHolder.leave_msg_more_law_related.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, ProblemsListAllActivity.class);
                    intent.putExtra("allList", (Serializable) mList);
                    intent.putExtra("position", position);
                    UserController.savePosition(position);
                    mContext.startActivity(intent);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            // Leaving a message needs a listener. If the user is not logged in, the login screen
            // opens instead; if logged in, the listener also gets the tapped TextView.
            viewHolder.leave_msg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listenerInter != null) {
                        if (SharedPreferencesUtil.getIsLogin(mContext)) {
                            listenerInter.leaveMsgClick(mList.get(position), position,viewHolder.leave_msg);
                        } else {
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            mContext.startActivity(intent);
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

            // Deletion asks for confirmation first. On confirm, the listener is told and then the
            // row is removed locally with a full refresh, so later rows rebind with their new
            // positions.
            viewHolder.del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TwoBtnCenterDialog.DialogBean dialogBean = new TwoBtnCenterDialog.DialogBean();
                    dialogBean.setTitle("确认删除");
                    dialogBean.setContent("确认删除该问题吗?");
                    dialogBean.setSure("删除");
                    TwoBtnCenterDialog twoBtnCenterDialog = TwoBtnCenterDialog.getInstance();

                    twoBtnCenterDialog.showTwoBtnCenterDialog(mContext, dialogBean);
                    twoBtnCenterDialog.setDialogCenterListener(new TwoBtnCenterDialog.DialogCenterListener() {
                        @Override
                        public void sureClick() {
                            if (listenerInter != null) {
                                // The callback gets the item and its index before the removal, so
                                // it sees the row as it was.
                                listenerInter.delProblem(mList.get(position), position);
                                mList.remove(position);
                                notifyDataSetChanged();
                            }
                        }
                    });
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }


    /**
     * Popup for status 0 (in progress). It offers resolved (3) and not resolved (2), each behind a
     * confirm dialog stating that the change cannot be undone. position1 is the bind-time index of
     * the tapped row.
     */
    private void initPopWindow3(View view, int position1) {
        View popupView = LayoutInflater.from(mContext).inflate(R.layout.popup_window_problem_state2, null, false);

        LinearLayout pop_layout = popupView.findViewById(R.id.pop_layout);
        TextView resolved = popupView.findViewById(R.id.resolved);
        TextView no_resolved = popupView.findViewById(R.id.no_resolved);


        // Sized to its content. Passing true as the last argument makes the popup focusable.
        PopupWindow mPopWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setTouchable(true);
        // The interceptor returns false, so it never consumes a touch, and touches go on to the
        // popup's normal handling.
        mPopWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // A fully transparent background drawable, so only the inflated layout is visible.
        mPopWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));

        // Anchored just below the tapped status chip.
        mPopWindow.showAsDropDown(view);

        resolved.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup closes before the dialog opens. Only the dialog's sure path changes
                // the status.
                mPopWindow.dismiss();
                TwoBtnCenterDialog.DialogBean dialogBean = new TwoBtnCenterDialog.DialogBean();
                dialogBean.setTitle("处理状态修改");
                dialogBean.setContent("问题处理状态修改后则无法更改  确定修改为“已办结-已解决”吗？");
                TwoBtnCenterDialog twoBtnCenterDialog = TwoBtnCenterDialog.getInstance();

                twoBtnCenterDialog.showTwoBtnCenterDialog(mContext, dialogBean);
                twoBtnCenterDialog.setDialogCenterListener(new TwoBtnCenterDialog.DialogCenterListener() {
                    @Override
                    public void sureClick() {
                        if (listenerInter != null) {
                            // The listener is told first; then the local row is set to 3 and
                            // redrawn, whether or not a listener exists.
                            listenerInter.changeProblemState(mList.get(position1), position1, 3);
                        }
                        mList.get(position1).setStatus(3);
                        notifyItem(position1);
                    }
                });
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        no_resolved.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopWindow.dismiss();
                TwoBtnCenterDialog.DialogBean dialogBean = new TwoBtnCenterDialog.DialogBean();
                dialogBean.setTitle("处理状态修改");
                dialogBean.setContent("问题处理状态修改后则无法更改  确定修改为“已办结-未解决”吗？");
                TwoBtnCenterDialog twoBtnCenterDialog = TwoBtnCenterDialog.getInstance();

                twoBtnCenterDialog.showTwoBtnCenterDialog(mContext, dialogBean);
                twoBtnCenterDialog.setDialogCenterListener(new TwoBtnCenterDialog.DialogCenterListener() {
                    @Override
                    public void sureClick() {
                        if (listenerInter != null) {
                            // The same sequence as the resolved branch, with status 2 instead of
                            // 3.
                            listenerInter.changeProblemState(mList.get(position1), position1, 2);
                        }
                        mList.get(position1).setStatus(2);
                        notifyItem(position1);
                    }
                });
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Popup for status 1 (closure confirmation). Choosing in progress (0) applies at once with no
     * dialog; resolved (3) and not resolved (2) need confirmation, as in initPopWindow3.
     */
    private void initPopWindow2(View view, int position1) {
        View popupView = LayoutInflater.from(mContext).inflate(R.layout.popup_window_problem_state, null, false);

        LinearLayout pop_layout = popupView.findViewById(R.id.pop_layout);
        TextView dealing = popupView.findViewById(R.id.dealing);
        TextView resolved = popupView.findViewById(R.id.resolved);
        TextView no_resolved = popupView.findViewById(R.id.no_resolved);


        PopupWindow mPopWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setTouchable(true);
        mPopWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        mPopWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));

        mPopWindow.showAsDropDown(view);

        // Going back to 0 skips the confirm dialog: the listener is called, then the row is
        // updated and redrawn, and then the popup closes.
        dealing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listenerInter != null) {
                    listenerInter.changeProblemState(mList.get(position1), position1, 0);
                }
                mList.get(position1).setStatus(0);
                notifyItem(position1);
                mPopWindow.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // The same confirm-then-set-3 path as the status 0 popup.
        resolved.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopWindow.dismiss();
                TwoBtnCenterDialog.DialogBean dialogBean = new TwoBtnCenterDialog.DialogBean();
                dialogBean.setTitle("处理状态修改");
                dialogBean.setContent("问题处理状态修改后则无法更改  确定修改为“已办结-已解决”吗？");
                TwoBtnCenterDialog twoBtnCenterDialog = TwoBtnCenterDialog.getInstance();

                twoBtnCenterDialog.showTwoBtnCenterDialog(mContext, dialogBean);
                twoBtnCenterDialog.setDialogCenterListener(new TwoBtnCenterDialog.DialogCenterListener() {
                    @Override
                    public void sureClick() {
                        if (listenerInter != null) {
                            listenerInter.changeProblemState(mList.get(position1), position1, 3);
                        }
                        mList.get(position1).setStatus(3);
                        notifyItem(position1);
                    }
                });
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // The same confirm-then-set-2 path as the status 0 popup.
        no_resolved.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopWindow.dismiss();
                TwoBtnCenterDialog.DialogBean dialogBean = new TwoBtnCenterDialog.DialogBean();
                dialogBean.setTitle("处理状态修改");
                dialogBean.setContent("问题处理状态修改后则无法更改  确定修改为“已办结-未解决”吗？");
                TwoBtnCenterDialog twoBtnCenterDialog = TwoBtnCenterDialog.getInstance();

                twoBtnCenterDialog.showTwoBtnCenterDialog(mContext, dialogBean);
                twoBtnCenterDialog.setDialogCenterListener(new TwoBtnCenterDialog.DialogCenterListener() {
                    @Override
                    public void sureClick() {
                        if (listenerInter != null) {
                            listenerInter.changeProblemState(mList.get(position1), position1, 2);
                        }
                        mList.get(position1).setStatus(2);
                        notifyItem(position1);
                    }
                });
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public int getItemCount() {
        // mList is never null here, since it is either the initial ArrayList or a non-null caller
        // list assigned in addNewData.
        return mList.size();
    }


    /**
     * Looks up a row's child views once per holder, so each bind only sets their content,
     * visibility and listeners.
     */
    class ProblemViewHolder extends RecyclerView.ViewHolder {
        TextView listTime;
        LinearLayout leave_msg_layout;
        LinearLayout leave_msg_more_law_related;
        LinearLayout state_view;
        TextView state_name;
        ImageView state_img;

        ImageView header;
        TextView name;
        SDAdaptiveTextView content;
        RecyclerView tagList;
        RecyclerView imgList;
        RecyclerView attachList;
        TextView leave_msg;
        TextView del;
        RecyclerView leave_msg_list;

        /**
         * Each id must exist in item_problems_list; otherwise findViewById returns null and bind
         * fails when it uses that field.
         */
        public ProblemViewHolder(View view) {
            super(view);
            listTime = view.findViewById(R.id.problem_list_time);
            leave_msg_layout = view.findViewById(R.id.leave_msg_layout);
            leave_msg_more_law_related = view.findViewById(R.id.leave_msg_more_law_related);
            state_view = view.findViewById(R.id.state_view);
            state_name = view.findViewById(R.id.state_name);
            state_img = view.findViewById(R.id.state_img);

            header = view.findViewById(R.id.header);
            name = view.findViewById(R.id.name);
            content = view.findViewById(R.id.content);
            tagList = view.findViewById(R.id.tag_list);
            imgList = view.findViewById(R.id.img_list);
            attachList = view.findViewById(R.id.attach_list);
            leave_msg = view.findViewById(R.id.leave_msg);
            del = view.findViewById(R.id.del);
            leave_msg_list = view.findViewById(R.id.leave_msg_list);
        }
    }

    /**
     * 监听
     */
    public interface ProblemListenerInter {
        /**
         * 删除问题
         *
         * @param data
         * @param position
         */
        void delProblem(ProblemListBean.ProblemList data, int position);

        /**
         * 状态修改
         *
         * @param data
         * @param position
         * @param status   0:处理中  1:办结确认  2:未解决  3:已解决
         */
        void changeProblemState(ProblemListBean.ProblemList data, int position, int status);

        /**
         * 点击留言
         *
         * @param data
         * @param position
         */
        void leaveMsgClick(ProblemListBean.ProblemList data, int position, TextView leaveMsg);

        /**
         * 打开附件点击
         *
         * @param url
         * @param name
         */
        void openAttachClick(String url, String name);
    }
}
