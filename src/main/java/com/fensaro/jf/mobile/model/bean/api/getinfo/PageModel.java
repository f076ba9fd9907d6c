/*
 * The class is generic over the element type T, and its three fields are set independently, so
 * count is not derived from result; a page of 20 results under a count of 135 is valid. getNext is
 * named with get rather than is, even though it returns a boolean.
 */
package com.fensaro.jf.mobile.model.bean.api.getinfo;

import java.io.Serializable;
import java.util.List;

/**
 * 搜索接口的分页结果：本页 result，总数 count，next 表示是否还有下一页。
 */
public class PageModel<T> implements Serializable {
    private int count;
    private boolean next;
    private List<T> result;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean getNext() {
        return next;
    }

    public void setNext(boolean next) {
        this.next = next;
    }

    public List<T> getResult() {
        return result;
    }

    public void setResult(List<T> result) {
        this.result = result;
    }
}
