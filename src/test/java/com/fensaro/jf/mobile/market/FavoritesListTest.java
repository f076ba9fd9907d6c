package com.fensaro.jf.mobile.market;

import com.fensaro.jf.mobile.servicepages.StandIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Base64;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.activity.ActionbarActivity;
import com.fensaro.jf.mobile.activity.MyFavoritesActivity;
import com.fensaro.jf.mobile.fragment.favorite.AddFavoriteFragment;
import com.fensaro.jf.mobile.fragment.favorite.MyFavoriteDetailFragment;
import com.fensaro.jf.mobile.fragment.favorite.MyFavoriteFragment;
import com.fensaro.jf.mobile.manager.MyFavoritesListManager;
import com.fensaro.jf.mobile.model.Favorite;
import com.fensaro.jf.mobile.oldapp.OldStandIns;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;

import unnamed.Navigator;

/**
 * All favorites in one list (MyFavoritesActivity, the "myfavorites" address): the list the stand-in
 * keeps, selecting in edit mode, search (an empty keyword brings the whole list back), the detail
 * page and deleting from it; adding a text or a link favorite.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoritesListTest extends OldStandIn {

    /** The logged-in user's three favorites on the server (again before each test: deleting reaches the server). */
    @Before
    public void seed() throws Exception {
        // Favorite i has id fav-i and a time i seconds before now, so 周报模板 is the newest.
        long now = System.currentTimeMillis();
        String[] msgs = {"周报模板", "接口文档地址", "会议纪要"};
        for (int i = 0; i < msgs.length; i++) {
            // Removing by id before adding keeps one copy of each seeded favorite in the store and
            // brings back any that an earlier test deleted.
            store.remove("old.favorites", "id", "fav-" + i);
            JsonObject f = new JsonObject();
            f.addProperty("id", "fav-" + i);
            f.addProperty("user", OldStandIns.USER);
            // The jid is stored Base64-encoded; NO_WRAP keeps a line break out of the encoded
            // value.
            f.addProperty("userJid", Base64.encodeToString("13900000000@127.0.0.1".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
            f.addProperty("source", "0");
            f.addProperty("type", "1");
            f.addProperty("msg", msgs[i]);
            f.addProperty("updateTime", now - i * 1000L);
            store.add("old.favorites", f);
        }
        // Logging in after seeding lets the list load the favorites that carry OldStandIns.USER.
        standIns.login();
    }

    private static MyFavoriteFragment list(MyFavoritesActivity a) {
        return (MyFavoriteFragment) a.getSupportFragmentManager().findFragmentByTag("favorite");
    }

    /**
     * Returns -1 until the fragment and its adapter exist, so a wait for an exact count keeps
     * trying.
     */
    private static int count(MyFavoritesActivity a) {
        MyFavoriteFragment f = list(a);
        return f == null || f.adapter == null ? -1 : f.adapter.getCount();
    }

    /**
     * Opening by address only records the start of MyFavoritesActivity; the activity is built from
     * that Intent and waited on until the three seeded rows are shown.
     */
    private static MyFavoritesActivity openList() throws Exception {
        assertTrue(Navigator.go(Navigator.createJFURL("myfavorites")));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MyFavoritesActivity.class.getName(), started.getComponent().getClassName());
        MyFavoritesActivity a = Robolectric.buildActivity(MyFavoritesActivity.class, started).setup().visible().get();
        StandIn.waitFor(() -> count(a) == 3);
        return a;
    }

    @Test
    public void listSelectAndSearch() throws Exception {
        MyFavoritesActivity a = openList();
        ListView listView = a.findViewById(R.id.favorite_list);

        // a long press enters edit mode with that row selected; one selected allows the menu
        listView.getOnItemLongClickListener().onItemLongClick(listView, null, 0, 0);
        // The long press both enters edit mode and selects the pressed row, so the title counts
        // one and the single-item menu is enabled.
        assertTrue(list(a).isInEditMode());
        assertEquals("已选择1条收藏", a.getActionBar().getTitle());
        assertTrue(a.findViewById(R.id.menu_menu).isEnabled());
        // A plain click in edit mode adds row 1 to the selection; with two selected the
        // single-item menu turns off while batch delete stays on.
        listView.performItemClick(null, 1, 1);
        assertEquals("已选择2条收藏", a.getActionBar().getTitle());
        assertFalse(a.findViewById(R.id.menu_menu).isEnabled());
        assertTrue(a.findViewById(R.id.menu_batch_delete).isEnabled());

        // back leaves edit mode first
        a.onBackPressed();
        // In edit mode, back only leaves edit mode: the activity does not finish and the plain
        // title returns.
        assertFalse(list(a).isInEditMode());
        assertFalse(a.isFinishing());
        assertEquals("我的收藏", a.getActionBar().getTitle());

        // Of the three seeded messages only 接口文档地址 contains 文档, so one row is left, in search
        // mode.
        a.search("文档");
        StandIn.waitFor(() -> count(a) == 1);
        assertEquals("接口文档地址", list(a).adapter.getItem(0).getMsg());
        assertEquals("search", list(a).adapter.getMode());
        // The adapter mode switches back to normal together with the count.
        a.search("");
        StandIn.waitFor(() -> count(a) == 3);
        assertEquals("normal", list(a).adapter.getMode());
    }

    @Test
    public void detailShowsTheFavoriteAndDeletesItAfterConfirm() throws Exception {
        MyFavoritesActivity a = openList();
        ListView listView = a.findViewById(R.id.favorite_list);
        // The first row is captured before the click, so the detail text and the later deletion
        // can be checked against it.
        Favorite first = list(a).adapter.getItem(0);
        listView.performItemClick(null, 0, 0);

        // openNext builds the activity the click started, an ActionbarActivity hosting
        // MyFavoriteDetailFragment under the actionbarFragment tag.
        ActionbarActivity detail = openNext();
        assertTrue(detail.getSupportFragmentManager().findFragmentByTag("actionbarFragment") instanceof MyFavoriteDetailFragment);
        assertEquals(first.getMsg(), ((TextView) detail.findViewById(R.id.message)).getText().toString());

        // Delete goes through a confirm dialog; its positive button must finish the detail page,
        // remove the favorite from MyFavoritesListManager and shrink the still-open list from 3 to
        // 2.
        shadowOf(detail).clickMenuItem(R.id.menu_delete);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.waitFor(detail::isFinishing);
        assertNull(MyFavoritesListManager.getInstance().getFavorite(first.getId()));
        StandIn.waitFor(() -> count(a) == 2);
    }

    @Test
    public void detailOfAMissingFavoriteCloses() {
        // No seeded favorite has this id, so the detail page must finish straight away with a
        // toast instead of showing an empty favorite.
        assertTrue(Navigator.goFragment(MyFavoriteDetailFragment.class, "id", "no-such-favorite"));
        ActionbarActivity detail = openNext();
        assertTrue(detail.isFinishing());
        assertEquals("收藏不存在", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Opens the add page with the given type extra, link or text, and builds the started activity.
     */
    private static ActionbarActivity openAdd(String type) {
        assertTrue(Navigator.goFragment(AddFavoriteFragment.class, "type", type));
        return openNext();
    }

    /**
     * Presses the action bar's custom right button, which submits the add page.
     */
    private static void ensure(ActionbarActivity a) {
        a.getActionBar().getCustomView().findViewById(R.id.right_button).performClick();
    }

    @Test
    public void addALinkFromTheClipboardAndRefuseAWrongOne() throws Exception {
        ClipboardManager cmb = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // A clip with the link inside other text; the add page must fill its field with only the
        // link part.
        cmb.setPrimaryClip(ClipData.newPlainText("x", "看看这个 http://docs.example/page?id=7 吧"));
        ActionbarActivity a = openAdd("link");
        EditText content = a.findViewById(R.id.add_favorite_content);
        assertEquals("http://docs.example/page?id=7", content.getText().toString());

        // Text without a link is refused with a toast, and the page stays open.
        content.setText("不是链接");
        ensure(a);
        assertEquals("内容不是链接", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        // A bare link is accepted: the page closes and the store gains a favorite with that url
        // and type 2, where the seeded text favorites use type 1.
        content.setText("http://docs.example/page?id=7");
        ensure(a);
        assertTrue(a.isFinishing());
        StandIn.waitFor(() -> store.find("old.favorites", "url", "http://docs.example/page?id=7") != null);
        assertEquals("2", store.find("old.favorites", "url", "http://docs.example/page?id=7").get("type").getAsString());
    }

    @Test
    public void addATextAndRefuseAnEmptyOne() throws Exception {
        ActionbarActivity a = openAdd("text");
        EditText content = a.findViewById(R.id.add_favorite_content);
        // Submitting before anything is typed is refused with a toast, and the page stays.
        ensure(a);
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        content.setText("明天九点开会");
        ensure(a);
        assertTrue(a.isFinishing());
        // The saved text favorite must also carry a userJid, like the seeded ones.
        StandIn.waitFor(() -> store.find("old.favorites", "msg", "明天九点开会") != null);
        assertNotNull(store.find("old.favorites", "msg", "明天九点开会").get("userJid"));
    }
}
