/*
 * Carries one MarketNotice to subscribers; the notice is set at construction and read through
 * getNotice.
 */
package unnamed;

import com.fensaro.jf.mobile.model.MarketNotice;

/**
 * 要显示的提示（粘性事件）。
 */
public class TipsEvent {

    private MarketNotice notice;

    public TipsEvent(MarketNotice notice) {
        this.notice = notice;
    }

    public MarketNotice getNotice() {
        return notice;
    }
}
