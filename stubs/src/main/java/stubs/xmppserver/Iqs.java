// Part of the chat server stand-in (see XmppServer): answers the IQs the client sends.
package stubs.xmppserver;

import org.w3c.dom.Element;

import java.util.ArrayList;
import java.util.List;

import static stubs.xmppserver.XmppServer.bare;
import static stubs.xmppserver.XmppServer.child;
import static stubs.xmppserver.XmppServer.esc;

final class Iqs {

    /** The room configuration form a room's owner gets (the fields the app answers when it creates a room). */
    static final String ROOM_CONFIG_FORM = "<x xmlns='jabber:x:data' type='form'>"
            + "<field var='FORM_TYPE' type='hidden'><value>http://jabber.org/protocol/muc#roomconfig</value></field>"
            + "<field var='muc#roomconfig_roomname' type='text-single'/>"
            + "<field var='muc#roomconfig_roomdesc' type='text-single'/>"
            + "<field var='muc#roomconfig_roomowners' type='jid-multi'/>"
            + "<field var='muc#roomconfig_presencebroadcast' type='list-multi'/>"
            + "<field var='muc#roomconfig_maxusers' type='list-single'><value>100</value></field>"
            + "<field var='muc#roomconfig_persistentroom' type='boolean'><value>0</value></field>"
            + "<field var='muc#roomconfig_membersonly' type='boolean'><value>0</value></field>"
            + "<field var='muc#roomconfig_publicroom' type='boolean'><value>1</value></field>"
            + "<field var='muc#roomconfig_allowinvites' type='boolean'><value>0</value></field>"
            + "<field var='muc#roomconfig_passwordprotectedroom' type='boolean'><value>0</value></field>"
            + "<field var='muc#roomconfig_enablelogging' type='boolean'><value>0</value></field>"
            + "<field var='muc#roomconfig_changesubject' type='boolean'><value>1</value></field>"
            + "<field var='x-muc#roomconfig_reservednick' type='boolean'><value>0</value></field>"
            + "<field var='x-muc#roomconfig_canchangenick' type='boolean'><value>1</value></field>"
            + "<field var='x-muc#roomconfig_registration' type='boolean'><value>1</value></field>"
            + "</x>";

    private Iqs() {
    }

    static void handle(XmppServer.Session s, Element iq) {
        String id = iq.getAttribute("id");
        String type = iq.getAttribute("type");
        Element q = child(iq, null);
        String ns = q == null ? "" : q.getAttribute("xmlns");
        String to = iq.getAttribute("to");
        if ("result".equals(type) || "error".equals(type)) {
            return;
        }
        String head = "<iq type='result' id='" + esc(id) + "'" + (to.isEmpty() ? "" : " from='" + esc(to) + "'")
                + (s.jid == null ? "" : " to='" + esc(s.jid) + "'") + ">";
        switch (ns) {
            case "urn:ietf:params:xml:ns:xmpp-bind": {
                Element res = child(q, "resource");
                s.bind(res == null ? null : res.getTextContent());
                s.write(head + "<bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'><jid>" + esc(s.jid) + "</jid></bind></iq>");
                return;
            }
            case "jabber:iq:roster":
                s.write(head + "<query xmlns='jabber:iq:roster'/></iq>");
                return;
            case "http://jabber.org/protocol/muc#owner":
                if ("set".equals(type)) {
                    // the owner's submitted configuration: the room name is its subject
                    Element x = child(q, "x");
                    for (Element f = x == null ? null : child(x, "field"); f != null; f = next(f)) {
                        Element v = child(f, "value");
                        if ("muc#roomconfig_roomname".equals(f.getAttribute("var")) && v != null) {
                            s.server.room(to).subject = v.getTextContent();
                        }
                        // the description (notice) and the app's open/closed status ("0" closes the room)
                        if ("muc#roomconfig_roomdesc".equals(f.getAttribute("var")) && v != null) {
                            s.server.room(to).description = v.getTextContent();
                        }
                        if ("x-muc#roomconfig_status".equals(f.getAttribute("var")) && v != null) {
                            s.server.room(to).status = v.getTextContent();
                        }
                    }
                }
                s.write(head + "<query xmlns='http://jabber.org/protocol/muc#owner'>"
                        + ("get".equals(type) ? ROOM_CONFIG_FORM : "") + "</query></iq>");
                return;
            case "http://jabber.org/protocol/muc#admin": {
                XmppServer.Room room = s.server.room(to);
                StringBuilder sb = new StringBuilder(head + "<query xmlns='http://jabber.org/protocol/muc#admin'>");
                if ("set".equals(type)) {
                    // affiliation changes: member adds, none removes
                    for (Element item = child(q, "item"); item != null; item = next(item)) {
                        String jid = bare(item.getAttribute("jid"));
                        if ("none".equals(item.getAttribute("affiliation")) || "outcast".equals(item.getAttribute("affiliation"))) {
                            room.members.remove(jid);
                        } else if (!room.members.contains(jid)) {
                            room.members.add(jid);
                        }
                    }
                } else {
                    for (String m : room.members) sb.append("<item affiliation='member' jid='").append(esc(m)).append("'/>");
                }
                s.write(sb.append("</query></iq>").toString());
                return;
            }
            case XmppServer.NS_HISTORY:
                history(s, id, head, q);
                return;
            default:
                break;
        }
        if (q == null || "urn:ietf:params:xml:ns:xmpp-session".equals(ns) || "urn:xmpp:ping".equals(ns)) {
            s.write(head + "</iq>");
            return;
        }
        if (ns.startsWith("https://www.jointforce.cn/") || ns.startsWith("jabber:private")) {
            // the app's own IQs (operations, acks, unread, web login, app init, members, commands)
            if ("quit".equals(q.getAttribute("op")) || "quit".equals(q.getTagName())) {
                XmppServer.Room room = s.server.rooms.get(bare(to));
                if (room != null) room.members.remove(bare(s.jid));
            }
            if ("dropout".equals(q.getTagName())) {
                // a member drops out of a group chat: the room and the member are named in the element
                XmppServer.Room room = s.server.rooms.get(bare(q.getAttribute("room")));
                if (room != null) room.members.remove(bare(q.getAttribute("member").isEmpty() ? s.jid : q.getAttribute("member")));
            }
            if ("join".equals(q.getTagName())) {
                // members added by a member who is not the owner: the room and the comma-separated jids
                XmppServer.Room room = s.server.room(q.getAttribute("room"));
                for (String m : q.getAttribute("members").split(",")) {
                    String member = bare(m.trim());
                    if (!member.isEmpty() && !room.members.contains(member)) room.members.add(member);
                }
            }
            if ("web".equals(q.getTagName())) {
                // the web side's login: its state is the account's (op close ends it)
                q.setAttribute("online", String.valueOf(s.server.webOnline(s.node, "close".equals(q.getAttribute("op")))));
            }
            if ("documentShare".equals(q.getAttribute("action")) && "auth".equals(q.getAttribute("subAction"))) {
                shareAuth(s, q);
            }
            if ("documentShare".equals(q.getAttribute("action")) && "requestImages".equals(q.getAttribute("subAction"))) {
                pages(q);
            }
            s.write(head + XmppServer.xml(q) + "</iq>");
            if ("unread".equals(q.getAttribute("op"))) {
                // the messages still kept for the user are sent again
                List<String> kept = s.server.offline.remove(bare(s.jid));
                if (kept != null) for (String m : kept) s.write(m);
            }
            String sub = q.getAttribute("subAction");
            if ("av".equals(q.getAttribute("action")) || ("documentShare".equals(q.getAttribute("action"))
                    && ("pageTurn".equals(sub) || "track".equals(sub) || "eraser".equals(sub) || "documentList".equals(sub)))) {
                relay(s, q);
            }
            return;
        }
        s.write("<iq type='error' id='" + esc(id) + "'>" + XmppServer.xml(q)
                + "<error type='cancel'><service-unavailable xmlns='urn:ietf:params:xml:ns:xmpp-stanzas'/></error></iq>");
    }

    /**
     * An audio/video command (interview call, answer, reject, busy, timeout, cancel, finish, quality) or a shared
     * document's page turn, pen stroke, eraser or document list names its room in data "in": the other members of
     * that room (only the one in data "receiver" when it names one) get it as a set IQ from the room.
     */
    private static void relay(XmppServer.Session s, Element q) {
        String in = "";
        String receiver = "";
        for (Element d = child(q, "data"); d != null; d = next(d)) {
            if ("in".equals(d.getAttribute("name"))) in = d.getTextContent();
            if ("receiver".equals(d.getAttribute("name"))) receiver = bare(d.getTextContent());
        }
        if (in.isEmpty()) return;
        XmppServer.Room room = s.server.room(bare(in));
        for (String member : room.members) {
            if (!member.equals(bare(s.jid)) && (receiver.isEmpty() || receiver.equals(member))) {
                s.server.deliver(member, "<iq type='set' id='" + q.getAttribute("action") + s.server.nextSeq() + "' from='" + esc(room.jid)
                        + "' to='" + esc(member) + "'>" + XmppServer.xml(q) + "</iq>", false);
            }
        }
    }

    /**
     * A document's pages (documentShare requestImages): the stand-in renders no documents, so the document at data
     * "url" is its one page, as the API stand-in lists it; answered in data count and isFinish and a url per page.
     */
    private static void pages(Element q) {
        String url = "";
        for (Element d = child(q, "data"); d != null; d = next(d)) {
            if ("url".equals(d.getAttribute("name"))) url = d.getTextContent();
        }
        String[][] answer = {{"count", "1"}, {"isFinish", "true"}};
        for (String[] a : answer) {
            Element d = q.getOwnerDocument().createElement("data");
            d.setAttribute("name", a[0]);
            d.setTextContent(a[1]);
            q.appendChild(d);
        }
        Element page = q.getOwnerDocument().createElement("url");
        page.setTextContent(url);
        q.appendChild(page);
    }

    /**
     * A room's document share right: "request" gets it when nobody else holds it (answered in data hasAuth),
     * "free" gives it back.
     */
    private static void shareAuth(XmppServer.Session s, Element q) {
        String in = "";
        String operate = "";
        for (Element d = child(q, "data"); d != null; d = next(d)) {
            if ("in".equals(d.getAttribute("name"))) in = d.getTextContent();
            if ("operate".equals(d.getAttribute("name"))) operate = d.getTextContent();
        }
        XmppServer.Room room = s.server.room(bare(in));
        String me = bare(s.jid);
        synchronized (room) {
            if ("request".equals(operate)) {
                boolean granted = room.sharer == null || room.sharer.equals(me);
                if (granted) room.sharer = me;
                Element hasAuth = q.getOwnerDocument().createElement("data");
                hasAuth.setAttribute("name", "hasAuth");
                hasAuth.setTextContent(String.valueOf(granted));
                q.appendChild(hasAuth);
            } else if (me.equals(room.sharer)) {
                room.sharer = null;
            }
        }
    }

    private static Element next(Element e) {
        for (org.w3c.dom.Node n = e.getNextSibling(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE) return (Element) n;
        }
        return null;
    }

    /**
     * A room's history: {@code <msg room= stamp= ori="b|f" count=>[<seq>n</seq>...]</msg>}. With seq children
     * it sends those messages; otherwise "b" takes the newest messages sent before stamp (ms), "f" those after,
     * a negative stamp takes the newest, count -1 means all. Answers with the number of messages, then sends
     * them, each marked with the request id in {@code x jabber:private history}.
     */
    private static void history(XmppServer.Session s, String id, String head, Element q) {
        XmppServer.Room room = s.server.rooms.get(bare(q.getAttribute("room")));
        List<String[]> picked = new ArrayList<>();
        if (room != null) {
            List<String> seqs = new ArrayList<>();
            for (Element e = child(q, "seq"); e != null; e = next(e)) seqs.add(e.getTextContent().trim());
            long stamp = parse(q.getAttribute("stamp"), -1);
            long count = parse(q.getAttribute("count"), -1);
            boolean forward = "f".equals(q.getAttribute("ori"));
            for (String[] m : new ArrayList<>(room.history)) {
                long time = Long.parseLong(m[1]);
                if (!seqs.isEmpty() ? seqs.contains(m[0]) : (stamp < 0 || (forward ? time > stamp : time < stamp))) picked.add(m);
            }
            if (seqs.isEmpty() && count >= 0 && picked.size() > count) {
                picked = forward ? picked.subList(0, (int) count) : picked.subList(picked.size() - (int) count, picked.size());
            }
        }
        s.write(head + "<msg xmlns='" + XmppServer.NS_HISTORY + "' count='" + picked.size() + "'/></iq>");
        for (String[] m : picked) {
            s.write(m[2].replace("</x>", "<history>" + esc(id) + "</history></x>"));
        }
    }

    private static long parse(String s, long dflt) {
        try {
            return s == null || s.isEmpty() ? dflt : Long.parseLong(s);
        } catch (NumberFormatException e) {
            return dflt;
        }
    }
}
