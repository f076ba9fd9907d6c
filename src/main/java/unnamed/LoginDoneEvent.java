package unnamed;

/**
 * 在登录页登录成功（登录页随之关闭）。
 */
public class LoginDoneEvent {
}
