/*
 * Posts a timed-out dispatch's business id to the server, then deletes the matching local business
 * row.
 */
package unnamed;

import com.fensaro.jf.mobile.manager.ShopManager;

/**
 * 告诉服务器一条派单商机已超时未接，并把它从本地商机里去掉。
 */
public class DispatchTimeOutTask implements Runnable {

    private final ShopManager manager;
    private final String businessId;

    public DispatchTimeOutTask(ShopManager manager, String businessId) {
        this.manager = manager;
        this.businessId = businessId;
    }

    @Override
    public void run() {
        try {
            HttpRequest request = HttpRequest.post(AppConfig.getDispatchTimeOutUrl());
            request.part("businessId", businessId);
            // Expects status 200. Any exception skips the local delete and is only logged.
            OldApi.call(request, "DispatchTimeOutTask", 200);
            // Only a numeric id can serve as the Long key, so other ids leave local data
            // untouched.
            if (StringUtils.isNumeric(businessId)) {
                manager.getBusinessDao().deleteByKey(Long.valueOf(businessId));
            }
        } catch (Exception e) {
            Logger.e("DispatchTimeOutTask error", e);
        }
    }
}
