/*
 * Builds chat messages that carry <jf-cmd> markup and parses each into a Command with
 * CommandManager.getCommand. It then runs CommandManager.process and checks the effect: a posted
 * system notification, notice text on the command, or the command's kind flags. The push test
 * changes the static command level and puts it back to 10 in a finally block. Notifications are
 * read from Robolectric's shadow of the NotificationManager. Text that is cut off or has no
 * <jf-cmd> parses to null.
 */
package com.fensaro.jf.mobile.oldapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.fensaro.jf.mobile.manager.CommandManager;
import com.fensaro.jf.mobile.model.ChatMsg;
import com.fensaro.jf.mobile.model.Command;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;

/**
 * A &lt;jf-cmd&gt; in a chat message processed by CommandManager: a push command becomes a system notification
 * once the supported command level reaches 11 (at the default level 10 it is ignored).
 */
@RunWith(RobolectricTestRunner.class)
public class OldCommandTest {

    @Test
    public void pushCommandBecomesANotification() throws Exception {
        ChatMsg msg = new ChatMsg();
        msg.setRoom("sys-notify@service.im.example");
        msg.setSender("sys-notify@service.im.example");
        msg.setChatTime(1000L);
        msg.setData("<jf-cmd action=\"push\" title=\"新订单\" content=\"有人投标了\" url=\"https://example.org/o/1\"></jf-cmd>");
        // The command must be parsed and attached before process is called, because the assertions
        // read state that process sets on this same Command object.
        msg.setCmd(CommandManager.getCommand(msg));
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);

        CommandManager.process(msg);
        // The pause gives any notification posted off the test thread time to appear. Without it,
        // the empty check could pass only because posting had not happened yet.
        Thread.sleep(300);
        assertTrue("level 10 ignores push commands", Shadows.shadowOf(nm).getAllNotifications().isEmpty());

        CommandManager.setCmdLevel(11);
        // The level is raised for this one call only and restored in finally, because it is static
        // state shared with every later test in the same JVM.
        try {
            CommandManager.process(msg);
        } finally {
            CommandManager.setCmdLevel(10);
        }
        Notification shown = null;
        // Polls up to 50 times at 100 ms each (about 5 s) for a notification whose title extra
        // matches. String.valueOf turns a missing title into "null" instead of throwing.
        for (int i = 0; i < 50 && shown == null; i++) {
            Thread.sleep(100);
            List<Notification> all = Shadows.shadowOf(nm).getAllNotifications();
            for (Notification n : all) {
                if ("新订单".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))) {
                    shown = n;
                }
            }
        }
        assertNotNull("the push command is shown as a notification", shown);
        assertEquals("有人投标了", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));
    }

    /** A room notice for a room not stored here yet (an invitation into a new meeting) still gets its text. */
    @Test
    public void roomNoticeOfARoomNotStoredLocally() {
        ChatMsg msg = new ChatMsg();
        msg.setRoom("new-room@conference.127.0.0.1");
        msg.setSender("a@127.0.0.1");
        msg.setChatTime(1000L);
        msg.setData("<jf-cmd action=\"roomNotify\" x=\"invite\" members=\"b@127.0.0.1\"></jf-cmd>");
        msg.setCmd(CommandManager.getCommand(msg));

        CommandManager.process(msg);
        assertTrue(msg.getCmd().isNotice());
        assertTrue(msg.getCmd().getContent(), msg.getCmd().getContent().contains("加入本会议"));
    }

    @Test
    public void commandKindsAndMalformedCommand() {
        // Parsed from a bare string with a null second argument, then attached to a message and
        // processed so that the notice flags get set.
        Command rich = CommandManager.getCommand("<jf-cmd action=\"notify\" x=\"richtext\">标题</jf-cmd>", null);
        ChatMsg msg = new ChatMsg();
        msg.setRoom("a@127.0.0.1");
        msg.setSender("a@127.0.0.1");
        msg.setCmd(rich);
        CommandManager.process(msg);
        assertTrue(rich.isNotice());
        assertTrue(rich.isRichNotice());
        assertEquals("notify", rich.getAction());

        // A tag cut off inside an attribute and text with no <jf-cmd> both parse to null.
        assertNull(CommandManager.getCommand("<jf-cmd action=\"notify", null));
        assertNull(CommandManager.getCommand("plain text", null));
    }
}
