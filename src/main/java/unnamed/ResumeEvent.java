package unnamed;

/**
 * 应用回到前台。
 */
public class ResumeEvent {
}
