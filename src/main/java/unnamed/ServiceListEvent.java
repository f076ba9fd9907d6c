/*
 * Describes the outcome of a service list request. The factories set success, and the chained
 * setters add the page number and the clear flag.
 */
package unnamed;

import com.fensaro.jf.mobile.model.Service;
import java.util.List;

/**
 * 服务列表请求的结果。
 */
public class ServiceListEvent {

    private boolean success;
    private List<Service> serviceList;
    private int pNum;
    private boolean needClearSelected;

    public static ServiceListEvent success(List<Service> serviceList) {
        ServiceListEvent e = new ServiceListEvent();
        e.success = true;
        e.serviceList = serviceList;
        return e;
    }

    public static ServiceListEvent fail() {
        // On failure every field keeps its default: false, a null list, page 0 and no clear.
        return new ServiceListEvent();
    }

    public boolean isSuccess() {
        return success;
    }

    /**
     * Returns this so it chains after either factory, e.g. success(list).setpNum(2).
     */
    public ServiceListEvent setpNum(int pNum) {
        this.pNum = pNum;
        return this;
    }

    public ServiceListEvent setNeedClearSelected(boolean needClearSelected) {
        this.needClearSelected = needClearSelected;
        return this;
    }

    public List<Service> getServiceList() {
        return serviceList;
    }

    public boolean isNeedClearSelected() {
        return needClearSelected;
    }

    public int getpNum() {
        return pNum;
    }

}
