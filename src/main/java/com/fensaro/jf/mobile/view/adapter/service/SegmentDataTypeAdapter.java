/*
 * Binds each data type row to its trimmed type name and copies the item's isSelect flag onto the
 * text view's selected state, so a selector drawable can mark the chosen type; the adapter keeps
 * no selection of its own.
 */
package com.fensaro.jf.mobile.view.adapter.service;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.model.bean.api.getinfo.ProjectSegmentDataType;

import java.util.List;

public class SegmentDataTypeAdapter extends BaseQuickAdapter<ProjectSegmentDataType, BaseViewHolder> {
    public SegmentDataTypeAdapter(int layoutResId, @Nullable List<ProjectSegmentDataType> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, ProjectSegmentDataType item) {
        holder.setText(R.id.tv_segment_data_type,item.getTypeName().trim());
        holder.getView(R.id.tv_segment_data_type).setSelected(item.isSelect());
    }
}
