/*
 * Result object built by one of two factories: success carries the list, and fail carries nothing
 * and reports isSuccess false. The chained setters add the page number and the clear-selection
 * flag after construction; left unset, these are 0 and false.
 */
package unnamed;

import com.fensaro.jf.mobile.model.ServiceProvider;
import java.util.List;

/**
 * 服务商列表请求的结果。
 */
public class ServiceProviderListEvent {

    private boolean success;
    private List<ServiceProvider> serviceProviderList;
    private int pNum;
    private boolean needClearSelected;

    /**
     * The list is stored as given, not copied, and is null if the caller passes null.
     */
    public static ServiceProviderListEvent success(List<ServiceProvider> serviceProviderList) {
        ServiceProviderListEvent e = new ServiceProviderListEvent();
        e.success = true;
        e.serviceProviderList = serviceProviderList;
        return e;
    }

    /**
     * All fields keep their defaults: success false, list null, page 0.
     */
    public static ServiceProviderListEvent fail() {
        return new ServiceProviderListEvent();
    }

    public boolean isSuccess() {
        return success;
    }

    public ServiceProviderListEvent setpNum(int pNum) {
        this.pNum = pNum;
        return this;
    }

    public ServiceProviderListEvent setNeedClearSelected(boolean needClearSelected) {
        this.needClearSelected = needClearSelected;
        return this;
    }

    public List<ServiceProvider> getServiceProviderList() {
        return serviceProviderList;
    }

    public boolean isNeedClearSelected() {
        return needClearSelected;
    }

    public int getpNum() {
        return pNum;
    }

}
