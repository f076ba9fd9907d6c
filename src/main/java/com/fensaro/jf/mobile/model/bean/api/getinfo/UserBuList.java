package com.fensaro.jf.mobile.model.bean.api.getinfo;

import java.io.Serializable;

/**
 * Carries one buid with its name, a compCode string and an njGuzhu flag, each read and replaced
 * directly through its accessor pair, and is Serializable for Java object streams.
 */
public class UserBuList implements Serializable {

    private int buid;
    private String buName;
    private String compCode; // 成员状态
    /**
     * Boxed Integer, so null means the flag was never supplied, as distinct from 0 or 1.
     */
    private Integer njGuzhu; // 1是, 0不是

    public Integer getNjGuzhu() {
        return njGuzhu;
    }

    public void setNjGuzhu(Integer njGuzhu) {
        this.njGuzhu = njGuzhu;
    }

    public String getCompCode() {
        return compCode;
    }

    public void setCompCode(String compCode) {
        this.compCode = compCode;
    }

    public int getBuid() {
        return buid;
    }

    public void setBuid(int buid) {
        this.buid = buid;
    }

    public String getBuName() {
        return buName;
    }

    public void setBuName(String buName) {
        this.buName = buName;
    }

}
