package unnamed;

/**
 * 视频面试通话事件。
 */
public class InterviewCallEvent {

    private static final int FINISH = 1;

    private final int kind;

    private InterviewCallEvent(int kind) {
        this.kind = kind;
    }

    /** 对方结束了面试通话 */
    public static InterviewCallEvent FINISH() {
        return new InterviewCallEvent(FINISH);
    }

    public boolean isFinish() {
        return kind == FINISH;
    }
}
