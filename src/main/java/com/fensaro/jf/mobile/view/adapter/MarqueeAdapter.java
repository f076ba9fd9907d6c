/*
 * Feeds DwaCaseBean.DataListDTO entries to an XMarqueeView, which asks for row views through
 * onCreateView and fills them through onBindView by position. Each row shows the project name
 * parsed as HTML, the buyer, a positive amount scaled to units of ten thousand, and the publish
 * time. A separator line is hidden on every third row. Taps go to a
 * CaseListAdapter.OnItemClickListener if one is set, then to Sensors Data tracking.
 */
package com.fensaro.jf.mobile.view.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.model.bean.api.getinfo.DwaCaseBean;
import com.fensaro.jf.mobile.view.adapter.home.CaseListAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.stx.xmarqueeview.XMarqueeView;
import com.stx.xmarqueeview.XMarqueeViewAdapter;

import java.text.DecimalFormat;
import java.util.List;

public class MarqueeAdapter extends XMarqueeViewAdapter<DwaCaseBean.DataListDTO> {

    private List<DwaCaseBean.DataListDTO> mList;
    private TextView mCaseName;
    private TextView mCaseCount;
    private TextView mCaseBuyer;
    private TextView mCaseTime;
    private View mLine;
    private CaseListAdapter.OnItemClickListener itemClickListener;

    public MarqueeAdapter(List<DwaCaseBean.DataListDTO> dataList) {
        super(dataList);
        // The list passed in is kept as mList, and updateList clears and refills that same object,
        // so the caller's list changes too.
        this.mList = dataList;
    }

    public void updateList(List<DwaCaseBean.DataListDTO> dataList) {
        mList.clear();
        mList.addAll(dataList);
        notifyDataChanged();
    }

    public void setOnItemClickListener(CaseListAdapter.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public View onCreateView(XMarqueeView parent) {
        // With no parent given, the layout params on the root of item_source_case are not applied.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_source_case, null);
    }

    @Override
    public void onBindView(View parent, View convertView, int position) {

        mCaseName = (TextView) convertView.findViewById(R.id.tv_case_name);
        mCaseCount = (TextView) convertView.findViewById(R.id.tv_case_count);
        mCaseBuyer = (TextView) convertView.findViewById(R.id.tv_case_buyer);
        mCaseTime = (TextView) convertView.findViewById(R.id.tv_case_time);
        mLine = convertView.findViewById(R.id.view_line);

        DwaCaseBean.DataListDTO dataList = mList.get(position);
        // A null or empty name gives empty text instead of going through Html.fromHtml.
        if (!TextUtils.isEmpty(dataList.getProjectName())) {
            mCaseName.setText(Html.fromHtml(dataList.getProjectName()));
        } else {
            mCaseName.setText("");
        }
        mCaseBuyer.setText(dataList.getPurUnitName());
        if (dataList.getBidWinningAmount() > 0) {
            // The amount is divided by 10000 and printed with the ten-thousand suffix. The pattern
            // "0.00" always gives two decimals and at least one integer digit, so a value of 0.5
            // prints "0.50". Zero or negative amounts hide the text.
            DecimalFormat df = new DecimalFormat("0.00");
            String format = df.format(dataList.getBidWinningAmount() / 10000);
            mCaseCount.setText(String.format("%s万", format));
            mCaseCount.setVisibility(View.VISIBLE);
        } else {
            mCaseCount.setVisibility(View.GONE);
        }
        Log.i("TAG", "onBindView: " + dataList.getWinPublishTime());
        mCaseTime.setText(dataList.getWinPublishTime());

        //判断如果是第三列则不显示竖线
        if ((position + 1) % 3 == 0) {
            mLine.setVisibility(View.INVISIBLE);
        } else {
            mLine.setVisibility(View.VISIBLE);
        }

        // The handler captures this row's entry, so a tap reports the item bound at this position.
        convertView.setOnClickListener((View v) -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClickListener(dataList);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }
}
