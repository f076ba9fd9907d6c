/*
 * Shows a list of reported problems in a RecyclerView and forwards user actions on them to a
 * ProblemListenerInter set by the host. Each row shows a time and weekday line, a description, the
 * author's avatar and name, and a status badge, and it holds nested lists for tags, images,
 * attachments and up to four messages. The adapter updates its own list right away after a status
 * change or a confirmed delete, and it calls the listener first when one is set. The host loads
 * rows with addNewData and addMoreData, and it calls notifiedItem and statusItem to push in
 * changes made elsewhere.
 */
package com.fensaro.jf.mobile.view.adapter.sourcerisk;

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
import com.fensaro.jf.mobile.view.adapter.project.FileListAdapter;
import com.fensaro.jf.mobile.view.adapter.project.ImgListAdapter;
import com.fensaro.jf.mobile.view.adapter.project.MsgListAdapter;
import com.fensaro.jf.mobile.view.adapter.project.TagListAdapter;
import com.fensaro.jf.mobile.view.dialog.TwoBtnCenterDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds a single view type, QuestionViewHolder. All row data is read from mList by adapter
 * position when a row is bound and again when a click happens.
 */
public class QuestionListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the rows. After a non-empty addNewData it points at the caller's list object, so the
     * caller and this adapter then share one list, and changes from either side show in both.
     */
    private List<ProblemListBean.ProblemList> mList = new ArrayList<>();
    private Context mContext;
    private ProblemListenerInter listenerInter;
    /**
     * These four adapters are created fresh on every bind and stored here. Each field therefore
     * holds only the adapter of the row bound most recently, not one per row.
     */
    private ImgListAdapter imgListAdapter;
    private MsgListAdapter msgListAdapter;
    private FileListAdapter fileListAdapter;
    private TagListAdapter tagListAdapter;

    /**
     * Callbacks to the host. In this file changeProblemState is called with a stateType of 0, 2 or
     * 3. openAttachClick is reached from a row's attachment list and also from its message list.
     */
    public interface ProblemListenerInter {
        /**
         * 留言
         */
        void leaveMsgClick(ProblemListBean.ProblemList bean, int position, TextView tv_leaveMessage_img);

        /**
         * 更改问题状态
         */
        void changeProblemState(ProblemListBean.ProblemList bean, int position, int stateType);

        /**
         * 删除问题
         */
        void delProblem(ProblemListBean.ProblemList bean, int position);

        /**
         * 附件点击事件
         */
        void openAttachClick(String url, String fileName);
    }

    /**
     * The context is used for inflation, resources and startActivity. startActivity is called
     * without FLAG_ACTIVITY_NEW_TASK, so an Activity context is expected.
     */
    public QuestionListAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Can stay unset. Clicks that need a listener then do nothing, apart from the state popup,
     * which still updates the local status.
     */
    public void setProblemListener(ProblemListenerInter mListener) {
        this.listenerInter = mListener;
    }

    /**
     * 局部刷新
     */
    public void notifiedItem(int position, ProblemListBean.ProblemList.ProblemMsgList bean) {
        // Puts a new message at the head of the row's message list, or makes a one-item list if
        // there is none yet. Because bind shows the first four, the new message is always among
        // those shown. For example, a row with 4 messages grows to 5: the new one and three older
        // ones are shown, and the more-messages link appears.
        if (mList.get(position).getMesssageList() == null) {
            List<ProblemListBean.ProblemList.ProblemMsgList> list = new ArrayList<>();
            list.add(bean);
            mList.get(position).setMesssageList(list);
        } else {
            mList.get(position).getMesssageList().add(0, bean);
        }
        notifyItemChanged(position);
    }

    /**
     * Rebinds only this row. The state popups call it so that the badge is redrawn from the status
     * they just set.
     */
    private void notifyItem(int position) {
        notifyItemChanged(position);
    }

    /**
     * Empties the current list object. After addNewData this is the caller's list, which is
     * cleared as well.
     */
    public void clearData() {
        mList.clear();
        notifyDataSetChanged();
    }

    public void addNewData(List<ProblemListBean.ProblemList> newList) {
        // Any list other than the current one first clears the current list object. A null or
        // empty argument therefore leaves an empty adapter, and a non-empty one replaces the
        // reference below.
        if (newList != mList) {
            mList.clear();
        }
        if (newList != null && newList.size() > 0) {
            // The adapter now holds this list itself and keeps no copy of it.
            mList = newList;
        }
        notifyDataSetChanged();
    }

    public void addMoreData(List<ProblemListBean.ProblemList> moreList) {
        // A null or empty page is ignored and causes no refresh. Otherwise the rows are appended
        // to the current list, which may be the caller's own list.
        if (moreList != null && moreList.size() > 0) {
            mList.addAll(moreList);
            notifyDataSetChanged();
        }
    }

    /**
     * Drops the row and refreshes the whole list. The refresh rebinds every row, so the positions
     * held by the click listeners match the new order again.
     */
    public void removeItem(int position) {
        mList.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Expects at least two numeric strings: the first is the position, the second the new status.
     * Integer.parseInt throws on anything else. For example, ["2","3"] sets row 2 to status 3, and
     * the list refreshes only if the status actually changed.
     */
    public void statusItem(List<String> status) {
        int position = Integer.parseInt(status.get(0));
        int typeValue = Integer.parseInt(status.get(1));
        if (mList.get(position).getStatus() != typeValue) {
            mList.get(position).setStatus(typeValue);
            notifyDataSetChanged();
        }
    }

    /**
     * The bean is not read. The call only rebinds every row from mList, which picks up changes
     * already made to the shared row objects.
     */
    public void msgItem(ProblemsMsgAllListBean bean) {
        notifyDataSetChanged();
    }

    /**
     * Inflates with the parent but without attaching, so RecyclerView can add the view itself and
     * still apply the parent's layout params.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new QuestionListAdapter.QuestionViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_question_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // onCreateViewHolder only builds QuestionViewHolder, so this check always passes for
        // holders from this adapter.
        if (holder instanceof QuestionViewHolder) {
            final QuestionViewHolder viewHolder = (QuestionViewHolder) holder;

            // The line is the create time, a space, and a weekday label when getCreateWeekDay is
            // "0" to "6", where "0" means Sunday. An empty value or any other value adds nothing
            // after the time.
            StringBuffer time = new StringBuffer();
            Log.i("TAG", "getCreateTime: " + mList.get(position).getCreateTime());
            time.append(mList.get(position).getCreateTime());
            if (!TextUtils.isEmpty(mList.get(position).getCreateWeekDay())) {
                if (mList.get(position).getCreateWeekDay().equals("0")) {
                    time.append(" 周日");
                } else if (mList.get(position).getCreateWeekDay().equals("1")) {
                    time.append(" 周一");
                } else if (mList.get(position).getCreateWeekDay().equals("2")) {
                    time.append(" 周二");
                } else if (mList.get(position).getCreateWeekDay().equals("3")) {
                    time.append(" 周三");
                } else if (mList.get(position).getCreateWeekDay().equals("4")) {
                    time.append(" 周四");
                } else if (mList.get(position).getCreateWeekDay().equals("5")) {
                    time.append(" 周五");
                } else if (mList.get(position).getCreateWeekDay().equals("6")) {
                    time.append(" 周六");
                }
            }

            viewHolder.listTime.setText(time.toString());

            // Posted to the view's queue, so the text is set after this bind returns. It uses the
            // description read at bind time rather than reading mList when it runs.
            final String questionDesc = mList.get(position).getQuestionDesc();
            viewHolder.content.post(new Runnable() {
                @Override
                public void run() {
                    //内容截取
                    viewHolder.content.setAdaptiveText(questionDesc);
                }
            });

            // Views are recycled, so every branch sets the delete button's visibility. It is
            // visible only when the row has a creator id, a user is logged in, and that id equals
            // the user's getJfId(); in all other cases it is GONE.
            UserInfoBean userInfoBean = UserController.getCurrentUserInfo();
            //不是当前用户的 不可删除
            if (!TextUtils.isEmpty(mList.get(position).getCreateUserId())) {
                if (userInfoBean == null) {
                    viewHolder.del.setVisibility(View.GONE);
                } else {
                    if (mList.get(position).getCreateUserId().equals(userInfoBean.getJfId())) {
                        viewHolder.del.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.del.setVisibility(View.GONE);
                    }
                }
            } else {
                viewHolder.del.setVisibility(View.GONE);
            }

            Log.i("TAG", "getHeadImg: " + mList.get(position).getHeadImg());

            // Clears the image when there is no URL, so a recycled row does not keep the previous
            // row's avatar.
            if (!TextUtils.isEmpty(mList.get(position).getHeadImg())) {
                GlideUtils.loadRound(mContext, mList.get(position).getHeadImg(), viewHolder.header);
            } else {
                viewHolder.header.setImageDrawable(null);
            }

            // Falls back to the creator id when no display name is present.
            if (TextUtils.isEmpty(mList.get(position).getCreateUserName())) {
                viewHolder.name.setText(mList.get(position).getCreateUserId());
            } else {
                viewHolder.name.setText(mList.get(position).getCreateUserName());
            }

            Log.i("TAG", "getStatus: " + mList.get(position).getStatus());
            // Status 0 and 1 get white text on a green or orange badge. Status 2 shows the
            // unresolved closed label and every other value the resolved one, both on the light
            // green badge. state_img is hidden in every case.
            if (mList.get(position).getStatus() == 0) {
                viewHolder.state_name.setText("处理中");
                viewHolder.state_img.setVisibility(View.GONE);
                viewHolder.state_img.setImageDrawable(mContext.getDrawable(R.mipmap.down_e8f8f5));
                viewHolder.state_view.setBackground(mContext.getDrawable(R.drawable.shape_corner_bg_green_19bc9c));
                // Clears the listener a recycled holder may still have from a status 1 row, so
                // tapping a status 0 badge does nothing.
                viewHolder.state_view.setOnClickListener(null);
                viewHolder.state_name.setTextColor(mContext.getColor(R.color.white));

            } else if (mList.get(position).getStatus() == 1) {
                viewHolder.state_name.setText("办结确认");
                viewHolder.state_img.setVisibility(View.GONE);
                viewHolder.state_img.setImageDrawable(mContext.getDrawable(R.mipmap.down_e8f8f5));
                viewHolder.state_view.setBackground(mContext.getDrawable(R.drawable.shape_corner_bg_orange_fa8405));
                viewHolder.state_name.setTextColor(mContext.getColor(R.color.white));
                // Only status 1 rows open the state popup. The click reads mList again so the
                // popup opens only if the row is still status 1 at that moment; a change made
                // after bind stops it.
                viewHolder.state_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.d("-----po", position + "--" + mList.get(position).getStatus());
                        if (mList.get(position).getStatus() == 1) {
                            initPopWindow2(v, position);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

            } else {
                if (mList.get(position).getStatus() == 2) {
                    viewHolder.state_name.setText("已办结-未解决");
                } else {
                    viewHolder.state_name.setText("已办结-已解决");
                }
                // Closed rows get a listener that only reports the click to the analytics helper,
                // which also replaces any popup listener left on a recycled holder.
                viewHolder.state_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                viewHolder.state_name.setTextColor(mContext.getColor(R.color.home_check_yes));
                viewHolder.state_img.setVisibility(View.GONE);
                viewHolder.state_view.setBackground(mContext.getDrawable(R.drawable.shape_corner_bg_green_e0f0ed));
            }

            // Builds at most three chips in a fixed order: the source (codes "1" to "5"), the type
            // (codes "1" to "4"), then the link. An unknown source or type code adds no chip.
            // getQuestionSource() and getQuestionType() are called with equals on them, so both
            // must be non-null.
            List<ProblemTagBean> tagList = new ArrayList<>();
            //问题来源 1.用户单位投诉 2.日常巡检 3.线上检查 4.专题会议 5.承建上报单位
            if (mList.get(position).getQuestionSource().equals("1")) {
                ProblemTagBean tagBean = new ProblemTagBean();
                tagBean.setTagName("用户单位投诉");
                tagBean.setTagType("source");
                tagList.add(tagBean);
            } else if (mList.get(position).getQuestionSource().equals("2")) {
                ProblemTagBean tagBean = new ProblemTagBean();
                tagBean.setTagName("日常巡检");
                tagBean.setTagType("source");
                tagList.add(tagBean);
            } else if (mList.get(position).getQuestionSource().equals("3")) {
                ProblemTagBean tagBean = new ProblemTagBean();
                tagBean.setTagName("线上检查");
                tagBean.setTagType("source");
                tagList.add(tagBean);
            } else if (mList.get(position).getQuestionSource().equals("4")) {
                ProblemTagBean tagBean = new ProblemTagBean();
                tagBean.setTagName("专题会议");
                tagBean.setTagType("source");
                tagList.add(tagBean);
            } else if (mList.get(position).getQuestionSource().equals("5")) {
                ProblemTagBean tagBean = new ProblemTagBean();
                tagBean.setTagName("承建上报单位");
                tagBean.setTagType("source");
                tagList.add(tagBean);
            }

            //问题类型：1.项目逾期 2.合同违约 3.文档质量 4.安全事故
            if (mList.get(position).getQuestionType().equals("1")) {
                ProblemTagBean tagBean = new ProblemTagBean();
                tagBean.setTagName("项目逾期");
                tagBean.setTagType("type");
                tagList.add(tagBean);
            } else if (mList.get(position).getQuestionType().equals("2")) {
                ProblemTagBean tagBean = new ProblemTagBean();
                tagBean.setTagName("合同违约");
                tagBean.setTagType("type");
                tagList.add(tagBean);
            } else if (mList.get(position).getQuestionType().equals("3")) {
                ProblemTagBean tagBean = new ProblemTagBean();
                tagBean.setTagName("文档质量");
                tagBean.setTagType("type");
                tagList.add(tagBean);
            } else if (mList.get(position).getQuestionType().equals("4")) {
                ProblemTagBean tagBean = new ProblemTagBean();
                tagBean.setTagName("安全事故");
                tagBean.setTagType("type");
                tagList.add(tagBean);
            }

            // A link chip needs a segment name. The task name becomes its second label only when
            // present, so a row with a task but no segment gets no link chip.
            if (!TextUtils.isEmpty(mList.get(position).getQuestionSegmentName())) {
                ProblemTagBean tagBean = new ProblemTagBean();
                if (!TextUtils.isEmpty(mList.get(position).getQuestionTaskName())) {
                    tagBean.setTagName(mList.get(position).getQuestionSegmentName());
                    tagBean.setTagName2(mList.get(position).getQuestionTaskName());
                } else {
                    tagBean.setTagName(mList.get(position).getQuestionSegmentName());
                }
                tagBean.setTagType("link");
                tagList.add(tagBean);
            }

            // The tag RecyclerView gets a new horizontal ChipsLayoutManager and adapter on each
            // bind. It is hidden when no chip was built.
            if (tagList.size() > 0) {
                ChipsLayoutManager layoutManager = ChipsLayoutManager.newBuilder(mContext)
                        .setOrientation(ChipsLayoutManager.HORIZONTAL)
                        .build();
                viewHolder.tagList.setLayoutManager(layoutManager);
                //实例化对象
                tagListAdapter = new TagListAdapter(mContext, tagList);
                viewHolder.tagList.setAdapter(tagListAdapter);
                viewHolder.tagList.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tagList.setVisibility(View.GONE);
            }

            if (mList.get(position).getFileList() != null && mList.get(position).getFileList().size() > 0) {
                // Splits the files by type: "1" goes to the image strip and "2" to the attachment
                // list, and any other type is dropped. For example, types [1,2,1,3] give two
                // images and one attachment. getFileType() must not be null because equals is
                // called on it.
                List<ProblemListBean.ProblemList.ProblemFileList> problemImgFiles = new ArrayList<>();
                List<ProblemListBean.ProblemList.ProblemFileList> problemAttachFiles = new ArrayList<>();

                //文件类型 1.图片 2.附件
                for (int i = 0; i < mList.get(position).getFileList().size(); i++) {
                    if (mList.get(position).getFileList().get(i).getFileType().equals("1")) {
                        problemImgFiles.add(mList.get(position).getFileList().get(i));
                    } else if (mList.get(position).getFileList().get(i).getFileType().equals("2")) {
                        problemAttachFiles.add(mList.get(position).getFileList().get(i));
                    }
                }

                //图片列表
                if (problemImgFiles.size() == 0) {
                    viewHolder.imgList.setVisibility(View.GONE);
                } else {
                    viewHolder.imgList.setVisibility(View.VISIBLE);
                    imgListAdapter = new ImgListAdapter(mContext, problemImgFiles);
                    // Images scroll horizontally in one row, not stacked.
                    LinearLayoutManager imgManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                    viewHolder.imgList.setLayoutManager(imgManager);
                    viewHolder.imgList.setAdapter(imgListAdapter);
                }

                //附件列表
                if (problemAttachFiles.size() == 0) {
                    viewHolder.attachList.setVisibility(View.GONE);
                } else {
                    // Taps on an attachment pass its URL and file name to openAttachClick. Nothing
                    // happens while no listener is set.
                    fileListAdapter = new FileListAdapter(mContext, problemAttachFiles);
                    fileListAdapter.setOnItemListener(new FileListAdapter.OnItemListener() {
                        @Override
                        public void onClick(ProblemListBean.ProblemList.ProblemFileList bean) {
                            if (listenerInter != null) {
                                listenerInter.openAttachClick(bean.getFileUrl(), bean.getFileName());
                            }
                        }
                    });

                    LinearLayoutManager attachManager = new LinearLayoutManager(mContext);
                    viewHolder.attachList.setLayoutManager(attachManager);
                    viewHolder.attachList.setAdapter(fileListAdapter);
                    viewHolder.attachList.setVisibility(View.VISIBLE);
                }
            } else {
                viewHolder.imgList.setVisibility(View.GONE);
                viewHolder.attachList.setVisibility(View.GONE);
            }

            // The message block is shown only when the row has at least one message. A new
            // MsgListAdapter and layout manager are attached on each bind.
            if (mList.get(position).getMesssageList() != null && mList.get(position).getMesssageList().size() > 0) {
                msgListAdapter = new MsgListAdapter(mContext);

                LinearLayoutManager msgManager = new LinearLayoutManager(mContext);
                viewHolder.leave_msg_list.setLayoutManager(msgManager);
                viewHolder.leave_msg_list.setAdapter(msgListAdapter);
                // More than four messages shows the first four, through subList, which is a view
                // of the row's list and not a copy, and always reveals the more link. For example,
                // 6 messages show indices 0 to 3 with the link. With four or fewer, all are shown
                // and the link appears only when getShowAllMsg() is 1.
                if (mList.get(position).getMesssageList().size() > 4) {
                    viewHolder.leave_msg_more_law_related.setVisibility(View.VISIBLE);
                    msgListAdapter.addData(mList.get(position).getMesssageList().subList(0, 4));
                } else {
                    msgListAdapter.addData(mList.get(position).getMesssageList());
                    if (mList.get(position).getShowAllMsg() == 1) {
                        viewHolder.leave_msg_more_law_related.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.leave_msg_more_law_related.setVisibility(View.GONE);
                    }
                }

                // Attachment taps inside messages go to the same openAttachClick callback as the
                // row's own attachments.
                msgListAdapter.setFileOnItemListener(new MsgListAdapter.FileClickListener() {
                    @Override
                    public void attachClick(String url, String fileName) {
                        if (listenerInter != null) {
                            listenerInter.openAttachClick(url, fileName);
                        }
                    }
                });

                viewHolder.leave_msg_layout.setVisibility(View.VISIBLE);
            } else {
                viewHolder.leave_msg_layout.setVisibility(View.GONE);
            }

            // Set on every bind, even when the link is hidden. It opens the full list screen with
            // the whole row list and this row's position, and it also stores the position through
            // UserController.savePosition before starting that screen.
            viewHolder.leave_msg_more_law_related.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ProblemsListAllActivity.class);
                    // The cast needs the list's runtime class to be Serializable. The ArrayList
                    // made in the field initializer is, while a list passed in through addNewData
                    // depends on the caller.
                    intent.putExtra("allList", (Serializable) mList);
                    intent.putExtra("position", position);
                    UserController.savePosition(position);
                    mContext.startActivity(intent);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            // Does nothing while no listener is set. Otherwise a logged-in user gets leaveMsgClick
            // with the row, its position and this TextView, and anyone else is sent to
            // LoginActivity.
            viewHolder.leave_msg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listenerInter != null) {
                        if (SharedPreferencesUtil.getIsLogin(mContext)) {
                            listenerInter.leaveMsgClick(mList.get(position), position, viewHolder.leave_msg);
                        } else {
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            mContext.startActivity(intent);
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            // Shows a confirm dialog first. The row is removed only when the user confirms and a
            // listener is set.
            viewHolder.del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TwoBtnCenterDialog.DialogBean bean = new TwoBtnCenterDialog.DialogBean();
                    bean.setTitle("确认删除");
                    bean.setContent("确认删除该问题吗?");
                    bean.setSure("删除");
                    TwoBtnCenterDialog dialog = TwoBtnCenterDialog.getInstance();
                    dialog.showTwoBtnCenterDialog(mContext, bean);
                    dialog.setDialogCenterListener(new TwoBtnCenterDialog.DialogCenterListener() {
                        @Override
                        public void sureClick() {
                            // The listener receives the row before it is removed from mList,
                            // because after remove the position points to the next row or is out
                            // of range. The full refresh then rebinds the remaining rows with new
                            // positions.
                            if (listenerInter != null) {
                                listenerInter.delProblem(mList.get(position), position);
                                mList.remove(position);
                                notifyDataSetChanged();
                            }
                        }
                    });
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * 显示弹窗修改状态
     */
    private void initPopWindow3(View v, int position) {
        //找到布局文件
        View popView = LayoutInflater.from(mContext).inflate(R.layout.popup_window_problem_state2, null, false);
        // Same flow as initPopWindow2 without the "in progress" choice, so it can only move the
        // row to status 3 or 2, each after a confirm dialog.
        LinearLayout layout = popView.findViewById(R.id.pop_layout);
        TextView tv_resolved = popView.findViewById(R.id.resolved);
        TextView tv_no_resolved = popView.findViewById(R.id.no_resolved);

        // The last argument makes the popup focusable, so it takes key events and can be closed
        // with back or by tapping outside.
        final PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 可触摸
        popupWindow.setTouchable(true);
        // 设置点击外侧时Popwindow可消失
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //这里如果返回true的话，touch事件将被拦截
                //拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
                return false;
            }
        });
        // Sets a background drawable, here a transparent ColorDrawable, which PopupWindow needs so
        // that an outside tap closes it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // Anchored below the tapped status badge.
        popupWindow.showAsDropDown(v);

        // The popup closes first and then a confirm dialog appears. Status 3 is sent and stored
        // only after the user confirms.
        tv_resolved.setOnClickListener(new View.OnClickListener() {//已办结-已解决
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();

                TwoBtnCenterDialog.DialogBean bean = new TwoBtnCenterDialog.DialogBean();
                bean.setTitle("处理状态修改");
                bean.setContent("问题处理状态修改后则无法更改  确定修改为“已办结-已解决”吗？");
                TwoBtnCenterDialog dialog = TwoBtnCenterDialog.getInstance();
                dialog.showTwoBtnCenterDialog(mContext, bean);
                dialog.setDialogCenterListener(new TwoBtnCenterDialog.DialogCenterListener() {
                    @Override
                    public void sureClick() {
                        if (listenerInter != null) {
                            listenerInter.changeProblemState(mList.get(position), position, 3);
                        }
                        // The local status is set even when no listener is set, so the row shows
                        // the closed state either way.
                        mList.get(position).setStatus(3);
                        notifyItem(position);
                    }
                });
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        tv_no_resolved.setOnClickListener(new View.OnClickListener() {//已办结-未解决
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                TwoBtnCenterDialog.DialogBean bean = new TwoBtnCenterDialog.DialogBean();
                bean.setTitle("处理状态修改");
                bean.setContent("问题处理状态修改后则无法更改  确定修改为“已办结-未解决”吗？");
                TwoBtnCenterDialog dialog = TwoBtnCenterDialog.getInstance();
                dialog.showTwoBtnCenterDialog(mContext, bean);
                dialog.setDialogCenterListener(new TwoBtnCenterDialog.DialogCenterListener() {
                    @Override
                    public void sureClick() {
                        if (listenerInter != null) {
                            listenerInter.changeProblemState(mList.get(position), position, 2);
                        }
                        mList.get(position).setStatus(2);
                        notifyItem(position);
                    }
                });
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    /**
     * 显示弹窗修改状态
     */
    private void initPopWindow2(View v, int position) {
        //找到布局文件
        View popView = LayoutInflater.from(mContext).inflate(R.layout.popup_window_problem_state, null, false);
        // Offers three target states for a status 1 row. "In progress" (0) applies at once, while
        // resolved (3) and unresolved (2) each need a confirm dialog first, because the dialog
        // text says those changes cannot be changed back.
        LinearLayout layout = popView.findViewById(R.id.pop_layout);
        TextView dealing = popView.findViewById(R.id.dealing);
        TextView tv_resolved = popView.findViewById(R.id.resolved);
        TextView tv_no_resolved = popView.findViewById(R.id.no_resolved);

        // Uses the same focusable, wrap-content setup and below-the-badge anchoring as
        // initPopWindow3.
        final PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 可触摸
        popupWindow.setTouchable(true);
        // 设置点击外侧时Popwindow可消失
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //这里如果返回true的话，touch事件将被拦截
                //拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
                return false;
            }
        });
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.showAsDropDown(v);

        // No confirmation for status 0. The listener is told, the local status is set, the row is
        // rebound, and the popup then closes.
        dealing.setOnClickListener(new View.OnClickListener() {//处理中
            @Override
            public void onClick(View v) {

                if (listenerInter != null) {
                    listenerInter.changeProblemState(mList.get(position), position, 0);
                }
                mList.get(position).setStatus(0);
                notifyItem(position);
                popupWindow.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // On confirm, status 3 is sent to the listener when one is set, then stored in mList and
        // the row is redrawn.
        tv_resolved.setOnClickListener(new View.OnClickListener() {//已办结-已解决
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();

                TwoBtnCenterDialog.DialogBean bean = new TwoBtnCenterDialog.DialogBean();
                bean.setTitle("处理状态修改");
                bean.setContent("问题处理状态修改后则无法更改  确定修改为“已办结-已解决”吗？");
                TwoBtnCenterDialog dialog = TwoBtnCenterDialog.getInstance();
                dialog.showTwoBtnCenterDialog(mContext, bean);
                dialog.setDialogCenterListener(new TwoBtnCenterDialog.DialogCenterListener() {
                    @Override
                    public void sureClick() {
                        if (listenerInter != null) {
                            listenerInter.changeProblemState(mList.get(position), position, 3);
                        }
                        mList.get(position).setStatus(3);
                        notifyItem(position);
                    }
                });
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // On confirm, status 2 is sent to the listener when one is set, then stored in mList and
        // the row is redrawn.
        tv_no_resolved.setOnClickListener(new View.OnClickListener() {//已办结-未解决
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                TwoBtnCenterDialog.DialogBean bean = new TwoBtnCenterDialog.DialogBean();
                bean.setTitle("处理状态修改");
                bean.setContent("问题处理状态修改后则无法更改  确定修改为“已办结-未解决”吗？");
                TwoBtnCenterDialog dialog = TwoBtnCenterDialog.getInstance();
                dialog.showTwoBtnCenterDialog(mContext, bean);
                dialog.setDialogCenterListener(new TwoBtnCenterDialog.DialogCenterListener() {
                    @Override
                    public void sureClick() {
                        if (listenerInter != null) {
                            listenerInter.changeProblemState(mList.get(position), position, 2);
                        }
                        mList.get(position).setStatus(2);
                        notifyItem(position);
                    }
                });
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    /**
     * Counts the rows in mList, which is never null because addNewData only replaces it with a
     * non-empty list.
     */
    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Looks up every child view once when the row is created, so bind only reads these fields and
     * does not call findViewById again.
     */
    class QuestionViewHolder extends RecyclerView.ViewHolder {
        TextView listTime;//日期
        LinearLayout leave_msg_layout;
        LinearLayout leave_msg_more_law_related;
        LinearLayout state_view;//状态
        TextView state_name;
        ImageView state_img;
        ImageView header;//头像
        TextView name;//姓名
        SDAdaptiveTextView content;//内容
        RecyclerView tagList;//标签列表
        RecyclerView imgList;//图片列表
        RecyclerView attachList;//附件列表
        TextView leave_msg;//留言
        TextView del;//删除
        RecyclerView leave_msg_list;//留言列表

        public QuestionViewHolder(@NonNull View itemView) {
            super(itemView);
            listTime = itemView.findViewById(R.id.problem_list_time);
            leave_msg_layout = itemView.findViewById(R.id.leave_msg_layout);
            leave_msg_more_law_related = itemView.findViewById(R.id.leave_msg_more_law_related);
            state_view = itemView.findViewById(R.id.state_view);
            state_name = itemView.findViewById(R.id.state_name);
            state_img = itemView.findViewById(R.id.state_img);
            header = itemView.findViewById(R.id.header);
            name = itemView.findViewById(R.id.name);
            content = itemView.findViewById(R.id.content);
            tagList = itemView.findViewById(R.id.tag_list);
            imgList = itemView.findViewById(R.id.img_list);
            attachList = itemView.findViewById(R.id.attach_list);
            leave_msg = itemView.findViewById(R.id.leave_msg);
            del = itemView.findViewById(R.id.del);
            leave_msg_list = itemView.findViewById(R.id.leave_msg_list);
        }
    }

}
