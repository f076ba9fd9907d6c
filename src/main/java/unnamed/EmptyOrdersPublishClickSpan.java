/*
 * Adds nothing to EmptyTabPublishClickSpan; the inherited click and underline styling apply
 * unchanged.
 */
package unnamed;

import com.fensaro.jf.mobile.fragment.teamwork.OrderEmployBaseFragment;

/**
 * 雇主“全部”页签为空时的“快来发布需求吧~”：同 EmptyTabPublishClickSpan。
 */
public class EmptyOrdersPublishClickSpan extends EmptyTabPublishClickSpan {

    public EmptyOrdersPublishClickSpan(OrderEmployBaseFragment fragment, int color) {
        super(fragment, color);
    }
}
