/*
 * Adds no behaviour of its own; it only narrows the constructor to the favourite-requirements
 * fragment before handing it to ForwardListener.
 */
package unnamed;

import com.fensaro.jf.mobile.fragment.favorite.MyFavoriteRequirementsFragment;

/**
 * 收藏的需求转发到聊天后：同 ForwardListener。
 */
public class RequirementForwardListener extends ForwardListener {

    public RequirementForwardListener(MyFavoriteRequirementsFragment fragment) {
        super(fragment);
    }
}
