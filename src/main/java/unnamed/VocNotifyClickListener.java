/*
 * Binds CreateReportClickListener to the customer-voice creation fragment with request code 12 and
 * adds nothing else.
 */
package unnamed;

import com.fensaro.jf.mobile.fragment.teamwork.CreateVocFragment;

/**
 * 新建客户之声页的“通知谁”：同 CreateReportClickListener，请求码 12。
 */
public class VocNotifyClickListener extends CreateReportClickListener {

    public VocNotifyClickListener(CreateVocFragment fragment) {
        super(fragment, 12);
    }
}
