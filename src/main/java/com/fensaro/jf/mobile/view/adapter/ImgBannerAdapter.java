/*
 * Binds ImgBannerBean entries to banner cards. Each card gets one of three rounded background
 * images in turn, a booked-count text, a name text, and either an enabled or a disabled booking
 * area depending on the bean's appoint status. setData takes the caller's list itself and redraws
 * all rows. Tapping the enabled area calls the RequestAppointCallBack given to the constructor,
 * switches that card to the disabled area at once, and records the click with Sensors Data.
 */
package com.fensaro.jf.mobile.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.utils.GlideUtils;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ImgBannerBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class ImgBannerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<ImgBannerBean> mList = new ArrayList<>();
    private RequestAppointCallBack callBack;

    public ImgBannerAdapter(Context context, RequestAppointCallBack callBack) {
        this.mContext = context;
        this.callBack = callBack;
    }

    public void setData(List<ImgBannerBean> list) {
        // The adapter keeps the caller's list rather than a copy, so later changes to that list
        // show after the next notify.
        mList = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BannerViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_img_banner, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        BannerViewHolder viewHolder = (BannerViewHolder) holder;
        // Backgrounds cycle by position: position 0 gives i=1 (b_bg), position 1 gives 2 (b_bg1),
        // position 2 gives 0 (b_bg2), and position 3 starts again at 1.
        int i = (position + 1) % 3;
        if (i == 1) {
            GlideUtils.loadRoundImage(mContext, R.mipmap.b_bg, viewHolder.img);
        } else if (i == 2) {
            GlideUtils.loadRoundImage(mContext, R.mipmap.b_bg1, viewHolder.img);
        } else {
            GlideUtils.loadRoundImage(mContext, R.mipmap.b_bg2, viewHolder.img);
        }
        // The suffix means "people have booked" and follows the raw count.
        viewHolder.appointTv.setText(mList.get(position).getAppointNum() + "人已预约");
        // t_name is hidden on every bind, so only t_data shows the solution name.
        viewHolder.t_name.setVisibility(View.GONE);
        viewHolder.t_data.setText(mList.get(position).getShowSolutionName());
        // Status 0 shows the tappable area and any other value shows the disabled one. Both
        // visibilities are set on each bind because recycled holders keep the state of their
        // previous row.
        if (mList.get(position).getAppointStatus() == 0) {
            viewHolder.re_right_normal.setVisibility(View.VISIBLE);
            viewHolder.re_right_dis.setVisibility(View.GONE);
        } else {
            viewHolder.re_right_normal.setVisibility(View.GONE);
            viewHolder.re_right_dis.setVisibility(View.VISIBLE);
        }
        viewHolder.re_right_normal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callBack.requestAppoint();
                // Only the views change here; the bean's status stays the same, so rebinding this
                // position shows whatever getAppointStatus() returns.
                viewHolder.re_right_normal.setVisibility(View.GONE);
                viewHolder.re_right_dis.setVisibility(View.VISIBLE);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class BannerViewHolder extends RecyclerView.ViewHolder {
        private ImageView img;
        private LinearLayout re_right_normal;
        private LinearLayout re_right_dis;
        private TextView t_name;
        private TextView t_data;
        private TextView appointTv;

        public BannerViewHolder(@NonNull View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            re_right_normal = itemView.findViewById(R.id.re_right_normal);
            re_right_dis = itemView.findViewById(R.id.re_right_dis);
            appointTv = itemView.findViewById(R.id.appointTv);
            t_name = itemView.findViewById(R.id.t_name);
            t_data = itemView.findViewById(R.id.t_data);
        }
    }

    /**
     * Implemented by the caller to send the booking request; it takes no arguments, so it does not
     * learn which card was tapped.
     */
    public interface RequestAppointCallBack {
        void requestAppoint();
    }
}
