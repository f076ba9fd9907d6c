package com.fensaro.jf.mobile.servicepages;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.view.fragment.projects.SpecifiedBaseServiceFragment;
import com.fensaro.jf.mobile.view.fragment.projects.TabCalendarFragment;
import com.fensaro.jf.mobile.view.fragment.projects.TabLatestFragment;
import com.fensaro.jf.mobile.view.fragment.projects.TabMaterialFragment;
import com.fensaro.jf.mobile.view.fragment.projects.TabOldServiceFragment;
import com.fensaro.jf.mobile.view.fragment.projects.TabServiceFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/**
 * Job 8: the tabbed other version of the project page. Nothing in the app starts it; it is set up
 * the way SpecifiedServiceActivity sets up its two siblings (setProjectId, isInProjectActivity)
 * and put into a plain activity. A project with a special service gets the latest / service /
 * material tabs, one without gets progress / calendar / material.
 */
@RunWith(RobolectricTestRunner.class)
public class SpecifiedBaseServiceFragmentTest extends StandIn.PerClass {

    @Before
    public void login() {
        StandIn.login(server);
    }

    private static androidx.fragment.app.FragmentActivity open(String projectId) throws Exception {
        androidx.fragment.app.FragmentActivity host =
                Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        SpecifiedBaseServiceFragment f = new SpecifiedBaseServiceFragment();
        f.setProjectId(projectId);
        f.isInProjectActivity(true);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        TextView name = host.findViewById(R.id.tv_project_name);
        StandIn.waitFor(() -> name.getText().length() > 0);
        return host;
    }

    private static Class<?> page(androidx.fragment.app.FragmentActivity host, int i) {
        ViewPager pager = host.findViewById(R.id.viewPager);
        return ((androidx.fragment.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(i).getClass();
    }

    @Test
    public void aProjectWithASpecialServiceOpensOnItsLatestNews() throws Exception {
        androidx.fragment.app.FragmentActivity host = open("3001");
        assertEquals("南京市政务云二期", ((TextView) host.findViewById(R.id.tv_project_name)).getText().toString());
        // services done / all, questions closed / all, as the stand-in counted them
        assertEquals("0/2", ((TextView) host.findViewById(R.id.tv_service_num)).getText().toString());
        assertEquals("1/3", ((TextView) host.findViewById(R.id.tv_service_issue)).getText().toString());
        ViewPager pager = host.findViewById(R.id.viewPager);
        assertEquals(TabLatestFragment.class, page(host, 0));
        assertEquals(TabServiceFragment.class, page(host, 1));
        assertEquals(View.GONE, host.findViewById(R.id.tab_progress).getVisibility());
        // the latest page shows the question asked last
        TextView question = host.findViewById(R.id.project_news_problem_name);
        // 96 is important (priority 1): its title leaves room for the mark
        StandIn.waitFor(() -> "\t\t\t\t\t访谈时间冲突".contentEquals(question.getText()));
        StandIn.tap(StandIn.findText(host.getWindow().getDecorView(), "服务"));
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void aProjectWithoutOneShowsProgressCalendarAndMaterial() throws Exception {
        androidx.fragment.app.FragmentActivity host = open("3002");
        assertEquals(TabOldServiceFragment.class, page(host, 0));
        assertEquals(View.VISIBLE, host.findViewById(R.id.tab_progress).getVisibility());
        assertEquals(View.GONE, host.findViewById(R.id.tab_have_new).getVisibility());
        // the material page lists the project's one service folder
        androidx.recyclerview.widget.RecyclerView folders = host.findViewById(R.id.rv_project_data);
        StandIn.waitFor(() -> folders.getAdapter() != null && folders.getAdapter().getItemCount() > 0);
        assertEquals(View.VISIBLE, host.findViewById(R.id.tv_material_tab).getVisibility());
        assertEquals(3, host.<ViewPager>findViewById(R.id.viewPager).getAdapter().getCount());
        StandIn.tap(StandIn.findText(host.getWindow().getDecorView(), "日程"));
        assertEquals(TabCalendarFragment.class, page(host, host.<ViewPager>findViewById(R.id.viewPager).getCurrentItem()));
    }
}
