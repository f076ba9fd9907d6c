/*
 * Holds two int counters, quantity and buidCount, each 0 until set. The setters accept any int,
 * including negative values.
 */
package com.fensaro.jf.mobile.model.bean.api.getinfo;

import java.io.Serializable;

public class ItemDataBean implements Serializable {
    private int quantity;
    private int buidCount;

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getBuidCount() {
        return buidCount;
    }

    public void setBuidCount(int buidCount) {
        this.buidCount = buidCount;
    }
}
