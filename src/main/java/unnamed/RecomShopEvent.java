/*
 * Carries the result of one recommended-shops page request: a success flag, the shop list on
 * success, and the page number.
 */
package unnamed;

import com.fensaro.jf.mobile.model.ServiceProvider;
import java.util.List;

/**
 * 推荐店铺列表请求的结果。
 */
public class RecomShopEvent {

    private boolean success;
    private List<ServiceProvider> recomShopData;
    private int upNum;

    /**
     * Only this factory sets success and the list.
     */
    public static RecomShopEvent success(List<ServiceProvider> recomShopData) {
        RecomShopEvent e = new RecomShopEvent();
        e.success = true;
        e.recomShopData = recomShopData;
        return e;
    }

    /**
     * A failed result has success false, a null list and page 0 unless setUpNum is chained.
     */
    public static RecomShopEvent fail() {
        return new RecomShopEvent();
    }

    public boolean isSuccess() {
        return success;
    }

    /**
     * Returns this so it can be chained after success() or fail().
     */
    public RecomShopEvent setUpNum(int upNum) {
        this.upNum = upNum;
        return this;
    }

    public List<ServiceProvider> getRecomShopData() {
        return recomShopData;
    }

    public int getUpNum() {
        return upNum;
    }
}
