/*
 * Receives RxPermissions results one Permission at a time. A denial sets a flag that stays set and
 * opens the settings prompt for that permission. The callback runs only when the result for the
 * last requested permission arrives granted and nothing before it was denied.
 */
package unnamed;

import com.fensaro.jf.mobile.manager.PermissionManager;
import com.tbruyelle.rxpermissions2.Permission;
import io.reactivex.functions.Consumer;

/**
 * 多个权限逐个的申请结果：全部允许后执行回调（最后一个结果到来时），有被拒的就提示去设置里打开那一个。
 */
public class MultiPermissionAction implements Consumer<Permission> {

    private final PermissionManager manager;
    private final Runnable callback;
    private final Object host;
    private final String[] permissions;
    private final int callbackCode;

    public MultiPermissionAction(PermissionManager manager, Runnable callback, Object host, String[] permissions, int callbackCode) {
        this.manager = manager;
        this.callback = callback;
        this.host = host;
        this.permissions = permissions;
        this.callbackCode = callbackCode;
    }

    @Override
    public void accept(Permission permission) {
        if (!permission.granted) {
            denied = true;
            PermissionManager.showSettings(manager, host, permission.name, callbackCode);
        } else if (!denied && permission.name.equals(permissions[permissions.length - 1])) {
            callback.run();
        }
    }

    /**
     * Never reset, so one instance serves a single round of requests.
     */
    private boolean denied;
}
