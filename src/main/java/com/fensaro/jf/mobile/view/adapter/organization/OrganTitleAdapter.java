/*
 * Shows a horizontal path of organization titles, where every entry but the last is green and the
 * last is grey. Every entry except the first also shows an extra icon (titleItemImgJ) beside it.
 * Tapping an entry reports its position through OnclickTitle, and upData replaces the whole path
 * and redraws.
 */
package com.fensaro.jf.mobile.view.adapter.organization;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * description :Organizational title bar
 */
public class OrganTitleAdapter extends RecyclerView.Adapter<OrganTitleAdapter.OrganViewHolder> {
    /**
     * Held by reference, not copied; upData only swaps the reference. It must be non-null, because
     * getItemCount and binding read its size directly.
     */
    private List<String> list;
    private Context context;
    private int index;
    private OnclickTitle onclickTitle;

    public OrganTitleAdapter(List<String> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public void upData(List<String> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setOnclickTitle(OnclickTitle onclickTitle) {
        this.onclickTitle = onclickTitle;
    }

    @NonNull
    @Override
    public OrganViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.organ_title_item, null);
        return new OrganViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OrganViewHolder holder, int position) {
        // For ["Company","Sales","East"], "Company" and "Sales" are green and "East" is grey. A
        // single entry is grey.
        if (position==list.size()-1){
            holder.titleItemTv.setTextColor(context.getResources().getColor(R.color.grey666666));
        }else {
            holder.titleItemTv.setTextColor(context.getResources().getColor(R.color.green19BC9C));
        }
        // The icon is hidden for the first entry and whenever the path has one entry, so in that
        // example only "Sales" and "East" show it.
        if (list.size() > 1) {
            if (position == 0) {
                holder.titleItemImgJ.setVisibility(View.GONE);
            } else {
                holder.titleItemImgJ.setVisibility(View.VISIBLE);
            }
        } else {
            holder.titleItemImgJ.setVisibility(View.GONE);
        }
        // Concatenating with "" turns a null entry into the text "null" rather than failing.
        holder.titleItemTv.setText("" + list.get(position));
        // Reports the position captured at bind time, so onclickTitle must be set before any tap.
        holder.titleItemTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onclickTitle.onPosition(position);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class OrganViewHolder extends RecyclerView.ViewHolder {
        private TextView titleItemTv;
        private ImageView titleItemImgJ;

        public OrganViewHolder(@NonNull View itemView) {
            super(itemView);
            titleItemTv = itemView.findViewById(R.id.title_item_tv);
            titleItemImgJ = itemView.findViewById(R.id.title_item_img_j);
        }

    }

    public interface OnclickTitle {
        void onPosition(int position);
    }
}
