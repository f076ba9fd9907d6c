package com.fensaro.jf.mobile.market;

import com.fensaro.jf.mobile.servicepages.StandIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.util.AQUtility;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.activity.ActionbarActivity;
import com.fensaro.jf.mobile.activity.CleanCachePopupDialogActivity;
import com.fensaro.jf.mobile.fragment.CleanCacheFragment;
import com.fensaro.jf.mobile.fragment.ModifyPasswordFragment;
import com.fensaro.jf.mobile.fragment.SettingFragment;
import com.fensaro.jf.mobile.manager.JSecurityManager;
import com.fensaro.jf.mobile.model.User;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import de.greenrobot.event.EventBus;
import unnamed.AppConfig;
import unnamed.ContactsRefreshEvent;
import unnamed.Navigator;

/**
 * The old settings screens, each opened the way the settings page opens it (ActionbarActivity +
 * "class"): the push switches, changing the password at the stand-in, the cache size, logging out.
 */
@RunWith(RobolectricTestRunner.class)
public class OldSettingsTest extends OldStandIn {

    @BeforeClass
    public static void seed() {
        // JUnit runs a superclass's @BeforeClass methods before a subclass's, so store has already
        // been set by startStandIn here; a method also named startStandIn would hide the parent's
        // and leave store null.
        store.createAccount("13922223333", null, "oldpass123");
    }

    @Before
    public void logIn() throws Exception {
        User user = new User();
        user.setUserId("13922223333");
        // The password is read from the store rather than written as a literal, so logging in
        // still works after the password test has changed it.
        user.setPassword(currentPassword());
        JSecurityManager.getInstance().requestMasterAccountInfo(user);
        EventBus.getDefault().post(new ContactsRefreshEvent(user));
        // Each test starts from a confirmed login, so a failure further on cannot come from a
        // missing session.
        assertTrue(JSecurityManager.isCertificated());
    }

    private static String currentPassword() {
        return store.account("13922223333").get("password").getAsString();
    }

    private static ActionbarActivity settings() {
        // goFragment only starts the settings host; openNext then builds that started activity and
        // shows it.
        assertTrue(Navigator.goFragment(SettingFragment.class));
        return openNext();
    }

    /** Menu rows in order: password, cache, push row, requirement row, update, guide, about. */
    private static View row(ActionbarActivity settings, int index) {
        return ((LinearLayout) settings.findViewById(R.id.menu)).getChildAt(index);
    }

    @Test
    public void pushSwitchesAreKeptAndTheRequirementSwitchFollowsThePushOne() {
        // Push is switched on first, so the requirement row starts visible whatever config an
        // earlier test left behind.
        AppConfig.setReceiveNotify(true);
        ActionbarActivity s = settings();
        // Index 3 is the requirement row and index 2 the push row, in the order listed above
        // row().
        View requirementRow = row(s, 3);
        assertEquals(View.VISIBLE, requirementRow.getVisibility());

        row(s, 2).findViewById(R.id.button).performClick();
        assertFalse(AppConfig.isReceiveNotify());
        assertEquals(View.GONE, requirementRow.getVisibility());

        // Push goes back on, then the requirement switch is clicked once: the two flags end up
        // different, which shows they are stored separately.
        row(s, 2).findViewById(R.id.button).performClick();
        requirementRow.findViewById(R.id.button).performClick();
        assertTrue(AppConfig.isReceiveNotify());
        assertFalse(AppConfig.isRequirementNotify());
        assertEquals(View.VISIBLE, requirementRow.getVisibility());
    }

    @Test
    public void changePasswordChecksTheOldOneAtTheServer() throws Exception {
        ActionbarActivity s = settings();
        row(s, 0).performClick();
        ActionbarActivity form = openNext();
        // The form is recognised by the fragment the host adds under the tag "actionbarFragment".
        assertTrue(form.getSupportFragmentManager().findFragmentByTag("actionbarFragment") instanceof ModifyPasswordFragment);

        // rules checked on the phone: no request is sent
        fill(form, "oldpass123", "1abcdefgh", "1abcdefgh");
        // The new password starts with a digit, so it fails the first-character rule.
        assertEquals("新密码首位必须为字母", ShadowToast.getTextOfLatestToast());
        fill(form, "oldpass123", "abcdefgh1", "abcdefgh2");
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());

        // a wrong old password is refused by the stand-in; the form stays
        fill(form, "wrongpass1", "newpass456", "newpass456");
        StandIn.waitFor(() -> "原始密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());
        // A refused change leaves the stored password as it was.
        assertEquals("oldpass123", currentPassword());

        fill(form, "oldpass123", "newpass456", "newpass456");
        StandIn.waitFor(form::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("newpass456", currentPassword());
        // later requests are signed with the new password
        assertEquals("newpass456", JSecurityManager.getCurrentLoginUser().getPassword());
    }

    /**
     * Fills all three fields and presses the submit button once, so each call makes one attempt.
     */
    private static void fill(ActionbarActivity form, String old, String pw, String pw2) {
        ((EditText) form.findViewById(R.id.old_password)).setText(old);
        ((EditText) form.findViewById(R.id.new_password)).setText(pw);
        ((EditText) form.findViewById(R.id.new_password2)).setText(pw2);
        form.findViewById(R.id.btn_modify_password).performClick();
    }

    @Test
    public void cleanCacheShowsTheImageCacheSize() throws Exception {
        File dir = AQUtility.getCacheDir(RuntimeEnvironment.getApplication());
        // A 3000-byte file in AQuery's cache directory is expected to show on the screen as 3K.
        try (FileOutputStream out = new FileOutputStream(new File(dir, "avatar-1"))) {
            out.write(new byte[3000]);
        }
        ActionbarActivity s = settings();
        row(s, 1).performClick();
        ActionbarActivity clean = openNext();
        assertTrue(clean.getSupportFragmentManager().findFragmentByTag("actionbarFragment") instanceof CleanCacheFragment);
        StandIn.waitFor(() -> "当前共有缓存3K".equals(((TextView) clean.findViewById(R.id.run_size)).getText().toString()));
    }

    @Test
    public void cleanedImageCacheShowsNoCacheLeft() throws Exception {
        // No file is written here; waiting for any size text first makes sure the size has loaded
        // before the cache is cleared.
        row(settings(), 1).performClick();
        ActionbarActivity clean = openNext();
        StandIn.waitFor(() -> ((TextView) clean.findViewById(R.id.run_size)).getText().toString().startsWith("当前共有缓存"));
        clean.findViewById(R.id.always_keep_layout_page1).performClick();
        // The clear row starts a confirmation popup for a result. Robolectric does not launch it,
        // so the test builds the popup from the captured intent.
        Intent ask = shadowOf(clean).getNextStartedActivityForResult().intent;
        CleanCachePopupDialogActivity popup = Robolectric.buildActivity(CleanCachePopupDialogActivity.class, ask).setup().get();
        popup.findViewById(R.id.donePopupDialog).performClick();
        StandIn.waitFor(popup::isFinishing);
        // The popup's result code and intent are passed back to the clean screen as if the popup
        // had returned.
        shadowOf(clean).receiveResult(ask, shadowOf(popup).getResultCode(), shadowOf(popup).getResultIntent());
        assertEquals("当前共有缓存0K", ((TextView) clean.findViewById(R.id.run_size)).getText().toString());
    }

    @Test
    public void logoutAfterConfirmForgetsTheAccount() {
        ActionbarActivity s = settings();
        s.findViewById(R.id.logout).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the confirm click posted before the logout state is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(JSecurityManager.isCertificated());
        assertTrue(s.isFinishing());
    }
}
