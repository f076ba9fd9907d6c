/*
 * Requests one fresh location from the Tencent location SDK at administrative-area level, which
 * includes the city, and hands it to the callback on the main looper. Every failure path yields
 * null: an error code in the result, a request that doesn't start, or a thrown error.
 */
package com.fensaro.jf.mobile.present.util;

import android.os.Looper;

import com.fensaro.jf.mobile.MyApplication;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

/**
 * 腾讯定位：取一次当前位置（含城市名）交给回调；定位失败或定位服务不可用时回调收到 null。
 */
public class TXMapLocationUtils {

    public interface GetLocationCallBack {
        void getLocation(TencentLocation tencentLocation);
    }

    public static void getCityLocation(final GetLocationCallBack callBack) {
        TencentLocationRequest request = TencentLocationRequest.create();
        request.setRequestLevel(TencentLocationRequest.REQUEST_LEVEL_ADMIN_AREA);
        try {
            TencentLocationManager manager = TencentLocationManager.getInstance(MyApplication.getInstance().getContext());
            int code = manager.requestSingleFreshLocation(request, new TencentLocationListener() {
                @Override
                public void onLocationChanged(TencentLocation location, int error, String reason) {
                    // The callback must accept null. Any result error is passed as null, even when
                    // a location object is present.
                    callBack.getLocation(error == TencentLocation.ERROR_OK ? location : null);
                }

                @Override
                public void onStatusUpdate(String name, int status, String desc) {
                }
            }, Looper.getMainLooper());
            // A non-zero return means the request wasn't started, so null is reported at once.
            if (code != 0) {
                callBack.getLocation(null);
            }
        } catch (Throwable e) {
            // 定位 SDK 的本地库加载不了（没有定位服务的环境）时当作定位失败
            callBack.getLocation(null);
        }
    }
}
