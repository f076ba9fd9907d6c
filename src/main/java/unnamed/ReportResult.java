/*
 * Immutable value posted after a teamwork list request. The kind string decides which isFrom
 * method answers true. The belong type decides whether the id is exposed as an order id or a
 * project id. The loadingMore flag gives the two answers isLoadingMore and isPullRefresh, exactly
 * one of which is true.
 */
package unnamed;

/**
 * 协同列表（报告、问题、客户之声、求助、文档）一次请求的结果：来自哪一种、属于哪个订单或项目、
 * 是下拉刷新还是加载更多、成败和提示。
 */
public class ReportResult {

    private final String kind;
    private final int belongType;
    private final String id;
    private final boolean loadingMore;
    private final boolean success;
    private final String message;

    public ReportResult(String kind, int belongType, String id, boolean loadingMore, boolean success, String message) {
        this.kind = kind;
        this.belongType = belongType;
        this.id = id;
        this.loadingMore = loadingMore;
        this.success = success;
        this.message = message;
    }

    public boolean isBelongOrder() {
        return belongType == com.fensaro.jf.mobile.manager.TeamWorkManager.BELONG_ORDER;
    }

    public boolean isBelongProject() {
        return belongType == com.fensaro.jf.mobile.manager.TeamWorkManager.BELONG_PROJECT;
    }

    /**
     * The id comes back only under the matching belong type. With BELONG_PROJECT and id p1,
     * getOrderId gives null and getProjectId gives p1. A belong type that matches neither gives
     * null from both.
     */
    public String getOrderId() {
        return isBelongOrder() ? id : null;
    }

    public String getProjectId() {
        return isBelongProject() ? id : null;
    }

    /**
     * Kind checks are exact and null-safe. A kind outside the five known strings makes every
     * isFrom method false.
     */
    public boolean isFromReport() {
        return "report".equals(kind);
    }

    public boolean isFromQuestion() {
        return "question".equals(kind);
    }

    public boolean isFromVoc() {
        return "voc".equals(kind);
    }

    public boolean isFromHelp() {
        return "help".equals(kind);
    }

    public boolean isFromTeamWorkDocument() {
        return "document".equals(kind);
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    public boolean isPullRefresh() {
        return !loadingMore;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
