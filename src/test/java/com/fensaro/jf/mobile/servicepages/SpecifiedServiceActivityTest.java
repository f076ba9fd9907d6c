/*
 * Drives SpecifiedServiceActivity under Robolectric against the ApiServer that StandIn.PerClass
 * starts once for the class, with the demo user logged in before each test. Each test starts the
 * activity for the same project with a different flag extra and waits until the project name has
 * come back from the server. It then taps a tab by its label and checks which content layouts are
 * visible and which are gone.
 */
package com.fensaro.jf.mobile.servicepages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.view.activity.project.SpecifiedServiceActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


@RunWith(RobolectricTestRunner.class)
public class SpecifiedServiceActivityTest extends StandIn.PerClass {

    @Before
    public void login() {
        // Runs before every test, so each one starts with the server URL, access token, user info
        // and logged-in flag saved for the demo account.
        StandIn.login(server);
    }

    /**
     * The project id and flag are string extras, and an empty bundle goes along with them. setup()
     * takes the activity through create, start and resume before it is returned.
     */
    private static SpecifiedServiceActivity start(String projectId, String flag) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpecifiedServiceActivity.class);
        intent.putExtra("projectId", projectId);
        intent.putExtra("flag", flag);
        intent.putExtra("bundle", new Bundle());
        return Robolectric.buildActivity(SpecifiedServiceActivity.class, intent).setup().get();
    }

    @Test
    public void projectWithoutServiceShowsProgressScheduleAndData() throws Exception {
        // Flag "0" gives the layout with the progress list and the schedule. The wait on the
        // progress adapter makes sure rows have arrived before any tab is tapped.
        SpecifiedServiceActivity a = start("3001", "0");
        TextView name = a.findViewById(R.id.tv_project_name);
        StandIn.waitFor(() -> "南京市政务云二期".contentEquals(name.getText()));
        RecyclerView progress = a.findViewById(R.id.service_progress_detail_recyclerView);
        StandIn.waitFor(() -> progress.getAdapter() != null && progress.getAdapter().getItemCount() > 0);
        StandIn.tap(StandIn.findText(a.getWindow().getDecorView(), "日程"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.schedule_layout).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.dynamicLayout).getVisibility());
    }

    @Test
    public void projectWithServiceShowsLatestNews() throws Exception {
        // Flag "1" gives the service layout. After its tab is tapped, the service panel shows and
        // the news panel is gone.
        SpecifiedServiceActivity a = start("3001", "1");
        TextView name = a.findViewById(R.id.tv_project_name);
        StandIn.waitFor(() -> "南京市政务云二期".contentEquals(name.getText()));
        StandIn.tap(StandIn.findText(a.getWindow().getDecorView(), "服务"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.specified_have_service_ll).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.specified_have_news_ll).getVisibility());
        // the latest service's card leads back to the service tab
        StandIn.tap(StandIn.findText(a.getWindow().getDecorView(), "最新"));
        // settle() turns the main looper for about half a second, so the latest card is bound and
        // laid out before its service name is tapped.
        StandIn.settle();
        StandIn.tap(a.findViewById(R.id.project_news_service_name));
        assertEquals(View.VISIBLE, a.findViewById(R.id.specified_have_service_ll).getVisibility());
    }
}
