/*
 * Adds no behavior; it passes the favorites page to ForwardListener as its fragment.
 */
package unnamed;

import com.fensaro.jf.mobile.fragment.favorite.MyFavoriteServicesFragment;

/**
 * 收藏的服务转发到聊天后：同 ForwardListener。
 */
public class ServiceForwardListener extends ForwardListener {

    public ServiceForwardListener(MyFavoriteServicesFragment fragment) {
        super(fragment);
    }
}
