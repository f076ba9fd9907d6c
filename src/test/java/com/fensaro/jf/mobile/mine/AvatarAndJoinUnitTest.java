package com.fensaro.jf.mobile.mine;

import static com.fensaro.jf.mobile.servicepages.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.MainNewActivity;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.servicepages.StandIn;
import com.fensaro.jf.mobile.base.config.UserController;
import com.fensaro.jf.mobile.view.activity.mine.AddPurchasingActivity;
import com.fensaro.jf.mobile.view.activity.mine.PurchasingListActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Job 1 (avatar: gallery then crop, or camera after its permission; upload, shown) and job 5
 * (joining a purchasing unit with picture captcha and SMS code; a new unit's city from the
 * location sheet), against the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AvatarAndJoinUnitTest extends StandIn.PerClass {

    @Before
    public void freshApp() {
        // Runs before every test, so each one starts logged out and must log in for itself with
        // StandIn.tokens.
        StandIn.pointAtLoggedOut(server);
    }

    @Test
    public void avatarFromGalleryIsCroppedUploadedAndShown() {
        JsonObject user = StandIn.tokens(server, "demo");
        Application app = RuntimeEnvironment.getApplication();
        // The storage permission is granted up front here, while the camera test leaves it
        // ungranted so the request itself can be checked.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // a gallery app that answers ACTION_PICK
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "com.example.gallery";
        gallery.activityInfo.name = "com.example.gallery.Pick";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_PICK).setType("image/*"), gallery);

        MainNewActivity main = Robolectric.buildActivity(MainNewActivity.class).setup().get();
        // Waiting for the header to show the fetched full name makes sure the user info is loaded
        // before the avatar is tapped.
        main.findViewById(R.id.mine_animal_rl).performClick();
        waitFor(() -> "张三".equals(((TextView) main.findViewById(R.id.company_name)).getText().toString()));
        StandIn.tap(main.findViewById(R.id.iv_user_head));
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Runs the main looper's posted work, so the sheet's content exists before its option text
        // is searched.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        StandIn.tap(StandIn.findText(sheet.getWindow().getDecorView(), "从相册选择"));

        ShadowActivity shadowMain = shadowOf(main);
        // Started activities come off the shadow's queue in order, so the pick must be taken
        // before the crop the app starts in reply to it.
        ShadowActivity.IntentForResult pick = shadowMain.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // receiveResult matches the started intent to find its request code and delivers the
        // result to the activity's onActivityResult.
        shadowMain.receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));

        // The crop is started only in reply to the pick result, and its data must be the picked
        // Uri passed on unchanged.
        ShadowActivity.IntentForResult crop = shadowMain.getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(Uri.parse("content://media/external/images/media/7"), crop.intent.getData());
        // The crop result comes back as a bitmap in the "data" extra. Filling it gives the upload
        // a real non-empty image.
        Bitmap cropped = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        cropped.eraseColor(Color.RED);
        shadowMain.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));

        // the stand-in stored the uploaded file and gave the account its address
        waitFor(() -> user.get("showUserImg").getAsString().contains("/files/"));
        String key = user.get("showUserImg").getAsString().replaceAll(".*/files/", "");
        byte[] stored = server.store().file(key);
        // This is checked before the byte checks below index into the array, so a missing file
        // fails with a clear message.
        assertNotNull(stored);
        assertEquals((byte) 0xFF, stored[0]);
        assertEquals((byte) 0xD8, stored[1]);
        // the header shows the local file until the next refresh brings the server's address
        waitFor(() -> "头像上传成功".equals(ShadowToast.getTextOfLatestToast()));
        // File.length() returns 0 for a missing file, so this also proves the local file exists.
        String shown = UserController.getCurrentUserInfo().getShowUserImg();
        assertTrue(shown, shown.endsWith(".jpg") && new java.io.File(shown).length() > 0);
    }

    @Test
    public void avatarFromTheCameraAfterThePermissionIsGrantedIsUploaded() {
        JsonObject user = StandIn.tokens(server, "demo");
        // No permission is granted here, so tapping the camera option must trigger a runtime
        // request.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainNewActivity main = Robolectric.buildActivity(MainNewActivity.class).setup().get();
        main.findViewById(R.id.mine_animal_rl).performClick();
        waitFor(() -> "张三".equals(((TextView) main.findViewById(R.id.company_name)).getText().toString()));
        StandIn.tap(main.findViewById(R.id.iv_user_head));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        StandIn.tap(StandIn.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照"));

        // no camera permission yet: the app asks for camera and storage, the user grants both
        ShadowActivity shadowMain = shadowOf(main);
        // Only the most recent requestPermissions call is recorded.
        ShadowActivity.PermissionsRequest asked = shadowMain.getLastRequestedPermission();
        // The same request code must be passed back in onRequestPermissionsResult below, or the
        // app will not recognise the answer.
        assertEquals(300, asked.requestCode);
        // List equality compares element by element, so the order of the requested permissions is
        // checked too.
        assertEquals(java.util.Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                java.util.Arrays.asList(asked.requestedPermissions));
        // This start has to be consumed here. Otherwise the later getNextStartedActivityForResult
        // would return it instead of the camera intent.
        assertEquals(300, shadowMain.getNextStartedActivityForResult().requestCode); // the system's permission screen
        // The permissions are granted in the shadow application before the callback, so any
        // permission check the app makes afterwards reports them as granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // Robolectric does not deliver the permission answer by itself, so the test calls the
        // callback directly with both results granted.
        main.onRequestPermissionsResult(300, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        // the camera opens; its picture comes back without a crop step and is uploaded
        ShadowActivity.IntentForResult shot = shadowMain.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        // Any non-empty bitmap will do. Its size differs from the crop test's to show the camera
        // path takes the image as it comes.
        Bitmap photo = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        shadowMain.receiveResult(shot.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        waitFor(() -> user.get("showUserImg").getAsString().contains("/files/"));
        // The store key is derived the same way as in the gallery test: everything up to the last
        // "/files/" is removed.
        byte[] stored = server.store().file(user.get("showUserImg").getAsString().replaceAll(".*/files/", ""));
        assertEquals((byte) 0xD8, stored[1]);
        // The success toast marks the end of the flow. The upload alone is not enough, because the
        // toast comes after the app handles the server's answer.
        waitFor(() -> "头像上传成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theAvatarSheetClosedWithBackOpensOnTheNextMainScreen() {
        // The returned account is not needed here; only the login matters.
        StandIn.tokens(server, "demo");
        org.robolectric.android.controller.ActivityController<MainNewActivity> first =
                Robolectric.buildActivity(MainNewActivity.class).setup();
        first.get().findViewById(R.id.mine_animal_rl).performClick();
        waitFor(() -> "张三".equals(((TextView) first.get().findViewById(R.id.company_name)).getText().toString()));
        StandIn.tap(first.get().findViewById(R.id.iv_user_head));
        // Back dismisses the sheet. Idling lets the dismissal run before the first screen is
        // paused, stopped and destroyed.
        ShadowDialog.getLatestDialog().onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        first.pause().stop().destroy();

        // the next main screen's avatar tap opens the sheet on that screen
        MainNewActivity main = Robolectric.buildActivity(MainNewActivity.class).setup().get();
        main.findViewById(R.id.mine_animal_rl).performClick();
        waitFor(() -> "张三".equals(((TextView) main.findViewById(R.id.company_name)).getText().toString()));
        StandIn.tap(main.findViewById(R.id.iv_user_head));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // A dialog's context wraps the activity it was built with. Unwrapping it proves the sheet
        // belongs to the new screen and not to the destroyed one.
        assertEquals(main, ((android.content.ContextWrapper) sheet.getContext()).getBaseContext());
    }

    /** A user spin of the picker to the given 1-based value (the path NumberPicker's scroll ends in). */
    private static void spin(NumberPicker picker, int value) {
        // NumberPicker.setValue calls setValueInternal with notify false. Calling it with true
        // also fires OnValueChangeListener, which is what fills the dependent picker.
        ReflectionHelpers.callInstanceMethod(NumberPicker.class, picker, "setValueInternal",
                ReflectionHelpers.ClassParameter.from(int.class, value),
                ReflectionHelpers.ClassParameter.from(boolean.class, true));
    }

    @Test
    public void aNewUnitWithoutACodeTakesTheCityPickedInTheLocationSheet() {
        // The "buyer" account has its own phone number, which the form is expected to fill in.
        JsonObject user = StandIn.tokens(server, "buyer");
        Intent add = new Intent(RuntimeEnvironment.getApplication(), AddPurchasingActivity.class).putExtra("from", "list");
        AddPurchasingActivity form = Robolectric.buildActivity(AddPurchasingActivity.class, add).setup().get();
        // The wait needs both conditions: the prefilled phone, and a non-empty options1Items, the
        // province list the location sheet is built from. Opening the sheet earlier would find no
        // provinces.
        waitFor(() -> "13800000002".equals(((EditText) form.findViewById(R.id.tel)).getText().toString())
                && !((java.util.List<?>) ReflectionHelpers.getField(form, "options1Items")).isEmpty());
        ((EditText) form.findViewById(R.id.purchasing_name)).setText("深圳市新建中心");
        // a unit without a credit code, chosen in the code-type sheet
        StandIn.tap(StandIn.findText(form.getWindow().getDecorView(), "信用代码类型"));
        // Idles so the code-type sheet is shown before its option is searched for.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        StandIn.tap(StandIn.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "无统一社会信用代码"));

        // the sheet lists the server's provinces, each with its cities
        form.findViewById(R.id.city_layout).performClick();
        // The fragment is found by tag before its view is created, so the wait checks both.
        waitFor(() -> form.getSupportFragmentManager().findFragmentByTag("PickLocationBottomSheetDialogFragment") != null
                && form.getSupportFragmentManager().findFragmentByTag("PickLocationBottomSheetDialogFragment").getView() != null);
        View sheet = form.getSupportFragmentManager().findFragmentByTag("PickLocationBottomSheetDialogFragment").getView();
        NumberPicker provinces = sheet.findViewById(R.id.number_picker_one);
        NumberPicker cities = sheet.findViewById(R.id.number_picker_two);
        // getDisplayedValues is 0-based, while the picker's values start at 1. Index 2 here is
        // value 3, which is why spin uses 3; likewise city index 1 below is value 2.
        assertEquals("广东省", provinces.getDisplayedValues()[2]);
        spin(provinces, 3);
        // The max value counts the cities of the chosen province, so 2 means the list was rebuilt
        // with exactly two entries.
        assertEquals(2, cities.getMaxValue());
        assertEquals("深圳", cities.getDisplayedValues()[1]);
        spin(cities, 2);
        // The okay button writes the province and city names joined with no separator into
        // city_name.
        sheet.findViewById(R.id.tv_pick_location_okay).performClick();
        assertEquals("广东省深圳", ((TextView) form.findViewById(R.id.city_name)).getText().toString());

        ((EditText) form.findViewById(R.id.desc)).setText("内设机构，无独立代码");
        // the account's own phone needs no SMS code; the server creates the unit in that city
        form.findViewById(R.id.submit).performClick();
        // Submitting sends a request, so the test polls the store until the unit appears.
        waitFor(() -> server.store().find("purchasingUnits", "buName", "深圳市新建中心") != null);
        JsonObject unit = server.store().find("purchasingUnits", "buName", "深圳市新建中心");
        // The codes and names stored must be those of the picked province and city entries.
        assertEquals("440300", unit.get("cityCode").getAsString());
        assertEquals("深圳", unit.get("cityName").getAsString());
        assertEquals("440000", unit.get("provinceCode").getAsString());
        assertEquals("广东省", unit.get("provinceName").getAsString());
        // The credit code is empty because the no-code type was chosen.
        assertEquals("", unit.get("creditCode").getAsString());
        assertEquals(0, unit.get("auditStatus").getAsInt());
        // The submitting buyer must be recorded as an applicant of the new unit.
        assertTrue(hasApplicant(unit.get("buid").getAsInt(), user.get("jfId").getAsString()));

        // the unit list shows the note under the no-code label
        PurchasingListActivity units = Robolectric.buildActivity(PurchasingListActivity.class).setup().get();
        RecyclerView rv = units.findViewById(R.id.purchasing_list);
        waitFor(() -> StandIn.findText(rv, "深圳市新建中心") != null);
        // isShown is true only when the view and all its ancestors are visible, so a note hidden
        // under the label would fail here.
        assertTrue(StandIn.findText(rv, "内设机构，无独立代码").isShown());
    }

    /**
     * Scans a copy of the stored units. It returns true if the unit with this buid lists the id
     * among applicantJfIds, compared as strings, and false if no unit matches.
     */
    private static boolean hasApplicant(int buid, String jfId) {
        for (JsonObject unit : server.store().copy("purchasingUnits")) {
            if (unit.get("buid").getAsInt() == buid) {
                for (JsonElement id : unit.getAsJsonArray("applicantJfIds")) {
                    if (id.getAsString().equals(jfId)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Test
    public void joiningAUnitNeedsCaptchaThenSmsAndARefusedCodeJoinsNothing() {
        JsonObject user = StandIn.tokens(server, "demo");
        // an account without a mobile number must prove the contact phone by SMS
        user.addProperty("mobile", "");
        String jfId = user.get("jfId").getAsString();
        String phone = "13900000077";

        Intent list = new Intent(RuntimeEnvironment.getApplication(), PurchasingListActivity.class);
        PurchasingListActivity units = Robolectric.buildActivity(PurchasingListActivity.class, list).setup().get();
        // The form is built from the intent the list actually sent, so its extras are the ones the
        // real flow passes.
        units.findViewById(R.id.addPurchasing).performClick();
        Intent add = shadowOf(units).getNextStartedActivity();
        assertEquals(AddPurchasingActivity.class.getName(), add.getComponent().getClassName());
        AddPurchasingActivity form = Robolectric.buildActivity(AddPurchasingActivity.class, add).setup().get();
        EditText tel = form.findViewById(R.id.tel);
        EditText name = form.findViewById(R.id.name);
        EditText smsCode = form.findViewById(R.id.captcha);
        // The form is used only after the code row is visible and the user info is loaded.
        waitFor(() -> form.findViewById(R.id.code_layout).getVisibility() == android.view.View.VISIBLE
                && UserController.getCurrentUserInfo() != null);

        // the unit is picked from the server's search: name, credit code and city come with it
        ((EditText) form.findViewById(R.id.purchasing_name)).setText("苏州");
        RecyclerView hits = form.findViewById(R.id.purchasing_name_rv);
        // One search hit is expected for the typed name.
        waitFor(() -> hits.getAdapter().getItemCount() == 1);
        // A RecyclerView creates no child views until it is measured and laid out. Without this,
        // findViewByPosition returns null.
        hits.measure(0, 0);
        hits.layout(0, 0, 1000, 1000);
        hits.getLayoutManager().findViewByPosition(0).performClick();
        // Picking the hit fills the unit's name and its credit code.
        assertEquals("苏州市示例中心", ((EditText) form.findViewById(R.id.purchasing_name)).getText().toString());
        assertEquals("12320500MB0000002Y", ((EditText) form.findViewById(R.id.code_desc)).getText().toString());
        tel.setText(phone);
        name.setText("李四");

        // picture captcha first, then the SMS goes out
        form.findViewById(R.id.get_recode).performClick();
        // checkDialog is set once the captcha dialog exists. token identifies the picture that is
        // currently shown.
        waitFor(() -> ReflectionHelpers.getField(form, "checkDialog") != null);
        Dialog captcha = ReflectionHelpers.getField(form, "checkDialog");
        String token = ReflectionHelpers.getField(form, "token");
        ((EditText) captcha.findViewById(R.id.et_check_code)).setText("????");
        // The typed picture code does not match the server's.
        StandIn.tap(StandIn.findText(captcha.findViewById(R.id.layout_dialog_ok), "确定"));
        // a wrong picture code brings a new picture and sends no SMS
        waitFor(() -> !token.equals(ReflectionHelpers.getField(form, "token")));
        // No SMS code is stored for the phone yet.
        assertEquals(null, server.store().smsCode(phone));
        String newToken = ReflectionHelpers.getField(form, "token");
        ((EditText) captcha.findViewById(R.id.et_check_code)).setText(server.store().captchaCode(newToken));
        StandIn.tap(StandIn.findText(captcha.findViewById(R.id.layout_dialog_ok), "确定"));
        // The SMS code appears in the store only after the correct picture code is accepted.
        waitFor(() -> server.store().smsCode(phone) != null);
        assertFalse(captcha.isShowing());

        // a refused SMS code: nothing joined, the form stays
        smsCode.setText("000000".equals(server.store().smsCode(phone)) ? "111111" : "000000");
        // The code typed above always differs from the one sent: if "000000" was sent, "111111" is
        // typed; otherwise "000000" is.
        form.findViewById(R.id.submit).performClick();
        // A refusal leaves nothing to poll for, so the test runs waitFor twenty times with a
        // condition already met before checking that no applicant was added.
        for (int i = 0; i < 20; i++) {
            waitFor(() -> true);
        }
        // 2002 is the buid of the unit picked from the search.
        assertFalse(hasApplicant(2002, jfId));
        assertFalse(form.isFinishing());

        // the code the server sent: the application is stored, under review
        smsCode.setText(server.store().smsCode(phone));
        form.findViewById(R.id.submit).performClick();
        waitFor(() -> hasApplicant(2002, jfId));
        // The shown dialog must be a new one and not the captcha dialog that closed earlier.
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog() != captcha);
        // The buid is looked up as the string "2002".
        JsonObject unit = server.store().find("purchasingUnits", "buid", "2002");
        // The stored contact is the one typed in the form, not the account's own number.
        assertEquals(phone, unit.get("contactMobile").getAsString());
        assertEquals("李四", unit.get("contactName").getAsString());
    }
}
