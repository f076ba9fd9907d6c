/*
 * A mutable result holder for a group chat and conversation group list request. All four fields
 * start unset and are filled through setters, so the lists may be null and the time 0 if they were
 * never set.
 */
package unnamed;

import com.fensaro.jf.mobile.model.ConversationGroup;
import com.fensaro.jf.mobile.model.Groupchat;
import java.util.List;

/**
 * 群聊与会话分组列表请求的结果：请求对象（为空时是全部）、上次请求时间。
 */
public class GroupchatListEvent {

    private String targetId;
    /**
     * Time of the previous request; it stays 0 until setLastRequestTime is called.
     */
    private long lastRequestTime;
    private List<ConversationGroup> conversationGroups;
    private List<Groupchat> groupchats;

    public String getTargetId() {
        return targetId;
    }

    public long getLastRequestTime() {
        return lastRequestTime;
    }

    public List<ConversationGroup> getConversationGroups() {
        return conversationGroups;
    }

    public List<Groupchat> getGroupchats() {
        return groupchats;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setLastRequestTime(long lastRequestTime) {
        this.lastRequestTime = lastRequestTime;
    }

    public void setConversationGroups(List<ConversationGroup> conversationGroups) {
        this.conversationGroups = conversationGroups;
    }

    public void setGroupchats(List<Groupchat> groupchats) {
        this.groupchats = groupchats;
    }

}
