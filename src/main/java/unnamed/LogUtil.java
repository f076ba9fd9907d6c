package unnamed;

/**
 * 日志：同 Logger（聊天页用的另一个名字）。
 */
public class LogUtil extends Logger {
}
