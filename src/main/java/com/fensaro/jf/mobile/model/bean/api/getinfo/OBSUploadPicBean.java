/*
 * Pairs a GetOBSPathBean with a file path string, so both can be passed around as one Serializable
 * object.
 */
package com.fensaro.jf.mobile.model.bean.api.getinfo;

import java.io.Serializable;

/**
 * 类名称：OBSUploadPicBean
 * 类描述：保存OBS返回信息和图片路径
 */
public class OBSUploadPicBean implements Serializable{

    /**
     * Serializing this object works only if bean is null or its class is itself Serializable;
     * otherwise Java throws NotSerializableException.
     */
    private GetOBSPathBean bean;
    private String filePath;

    public GetOBSPathBean getBean() {
        return bean;
    }

    public void setBean(GetOBSPathBean bean) {
        this.bean = bean;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
