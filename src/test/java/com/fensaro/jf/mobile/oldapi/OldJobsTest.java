/*
 * Runs jobs through the managers, using the store, standIns and api fields inherited from
 * OldStandIn. A text favorite is saved locally and uploaded, and the test polls FavoriteDao until
 * its status becomes STATUS_SYNCED. A group chat sync stores a seeded room, first in full and then
 * for that one room. An update check that finds a version record starts UpgradeDownloadService
 * with the VersionInfo in the intent.
 */
package com.fensaro.jf.mobile.oldapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.fensaro.jf.mobile.servicepages.StandIn;
import com.fensaro.jf.mobile.manager.MyFavoritesListManager;
import com.fensaro.jf.mobile.manager.UpdateManager;
import com.fensaro.jf.mobile.model.Favorite;
import com.fensaro.jf.mobile.model.FavoriteDao;
import com.fensaro.jf.mobile.model.VersionInfo;
import com.fensaro.jf.mobile.service.UpgradeDownloadService;
import com.fensaro.jf.mobile.market.OldStandIn;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;

import unnamed.KeyValueStore;

/** Favorites added and synced through MyFavoritesListManager; the update check starting the download service. */
@RunWith(RobolectricTestRunner.class)
public class OldJobsTest extends OldStandIn {

    @Test
    public void addedTextFavoriteIsUploadedAndMarkedSynced() throws Exception {
        MyFavoritesListManager.getInstance().addText("记一下");
        FavoriteDao dao = KeyValueStore.getInstance().getDaoSession().getFavoriteDao();
        Favorite f = null;
        // Polls up to 50 times at 100 ms each. The upload runs off the test thread, so the row may
        // exist but still be unsynced for a while.
        for (int i = 0; i < 50; i++) {
            List<Favorite> list = dao.queryBuilder().where(FavoriteDao.Properties.Msg.eq("记一下")).list();
            f = list.isEmpty() ? null : list.get(0);
            if (f != null && f.getStatus() == Favorite.STATUS_SYNCED) {
                break;
            }
            Thread.sleep(100);
        }
        assertNotNull(f);
        assertEquals(Favorite.STATUS_SYNCED, f.getStatus().intValue());
        // Exactly one favorite reached the server's "old.favorites" collection.
        assertEquals(1, store.copy("old.favorites").size());
    }

    /** A full group chat sync stores the user's rooms the server lists; asking for one room also stores its members. */
    @Test
    public void groupchatSync() throws Exception {
        // Logs in first so that the sync runs as the seeded user, who is one of the room's two
        // members.
        standIns.login();
        JsonObject room = new JsonObject();
        room.addProperty("name", "r1@conference.127.0.0.1");
        room.addProperty("subject", "项目群");
        room.addProperty("owner", "13900000000@127.0.0.1");
        room.addProperty("type", "1");
        room.addProperty("status", "1");
        room.addProperty("updateTime", System.currentTimeMillis());
        com.google.gson.JsonArray members = new com.google.gson.JsonArray();
        members.add("13900000000@127.0.0.1");
        members.add(com.fensaro.jf.mobile.oldapp.OldStandIns.USER + "@127.0.0.1");
        room.add("members", members);
        store.add("old.rooms", room);

        com.fensaro.jf.mobile.manager.GroupchatManager gm = com.fensaro.jf.mobile.manager.GroupchatManager.getInstance();
        // A null argument asks for the full list of the user's rooms. Passing the room's name
        // further down asks for that room alone, which also stores its members.
        gm.requestGroupchatAndConversationGroups(null);
        com.fensaro.jf.mobile.model.Groupchat g = gm.getGroupchat("r1@conference.127.0.0.1");
        assertNotNull(g);
        assertEquals("项目群", g.getSubject());
        assertEquals("13900000000@127.0.0.1", g.getOwner());

        gm.requestGroupchatAndConversationGroups("r1@conference.127.0.0.1");
        g = gm.getGroupchat("r1@conference.127.0.0.1");
        // Members are read after resetChatMembers. The count of 2 matches the owner and the
        // logged-in user in the seeded room.
        g.resetChatMembers();
        assertEquals(2, g.getChatMembers().size());
    }

    @Test
    public void newerVersionStartsTheDownloadService() throws Exception {
        JsonObject v = new JsonObject();
        v.addProperty("version", "99.0.0");
        v.addProperty("description", "新版本");
        // The download url points at the local API port given by api.port().
        v.addProperty("url", "http://127.0.0.1:" + api.port() + "/files/jf.apk");
        store.add("old.versions", v);

        new UpdateManager().checkUpdate();
        Intent[] started = new Intent[1];
        // the download service is started once the version check has answered
        StandIn.waitFor(() -> (started[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null);
        assertEquals(UpgradeDownloadService.class.getName(), started[0].getComponent().getClassName());
        // The VersionInfo travels in the intent as a Serializable extra under the key
        // "versionInfo".
        assertEquals("99.0.0", ((VersionInfo) started[0].getSerializableExtra("versionInfo")).getVersion());
    }
}
