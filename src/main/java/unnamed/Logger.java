package unnamed;

/**
 * Logger2 的旧名字，同样写到 logcat。
 */
public class Logger extends Logger2 {
}
