package com.fensaro.jf.mobile.market;

import com.fensaro.jf.mobile.servicepages.StandIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.activity.MyFavoritesNewActivity;
import com.fensaro.jf.mobile.fragment.PullAndLoadmoreFragment;
import com.fensaro.jf.mobile.fragment.favorite.MyFavoriteServicesFragment;
import com.fensaro.jf.mobile.fragment.favorite.MyFavoriteShopsFragment;
import com.fensaro.jf.mobile.model.ServiceForFvOrFp;
import com.fensaro.jf.mobile.oldapp.OldStandIns;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;


import unnamed.Navigator;

/**
 * Favorites by kind, opened by the app's "myfavoritesnew" address: the services and shops tabs list
 * what the stand-in keeps (also when the pager builds their pages again), a long press takes a service
 * off the favorites, and a picker (a chat asking for a favorite) gets the tapped service back as its result.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoritesByKindTest extends OldStandIn {

    /**
     * Runs once for the class, so both tests see the same store; the first test deletes fav1,
     * which is why the picker test waits for at least two rows rather than three.
     */
    @BeforeClass
    public static void seed() {
        long now = System.currentTimeMillis();
        // Service i gets id 100 + i and a time i seconds before now, so fav1 (now minus 1000 ms)
        // is the newest and fav3 the oldest.
        for (int i = 1; i <= 3; i++) {
            JsonObject o = new JsonObject();
            o.addProperty("id", 100 + i);
            o.addProperty("serviceIdSecurity", "fav" + i);
            o.addProperty("serviceName", "收藏的服务 " + i);
            o.addProperty("servicePrice", "99");
            o.addProperty("serviceDetailUrl", "http://127.0.0.1/service/" + i);
            o.addProperty("time", now - i * 1000L);
            store.add("old.favoriteServices", o);
        }
        JsonObject shop = new JsonObject();
        shop.addProperty("id", 201);
        shop.addProperty("shopIdSecurity", "shop1");
        shop.addProperty("detailUrl", "http://127.0.0.1/shop/1");
        shop.addProperty("time", now);
        store.add("old.favoriteShops", shop);
    }

    /**
     * Looks the tab up by its fragment tag on every call, because the pager can take the page down
     * and build it again; returns null until that fragment exists.
     */
    private static MyFavoriteServicesFragment servicesTab(Activity a) {
        return (MyFavoriteServicesFragment) ((MyFavoritesNewActivity) a).getSupportFragmentManager().findFragmentByTag("favorites_services");
    }

    private static PullAndLoadmoreFragment tab(Activity a, String tag) {
        return (PullAndLoadmoreFragment) ((MyFavoritesNewActivity) a).getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Parses the relaxed JSON used below, with unquoted keys and single-quoted strings, which
     * Gson's JsonParser accepts.
     */
    private static JsonObject json(String lenient) {
        return JsonParser.parseString(lenient).getAsJsonObject();
    }

    /**
     * Counts data rows only, and returns -1 while the tab, its view or its adapter is missing, so
     * a wait on an exact count keeps failing until the list is there. With headers or footers the
     * ListView's adapter is a wrapper that counts them too: one footer over three favorites gives
     * 4, minus 1 = 3.
     */
    private static int count(PullAndLoadmoreFragment tab) {
        if (tab == null || tab.getView() == null) {
            return -1;
        }
        ListView list = tab.listView;
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void tabsListFavoritesAndALongPressUnfavorites() throws Exception {
        // Navigation by address only records the start of MyFavoritesNewActivity; the activity is
        // then built from that recorded Intent, so it gets the extras the address produced.
        assertTrue(Navigator.go(Navigator.createJFURL("myfavoritesnew")));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MyFavoritesNewActivity.class.getName(), started.getComponent().getClassName());
        MyFavoritesNewActivity a = Robolectric.buildActivity(MyFavoritesNewActivity.class, started).setup().visible().get();
        StandIn.waitFor(() -> count(servicesTab(a)) == 3);

        // long press the first service, confirm: the stand-in drops it and so does the list
        ListView list = servicesTab(a).listView;
        // Position getHeaderViewsCount() is the first data row after any headers.
        list.getOnItemLongClickListener().onItemLongClick(list, null, list.getHeaderViewsCount(), 0);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The list goes from 3 to 2, and the row gone from the store is fav1, the newest, so the
        // first row is the newest favorite.
        StandIn.waitFor(() -> count(servicesTab(a)) == 2);
        assertNull(store.find("old.favoriteServices", "serviceIdSecurity", "fav1"));

        // the shops tab
        ((ViewPager) a.findViewById(R.id.view_pager)).setCurrentItem(1);
        // Switching the page only starts building the shops tab, so the fragment and its view are
        // null-checked before its adapter is read for the one seeded shop.
        StandIn.waitFor(() -> {
            MyFavoriteShopsFragment shops = (MyFavoriteShopsFragment) a.getSupportFragmentManager().findFragmentByTag("favorites_shops");
            return shops != null && shops.getView() != null && MyFavoriteShopsFragment.getAdapter(shops).getCount() == 1;
        });

        // the pager takes pages down and builds them again (their fragments kept): they still get their lists
        standIns.login();
        store.add("old.favorites", json("{id:'m1',user:'" + OldStandIns.USER + "',userJid:'MTM5MDAwMDAwMDBAMTI3LjAuMC4x',source:'0',type:'1',msg:'周报模板',updateTime:1}"));
        ViewPager pager = a.findViewById(R.id.view_pager);
        // Jumping straight to item 3 without smooth scrolling moves far enough from the first tabs
        // that the pager takes their pages down, while their fragments stay in the manager under
        // the same tags.
        pager.setCurrentItem(3, false);
        StandIn.waitFor(() -> count(tab(a, "favorites_message")) == 1);
        // Rows added while the first tabs are down: services go from 2 (fav1 was removed above) to
        // 3, shops from 1 to 2, and requirements from none to 1.
        store.add("old.favoriteServices", json("{id:104,serviceIdSecurity:'fav4',serviceName:'收藏的服务 4',time:" + System.currentTimeMillis() + "}"));
        store.add("old.favoriteShops", json("{id:202,shopIdSecurity:'shop2',time:1}"));
        store.add("old.favoriteRequirements", json("{id:301,time:1}"));
        // Back on item 0 the rebuilt pages must load again, so the wait below only passes if they
        // read the store anew instead of keeping their old lists.
        pager.setCurrentItem(0, false);
        StandIn.waitFor(() -> count(servicesTab(a)) == 3 && MyFavoriteShopsFragment.getAdapter((MyFavoriteShopsFragment) tab(a, "favorites_shops")).getCount() == 2);
        pager.setCurrentItem(3, false);
        // Returning to item 3 rebuilds the requirement tab, which now finds the one added
        // requirement, while the message tab still holds its single row.
        StandIn.waitFor(() -> count(tab(a, "favorites_requirement")) == 1 && count(tab(a, "favorites_message")) == 1);
        store.add("old.favorites", json("{id:'m2',user:'" + OldStandIns.USER + "',userJid:'MTM5MDAwMDAwMDBAMTI3LjAuMC4x',source:'0',type:'1',msg:'会议纪要',updateTime:" + System.currentTimeMillis() + "}"));
        // The message tab stays alive while m2 is added, so only an explicit refresh through the
        // static helper brings its count from 1 to 2.
        PullAndLoadmoreFragment.refresh(tab(a, "favorites_message"));
        StandIn.waitFor(() -> count(tab(a, "favorites_message")) == 2);
    }

    @Test
    public void pickerGetsTheTappedServiceBack() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyFavoritesNewActivity.class)
                .putExtra("startActivityForResult", true);
        MyFavoritesNewActivity a = Robolectric.buildActivity(MyFavoritesNewActivity.class, intent).setup().visible().get();
        // At least two rather than exactly three, because the other test may already have removed
        // fav1 from the shared store.
        StandIn.waitFor(() -> count(servicesTab(a)) >= 2);
        ListView list = servicesTab(a).listView;
        // A tap on the first data row must finish the activity with RESULT_OK and put the service,
        // as a serialized ServiceForFvOrFp, under the favoriteServices extra.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        ServiceForFvOrFp picked = (ServiceForFvOrFp) shadowOf(a).getResultIntent().getSerializableExtra("favoriteServices");
        // Only the name prefix is checked, because which service is first depends on whether fav1
        // was already removed.
        assertTrue(picked.getServiceName().startsWith("收藏的服务"));
    }
}
