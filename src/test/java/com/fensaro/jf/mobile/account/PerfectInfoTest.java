/*
 * Walks the profile forms reached from ChooseAccountTypeActivity after registration, against the
 * test server inherited from StandIn.PerClass, whose store the tests seed and read directly. Each
 * test logs in freshly, opens the enterprise or buyer form by clicking its entry and building the
 * activity from the intent that click started. It then fills fields, taps list entries found by
 * their text and waits for server replies before checking the next started activity and what the
 * store saved. Pickers opened for a result are built as separate activities and their result
 * handed back with receiveResult. MediaFiles supplies the media-store rows the file picker lists.
 */
package com.fensaro.jf.mobile.account;

import static com.fensaro.jf.mobile.servicepages.StandIn.findText;
import static com.fensaro.jf.mobile.servicepages.StandIn.tap;
import static com.fensaro.jf.mobile.servicepages.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.config.UserController;
import com.fensaro.jf.mobile.servicepages.StandIn;
import com.fensaro.jf.mobile.view.activity.information.CityStationActivity;
import com.fensaro.jf.mobile.view.activity.information.PerfectBuyOrgInfoActivity;
import com.fensaro.jf.mobile.view.activity.information.PerfectEnterpriseInfoActivity;
import com.fensaro.jf.mobile.view.activity.information.RegisterResultActivity;
import com.fensaro.jf.mobile.view.activity.login.ChooseAccountTypeActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/**
 * Completing the enterprise profile after registering (ChooseAccountTypeActivity -> the enterprise
 * form): name search, the enterprise's details, the office city picker, commit -> the result page,
 * against the API stand-in; a name another account already claimed is refused with its reason.
 */
@RunWith(RobolectricTestRunner.class)
public class PerfectInfoTest extends StandIn.PerClass {

    @Before
    public void loggedIn() {
        // Clearing first means each test runs on one fresh StandIn.login, not on tokens left by an
        // earlier test.
        UserController.clearLoginInfo();
        StandIn.login(server);
    }

    private static PerfectEnterpriseInfoActivity openEnterpriseForm() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseAccountTypeActivity.class);
        // With isRegisterByPhone true the phone extra becomes the account's number; the buyer test
        // below sees it locked with no SMS row.
        intent.putExtra("isRegisterByPhone", true);
        intent.putExtra("phone", "13800000001");
        ChooseAccountTypeActivity choose = Robolectric.buildActivity(ChooseAccountTypeActivity.class, intent).setup().get();
        choose.findViewById(R.id.lin_company).performClick();
        // getNextStartedActivity removes the intent from the queue, so the form is built from
        // exactly what the company entry started.
        Intent form = shadowOf(choose).getNextStartedActivity();
        return Robolectric.buildActivity(PerfectEnterpriseInfoActivity.class, form).setup().get();
    }

    /** Types part of the name, picks the enterprise from the list and waits for its details. */
    private static void pickEnterprise(Activity a, String typed, String name) throws Exception {
        ((EditText) a.findViewById(R.id.et_enterprise_name)).setText(typed);
        View list = a.findViewById(R.id.rv_enterprise_name_list);
        // Suggestions arrive from the server asynchronously, so the test waits until the list
        // shows the full name before tapping it.
        waitFor(() -> findText(list, name) != null);
        tap(findText(list, name));
        // Picking an entry hides the list at once, while the commit button only becomes visible
        // after the details reply arrives.
        assertEquals(View.GONE, list.getVisibility());
        waitFor(() -> a.findViewById(R.id.tv_commit_button).getVisibility() == View.VISIBLE);
    }

    /** The office city: the first province, then its second entry (its first city). */
    private static void pickCity(Activity a) {
        a.findViewById(R.id.ll_select_enterprise_city).performClick();
        // Each choose taps an item in whatever dialog is newest, so the province tap must open the
        // city dialog before the second call.
        choose(0);
        choose(1);
    }

    private static void choose(int item) {
        // The picker is an androidx AlertDialog, which is not the platform class ShadowAlertDialog
        // tracks, so it is reached through ShadowDialog and cast.
        ListView list = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // A null view is allowed here; position and id, both the item index, go to the list's
        // item-click listener.
        list.performItemClick(null, item, item);
    }

    @Test
    public void searchPickCityAndCommitSavesTheEnterpriseAndShowsTheResult() throws Exception {
        PerfectEnterpriseInfoActivity a = openEnterpriseForm();
        assertEquals(View.GONE, a.findViewById(R.id.tv_commit_button).getVisibility());
        pickEnterprise(a, "云帆", "云帆教育科技");
        assertEquals("存续", ((TextView) a.findViewById(R.id.tv_enterprise_status)).getText().toString());
        assertEquals("教育信息化", ((TextView) a.findViewById(R.id.tv_enterprise_scope)).getText().toString());

        // no city yet: the commit button takes no taps
        assertFalse(a.findViewById(R.id.tv_commit_button).hasOnClickListeners());
        pickCity(a);
        assertFalse(((TextView) a.findViewById(R.id.tv_select_enterprise_city)).getText().toString().isEmpty());
        a.findViewById(R.id.tv_commit_button).performClick();

        // Commit goes to the server; waitFor polls until the result page is started, then
        // getNextStartedActivity consumes that intent for the checks.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent result = shadowOf(a).getNextStartedActivity();
        assertEquals(RegisterResultActivity.class.getName(), result.getComponent().getClassName());
        // The enterprise form passes tag 1 to the result page; the buyer form passes 0 in the
        // buyer test below.
        assertEquals(1, result.getIntExtra("tag", -1));
        assertTrue(a.isFinishing());
        // The saved supplement row is looked up by business name; it carries the logged-in id 1001
        // and the scope shown on screen.
        JsonObject saved = server.store().find("enterpriseSupplements", "buName", "云帆教育科技");
        assertEquals("1001", saved.get("jfId").getAsString());
        assertEquals("教育信息化", saved.get("businessScope").getAsString());
        // the picked office city goes with it
        assertEquals("北京市", saved.get("province").getAsString());
        assertEquals("北京市", saved.get("city").getAsString());
        // The account record itself takes the enterprise name as well.
        assertEquals("云帆教育科技", server.store().accountById("1001").get("buName").getAsString());
    }

    @Test
    public void anEnterpriseAnotherAccountClaimedIsRefusedWithTheReason() throws Exception {
        // Seeds a supplement for the same name under account 2002 before the form opens, so the
        // commit meets an existing claim.
        JsonObject other = new JsonObject();
        other.addProperty("buName", "数联科技");
        other.addProperty("jfId", "2002");
        server.store().add("enterpriseSupplements", other);

        PerfectEnterpriseInfoActivity a = openEnterpriseForm();
        pickEnterprise(a, "数联", "数联科技");
        pickCity(a);
        a.findViewById(R.id.tv_commit_button).performClick();

        // The message sits in a custom layout, so the wait also requires that the dialog can find
        // that view, not just that some dialog exists.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_dialog_message) != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("企业已存在，请联系企业管理员申请加入企业或联系平台客服",
                ((TextView) dialog.findViewById(R.id.tv_dialog_message)).getText().toString());
        assertNull(shadowOf(a).peekNextStartedActivity());
        assertFalse(a.isFinishing());
        // The earlier claim still belongs to 2002; the refused commit did not take it over.
        assertEquals("2002", server.store().find("enterpriseSupplements", "buName", "数联科技").get("jfId").getAsString());
    }

    @Test
    public void typingAgainClearsTheCityAndANameWithNoMatchShowsNoList() throws Exception {
        PerfectEnterpriseInfoActivity a = openEnterpriseForm();
        pickEnterprise(a, "星河", "星河网络");
        pickCity(a);
        ((EditText) a.findViewById(R.id.et_enterprise_name)).setText("不存在的企业名");
        assertEquals("", ((TextView) a.findViewById(R.id.tv_select_enterprise_city)).getText().toString());
        androidx.recyclerview.widget.RecyclerView list = a.findViewById(R.id.rv_enterprise_name_list);
        // The empty list comes from a server reply, hence the wait; the button stays hidden
        // because no enterprise is picked.
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(View.GONE, a.findViewById(R.id.tv_commit_button).getVisibility());
    }

    // ---- the buyer unit form --------------------------------------------------------------

    private static PerfectBuyOrgInfoActivity openBuyerForm() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseAccountTypeActivity.class);
        intent.putExtra("isRegisterByPhone", true);
        intent.putExtra("phone", "13800000001");
        ChooseAccountTypeActivity choose = Robolectric.buildActivity(ChooseAccountTypeActivity.class, intent).setup().get();
        // The buyer entry leads to PerfectBuyOrgInfoActivity instead of the enterprise form.
        choose.findViewById(R.id.lin_buyer).performClick();
        Intent form = shadowOf(choose).getNextStartedActivity();
        return Robolectric.buildActivity(PerfectBuyOrgInfoActivity.class, form).setup().get();
    }

    /** The city through CityStationActivity, as the form opens it for a result. */
    private static void pickStation(PerfectBuyOrgInfoActivity a, String station) throws Exception {
        a.findViewById(R.id.ll_buy_org_info_select_city).performClick();
        // Starting for a result is recorded in both of Robolectric's queues; the next line drains
        // the plain one so later peekNextStartedActivity checks see only the result page.
        org.robolectric.shadows.ShadowActivity.IntentForResult open = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).getNextStartedActivity();
        assertEquals(CityStationActivity.class.getName(), open.intent.getComponent().getClassName());
        // The station list loads asynchronously inside the separately built picker, hence the wait
        // for the station name.
        CityStationActivity cities = Robolectric.buildActivity(CityStationActivity.class, open.intent).setup().get();
        View root = cities.getWindow().getDecorView();
        waitFor(() -> findText(root, station) != null);
        tap(findText(root, station));
        assertTrue(cities.isFinishing());
        // Hands the picker's result code and intent to the form, as the system would after the
        // picker finishes.
        shadowOf(a).receiveResult(open.intent, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
    }

    @Test
    public void buyerUnitWithCreditCodeAndCityIsAppliedForAndTheResultShown() throws Exception {
        PerfectBuyOrgInfoActivity a = openBuyerForm();
        // registered by phone: the number is the account's, locked, no SMS step
        TextView phone = a.findViewById(R.id.et_phone_number);
        assertEquals("13800000001", phone.getText().toString());
        assertFalse(phone.isEnabled());
        assertEquals(View.GONE, a.findViewById(R.id.lin_get_code).getVisibility());

        ((EditText) a.findViewById(R.id.et_enterprise_name)).setText("苏州");
        View list = a.findViewById(R.id.rv_enterprise_name_list);
        waitFor(() -> findText(list, "苏州市示例中心") != null);
        tap(findText(list, "苏州市示例中心"));
        // after the suggestions the rest of the form is still there to fill
        assertTrue(a.findViewById(R.id.et_org_code).isShown() && a.findViewById(R.id.et_note).isShown());
        ((EditText) a.findViewById(R.id.et_org_code)).setText("12320500MB0000002Y");
        pickStation(a, "北京站");
        // The label shows the city 北京, not the station name 北京站 that was tapped.
        assertEquals("北京", ((TextView) a.findViewById(R.id.tv_buy_org_info_select_city)).getText().toString());
        ((TextView) a.findViewById(R.id.et_user_name)).setText("王五");
        a.findViewById(R.id.checkbox).performClick();
        a.findViewById(R.id.tv_commit_button).performClick();

        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent result = shadowOf(a).getNextStartedActivity();
        assertEquals(RegisterResultActivity.class.getName(), result.getComponent().getClassName());
        // The buyer form sends tag 0, plus the applied unit as a serializable info extra.
        assertEquals(0, result.getIntExtra("tag", -1));
        JsonObject unit = server.store().find("purchasingUnits", "buName", "苏州市示例中心");
        // Checked on the JSON text, so 1001 only has to appear among the applicants, in whatever
        // form the store keeps them.
        assertTrue(unit.get("applicantJfIds").toString().contains("1001"));
        assertEquals("苏州市示例中心", ((com.fensaro.jf.mobile.model.bean.api.getinfo.CompleteUserInfoResponse.BudgetUnitInfoBean)
                result.getSerializableExtra("info")).getUnitName());
        // The station code comes from the CityStationActivity pick, not from any text on the form.
        assertEquals("CS110100", unit.get("cityStationCode").getAsString());
    }

    @Test
    public void theBuyerFormAsksForWhatIsMissingInOrder() throws Exception {
        PerfectBuyOrgInfoActivity a = openBuyerForm();
        a.findViewById(R.id.checkbox).performClick();
        // Each tap toasts only the first missing field, so the test fills fields in the order the
        // form checks them.
        a.findViewById(R.id.tv_commit_button).performClick();
        assertEquals("请输入并选择企业", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_enterprise_name)).setText("新建单位");
        a.findViewById(R.id.tv_commit_button).performClick();
        // A typed name never picked from the list passes the first check; the credit code is asked
        // for next.
        assertEquals("请输入统一社会信用代码", ShadowToast.getTextOfLatestToast());

        // "no credit code": then a note or an attachment is needed instead
        a.findViewById(R.id.ll_buy_org_info_select_code).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // Item 1 of the code dialog is the no-code option; it reveals the note and attachment
        // block.
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_no_code).getVisibility());
        a.findViewById(R.id.tv_commit_button).performClick();
        assertEquals("请用文字或附件说明无独立信用代码情况", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_note)).setText("事业单位内设机构");
        a.findViewById(R.id.tv_commit_button).performClick();
        assertEquals("请选择城市", ShadowToast.getTextOfLatestToast());
        pickStation(a, "北京站");
        a.findViewById(R.id.tv_commit_button).performClick();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        // After the last refusal nothing has started and the store holds no unit of this name, so
        // none of these taps created one.
        assertNull(shadowOf(a).peekNextStartedActivity());
        assertNull(server.store().find("purchasingUnits", "buName", "新建单位"));
    }

    @Test
    public void anotherPhoneThanTheAccountsIsCheckedBySmsBeforeTheUnitIsApplied() throws Exception {
        // registered by e-mail: the number is free to type and the SMS row is shown
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseAccountTypeActivity.class);
        intent.putExtra("isRegisterByPhone", false);
        ChooseAccountTypeActivity choose = Robolectric.buildActivity(ChooseAccountTypeActivity.class, intent).setup().get();
        choose.findViewById(R.id.lin_buyer).performClick();
        PerfectBuyOrgInfoActivity a = Robolectric.buildActivity(PerfectBuyOrgInfoActivity.class,
                shadowOf(choose).getNextStartedActivity()).setup().get();
        assertTrue(a.findViewById(R.id.et_phone_number).isEnabled());
        assertEquals(View.VISIBLE, a.findViewById(R.id.lin_get_code).getVisibility());

        ((EditText) a.findViewById(R.id.et_enterprise_name)).setText("新设采购中心");
        ((EditText) a.findViewById(R.id.et_org_code)).setText("12320500MB0000088X");
        pickStation(a, "北京站");
        ((TextView) a.findViewById(R.id.et_user_name)).setText("赵六");
        ((TextView) a.findViewById(R.id.et_phone_number)).setText("13900000088");
        a.findViewById(R.id.checkbox).performClick();

        // the image captcha, then the SMS code goes to the typed number
        java.lang.reflect.Field click = com.fensaro.jf.mobile.base.utils.CommonUtil.class.getDeclaredField("lastClickTime");
        click.setAccessible(true);
        click.setLong(null, 0L);
        a.findViewById(R.id.tv_get_code).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog captcha = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) captcha.findViewById(R.id.et_check_code)).setText(server.store().captchaCode(StandIn.field(a, "token")));
        StandIn.tap(StandIn.findText(captcha.findViewById(R.id.layout_dialog_ok), "确定"));
        // Confirming the captcha leads to the server issuing the SMS code, which the test then
        // reads from the store.
        waitFor(() -> server.store().smsCode("13900000088") != null);
        String sms = server.store().smsCode("13900000088");

        // a wrong code: refused, the form stays and nothing is applied (the screen shows no message)
        ((TextView) a.findViewById(R.id.et_check_code)).setText(sms.equals("000000") ? "111111" : "000000");
        a.findViewById(R.id.tv_commit_button).performClick();
        // There is nothing on screen to wait for, so StandIn.settle runs before the checks that
        // nothing happened.
        StandIn.settle();
        assertNull(shadowOf(a).peekNextStartedActivity());
        assertFalse(a.isFinishing());
        assertNull(server.store().find("purchasingUnits", "buName", "新设采购中心"));

        ((TextView) a.findViewById(R.id.et_check_code)).setText(sms);
        a.findViewById(R.id.tv_commit_button).performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(RegisterResultActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        JsonObject unit = server.store().find("purchasingUnits", "buName", "新设采购中心");
        assertEquals("13900000088", unit.get("contactMobile").getAsString());
        assertTrue(unit.get("applicantJfIds").toString().contains("1001"));
        // After the successful apply the store no longer holds a code for the number, so the code
        // is used up.
        assertNull(server.store().smsCode("13900000088"));
    }

    // ---- the no-credit-code attachment ----------------------------------------------------

    /**
     * The media store as the device keeps it, for the test only: the files under external storage
     * whose path matches the query's LIKE patterns, with the columns the query asks for.
     */
    public static class MediaFiles extends android.content.ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection,
                                             String[] args, String sortOrder) {
            // The cursor has exactly the requested columns, in the requested order.
            android.database.MatrixCursor c = new android.database.MatrixCursor(projection);
            // listFiles gives null for a missing or unreadable directory, which yields an empty
            // cursor; only top-level files are listed.
            java.io.File[] files = android.os.Environment.getExternalStorageDirectory().listFiles();
            int id = 0;
            for (java.io.File f : files == null ? new java.io.File[0] : files) {
                for (String like : args) {
                    // Turns a SQL LIKE pattern into a case-insensitive regex: quote wraps it in
                    // \Q...\E and each % becomes \E.*\Q, so %.pdf becomes \Q\E.*\Q.pdf\E and
                    // matches any path ending in .pdf. Only % is translated; _ stays literal.
                    String regex = "(?i)" + java.util.regex.Pattern.quote(like).replace("%", "\\E.*\\Q");
                    if (f.getPath().matches(regex)) {
                        Object[] row = new Object[projection.length];
                        for (int k = 0; k < projection.length; k++) {
                            switch (projection[k]) {
                                case "_data": row[k] = f.getPath(); break;
                                // The title is the name without its last extension:
                                // no-code-note.pdf gives no-code-note, the text the picker test
                                // looks for.
                                case "title": row[k] = f.getName().replaceFirst("\\.[^.]*$", ""); break;
                                // Every matched file reports application/pdf, whatever its
                                // extension.
                                case "mime_type": row[k] = "application/pdf"; break;
                                // Any other column, such as an id, takes the next counter value as
                                // a string; the counter runs across all rows, so values stay
                                // distinct.
                                default: row[k] = String.valueOf(++id);
                            }
                        }
                        c.addRow(row);
                        // Stops at the first matching pattern, so a file several patterns match
                        // still yields one row.
                        break;
                    }
                }
            }
            return c;
        }

        @Override
        public String getType(android.net.Uri uri) {
            return null;
        }

        /**
         * The picker only queries, so the write methods do nothing.
         */
        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aFilePickedFromStorageIsUploadedAndShownInTheForm() throws Exception {
        // the device's shared storage (the all-files-access check reads its first external dir)
        java.io.File dir = org.robolectric.shadows.ShadowEnvironment.addExternalDir("sdcard");
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(dir.toPath());
        byte[] content = "事业单位内设机构说明".getBytes(java.nio.charset.StandardCharsets.UTF_8);
        java.io.File pdf = new java.io.File(dir, "no-code-note.pdf");
        java.nio.file.Files.write(pdf.toPath(), content);
        // Three files with the same bytes: a pdf and an xlsx the picker should list, and a jpg it
        // should not.
        java.nio.file.Files.write(new java.io.File(dir, "photo.jpg").toPath(), content);
        java.nio.file.Files.write(new java.io.File(dir, "unit-budget.xlsx").toPath(), content);
        // Registers MediaFiles under the authority media, so the picker's queries on that
        // authority reach it.
        Robolectric.buildContentProvider(MediaFiles.class).create("media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        // the app's own uid, which the all-files-access check looks its package up by
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setPackagesForUid(
                android.os.Process.myUid(), RuntimeEnvironment.getApplication().getPackageName());

        PerfectBuyOrgInfoActivity a = openBuyerForm();
        a.findViewById(R.id.ll_buy_org_info_select_code).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // With the no-code option chosen, the large upload icon opens SelectFileDialog, whose file
        // entry starts FileSelectActivity for a result.
        a.findViewById(R.id.iv_upload_file_big).performClick();
        android.app.Dialog choose = ShadowDialog.getLatestDialog();
        assertTrue(choose instanceof com.fensaro.jf.mobile.fileselect.SelectFileDialog);
        choose.findViewById(R.id.tv_file).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult open = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(com.fensaro.jf.mobile.fileselect.FileSelectActivity.class.getName(), open.intent.getComponent().getClassName());

        // the picker lists what the media store holds of the document kinds, not the photo
        com.fensaro.jf.mobile.fileselect.FileSelectActivity picker = Robolectric.buildActivity(
                com.fensaro.jf.mobile.fileselect.FileSelectActivity.class, open.intent).setup().get();
        androidx.recyclerview.widget.RecyclerView list = picker.findViewById(R.id.xr);
        waitFor(() -> findText(list, "no-code-note") != null);
        assertNotNull(findText(list, "unit-budget"));
        // The jpg is absent because none of the picker's query patterns match it; MediaFiles
        // returns only matching files.
        assertNull(findText(list, "photo"));
        tap(findText(list, "no-code-note"));
        assertTrue(picker.isFinishing());
        // The picked file goes back to the form as the picker's result, which starts the upload
        // the wait below observes.
        shadowOf(a).receiveResult(open.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        // uploaded to the stand-in; the form shows the file by name
        waitFor(() -> a.findViewById(R.id.ll_uploaded_file).getVisibility() == View.VISIBLE);
        assertEquals("no-code-note.pdf", ((TextView) a.findViewById(R.id.tv_uploaded_file_name)).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.iv_upload_file_big).getVisibility());
        // The response is read from the activity through StandIn.field; the last path segment of
        // its file URL is the key under which the server's store kept the upload, and those bytes
        // must equal the ones written to the pdf.
        String url = ((com.fensaro.jf.mobile.model.bean.api.getinfo.UploadFileResponse)
                StandIn.field(a, "uploadFileResponse")).getFileUrl();
        assertTrue(java.util.Arrays.equals(content, server.store().file(url.substring(url.lastIndexOf('/') + 1))));
    }
}
