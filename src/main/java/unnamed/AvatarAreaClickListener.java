/*
 * Behaves exactly like AvatarClickListener, taking a MineListFragment as the host fragment.
 */
package unnamed;

import com.fensaro.jf.mobile.fragment.MineListFragment;

/**
 * 列表式“我”页面点头像一栏，同 AvatarClickListener。
 */
public class AvatarAreaClickListener extends AvatarClickListener {

    public AvatarAreaClickListener(MineListFragment fragment) {
        super(fragment);
    }
}
