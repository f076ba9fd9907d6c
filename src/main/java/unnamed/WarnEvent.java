package unnamed;

/**
 * 预警列表请求的结果。
 */
public class WarnEvent {


    public static final int FROM_CMD = 1;
    public static final int FROM_FRAGMENT = 2;

}
