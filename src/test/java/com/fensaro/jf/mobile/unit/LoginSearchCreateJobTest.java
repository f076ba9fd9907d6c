package com.fensaro.jf.mobile.unit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.MainNewActivity;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.config.UserController;
import com.fensaro.jf.mobile.servicepages.StandIn;
import com.fensaro.jf.mobile.view.activity.login.LoginActivity;
import com.fensaro.jf.mobile.view.activity.mine.AddPurchasingActivity;
import com.fensaro.jf.mobile.view.activity.mine.PurchasingListActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * One path through the app's own screens against the API stand-in. The buyer
 * logs in on the login screen, opens Mine, goes to the purchasing-unit row, types a
 * keyword and gets the server's filtered list of units, picks one and applies to join it; the
 * server stores the application and the unit list afterwards shows it under review. The buyer's
 * account has a verified mobile, so the application goes through without an SMS code.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginSearchCreateJobTest extends StandIn.PerClass {

    private static int items(RecyclerView rv) {
        return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    private static View row(RecyclerView rv, int position) {
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        return rv.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void logInFindAUnitByKeywordAndApplyToJoinIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StandIn.pointAt(server);
        UserController.clearLoginInfo();

        // log in on the login screen with the buyer's password
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_login_by_account).performClick();
        ((EditText) login.findViewById(R.id.et_login_name)).setText("buyer");
        ((EditText) login.findViewById(R.id.et_login_pwd)).setText("buyer1234");
        login.findViewById(R.id.btn_login).performClick();
        StandIn.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent home = shadowOf(login).getNextStartedActivity();
        assertEquals(MainNewActivity.class.getName(), home.getComponent().getClassName());

        // Mine tab -> purchasing-unit row: the buyer has no unit yet, so the join form opens
        MainNewActivity main = Robolectric.buildActivity(MainNewActivity.class, home).setup().get();
        main.findViewById(R.id.mine_animal_rl).performClick();
        StandIn.waitFor(() -> "李四".equals(((TextView) main.findViewById(R.id.company_name)).getText().toString()));
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop what the start opened
        }
        main.findViewById(R.id.purchasing_unit_layout).performClick();
        Intent join = shadowOf(app).getNextStartedActivity();
        assertEquals(AddPurchasingActivity.class.getName(), join.getComponent().getClassName());
        AddPurchasingActivity form = Robolectric.buildActivity(AddPurchasingActivity.class, join).setup().get();
        // the account's own mobile is the contact phone; no code row
        assertEquals("13800000002", ((EditText) form.findViewById(R.id.tel)).getText().toString());
        assertEquals(View.GONE, form.findViewById(R.id.code_layout).getVisibility());

        // the keyword: the server returns only the units whose name holds it
        ((EditText) form.findViewById(R.id.purchasing_name)).setText("苏州");
        RecyclerView hits = form.findViewById(R.id.purchasing_name_rv);
        StandIn.waitFor(() -> items(hits) == 1);
        row(hits, 0).performClick();
        assertEquals("苏州市示例中心", ((EditText) form.findViewById(R.id.purchasing_name)).getText().toString());

        // apply: the server stores the application
        form.findViewById(R.id.submit).performClick();
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.sure) != null);
        JsonObject unit = server.store().find("purchasingUnits", "buName", "苏州市示例中心");
        // the dialog may show before the reply: wait for the stored application
        StandIn.waitFor(() -> { synchronized (server.store()) { return unit.getAsJsonArray("applicantJfIds").toString().contains("1002"); } });
        assertEquals("李四", unit.get("contactName").getAsString());
        assertEquals("13800000002", unit.get("contactMobile").getAsString());

        // "I know" leads to the unit list, which the server now fills with the application
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        Intent list = shadowOf(form).getNextStartedActivity();
        assertEquals(PurchasingListActivity.class.getName(), list.getComponent().getClassName());
        PurchasingListActivity units = Robolectric.buildActivity(PurchasingListActivity.class, list).setup().get();
        RecyclerView rv = units.findViewById(R.id.purchasing_list);
        StandIn.waitFor(() -> items(rv) == 1);
        View mine = row(rv, 0);
        assertEquals("苏州市示例中心", ((TextView) mine.findViewById(R.id.unitName)).getText().toString());
        assertEquals("审核中", ((TextView) mine.findViewById(R.id.stateName)).getText().toString());
    }
}
