/*
 * Binds the knowledge community's right-hand menu, which mixes second-level entries and
 * third-level entries in one list through the multi-item adapter of the
 * BaseRecyclerViewAdapterHelper library. The constructor maps each view type to its layout, and
 * convert casts each item to the bean class that matches its view type. Second-level rows show
 * only a label. Third-level rows show an icon loaded with Glide and a title that falls back to the
 * label code.
 */
package com.fensaro.jf.mobile.view.adapter.knowledgecommunity;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.fensaro.jf.mobile.R;

import java.util.List;

/**
 * 知识社区的右侧二、三级菜单适配器
 */
public class KCRightMenuAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * View type keys given to addItemType; each item's item type must be one of these two, and
     * items of type SECOND_MENU must be KC2_MenuBean and items of type THIRD_MENU must be
     * KC3_MenuBean, or the casts in convert fail.
     */
    public static final int SECOND_MENU = 0;
    public static final int THIRD_MENU = 1;

    public KCRightMenuAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(SECOND_MENU, R.layout.kc_menu_second_item_layout);
        addItemType(THIRD_MENU, R.layout.kc_menu_third_item_layout);

    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case SECOND_MENU:
                KC2_MenuBean second = (KC2_MenuBean) item;
                // The second-level layout's root view must itself be a TextView, since itemView is
                // cast directly.
                TextView textView = (TextView) helper.itemView;
                textView.setText(second.getLabelName());
                break;
            case THIRD_MENU:
                KC3_MenuBean third = (KC3_MenuBean) item;
                ImageView iv_kc_menu_icon = helper.itemView.findViewById(R.id.iv_kc_menu_icon);
                TextView tv_kc_menu_label = helper.itemView.findViewById(R.id.tv_kc_menu_label);
                //设置图标
                if (third.getImageUrl() != null) {
                    Glide.with(mContext).load(third.getImageUrl()).error(R.drawable.enterprise_icon_default).into(iv_kc_menu_icon);
                } else {
                    Glide.with(mContext).load(R.drawable.enterprise_icon_default).into(iv_kc_menu_icon);
                }
                //设置标题
                if (TextUtils.isEmpty(third.getLabelName())) {
                    tv_kc_menu_label.setText(third.getLabelCode());
                } else {
                    tv_kc_menu_label.setText(third.getLabelName());

                }
                break;
        }
    }
}
