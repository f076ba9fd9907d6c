package com.fensaro.jf.mobile.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.config.UserController;
import com.fensaro.jf.mobile.view.WebActivity;
import com.fensaro.jf.mobile.view.activity.album.AlbumActivity;
import com.fensaro.jf.mobile.servicepages.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The featured case albums (the Home category entry of type "1"): the list comes from the stand-in,
 * a tap raises the shown hot count and opens the album page in WebActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumJobTest extends StandIn.PerClass {

    @Before
    public void pointApp() throws Exception {
        StandIn.pointAt(server);
        // a user another test class logged in stays in UserController's memory
        UserController.clearLoginInfo();
    }

    @Test
    public void albumsLoadAndATapOpensTheAlbumPage() throws Exception {
        AlbumActivity activity = Robolectric.buildActivity(AlbumActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AlbumActivity.class)).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView_album);
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == server.store().list("albums").size());

        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        // the tap lands on the card's name, as a user taps it
        StandIn.tap(first.itemView.findViewById(R.id.tv_album_name));

        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("web_load_url").endsWith("entryDetails.html?entryId=A001"));
    }
}
