/*
 * Wraps one market notice for posting on the event bus; the notice is fixed at construction.
 */
package unnamed;

import com.fensaro.jf.mobile.model.MarketNotice;

/**
 * 需求市场的公告（粘性事件）：列表页显示到关闭为止。
 */
public class MarketNoticeEvent {

    private final MarketNotice marketNotice;

    public MarketNoticeEvent(MarketNotice marketNotice) {
        this.marketNotice = marketNotice;
    }

    public MarketNotice getMarketNotice() {
        return marketNotice;
    }
}
