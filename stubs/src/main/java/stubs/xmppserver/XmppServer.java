// Stand-in for the app's chat (XMPP) server. Not the real service: a small XMPP server on 127.0.0.1
// speaking the subset Smack 3.2.1 and the old managers use - SASL PLAIN against the stand-in store's
// users, resource bind and session, roster (empty), presence, one-to-one message routing with
// offline delivery, multi-user rooms (join/create, members, subject, groupchat broadcast), XEP-0199
// ping, and the app's own IQs (history of a room, unread messages, web login, app init, commands; audio/video commands relayed to a room's other members).
package stubs.xmppserver;

import com.google.gson.JsonObject;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import javax.xml.parsers.DocumentBuilderFactory;

import stubs.apiserver.Store;

/**
 * {@code start(port)} binds 127.0.0.1 (0 = a free port) and returns the port. Users are the stand-in
 * store's accounts: the XMPP node is the user name, mobile, mailbox or jfId, the password the account's.
 */
public class XmppServer {

    static final String NS_HISTORY = "https://www.jointforce.cn/history";

    private final Store store;
    private ServerSocket serverSocket;
    private int port;
    /** Online sessions by full JID. */
    final Map<String, Session> sessions = new ConcurrentHashMap<>();
    /** Messages kept for users that were offline, by bare JID. */
    final Map<String, List<String>> offline = new ConcurrentHashMap<>();
    /** Rooms by bare room JID. */
    final Map<String, Room> rooms = new ConcurrentHashMap<>();
    private final AtomicLong seq = new AtomicLong(1);
    private final AtomicLong lastTime = new AtomicLong();

    public XmppServer(Store store) {
        this.store = store;
    }

    /** A multi-user room: occupants (nick -> full JID), subject and the messages sent to it. */
    static class Room {
        final String jid;
        final Map<String, String> occupants = new LinkedHashMap<>();
        final List<String> members = new CopyOnWriteArrayList<>();
        final List<String[]> history = new CopyOnWriteArrayList<>(); // {seq, time in ms, stanza}
        String subject = "";
        String description = "";
        String status = "1";
        String sharer; // who holds the room's document share (documentShare auth), null when free

        Room(String jid) {
            this.jid = jid;
        }
    }

    public synchronized int start(int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        this.port = serverSocket.getLocalPort();
        Thread t = new Thread(() -> {
            while (!serverSocket.isClosed()) {
                try {
                    Socket s = serverSocket.accept();
                    Session session = new Session(this, s);
                    Thread st = new Thread(session::run, "xmpp-stand-in-session");
                    st.setDaemon(true);
                    st.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "xmpp-stand-in");
        t.setDaemon(true);
        t.start();
        return this.port;
    }

    public synchronized void stop() {
        try {
            if (serverSocket != null) serverSocket.close();
        } catch (IOException ignored) {
        }
        for (Session s : sessions.values()) s.close();
        sessions.clear();
    }

    /** A room as the server holds it: its subject, description, status ("0" closed) and member jids; null when unknown. */
    public synchronized Map<String, Object> roomState(String jid) {
        Room room = rooms.get(bare(jid));
        if (room == null) return null;
        Map<String, Object> state = new LinkedHashMap<>();
        state.put("subject", room.subject);
        state.put("description", room.description);
        state.put("status", room.status);
        state.put("members", new java.util.ArrayList<>(room.members));
        state.put("sharer", room.sharer);
        return state;
    }

    public int port() {
        return port;
    }

    /** A room the API server made (a meeting, an order chat) starts with the members it lists there. */
    Room room(String jid) {
        return rooms.computeIfAbsent(bare(jid), name -> {
            Room room = new Room(name);
            JsonObject made = store.find("old.rooms", "name", name);
            if (made != null && made.has("members")) {
                for (com.google.gson.JsonElement m : made.getAsJsonArray("members")) room.members.add(m.getAsString());
            }
            return room;
        });
    }

    long nextSeq() {
        return seq.getAndIncrement();
    }

    /** The server time of the next message in ms: later than the one before, so messages keep their order in time. */
    long nextTime() {
        return lastTime.updateAndGet(last -> Math.max(last + 1, System.currentTimeMillis()));
    }

    /** The stored account of an XMPP node (user name, mobile, mailbox or jfId), or null. */
    private JsonObject account(String node) {
        JsonObject u = store.account(node);
        return u == null ? store.accountById(node) : u;
    }

    /** True when node/password match a stored account. */
    boolean authenticate(String node, String password) {
        JsonObject u = account(node);
        return u != null && u.has("password") && u.get("password").getAsString().equals(password);
    }

    /** Whether the account of the node is logged in on the web side; ending it first when asked. */
    boolean webOnline(String node, boolean end) {
        JsonObject u = account(node);
        if (u == null) return false;
        synchronized (store) {
            if (end) u.addProperty("webOnline", false);
            return u.has("webOnline") && u.get("webOnline").getAsBoolean();
        }
    }

    /** Sends a stanza to every session of a bare or full JID; keeps it for later when none is online. */
    void deliver(String to, String stanza, boolean keepOffline) {
        boolean sent = false;
        for (Session s : sessions.values()) {
            if (s.jid != null && (s.jid.equals(to) || bare(s.jid).equals(to))) {
                s.write(stanza);
                sent = true;
            }
        }
        if (!sent && keepOffline) {
            offline.computeIfAbsent(bare(to), k -> new CopyOnWriteArrayList<>()).add(stanza);
        }
    }

    static String bare(String jid) {
        if (jid == null) return "";
        int i = jid.indexOf('/');
        return i < 0 ? jid : jid.substring(0, i);
    }

    static String resource(String jid) {
        int i = jid == null ? -1 : jid.indexOf('/');
        return i < 0 ? "" : jid.substring(i + 1);
    }

    static String esc(String s) {
        if (s == null) return "";
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
    }

    /** Serialises a DOM element back to XML (attributes and children, namespaces as given). */
    static String xml(Node n) {
        StringBuilder sb = new StringBuilder();
        write(n, sb);
        return sb.toString();
    }

    private static void write(Node n, StringBuilder sb) {
        if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE) {
            sb.append(esc(n.getNodeValue()));
            return;
        }
        if (n.getNodeType() != Node.ELEMENT_NODE) return;
        Element e = (Element) n;
        sb.append('<').append(e.getTagName());
        for (int i = 0; i < e.getAttributes().getLength(); i++) {
            Node a = e.getAttributes().item(i);
            sb.append(' ').append(a.getNodeName()).append("=\"").append(esc(a.getNodeValue())).append('"');
        }
        NodeList kids = e.getChildNodes();
        if (kids.getLength() == 0) {
            sb.append("/>");
            return;
        }
        sb.append('>');
        for (int i = 0; i < kids.getLength(); i++) write(kids.item(i), sb);
        sb.append("</").append(e.getTagName()).append('>');
    }

    static Element child(Element e, String name) {
        NodeList l = e.getChildNodes();
        for (int i = 0; i < l.getLength(); i++) {
            Node n = l.item(i);
            if (n.getNodeType() == Node.ELEMENT_NODE && (name == null || name.equals(((Element) n).getTagName()))) {
                return (Element) n;
            }
        }
        return null;
    }

    static Element parse(String stanza) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(false);
        Document d = f.newDocumentBuilder().parse(new ByteArrayInputStream(stanza.getBytes(StandardCharsets.UTF_8)));
        return d.getDocumentElement();
    }

    /** Standalone start: {@code java stubs.xmppserver.XmppServer [port]} (default 5222). */
    public static void main(String[] args) throws Exception {
        int p = args.length > 0 ? Integer.parseInt(args[0]) : 5222;
        XmppServer s = new XmppServer(Store.seeded());
        System.out.println("xmpp stand-in on 127.0.0.1:" + s.start(p));
        Thread.currentThread().join();
    }

    /** Reads top-level stanzas from a stream as strings. */
    static class StanzaReader {
        private final Reader in;

        StanzaReader(Reader in) {
            this.in = in;
        }

        /** Returns the stream header ("<stream:stream ...>"), a full stanza, or null at end of stream. */
        String next() throws IOException {
            StringBuilder sb = new StringBuilder();
            int depth = 0;
            int c;
            while ((c = in.read()) != -1) {
                if (c != '<') {
                    if (depth > 0) sb.append((char) c);
                    continue;
                }
                StringBuilder tag = new StringBuilder("<");
                int q = 0;
                while ((c = in.read()) != -1) {
                    tag.append((char) c);
                    if (q == 0 && (c == '"' || c == '\'')) q = c;
                    else if (q != 0 && c == q) q = 0;
                    else if (q == 0 && c == '>') break;
                }
                String t = tag.toString();
                if (t.startsWith("<?")) continue;
                if (t.startsWith("<stream:stream")) return t;
                if (t.startsWith("</stream:stream")) return null;
                sb.append(t);
                if (t.startsWith("</")) depth--;
                else if (!t.endsWith("/>")) depth++;
                if (depth == 0) return sb.toString();
            }
            return null;
        }
    }

    /** One client connection. */
    static class Session {
        final XmppServer server;
        final Socket socket;
        Writer out;
        String domain = "localhost";
        String node;
        String jid;
        boolean authed;
        boolean available;

        Session(XmppServer server, Socket socket) {
            this.server = server;
            this.socket = socket;
        }

        synchronized void write(String s) {
            try {
                out.write(s);
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            if (jid != null) server.sessions.remove(jid);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }

        void run() {
            try {
                out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
                StanzaReader r = new StanzaReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                String s;
                while ((s = r.next()) != null) {
                    if (s.startsWith("<stream:stream")) {
                        openStream(s);
                    } else {
                        handle(parse("<w xmlns:stream='http://etherx.jabber.org/streams'>" + s + "</w>"));
                    }
                }
            } catch (Exception e) {
                // connection ends
            } finally {
                if (jid != null && available) broadcastUnavailable();
                close();
            }
        }

        private void openStream(String header) {
            int i = header.indexOf("to=");
            if (i > 0) {
                char q = header.charAt(i + 3);
                domain = header.substring(i + 4, header.indexOf(q, i + 4));
            }
            StringBuilder sb = new StringBuilder("<?xml version='1.0' encoding='UTF-8'?><stream:stream xmlns='jabber:client' "
                    + "xmlns:stream='http://etherx.jabber.org/streams' from='" + domain + "' id='" + Long.toHexString(System.nanoTime())
                    + "' version='1.0'><stream:features>");
            if (!authed) {
                sb.append("<mechanisms xmlns='urn:ietf:params:xml:ns:xmpp-sasl'><mechanism>PLAIN</mechanism></mechanisms>");
            } else {
                sb.append("<bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'/><session xmlns='urn:ietf:params:xml:ns:xmpp-session'/>");
            }
            write(sb.append("</stream:features>").toString());
        }

        private void handle(Element wrapper) throws Exception {
            Element e = child(wrapper, null);
            String name = e.getTagName();
            if (name.equals("auth")) {
                String[] parts = new String(Base64.getDecoder().decode(e.getTextContent().trim()), StandardCharsets.UTF_8).split("\0", -1);
                String user = parts.length > 1 ? parts[1] : "";
                String pass = parts.length > 2 ? parts[2] : "";
                if (server.authenticate(user, pass)) {
                    authed = true;
                    node = user;
                    write("<success xmlns='urn:ietf:params:xml:ns:xmpp-sasl'/>");
                } else {
                    write("<failure xmlns='urn:ietf:params:xml:ns:xmpp-sasl'><not-authorized/></failure>");
                }
            } else if (!authed) {
                write("</stream:stream>");
                close();
            } else if (name.equals("iq")) {
                Iqs.handle(this, e);
            } else if (name.equals("presence")) {
                presence(e);
            } else if (name.equals("message")) {
                message(e);
            }
        }

        void bind(String resource) {
            String full = node + "@" + domain + "/" + (resource == null || resource.isEmpty() ? "stand-in" : resource);
            Session old = server.sessions.get(full);
            if (old != null && old != this) {
                // the same resource logging in again: the older session gets a conflict and is closed
                old.write("<stream:error><conflict xmlns='urn:ietf:params:xml:ns:xmpp-streams'/></stream:error></stream:stream>");
                old.jid = null;
                old.close();
            }
            jid = full;
            server.sessions.put(full, this);
        }

        private void presence(Element e) {
            String to = e.getAttribute("to");
            String type = e.getAttribute("type");
            if (to.isEmpty()) {
                boolean was = available;
                available = !"unavailable".equals(type);
                // the user's own presence goes back to the session, as to every resource of the user
                e.setAttribute("from", jid);
                write(xml(e));
                if (available && !was) {
                    List<String> kept = server.offline.remove(bare(jid));
                    if (kept != null) for (String s : kept) write(s);
                }
                return;
            }
            if (to.contains("/") && isRoom(to)) {
                Room room = server.room(to);
                String nick = resource(to);
                if ("unavailable".equals(type)) {
                    room.occupants.remove(nick);
                    String p = "<presence from='" + esc(room.jid + "/" + nick) + "' type='unavailable'/>";
                    write(p);
                    for (String occ : room.occupants.values()) server.deliver(occ, p, false);
                    return;
                }
                boolean created = room.occupants.isEmpty() && room.members.isEmpty();
                for (Map.Entry<String, String> o : room.occupants.entrySet()) {
                    write("<presence from='" + esc(room.jid + "/" + o.getKey()) + "'><x xmlns='http://jabber.org/protocol/muc#user'>"
                            + "<item affiliation='member' role='participant' jid='" + esc(o.getValue()) + "'/></x></presence>");
                }
                room.occupants.put(nick, jid);
                if (!room.members.contains(bare(jid))) room.members.add(bare(jid));
                String self = "<presence from='" + esc(room.jid + "/" + nick) + "'><x xmlns='http://jabber.org/protocol/muc#user'>"
                        + "<item affiliation='" + (created ? "owner" : "member") + "' role='" + (created ? "moderator" : "participant")
                        + "' jid='" + esc(jid) + "'/>" + (created ? "<status code='201'/>" : "<status code='110'/>") + "</x></presence>";
                for (String occ : room.occupants.values()) server.deliver(occ, self, false);
                if (!room.subject.isEmpty()) {
                    write("<message from='" + esc(room.jid) + "' type='groupchat'><subject>" + esc(room.subject) + "</subject></message>");
                }
            } else {
                e.setAttribute("from", jid);
                server.deliver(to, xml(e), false);
            }
        }

        boolean isRoom(String to) {
            return bare(to).contains("@conference.") || server.rooms.containsKey(bare(to));
        }

        private void broadcastUnavailable() {
            for (Room room : server.rooms.values()) {
                room.occupants.values().removeIf(v -> v.equals(jid));
            }
        }

        private void message(Element e) {
            String to = e.getAttribute("to");
            e.setAttribute("from", jid);
            if ("groupchat".equals(e.getAttribute("type")) || isRoom(to)) {
                Room room = server.room(to);
                String nick = null;
                for (Map.Entry<String, String> o : room.occupants.entrySet()) {
                    if (o.getValue().equals(jid)) nick = o.getKey();
                }
                if (nick == null) nick = bare(jid);
                // a subject without a body changes the room's subject; with a body it is the message's @-list
                Element subject = child(e, "body") == null ? child(e, "subject") : null;
                if (subject != null) room.subject = subject.getTextContent();
                e.setAttribute("from", room.jid + "/" + nick);
                e.setAttribute("type", "groupchat");
                long seq = server.nextSeq();
                long time = stamp(e, seq);
                String stanza = xml(e);
                room.history.add(new String[]{String.valueOf(seq), String.valueOf(time), stanza});
                for (String member : room.members) {
                    boolean online = false;
                    for (String occ : room.occupants.values()) {
                        if (bare(occ).equals(member)) online = true;
                    }
                    if (online) {
                        for (String occ : room.occupants.values()) {
                            if (bare(occ).equals(member)) server.deliver(occ, stanza.replace("to=\"" + esc(to) + "\"", "to=\"" + esc(occ) + "\""), false);
                        }
                    } else {
                        server.deliver(member, stanza, true);
                    }
                }
                // a subject change is answered to its sender even when they are not (yet) a member,
                // as the room's reflection of the change
                if (subject != null && !room.members.contains(bare(jid))) write(stanza);
            } else {
                stamp(e, server.nextSeq());
                server.deliver(to, xml(e), true);
                // the sender gets the stamped copy back as its receipt (same packet id)
                write(xml(e));
            }
        }

        /** Adds the server sequence number the clients acknowledge and the server time (x jabber:private seq, time); returns the time. */
        private long stamp(Element e, long seq) {
            Element x = child(e, "x");
            if (x == null || !"jabber:private".equals(x.getAttribute("xmlns"))) {
                x = e.getOwnerDocument().createElement("x");
                x.setAttribute("xmlns", "jabber:private");
                e.appendChild(x);
            }
            Element s = e.getOwnerDocument().createElement("seq");
            s.setTextContent(String.valueOf(seq));
            x.appendChild(s);
            Element t = e.getOwnerDocument().createElement("time");
            long time = server.nextTime();
            t.setTextContent(String.valueOf(time));
            x.appendChild(t);
            return time;
        }
    }
}
