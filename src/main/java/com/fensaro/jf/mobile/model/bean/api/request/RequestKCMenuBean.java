package com.fensaro.jf.mobile.model.bean.api.request;

/**
 * @Title: RequestKCMenuBean
 * @Package com.fensaro.jf.mobile.model.bean.api.request
 * @Description: 知识库新版目录树请求bean;
 */
public class RequestKCMenuBean {

    /*
        {
            0 PT  知识平台
            1 XXX  一级目录
            2 YYY  二级目录
            3 数据ZZZ  三级目录
        }
     */
    private int labelLevel;//层级
    /**
     * Starts as "" rather than null, so the no-argument and one-argument constructors already suit
     * a level-0 request.
     */
    private String parentLabelCode = "";// 父级 code, 当请求参数 labelLevel = 0 时传空

    public RequestKCMenuBean() {
    }

    /**
     * Leaves parentLabelCode at its "" default, which fits labelLevel 0.
     */
    public RequestKCMenuBean(int labelLevel) {
        this.labelLevel = labelLevel;
    }

    /**
     * For levels 1 to 3, pass the parent's code. A null argument is stored as given.
     */
    public RequestKCMenuBean(int labelLevel, String parentLabelCode) {
        this.labelLevel = labelLevel;
        this.parentLabelCode = parentLabelCode;
    }

    public int getLabelLevel() {
        return labelLevel;
    }

    public void setLabelLevel(int labelLevel) {
        this.labelLevel = labelLevel;
    }

    public String getParentLabelCode() {
        return parentLabelCode;
    }

    public void setParentLabelCode(String parentLabelCode) {
        this.parentLabelCode = parentLabelCode;
    }
}
