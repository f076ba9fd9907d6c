/*
 * Handles one RxPermissions result for reading contacts. A granted permission runs the given
 * callback; any other result goes to PermissionManager.showSettings with the manager, host,
 * permission name and request code.
 */
package unnamed;

import com.fensaro.jf.mobile.manager.PermissionManager;
import com.tbruyelle.rxpermissions2.Permission;
import io.reactivex.functions.Consumer;

/**
 * 读取通讯录权限的结果：允许时执行回调，否则提示去设置里打开。
 */
public class ReadContactsAction implements Consumer<Permission> {

    private final PermissionManager manager;
    private final Runnable callback;
    private final Object host;
    private final int callbackCode;

    public ReadContactsAction(PermissionManager manager, Runnable callback, Object host, int callbackCode) {
        this.manager = manager;
        this.callback = callback;
        this.host = host;
        this.callbackCode = callbackCode;
    }

    @Override
    public void accept(Permission permission) {
        if (permission.granted) {
            callback.run();
        } else {
            // Only this branch uses host and callbackCode, and passes them on unchanged.
            PermissionManager.showSettings(manager, host, permission.name, callbackCode);
        }
    }
}
