/*
 * Second-level entry in the knowledge community right-hand menu: a header row in a multi-type
 * expandable list whose children are KC3_MenuBean items. getItemType selects the header layout,
 * getLevel places the row at the top of the expansion tree, and parentLabelName links it to the
 * left-hand list.
 */
package com.fensaro.jf.mobile.view.adapter.knowledgecommunity;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 知识社区右侧的二级菜单（标题行），其下挂三级菜单 KC3_MenuBean
 */
public class KC2_MenuBean extends AbstractExpandableItem<KC3_MenuBean> implements MultiItemEntity {

    private String imageUrl;
    private String labelCode;
    private String labelDesc;
    private String labelName;
    /**
     * Selection flag set from outside; it starts false.
     */
    private boolean checked;
    /**
     * 所属一级菜单的名字，左侧列表据此联动
     */
    private String parentLabelName;

    public KC2_MenuBean() {
    }

    public KC2_MenuBean(String labelName) {
        this.labelName = labelName;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLabelCode(String labelCode) {
        this.labelCode = labelCode;
    }

    public void setLabelDesc(String labelDesc) {
        this.labelDesc = labelDesc;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getParentLabelName() {
        return parentLabelName;
    }

    public void setParentLabelName(String parentLabelName) {
        this.parentLabelName = parentLabelName;
    }

    @Override
    public int getLevel() {
        // Level 0 is the outermost level, so this row expands and collapses as a parent and is
        // never nested under another item.
        return 0;
    }

    @Override
    public int getItemType() {
        return KCRightMenuAdapter.SECOND_MENU;
    }
}
