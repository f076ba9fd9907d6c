/*
 * Stores chat messages in the greenDAO ChatMsg table and exchanges them with the chat server
 * through XMPPManager, reacting to EventBus events on background threads. An outgoing message
 * comes from a MessageSentEvent or CommandEvent and goes through prepareAndSend, which saves it
 * with a sending status. Image, file and voice messages then go to an upload task that calls back
 * sendUploaded or markUploadFailed, while other messages are sent at once. sendToXmppServer
 * records each sent message in sendingMessages under its packet ID until processACK, a send error
 * or the DayChangedEvent timeout removes it and saves the final status. History fetches share
 * historyQueue: addHistoryMessageQueuq fills it and getRemoterMessages drains it. The class also
 * handles local search, gap detection in serial numbers, group chat create, quit and close, and
 * builds chat URLs.
 */
package com.fensaro.jf.mobile.manager;

import android.app.Activity;
import android.database.Cursor;
import android.text.TextUtils;

import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.manager.conversation.ConversationManager;
import com.fensaro.jf.mobile.manager.user.UserSettingManager;
import com.fensaro.jf.mobile.manager.xmpp.XMPPManager;
import com.fensaro.jf.mobile.model.ChatMessageSearchResult;
import com.fensaro.jf.mobile.model.ChatMsg;
import com.fensaro.jf.mobile.model.ChatMsgDao;
import com.fensaro.jf.mobile.model.ChatMsgDao.Properties;
import com.fensaro.jf.mobile.model.Command;
import com.fensaro.jf.mobile.model.Conversation;
import com.fensaro.jf.mobile.model.Groupchat;
import com.fensaro.jf.mobile.model.SearchResultGroup;
import com.fensaro.jf.mobile.model.Searchable;
import com.fensaro.jf.mobile.model.UIMessageDataWrapper;
import com.fensaro.jf.mobile.model.User;
import com.fensaro.jf.mobile.model.Voice;
import com.fensaro.jf.mobile.model.message.FileMessage;
import com.fensaro.jf.mobile.model.message.ImageMessage;
import com.fensaro.jf.mobile.model.message.UIMessage;
import com.fensaro.jf.mobile.model.message.VoiceMessage;
import com.github.kevinsawicki.wishlist.Toaster;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.SmackAndroid;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.IQ.Type;
import org.jivesoftware.smackx.packet.MessageEvent;

import unnamed.MessageComparator;
import unnamed.ImageUploadTask;
import unnamed.FileUploadTask;
import unnamed.VoiceUploadTask;
import unnamed.KeyValueStore;
import unnamed.CollectorPacketHelper;
import unnamed.AppInitIQ;
import unnamed.HistoryResponseIQ;
import unnamed.TimeUtils;
import unnamed.Navigator;
import unnamed.RoomEvent;
import unnamed.MessageSentEvent;
import unnamed.VoiceMessageEvent;
import unnamed.AppConfig;
import unnamed.BaseManager;
import unnamed.Logger;
import unnamed.MessageStatusChangedEvent;
import unnamed.MissMessageCheckEvent;
import unnamed.ConnectionStateEvent;
import unnamed.ConversationEvent;
import unnamed.ChatTypeUtils;
import unnamed.FileReceivedEvent;
import unnamed.DayChangedEvent;
import unnamed.SearchRequestEvent;
import unnamed.SearchResultEvent;
import unnamed.CommandEvent;
import unnamed.ContactsRefreshEvent;
import unnamed.ServerException;

/**
 * Only one instance may ever be constructed, because the constructor throws on a second one. Event
 * handlers follow EventBus naming, so whoever constructs it is expected to register it on the bus.
 */
public class IMManager extends BaseManager {
    private XMPPManager xmppManager;
    /**
     * Set by the constructor; getInstance returns null until then.
     */
    private static IMManager instance;
    public static final String COMPONENTURL = "chat";
    /**
     * Holds at most 100 history messages that have not yet been drained. add() throws
     * IllegalStateException when the queue is full, while poll() waits with a timeout.
     */
    private ArrayBlockingQueue<UIMessage> historyQueue = new ArrayBlockingQueue<UIMessage>(100);
    /**
     * Maps the XMPP packet ID to a sent message that is waiting for its server acknowledgement. A
     * message is in the map from just before the send until processACK, markFailedByPacketId or
     * the 30 second sweep removes it.
     */
    private Map<String, UIMessage> sendingMessages = new HashMap<String, UIMessage>();
    /**
     * Serial numbers already asked for by the missed-message check, so each is requested at most
     * once. Nothing in this class removes entries, and the set is not keyed by room, so a number
     * requested for one room is also filtered out for every other room.
     */
    private Set<Long> requestedMissSerials = new HashSet<Long>();
    /**
     * Orders messages before the serial-gap scan in the MissMessageCheckEvent handler.
     */
    private Comparator<UIMessage> messageComparator = new MessageComparator(this);
    public static String KEY_FIRST_MESSAGE_CHATTIME = "firstMessageChatTime.";

    public IMManager() {
        super();
        // A second construction fails instead of replacing the instance that other callers already
        // hold.
        if (instance != null) {
            throw new RuntimeException("using getInstance");
        }
        xmppManager = XMPPManager.getInstance();
        instance = this;
    }

    @Override
    public void onAppStart() {
        super.onAppStart();
        // SmackAndroid must be initialised with the application context before any Smack
        // connection is used, so this runs at app start ahead of login.
        SmackAndroid.init(App.getInstance());
        System.setProperty("smack.debuggerClass","com.fensaro.jf.mobile.manager.xmpp.XMPPDebugger");
    }

    /**
     * On success the bare JID the server assigned is stored on the user, and ContactsRefreshEvent
     * is posted, which this class also handles by turning stale sending rows into failed ones. Any
     * exception is converted into a ConnectionStateEvent, posted to the bus, and rethrown as a
     * ServerException with that event's message.
     */
    public void login(User user) throws ServerException {
        try {
            xmppManager.login(user.getUserId(), user.getPassword());
            user.setJid(xmppManager.getBareUser());
            EventBus.getDefault().post(new ContactsRefreshEvent(user));
        } catch (Exception e) {
            Logger.e("loginError", e);
            ConnectionStateEvent event = ConnectionStateEvent.parse(e);
            EventBus.getDefault().post(event);
            throw new ServerException(event.getMessage());
        }
    }

    // 供上传任务在文件传完后发出消息、或标记失败
    public static void sendUploaded(IMManager manager, UIMessage message) { manager.sendToXmppServer(message); }
    public static void markUploadFailed(IMManager manager, UIMessage message) { manager.markMessageFailed(message); }

    /**
     * Returns null if the constructor has not run yet.
     */
    public static IMManager getInstance() {
        return instance;
    }

    /**
     * insertOrReplace returns the row ID. Writing it back lets later loads by ID find the row, and
     * it makes the next save of the same object replace the row instead of inserting a copy.
     */
    public ChatMsg saveChatMsg(ChatMsg chatMsg) {
        long id = getChatMsgDao().insertOrReplace(chatMsg);
        chatMsg.setId(id);
        return chatMsg;
    }

    private static ChatMsgDao getChatMsgDao() {
        return KeyValueStore.getInstance().getDaoSession().getChatMsgDao();
    }

    private void prepareAndSend(UIMessage message) {
        // The sender is always overwritten with the logged-in user's JID, even when a caller such
        // as the CommandEvent handler has already set it.
        message.setSender(JSecurityManager.getCurrentLoginUser().getJid());
        // Local tips are stored as normal at once and never reach the network. Every other message
        // starts as sending until an ACK or a failure changes it.
        message.setStatus(message.isLocalTip()? UIMessage.STATUS_NOMRAL: UIMessage.STATUS_SENDING);
        if (message.getChatTime() == null) {
            message.setChatTime(TimeUtils.currentTimeMillis());
        }
        ChatMsg chatMsg = saveChatMsg(message);
        // The ID has to be copied back before any upload or send, because markMessageFailed,
        // processACK and updateChatMsgByUIMessage all find the row by this ID.
        message.setId(chatMsg.getId());
        EventBus.getDefault().post(new FileReceivedEvent(message));

        // Media messages are sent only after their upload task finishes, through sendUploaded.
        // Otherwise the message goes straight to sendToXmppServer on the current thread.
        if (!message.isLocalTip()) {
            if (message instanceof ImageMessage) {
                ImageUploadTask imageUploadTask = new ImageUploadTask(this, (ImageMessage) message);
                App.getThreadPool().execute(imageUploadTask);
            } else if (message instanceof FileMessage) {
                FileUploadTask fileUploadTask = new FileUploadTask(this, (FileMessage) message);
                App.getThreadPool().execute(fileUploadTask);
            } else if (message instanceof VoiceMessage) {
                VoiceUploadTask voiceUploadTask = new VoiceUploadTask(this, (VoiceMessage) message);
                App.getThreadPool().execute(voiceUploadTask);
            } else {
                sendToXmppServer(message);
            }
        }
    }

    /**
     * Finds the row by the message's ID. If a row exists, the same eight fields are copied onto it
     * and it is replaced; if not, a new ChatMsg without an ID is inserted and gets a fresh one.
     * The message's own ID is not updated here, so callers such as prepareAndSend must copy it
     * back themselves. The stored data uses getSendData(true), while the wire body uses
     * getSendData(false).
     */
    public ChatMsg saveChatMsg(UIMessage message) {
        ChatMsg chatMsg = getChatMsgDao().load(message.getId());
        if (chatMsg != null) {
            chatMsg.setChatTime(message.getChatTime());
            chatMsg.setData(message.getSendData(true));
            chatMsg.setMsgForSeach(message.getMsgForSeach());
            chatMsg.setRoom(message.getRoom());
            chatMsg.setSender(message.getSender());
            chatMsg.setSerialNumber(message.getSerialNumber());
            chatMsg.setStatus(message.getStatus());
            chatMsg.setType(message.getType());
            chatMsg = saveChatMsg(chatMsg);
        } else {
            chatMsg = new ChatMsg();
            chatMsg.setChatTime(message.getChatTime());
            chatMsg.setData(message.getSendData(true));
            chatMsg.setMsgForSeach(message.getMsgForSeach());
            chatMsg.setRoom(message.getRoom());
            chatMsg.setSender(message.getSender());
            chatMsg.setSerialNumber(message.getSerialNumber());
            chatMsg.setStatus(message.getStatus());
            chatMsg.setType(message.getType());
            chatMsg = saveChatMsg(chatMsg);
        }
        return chatMsg;
    }

    /**
     * The packet type is groupchat or chat, decided by ChatTypeUtils.isGroupchat on the room, and
     * the room is the recipient address. The subject is added only when it is non-empty.
     */
    private void sendToXmppServer(UIMessage message) {
        org.jivesoftware.smack.packet.Message xmppMessage = new org.jivesoftware.smack.packet.Message(message.getRoom(),
                ChatTypeUtils.isGroupchat(message.getRoom()) ? org.jivesoftware.smack.packet.Message.Type.groupchat
                        : org.jivesoftware.smack.packet.Message.Type.chat);
        xmppMessage.setBody(message.getSendData(false));
        if (!TextUtils.isEmpty(message.getSendSubject())) {
            xmppMessage.setSubject(message.getSendSubject());
        }
        // The message is registered before sending, so an acknowledgement that arrives quickly can
        // still be matched in processACK.
        sendingMessages.put(xmppMessage.getPacketID(), message);
        try {
            xmppManager.send(xmppMessage);
        } catch (Exception e) {
            Logger.e("IMManager.send2XMPPServer error", e);
            // A send that throws is marked failed at once, instead of waiting for the 30 second
            // sweep.
            markFailedByPacketId(xmppMessage.getPacketID());
        }

    }

    /**
     * Works like sendToXmppServer, but always sends a normal-type packet with no subject. It is
     * tracked in sendingMessages the same way, so its ACK or failure updates the same stored row.
     */
    public void sendCmdToWebForLogin(UIMessage message) {
        org.jivesoftware.smack.packet.Message xmppMessage = new org.jivesoftware.smack.packet.Message(message.getRoom(),
                org.jivesoftware.smack.packet.Message.Type.normal);
        xmppMessage.setBody(message.getSendData(false));
        sendingMessages.put(xmppMessage.getPacketID(), message);
        try {
            xmppManager.send(xmppMessage);
        } catch (Exception e) {
            Logger.e("IMManager.sendCmdToWebForLogin error", e);
            markFailedByPacketId(xmppMessage.getPacketID());
        }

    }

    private void markFailedByPacketId(String packetId) {
        // remove returns null if the ACK already took the entry. markMessageFailed ignores null,
        // so a late failure cannot overwrite an acknowledged message.
        UIMessage msg = sendingMessages.remove(packetId);
        markMessageFailed(msg);
    }

    /**
     * The status event is posted only when the stored row still exists. The in-memory status is
     * copied from the saved row, so the UI and the database agree.
     */
    private void markMessageFailed(UIMessage uiMessage) {
        if (uiMessage != null) {
            ChatMsg chatMsg = getChatMsgDao().load(uiMessage.getId());
            if (chatMsg != null) {
                chatMsg.setStatus(UIMessage.STATUS_FAILED);
                saveChatMsg(chatMsg);
                uiMessage.setStatus(chatMsg.getStatus());
                EventBus.getDefault().post(new MessageStatusChangedEvent(uiMessage));
            }
        }
    }

    /**
     * Returns messages of one room, newest first. A chatTime of 0 means there is no time bound.
     * "after" is inclusive (>=) while "before" is exclusive (<), so paging back from the oldest
     * shown time does not return that message again. For example, chatTime 1000, after false and
     * limit 20 gives the 20 newest rows with a time below 1000. A limit of 0 or less returns all
     * rows. A null chatTime throws NullPointerException when it is unboxed for the comparison.
     */
    public List<UIMessage> getLocalMessages(String conversationId, Long chatTime, boolean after, int limit) {
        QueryBuilder<ChatMsg> qb = getChatMsgDao().queryBuilder();
        qb.where(ChatMsgDao.Properties.Room.eq(conversationId));
        if (chatTime != 0) {
            if (after) {
                qb.where(ChatMsgDao.Properties.ChatTime.ge(chatTime));
            } else {
                qb.where(ChatMsgDao.Properties.ChatTime.lt(chatTime));
            }
        }
        qb.orderDesc(ChatMsgDao.Properties.ChatTime);
        if (limit > 0) {
            qb.limit(limit);
        }
        List<ChatMsg> list = qb.list();
        List<UIMessage> messages = new LinkedList<UIMessage>();
        UIMessage uiMessage;
        for (ChatMsg msg : list) {
            uiMessage = UIMessage.from(msg);
            messages.add(uiMessage);
        }
        return messages;
    }

    public UIMessageDataWrapper getRemoterMessages(String conversationId, Long chatTime, boolean after) throws ServerException {
        try {
            // A random packet ID is registered with CollectorPacketHelper for the length of this
            // call, and the finally block clears it whether the request succeeds or fails.
            String packetId = UUID.randomUUID().toString();
            CollectorPacketHelper.setCollectorIQPacketId(packetId);
            HistoryResponseIQ iq = xmppManager.requestRemoterMessages(packetId, conversationId, chatTime, after);
            // A missing response counts as a failure and ends up as a ServerException through the
            // catch block below.
            if (iq == null) {
                throw new Exception("no response");
            }
            List<UIMessage> messages = new ArrayList<UIMessage>();
            int total = iq.getHistoryCount();
            UIMessage message = null;
            // Polls once for each message the server says it sent, waiting at most 100 ms each, so
            // the worst case is count × 100 ms. Timeouts and messages for other rooms are skipped.
            // For example, a count of 5 with 3 matches, 1 from another room and 1 timeout returns
            // total 5 with 3 messages. The total passed on is the server's count, not the list
            // size.
            for (int i = 0; i < total; i++) {
                message = historyQueue.poll(100, TimeUnit.MILLISECONDS);
                if (message != null && message.getRoom().equals(conversationId)) {
                    messages.add(message);
                }
            }
            Logger.d("IMManager.getRemoterMessages size:" + total + ",real size:" + messages.size());
            return new UIMessageDataWrapper(total, messages);
        } catch (Exception e) {
            Logger.e("IMManager.getRemoterMessages", e);
            throw new ServerException(e);
        } finally {
            CollectorPacketHelper.setCollectorIQPacketId(null);
        }
    }

    /**
     * Errors while disconnecting are only logged, so callers such as the ConnectionStateEvent
     * handler never see an exception.
     */
    public void stop() {
        try {
            xmppManager.stop();
        } catch (Exception e) {
            Logger.e("IMManager stop error", e);
        }
    }

    /**
     * Any packet type except error counts as success.
     */
    public void processACK(org.jivesoftware.smack.packet.Message message) {
        boolean success = false;
        if (!message.getType().equals(org.jivesoftware.smack.packet.Message.Type.error)) {
            success = true;
        }
        // An acknowledgement that carries a jabber:x:event extension is matched by the extension's
        // packet ID. Otherwise it is matched by the packet's own ID. Removing the entry ends the
        // tracking, so a duplicate ACK finds nothing.
        MessageEvent extension = (MessageEvent) message.getExtension("x", "jabber:x:event");
        UIMessage uiMessage = null;
        if (extension != null) {
            String id = extension.getPacketID();
            uiMessage = sendingMessages.remove(id);
        } else {
            uiMessage = sendingMessages.remove(message.getPacketID());
        }
        if (uiMessage != null) {
            // The chat time and serial number assigned by the server replace the local ones, so
            // ordering and gap detection use the server's values. The stored row is expected to
            // exist, because prepareAndSend saved it before sending.
            long chatTime = ChatTypeUtils.getChatTime(message);
            Long serialNumber = ChatTypeUtils.getSerialNumber(message);
            ChatMsg chatMsg = getChatMsgDao().load(uiMessage.getId());
            chatMsg.setChatTime(chatTime);
            chatMsg.setSerialNumber(serialNumber);
            chatMsg.setStatus(success ? UIMessage.STATUS_NOMRAL : UIMessage.STATUS_FAILED);
            ChatMsg msg = saveChatMsg(chatMsg);
            uiMessage.setSerialNumber(serialNumber);
            uiMessage.setStatus(msg.getStatus());
            EventBus.getDefault().post(new MessageStatusChangedEvent(uiMessage));
            // The sender's conversation (made if missing) shows the message the server took.
            if (success) {
                EventBus.getDefault().post(new ConversationEvent(uiMessage));
            }
        }
        // Runs for every successful ACK that has a body, even when no tracked message matched. A
        // failure here is logged and does not undo the status already saved.
        try {
            if (success && message.getBody() != null) {
                CommandManager.processAfterACK(ChatMsg.from(message));
            }
        } catch (Exception e) {
            Logger.e("IMManager.processAfterACK error", e);
        }
    }

    public void onEvent(ConnectionStateEvent event) {
        // After a (re)connect, messages that arrived while offline are requested. Other states
        // disconnect only when the event says the user must be logged out.
        if (event == ConnectionStateEvent.CONNECTED) {
            XMPPManager.getInstance().requestUnreadMessage();
        } else {
            if (event.shouldLogout()) {
                stop();
            }
        }
    }

    /**
     * Runs off the main thread, so saving and upload dispatch do not block the UI.
     */
    public void onEventBackgroundThread(MessageSentEvent event) {
        prepareAndSend(event.getUiMessage());
    }

    /**
     * Only Voice objects that are also VoiceMessage have a stored row. Only their status is saved,
     * through updateChatMsgByUIMessage.
     */
    public void onEventBackgroundThread(VoiceMessageEvent event) {
        Voice voiceMessage = event.getVoiceMessage();
        if (voiceMessage instanceof VoiceMessage) {
            updateChatMsgByUIMessage((UIMessage) voiceMessage);
        }
    }

    /**
     * Sweeps sendingMessages and fails any message whose chatTime is more than 30 seconds old. For
     * example, chatTime 10000 and now 45000 gives an age of 35000 > 30000, so it fails. For media,
     * chatTime was set before the upload began, so the upload time counts toward the limit.
     */
    public void onEventBackgroundThread(DayChangedEvent event) {
        Set<Entry<String, UIMessage>> entrySet = sendingMessages.entrySet();
        long nowTime = TimeUtils.currentTimeMillis();
        // iterate over a copy, timed-out entries are removed from the map while looping
        for (Entry<String, UIMessage> entry : new ArrayList<Entry<String, UIMessage>>(entrySet)) {
            if (nowTime - entry.getValue().getChatTime() > 30 * 1000) {
                markFailedByPacketId(entry.getKey());
            }
        }
    }

    /**
     * Sends a GET IQ with both flags in its data map. Errors are logged and not thrown, so startup
     * carries on without the reply.
     */
    public void requestWelcomeMessage(String isNewDeviceStart, String newVersionStart) {
        AppInitIQ appInit = new AppInitIQ("appinit", "notify");
        appInit.setType(Type.GET);
        appInit.getData().put("isNewDeviceStart", isNewDeviceStart);
        appInit.getData().put("newVersionStart", newVersionStart);
        try {
            XMPPManager.getInstance().sendIQ(appInit, false);
        } catch (Exception e) {
            Logger.e("IMManager.requestWelcomeMessage error", e);
        }
    }

    /**
     * Saves only the status field. A missing row is logged and otherwise ignored.
     */
    public void updateChatMsgByUIMessage(UIMessage uiMessage) {
        ChatMsg chatMsg = getChatMsgDao().load(uiMessage.getId());
        if (chatMsg == null) {
            Logger.e("IMManager.updateChatMsgByUIMessage error can't find the chatMsg by uiMessage:" + uiMessage);
        } else {
            chatMsg.setStatus(uiMessage.getStatus());
            saveChatMsg(chatMsg);
        }

    }

    public Conversation createGroupchat(Groupchat groupchat) throws ServerException {
        // A null or non-positive member limit defaults to 100 before the request is sent.
        if (groupchat.getMaxusers() == null || groupchat.getMaxusers() <= 0) {
            groupchat.setMaxusers(100);
        }
        try {
            // The server-side create comes first, so the group, members and conversation are
            // written locally only after it succeeds. Any failure in the chain is rethrown as a
            // ServerException.
            xmppManager.createGroupchat(groupchat);
            GroupchatManager groupchatManager = GroupchatManager.getInstance();
            groupchatManager.updateGoupchat2DB(groupchat);
            groupchatManager.updateMembers2DB(groupchat, groupchat.getChatMembers());
            Conversation conversation = ConversationManager.getInstance().createChatItem(groupchat);
            EventBus.getDefault().post(new ConversationEvent(conversation));
            return conversation;
        } catch (Exception e) {
            Logger.e("IMManager.createGroupchat error", e);
            throw new ServerException(e);
        }
    }

    /**
     * Builds a "too many members" text containing AppConfig's limit. It shows a short toast only
     * when an activity is given and returns the text in both cases.
     */
    public static String beyondMaxusers(Activity activity) {
        String msg = "最多选择" + AppConfig.getMaxusers() + "人";
        if (activity != null) {
            Toaster.showShort(activity, msg);
        }
        return msg;
    }

    /**
     * Triggered after login. Every row still marked sending is switched to failed with a single
     * SQL update, while the in-memory sendingMessages map is left as it is.
     */
    public void onEvent(ContactsRefreshEvent event) {
        String sql = "update CHAT_MSG SET STATUS=? WHERE STATUS=?";
        getChatMsgDao().getDatabase().execSQL(sql, new Object[]{UIMessage.STATUS_FAILED, UIMessage.STATUS_SENDING});
    }

    /**
     * Any failure is logged and rethrown as a ServerException.
     */
    public void webJetchatOffline() throws ServerException {
        try {
            xmppManager.requestWebJetchatOffline();
        } catch (Exception e) {
            Logger.e("IMManager.webJetchatOffline error", e);
            throw new ServerException(e);
        }
    }

    /**
     * createJFURL takes alternating key and value arguments after the component name. Here the
     * group ID is turned into a string so that the search screen is limited to chat messages of
     * this room.
     */
    public String createChatmsgSearchURL(String conversationId, String title) {
        return Navigator.createJFURL("search", "title", title,
                "group", "" + Searchable.GROUP_CHATMSG.getId(), "room", conversationId);
    }

    /**
     * These overloads all build "chat" component URLs, with the room key set to the conversation
     * or JID and optional title, dialog-origin or prefilled-content pairs.
     */
    public String createChatURL(String conversationId) {
        return Navigator.createJFURL(IMManager.COMPONENTURL, "room", conversationId);
    }

    public String createChatURL(String conversationId, String displayName) {
        return Navigator.createJFURL(IMManager.COMPONENTURL, "room", conversationId, "title", displayName);
    }

    public String createChatURL(String conversationId, String displayName, String fromDlg) {
        return Navigator.createJFURL(IMManager.COMPONENTURL, "room", conversationId, "title", displayName,
                "isFromDialog", fromDlg);
    }

    public String createChatURLForJetchat(String jid, String content) {
        return Navigator.createJFURL(IMManager.COMPONENTURL, "room", jid, "askToSendMessage", content);
    }

    /**
     * True while a sent packet is still waiting for its ACK, failure or timeout.
     */
    public boolean inSendingQueue(String packetId) {
        return sendingMessages.containsKey(packetId);
    }

    /**
     * Throws IllegalStateException if 100 messages are already waiting to be drained by
     * getRemoterMessages.
     */
    public void addHistoryMessageQueuq(UIMessage history) {
        historyQueue.add(history);
    }

    public void onEventBackgroundThread(MissMessageCheckEvent missMessageCheckEvent) {
        List<UIMessage> localMessages = missMessageCheckEvent.getData();
        for (int i = 0; i < localMessages.size(); i++) {
            UIMessage m = localMessages.get(i);
            // A null serial becomes -1, which changes the caller's messages in place, so that the
            // comparator and the unboxing below never see null.
            if (m.getSerialNumber() == null) {
                m.setSerialNumber(-1L);
            }
        }
        Collections.sort(localMessages, messageComparator);

        long lastSerialNumber = -1;
        Set<Long> missedSerics = new HashSet<Long>();
        // Each pair of neighbours (previous > 0, current) adds every number strictly between them,
        // counting down from current − 1. For example, 5, 6, 9 adds 8 and 7. A previous value of 0
        // or -1 adds nothing. Once the set holds 100 numbers, later gaps add nothing more.
        for (int i = 0; i < localMessages.size(); i++) {
            UIMessage message = localMessages.get(i);
            long curSerialNumber = message.getSerialNumber();
            if (lastSerialNumber > 0) {
                for (long miss = curSerialNumber - 1; miss > lastSerialNumber && missedSerics.size() < 100; miss--) {
                    Logger.d("room=" + missMessageCheckEvent.getRoom() + " miss:" + miss);
                    missedSerics.add(miss);
                }
            }
            lastSerialNumber = curSerialNumber;
        }
        // Numbers already asked for are dropped. The request is sent even when the set is empty.
        missedSerics.removeAll(requestedMissSerials);
        try {
            xmppManager.requestMissMsg(missMessageCheckEvent.getRoom(), missedSerics);
        } catch (Exception e) {
            Logger.e("IMManager.CheckMissMessageEvent error", e);
        } finally {
            // Numbers are recorded as requested even when the request throws, so they are not
            // asked for again.
            requestedMissSerials.addAll(missedSerics);
        }
    }

    public boolean quitGroupchat(Groupchat groupchat) throws ServerException {
        // Only types "1" and "2" may be quit. The owner check rejects only a user who is both
        // owner and presenter. It returns false whenever it does not throw.
        if (!"1".equals(groupchat.getType()) && !"2".equals(groupchat.getType())) {
            throw new ServerException("groupchat must be a topic or a symposium");
        }
        if (JSecurityManager.getCurrentLoginUser().getJid().equals(groupchat.getOwner())
                && JSecurityManager.getCurrentLoginUser().getJid().equals(groupchat.getPresenter())) {
            throw new ServerException("quit groupchat must not be the owner or the presenter");
        }
        try {
            xmppManager.quitGroupchat(groupchat);
        } catch (Exception e) {
            Logger.e("IMManager.quitGroupchat error", e);
            throw new ServerException(e);
        }
        return false;
    }

    public boolean closeGroupchat(Groupchat groupchat) throws ServerException {
        // The user must be the owner or the presenter. Only XMPPException is wrapped in a
        // ServerException; other exceptions pass through as they are. It returns false whenever it
        // does not throw.
        if (!(JSecurityManager.getCurrentLoginUser().getJid().equals(groupchat.getOwner()) || JSecurityManager.getCurrentLoginUser().getJid()
                .equals(groupchat.getPresenter()))) {
            throw new ServerException("close groupchat must be the owner or the presenter");
        }
        try {
            xmppManager.clooseGroupchat(groupchat);
        } catch (XMPPException e) {
            Logger.e("IMManager.closeGroupchat error", e);
            throw new ServerException(e);
        }
        return false;
    }

    public void onEventAsync(SearchRequestEvent event) {
        // A positive scope other than the chat-message group means the request is for another
        // searcher, so it is ignored. A scope of 0 or less searches everything.
        if (event.getScrop() > 0 && event.getScrop() != Searchable.GROUP_CHATMSG.getId()) {
            return;
        }
        String room = event.getRoom();
        if (TextUtils.isEmpty(room)) {
            String keyword = event.getKeyword();
            if (TextUtils.isEmpty(keyword)) {
                // An empty keyword still posts an empty chat-message group, so listeners get an
                // answer.
                EventBus.getDefault().post(new SearchResultEvent(keyword, new SearchResultGroup(Searchable.GROUP_CHATMSG, new ArrayList<Searchable>(0))));
            } else {
                List<Searchable> resultList = new ArrayList<Searchable>();
                // Counts matching rows for each room with a LIKE pattern. A % or _ typed in the
                // keyword also acts as a wildcard.
                Cursor c = KeyValueStore
                        .getInstance()
                        .getDaoSession()
                        .getDatabase()
                        .rawQuery(
                                "select room,count(*) from chat_msg where msg_for_seach like ?  group by room ", new String[]{"%" + keyword + "%"});
                while (c.moveToNext()) {
                    String r = c.getString(0);
                    int total = c.getInt(1);
                    if (total > 0) {
                        ChatMessageSearchResult searchable = new ChatMessageSearchResult();
                        searchable.setRoom(r);
                        searchable.setKeyword(keyword);
                        searchable.setTotalCount(total);

                        // A room with exactly one match loads that message, so its preview and
                        // time can be shown in place of a count.
                        if (total == 1) {
                            ChatMsg chatMsg = getChatMsgDao().queryBuilder().where(Properties.Room.eq(r), Properties.MsgForSeach.like("%" + keyword + "%")).limit(1)
                                    .list().get(0);
                            UIMessage uiMessage = UIMessage.from(chatMsg);
                            searchable.setLastContent(uiMessage.getPreview());
                            searchable.setChatTime(uiMessage.getChatTime());
                        }
                        resultList.add(searchable);
                    }
                }
                c.close();
                EventBus.getDefault().post(new SearchResultEvent(keyword, new SearchResultGroup(Searchable.GROUP_CHATMSG, resultList)));
            }
        } else {
            searchMessagesInRoom(event.getKeyword(), room);
        }
    }

    /**
     * Returns at most 1000 matches in the room as full messages. The query has no ordering clause,
     * so the order is whatever SQLite returns.
     */
    private void searchMessagesInRoom(String keyword, String room) {
        if (TextUtils.isEmpty(keyword)) {
            EventBus.getDefault().post(new SearchResultEvent(keyword, new SearchResultGroup(Searchable.GROUP_CHATMSG, new ArrayList<Searchable>(0))));
        } else {
            List<Searchable> items = new ArrayList<Searchable>();
            QueryBuilder<ChatMsg> chatMsgQueryBuilder = getChatMsgDao().queryBuilder();
            chatMsgQueryBuilder.where(Properties.Room.eq(room), Properties.MsgForSeach.like("%" + keyword + "%")).limit(1000);
            List<ChatMsg> list = chatMsgQueryBuilder.list();
            for (ChatMsg chatMsg : list) {
                UIMessage uiMessage = UIMessage.from(chatMsg);
                items.add(uiMessage);
            }
            EventBus.getDefault().post(new SearchResultEvent(keyword, new SearchResultGroup(Searchable.GROUP_CHATMSG, items)));
        }
    }

    /**
     * Builds a command message, lets CommandManager.process act on it first, and then sends it
     * through prepareAndSend. That keeps this chatTime, because it is not null, and sets the
     * sender again.
     */
    public void onEventBackgroundThread(CommandEvent commandEvent) {
        Command cmd = commandEvent.getCmd();
        ChatMsg chatMsg = new ChatMsg();
        chatMsg.setSender(JSecurityManager.getCurrentLoginUser().getJid());
        chatMsg.setChatTime(TimeUtils.currentTimeMillis());
        chatMsg.setRoom(commandEvent.getRoom());
        chatMsg.setCmd(cmd);

        CommandManager.process(chatMsg);
        UIMessage uiMessage = UIMessage.from(chatMsg);
        prepareAndSend(uiMessage);
    }

    /**
     * Treats a message as a duplicate when sender, room, chat time, serial number and data all
     * match a stored row. limit(1) keeps the count to 0 or 1.
     */
    public boolean exist(ChatMsg chatMsg) {
        long count = getChatMsgDao().queryBuilder().where(Properties.Sender.eq(chatMsg.getSender()), Properties.Room.eq(chatMsg.getRoom()),
                Properties.ChatTime.eq(chatMsg.getChatTime()), Properties.SerialNumber.eq(chatMsg.getSerialNumber()), Properties.Data.eq(chatMsg.getData()))
                .limit(1).count();
        return count > 0;
    }

    /**
     * Returns up to 999 rows of type 2 in the room, oldest first. The cast requires UIMessage.from
     * to build an ImageMessage for those rows; otherwise it throws ClassCastException.
     */
    public List<ImageMessage> getImageMessages(String conversationId) {
        List<ChatMsg> list = getChatMsgDao().queryBuilder().where(Properties.Room.eq(conversationId), Properties.Type.eq(2))
                .orderAsc(Properties.ChatTime).limit(999).list();
        List<ImageMessage> messages = new ArrayList<ImageMessage>(list.size());
        for (ChatMsg msg : list) {
            ImageMessage message = (ImageMessage) UIMessage.from(msg);
            messages.add(message);
        }
        return messages;
    }

    /**
     * Deletes the row by ID only; no event is posted.
     */
    public void delete(UIMessage fromMsg) {
        getChatMsgDao().deleteByKey(fromMsg.getId());
    }

    /**
     * Deletes every type 15 row of the room in one transaction.
     */
    public void deleteAskToSendMesaageByRoom(String room) {
        List<ChatMsg> chatMsgs = getChatMsgDao().queryBuilder().where(Properties.Type.eq(15), Properties.Room.eq(room)).list();
        getChatMsgDao().deleteInTx(chatMsgs);
    }

    /**
     * Same deletion as the method above, but across all rooms.
     */
    public void deleteAllAskToSendMesaage() {
        List<ChatMsg> chatMsgs = getChatMsgDao().queryBuilder().where(Properties.Type.eq(15)).list();
        getChatMsgDao().deleteInTx(chatMsgs);
    }

    public void onEventBackgroundThread(RoomEvent requestUnReceivedChatMessageEvent) {
        long latestChatTime = -1;
        String extension = requestUnReceivedChatMessageEvent.getRoom();
        // Reuses getLocalMessages with no time bound and limit 1 to get the newest local message.
        // Its time becomes the starting point, or -1 when the room has no local messages.
        List<UIMessage> localMessages = getLocalMessages(extension, 0l, false, 1);
        if (localMessages.size() > 0) {
            latestChatTime = localMessages.get(0).getChatTime();
        }
        try {
            xmppManager.requestUnReceivedChatMessage(extension, latestChatTime);
        } catch (Exception e) {
            Logger.e("IMManager.RequestUnReceivedChatMessageEvent error", e);
        }
    }

    /**
     * Takes type 8 rows, newest first. A file is kept only when its suffix from
     * FileMessage.getSuffix is non-empty and equals an entry of the user's document-share
     * extension list, checked with List.contains. That list is fetched again for every row.
     */
    public List<FileMessage> getFileMessages() {
        List<ChatMsg> list = getChatMsgDao().queryBuilder().where(Properties.Type.eq(8)).orderDesc(Properties.ChatTime).list();
        List<FileMessage> messages = new ArrayList<FileMessage>(list.size());
        for (ChatMsg msg : list) {
            FileMessage fileMessage = (FileMessage) UIMessage.from(msg);
            String suffix  = FileMessage.getSuffix(fileMessage.getName());
            if (!TextUtils.isEmpty(suffix)) {

                List<String> exts = UserSettingManager.getInstance().getDocumentShareExtensions();
                if (exts.contains(suffix)) {
                    messages.add(fileMessage);
                }
            }
        }
        return messages;
    }

}
