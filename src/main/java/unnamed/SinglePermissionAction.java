/*
 * Reacts to the boolean result of a permission request. When the permission is granted it runs the
 * supplied callback; when it is denied it hands the manager, the host, the first permission and
 * the request code to the settings prompt.
 */
package unnamed;

import com.fensaro.jf.mobile.manager.PermissionManager;
import io.reactivex.functions.Consumer;

/**
 * 一个权限的申请结果：已允许时执行回调，否则提示去设置里打开。
 */
public class SinglePermissionAction implements Consumer<Boolean> {

    private final PermissionManager manager;
    private final Runnable callback;
    private final Object host;
    private final String[] permissions;
    private final int callbackCode;

    public SinglePermissionAction(PermissionManager manager, Runnable callback, Object host, String[] permissions, int callbackCode) {
        this.manager = manager;
        this.callback = callback;
        this.host = host;
        this.permissions = permissions;
        this.callbackCode = callbackCode;
    }

    @Override
    public void accept(Boolean granted) {
        // Unboxing a null Boolean here would throw, so the emitter must deliver true or false.
        if (granted) {
            callback.run();
        } else {
            // Only the first entry of permissions is passed on, so the array must hold at least
            // one element.
            PermissionManager.showSettings(manager, host, permissions[0], callbackCode);
        }
    }
}
