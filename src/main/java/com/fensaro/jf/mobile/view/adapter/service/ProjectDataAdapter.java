/*
 * Shows a list of service folders, each row holding a nested list of that folder's segments, below
 * a leading row at position 0 that opens search. updateData replaces the folder list and an
 * optional title, then refreshes. onBindViewHolder maps each position p > 0 to folder p - 1 and
 * hides the service name when it contains the title. It then builds a new SegmentAdapter for the
 * segments whose attachment count is set and not "0". Clicking a segment passes its id to the
 * folder listener, if one is set, and starts the segment activity with the segment id, service id
 * and name; clicking row 0 goes to the item listener.
 */
package com.fensaro.jf.mobile.view.adapter.service;

import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProjectDataFolderBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProjectDataFolderBean.SegmentListBean;
import com.fensaro.jf.mobile.view.activity.project.ProjectSegmentDataActivity;
import com.github.cytetec.library.utils.CommonUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目文件夹列表
 */
public class ProjectDataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * Backs positions 1 to size, since position 0 is the search row, so every lookup subtracts one.
   * updateData clears and refills this same instance.
   */
  private List<ProjectDataFolderBean> mList = new ArrayList<>();

  private boolean isEmpty = false;

  /**
   * Compared against each service name; a name containing it has its label hidden, and null shows
   * every name.
   */
  private String title;

  /**
   * Returned by getItemViewType, but onCreateViewHolder inflates the same folder layout whatever
   * the type.
   */
  public static final int ITEM_VIEW_TYPE_SEARCH = 0;

  public static final int ITEM_VIEW_TYPE_EMPTY = 1;

  public static final int ITEM_VIEW_TYPE_CONTENT = 2;

  public void setOnFolderClickListener(OnFolderClickListener onFolderClickListener) {
    this.mOnFolderClickListener = onFolderClickListener;
  }

  private OnFolderClickListener mOnFolderClickListener;

  private OnItemClickListener mOnItemClickListener;

  public ProjectDataAdapter() {
    mList = new ArrayList<>();
  }

  /**
   * Copies the entries into mList, so later edits to the caller's list show only after the next
   * call; the title replaces the old one even when null.
   */
  public void updateData(List<ProjectDataFolderBean> list, String title) {
    mList.clear();
    mList.addAll(list);
    this.title=title;
    notifyDataSetChanged();
  }


  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
    // Every view type, including position 0, gets a ProjectDataItemViewHolder built from the
    // folder item layout.
    return new ProjectDataItemViewHolder(
        LayoutInflater.from(viewGroup.getContext())
            .inflate(R.layout.project_data_folder_item_layout, viewGroup, false));

  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder fixedViewholder, int position) {

    // The search click is attached only if a listener is already set when row 0 binds; one set
    // later takes effect on the next bind.
    if (position == 0 && mOnItemClickListener != null) {
      fixedViewholder.itemView.setOnClickListener(view -> mOnItemClickListener.onSearchViewClick());
    }
    // Position p shows folder p - 1, so position 3 binds mList.get(2).
    if (position>0&&fixedViewholder instanceof ProjectDataItemViewHolder) {
      Log.i("TAG", "ProjectDataItemViewHolder: "+mList.get(position-1).getServiceName()+mList.get(position-1).getServiceId());
      ((ProjectDataItemViewHolder) fixedViewholder).serviceName
          .setVisibility(View.VISIBLE);

      // With a title set, the name must be non-null because contains is called on it. For example,
      // title "Design" hides "Design Review" but shows "Build" with its text.
      String serviceName = mList.get(position - 1).getServiceName();
      if (title != null) {
        if (serviceName.contains(title)) {
          ((ProjectDataItemViewHolder) fixedViewholder).serviceName
              .setVisibility(View.GONE);
        } else {
          ((ProjectDataItemViewHolder) fixedViewholder).serviceName
              .setVisibility(View.VISIBLE);
          ((ProjectDataItemViewHolder) fixedViewholder).serviceName
              .setText(serviceName);
        }
      } else {
        ((ProjectDataItemViewHolder) fixedViewholder).serviceName
            .setVisibility(View.VISIBLE);
        ((ProjectDataItemViewHolder) fixedViewholder).serviceName
            .setText(serviceName);
      }

      // A folder with no segments empties the nested list and returns here.
      if (mList.get(position - 1).getSegmentList() == null || mList.get(position - 1)
          .getSegmentList().size() < 1) {
        ((ProjectDataItemViewHolder) fixedViewholder).segments.setAdapter(null);
        return;
      }
      // Keeps only segments whose count is non-null and not the string "0"; counts "0", null and
      // "4" leave one segment.
      List<SegmentListBean> lists = new ArrayList<>();
      for (SegmentListBean segmentListBean : mList.get(position - 1).getSegmentList()) {
        if (segmentListBean.getSegmentAttachNum() != null && !segmentListBean.getSegmentAttachNum()
            .equals("0")) {
          lists.add(segmentListBean);
        }
      }
      // A new nested adapter is made on each bind and given the whole folder list and this
      // position, so a click can find the service id at position - 1.
      SegmentAdapter serviceListAdapter = new SegmentAdapter(lists, mList, position);
      serviceListAdapter
          .setmOnFolderClickListener(index -> {
            if (mOnFolderClickListener != null) {
              mOnFolderClickListener.onFolderClick(index);
            }
          });
      ((ProjectDataItemViewHolder) fixedViewholder).segments
          .setAdapter(serviceListAdapter);
    }
  }

  @Override
  public int getItemCount() {
    // With no folders only the search row remains; otherwise the count is one more than the number
    // of folders.
    if (mList == null || mList.size() == 0) {
      return 1;
    }

    return mList.size() + 1;
  }

  @Override
  public int getItemViewType(int position) {
    // isEmpty is recomputed on each call, so every position reports the empty type only while the
    // list is empty.
    isEmpty = mList == null || mList.size() == 0;
    if (isEmpty) {
      return ITEM_VIEW_TYPE_EMPTY;
    }
    if (position == 0) {
      return ITEM_VIEW_TYPE_SEARCH;
    }
    return ITEM_VIEW_TYPE_CONTENT;
  }

  static class FixedViewHolder extends RecyclerView.ViewHolder {

    public FixedViewHolder(@NonNull View itemView) {
      super(itemView);

    }
  }


  /**
   * Holder for folder rows. The nested list gets its vertical LinearLayoutManager once here, so a
   * bind only swaps its adapter.
   */
  static class ProjectDataItemViewHolder extends RecyclerView.ViewHolder {

    TextView serviceName;
    RecyclerView segments;

    public ProjectDataItemViewHolder(@NonNull View itemView) {
      super(itemView);
      serviceName = itemView.findViewById(R.id.tv_project_data_service_name);
      segments = itemView.findViewById(R.id.rv_service_data_segments);
      segments.setLayoutManager(
          new LinearLayoutManager(itemView.getContext()));
    }
  }

  /**
   * 服务适配类
   */
  static class SegmentAdapter extends RecyclerView.Adapter<SegmentAdapter.SegmentItemViewHolder> {

    private List<SegmentListBean> mList;
    private List<ProjectDataFolderBean> mLists;
    private OnFolderClickListener mOnFolderClickListener;
    /**
     * Outer adapter position of the owning folder, which is mLists.get(newPosition - 1).
     */
    private int newPosition;

    public SegmentAdapter(List<SegmentListBean> list, List<ProjectDataFolderBean> listFolder,
        int position) {
      mList = list;
      mLists = listFolder;
      newPosition = position;
    }

    private void setmOnFolderClickListener(
        OnFolderClickListener mOnFolderClickListener) {
      this.mOnFolderClickListener = mOnFolderClickListener;
    }

    @NonNull
    @Override
    public SegmentItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
      return new SegmentItemViewHolder(
          LayoutInflater.from(viewGroup.getContext())
              .inflate(R.layout.project_data_segment_item_layout, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SegmentItemViewHolder segmentItemViewHolder, int i) {
      segmentItemViewHolder.project_data_segment_name.setText(mList.get(i).getSegmentName());
      Log.i("TAG", "onBindViewHolders: "+mList.get(i).getSegmentName());
      // A time longer than 10 characters is cut to its first 11, so a 19-character time shows 11;
      // shorter or null values are set as they are.
      if (mList.get(i).getSegmentTime() != null && mList.get(i).getSegmentTime().length() > 10) {
        segmentItemViewHolder.project_data_segment_date
            .setText(mList.get(i).getSegmentTime().substring(0, 11));
      } else {
        segmentItemViewHolder.project_data_segment_date.setText(mList.get(i).getSegmentTime());
      }
      // widen the count badge by 5dp for each digit beyond the first
      int extraDigits = mList.get(i).getSegmentAttachNum().length() - 1;
      // The cast needs the count badge's parent to be a LinearLayout.
      LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) segmentItemViewHolder.tv_folder_data_count
          .getLayoutParams();
      // "123" has 2 extra digits, so 10dp is added to the layout's original width.
      layoutParams.width = segmentItemViewHolder.baseCountWidth + (int) CommonUtils
          .dpToPixel(extraDigits * 5.0F, segmentItemViewHolder.tv_folder_data_count.getContext());
      segmentItemViewHolder.tv_folder_data_count.setLayoutParams(layoutParams);
      segmentItemViewHolder.tv_folder_data_count.setText(mList.get(i).getSegmentAttachNum());
      // The listener captures index i from this bind, not the holder's current adapter position.
      segmentItemViewHolder.itemView.setOnClickListener(view -> {
        if (mOnFolderClickListener != null) {
          mOnFolderClickListener.onFolderClick(mList.get(i).getSegmentId());
          segmentItemViewHolder.itemView.getContext();
          Intent intent = new Intent(segmentItemViewHolder.itemView.getContext(),
              ProjectSegmentDataActivity.class);
          // Ids are turned into strings by concatenation with "".
          intent.putExtra("segmentId", "" + mList.get(i).getSegmentId());
          intent.putExtra("serviceId", "" + mLists.get(newPosition - 1).getServiceId());
          intent.putExtra("segmentName",mList.get(i).getSegmentName());
          segmentItemViewHolder.itemView.getContext().startActivity(intent);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
      });

    }

    @Override
    public int getItemCount() {
      // A null segment list shows no rows.
      if (mList == null) {
        return 0;
      }
      return mList.size();
    }

    /**
     * 标记单元视图
     */
    static class SegmentItemViewHolder extends RecyclerView.ViewHolder {

      TextView project_data_segment_name;
      TextView project_data_segment_date;
      TextView tv_folder_data_count;
      /**
       * Badge width read once from the layout params at creation. Each bind adds its extra width
       * to this value rather than to the current width, so rebinding doesn't make the badge grow.
       */
      int baseCountWidth;

      public SegmentItemViewHolder(@NonNull View itemView) {
        super(itemView);
        project_data_segment_name = itemView.findViewById(R.id.project_data_segment_name);
        project_data_segment_date = itemView.findViewById(R.id.project_data_segment_date);
        tv_folder_data_count = itemView.findViewById(R.id.tv_folder_data_count);
        baseCountWidth = tv_folder_data_count.getLayoutParams().width;
      }
    }

    /**
     * Nested adapter's own listener type, distinct from the outer one; receives the clicked
     * segment's id.
     */
    public interface OnFolderClickListener {

      void onFolderClick(int index);
    }
  }

  /**
   * Receives the segment id forwarded from a nested list click.
   */
  public interface OnFolderClickListener {

    void onFolderClick(int index);
  }

  /**
   * Invoked when row 0 is clicked.
   */
  public interface OnItemClickListener {
    void onSearchViewClick();
  }

  public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
    this.mOnItemClickListener = mOnItemClickListener;
  }
}
