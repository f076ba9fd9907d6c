/*
 * Submits one job to the app thread pool that requests two ad slots in turn, the B slot first and
 * then the D slot. The constructor returns at once without waiting for either request.
 */
package unnamed;

import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.fragment.MineGridFragment;
import com.fensaro.jf.mobile.manager.user.UserSettingManager;

/**
 * 格子式“我”页面建好时在后台取订单区的两处广告（仅雇主的、服务商的），存下后发 BelongChangedEvent，页面换上。
 */
public class MineLoadListener {

    public MineLoadListener(MineGridFragment fragment) {
        App.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                UserSettingManager.requestAds(BelongChangedEvent.BELONG_MINEGRID_ORDERB);
                UserSettingManager.requestAds(BelongChangedEvent.BELONG_MINEGRID_ORDERD);
            }
        });
    }
}
