/*
 * Adds nothing to HeaderClickListener2; it only accepts the not-logged-in grid fragment.
 */
package unnamed;

import com.fensaro.jf.mobile.fragment.MineGridFakeFragment;

/**
 * 未登录的格子式“我”页面点订单、服务的状态格：同 HeaderClickListener2，去登录。
 */
public class EntryClickListener extends HeaderClickListener2 {

    public EntryClickListener(MineGridFakeFragment fragment) {
        super(fragment);
    }
}
