/*
 * Turns part of an empty-list message into a colored, underlined link that opens the publish page.
 */
package unnamed;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.fensaro.jf.mobile.fragment.teamwork.OrderEmployBaseFragment;

/**
 * 雇主某状态页签为空时“快来发布需求吧~”：打开发布需求页，类型为当前的订单类型（招标、采购、悬赏；全部时为 0）。
 */
public class EmptyTabPublishClickSpan extends ClickableSpan {

    private final OrderEmployBaseFragment fragment;
    private final int color;

    public EmptyTabPublishClickSpan(OrderEmployBaseFragment fragment, int color) {
        this.fragment = fragment;
        this.color = color;
    }

    @Override
    public void onClick(View widget) {
        // Without fragment arguments the type is 0; Bundle.getInt also gives 0 when the orderType
        // key is absent.
        int orderType = fragment.getArguments() != null ? fragment.getArguments().getInt("orderType") : 0;
        Navigator.goPublishFragment(orderType);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super is called first so the fixed color and underline override the default link
        // styling.
        super.updateDrawState(ds);
        ds.setColor(color);
        ds.setUnderlineText(true);
    }
}
