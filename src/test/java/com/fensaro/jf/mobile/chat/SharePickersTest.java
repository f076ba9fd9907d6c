/*
 * Opens each share picker through Navigator for a room made fresh per test, and checks how a pick
 * ends. While another member holds the room's share right, the pick is refused. Unless the
 * meeting's share mark is set, it asks first. Otherwise it finishes the picker with the user as
 * the room's sharer and one RoomCloseEvent for that room. Test data goes into the standIns store
 * as JSON rows for orders, projects and documents. Every opened page is kept in pages and
 * destroyed after the test, and the EventBus registration made in meeting() is dropped then too.
 */
package com.fensaro.jf.mobile.chat;

import com.fensaro.jf.mobile.servicepages.StandIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.fensaro.jf.im.fragment.share.ShareFileHelperListFragment;
import com.fensaro.jf.im.fragment.share.ShareFilesFragment;
import com.fensaro.jf.im.fragment.share.ShareOrderListFragment;
import com.fensaro.jf.im.fragment.share.ShareProjectListFragment;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.activity.ActionbarActivity;
import com.fensaro.jf.mobile.manager.IMManager;
import com.fensaro.jf.mobile.manager.JSecurityManager;
import com.fensaro.jf.mobile.manager.SymposiumManager;
import com.fensaro.jf.mobile.model.Command;
import com.fensaro.jf.mobile.model.JFOrder;
import com.fensaro.jf.mobile.oldapp.OldStandIns;
import com.fensaro.jf.mobile.oldapp.WithOldStandIns;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;
import unnamed.KeyValueStore;
import unnamed.Navigator;
import unnamed.RoomCloseEvent;

/**
 * The pickers a meeting member shares a document from, opened for the meeting's room as the program opens
 * them: a pick asks the chat server for the room's share right (documentShare auth), the granted pick has the
 * document turned into pages (api/symposium/toImages, then documentShare requestImages) and, once the room's
 * pages come, the other pickers of the room are told to close (RoomCloseEvent) and the picker finishes.
 */
@RunWith(RobolectricTestRunner.class)
public class SharePickersTest extends WithOldStandIns {

    /**
     * Account of the other member, created once for the class with password pwC.
     */
    private static final String OTHER = "13977770003";
    /**
     * Counts rooms across the class so each test gets a new room name: sharemeeting1,
     * sharemeeting2 and so on.
     */
    private static int rooms;
    /**
     * RoomCloseEvents seen since meeting() registered this instance; JUnit builds a new instance
     * per test, so it starts empty each time.
     */
    private final List<RoomCloseEvent> closes = new ArrayList<>();
    /**
     * Every activity a test opens, finished or not, so closePages can destroy them all.
     */
    private final List<ActivityController<ActionbarActivity>> pages = new ArrayList<>();

    @BeforeClass
    public static void seed() {
        standIns.store.createAccount(OTHER, null, "pwC");
    }

    @AfterClass
    public static void logOut() {
        IMManager.getInstance().stop();
    }

    @SuppressWarnings("unused")
    public void onEvent(RoomCloseEvent event) {
        closes.add(event);
    }

    /**
     * Logs in and registers for RoomCloseEvent before the room exists so no close is missed, then
     * makes the room with the user's and the other member's jids and returns its jid.
     */
    private String meeting() throws Exception {
        standIns.login();
        String me = JSecurityManager.getCurrentLoginUser().getJid();
        EventBus.getDefault().register(this);
        return MeetingControlTest.addMeeting(standIns, "sharemeeting" + (++rooms) + "@conference.127.0.0.1", "1", me, 10,
                me, OTHER + "@127.0.0.1");
    }

    /**
     * goFragment must report that it started the page; Robolectric only records the intent, so the
     * activity is built from it, run through setup and its controller kept. Extras go as name,
     * value pairs, such as "room", room.
     */
    private ActionbarActivity open(Class<?> page, Object... extras) {
        assertTrue(Navigator.goFragment(page, extras));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<ActionbarActivity> opened = Robolectric.buildActivity(ActionbarActivity.class, intent).setup();
        pages.add(opened);
        return opened.get();
    }

    /** Pages of a test are gone before the next one (a finished page is destroyed as the system does). */
    @After
    public void closePages() {
        // Pause, stop and destroy run on every page, including ones that already finished.
        for (ActivityController<ActionbarActivity> page : pages) {
            page.pause().stop().destroy();
        }
        // The check skips unregistering when meeting() was never reached.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * The page's list is a PullToRefreshListView; its inner ListView holds the adapter, headers
     * and footers used below.
     */
    private static ListView listOf(ActionbarActivity page) {
        return ((PullToRefreshListView) page.findViewById(R.id.list)).getRefreshableView();
    }

    private static int rows(ListView list) {
        // The adapter count includes header and footer views: a count of 4 with one header and one
        // footer gives 2 data rows.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static View pick(ListView list, int row) {
        // Data rows start after the headers, so row 0 with one header is adapter position 1; the
        // row view is built fresh, clicked with the position also as id, and returned so callers
        // can read its text.
        int position = list.getHeaderViewsCount() + row;
        View view = list.getAdapter().getView(position, null, list);
        list.performItemClick(view, position, position);
        return view;
    }

    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(R.id.common_dialog_cotent)).getText().toString();
    }

    private String sharer(String room) {
        Map<String, Object> state = standIns.xmpp.roomState(room); // null until the room is made
        // Null both before the room exists and while nobody holds the share right.
        return state == null ? null : (String) state.get("sharer");
    }

    /** Another app of a user (the other member, or the user's own web version) on the chat stand-in. */
    static XMPPConnection connect(String user, String password, String resource) throws Exception {
        // A plain connection to the chat server's port with security disabled; the resource keeps
        // it apart from the user's own app when the same account logs in.
        ConnectionConfiguration cc = new ConnectionConfiguration("127.0.0.1", standIns.xmpp.port());
        cc.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
        XMPPConnection connection = new XMPPConnection(cc);
        connection.connect();
        connection.login(user, password, resource);
        return connection;
    }

    /** The other member's app asking for (request) or giving back (free) the room's share right. */
    private static void shareAuth(XMPPConnection other, String room, String operate) {
        // operate and room go into the XML text as they are, so they must hold no characters XML
        // would need escaped.
        other.sendPacket(new IQ() {
            @Override
            public String getChildElementXML() {
                return "<cmd xmlns=\"https://www.jointforce.cn/cmd\" action=\"documentShare\" subAction=\"auth\">"
                        + "<data name=\"operate\">" + operate + "</data><data name=\"in\">" + room + "</data></cmd>";
            }
        });
    }

    private void assertShareStarted(ActionbarActivity page, String room, String me) throws Exception {
        // the picker closes once the room's pages come
        StandIn.waitFor(page::isFinishing);
        // Exactly one close is expected because closes only fills after this test's meeting()
        // registered it.
        assertEquals(me, sharer(room));
        assertEquals(1, closes.size());
        assertEquals(room, closes.get(0).getRoom());
        assertTrue(closes.get(0).isClose());
    }

    /** An order's documents (ShareOrderListFragment opens this page with belongType 1, the order and the room):
     *  the pick asks first, then the granted share starts. */
    @Test
    public void orderDocumentSharedAfterConfirm() throws Exception {
        String room = meeting();
        String me = JSecurityManager.getCurrentLoginUser().getJid();
        // Two documents of the order, created at 1000 and 2000; the list is awaited at exactly
        // these two rows.
        standIns.store.add("old.documents", document("sd1", "ord-share", "需求说明.docx", 1000L));
        standIns.store.add("old.documents", document("sd2", "ord-share", "报价.pdf", 2000L));
        // With the mark false the pick must ask first, so the confirm dialog is expected.
        SymposiumManager.getInstance().setMeetingShareFileMark(false);
        JFOrder order = new JFOrder();
        order.setOrderId("ord-share");
        // Extras as the order page passes them: belongType 1, an order with only its id set, and
        // the room.
        ActionbarActivity page = open(ShareFilesFragment.class, "belongType", 1, "order", order, "room", room);
        ListView list = listOf(page);
        StandIn.waitFor(() -> rows(list) == 2);

        View row = pick(list, 0);
        // Row 0 is 报价.pdf, the document with the later createTime, so the newer document comes
        // first.
        assertEquals("报价.pdf", ((TextView) row.findViewById(R.id.tv_doc_name)).getText().toString());
        assertEquals("文件将分享给所有会议成员同步浏览", dialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_confirm_btn).performClick();
        assertShareStarted(page, room, me);
    }

    /** While another member shares, a pick is refused; once it is given back the pick goes straight through
     *  (the "no more asking" mark is set). */
    @Test
    public void busyRoomRefusesThenShares() throws Exception {
        String room = meeting();
        String me = JSecurityManager.getCurrentLoginUser().getJid();
        standIns.store.add("old.documents", document("sd3", "ord-busy", "周报.docx", 1000L));
        // With the mark true the second pick shares without a confirm dialog.
        SymposiumManager.getInstance().setMeetingShareFileMark(true);
        XMPPConnection other = connect(OTHER, "pwC", "meeting");
        // The other member takes the share right first; the wait holds until the server names it
        // as sharer, so the pick meets a busy room.
        shareAuth(other, room, "request");
        StandIn.waitFor(() -> (OTHER + "@127.0.0.1").equals(sharer(room)));
        JFOrder order = new JFOrder();
        order.setOrderId("ord-busy");
        ActionbarActivity page = open(ShareFilesFragment.class, "belongType", 1, "order", order, "room", room);
        ListView list = listOf(page);
        StandIn.waitFor(() -> rows(list) == 1);

        pick(list, 0);
        // The refusal arrives as a dialog once the server answers, hence the wait on its text; the
        // picker stays open.
        StandIn.waitFor(() -> "文档演示正在进行，您暂时不能发起".equals(dialogText()));
        assertTrue(!page.isFinishing());

        // Once the right is given back and the sharer is null, the same row is picked again and
        // this time the share starts.
        shareAuth(other, room, "free");
        StandIn.waitFor(() -> sharer(room) == null);
        pick(list, 0);
        assertShareStarted(page, room, me);
        other.disconnect();
    }

    /** The file helper's files: empty at first with the shareable kinds named; a file the user sends to it from
     *  the web version comes in when its kind can be shared; "no more asking" is kept and the pick is shared. */
    @Test
    public void fileHelperFileShared() throws Exception {
        String room = meeting();
        String me = JSecurityManager.getCurrentLoginUser().getJid();
        // The empty page's tip names the shareable kinds from this list, joined with 、.
        KeyValueStore.getInstance().updateKV("config.documentSharingFileExtensions", "[\"pdf\",\"docx\"]");
        SymposiumManager.getInstance().setMeetingShareFileMark(false);
        ActionbarActivity page = open(ShareFileHelperListFragment.class, "room", room);
        ListView list = listOf(page);
        assertEquals(View.VISIBLE, page.findViewById(R.id.empty_layout).getVisibility());
        assertTrue(((TextView) page.findViewById(R.id.tv_tip)).getText().toString().contains("pdf、docx"));

        // the same account on the web version sends two files to its file helper (its own jid)
        XMPPConnection web = connect(OldStandIns.USER, OldStandIns.PASSWORD, "web");
        // Both files go to the user's own jid; png is not a shareable kind, so only the pdf
        // becomes a row and the wait is for exactly one.
        web.sendPacket(fileMessage(me, "照片.png", "fh-1"));
        web.sendPacket(fileMessage(me, "方案.pdf", "fh-2"));
        StandIn.waitFor(() -> rows(list) == 1);
        assertEquals(View.GONE, page.findViewById(R.id.empty_layout).getVisibility());

        View row = pick(list, 0);
        assertEquals("方案.pdf", ((TextView) row.findViewById(R.id.tv_doc_name)).getText().toString());
        Dialog ask = ShadowDialog.getLatestDialog();
        ((CheckBox) ask.findViewById(R.id.common_dialog_isnot_allow)).setChecked(true);
        assertEquals("true", SymposiumManager.getInstance().getMeetingShareFileMark());
        ask.findViewById(R.id.common_dialog_confirm_btn).performClick();
        assertShareStarted(page, room, me);
        web.disconnect();
    }

    /** From the picker of orders (running and finished ones, local then from the server) or of projects, the
     *  chosen one's documents page opens for the room; the share started there closes both. */
    private void pickOwnerThenShare(Class<?> picker, String room, int belongType, String pickedName) throws Exception {
        String me = JSecurityManager.getCurrentLoginUser().getJid();
        // With the mark true, picks in this flow share without a confirm dialog.
        SymposiumManager.getInstance().setMeetingShareFileMark(true);
        ActionbarActivity page = open(picker, "room", room);
        ListView list = listOf(page);
        StandIn.waitFor(() -> rows(list) == 2);
        int row = -1;
        // Both rows are scanned for pickedName, reading order_name for belongType 1 and
        // project_name otherwise; the matching row's own view is clicked.
        for (int i = 0; i < 2; i++) {
            View view = list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
            String name = ((TextView) view.findViewById(belongType == 1 ? R.id.order_name : R.id.project_name)).getText().toString();
            if (pickedName.equals(name)) {
                row = i;
                view.performClick();
            }
        }
        // row stays -1 when no row had pickedName, which fails the test before any intent is read.
        assertTrue(row >= 0);
        // The click must have started the documents page with the same belongType and room; it is
        // built by hand and kept for closePages.
        Intent files = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShareFilesFragment.class.getName(), files.getStringExtra("class"));
        assertEquals(belongType, files.getIntExtra("belongType", 0));
        assertEquals(room, files.getStringExtra("room"));
        ActivityController<ActionbarActivity> filesPage = Robolectric.buildActivity(ActionbarActivity.class, files).setup();
        pages.add(filesPage);
        ListView docs = listOf(filesPage.get());
        // Only the picked owner's document is stored, so its documents page shows exactly one row.
        StandIn.waitFor(() -> rows(docs) == 1);
        pick(docs, 0);
        assertShareStarted(filesPage.get(), room, me);
        // the picker of the room closes too
        StandIn.waitFor(page::isFinishing);
    }

    @Test
    public void orderPickerOpensItsDocuments() throws Exception {
        String room = meeting();
        // Three orders with processStatus 2, 3 and 1, of which pickOwnerThenShare expects two
        // rows; sd5 belongs to so-2, the one picked.
        standIns.store.add("old.orders", order("so-1", 2, "官网改版"));
        standIns.store.add("old.orders", order("so-2", 3, "数据迁移"));
        standIns.store.add("old.orders", order("so-3", 1, "还在选流程"));
        standIns.store.add("old.documents", document("sd5", "so-2", "验收单.pdf", 1000L));
        pickOwnerThenShare(ShareOrderListFragment.class, room, 1, "数据迁移");
    }

    @Test
    public void projectPickerOpensItsDocuments() throws Exception {
        String room = meeting();
        standIns.store.add("old.projects", project("sp-1", 2, "平台建设"));
        standIns.store.add("old.projects", project("sp-2", 3, "旧系统下线"));
        // Project documents are keyed by projectId, so the five-argument document() is used; sd6
        // belongs to sp-1, the project picked.
        standIns.store.add("old.documents", document("sd6", "projectId", "sp-1", "排期.docx", 1000L));
        pickOwnerThenShare(ShareProjectListFragment.class, room, 2, "平台建设");
    }

    /** A pull after the server dropped an order (or a project) leaves the picker with the ones it still has. */
    @Test
    public void pickersDropWhatTheServerNoLongerHas() throws Exception {
        String room = meeting();
        standIns.store.add("old.orders", order("so-9", 2, "已撤的订单"));
        standIns.store.add("old.projects", project("sp-9", 3, "已撤的项目"));
        droppedOnPull(open(ShareOrderListFragment.class, "room", room), R.id.order_name, "已撤的订单", "old.orders", "orderId", "so-9");
        droppedOnPull(open(ShareProjectListFragment.class, "room", room), R.id.project_name, "已撤的项目", "old.projects", "id", "sp-9");
    }

    private void droppedOnPull(ActionbarActivity page, int nameId, String name, String table, String key, String id) throws Exception {
        ListView list = listOf(page);
        // The name must show before the store entry is removed, so its later absence can only come
        // from the pull that setRefreshing starts.
        StandIn.waitFor(() -> shows(list, nameId, name));
        StandIn.settle();
        standIns.store.remove(table, key, id);
        ((PullToRefreshListView) page.findViewById(R.id.list)).setRefreshing();
        StandIn.waitFor(() -> !shows(list, nameId, name));
    }

    private static boolean shows(ListView list, int nameId, String name) {
        // Scans data rows only, offsetting by the header count as pick does.
        for (int i = 0; i < rows(list); i++) {
            View view = list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
            if (name.equals(((TextView) view.findViewById(nameId)).getText().toString())) {
                return true;
            }
        }
        return false;
    }

    /**
     * An old.orders row for OldStandIns.USER, the logged-in account; only id, name and
     * processStatus vary.
     */
    private static JsonObject order(String id, int processStatus, String name) {
        JsonObject o = new JsonObject();
        o.addProperty("user", OldStandIns.USER);
        o.addProperty("orderId", id);
        o.addProperty("orderName", name);
        o.addProperty("role", 2);
        o.addProperty("processStatus", processStatus);
        o.addProperty("orderStatus", 2);
        o.addProperty("amount", "5000");
        o.addProperty("applyDeadline", 1000L);
        o.addProperty("predictTime", 2000L);
        o.addProperty("finishTime", 3000L);
        return o;
    }

    /**
     * An old.projects row for the same account; id, status and name vary.
     */
    private static JsonObject project(String id, int status, String name) {
        JsonObject o = new JsonObject();
        o.addProperty("user", OldStandIns.USER);
        o.addProperty("id", id);
        o.addProperty("status", status);
        o.addProperty("name", name);
        o.addProperty("beginTime", 1000L);
        return o;
    }

    /**
     * Serves the file helper here and the user's received file in ShareDrawingTest: a chat message
     * whose body is a file Command in string form.
     */
    static Message fileMessage(String to, String name, String fileid) {
        Command cmd = new Command();
        cmd.setAction("file");
        cmd.setToFront(true);
        cmd.getAttrs().put("name", name);
        cmd.getAttrs().put("fileid", fileid);
        cmd.getAttrs().put("size", "2048");
        Message message = new Message(to, Message.Type.chat);
        message.setBody(cmd.toString());
        return message;
    }

    private static JsonObject document(String id, String orderId, String name, long time) {
        return document(id, "orderId", orderId, name, time);
    }

    /**
     * owner names the JSON field that holds ownerId (orderId or projectId); fileURL points at the
     * api's /files path for the id, and fileSize is fixed at 100.
     */
    private static JsonObject document(String id, String owner, String ownerId, String name, long time) {
        JsonObject o = new JsonObject();
        o.addProperty("fileId", id);
        o.addProperty(owner, ownerId);
        o.addProperty("fileName", name);
        o.addProperty("fileURL", "http://127.0.0.1:" + standIns.api.port() + "/files/" + id);
        o.addProperty("fileSize", 100);
        o.addProperty("createTime", time);
        return o;
    }
}
