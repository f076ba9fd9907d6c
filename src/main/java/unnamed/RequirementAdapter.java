/*
 * Adds nothing to FootprintRequirementsAdapter; favourites reuse its rows and only pass the
 * context through.
 */
package unnamed;

import android.content.Context;

/**
 * 收藏页签的需求列表，同足迹的需求列表。
 */
public class RequirementAdapter extends FootprintRequirementsAdapter {

    public RequirementAdapter(Context context) {
        super(context);
    }
}
