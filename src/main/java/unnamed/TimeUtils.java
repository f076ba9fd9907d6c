package unnamed;

/**
 * 时间工具：当前时间按服务器时间校正（delta = 服务器时间 - 本机时间）。
 */
public class TimeUtils {

    private static volatile long delta;

    /** 服务器与本机的时间差（毫秒） */
    public static void setDelta(long delta) {
        TimeUtils.delta = delta;
    }

    /** 按服务器校正后的当前时间（毫秒） */
    public static long currentTimeMillis() {
        return System.currentTimeMillis() + delta;
    }
}
