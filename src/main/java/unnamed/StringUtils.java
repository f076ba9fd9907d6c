package unnamed;

/**
 * StringUtils2 的旧名字。
 */
public class StringUtils extends StringUtils2 {
}
