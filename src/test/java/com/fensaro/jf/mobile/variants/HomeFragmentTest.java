package com.fensaro.jf.mobile.variants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.utils.SharedPreferencesUtil;
import com.fensaro.jf.mobile.servicepages.StandIn;
import com.fensaro.jf.mobile.view.WebActivity;
import com.fensaro.jf.mobile.view.fragment.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The earliest Home page, hosted in an activity the way a shell adds a fragment: on a first start
 * the privacy agreement is asked for; with location refused the page falls back to 全国, resolves
 * the city list and fills its lists from the stand-in, the album tab first (a card opens its album), the case
 * tab when its word in the list's tab row is tapped, then the supplier tab (a company without a name has no badge letter).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest extends StandIn.PerClass {

    @Test
    public void firstStartAgreesFallsBackToNationwideAndListsAlbumsThenCases() throws Exception {
        StandIn.pointAt(server);
        server.store().list("companies").add(0, new com.google.gson.JsonObject());
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeFragment home = new HomeFragment();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();

        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement.isShowing());
        agreement.findViewById(R.id.tv_agreement_agree).performClick();
        assertFalse(agreement.isShowing());
        assertTrue(SharedPreferencesUtil.getIsAgreePolicy(a));

        home.onRequestPermissionsResult(200, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("未开启定位权限,请手动到设置去开启权限", ShadowToast.getTextOfLatestToast());
        assertEquals("全国", ((TextView) a.findViewById(R.id.tv_source_location2)).getText().toString());

        // album tab: six fixed rows, the albums two to a row, a footer
        RecyclerView list = a.findViewById(R.id.rv_home);
        int albums = server.store().copy("albums").size();
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 6 + (albums + 1) / 2 + 1);
        // the right card of the first album row opens the second album
        list.scrollToPosition(6);
        shadowOf(Looper.getMainLooper()).idle();
        StandIn.tap(list.findViewHolderForAdapterPosition(6).itemView.findViewById(R.id.tv_album_name_r));
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("web_load_url").endsWith("entryId=A002"));

        // nationwide (no city code): every case, once the case tab is tapped
        int cases = Math.min(10, server.store().copy("dwaCases").size());
        StandIn.settle();
        list.scrollToPosition(5);
        shadowOf(Looper.getMainLooper()).idle();
        StandIn.tap(StandIn.findText(list, "案例"));
        assertEquals(6 + cases + 1, list.getAdapter().getItemCount());

        StandIn.tap(StandIn.findText(list, "供应商"));
        list.scrollToPosition(6);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", ((TextView) list.findViewHolderForAdapterPosition(6).itemView.findViewById(R.id.tv_hanzi)).getText().toString());
    }
}
