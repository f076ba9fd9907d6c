/*
 * Holds one integer, bound to its JSON key by @SerializedName. A missing key or JSON null leaves
 * it 0, so 0 does not distinguish an empty month from absent data.
 */
package com.fensaro.jf.mobile.model.bean.api.getinfo;

import com.google.gson.annotations.SerializedName;

public class MonthNewDataBean {

    /**
     * currentMonthSupInfoTotal : 0
     */

    @SerializedName("currentMonthSupInfoTotal")
    private int currentMonthSupInfoTotal;

    public int getCurrentMonthSupInfoTotal() {
        return currentMonthSupInfoTotal;
    }

    public void setCurrentMonthSupInfoTotal(int currentMonthSupInfoTotal) {
        this.currentMonthSupInfoTotal = currentMonthSupInfoTotal;
    }
}
