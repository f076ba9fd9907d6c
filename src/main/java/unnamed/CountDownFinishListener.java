/*
 * Posts an ActivitiesEvent on the default EventBus when the countdown ends, but only while the
 * fragment is still added. A countdown that ends after the fragment is detached posts nothing.
 */
package unnamed;

import com.fensaro.jf.mobile.fragment.ServiceMarketFragment;

import de.greenrobot.event.EventBus;

/**
 * 服务市场活动倒计时走完：活动已过期限，发 ActivitiesEvent，页面按 ShopManager.showActivities() 收起活动栏。
 */
public class CountDownFinishListener implements CountDownTimer2.OnFinishListener {

    private final ServiceMarketFragment fragment;

    public CountDownFinishListener(ServiceMarketFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFinish() {
        if (fragment.isAdded()) {
            EventBus.getDefault().post(new ActivitiesEvent());
        }
    }
}
