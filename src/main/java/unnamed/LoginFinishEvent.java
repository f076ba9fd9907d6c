package unnamed;

/**
 * 登录完成。
 */
public class LoginFinishEvent {
}
