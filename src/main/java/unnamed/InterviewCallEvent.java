/*
 * An event value for interview call states, built only through static factories, one per kind.
 * Each factory sets kind plus only the fields that kind uses: ANSWER fills session, and AV_QUALITY
 * fills roomJid, netStatusMember and good. Other kinds leave these null or false. Receivers test
 * with the isX methods, then read the matching getters. There are no setters, so fields stay as
 * the factory left them.
 */
package unnamed;

/**
 * 视频面试通话事件：对方忙、拒绝、接听、呼叫超时、取消呼叫、结束，以及房间里某人的通话质量。
 */
public class InterviewCallEvent {

    /**
     * The kind codes are private and compared only against kind, so they matter only in being
     * distinct.
     */
    private static final int FINISH = 1;
    private static final int BUSY = 2;
    private static final int REJECT = 3;
    private static final int ANSWER = 4;
    private static final int TIME_OUT = 5;
    private static final int CANCEL_CALL = 6;
    private static final int AV_QUALITY = 7;

    /**
     * Set once in the private constructor; the payload fields are written only inside the
     * factories.
     */
    private final int kind;
    private String session;
    private String roomJid;
    private String netStatusMember;
    private boolean good;

    private InterviewCallEvent(int kind) {
        this.kind = kind;
    }

    /** 对方结束了面试通话 */
    public static InterviewCallEvent FINISH() {
        return new InterviewCallEvent(FINISH);
    }

    /** 对方正在别的通话中 */
    public static InterviewCallEvent BUSY() {
        return new InterviewCallEvent(BUSY);
    }

    /** 对方拒绝了邀请 */
    public static InterviewCallEvent REJECT() {
        return new InterviewCallEvent(REJECT);
    }

    /** 对方接听了这次会话（session） */
    public static InterviewCallEvent ANSWER(String session) {
        InterviewCallEvent e = new InterviewCallEvent(ANSWER);
        e.session = session;
        return e;
    }

    /** 呼叫无人接听，超时 */
    public static InterviewCallEvent TIME_OUT() {
        return new InterviewCallEvent(TIME_OUT);
    }

    /** 呼叫方取消了呼叫 */
    public static InterviewCallEvent CANCEL_CALL() {
        return new InterviewCallEvent(CANCEL_CALL);
    }

    /** 房间 roomJid 里成员 member 的通话质量好坏 */
    public static InterviewCallEvent AV_QUALITY(String roomJid, String member, boolean good) {
        InterviewCallEvent e = new InterviewCallEvent(AV_QUALITY);
        e.roomJid = roomJid;
        e.netStatusMember = member;
        e.good = good;
        return e;
    }

    public boolean isFinish() {
        return kind == FINISH;
    }

    public boolean isBusy() {
        return kind == BUSY;
    }

    public boolean isReject() {
        return kind == REJECT;
    }

    public boolean isAnswer() {
        return kind == ANSWER;
    }

    public boolean isTimeOut() {
        return kind == TIME_OUT;
    }

    public boolean isCancelCall() {
        return kind == CANCEL_CALL;
    }

    public boolean isAvQuality() {
        return kind == AV_QUALITY;
    }

    /**
     * Null unless isAnswer().
     */
    public String getSession() {
        return session;
    }

    /**
     * Null unless isAvQuality(); the same holds for getNetStatusMember.
     */
    public String getRoomJid() {
        return roomJid;
    }

    public String getNetStatusMember() {
        return netStatusMember;
    }

    /**
     * False for every kind but AV_QUALITY, so check isAvQuality first.
     */
    public boolean isGood() {
        return good;
    }
}
