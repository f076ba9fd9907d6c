/*
 * Clickable leaf of the knowledge community right-hand menu, holding a label's code, name,
 * description and image address; it is placed under a KC2_MenuBean in the expandable list.
 */
package com.fensaro.jf.mobile.view.adapter.knowledgecommunity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 知识社区右侧的三级菜单（可点的标签项）；“最近浏览”接口直接返回这种对象的列表
 */
public class KC3_MenuBean implements MultiItemEntity {

    private String imageUrl;
    private String labelCode;
    private String labelDesc;
    private String labelName;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLabelCode() {
        return labelCode;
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

    /** KCRightMenuAdapter.THIRD_MENU */
    @Override
    public int getItemType() {
        // Fixed view type, so every instance is drawn with the leaf layout.
        return 1;
    }
}
