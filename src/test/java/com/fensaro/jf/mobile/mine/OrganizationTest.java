package com.fensaro.jf.mobile.mine;

import static com.fensaro.jf.mobile.servicepages.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.servicepages.StandIn;
import com.fensaro.jf.mobile.view.activity.mine.OrganizationActivity;
import com.fensaro.jf.mobile.view.activity.mine.OrganizationCompileActivity;
import com.fensaro.jf.mobile.view.activity.mine.SelectDepartmentActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 7: a unit's departments and members (breadcrumb), and moving a member to another department
 * through OrganizationCompileActivity and SelectDepartmentActivity, against the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class OrganizationTest extends StandIn.PerClass {

    @Before
    public void freshApp() {
        StandIn.pointAtLoggedOut(server);
        // The logged-in demo account acts as the unit's administrator, so the member edit icons
        // are shown.
        StandIn.tokens(server, "demo");
    }

    /** Lays the list out and returns the row whose text views include the given text. */
    private static View row(Activity activity, int listId, String text) {
        // Returns null when no laid-out row matches.
        RecyclerView rv = activity.findViewById(listId);
        rv.measure(0, 0);
        // Only rows that fit the 3000-pixel height get views. A row further down is not created
        // and will not be found.
        rv.layout(0, 0, 1000, 3000);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View child = rv.getChildAt(i);
            if (contains(child, text)) {
                return child;
            }
        }
        return null;
    }

    private static boolean contains(View view, String text) {
        // A prefix match lets "信息中心" find the row showing "信息中心 (1)". It also means a shorter text
        // can match a longer name.
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(text)) {
            return true;
        }
        // Descends depth-first through every child, so text nested at any level of a row is found.
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (contains(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void browseDepartmentsAndMoveAMember() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), OrganizationActivity.class)
                .putExtra("buid", 2001).putExtra("name", "南京市示例局");
        OrganizationActivity organization = Robolectric.buildActivity(OrganizationActivity.class, open).setup().get();
        // root: two departments with their member counts, the member without a department
        waitFor(() -> row(organization, R.id.organ_classification_rv, "信息中心 (1)") != null);
        // The number in brackets is the department's member count.
        assertTrue(row(organization, R.id.organ_classification_rv, "办公室 (0)") != null);
        assertTrue(row(organization, R.id.organ_classification_rv, "赵六") != null);

        // two levels down: 信息中心 -> 网络科, the breadcrumb grows with each
        row(organization, R.id.organ_classification_rv, "信息中心").performClick();
        waitFor(() -> row(organization, R.id.organ_classification_rv, "网络科") != null);
        row(organization, R.id.organ_classification_rv, "网络科").performClick();
        waitFor(() -> row(organization, R.id.organ_classification_rv, "王五") != null);
        // There are three breadcrumb entries: the unit root, 信息中心, and 网络科.
        assertEquals(3, ((RecyclerView) organization.findViewById(R.id.organ_title_rv)).getAdapter().getItemCount());
        assertEquals("网络科", ((TextView) organization.findViewById(R.id.title_text)).getText().toString());

        // the administrator edits 王五
        View member = row(organization, R.id.organ_classification_rv, "王五");
        View edit = member.findViewById(R.id.no_department_compile_img);
        assertEquals(View.VISIBLE, edit.getVisibility());
        edit.performClick();
        Intent compileIntent = shadowOf(organization).getNextStartedActivity();
        assertEquals(OrganizationCompileActivity.class.getName(), compileIntent.getComponent().getClassName());
        assertEquals("网络科", compileIntent.getStringExtra("departmentName"));
        OrganizationCompileActivity compile = Robolectric.buildActivity(OrganizationCompileActivity.class, compileIntent).setup().get();
        // saving the department the member is already in is refused on the spot
        compile.findViewById(R.id.compile_save_bt).performClick();
        // Saving the member's current department is refused with a toast before any request is
        // sent.
        assertEquals("已在此部门", ShadowToast.getTextOfLatestToast());

        compile.findViewById(R.id.compile_department_ll).performClick();
        Intent selectIntent = shadowOf(compile).getNextStartedActivity();
        assertEquals(SelectDepartmentActivity.class.getName(), selectIntent.getComponent().getClassName());
        SelectDepartmentActivity select = Robolectric.buildActivity(SelectDepartmentActivity.class, selectIntent).setup().get();
        // the picker starts at the whole unit; its arrow opens the departments under it
        row(select, R.id.select_department_list_rv, "南京市示例局").findViewById(R.id.select_down_img).performClick();
        waitFor(() -> row(select, R.id.select_department_list_rv, "办公室") != null);
        // Choosing a department's radio button selects it and finishes the picker at once.
        row(select, R.id.select_department_list_rv, "办公室").findViewById(R.id.select_department_rb).performClick();
        assertTrue(select.isFinishing());
        // The choice returns to the compile screen and replaces its department title.
        waitFor(() -> "办公室".equals(((TextView) compile.findViewById(R.id.compile_title_tv)).getText().toString()));

        compile.findViewById(R.id.compile_save_bt).performClick();
        waitFor(compile::isFinishing);
        JsonObject moved = null;
        // Scans a copy of the stored members. The last one whose jfid matches is kept.
        for (JsonObject m : server.store().copy("members")) {
            if ("1003".equals(m.get("jfid").getAsString())) {
                moved = m;
            }
        }
        // The member now holds exactly one department id, the one chosen in the picker.
        assertEquals("[\"501\"]", moved.get("departmentIds").toString());
        // the sticky refresh brings the tree back to the root, where 办公室 now counts one member
        waitFor(() -> row(organization, R.id.organ_classification_rv, "办公室 (1)") != null);
        // The breadcrumb is back to its single root entry.
        assertEquals(1, ((RecyclerView) organization.findViewById(R.id.organ_title_rv)).getAdapter().getItemCount());
    }

    @Test
    public void aSearchRowForAMemberWithoutAvatarDropsTheLastOne() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), OrganizationActivity.class)
                .putExtra("buid", 2001).putExtra("name", "南京市示例局");
        OrganizationActivity organization = Robolectric.buildActivity(OrganizationActivity.class, open).setup().get();
        waitFor(() -> row(organization, R.id.organ_classification_rv, "赵六") != null);
        EditText box = organization.findViewById(R.id.organ_search_edt_text);
        box.setText("王五");
        // The search action on the box runs the member search.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> row(organization, R.id.classification_search_rv, "王五") != null);
        // the avatar the row showed for the member before
        ColorDrawable avatar = new ColorDrawable(0xFF0000FF);
        ((ImageView) row(organization, R.id.classification_search_rv, "王五").findViewById(R.id.classification_search_head_img)).setImageDrawable(avatar);
        // The second search shows a member that has no avatar of its own.
        box.setText("张三");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> row(organization, R.id.classification_search_rv, "张三") != null);
        // The row for this member must not keep the drawable set on the row for the earlier
        // member.
        assertNotSame(avatar, ((ImageView) row(organization, R.id.classification_search_rv, "张三").findViewById(R.id.classification_search_head_img)).getDrawable());
    }
}
