package unnamed;

import com.fensaro.jf.mobile.manager.ShopManager;
import de.greenrobot.event.EventBus;

/**
 * 切换值班状态；成功后重新查询状态（服务器可能拒绝切换）。
 */
public class UpdateDutyStatusTask implements Runnable {

    private final ShopManager manager;
    private final String status;
    private final boolean fromSystemAlertPageSwitch;

    public UpdateDutyStatusTask(ShopManager manager, String status, boolean fromSystemAlertPageSwitch) {
        this.manager = manager;
        this.status = status;
        this.fromSystemAlertPageSwitch = fromSystemAlertPageSwitch;
    }

    @Override
    public void run() {
        try {
            HttpRequest request = HttpRequest.post(AppConfig.getUpdateDutyStatusUrl());
            request.part("status", status);
            request.part("fromAlert", String.valueOf(fromSystemAlertPageSwitch));
            OldApi.call(request, "UpdateDutyStatusTask", 200);
            ShopManager.requestDutyStatus(manager);
        } catch (Exception e) {
            Logger.e("UpdateDutyStatusTask error", e);
            EventBus.getDefault().post(DutyStatusEvent2.fail().silence(fromSystemAlertPageSwitch));
        }
    }
}
