/*
 * Checks how Command serializes itself and reads its flags. toString writes a self-closing jf-cmd
 * tag with XML-escaped attribute values and leaves refid out, and removePrivateAttrs clears the
 * notice flag.
 */
package com.fensaro.jf.mobile.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CommandTest {

    @Test
    public void writesEscapedTagWithoutRefidAndDropsPrivateFlags() {
        Command cmd = new Command();
        cmd.setAction(Command.ACTION_NOTIFY);
        cmd.setContent("a<b>&\"c\"");
        cmd.getAttrs().put("refid", "r1");
        cmd.setNotice(true);
        assertTrue(cmd.isNotice());
        cmd.removePrivateAttrs();
        assertFalse(cmd.isNotice());
        String s = cmd.toString();
        assertTrue(s.startsWith("<jf-cmd "));
        assertTrue(s.endsWith(" />"));
        assertTrue(s.contains("content=\"a&lt;b&gt;&amp;&quot;c&quot;\""));
        assertTrue(s.contains("action=\"notify\""));
        assertFalse(s.contains("refid"));
    }

    @Test
    public void chatTimeShownUnlessExactlyFalse() {
        Command cmd = new Command();
        // With no timestamp attribute, chat time is shown. Only the exact lowercase false hides
        // it, so FALSE still shows it.
        assertTrue(cmd.showChatTime());
        cmd.getAttrs().put("timestamp", "FALSE");
        assertTrue(cmd.showChatTime());
        cmd.getAttrs().put("timestamp", "false");
        assertFalse(cmd.showChatTime());
        assertEquals(null, cmd.getX());
    }
}
