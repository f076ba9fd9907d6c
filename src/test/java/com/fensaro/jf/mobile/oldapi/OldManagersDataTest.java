package com.fensaro.jf.mobile.oldapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fensaro.jf.mobile.manager.LightAppManager;
import com.fensaro.jf.mobile.manager.SubscribeManager;
import com.fensaro.jf.mobile.model.LightApp;
import com.fensaro.jf.mobile.model.Subscribe;
import com.fensaro.jf.mobile.market.OldStandIn;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.ServerException;

/**
 * Old managers against the API stand-in: following a subscription account and syncing the followed
 * list, adding and removing a light app, contacts asked for by jid, the provider's duty status, a
 * meeting's members known by their AV ids.
 */
@RunWith(RobolectricTestRunner.class)
public class OldManagersDataTest extends OldStandIn {

    @BeforeClass
    public static void seed() {
        JsonObject sub = new JsonObject();
        sub.addProperty("sid", 7);
        sub.addProperty("subscribeName", "采购资讯");
        sub.addProperty("subscribeDescribe", "每日采购动态");
        store.add("old.subscribes", sub);
        JsonObject app = new JsonObject();
        app.addProperty("appId", 31);
        app.addProperty("appName", "报销");
        app.addProperty("publicApp", "0");
        store.add("old.lightapps", app);
        JsonObject contact = new JsonObject();
        contact.addProperty("jid", "u88@127.0.0.1");
        contact.addProperty("personName", "赵工");
        store.add("old.contacts", contact);
        JsonObject room = new JsonObject();
        room.addProperty("name", "m1@conference.127.0.0.1");
        room.addProperty("subject", "周会");
        room.addProperty("owner", "u88@127.0.0.1");
        room.addProperty("updateTime", 1L);
        com.google.gson.JsonArray members = new com.google.gson.JsonArray();
        members.add("u88@127.0.0.1");
        members.add("u89@127.0.0.1");
        room.add("members", members);
        store.add("old.rooms", room);
    }

    @Test
    public void followedAccountArrivesWithTheSync() throws Exception {
        SubscribeManager.requestDoSubscribe(7L, true);
        SubscribeManager.getInstance().tryRequestMySubscription();
        Subscribe stored = null;
        for (int i = 0; i < 200 && stored == null; i++) {
            stored = SubscribeManager.getInstance().loadSubscribe(7L);
            Thread.sleep(100);
        }
        assertNotNull(stored);
        assertEquals("采购资讯", stored.getSubscribeName());
    }

    @Test
    public void followingAnUnknownAccountIsRefusedWithTheServerMessage() throws Exception {
        try {
            SubscribeManager.requestDoSubscribe(999L, true);
            fail();
        } catch (ServerException e) {
            assertEquals("订阅号不存在", e.getMessage());
        }
    }

    @Test
    public void lightAppAddedThenDeleted() throws Exception {
        LightApp app = LightAppManager.requestAppDetail(31L);
        assertEquals("报销", app.getAppName());
        assertTrue(LightAppManager.requestAddLightApp(app));
        assertEquals(1, store.copy("old.userLightapps").size());
        assertTrue(LightAppManager.requestDeleteLightApp(app));
        assertFalse(store.copy("old.userLightapps").size() > 0);
    }

    /** Only the contacts the server knows come back, with their jids decoded and stored. */
    @Test
    public void contactsAskedForByJid() throws Exception {
        java.util.Set<String> jids = new java.util.LinkedHashSet<String>();
        jids.add("u88@127.0.0.1");
        jids.add("nobody@127.0.0.1");
        java.util.List<com.fensaro.jf.mobile.model.Contact> got = com.fensaro.jf.mobile.manager.ContactsManager.getInstance().requestUserNames(jids);
        assertEquals(1, got.size());
        assertEquals("u88@127.0.0.1", got.get(0).getJid());
        assertNotNull(com.fensaro.jf.mobile.manager.ContactsManager.getInstance().getDBContactByJid("u88@127.0.0.1"));
    }

    @Test
    public void dutyStatusKeptByTheShopManager() {
        com.fensaro.jf.mobile.manager.ShopManager.requestDutyStatus(com.fensaro.jf.mobile.manager.ShopManager.getInstance());
        assertEquals("18:00", unnamed.KeyValueStore.getInstance().getV(com.fensaro.jf.mobile.manager.ShopManager.KEY_DUTY_RESTTIME));
        assertEquals("0", unnamed.KeyValueStore.getInstance().getV(com.fensaro.jf.mobile.manager.ShopManager.KEY_DUTY_STATUS));
    }

    /** A switch the server answers normally but does not take (its duty record unchanged) keeps the server's status. */
    @Test
    public void declinedDutySwitchKeepsTheServersStatus() {
        com.github.kevinsawicki.http.HttpRequest.setConnectionFactory(new com.github.kevinsawicki.http.HttpRequest.ConnectionFactory() {
            public java.net.HttpURLConnection create(java.net.URL url) throws java.io.IOException {
                return (java.net.HttpURLConnection) new java.net.URL(url.toString().replace("/api/duty/update", "/api/duty/status")).openConnection();
            }

            public java.net.HttpURLConnection create(java.net.URL url, java.net.Proxy proxy) throws java.io.IOException {
                return create(url);
            }
        });
        try {
            new unnamed.UpdateDutyStatusTask(com.fensaro.jf.mobile.manager.ShopManager.getInstance(), "1", false).run();
        } finally {
            com.github.kevinsawicki.http.HttpRequest.setConnectionFactory(null);
        }
        assertEquals("0", unnamed.KeyValueStore.getInstance().getV(com.fensaro.jf.mobile.manager.ShopManager.KEY_DUTY_STATUS));
    }

    /** The meeting's AV ids are stored, so a speaker's openId leads back to the member; an unknown room is refused. */
    @Test
    public void meetingMembersByAvId() throws Exception {
        com.fensaro.jf.mobile.manager.SymposiumManager sm = com.fensaro.jf.mobile.manager.SymposiumManager.getInstance();
        sm.requestAllOpenId("m1@conference.127.0.0.1");
        String openId = sm.getQavMemberDao().queryBuilder().where(com.fensaro.jf.mobile.model.QAVMemberDao.Properties.Jid.eq("u89@127.0.0.1")).unique().getOpenId();
        assertEquals("u89@127.0.0.1", sm.getUserJidFromOpenid(openId));
        try {
            sm.requestRingMember("gone@conference.127.0.0.1", "u89@127.0.0.1");
            fail();
        } catch (ServerException e) {
            assertEquals("会议不存在", e.getMessage());
        }
    }
}
