/*
 * Wraps one MultiUserChat so that it can be released once. clear leaves the room if it is joined,
 * logs any error, and nulls the reference so that later clear calls do nothing.
 */
package unnamed;

import org.jivesoftware.smackx.muc.MultiUserChat;

/**
 * 一个群聊房间的 MultiUserChat；连接换掉或房间关闭时 clear() 离开房间。
 */
public class MucHolder {

    private MultiUserChat muc;

    public MucHolder(MultiUserChat muc) {
        this.muc = muc;
    }

    public MultiUserChat getMuc() {
        return muc;
    }

    public void clear() {
        if (muc != null) {
            try {
                if (muc.isJoined()) {
                    muc.leave();
                }
            } catch (Exception e) {
                Logger.e("MucHolder.clear error", e);
            }
            // The reference is dropped even when leave fails, so getMuc returns null from then on.
            muc = null;
        }
    }
}
