/*
 * Adds nothing to FootprintServicesAdapter; only the type name differs.
 */
package unnamed;

import android.content.Context;

/**
 * 收藏页签的服务列表，同足迹的服务列表。
 */
public class ServiceAdapter extends FootprintServicesAdapter {

    public ServiceAdapter(Context context) {
        super(context);
    }
}
