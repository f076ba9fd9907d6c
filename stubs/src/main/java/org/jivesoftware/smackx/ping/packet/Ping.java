// Stand-in for Smack's XEP-0199 ping packet (org.jivesoftware.smackx.ping.packet.Ping, absent from Smack 3.2.1).
package org.jivesoftware.smackx.ping.packet;

import org.jivesoftware.smack.packet.IQ;

/** XEP-0199 ping: an IQ get carrying an empty ping element; the server answers with an IQ result. */
public class Ping extends IQ {

    public static final String ELEMENT = "ping";
    public static final String NAMESPACE = "urn:xmpp:ping";

    public Ping() {
        setType(IQ.Type.GET);
    }

    public Ping(String from, String to) {
        this();
        setFrom(from);
        setTo(to);
    }

    @Override
    public String getChildElementXML() {
        return "<" + ELEMENT + " xmlns='" + NAMESPACE + "'/>";
    }
}
