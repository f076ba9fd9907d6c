/*
 * Immutable result posted on the event bus by light-app requests such as LightAppInfoTask.
 * Receivers branch on the action code. The app and the message may be null, depending on the
 * outcome.
 */
package unnamed;

import com.fensaro.jf.mobile.model.LightApp;

/**
 * 轻应用详情页的请求结果：action 1 删除，2 取详情（app 为服务器的最新信息），3 添加；ok 为成败，message 为服务器的说明。
 */
public class LightAppEvent {

    private final int action;
    private final boolean ok;
    private final LightApp app;
    private final String message;

    public LightAppEvent(int action, boolean ok, LightApp app, String message) {
        this.action = action;
        this.ok = ok;
        this.app = app;
        this.message = message;
    }

    public int getAction() {
        return action;
    }

    public boolean isOk() {
        return ok;
    }

    public LightApp getApp() {
        return app;
    }

    public String getMessage() {
        return message;
    }
}
