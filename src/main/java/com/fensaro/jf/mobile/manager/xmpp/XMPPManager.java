/*
 * Holds the app's single XMPP connection and carries all traffic over it: login and presence,
 * pings, custom IQ requests for unread messages, history, acks and push settings, outgoing
 * messages, and multi-user chat rooms. login creates the connection on first use, then connects
 * and authenticates. It records the full JID, bare JID and service name, attaches the presence,
 * message, IQ and connection listeners, and blocks until the server answers the initial available
 * presence. Room objects are cached in mucs by room JID; detaching the listeners empties that
 * cache, and event-bus handlers add or drop entries as group chats are listed, closed or
 * dismissed. sendIQ addresses IQs to the service name by default and either sends and returns at
 * once or blocks on a collector for the reply with the same packet ID.
 */
package com.fensaro.jf.mobile.manager.xmpp;

import android.os.Build;
import android.text.TextUtils;

import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.manager.DeviceManager;
import com.fensaro.jf.mobile.manager.GroupchatManager;
import com.fensaro.jf.mobile.manager.JSecurityManager;
import com.fensaro.jf.mobile.model.Groupchat;
import com.fensaro.jf.mobile.model.GroupchatMember;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import lombok.SneakyThrows;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.packet.DefaultPacketExtension;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.Form;
import org.jivesoftware.smackx.FormField;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.ping.packet.Ping;

import unnamed.CollectorPacketHelper;
import unnamed.XmppConnectionListener;
import unnamed.AsyncDisconnectTask;
import unnamed.AddMemberIQ;
import unnamed.QuitGroupchatIQ;
import unnamed.PnsIQ;
import unnamed.IqPacketListener;
import unnamed.MucHolder;
import unnamed.CmdIQProvider;
import unnamed.HistoryResponseIQ;
import unnamed.MsgIQProvider;
import unnamed.HistoryIQ;
import unnamed.PresencePacketListener;
import unnamed.OperationIQ;
import unnamed.WebJetchatIQ;
import unnamed.WebIQProvider;
import unnamed.AppConfig;
import unnamed.BaseManager;
import unnamed.Logger;
import unnamed.ConnectionStateEvent;
import unnamed.GroupchatListEvent;
import unnamed.GroupDismissedEvent;
import unnamed.ChatTypeUtils;
import unnamed.GroupchatClosedEvent;

/**
 * Singleton whose instance field is set by the constructor rather than by getInstance, so a second
 * construction throws and getInstance returns null until the first one exists.
 */
public class XMPPManager extends BaseManager {
    private static XMPPManager    instance;
    /**
     * Null before the first login and after stop. ping, send, sendIQ and the room methods use it
     * directly, so they need a prior login.
     */
    private XMPPConnection        connection;
    /**
     * The listener objects are created once and reused for every connection, so setListeners can
     * detach them from an old connection by the same references it attached.
     */
    private CollectorPacketHelper messageListener  = new CollectorPacketHelper();
    private PresencePacketListener presenceListener = new PresencePacketListener();
    private IqPacketListener iqListener       = new IqPacketListener(this, (byte) 0);
    private ConnectionListener connectionListener = new XmppConnectionListener(this);
    /**
     * These three values are written only when login authenticates the connection itself; if the
     * connection was already authenticated, the earlier values stay.
     */
    private String      bareUser;
    private String      user;
    private String      serviceName;
    /**
     * Maps room JID to its holder. getOrCreateMuc also locks on the map so that its check-then-put
     * creates at most one room object per JID.
     */
    private Map<String, MucHolder> mucs = new ConcurrentHashMap();

    // Accessors used by the listener and packet classes
    public static String userOf(XMPPManager manager) {
        return manager.user;
    }

    /**
     * Goes through getOrCreateMuc, so looking up an unknown room JID also creates and caches a
     * room object for it.
     */
    public static MultiUserChat mucOf(XMPPManager manager, String roomJid) {
        return manager.getOrCreateMuc(roomJid);
    }

    public XMPPManager() {
        if (instance != null) {
            throw new RuntimeException("using getInstance");
        }
        instance = this;
        // Sets Smack's global debug flag, which then applies to every connection this process
        // creates.
        Connection.DEBUG_ENABLED = AppConfig.isSmackDebug();
    }

    /**
     * Returns the cached room object or builds one bound to the current connection. Cached objects
     * keep the connection they were built with, which is why detaching listeners clears the whole
     * map.
     */
    private MultiUserChat getOrCreateMuc(String roomJid) {
        MultiUserChat muc;
        synchronized (this.mucs) {
            MucHolder holder = this.mucs.get(roomJid);
            if (holder != null) {
                muc = holder.getMuc();
            } else {
                muc = new MultiUserChat(this.connection, roomJid);
                this.mucs.put(roomJid, new MucHolder(muc));
            }
        }
        return muc;
    }

    public static XMPPManager getInstance() {
        return instance;
    }

    /**
     * Each stage is skipped if already done: create, connect, authenticate. A repeat call on a
     * live connection therefore only re-attaches listeners and re-sends presence.
     */
    public synchronized void login(String username, String password) throws XMPPException {
        Logger.d("try login");
        // Posted sticky so subscribers that register later still see the latest connection state.
        EventBus.getDefault().postSticky(ConnectionStateEvent.CONNECTING);
        if (this.connection == null) {
            createConnection();
        }
        if (!this.connection.isConnected()) {
            this.connection.connect();
        }

        if (!this.connection.isAuthenticated()) {
            Logger.d("connection:" + this.connection.hashCode());
            // The resource is built from "jc1-", the app version and the device IMEI, so each
            // device logs in under its own resource.
            this.connection.login(StringUtils.escapeNode(username), password, "jc1-" + AppConfig.getAppversion() + "-" + DeviceManager.getIMEI());
            this.user = this.connection.getUser();
            this.bareUser = StringUtils.parseBareAddress(this.user);
            this.serviceName = this.connection.getServiceName();
        }

        // Adding listeners also caches room objects for every open group chat that
        // GroupchatManager currently holds.
        setListeners(this.connection, true);

        // Presence is sent here by hand because createConnection turns off automatic presence,
        // which lets login wait for the server's answer.
        Presence presence = new Presence(Presence.Type.available);
        // The collector is registered before sending, so a reply that arrives quickly is not
        // missed.
        PacketCollector collector = this.connection.createPacketCollector(new PacketIDFilter(presence.getPacketID()));

        try {
            this.connection.sendPacket(presence);
            // A null result means the reply timeout passed with no packet carrying this ID.
            Packet response = collector.nextResult(SmackConfiguration.getPacketReplyTimeout());

            if (response == null) {
                throw new XMPPException("No response from the server.");
            }

            if ((response instanceof Presence) && (((Presence) response).getType() == Presence.Type.error)) {
                throw new XMPPException(response.getError());
            }
        } finally {
            if (collector != null) {
                // Cancelled in finally so the collector is removed from the connection even when
                // an exception is thrown.
                collector.cancel();
            }
        }
        // CONNECTED is posted only after presence is acknowledged; if an XMPPException escapes
        // earlier, the sticky state stays CONNECTING.
        EventBus.getDefault().postSticky(ConnectionStateEvent.CONNECTED);
        requestWebJetchatStatus();
    }

    public String getUser() {
        return this.user;
    }

    private void createConnection() {
        ConnectionConfiguration config = new ConnectionConfiguration(AppConfig.getXmppserver(), AppConfig.getXMPPServerPort());
        // Automatic presence is off so that login can send it itself and check the reply.
        config.setSendPresence(false);
        // Smack's reconnection is off; reconnecting is done by newConnectionAndLogin, which builds
        // a fresh connection.
        config.setReconnectionAllowed(false);   //不重连
        config.setSecurityMode(ConnectionConfiguration.SecurityMode.enabled);
        config.setSASLAuthenticationEnabled(true);  //开启SASL认证
        // On API level 14 and above the system CA store is used. Older versions read a BKS file
        // from the trust-store system property, or from a default path under java.home when that
        // property is unset.
        if (Build.VERSION.SDK_INT >= 14) {
            config.setTruststoreType("AndroidCAStore");
            config.setTruststorePassword(null);
            config.setTruststorePath(null);
        } else {
            config.setTruststoreType("BKS");
            String path = System.getProperty("javax.net.ssl.trustStore");
            if (path == null) {
                path = System.getProperty("java.home") + File.separator + "etc" + File.separator + "security"
                        + File.separator + "cacerts.bks";
            }
            config.setTruststorePath(path);
        }
        config.setRosterLoadedAtLogin(false);
        this.connection = new XMPPConnection(config);
        // Registers parsers for three custom IQ elements in the global ProviderManager, so
        // incoming IQs with these names and namespaces become the custom types. Each call
        // registers the same three keys again.
        ProviderManager.getInstance().addIQProvider("msg", "https://www.jointforce.cn/history", new MsgIQProvider());
        ProviderManager.getInstance().addIQProvider("web", "https://www.jointforce.cn/web", new WebIQProvider());
        ProviderManager.getInstance().addIQProvider("cmd", "https://www.jointforce.cn/cmd", new CmdIQProvider());
    }

    /**
     * With add true it attaches the four listeners and caches room objects; with false it detaches
     * them, clears every holder and empties the room map.
     */
    private void setListeners(XMPPConnection xmppConnection, boolean add) {
        if (add) {
            xmppConnection.addConnectionListener(this.connectionListener);
            xmppConnection.addPacketListener(this.presenceListener, this.presenceListener.getPacketFilter());
            xmppConnection.addPacketListener(this.messageListener, this.messageListener.getPacketFilter());
            xmppConnection.addPacketListener(this.iqListener, IqPacketListener.createPacketFilter());
            joinAllGroupchats(GroupchatManager.getInstance().getGroupchats());
        } else {
            xmppConnection.removeConnectionListener(this.connectionListener);
            xmppConnection.removePacketListener(this.presenceListener);
            xmppConnection.removePacketListener(this.messageListener);
            xmppConnection.removePacketListener(this.iqListener);
            for (MucHolder mucHolder : this.mucs.values())
                mucHolder.clear();
            this.mucs.clear();
        }
    }

    /**
     * Returns false without sending anything when the connection is not authenticated. Any packet
     * with the ping's ID that arrives within 3000 ms counts as success, including an error reply.
     */
    public boolean ping() {
        boolean b = false;
        XMPPConnection xmppConnection = this.connection;
        IQ iq = null;
        if (!xmppConnection.isAuthenticated()) return false;
        Ping ping = new Ping(xmppConnection.getUser(), xmppConnection.getServiceName());
        PacketCollector packetCollector = xmppConnection.createPacketCollector(new PacketIDFilter(ping.getPacketID()));
        xmppConnection.sendPacket(ping);
        iq = (IQ) packetCollector.nextResult(3000L);
        packetCollector.cancel();

        if (iq != null) {
            b = true;
        }
        return b;
    }


    /**
     * The old connection is handed to disconnect before createConnection overwrites the field, so
     * the old one still gets its listeners removed and is closed.
     */
    public synchronized void newConnectionAndLogin(String username, String password)
            throws XMPPException {
        disconnect(this.connection);
        createConnection();
        login(username, password);
    }

    /**
     * Listeners are removed on the calling thread so the old connection's packets stop reaching
     * this manager at once; the close itself runs on the app thread pool. A null connection is
     * ignored.
     */
    private void disconnect(XMPPConnection xmppConnection) {
        if (xmppConnection != null) {
            setListeners(xmppConnection, false);
            App.getThreadPool().execute(new AsyncDisconnectTask(this, xmppConnection));
        }
    }

    /**
     * Sent without waiting for a reply. An XMPPException from sendIQ is logged and swallowed; any
     * other exception is rethrown.
     */
    public void requestUnreadMessage() {
        OperationIQ operationIQ = new OperationIQ();
        operationIQ.setOperation_requestUnreadMessage(true);
        operationIQ.setType(IQ.Type.GET);
        try {
            sendIQ(operationIQ, false);
        } catch (Exception ex) {
            // sendIQ throws XMPPException without declaring it
            if (!(ex instanceof XMPPException)) {
                throw ex;
            }
            Logger.e("requestUnreadMessage error", (XMPPException) ex);
        }
    }

    /**
     * Uses Smack's default packet reply timeout.
     */
    public Packet sendIQ(IQ iq, boolean wait) {
        return sendIQ(iq, wait, SmackConfiguration.getPacketReplyTimeout());
    }

    @SneakyThrows
    public Packet sendIQ(IQ iq, boolean wait, long millis) {
        // An IQ with no recipient, null or empty, is addressed to the service domain.
        if (TextUtils.isEmpty(iq.getTo())) {
            iq.setTo(this.serviceName);
        }
        Packet response = null;
        // Only the waiting path returns the reply packet; without wait the result is always null.
        if (wait) {
            PacketCollector collector = this.connection.createPacketCollector(new PacketIDFilter(iq.getPacketID()));
            try {
                this.connection.sendPacket(iq);
                response = collector.nextResult(millis);
                if (response == null) {
                    throw new XMPPException("No response from the server.");
                }
                // An IQ reply of type ERROR becomes an XMPPException carrying the server's error.
                if ((response instanceof IQ) && (((IQ) response).getType() == IQ.Type.ERROR)) {
                    throw new XMPPException(response.getError());
                }
            } finally {
                if (collector != null) {
                    collector.cancel();
                }
            }
        } else {
            this.connection.sendPacket(iq);
        }
        return response;
    }

    /**
     * Unlike newConnectionAndLogin this leaves the field null, so isReady becomes false and the
     * next login builds a new connection.
     */
    public void stop() {
        disconnect(this.connection);
        this.connection = null;
    }

    /**
     * An ack is sent only when the message has the private x extension with both seq and ack
     * values. A seq that is not a number makes Long.valueOf throw NumberFormatException, which is
     * not caught here.
     */
    public void sendACK(Message message) {
        DefaultPacketExtension packetExtension = (DefaultPacketExtension) message.getExtension("x", "jabber:private");
        boolean isGroupchat = message.getType().equals(Message.Type.groupchat);
        if (packetExtension != null) {
            String str_seq = packetExtension.getValue("seq");
            if (str_seq != null) {
                long seq = Long.valueOf(str_seq);
                if (packetExtension.getValue("ack") != null) {
                    OperationIQ ackIQ = new OperationIQ();
                    ackIQ.setOperation_ack(true);
                    ackIQ.apandData(seq);
                    String from = message.getFrom();
                    String currloginuser = JSecurityManager.getCurrentLoginUser().getJid();
                    //私聊消息，偿试查找ack目标
                    if (StringUtils.parseBareAddress(from).equals(currloginuser)) {
                        String to = StringUtils.parseBareAddress(message.getTo());
                        if (packetExtension != null && !TextUtils.isEmpty(packetExtension.getValue("to"))) {
                            to = packetExtension.getValue("to");
                        }
                        // No receiver is set when the target is the logged-in user itself.
                        if (!to.equals(currloginuser)) {
                            ackIQ.setReceiver(to);
                        }
                    } else if (isGroupchat) {//组
                        // For group messages from others the ack names the room, the bare part of
                        // from. Private messages from others set neither field.
                        ackIQ.setRoomJid(StringUtils.parseBareAddress(from));
                    }
                    ackIQ.setType(IQ.Type.SET);
                    try {
                        sendIQ(ackIQ, false);
                    } catch (Exception ex) {
                        // sendIQ throws XMPPException without declaring it
                        if (!(ex instanceof XMPPException)) {
                            throw ex;
                        }
                        Logger.e("sendACK error", (XMPPException) ex);
                    }
                }
            }
        }
    }

    public String send(String user, String body) {
        Message message;
        if (ChatTypeUtils.isGroupchat(user)) {
            message = new Message(user, Message.Type.groupchat);
        } else {
            message = new Message(user, Message.Type.chat);
            message.setBody(body);
        }
        message.setBody(body);
        return null;
    }

    public void send(Message message) {
        // The sender is set to the full JID, resource included, before sending.
        message.setFrom(this.connection.getUser());
        this.connection.sendPacket(message);
    }

    public String getBareUser() {
        return this.bareUser;
    }

    public String createGroupchat(Groupchat groupchat) throws XMPPException {
        MultiUserChat muc = getOrCreateMuc(UUID.randomUUID().toString() + "@"//UUID
                + "conference" + "." + this.serviceName);
        // The group chat's name is set to the new room JID before the room is created on the
        // server.
        groupchat.setName(muc.getRoom());
        // The room is created with the bare JID as nickname; join uses the full JID instead.
        muc.create(this.bareUser);

        // 配置房间
        Form configForm = muc.getConfigurationForm();
        Form answerForm = configForm.createAnswerForm();

        // Every non-hidden field with a variable first gets its default answer, so fields not set
        // explicitly below keep the server's defaults.
        Iterator<FormField> formIter = configForm.getFields();
        while (formIter.hasNext()) {
            FormField formField = formIter.next();
            if (!"hidden".equals(formField.getType()) && formField.getVariable() != null)
                answerForm.setDefaultAnswer(formField.getVariable());
        }

        List<String> roomOwners = new ArrayList<String>();
        // The owner list holds the full JID, resource included.
        roomOwners.add(this.user);

        answerForm.setAnswer("muc#roomconfig_roomname", unnamed.StringUtils.escapeXML(groupchat.getSubject()));
        answerForm.setAnswer("muc#roomconfig_roomowners", roomOwners);
        answerForm.setAnswer("muc#roomconfig_persistentroom", true);//永久房间
        answerForm.setAnswer("muc#roomconfig_presencebroadcast",
                new ArrayList<String>());
        answerForm.setAnswer("muc#roomconfig_membersonly", true);//成员可见
        answerForm.setAnswer("muc#roomconfig_publicroom", true);//public列出房间的存在
        answerForm.setAnswer("muc#roomconfig_allowinvites", true);
        answerForm.setAnswer("muc#roomconfig_passwordprotectedroom", false);
        answerForm.setAnswer("muc#roomconfig_enablelogging", true);
        List<String> values = new ArrayList<String>();
        // Max users is sent as a single string value; for example 50 becomes the list ["50"].
        values.add("" + groupchat.getMaxusers());
        answerForm.setAnswer("muc#roomconfig_maxusers", values);// 最大用户数量

        answerForm.setAnswer("x-muc#roomconfig_reservednick", false);// 用户成员名称唯一性
        answerForm.setAnswer("x-muc#roomconfig_canchangenick", false);
        answerForm.setAnswer("muc#roomconfig_changesubject", true);
        answerForm.setAnswer("x-muc#roomconfig_registration", false);
        answerForm.setAnswer("muc#roomconfig_passwordprotectedroom", false);
        if (groupchat.getDescription() != null)
            answerForm.setAnswer("muc#roomconfig_roomdesc", unnamed.StringUtils.escapeXML(groupchat.getDescription()));

        // These fields are added to the answer form rather than answered, so they are sent whether
        // or not the server's form contains them.
        answerForm.addField(createFormField("x-muc#roomconfig_status", "1"));
        answerForm.addField(createFormField("muc#roomconfig_whois", "1"));
        answerForm.addField(createFormField("x-muc#roomconfig_type", groupchat.getType()));
        // Each member is stamped with the new room JID, and its user JID is collected for the
        // grant.
        List<GroupchatMember> members = groupchat.getChatMembers();
        List<String> mm = new ArrayList<String>(members.size());
        for (GroupchatMember member : members) {
            member.setRoomJid(groupchat.getName());
            mm.add(member.getUserJid());
        }
        muc.sendConfigurationForm(answerForm);
        // Membership is granted only after the configuration form has been submitted.
        muc.grantMembership(mm);

        return muc.getRoom();
    }

    /**
     * Wraps one value as its string form. A Boolean also gets type boolean, so true becomes "true"
     * typed boolean, while strings such as "1" stay untyped.
     */
    private static FormField createFormField(String var, Object value) {
        FormField formField = new FormField(var);
        formField.addValue(value.toString());
        if ((value instanceof Boolean)) {
            formField.setType("boolean");
        }
        return formField;
    }

    /**
     * Ownership is decided by comparing the old group's owner with the logged-in user's JID. Any
     * member may change the subject, but only the owner may submit configuration or grant and
     * revoke membership directly.
     */
    public void updateGroupchat(Groupchat group, Groupchat oldgroup) throws XMPPException {
        boolean isownner = oldgroup.getOwner().equals(JSecurityManager.getCurrentLoginUser().getJid());

        MultiUserChat muc = getOrCreateMuc(oldgroup.getName());
        // The subject is changed only when the new one is non-null and differs from the old.
        if (group.getSubject() != null && (!group.getSubject().equals(oldgroup.getSubject())))
            muc.changeSubject(unnamed.StringUtils.escapeXML(group.getSubject()));

        if (isownner) {
            Form configForm = muc.getConfigurationForm();
            Form answerForm = configForm.createAnswerForm();

            Iterator<FormField> formIter = configForm.getFields();
            while (formIter.hasNext()) {
                FormField formField = formIter.next();
                if (!"hidden".equals(formField.getType()) && formField.getVariable() != null)
                    answerForm.setDefaultAnswer(formField.getVariable());
            }

            boolean hasupdate = false;
            if (group.getDescription() != null && !group.getDescription().equals(oldgroup.getDescription())) {
                answerForm.setAnswer("muc#roomconfig_roomdesc", unnamed.StringUtils.escapeXML(group.getDescription()));
                hasupdate = true;
            }
            // The configuration form is sent only when the description changed, and a null new
            // description counts as no change.
            if (hasupdate)
                muc.sendConfigurationForm(answerForm);
        }

        List<GroupchatMember> members = group.getChatMembers();
        // A null member list on the new group skips all membership changes.
        if (members != null) {
            Set toAdd = new HashSet();

            Set<String> unchanged = new HashSet();
            for (GroupchatMember m : members) {
                toAdd.add(m.getUserJid());
                unchanged.add(m.getUserJid());
            }

            members = oldgroup.getChatMembers();
            Set toRemove = new HashSet();
            for (GroupchatMember chatMember : members) {
                toRemove.add(chatMember.getUserJid());
            }
            // Example: new members {a,b,c} and old members {b,c,d} give unchanged {b,c}, so toAdd
            // becomes {a} and toRemove becomes {d}.
            unchanged.retainAll(toRemove);

            toAdd.removeAll(unchanged);
            toRemove.removeAll(unchanged);

            if (isownner) {
                if (toAdd.size() > 0) {
                    muc.grantMembership(toAdd);
                }
                if (toRemove.size() > 0) {
                    muc.revokeMembership(toRemove);
                }
            } else {
                // A non-owner cannot grant membership, so additions go through the server's custom
                // add-member IQ, and removals are not sent at all.
                addMembers(oldgroup.getName(), toAdd);
            }
        }
    }

    /**
     * Sent without waiting for a reply; login calls it once the connection is ready.
     */
    public void requestWebJetchatStatus() {
        WebJetchatIQ    iq = new WebJetchatIQ();
        iq.setType(org.jivesoftware.smack.packet.IQ.Type.GET);
        iq.setOp("status");
        sendIQ(iq, false);
    }

    /**
     * A fresh packet ID is set, and the call blocks, throwing on timeout or an error reply.
     */
    public void requestWebJetchatOffline(){
        WebJetchatIQ    iq = new WebJetchatIQ();
        iq.setPacketID(UUID.randomUUID().toString());
        iq.setType(org.jivesoftware.smack.packet.IQ.Type.SET);
        iq.setOp("close");
        sendIQ(iq,true);
    }

    public String getServiceName() {
        return serviceName;
    }

    /**
     * The caller supplies the packet ID. A page of 10 is requested, with direction "f" when f is
     * true and "b" otherwise, and the blocking reply is cast to HistoryResponseIQ.
     */
    public HistoryResponseIQ requestRemoterMessages(String packetID, String roomJid, Long stamp, boolean f) {
        HistoryIQ iq = new HistoryIQ();
        iq.setPacketID(packetID);
        iq.setRoomJid(roomJid);
        iq.setStamp(stamp);
        iq.setCount(10l);
        iq.setOri(f?"f":"b");
        iq.setType(IQ.Type.GET);
        iq.setTo(serviceName);
        return (HistoryResponseIQ) sendIQ(iq, true);
    }

    /**
     * An empty set sends nothing. Otherwise each sequence number is appended to one history
     * request, which is sent without waiting.
     */
    public void requestMissMsg(String roomJid, Set<Long> data) {
        if (data.size() > 0) {
            HistoryIQ iq = new HistoryIQ();
            iq.setRoomJid(roomJid);
            iq.setType(org.jivesoftware.smack.packet.IQ.Type.GET);
            for(Long v:data)
                iq.apandData(v);
            Logger.d("requestMissMsg IQ:"+iq.toXML());
            sendIQ(iq, false);
        }
    }

    /**
     * Joins the user JIDs with commas, so {a@h, b@h} becomes "a@h,b@h" in HashSet order. The list
     * goes to a fixed sub-address of the service domain, and the call waits for the reply.
     */
    private void addMembers(String roomJid, Set<String> userJids) {
        StringBuilder members = new StringBuilder();
        for(String s:userJids){
            if(members.length()>0)
                members.append(",");
            members.append(s);
        }
        String userList = members.toString();
        Logger.d("addMember roomjid:" + roomJid + ",toAddUsers:" + userList);
        IQ iq = new AddMemberIQ(this,roomJid, userList);
        iq.setTo("join@jf.room." + this.serviceName);
        sendIQ(iq, true);
    }

    /**
     * Uses the same default-answer pass as creation, then sets the status field to "0" where
     * createGroupchat set "1".
     */
    public void clooseGroupchat(Groupchat g) throws XMPPException {
        MultiUserChat muc = getOrCreateMuc(g.getName());
        Form configForm = muc.getConfigurationForm();
        Form answerForm = configForm.createAnswerForm();

        Iterator<FormField> formIter = configForm.getFields();
        while (formIter.hasNext()) {
            FormField formField = formIter.next();
            if (!"hidden".equals(formField.getType()) && formField.getVariable() != null)
                answerForm.setDefaultAnswer(formField.getVariable());
        }

        answerForm.addField(createFormField("x-muc#roomconfig_status", "0"));
        muc.sendConfigurationForm(answerForm);
    }

    /**
     * Sent as SET to a fixed sub-address of the service domain, blocking for the reply; the cached
     * room object is left in place.
     */
    public void quitGroupchat(Groupchat group) {
        IQ quitIQ = new QuitGroupchatIQ(this,group);
        quitIQ.setType(IQ.Type.SET);
        quitIQ.setTo("dropout@jf.room." + this.serviceName);
        sendIQ(quitIQ, true);
    }

    /**
     * Sent without waiting. An XMPPException is logged and swallowed, and other exceptions are
     * rethrown.
     */
    public void sendPnsIQ(int i) {
        IQ pnsIQ = new PnsIQ(this,i);
        pnsIQ.setType(IQ.Type.GET);
        try {
            sendIQ(pnsIQ,false);
        } catch (Exception e) {
            // sendIQ throws XMPPException without declaring it
            if (!(e instanceof XMPPException)) {
                throw e;
            }
            Logger.e("XMPPManager.sendPnsIQ error",(XMPPException) e);
        }
    }

    public void join(String roomJid) throws XMPPException {
        MultiUserChat muc = getOrCreateMuc(roomJid);
        // Joins using the full JID as the nickname.
        muc.join(getUser());
    }

    /**
     * EventBus delivers this on the main thread whenever a group chat list is posted.
     */
    public void onEventMainThread(GroupchatListEvent event) {
        joinAllGroupchats(event.getGroupchats());
    }

    /**
     * Only caches room objects for open group chats not yet in the map; it does not join them. A
     * null list is ignored.
     */
    private void joinAllGroupchats(List<Groupchat> groups) {
        if (groups != null) {
            for (Groupchat groupchat : groups) {
                if (groupchat.isClosed())
                    continue;
                String roomjid = groupchat.getName();
                if (!this.mucs.containsKey(roomjid)) {
                    getOrCreateMuc(roomjid);
                    continue;
                }
            }
        }
    }

    /**
     * A closed group chat has its holder removed and cleared, and an open one is made sure to be
     * cached. A closed one that was never cached changes nothing.
     */
    public void onEvent(GroupchatClosedEvent event) {
        Groupchat groupchat = event.getGroupchat();
        String name = groupchat.getName();
        MucHolder holder = groupchat.isClosed() ? this.mucs.remove(name) : null;
        if (holder != null) {
            holder.clear();
        } else {
            if (!groupchat.isClosed())
                getOrCreateMuc(name);
        }
    }

    /**
     * True only when a connection exists, is connected and is authenticated.
     */
    public boolean isReady() {
        return (this.connection != null) && (this.connection.isConnected()) && (this.connection.isAuthenticated());
    }

    /**
     * stamp must not be null, since it is unboxed for the comparisons. A negative stamp asks for 7
     * messages backward; otherwise count is -1 with direction forward. For example, -1 gives 7 and
     * "b", and 1000 gives -1 and "f". The request is sent without waiting.
     */
    public void requestUnReceivedChatMessage(String roomJid, Long stamp) {
        HistoryIQ historyIQ = new HistoryIQ();
        historyIQ.setPacketID(UUID.randomUUID().toString());
        historyIQ.setRoomJid(roomJid);
        //大于0为请求后面未收到的消息列表
        historyIQ.setStamp(stamp);
        historyIQ.setCount(stamp < 0l?7l:-1l);
        historyIQ.setOri(stamp < 0l?"b":"f");
        historyIQ.setType(IQ.Type.GET);
        sendIQ(historyIQ, false);
    }


    public void onEvent(GroupDismissedEvent event) {
        // The event's fromId is used as the room JID key; an unknown key leaves the map unchanged.
        MucHolder holder = this.mucs.remove(event.getFromId());
        if (holder != null) {
            holder.clear();
        }
    }
}
