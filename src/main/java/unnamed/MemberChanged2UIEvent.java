/*
 * Event holding one flag that says whether the meeting members changed.
 */
package unnamed;

/**
 * 会议成员有变化，会议管理页据此重画成员。
 */
public class MemberChanged2UIEvent {

    private final boolean memberChanged;

    public MemberChanged2UIEvent(boolean memberChanged) {
        this.memberChanged = memberChanged;
    }

    public boolean isMemberChanged() {
        return memberChanged;
    }
}
