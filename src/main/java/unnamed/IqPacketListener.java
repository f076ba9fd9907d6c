/*
 * A Smack listener for IQ packets. processPacket picks one branch by IQ subclass and type.
 * WebJetchatIQ becomes a sticky WebLoginEvent, and an AppInitIQ SET with action documentShare
 * becomes a DocumentShareEvent. Any other AppInitIQ SET is wrapped as a command chat message for
 * CommandManager. Afterwards each GET or SET IQ gets an empty RESULT reply with the same packet
 * id. An exception is logged with flags and also skips that reply.
 */
package unnamed;

import com.fensaro.jf.mobile.manager.CommandManager;
import com.fensaro.jf.mobile.manager.xmpp.XMPPManager;
import com.fensaro.jf.mobile.model.ChatMsg;
import com.fensaro.jf.mobile.model.Command;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;

import de.greenrobot.event.EventBus;

/**
 * 服务器发来的 IQ：网页版登录状态（WebJetchatIQ）发 WebLoginEvent；文档演示命令（documentShare/*，会议里别的成员的翻页、笔迹…）
 * 发 DocumentShareEvent；其它命令 IQ（AppInitIQ）按 &lt;jf-cmd&gt; 交给 CommandManager 处理。服务器主动发的 get/set 回一个 result。
 */
public class IqPacketListener implements PacketListener {

    private final XMPPManager manager;
    private final byte flags;

    public IqPacketListener(XMPPManager manager, byte flags) {
        this.manager = manager;
        this.flags = flags;
    }

    public static PacketFilter createPacketFilter() {
        // Matches every IQ subclass, so this listener sees all IQs, including results for the
        // app's own requests.
        return new PacketTypeFilter(IQ.class);
    }

    @Override
    public void processPacket(Packet packet) {
        IQ iq = (IQ) packet;
        try {
            if (iq instanceof WebJetchatIQ) {
                // A sticky post keeps the latest online state for subscribers that register later.
                EventBus.getDefault().postSticky(new WebLoginEvent(((WebJetchatIQ) iq).isOnline()));
            } else if (iq instanceof AppInitIQ && iq.getType() == IQ.Type.SET
                    && "documentShare".equals(((AppInitIQ) iq).getAction())) {
                DocumentShareEvent event = DocumentShareEvent.fromCommand((AppInitIQ) iq);
                // fromCommand may return null; then nothing is posted, but the reply still goes
                // out.
                if (event != null) {
                    EventBus.getDefault().post(event);
                }
            } else if (iq instanceof AppInitIQ && iq.getType() == IQ.Type.SET) {
                AppInitIQ cmdIQ = (AppInitIQ) iq;
                Command cmd = new Command();
                // Data attributes are copied first, so the action and x entries written next
                // override any data keys of the same name.
                cmd.getAttrs().putAll(cmdIQ.getData());
                cmd.getAttrs().put("action", cmdIQ.getAction());
                cmd.getAttrs().put("x", cmdIQ.getSubAction());
                ChatMsg chatMsg = new ChatMsg();
                // The IQ sender is used as both room and sender.
                chatMsg.setRoom(cmdIQ.getFrom());
                chatMsg.setSender(cmdIQ.getFrom());
                chatMsg.setChatTime(TimeUtils.currentTimeMillis());
                chatMsg.setCmd(cmd);
                CommandManager.process(chatMsg);
            }
            // The reply runs whichever branch matched; RESULT and ERROR IQs get no reply, so
            // results are never answered with results.
            if (iq.getType() == IQ.Type.GET || iq.getType() == IQ.Type.SET) {
                IQ result = new IQ() {
                    @Override
                    public String getChildElementXML() {
                        // Null gives the result IQ no child element.
                        return null;
                    }
                };
                result.setType(IQ.Type.RESULT);
                result.setPacketID(iq.getPacketID());
                result.setTo(iq.getFrom());
                manager.sendIQ(result, false);
            }
        } catch (Exception e) {
            // flags appears only in this log line.
            Logger.e("IqPacketListener.processPacket error flags=" + flags, e);
        }
    }
}
