/*
 * Names one accessed item for an access record: a numeric target type and the id of the item.
 */
package com.fensaro.jf.mobile.model.bean.api.request;

public class RequestRecordBean {
    /**
     * An int, so a record whose type is never set holds 0, which is not among the codes listed.
     */
    private int accessTargetType; // 1:解决方案;2:供应商；3:项目案例;4:服务咨询;5:资讯消息;6:解决方案组件;7:技术标签;8:行业标签;9:推荐标签
    private String beAccessTargetid;

    public int getAccessTargetType() {
        return accessTargetType;
    }

    public void setAccessTargetType(int accessTargetType) {
        this.accessTargetType = accessTargetType;
    }

    public String getBeAccessTargetid() {
        return beAccessTargetid;
    }

    public void setBeAccessTargetid(String beAccessTargetid) {
        this.beAccessTargetid = beAccessTargetid;
    }
}
