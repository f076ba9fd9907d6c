package unnamed;

/**
 * 当前用户资料变化。
 */
public class UserInfoChangedEvent {
}
