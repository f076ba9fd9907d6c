/*
 * Long-pressing a favourite requirement asks for confirmation through
 * ServiceLongClickListener.confirmNotCollect, keyed by KEY_REQUIREMENT and the requirement's id.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.fensaro.jf.mobile.fragment.favorite.MyFavoriteRequirementsFragment;
import com.fensaro.jf.mobile.manager.MyFavoritesManager;
import com.fensaro.jf.mobile.model.RequirementForFvOrFp;

/**
 * 长按收藏的需求：确认后取消收藏。
 */
public class RequirementLongClickListener implements AdapterView.OnItemLongClickListener {

    private final MyFavoriteRequirementsFragment fragment;

    public RequirementLongClickListener(MyFavoriteRequirementsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getAdapter().getItem(position);
        // Rows whose item is not a RequirementForFvOrFp return false, so the press is not
        // consumed. Returning true consumes it, so no ordinary item click follows.
        if (!(item instanceof RequirementForFvOrFp)) {
            return false;
        }
        ServiceLongClickListener.confirmNotCollect(fragment.getActivity(), MyFavoritesManager.KEY_REQUIREMENT,
                ((RequirementForFvOrFp) item).getId());
        return true;
    }
}
