/*
 * Carries one requirement-market list result. Only the fresh flag and the time condition are set
 * by the constructor and the rest come through setters, so unset fields read as false, 0 or null.
 */
package unnamed;

import com.fensaro.jf.mobile.model.RequirementInfo;
import java.util.List;

/**
 * 需求市场列表请求的结果：是否刷新（否则加载更多）、时间条件、是否搜索、结果码、数据、新增条数、提示。
 */
public class FreshEvent {

    private boolean fresh;
    private String timeCondition;
    private boolean search;
    /**
     * The raw code from the request; this class stores it without interpreting it.
     */
    private int resultcode;
    private List<RequirementInfo> data;
    private int updateCount;
    private String message;

    public FreshEvent(boolean fresh, String timeCondition) {
        this.fresh = fresh;
        this.timeCondition = timeCondition;
    }

    public boolean isFresh() {
        return fresh;
    }

    public boolean isSearch() {
        return search;
    }

    public int getResultcode() {
        return resultcode;
    }

    public List<RequirementInfo> getData() {
        // Null when setData was never called, so readers must check before iterating.
        return data;
    }

    public int getUpdateCount() {
        return updateCount;
    }

    public String getMessage() {
        return message;
    }

    public void setSearch(boolean search) {
        this.search = search;
    }

    public void setResultcode(int resultcode) {
        this.resultcode = resultcode;
    }

    public void setData(List<RequirementInfo> data) {
        this.data = data;
    }

    public void setUpdateCount(int updateCount) {
        this.updateCount = updateCount;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
