/*
 * Holds one forum notice, set in the constructor and read back through getNotice.
 */
package unnamed;

import com.fensaro.jf.mobile.model.BBSNotice;

/**
 * 论坛通知已取到。
 */
public class BBSNoticeEvent {

    private BBSNotice notice;

    public BBSNoticeEvent(BBSNotice notice) {
        this.notice = notice;
    }

    public BBSNotice getNotice() {
        return notice;
    }
}
