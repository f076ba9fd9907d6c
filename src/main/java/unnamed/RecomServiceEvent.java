/*
 * Carries the result of one recommended-services page request: a success flag, the list on
 * success, and the page number the caller attaches.
 */
package unnamed;

import com.fensaro.jf.mobile.model.Service;
import java.util.List;

/**
 * 推荐服务列表请求的结果。
 */
public class RecomServiceEvent {

    private boolean success;
    private List<Service> recomServiceData;
    private int upName;

    /**
     * Success always sets the flag; the list is passed as given.
     */
    public static RecomServiceEvent success(List<Service> recomServiceData) {
        RecomServiceEvent e = new RecomServiceEvent();
        e.success = true;
        e.recomServiceData = recomServiceData;
        return e;
    }

    /**
     * A failed result has success false, a null list and page 0 until setUpName is called.
     */
    public static RecomServiceEvent fail() {
        return new RecomServiceEvent();
    }

    public boolean isSuccess() {
        return success;
    }

    /**
     * Returns this so the page can be chained onto success() or fail().
     */
    public RecomServiceEvent setUpName(int upName) {
        this.upName = upName;
        return this;
    }

    public List<Service> getRecomServiceData() {
        return recomServiceData;
    }

    /** 这一页的页号（ShopManager 以 setUpName 放进，页面以 getUpNum 读） */
    public int getUpNum() {
        return upName;
    }
}
