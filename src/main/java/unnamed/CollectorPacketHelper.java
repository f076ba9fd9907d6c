/*
 * Smack listener for every Message packet. Messages with a jabber:x:event extension, or whose id
 * is still in IMManager's sending queue, go to processACK. Messages without a body are dropped. A
 * message whose private "history" value equals the current request id joins the history queue, and
 * anything else is stored and announced as new. The history and new-message paths share save,
 * which attaches and processes a command before writing to the database.
 */
package unnamed;

import com.fensaro.jf.mobile.manager.CommandManager;
import com.fensaro.jf.mobile.manager.IMManager;
import com.fensaro.jf.mobile.manager.NotifycationManager;
import com.fensaro.jf.mobile.manager.xmpp.XMPPManager;
import com.fensaro.jf.mobile.model.ChatMsg;
import com.fensaro.jf.mobile.model.message.UIMessage;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.DefaultPacketExtension;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

import java.util.Collections;

import de.greenrobot.event.EventBus;

/**
 * 收消息：服务器对我发出消息的回执交给 IMManager.processACK；正在取的历史消息（x 里 history 为当前请求 id）
 * 去重、处理命令、存库后放进 IMManager 的历史队列；其余是新消息：去重、解析并处理命令、存库、发 ConversationEvent（会话）和 FileReceivedEvent（开着的聊天页）、发通知，最后回 ack。
 */
public class CollectorPacketHelper implements PacketListener {

    /**
     * The field is volatile because it is written through the static setter and read in
     * processPacket, possibly on different threads.
     */
    private static volatile String collectorIQPacketId;

    /** 正在取历史消息的请求 id；为 null 时没有在取 */
    public static void setCollectorIQPacketId(String packetId) {
        collectorIQPacketId = packetId;
    }

    public PacketFilter getPacketFilter() {
        return new PacketTypeFilter(Message.class);
    }

    @Override
    public void processPacket(Packet packet) {
        Message message = (Message) packet;
        try {
            IMManager im = IMManager.getInstance();
            if (message.getExtension("x", "jabber:x:event") != null || im.inSendingQueue(message.getPacketID())) {
                im.processACK(message);
                return;
            }
            // This returns before any ack is sent, so messages without a body are never
            // acknowledged here.
            if (message.getBody() == null) {
                return;
            }
            DefaultPacketExtension x = (DefaultPacketExtension) message.getExtension("x", "jabber:private");
            String history = x != null ? x.getValue("history") : null;
            // A message marked with an older request id does not match here, so it goes to receive
            // and is treated as offline.
            if (history != null && history.equals(collectorIQPacketId)) {
                ChatMsg chatMsg = ChatMsg.from(message);
                chatMsg.setOnlineMessage(false);
                // A duplicate is rebuilt as a UIMessage without saving it again, so it still
                // appears in the history queue.
                im.addHistoryMessageQueuq(im.exist(chatMsg) ? UIMessage.from(chatMsg) : save(im, chatMsg));
                return;
            }
            receive(im, message, history == null);
        } catch (Exception e) {
            Logger.e("CollectorPacketHelper.processPacket error", e);
        }
    }

    private void receive(IMManager im, Message message, boolean online) {
        ChatMsg chatMsg = ChatMsg.from(message);
        chatMsg.setOnlineMessage(online);
        // Duplicates skip storage, events and notifications but still receive the ack below.
        if (!im.exist(chatMsg)) {
            UIMessage uiMessage = save(im, chatMsg);
            EventBus.getDefault().post(new ConversationEvent(uiMessage));
            EventBus.getDefault().post(new FileReceivedEvent(uiMessage));
            if (!chatMsg.isLocal()) {
                NotifycationManager.notify(uiMessage);
            }
        }
        // If an earlier step throws, this ack is skipped, because processPacket catches the
        // exception outside receive.
        XMPPManager.getInstance().sendACK(message);
    }

    /** 解析、处理命令后存库；存的是处理后的命令，处理时加上的私有属性（_jf_url 等）读回时还在 */
    private static UIMessage save(IMManager im, ChatMsg chatMsg) {
        chatMsg.setCmd(CommandManager.getCommand(chatMsg));
        if (chatMsg.getCmd() != null) {
            CommandManager.process(chatMsg);
            // Removing null from the values view drops those entries from the attribute map, so
            // the stored command text has no null attributes.
            chatMsg.getCmd().getAttrs().values().removeAll(Collections.singleton(null));
            chatMsg.setData(chatMsg.getCmd().toString());
        }
        UIMessage uiMessage = UIMessage.from(chatMsg);
        // The database id is taken from the saved row so that the UIMessage refers to it.
        uiMessage.setId(im.saveChatMsg(chatMsg).getId());
        return uiMessage;
    }
}
