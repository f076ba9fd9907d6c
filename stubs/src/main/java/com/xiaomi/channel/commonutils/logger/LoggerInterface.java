// Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk), which no registry serves: registers locally only.
package com.xiaomi.channel.commonutils.logger;

public interface LoggerInterface {
    void setTag(String tag);

    void log(String content);

    void log(String content, Throwable t);
}
