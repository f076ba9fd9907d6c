/*
 * Shows recommended services as cards with an image, a service name and a brief memo. Tapping a
 * card passes its DemandBean to the listener. updateList copies items into the adapter's own list
 * without calling any notify method, so the caller must trigger a refresh afterwards.
 */
package com.fensaro.jf.mobile.view.adapter.service;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.utils.GlideUtils;
import com.fensaro.jf.mobile.model.bean.api.getinfo.DemandBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

/**
 * 获取推荐服务
 */

public class RecommendedAdapter extends RecyclerView.Adapter<RecommendedAdapter.BuyInfoViewHolder> {

	private Context mContext;
	private ArrayList<DemandBean> mList = new ArrayList<>();
	public RecommendedAdapter(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * Replaces the contents with a copy of the given items; list must be non-null, because addAll
	 * throws on null.
	 */
	public void updateList(ArrayList<DemandBean> list) {
		mList.clear();
		mList.addAll(list);
	}

	@NonNull
	@Override
	public BuyInfoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		return new BuyInfoViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_rv_buy_info, parent, false));
	}

	@Override
	public void onBindViewHolder(@NonNull RecommendedAdapter.BuyInfoViewHolder holder, int position) {
		final DemandBean infoBean = mList.get(position);
		// A null or empty image URL uses the default mipmap; otherwise GlideUtils loads the URL as
		// a rounded image.
		if(TextUtils.isEmpty(infoBean.getServiceImage())){
			holder.iconBuyInfo.setImageResource(R.mipmap.soft_left_default_new);
		}else{
			GlideUtils.loadRoundImage4(mContext,infoBean.getServiceImage(),holder.iconBuyInfo);
		}
		holder.titleBuyInfo.setText(infoBean.getServiceName());
		holder.introduceBuyInfo.setText(infoBean.getBriefMemo());
		// The click passes the bean captured at bind time, then records the click with the
		// analytics helper.
		holder.itemView.setOnClickListener(v -> {
			if (itemClickListener!=null){
				itemClickListener.onItemClickListener(infoBean);
			}

			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		});
	}

	@Override
	public int getItemCount() {
		return mList.size();
	}

	class BuyInfoViewHolder extends RecyclerView.ViewHolder {
		ImageView iconBuyInfo;
		TextView titleBuyInfo;
		TextView introduceBuyInfo;

		public BuyInfoViewHolder(@NonNull View itemView) {
			super(itemView);
			iconBuyInfo = itemView.findViewById(R.id.iv_buy_info);
			titleBuyInfo = itemView.findViewById(R.id.tv_title_buy_info);
			introduceBuyInfo = itemView.findViewById(R.id.tv_introduce_buy_info);
		}
	}

	public interface OnItemClickListener {
		void onItemClickListener(DemandBean infoBean);
	}

	/**
	 * Null until setOnItemClickListener is called; clicks are then only tracked.
	 */
	private OnItemClickListener itemClickListener;

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		itemClickListener = onItemClickListener;
	}
}
