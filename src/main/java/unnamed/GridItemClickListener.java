/*
 * Reuses HeaderClickListener2's behavior unchanged for the grid cells of the logged-out grid-style
 * mine page.
 */
package unnamed;

import com.fensaro.jf.mobile.fragment.MineGridFakeFragment;

/**
 * 未登录的格子式“我”页面点服务区的格子（商机、项目、会议）：同 HeaderClickListener2，去登录。
 */
public class GridItemClickListener extends HeaderClickListener2 {

    public GridItemClickListener(MineGridFakeFragment fragment) {
        super(fragment);
    }
}
