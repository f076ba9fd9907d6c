/*
 * Result flag for a hot-search request; fail() relies on success defaulting to false.
 */
package unnamed;

/**
 * 热门搜索词请求的结果。
 */
public class HotSearchEvent {

    private boolean success;

    public static HotSearchEvent success() {
        HotSearchEvent e = new HotSearchEvent();
        e.success = true;
        return e;
    }

    public static HotSearchEvent fail() {
        return new HotSearchEvent();
    }

    public boolean isSuccess() {
        return success;
    }
}
