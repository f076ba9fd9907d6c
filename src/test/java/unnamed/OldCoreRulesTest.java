/*
 * Checks the rules behind navigation URLs and helper utilities under Robolectric, without starting
 * any screen. Component URLs built by Navigator.createJFURL must round-trip their parameters. The
 * string, version and clock helpers must give the exact results asserted. A ConversationDelayQueue
 * must post each object it holds for a key on the default EventBus once, in order. Tests that
 * change shared static state, the time delta or a bus registration, restore it in a finally block.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fensaro.jf.mobile.model.ConversationDelayQueue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class OldCoreRulesTest {

    @Test
    public void componentUrlRoundTrip() {
        // A null value is expected to be left out of the URL. A value with a space and an @ must
        // come back unchanged, so the builder must encode it and the parser decode it.
        String url = Navigator.createJFURL("chat", "room", "a b@conference.x", "chatTime", "12", "skip", null);
        assertTrue(Navigator.isComponentURL(url, "chat"));
        assertFalse(Navigator.isComponentURL(url, "task"));
        Map<String, String> p = Navigator.getJFURLParameters(url);
        assertEquals("a b@conference.x", p.get("room"));
        assertEquals("12", p.get("chatTime"));
        assertFalse(p.containsKey("skip"));
    }

    @Test
    public void urlWithoutComponent() {
        // Neither a URL with an empty host nor an http address has a component. A component URL
        // with no query gives an empty map rather than null.
        assertNull(Navigator.getComponent("jointforce://?a=1"));
        assertNull(Navigator.getComponent("https://mobile.portal.example/x"));
        assertFalse(Navigator.isComponentURL(null, "chat"));
        assertTrue(Navigator.getJFURLParameters("jointforce://chat").isEmpty());
    }

    @Test
    public void stringRules() {
        // The expected text shows the & of each new entity left alone, so nothing is escaped
        // twice.
        assertEquals("&lt;a href=&quot;x&quot;&gt;&amp;&apos;", StringUtils.escapeXML("<a href=\"x\">&'"));
        assertTrue(StringUtils.isNumeric("0123"));
        assertFalse(StringUtils.isNumeric("12a"));
        // The empty string is not numeric, so the check must need at least one digit as well as no
        // other characters.
        assertFalse(StringUtils.isNumeric(""));
        assertEquals("文件 a.txt", StringUtils.decodeBase64(StringUtils.encodeBase64("文件 a.txt")));
        // A literal + must come back as a plus, not as the space it stands for in form encoding.
        assertEquals("a+b c", StringUtils.decodeUrl(StringUtils.encodeUrl("a+b c")));
        assertEquals("b & c", StringUtils.fromHtml("<b>b</b> &amp; c").toString());
    }

    @Test
    public void versionAndTimeRules() {
        // Parts compare as numbers, so 10 beats 9. Missing trailing parts count as zero, so 2.0
        // equals 2.0.0. A part such as 5-beta still ranks below 6.
        assertTrue(AppConfig.compareVersion("2.10.1", "2.9") > 0);
        assertEquals(0, AppConfig.compareVersion("2.0", "2.0.0"));
        assertTrue(AppConfig.compareVersion("1.5-beta", "1.6") < 0);
        TimeUtils.setDelta(60000L);
        try {
            // The delta is added to the system clock. The one-second window allows for the time
            // between the two reads, and the finally block resets the delta so later tests see
            // real time.
            long d = TimeUtils.currentTimeMillis() - System.currentTimeMillis();
            assertTrue(d >= 59000L && d <= 60000L);
        } finally {
            TimeUtils.setDelta(0L);
        }
    }

    /**
     * EventBus finds this subscriber through its public onEvent method for the event type; got
     * keeps each event's data in the order it arrived.
     */
    public static class Collector {
        final List<Object> got = new ArrayList<Object>();

        public void onEvent(ConversationEvent e) {
            got.add(e.getData());
        }
    }

    @Test
    public void delayQueueReleasesHeldObjectsInOrderOnce() {
        ConversationDelayQueue q = new ConversationDelayQueue(10);
        Collector c = new Collector();
        EventBus.getDefault().register(c);
        try {
            q.put("p1", "m1");
            q.put("p1", "m2");
            q.put("p2", "other");
            // Processing p1 a second time and processing an unknown key must post nothing, and p2
            // is never processed, so exactly two events arrive.
            q.process("p1");
            q.process("p1");
            q.process("unknown");
            assertEquals(2, c.got.size());
            assertEquals("m1", c.got.get(0));
            assertEquals("m2", c.got.get(1));
        } finally {
            EventBus.getDefault().unregister(c);
        }
    }
}
