package unnamed;

/**
 * 时间（与服务器对过的当前时间）：同 TimeUtils（聊天页用的另一个名字）。
 */
public class TimeHelper extends TimeUtils {
}
