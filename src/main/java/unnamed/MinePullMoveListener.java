/*
 * A PullMoveListener bound to the fragment's rl_header view; all of its behaviour comes from the
 * parent class.
 */
package unnamed;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.fragment.MineGridFragment;

/**
 * 格子式“我”页面被往下拉时标题栏让开：同 PullMoveListener。
 */
public class MinePullMoveListener extends PullMoveListener {

    public MinePullMoveListener(MineGridFragment fragment) {
        super(fragment, R.id.rl_header);
    }
}
