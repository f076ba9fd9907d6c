package com.fensaro.jf.mobile.servicepages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.view.activity.project.SpecifiedServiceActivity;
import com.fensaro.jf.mobile.view.fragment.ProjectBaseFragment;
import com.fensaro.jf.mobile.view.fragment.ProjectListFragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/**
 * Job 1: the project list. ProjectBaseFragment (which MainNewActivity builds and shows nowhere) is
 * attached to an activity that takes its RequestProjectListCallback, as MainNewActivity does, and is
 * asked, as its own code does, to show the list for more than one project: ProjectListFragment with
 * its status, service and owner drop-downs, a row opening SpecifiedServiceActivity with the
 * project's flag. (MainNewActivity itself is not the host here: its other tabs start SDKs that do
 * not load under Robolectric.)
 */
@RunWith(RobolectricTestRunner.class)
public class ProjectListFragmentTest extends StandIn.PerClass {

    @BeforeClass
    public static void demoAccountInBothUnits() {
        // the demo account belongs to both owners' units, so it sees the three projects
        server.store().find("purchasingUnits", "buid", "2002").getAsJsonArray("memberJfIds").add("1001");
    }

    @Before
    public void login() {
        StandIn.login(server);
    }

    /** Stands where MainNewActivity stands for ProjectBaseFragment: it takes the fragment's callback. */
    public static class Host extends androidx.fragment.app.FragmentActivity
            implements ProjectBaseFragment.RequestProjectListCallback {
        int total = -1;

        @Override
        public void sendMsg(int total, com.fensaro.jf.mobile.model.bean.api.getinfo.ListBean listBean) {
            this.total = total;
        }
    }

    private Host host;

    private RecyclerView showList() throws Exception {
        host = Robolectric.buildActivity(Host.class).setup().get();
        ProjectBaseFragment base = new ProjectBaseFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, base).commitNow();
        StandIn.waitFor(() -> StandIn.field(base, "projectPageListBean") != null);
        base.haveServiceName();
        StandIn.settle();
        assertEquals(3, host.total);
        RecyclerView list = host.findViewById(R.id.rv_project_list);
        StandIn.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        return list;
    }

    private void pick(String openerField, int openerId, String text) throws Exception {
        ProjectListFragment f = null;
        for (Fragment x : host.getSupportFragmentManager().getFragments()) {
            if (x instanceof ProjectListFragment) {
                f = (ProjectListFragment) x;
            }
        }
        StandIn.tap(((android.view.ViewGroup) host.findViewById(openerId)).getChildAt(0)); // its word
        PopupWindow popup = StandIn.field(f, openerField);
        assertNotNull(popup);
        StandIn.settle();
        View row = StandIn.findText(popup.getContentView(), text);
        assertNotNull(text, row);
        StandIn.tap(row);
    }

    @Test
    public void listsProjectsAndOpensOneWithItsFlag() throws Exception {
        RecyclerView list = showList();
        // three projects and the census footer
        assertEquals(View.VISIBLE, host.findViewById(R.id.their_enterprise_liner).getVisibility());
        StandIn.waitFor(() -> StandIn.findText(list, "南京市政务云二期") != null);
        StandIn.tap(StandIn.findText(list, "南京市政务云二期"));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SpecifiedServiceActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3001", next.getStringExtra("projectId"));
        assertEquals("1", next.getStringExtra("flag"));
    }

    @Test
    public void statusServiceAndOwnerDropDownsFilterTheList() throws Exception {
        RecyclerView list = showList();
        // 3002's only service is finished, so the list leaves that project out
        assertEquals(2, list.getAdapter().getItemCount() - 1);
        pick("projectPopupWindow", R.id.projectState, "已完成");
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 1);
        pick("projectPopupWindow", R.id.projectState, "进行中");
        StandIn.waitFor(() -> list.getAdapter().getItemCount() - 1 == 2);
        assertEquals("进行中", ((TextView) host.findViewById(R.id.projectTv)).getText().toString());
        pick("servicePopupWindow", R.id.serviceState, "设计");
        StandIn.waitFor(() -> list.getAdapter().getItemCount() - 1 == 2);
        pick("projectPopupWindow", R.id.projectState, "已完成");
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 1);
        pick("projectPopupWindow", R.id.projectState, "全部");
        pick("servicePopupWindow", R.id.serviceState, "全部");
        StandIn.waitFor(() -> list.getAdapter().getItemCount() - 1 == 2);
        pick("theirPopupWindow", R.id.their_enterprise_liner, "南京市交通局");
        StandIn.waitFor(() -> list.getAdapter().getItemCount() - 1 == 1);
    }
}
