/*
 * Routes Xiaomi push SDK log calls to the app Logger, with a tag before each line.
 */
package unnamed;

import com.fensaro.jf.mobile.manager.AnalyticsManager;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;

/**
 * 小米推送的日志写到 logcat。
 */
public class MiPushLogger implements LoggerInterface {

    private final AnalyticsManager manager;

    public MiPushLogger(AnalyticsManager manager) {
        this.manager = manager;
    }

    @Override
    public void setTag(String tag) {
        // Replaces the default MiPush tag for every later line.
        this.tag = tag;
    }

    private String tag = "MiPush";

    @Override
    public void log(String content) {
        // Plain messages go out at debug level; messages with a throwable go out at error level.
        Logger.d(tag + ":" + content);
    }

    @Override
    public void log(String content, Throwable t) {
        Logger.e(tag + ":" + content, t);
    }
}
