/*
 * Runs the chat screen end to end under Robolectric. A second XMPP account sends message bodies to
 * the logged-in user. chatAfter waits until they are stored, clears the DAO session so the chat
 * loads them back from storage, and opens the chat through ChatRoute. The tests then find the row
 * the adapter built for a message class and tap or read it. row and newest both scan the adapter
 * from its last item backwards. nextStarted takes the intent that a tap launched. All tests share
 * the OTHER account seeded once, and IMManager is stopped after the last test.
 */
package com.fensaro.jf.mobile.chat;

import com.fensaro.jf.mobile.servicepages.StandIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fensaro.jf.im.activity.ChatActivity;
import com.fensaro.jf.im.activity.MaxImageActivity;
import com.fensaro.jf.im.fragment.chat.BaseChatFragment;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.activity.ActionbarActivity;
import com.fensaro.jf.mobile.fragment.MaxImagesFragment;
import com.fensaro.jf.mobile.manager.IMManager;
import com.fensaro.jf.mobile.manager.JSecurityManager;
import com.fensaro.jf.mobile.manager.JFDownloadManager;
import com.fensaro.jf.mobile.manager.JTaskManager;
import com.fensaro.jf.mobile.manager.conversation.ConversationManager;
import com.fensaro.jf.mobile.model.ChatMsgDao;
import com.fensaro.jf.mobile.model.Command;
import com.fensaro.jf.mobile.model.Conversation;
import com.fensaro.jf.mobile.model.Groupchat;
import com.fensaro.jf.mobile.model.message.FileMessage;
import com.fensaro.jf.mobile.model.message.GeneralArticlesMessage;
import com.fensaro.jf.mobile.model.message.ImageMessage;
import com.fensaro.jf.mobile.model.message.NoticeMessage;
import com.fensaro.jf.mobile.model.message.NoticeRichtextMessage;
import com.fensaro.jf.mobile.model.message.RichContentMessage;
import com.fensaro.jf.mobile.model.message.RichTextGoodsMessage;
import com.fensaro.jf.mobile.model.message.RichTextMessage;
import com.fensaro.jf.mobile.model.message.TextMessage;
import com.fensaro.jf.mobile.model.message.UIMessage;
import com.fensaro.jf.mobile.model.message.UnknownMessage;
import com.fensaro.jf.mobile.model.message.VoiceMessage;
import com.fensaro.jf.mobile.model.message.VoipMessage;
import com.fensaro.jf.mobile.oldapp.OldStandIns;
import com.fensaro.jf.mobile.oldapp.WithOldStandIns;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AppConfig;
import unnamed.KeyValueStore;
import unnamed.StringUtils;
import unnamed.VoicePlayer;

/**
 * Each kind of message the other user sends shows in the open chat as its own row, made by the message's
 * view provider; the rows with a tap do what the code says (picture full screen over the chat's pictures,
 * file view with its download, voice played and stopped, an article's or a link's address opened).
 */
@RunWith(RobolectricTestRunner.class)
public class ChatMessageRowsTest extends WithOldStandIns {

    private static final String OTHER = "13966667777";
    private static final String OTHER_JID = OTHER + "@127.0.0.1";

    @BeforeClass
    public static void seed() {
        // Created once for the whole class. Its password pwO is the one chatAfter logs in with.
        standIns.store.createAccount(OTHER, null, "pwO");
    }

    @AfterClass
    public static void logOut() {
        // Stops the IM session that standIns.login started in the tests, once every test in the
        // class has run.
        IMManager.getInstance().stop();
    }

    /** The other user sends these bodies; the chat with them opens once the last one has come in. */
    private static BaseChatFragment chatAfter(String... bodies) throws Exception {
        // Logs in on each call, because the message address below reads getCurrentLoginUser().
        standIns.login();
        XMPPConnection other = SharePickersTest.connect(OTHER, "pwO", "chat");
        // The count is taken before sending, so the wait checks the growth rather than a fixed
        // total. For example, with 3 rows already stored from earlier tests and two bodies sent,
        // it waits for 5.
        long before = stored();
        for (String body : bodies) {
            // Each body is a chat-type message addressed to the logged-in user's jid, so it lands
            // in the one-to-one room OTHER_JID.
            Message m = new Message(JSecurityManager.getCurrentLoginUser().getJid(), Message.Type.chat);
            m.setBody(body);
            other.sendPacket(m);
        }
        // The condition holds only once each sent body has its own stored row in the room.
        StandIn.waitFor(() -> stored() == before + bodies.length);
        // Disconnects only after storage, so no message is still in flight when the sender leaves.
        other.disconnect();
        // the chat reads the messages back from storage, as a new process does
        KeyValueStore.getInstance().getDaoSession().clear();
        ActivityController<ChatActivity> c = ChatRoute.open(OTHER_JID);
        BaseChatFragment chat = ChatRoute.chatOf(c.get());
        // Waits only until at least one row is in the adapter. The rows were all stored before the
        // chat opened, and the tests look them up by class.
        StandIn.waitFor(() -> chat.getAdapter().getCount() > 0);
        return chat;
    }

    /**
     * Counts stored rows whose Room is OTHER_JID. Rows from earlier tests are never deleted, so
     * this total keeps growing across the class.
     */
    private static long stored() {
        return KeyValueStore.getInstance().getDaoSession().getChatMsgDao().queryBuilder()
                .where(ChatMsgDao.Properties.Room.eq(OTHER_JID)).count();
    }

    /** The newest row of this kind: its message and the content view its provider made and bound. */
    private static View row(BaseChatFragment chat, Class<? extends UIMessage> kind) {
        // Walks from the last position down. When earlier tests left rows of the same class in
        // this room, the newest match is picked.
        for (int i = chat.getAdapter().getCount() - 1; i >= 0; i--) {
            if (kind.isInstance(chat.getAdapter().getItem(i))) {
                // Passing a null convertView makes the adapter inflate and bind a fresh row. The
                // first child of chat_item_content is the view the message's provider put there.
                View row = chat.getAdapter().getView(i, null, chat.listView);
                return ((ViewGroup) row.findViewById(R.id.chat_item_content)).getChildAt(0);
            }
        }
        // Throws instead of returning null, so a missing kind fails with the kind's simple name
        // rather than a later NullPointerException.
        throw new AssertionError("no row of " + kind.getSimpleName());
    }

    /**
     * Same backward scan as row, but it returns the message itself, and null when no row of that
     * class exists.
     */
    private static UIMessage newest(BaseChatFragment chat, Class<? extends UIMessage> kind) {
        for (int i = chat.getAdapter().getCount() - 1; i >= 0; i--) {
            if (kind.isInstance(chat.getAdapter().getItem(i))) {
                return chat.getAdapter().getItem(i);
            }
        }
        return null;
    }

    /**
     * kv is read in pairs as key then value. For example, "name", "计划.txt", "size", "2048" puts
     * two attributes. An odd count would throw at kv[i + 1]. Content is set only when it is not
     * null.
     */
    private static String command(String action, String content, String... kv) {
        Command cmd = new Command();
        cmd.setAction(action);
        if (content != null) {
            cmd.setContent(content);
        }
        for (int i = 0; i < kv.length; i += 2) {
            cmd.getAttrs().put(kv[i], kv[i + 1]);
        }
        // The Command's string form is what chatAfter sends as the message body.
        return cmd.toString();
    }

    private static Intent nextStarted() {
        // Each call takes the next intent from Robolectric's record of started activities. It
        // returns null when nothing more was started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void pictureOpensFullScreenOverTheChatsPictures() throws Exception {
        // putFile returns the key that the picture tag then carries as its src.
        String key = standIns.store.putFile("p.png", "image/png", new byte[]{1, 2, 3});
        BaseChatFragment chat = chatAfter("<jf-img src=\"" + key + "\" alt=\"现场\" />");
        UIMessage picture = newest(chat, ImageMessage.class);
        row(chat, ImageMessage.class).performClick();
        Intent full = nextStarted();
        assertEquals(MaxImageActivity.class.getName(), full.getComponent().getClassName());
        assertEquals(OTHER_JID, full.getStringExtra("room"));
        // getLongExtra defaults to 0, so a missing id extra fails this comparison unless the
        // message id were itself 0.
        assertEquals((long) picture.getId(), full.getLongExtra("id", 0));
        // Building the activity from that intent checks that the full-screen page really opens on
        // its picture fragment.
        MaxImageActivity activity = Robolectric.buildActivity(MaxImageActivity.class, full).setup().get();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("maxImage") instanceof MaxImagesFragment);
        // Only the suffix is checked. The title ends with "/" plus how many picture messages
        // IMManager holds for the room, for example "/3" when earlier tests left two pictures
        // before this one.
        assertTrue(activity.getActionBar().getTitle().toString().endsWith("/" + IMManager.getInstance().getImageMessages(OTHER_JID).size()));
    }

    /** A picture sent with a caption holding an ampersand keeps its address and caption. */
    @Test
    public void pictureWithAmpersandCaptionKeepsItsAddress() throws Exception {
        String key = standIns.store.putFile("q.png", "image/png", new byte[]{1, 2, 3});
        // The body is what the app itself sends for a picture, so the ampersand in "Q&A" must
        // survive being sent and parsed back.
        BaseChatFragment chat = chatAfter(ImageMessage.createLocal(null, key, "Q&A").getSendData(false));
        ImageMessage picture = (ImageMessage) newest(chat, ImageMessage.class);
        assertEquals(key, picture.getSrc());
        assertEquals("Q&A", picture.getAlt());
    }

    /** A rich notice with neither preview nor rich text still brings its chat up to date in the conversation list. */
    @Test
    public void richNoticeWithoutTextUpdatesItsConversation() throws Exception {
        // A rich notice carrying only a title attribute, with no content set.
        Command notice = new Command();
        notice.setAction("notify");
        notice.setRichNotice(true);
        notice.getAttrs().put("title", "系统通知");
        BaseChatFragment chat = chatAfter(notice.toString());
        UIMessage message = newest(chat, NoticeRichtextMessage.class);
        // The conversation list is updated apart from the chat. The wait ends when the
        // conversation's display time equals the notice's chat time.
        StandIn.waitFor(() -> {
            Conversation c = ConversationManager.getInstance().getConversations().get(OTHER_JID);
            return c != null && message.getChatTime().equals(c.getDisplayTime());
        });
    }

    @Test
    public void fileShowsNameAndSizeAndDownloadsFromItsView() throws Exception {
        String key = standIns.store.putFile("plan.txt", "text/plain", "计划书".getBytes("UTF-8"));
        // The size attribute 2048 shows as "2.00K" below, which is 2048 / 1024 with two decimals.
        BaseChatFragment chat = chatAfter(command("file", null, "name", "计划.txt", "size", "2048", "fileid", key));
        View file = row(chat, FileMessage.class);
        assertEquals("计划.txt", ((TextView) file.findViewById(R.id.chat_file_name)).getText().toString());
        assertEquals("2.00K", ((TextView) file.findViewById(R.id.chat_file_size)).getText().toString());
        file.performClick();
        Intent view = nextStarted();
        // The file view opens inside ActionbarActivity, which takes the fragment's class name from
        // the "class" extra.
        assertEquals("com.fensaro.jf.mobile.fragment.ViewFileFragment", view.getStringExtra("class"));
        ActionbarActivity page = Robolectric.buildActivity(ActionbarActivity.class, view).setup().get();
        TextView operate = (TextView) page.findViewById(R.id.operate);
        // The button reads 下载 before the download and 打开 once it has finished.
        assertEquals("下载", operate.getText().toString());
        operate.performClick();
        // downloaded from the stand-in
        StandIn.waitFor(() -> {
            // The main looper is idled on each poll, so work the download posts to the main thread
            // runs while the test waits.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            return JFDownloadManager.getInstance().getDownloadTask(key).isCompleted();
        });
        // The downloaded file must hold exactly the UTF-8 bytes that putFile stored.
        assertEquals("计划书", new String(java.nio.file.Files.readAllBytes(
                new File(JFDownloadManager.getInstance().getDownloadTask(key).getDownloadFilePath()).toPath()), "UTF-8"));
        assertEquals("打开", operate.getText().toString());
    }

    /** A download that stopped after its first bytes starts again from the file view and ends with the whole file. */
    @Test
    public void aStoppedFileDownloadResumesIntoTheWholeFile() throws Exception {
        // In UTF-8 each of these three characters takes 3 bytes, so whole is 9 bytes. That matches
        // the size attribute "9", and the first 3 bytes below are exactly the first character.
        byte[] whole = "计划书".getBytes("UTF-8");
        String key = standIns.store.putFile("plan.txt", "text/plain", whole);
        BaseChatFragment chat = chatAfter(command("file", null, "name", "续传.txt", "size", "9", "fileid", key));
        row(chat, FileMessage.class).performClick();
        // The file view is built before the task looked up by key is given its partial state
        // below.
        ActionbarActivity page = Robolectric.buildActivity(ActionbarActivity.class, nextStarted()).setup().get();
        // what an earlier run left: the first character written, its progress kept
        File part = new File(AppConfig.getDownloadDir(), "续传-part.txt");
        part.getParentFile().mkdirs();
        java.nio.file.Files.write(part.toPath(), Arrays.copyOf(whole, 3));
        // The task is pointed at the part file and told 3 bytes are already there, so the next
        // start continues after byte 3.
        JFDownloadManager.getInstance().getDownloadTask(key).setDownloadFilePath(part.getAbsolutePath());
        JFDownloadManager.getInstance().getDownloadTask(key).setDownloadSize(3L);

        page.findViewById(R.id.operate).performClick();
        StandIn.waitFor(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            return JFDownloadManager.getInstance().getDownloadTask(key).isCompleted();
        });
        // The part file ends with all 9 bytes: the 3 written here followed by the remaining 6
        // downloaded.
        assertEquals("计划书", new String(java.nio.file.Files.readAllBytes(part.toPath()), "UTF-8"));
    }

    @Test
    public void voiceIsFetchedThenPlaysAndStops() throws Exception {
        String key = standIns.store.putFile("v.amr", "audio/amr", new byte[]{35, 33, 65, 77, 82});
        // A call command with x set to "msg" makes a voice message. With x set to "voip" in the
        // last test, it makes a call record instead.
        BaseChatFragment chat = chatAfter(command("call", null, "x", "msg", "voiceId", key, "duration", "3"));
        View voice = row(chat, VoiceMessage.class);
        // The duration attribute 3 shows as 3''.
        assertEquals("3''", ((TextView) voice).getText().toString());
        VoiceMessage message = (VoiceMessage) newest(chat, VoiceMessage.class);
        // fetched from the stand-in
        StandIn.waitFor(() -> new File(message.getVoiceFile()).exists()
                && message.getProgress() == 100);
        // The shadow player needs media info registered for this data source before it can play.
        // The 3000 ms length matches the 3-second duration, and 0 is the preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(message.getVoiceFile()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        // The first tap starts playback and marks the message as playing.
        voice.performClick();
        assertTrue(VoicePlayer.getInstance().isPlaying());
        assertEquals(UIMessage.STATUS_PLAYING, message.getStatus());
        // A second tap on the same row stops it and leaves the message marked as read.
        voice.performClick();
        assertEquals(false, VoicePlayer.getInstance().isPlaying());
        assertEquals(UIMessage.STATUS_READED, message.getStatus());
    }

    @Test
    public void articlesShowAndOpenTheirAddress() throws Exception {
        // Each article's url is Base64-encoded inside the JSON. The second article has an empty
        // intro, and both have empty images.
        String articles = "[{\"title\":\"新品发布\",\"intro\":\"三款新品\",\"image\":\"\",\"url\":\""
                + StringUtils.encodeBase64("http://127.0.0.1:9/news/1") + "\"},{\"title\":\"招聘\",\"intro\":\"\",\"image\":\"\",\"url\":\""
                + StringUtils.encodeBase64("http://127.0.0.1:9/jobs") + "\"}]";
        BaseChatFragment chat = chatAfter(command("articles", "新品发布", "articles", articles));
        ViewGroup list = (ViewGroup) row(chat, GeneralArticlesMessage.class);
        // One child view per article in the array.
        assertEquals(2, list.getChildCount());
        assertEquals("新品发布", ((TextView) list.getChildAt(0).findViewById(R.id.chat_article_title)).getText().toString());
        assertEquals("三款新品", ((TextView) list.getChildAt(0).findViewById(R.id.chat_article_intro)).getText().toString());
        // Tapping the second article must open the decoded plain address, not the encoded one.
        list.getChildAt(1).performClick();
        assertEquals("http://127.0.0.1:9/jobs", nextStarted().getStringExtra("url"));
    }

    @Test
    public void noticeLinkOpensItsAddress() throws Exception {
        Command notice = new Command();
        notice.setAction("notify");
        notice.setNotice(true);
        // The anchor tag is dropped from the shown text and kept as a link.
        notice.setContent("请查看<a href=\"http://127.0.0.1:9/rules\">群规</a>");
        BaseChatFragment chat = chatAfter(notice.toString());
        TextView text = (TextView) row(chat, NoticeMessage.class);
        assertEquals("请查看群规", text.getText().toString());
        // There is exactly one link span. Calling its onClick acts as the tap on the link.
        ClickableSpan[] links = ((android.text.Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        links[0].onClick(text);
        assertEquals("http://127.0.0.1:9/rules", nextStarted().getStringExtra("url"));
    }

    /** A link card as a sending app sends it (address in Base64, no private attribute) shows as a card and opens its address. */
    @Test
    public void linkCardOpensItsAddress() throws Exception {
        BaseChatFragment chat = chatAfter(linkCard().getSendData(false));
        View card = row(chat, RichContentMessage.class);
        assertEquals("W2需求说明书", ((TextView) card.findViewById(R.id.chat_article_title)).getText().toString());
        card.performClick();
        assertEquals("http://127.0.0.1:9/w2/req/3", nextStarted().getStringExtra("url"));
    }

    /**
     * The same card also serves the room-history test, so its title and address are asserted in
     * two places.
     */
    private static RichContentMessage linkCard() {
        RichContentMessage link = new RichContentMessage();
        link.setTitle("W2需求说明书");
        link.setContent("第三版");
        link.setUrl("http://127.0.0.1:9/w2/req/3");
        return link;
    }

    /** The addresses the app gives an order card, a task card and a rich text when they arrive are read back from storage. */
    @Test
    public void processedCardsKeepTheirAddresses() throws Exception {
        // Order and task cards carry only ids, and the app turns those into addresses when they
        // arrive. The richText command carries its own Base64-encoded url.
        BaseChatFragment chat = chatAfter(command("order", null, "x", "chat", "orderId", "88", "title", "订单88"),
                command("task", "检查接口", "x", "chat", "taskId", "77", "title", "任务77"),
                command("richText", "周报", "title", "周报", "url", StringUtils.encodeBase64("http://127.0.0.1:9/weekly")));
        List<String> addresses = new ArrayList<>();
        // Every row is scanned because order, task and link cards all count as RichContentMessage.
        // Using contains allows for cards left by earlier tests.
        for (int i = 0; i < chat.getAdapter().getCount(); i++) {
            if (chat.getAdapter().getItem(i) instanceof RichContentMessage) {
                addresses.add(((RichContentMessage) chat.getAdapter().getItem(i)).getUrl());
            }
        }
        // The expected addresses come from the same helpers the app uses to build them.
        assertTrue(addresses.contains(AppConfig.getOrderDetailWebUrl("88")));
        assertTrue(addresses.contains(JTaskManager.getInstance().createTaskURL("77")));
        // The rich text row, when tapped, opens its decoded weekly address.
        row(chat, RichTextMessage.class).performClick();
        assertEquals("http://127.0.0.1:9/weekly", nextStarted().getStringExtra("url"));
    }

    /** A card older than what is stored of a room, in the server's history only, shows as a card once the opened chat fetches it. */
    @Test
    public void cardFromARoomsHistoryShowsAsACard() throws Exception {
        // This test builds its own group room, so it does not go through chatAfter, which only
        // handles OTHER_JID.
        standIns.login();
        Groupchat g = new Groupchat();
        g.setMaxusers(100);
        g.setChatMemberJids(Arrays.asList(JSecurityManager.getCurrentLoginUser().getJid(), OTHER_JID));
        g.setMembersOnly("1");
        g.setOwner(JSecurityManager.getCurrentLoginUser().getJid());
        g.setStatus("1");
        g.setSubject("需求评审");
        g.setType("1");
        // g.getName() is read after this call as the room's address and as its Room value in
        // storage.
        IMManager.getInstance().createGroupchat(g);
        XMPPConnection other = SharePickersTest.connect(OTHER, "pwO", "chat");
        for (String body : new String[]{linkCard().getSendData(false), "看一下"}) {
            // Group messages are addressed to the room with the groupchat type, not to a member.
            Message m = new Message(g.getName(), Message.Type.groupchat);
            m.setBody(body);
            other.sendPacket(m);
        }
        ChatMsgDao dao = KeyValueStore.getInstance().getDaoSession().getChatMsgDao();
        // Waits until both messages are stored before removing one.
        StandIn.waitFor(() -> dao.queryBuilder().where(ChatMsgDao.Properties.Room.eq(g.getName())).count() == 2);
        other.disconnect();
        // only the newer text is stored here; the card is older, in the server's history
        dao.queryBuilder().where(ChatMsgDao.Properties.Room.eq(g.getName()), ChatMsgDao.Properties.Data.notEq("看一下"))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        // The bulk delete leaves cached entities in the session. Clearing it keeps the deleted
        // card from being served from the cache.
        KeyValueStore.getInstance().getDaoSession().clear();
        // opening the chat fetches the room's history and stores the card; opened again, it reads both from storage
        ChatRoute.open(g.getName());
        // The count returns to 2 only once the fetched card has been stored again.
        StandIn.waitFor(() -> dao.queryBuilder().where(ChatMsgDao.Properties.Room.eq(g.getName())).count() == 2);
        // Cleared again so the second opening reads both rows from storage.
        KeyValueStore.getInstance().getDaoSession().clear();
        BaseChatFragment chat = ChatRoute.chatOf(ChatRoute.open(g.getName()).get());
        // Exactly 2 fits here because this room is new to this test.
        StandIn.waitFor(() -> chat.getAdapter().getCount() == 2);
        View card = row(chat, RichContentMessage.class);
        assertEquals("W2需求说明书", ((TextView) card.findViewById(R.id.chat_article_title)).getText().toString());
        card.performClick();
        assertEquals("http://127.0.0.1:9/w2/req/3", nextStarted().getStringExtra("url"));
    }

    @Test
    public void goodsCardOpensItsAddress() throws Exception {
        // The URL-encoded richText attribute is expected to show as 价格 100 in the card content.
        BaseChatFragment chat = chatAfter(command("richTextGoods", "[商品]", "title", "工业网关",
                "richText", "%5B%22%E4%BB%B7%E6%A0%BC+100%22%5D", "url", "http://127.0.0.1:9/goods/7"));
        View card = row(chat, RichTextGoodsMessage.class);
        assertEquals("工业网关", ((TextView) card.findViewById(R.id.chat_card_title)).getText().toString());
        assertEquals("价格 100", ((TextView) card.findViewById(R.id.chat_card_content)).getText().toString());
        card.performClick();
        assertEquals("http://127.0.0.1:9/goods/7", nextStarted().getStringExtra("url"));
    }

    /** Rows without a tap: text, call record and an unknown kind each show as their own row. */
    @Test
    public void otherKindsShowTheirRows() throws Exception {
        // Three bodies in one chat: a text with markup, a call record running from 0 to 125000 ms,
        // and an action no provider knows.
        BaseChatFragment chat = chatAfter("<b>早</b>", command("call", null, "x", "voip", "start", "0", "end", "125000", "code", "finish"),
                command("whatever", null));
        assertEquals("早", ((TextView) row(chat, TextMessage.class)).getText().toString());
        // 125000 ms is 125 s, which is 2 minutes and 5 seconds, so it shows as 02:05.
        assertEquals("通话时长 02:05", ((TextView) row(chat, VoipMessage.class)).getText().toString());
        // An unrecognised action still gets a row, showing the fixed text that asks the user to
        // check for an update.
        assertEquals("[不能识别的消息，请检查版本是否需要更新]", ((TextView) row(chat, UnknownMessage.class)).getText().toString());
    }
}
