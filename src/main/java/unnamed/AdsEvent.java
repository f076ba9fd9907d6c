/*
 * Carries the ad list by reference; the list itself is not copied.
 */
package unnamed;

import com.fensaro.jf.mobile.model.Ad;

import java.util.List;

/**
 * 需求市场的广告已取到（粘性事件）：列表页据此显示广告头。
 */
public class AdsEvent {

    private final List<Ad> ads;

    public AdsEvent(List<Ad> ads) {
        this.ads = ads;
    }

    public List<Ad> getAds() {
        return ads;
    }
}
