/*
 * Lists services in a RecyclerView, with the icon loaded through GlideUtils, a name and a
 * description for each. updateList fills the adapter's list, and onBindViewHolder styles each row
 * by the bean's detail flag: rows without details show a "not online" label and get no click
 * action. Rows with details show a right arrow and, when clicked, pass their bean to the listener
 * set through setOnItemClickListener.
 */
package com.fensaro.jf.mobile.view.adapter.consult;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.utils.GlideUtils;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ServiceBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

public class IntroduceAdapter extends RecyclerView.Adapter<IntroduceAdapter.IntroduceViewHolder> {

    private ArrayList<ServiceBean> mList = new ArrayList<>();


    private Context mContext;

    public IntroduceAdapter(Context context) {
        mContext = context;
    }

    /**
     * Clears and copies the given list with no notify call, so the caller must refresh the
     * RecyclerView. A null list throws.
     */
    public void updateList(ArrayList<ServiceBean> list){
        mList.clear();
        mList.addAll(list);
    }

    /**
     * Optional listener; when it is null a click still reaches the analytics call but nothing else
     * happens.
     */
    private IntroduceAdapter.OnItemClickListener itemClickListener;

    @NonNull
    @Override
    public IntroduceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new IntroduceViewHolder(
                LayoutInflater.from(mContext).inflate(R.layout.item_rv_consult_introduce, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull IntroduceViewHolder holder, int position) {
        ServiceBean bean = mList.get(position);
        GlideUtils.load(mContext, bean.getServiceIcon(), holder.icon);
        holder.title.setText(bean.getServiceName());
        holder.introduce.setText(bean.getDescription());
        // Each branch sets the label visibility, the title drawable, the click listener and the
        // text colour, so a recycled holder keeps none of the state left by a row of the other
        // kind.
        if(!bean.isHasDetailFlag()){
            holder.notOnline.setVisibility(View.VISIBLE);
            holder.title.setCompoundDrawables(null, null, null, null);
            // Removing the listener makes rows without details do nothing when tapped.
            holder.itemView.setOnClickListener(null);
            holder.introduce.setTextColor(mContext.getResources().getColor(R.color.color_text_999999));
        }else{
            Drawable drawable1 = mContext.getResources().getDrawable(R.drawable.ic_right_999999);
            // setCompoundDrawables draws with the drawable's own bounds, so without this call the
            // arrow would have zero size.
            drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
            holder.title.setCompoundDrawables(null, null, drawable1, null);
            holder.notOnline.setVisibility(View.GONE);
            holder.introduce.setTextColor(mContext.getResources().getColor(R.color.color_text_666666));
            // The lambda captures this row's bean, so the listener gets the bean bound at this
            // call.
            holder.itemView.setOnClickListener(view -> {
                if (itemClickListener != null) {
                    itemClickListener.onItemClickListener(bean);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class IntroduceViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView title;
        TextView notOnline;
        TextView introduce;

        public IntroduceViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_icon_introduce);
            title  = itemView.findViewById(R.id.tv_title_introduce);
            notOnline  = itemView.findViewById(R.id.tv_not_online);
            introduce  = itemView.findViewById(R.id.tv_text_introduce);
        }
    }

    /**
     * May be called before or after binding, because the click lambda reads the field when the
     * click happens.
     */
    public void setOnItemClickListener(IntroduceAdapter.OnItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener{
        void onItemClickListener(ServiceBean serviceBean);
    }
}
