/*
 * Shared click handler for every clickable view in the requirement-market tip header.
 */
package unnamed;

import android.view.View;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.fragment.RequirementMarketFragment;

/**
 * 需求市场的提示头：点提示或“去登录”去登录，点 × 收起提示。
 */
public class RequirementClickListener implements View.OnClickListener {

    private final RequirementMarketFragment fragment;

    public RequirementClickListener(RequirementMarketFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The close button hides its direct parent, so it must sit directly inside the header
        // view. Every other view routed here starts login.
        if (v.getId() == R.id.close_x) {
            ((View) v.getParent()).setVisibility(View.GONE);
        } else {
            fragment.doLogin();
        }
    }
}
