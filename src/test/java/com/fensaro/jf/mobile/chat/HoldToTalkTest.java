package com.fensaro.jf.mobile.chat;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.servicepages.StandIn;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.media.MediaRecorder;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.fensaro.jf.im.activity.ChatActivity;
import com.fensaro.jf.im.fragment.chat.BaseChatFragment;
import com.fensaro.jf.mobile.manager.IMManager;
import com.fensaro.jf.mobile.manager.JSecurityManager;
import com.fensaro.jf.mobile.manager.conversation.ConversationManager;
import com.fensaro.jf.mobile.model.message.VoiceMessage;
import com.fensaro.jf.mobile.oldapp.OldStandIns;
import com.fensaro.jf.mobile.oldapp.WithOldStandIns;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.VoiceRecorder;

/**
 * Hold to talk in a one-to-one chat (opened by its chat URL): the record button switches to 按住 说话; holding
 * records (Robolectric's recorder; the test writes the sound into its output file), releasing sends a voice
 * message: the recording is uploaded to the API stand-in under its voiceId and the other user gets the message.
 */
@RunWith(RobolectricTestRunner.class)
public class HoldToTalkTest extends WithOldStandIns {

    private static final String OTHER = "13966667777";
    /**
     * The exact bytes placed in the recording file; the first test compares the stored upload with
     * them byte for byte.
     */
    private static final byte[] SOUND = {35, 33, 65, 77, 82, 10, 1, 2, 3};

    @BeforeClass
    public static void seed() {
        // The receiving account; the first test logs into it over its own connection with the same
        // password.
        standIns.store.createAccount(OTHER, null, "pwV");
    }

    @AfterClass
    public static void logOut() {
        // Stops the app's chat connection, which each test opens through standIns.login.
        IMManager.getInstance().stop();
    }

    private static ActivityController<ChatActivity> openChat() throws Exception {
        standIns.login();
        // Granted before the button is pressed, so the press can reach the recorder.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ConversationManager.getInstance().createChatItem(OTHER + "@127.0.0.1");
        ActivityController<ChatActivity> c = ChatRoute.open(OTHER + "@127.0.0.1");
        // Switches the input to voice; the assertion that follows confirms that the hold-to-talk
        // button is now shown.
        c.get().findViewById(R.id.btn_chat_voice).performClick();
        assertEquals(View.VISIBLE, c.get().findViewById(R.id.btn_chat_hold_to_talk).getVisibility());
        return c;
    }

    /** Presses the hold-to-talk button and "records": the sound goes into the recorder's output file. */
    private static File press(View button) throws Exception {
        // Event time 0 marks the press; the later ACTION_UP time sets how long it was held, e.g.
        // 2000 gives two seconds and 500 gives half a second.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals("松开 结束", ((TextView) button).getText().toString());
        // Reads the recorder's private field by reflection; its shadow reports the output path
        // that VoiceRecorder set.
        MediaRecorder recorder = ReflectionHelpers.getField(VoiceRecorder.getInstance(), "recorder");
        File file = new File(shadowOf(recorder).getOutputPath());
        // Robolectric's recorder writes no audio, so the test fills the file itself before
        // release.
        Files.write(file.toPath(), SOUND);
        return file;
    }

    @Test
    public void holdAndReleaseSendsAVoiceMessage() throws Exception {
        ActivityController<ChatActivity> c = openChat();
        BaseChatFragment chat = ChatRoute.chatOf(c.get());
        // A second client logs in as OTHER straight over XMPP; its collector exists before the
        // send, so the message cannot arrive unseen.
        ConnectionConfiguration cc = new ConnectionConfiguration("127.0.0.1", standIns.xmpp.port());
        cc.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
        XMPPConnection other = new XMPPConnection(cc);
        other.connect();
        other.login(OTHER, "pwV", "chat");
        PacketCollector inbox = other.createPacketCollector(new PacketTypeFilter(Message.class));

        View button = c.get().findViewById(R.id.btn_chat_hold_to_talk);
        press(button);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals("按住 说话", ((TextView) button).getText().toString());

        String me = JSecurityManager.getCurrentLoginUser().getJid();
        Message got;
        do {
            got = (Message) inbox.nextResult(5000);
        } while (got != null && !(got.getFrom().startsWith(me) && got.getBody().contains("voiceId")));
        assertNotNull("the other user gets the voice message", got);
        // The voiceId attribute in the message body is the key the upload is stored under.
        Matcher id = Pattern.compile("voiceId=\"([^\"]+)\"").matcher(got.getBody());
        assertTrue(id.find());
        assertArrayEquals("the API stand-in holds the recording under its voiceId", SOUND, standIns.store.file(id.group(1)));
        // The chat list updates asynchronously, so this polls until the last item is the sent
        // voice message.
        StandIn.waitFor(() -> chat.getAdapter().getLast() instanceof VoiceMessage
                && id.group(1).equals(((VoiceMessage) chat.getAdapter().getLast()).getVoiceId()));
        c.pause().stop().destroy();
        other.disconnect();
    }

    /** A touch that is cancelled (finger moved off) or released within a second drops the recording. */
    @Test
    public void cancelledOrTooShortRecordingIsDropped() throws Exception {
        ActivityController<ChatActivity> c = openChat();
        BaseChatFragment chat = ChatRoute.chatOf(c.get());
        View button = c.get().findViewById(R.id.btn_chat_hold_to_talk);

        File cancelled = press(button);
        // Held for three seconds, yet cancelled, so the length does not save it.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 3000, MotionEvent.ACTION_CANCEL, 1, 1, 0));
        assertFalse(cancelled.exists());
        File tooShort = press(button);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 500, MotionEvent.ACTION_UP, 1, 1, 0));
        assertFalse(tooShort.exists());
        assertEquals("按住 说话", ((TextView) button).getText().toString());
        // If either recording had been sent, a voice message would now be the adapter's last item.
        assertFalse("nothing sent", chat.getAdapter().getLast() instanceof VoiceMessage);
        c.pause().stop().destroy();
    }
}
