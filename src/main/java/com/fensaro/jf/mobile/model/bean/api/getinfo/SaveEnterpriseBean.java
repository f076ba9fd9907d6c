package com.fensaro.jf.mobile.model.bean.api.getinfo;

import java.io.Serializable;

/**
 * Answer of saving the enterprise profile: resultCode "1" on success; otherwise buName carries the
 * failure reason.
 */
public class SaveEnterpriseBean implements Serializable {

    private String resultCode;

    private String buName;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getBuName() {
        return buName;
    }

    public void setBuName(String buName) {
        this.buName = buName;
    }
}
