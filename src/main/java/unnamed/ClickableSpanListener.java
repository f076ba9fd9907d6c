/*
 * Subclass of ClickableTextSpan with a constructor typed for ServiceProviderListFragment; all of
 * its behavior is inherited.
 */
package unnamed;

import com.fensaro.jf.mobile.fragment.ServiceProviderListFragment;

/**
 * 服务商空列表提示里的可点文字（打开需求市场），同 ClickableTextSpan。
 */
public class ClickableSpanListener extends ClickableTextSpan {

    public ClickableSpanListener(ServiceProviderListFragment fragment, int color) {
        super(fragment, color);
    }
}
