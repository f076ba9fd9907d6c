package unnamed;

/**
 * 邀请记录变了（发出了一个邀请）。
 */
public class InviteRecordChangedEvent {
}
