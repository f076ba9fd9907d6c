/*
 * Robolectric tests for subscription search, the light app detail page, the invitation page and
 * avatar cropping. The @BeforeClass seed stores three subscriptions, one server-side light app
 * (9001) and an invitation account. Each test navigates through Navigator and then reads views,
 * toasts or the next started activity. The crop tests use picture() to make an image file, crop()
 * to open the crop page from a plain Activity, and UploadCatcher to receive the FileUploadEvent
 * the crop page posts on EventBus.
 */
package com.fensaro.jf.mobile.market;

import com.fensaro.jf.mobile.servicepages.StandIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.activity.ActionbarActivity;
import com.fensaro.jf.mobile.activity.SubscribeDetailActivity;
import com.fensaro.jf.mobile.fragment.AddSubscribeFragment;
import com.fensaro.jf.mobile.fragment.LightAppDetailFragment;
import com.fensaro.jf.mobile.manager.JSecurityManager;
import com.fensaro.jf.mobile.manager.LightAppManager;
import com.fensaro.jf.mobile.model.LightApp;
import com.fensaro.jf.mobile.model.Subscribe;
import com.fensaro.jf.mobile.model.User;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;

import de.greenrobot.event.EventBus;
import unnamed.ContactsRefreshEvent;
import unnamed.Navigator;

/**
 * Subscription search (AddSubscribeFragment, as the subscription list opens it), the light app
 * detail (server info, delete), and the invitation page ("inviteRegister": the stand-in's count of
 * invited companies and rank, the card picture saved on a long press); cropping an avatar.
 */
@RunWith(RobolectricTestRunner.class)
public class OldExtrasTest extends OldStandIn {

    @BeforeClass
    public static void seed() {
        // Two of the three names contain "星桥", so searching for it gives two results.
        String[][] subs = {{"501", "星桥资讯", "行业新闻"}, {"502", "星桥招聘", "每周岗位"}, {"503", "开发者周刊", "技术文章"}};
        for (String[] s : subs) {
            JsonObject o = new JsonObject();
            o.addProperty("sid", Long.parseLong(s[0]));
            o.addProperty("subscribeName", s[1]);
            o.addProperty("subscribeDescribe", s[2]);
            store.add("old.subscribes", o);
        }
        // The server's copy of app 9001 has a description and owner that differ from the ones
        // openLightApp stores locally, so the test can tell where the shown values came from.
        JsonObject app = new JsonObject();
        app.addProperty("appId", 9001L);
        app.addProperty("appName", "考勤");
        app.addProperty("appDescribe", "服务器上的新介绍");
        app.addProperty("owner", "星桥开发部");
        app.addProperty("publicApp", "2");
        store.add("old.lightapps", app);
        // Account signed in by the invitation test; its jfId is the inviter id of its invites.
        store.createAccount("13955556666", null, "invite123");
    }

    private static ActionbarActivity openSubscribeSearch() {
        assertTrue(Navigator.goFragment(AddSubscribeFragment.class));
        return openNext();
    }

    @Test
    public void searchSubscriptionsAndOpenOne() throws Exception {
        ActionbarActivity a = openSubscribeSearch();
        EditText bar = a.findViewById(R.id.add_contacs_search_bar);
        ListView list = a.findViewById(R.id.subscribe_add_list);
        // Types a query and fires the keyboard's search action.
        bar.setText("星桥");
        bar.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        StandIn.waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() == 2);

        Subscribe second = (Subscribe) list.getAdapter().getItem(1);
        assertTrue(second.getSubscribeName().contains("星桥"));
        // Clicks the second result. The started intent targets SubscribeDetailActivity and carries
        // that result's sid.
        list.performItemClick(null, 1, 1);
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SubscribeDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(second.getSid().longValue(), detail.getLongExtra("sid", 0));
        // an account not yet followed opens its page, where it can be followed
        SubscribeDetailActivity page = org.robolectric.Robolectric.buildActivity(SubscribeDetailActivity.class, detail).setup().get();
        assertFalse(page.isFinishing());
        assertEquals(View.VISIBLE, page.findViewById(R.id.subscribe_attention).getVisibility());

        // clearing empties the field and the list
        a.findViewById(R.id.add_contacs_search_clear).performClick();
        assertEquals("", bar.getText().toString());
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void aSearchWithoutMatchesSaysSo() throws Exception {
        ActionbarActivity a = openSubscribeSearch();
        EditText bar = a.findViewById(R.id.add_contacs_search_bar);
        bar.setText("没有这个号");
        // The toast is awaited right after clicking add_contacs_search_cancel.
        a.findViewById(R.id.add_contacs_search_cancel).performClick();
        StandIn.waitFor(() -> "没有找到相关的订阅号".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((ListView) a.findViewById(R.id.subscribe_add_list)).getAdapter().getCount());
    }

    private static ActionbarActivity openLightApp(long appId) {
        // Writes a local copy with old text before opening the detail page, which gets the app
        // through the "app" extra.
        LightApp app = new LightApp(appId);
        app.setAppName("考勤");
        app.setAppDescribe("旧介绍");
        app.setOwner("旧开发者");
        app.setPublicApp("2");
        LightAppManager.updateLightApp(app);
        assertTrue(Navigator.goFragment(LightAppDetailFragment.class, "app", app));
        return openNext();
    }

    @Test
    public void lightAppDetailShowsTheServerInfoAndDeletes() throws Exception {
        ActionbarActivity a = openLightApp(9001L);
        assertEquals("考勤", ((TextView) a.findViewById(R.id.actionbar_title_text)).getText().toString());
        TextView developer = a.findViewById(R.id.deVeloperView);
        StandIn.waitFor(() -> "星桥开发部".equals(developer.getText().toString()));
        assertEquals("服务器上的新介绍", ((TextView) a.findViewById(R.id.descriptionView)).getText().toString());
        // For a stored app the delete button shows and the add button is hidden.
        assertEquals(View.VISIBLE, a.findViewById(R.id.deleteView).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.addView).getVisibility());

        a.findViewById(R.id.deleteView).performClick();
        // A successful delete finishes the page with RESULT_OK and removes the app locally.
        StandIn.waitFor(a::isFinishing);
        assertEquals("删除轻应用成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertFalse(LightAppManager.isAppExist(9001L));
    }

    @Test
    public void addingAnAppStoresItForTheUser() throws Exception {
        // Removes any local 9001 first, whichever earlier test left it, so the page offers adding.
        LightAppManager.deleteLightApp(9001L);
        LightApp app = new LightApp(9001L);
        app.setAppName("考勤");
        app.setPublicApp("2");
        assertTrue(Navigator.goFragment(LightAppDetailFragment.class, "app", app));
        ActionbarActivity a = openNext();
        assertEquals(View.VISIBLE, a.findViewById(R.id.addView).getVisibility());
        a.findViewById(R.id.addView).performClick();
        StandIn.waitFor(() -> LightAppManager.isAppExist(9001L));
        // The added app is stored locally with isAccredit "1".
        assertEquals("1", LightAppManager.getLightApp("9001").getIsAccredit());
    }

    @Test
    public void deletingAnAppTheServerDoesNotKnowFails() throws Exception {
        // 9404 exists only locally; the store has no such app, so the delete is refused.
        ActionbarActivity a = openLightApp(9404L);
        a.findViewById(R.id.deleteView).performClick();
        StandIn.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("删除轻应用失败"));
        assertEquals("删除轻应用失败，应用不存在", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // After the failure the page stays open and the local copy remains.
        assertTrue(LightAppManager.isAppExist(9404L));
    }

    @Test
    public void invitationPageShowsTheStandInStatsAndSavesTheCard() throws Exception {
        User user = new User();
        user.setUserId("13955556666");
        user.setPassword("invite123");
        // The jid is built from the user id; the card's icon entry below is keyed by it.
        user.setJid(User.assembleJidFromUserId("13955556666"));
        JSecurityManager.getInstance().requestMasterAccountInfo(user);
        EventBus.getDefault().post(new ContactsRefreshEvent(user));
        User me = JSecurityManager.getCurrentLoginUser();
        String jfid = store.account("13955556666").get("jfId").getAsString();
        // two companies registered through this user (a third invite did not register one); others
        // brought in one and five
        String[][] invites = {{jfid, "b1"}, {jfid, "b2"}, {jfid, ""}, {"777", "b3"},
                {"778", "b4"}, {"778", "b5"}, {"778", "b6"}, {"778", "b7"}, {"778", "b8"}};
        for (String[] i : invites) {
            JsonObject o = new JsonObject();
            o.addProperty("inviter", i[0]);
            o.addProperty("buId", i[1]);
            store.add("old.invites", o);
        }
        // A 40×40 solid-colour PNG stored as the user's icon, so the card has a picture to load.
        Bitmap card = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        card.eraseColor(0xFF2266AA);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        card.compress(Bitmap.CompressFormat.PNG, 100, png);
        JsonObject icon = new JsonObject();
        icon.addProperty("id", me.getJid());
        icon.addProperty("fileid", store.putFile("me.png", "image/png", png.toByteArray()));
        store.add("old.userIcons", icon);

        assertTrue(Navigator.go(Navigator.createJFURL("inviteRegister")));
        ActionbarActivity a = openNext();
        TextView title = a.findViewById(R.id.title);
        StandIn.waitFor(() -> title.getText().toString().contains("超过"));
        assertEquals("已邀请 2 家企业，\n超过 50% 的人，继续努力哦~", title.getText().toString());

        ImageView image = a.findViewById(R.id.imageView);
        StandIn.waitFor(() -> image.getDrawable() != null);
        // The long press reports handled only once the card image has loaded.
        assertTrue(a.findViewById(R.id.container).performLongClick());
        String saved = ShadowToast.getTextOfLatestToast();
        assertTrue(saved, saved.startsWith("图片已保存到"));
        // The toast ends with the saved file's path; decoding it proves a real image was written.
        assertNotNull(BitmapFactory.decodeFile(saved.substring("图片已保存到".length())));

        // the share menu opens over the page
        a.findViewById(R.id.action_meun).performClick();
        // Runs pending main-looper work so the dialog fragment transaction is committed before the
        // tag lookup.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNotNull(a.getSupportFragmentManager().findFragmentByTag("MenuDialogFragment.INVITE"));
    }

    @Test
    public void invitationCardWithoutAPictureIsNotSaved() {
        assertTrue(Navigator.go(Navigator.createJFURL("inviteRegister")));
        ActionbarActivity a = openNext();
        // The card image is still unset right after opening the page, and the long press returns
        // false.
        assertNull(((ImageView) a.findViewById(R.id.imageView)).getDrawable());
        assertFalse(a.findViewById(R.id.container).performLongClick());
    }

    /** Receives the cropped avatar the crop page hands to the page that asked for it. */
    public static class UploadCatcher {
        /**
         * volatile so the test thread sees the event written by whichever thread delivers it.
         */
        public volatile unnamed.FileUploadEvent event;

        /**
         * greenrobot EventBus finds this handler by the onEvent name. Each event replaces the
         * previous one, so only the last is kept.
         */
        public void onEvent(unnamed.FileUploadEvent e) {
            event = e;
        }
    }

    /**
     * Writes a solid grey w×h PNG to the cache dir and returns its path. The file name carries the
     * size, so a repeated size overwrites the earlier file.
     */
    public static String picture(int w, int h) throws Exception {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xFF888888);
        java.io.File f = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "pick_" + w + "x" + h + ".png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getAbsolutePath();
    }

    private static ActionbarActivity crop(String path, int size, String from) {
        // A plain Activity acts as the page asking for the crop; goCroppingAvatar starts the crop
        // page from it.
        Activity chooser = org.robolectric.Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.goCroppingAvatar(chooser, size, size, 100, path, from);
        // The crop request is read off the chooser's shadow and then built as the
        // ActionbarActivity hosting the crop page.
        Intent intent = shadowOf(chooser).getNextStartedActivity();
        return org.robolectric.Robolectric.buildActivity(ActionbarActivity.class, intent).setup().visible().get();
    }

    @Test
    public void croppedAvatarGoesToTheAskingPageForUpload() throws Exception {
        UploadCatcher catcher = new UploadCatcher();
        EventBus.getDefault().register(catcher);
        try {
            // A 300×200 picture cropped to a 120 square, on behalf of "MineFragment".
            ActionbarActivity a = crop(picture(300, 200), 120, "MineFragment");
            assertEquals("选择图片", a.getActionBar().getTitle());
            // One right rotation turns 300 wide by 200 high into 200 wide by 300 high.
            a.findViewById(R.id.icon_rotate_right).performClick();
            Bitmap shown = ((android.graphics.drawable.BitmapDrawable) ((ImageView) a.findViewById(R.id.avatarView)).getDrawable()).getBitmap();
            assertEquals(200, shown.getWidth());
            assertEquals(300, shown.getHeight());

            // The action bar's custom view confirms the crop. The page finishes and posts a
            // FileUploadEvent naming the asking page and a 120×120 file.
            a.getActionBar().getCustomView().performClick();
            assertTrue(a.isFinishing());
            assertNotNull(catcher.event);
            assertEquals("MineFragment", catcher.event.isFrom());
            Bitmap saved = BitmapFactory.decodeFile(catcher.event.getFileName());
            assertEquals(120, saved.getWidth());
            assertEquals(120, saved.getHeight());
        } finally {
            // Unregisters even on failure, so later events do not reach this catcher.
            EventBus.getDefault().unregister(catcher);
        }
    }
}
