/*
 * Wraps one list of KCMenuBean entries read from the list key. The list is null when that key is
 * missing.
 */
package com.fensaro.jf.mobile.model.bean.api.getinfo;

import java.util.List;

/**
 * 首页头部分类
 */
public class KCMenuList {
    private List<KCMenuBean> list;

    public List<KCMenuBean> getList() {
        return list;
    }

    public void setList(List<KCMenuBean> list) {
        this.list = list;
    }
}
