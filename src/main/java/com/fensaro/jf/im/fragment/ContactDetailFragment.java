/*
 * Shows one contact's details (avatar, names, group tags, city, email and mobile) and offers
 * actions that depend on whether the contact is the current user, a friend, or neither. It first
 * shows the locally stored contact, then starts LoadContactTask to fetch fresh data. Later
 * ContactUpdateEvents for the same jid redraw the screen through showContact without the image
 * cache. showContact sets the contact field, rebinds every click handler and invalidates the
 * options menu, so the menu and the handlers always act on the contact last shown. Handlers are
 * bound to methods by name through AQuery, so those method names must match the strings used in
 * showContact.
 */
package com.fensaro.jf.im.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;
import com.fensaro.jf.im.activity.MaxImageActivity;
import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.manager.AnalyticsManager;
import com.fensaro.jf.mobile.manager.ContactsManager;
import com.fensaro.jf.mobile.manager.IMManager;
import com.fensaro.jf.mobile.manager.JSecurityManager;
import com.fensaro.jf.mobile.manager.user.UserSettingManager;
import com.fensaro.jf.mobile.model.Contact;
import com.fensaro.jf.mobile.model.NewContactInfo;
import com.fensaro.jf.mobile.model.User;
import com.github.kevinsawicki.wishlist.Toaster;
import com.bratador.analysis.AopInterceptor;

import de.greenrobot.event.EventBus;

import java.util.LinkedList;

import org.apmem.tools.layouts.FlowLayout;

import unnamed.TimeUtils;
import unnamed.HeaderViewHelper;
import unnamed.Navigator;
import unnamed.AddContactListener;
import unnamed.AddContactTask;
import unnamed.UserIdListTask;
import unnamed.LoadContactTask;
import unnamed.AppConfig;
import unnamed.BaseFragment;
import unnamed.ScreenUtils;
import unnamed.ContactUpdateEvent;
import unnamed.ConversationItemBinder;

/**
 *@Description: 联系人信息详情
 */
public class ContactDetailFragment extends BaseFragment {
    /**
     * Jid of the contact being shown, from the "jid" intent extra. It selects which update events
     * apply and builds the chat and large-avatar URLs.
     */
    private String jid;
    private int avatarSize;

    /**
     * Null until showContact gets a non-null contact. The menu and click handlers depend on it
     * being set.
     */
    private Contact contact;

    /**
     * Optional "bookId" extra. When present, the résumé click opens an order bidder profile
     * instead of the contact's résumé.
     */
    private String bookId;
    /**
     * When this URL is empty, the evaluate menu item is hidden.
     */
    private String contactEvaluateUrl;

    private AQuery headerQuery;
    private AQuery tagQuery;
    private AQuery placeQuery;
    private AQuery emailQuery;
    private AQuery mobileQuery;
    private AQuery actionQuery;
    /**
     * Divider below the email row. It is hidden and shown together with that row so a hidden email
     * does not leave a double line.
     */
    private ViewGroup emailDivider;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        jid = getActivity().getIntent().getStringExtra("jid");
        bookId = getActivity().getIntent().getStringExtra("bookId");

        // Read once in onCreate, so a setting changed later only takes effect when the screen is
        // recreated.
        contactEvaluateUrl = UserSettingManager.getInstance().getContactEvaluateUrl();

        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, R.layout.contact_detail_fragment);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A 60 dp avatar converted to pixels, e.g. 180 px at a density of 3. It is passed as the
        // target size when loading the avatar.
        avatarSize = ScreenUtils.dp2px(getActivity(), 60.0F);
        getActivity().getActionBar().setTitle(R.string.contact_details);

        ViewGroup contentView = (ViewGroup) $.id(R.id.content).getView();

        // Rows are added in order into contentView: the header, then a container holding tag,
        // city, email and mobile rows with lines between them, then an action container.
        headerQuery = HeaderViewHelper.inflate(contentView, R.layout.contact_detail_head);

        ViewGroup tagContainer = HeaderViewHelper.inflateContainer(contentView);
        tagQuery = HeaderViewHelper.inflate(tagContainer, R.layout.contact_detail_tag, "标签");
        HeaderViewHelper.inflateLine(tagContainer);
        placeQuery = HeaderViewHelper.inflate(tagContainer, R.layout.common_list_item, "城市");
        HeaderViewHelper.inflateLine(tagContainer);
        emailQuery = HeaderViewHelper.inflate(tagContainer, R.layout.common_list_item, "邮箱");
        emailDivider = HeaderViewHelper.inflateLine(tagContainer);
        mobileQuery = HeaderViewHelper.inflate(tagContainer, R.layout.contact_detail_phone, "手机");

        actionQuery = HeaderViewHelper.inflate(HeaderViewHelper.inflateContainer(contentView), R.layout.contact_detail_action);
        actionQuery.id(R.id.title).background(R.drawable.btn_used_selector);

        // The local copy may be null. showContact ignores null, and the task is told whether a
        // local copy was missing through the contact == null flag.
        Contact contact = ContactsManager.getInstance().getDBContactByJid(jid);
        showContact(contact, true);
        new LoadContactTask(this, contact == null).executeOnExecutor(App.getThreadPool(), new String[]{jid});

        EventBus.getDefault().register(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // The menu appears only when viewing someone other than the logged-in user who is already
        // a contact. Because contact is null before the first showContact, the
        // invalidateOptionsMenu call there is what makes the menu appear.
        if (!this.jid.equals(JSecurityManager.getCurrentLoginUser().getJid())) {
            if (contact != null && contact.isMyContact()) {
                inflater.inflate(R.menu.contact_detail, menu);
                menu.findItem(R.id.contact_details_evaluate).setVisible(!TextUtils.isEmpty(contactEvaluateUrl));
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Reports the selection to AopInterceptor first. When its start mark is set, the item
        // counts as handled and none of the actions below run.
        AopInterceptor.agentOnOptionsItemSelectedEvent(item);
        boolean handled;
        if(AopInterceptor.getStartMarkStatus()) {
            handled = true;
        } else {
            // The actions run only once a contact has been loaded. Whether or not an action ran,
            // the item is still passed to the superclass, and its result is returned.
            if (contact != null) {
                switch (item.getItemId()) {
                    case R.id.contact_details_evaluate:
                        Navigator.goWeb(getActivity(), contactEvaluateUrl);
                        break;
                    case R.id.contact_details_shield:
                        LinkedList<String> userIds = new LinkedList<String>();
                        // Shielding works on user ids, so the jid is converted first and sent as a
                        // one-element list.
                        userIds.add(User.toUserIdFromJid(contact.getJid()));
                        new UserIdListTask(getActivity(), userIds).executeOnExecutor(App.getThreadPool());
                        break;
                    case R.id.contact_details_edit_tag:
                        Navigator.goEditTag(getActivity(), contact.getJid());
                        break;
                }
            }

            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    public void onDestroyView() {
        // Unregisters before calling super, which matches the registration made in onViewCreated.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * 联系人信息改变的回调
     */
    public void onEventMainThread(ContactUpdateEvent event) {
        // Asks the event for an update to this screen's jid. Updates for other contacts come back
        // null and are ignored.
        Contact contact = event.getUpdatedContact(jid);
        if (contact != null) {
            showContact(contact, false);
        }
    }

    /**
     * useCache is true only for the first draw from the local database. Event-driven redraws pass
     * false, which clears the cached avatar and reloads it without the cache so a changed picture
     * shows up.
     */
    private void showContact(Contact contact, boolean useCache) {
        if (contact != null) {
            this.contact = contact;
            // Re-runs onCreateOptionsMenu now that contact is set, so the menu matches this
            // contact's relationship to the user.
            getActivity().invalidateOptionsMenu();
            tagQuery.id(R.id.type).clicked(this, "onEditTagClicked");
            headerQuery.id(R.id.type).clicked(this, "onCurriculumVitaeClicked");
            headerQuery.id(R.id.avatar).clicked(this, "onUserpicClicked");
            mobileQuery.id(R.id.call).clicked(this, "onCallClicked");
            mobileQuery.id(R.id.sms).clicked(this, "onSmsClicked");
            mobileQuery.id(R.id.type).clicked(this, "onPhoneItemClicked");

            String useIconUrl = AppConfig.getUseIconURL(Long.valueOf(contact.getPersonId()));
            if (useCache) {
                headerQuery.id(R.id.avatar).image(useIconUrl, true, true, avatarSize, R.drawable.avator_default);
            } else {
                headerQuery.invalidate(AppConfig.getUseIconURL(Long.valueOf(contact.getPersonId())));
                ((ConversationItemBinder) headerQuery.id(R.id.avatar)).jf_noCacheImage(useIconUrl, R.drawable.avator_default, avatarSize);
            }

            // 昵称改称显示
            String name = contact.getDisplayName();
            String nickname = contact.getNickname();
            // The second header line appears only when the nickname differs from the display name:
            // name "Boss" with nickname "Li" shows "Li", while "Li"/"Li" leaves it blank.
            if (name.equals(nickname)) {
                headerQuery.id(R.id.header_info_2).text("");
            } else {
                headerQuery.id(R.id.header_info_2).text(nickname);
            }
            headerQuery.id(R.id.header_info_1).text(name);
            FlowLayout tagContainer = (FlowLayout) tagQuery.id(R.id.content).getView();
            // Old tags are removed first so a redraw from an update event does not add duplicate
            // tags.
            tagContainer.removeAllViewsInLayout();
            String groupNames = contact.getGroupName();
            String groupIds = contact.getGroupId();
            if (!android.text.TextUtils.isEmpty(groupNames) && !android.text.TextUtils.isEmpty(groupIds)) {
                // Splits into separate tags only when both strings contain "|". For example, names
                // "A|B" with ids "1|2" give two tags, A and B, but names "A|B" with ids "7" give
                // one tag reading "A|B".
                if (groupNames.contains("|") && groupIds.contains("|")) {
                    String[] groupNameArray = groupNames.split("\\|");
                    groupIds.split("\\|");
                    for (int i = 0; i < groupNameArray.length; i++) {
                        String groupName = groupNameArray[i];
                        addTagView(tagContainer, groupName);
                    }
                } else {
                    addTagView(tagContainer, groupNames);
                }
            }

            String place = contact.getPlaceName();
            // ContactsManager.isHideField decides whether each field's row is shown. Because a
            // redraw must be able to bring a row back, visible() is called explicitly instead of
            // relying on the default.
            if (ContactsManager.isHideField(place)) {
                placeQuery.id(R.id.type).gone();
            } else {
                placeQuery.id(R.id.type).visible();
                placeQuery.id(R.id.desc).text(place);
            }

            String email = contact.getEmail();
            if (ContactsManager.isHideField(email)) {
                emailQuery.id(R.id.type).gone();
                emailDivider.setVisibility(View.GONE);
            } else {
                emailQuery.id(R.id.type).visible();
                emailDivider.setVisibility(View.VISIBLE);
                emailQuery.id(R.id.desc).text(email);
            }

            String mobile = contact.getMobile();
            if (ContactsManager.isHideField(mobile)) {
                mobileQuery.id(R.id.type).gone();
            } else {
                mobileQuery.id(R.id.type).visible();
                mobileQuery.id(R.id.desc).text(mobile);
                // Even when the row is shown, the call and SMS buttons are hidden if there is no
                // number to use.
                if (TextUtils.isEmpty(mobile)) {
                    mobileQuery.id(R.id.sms).gone();
                    mobileQuery.id(R.id.call).gone();
                } else {
                    mobileQuery.id(R.id.sms).visible();
                    mobileQuery.id(R.id.call).visible();
                }
            }

            // 如果不是自己则显示操作按钮
            if (!contact.getJid().equals(JSecurityManager.getCurrentLoginUser().getJid())) {
                // check the contact relation with me
                if (contact.isMyContact()) {
                    actionQuery.id(R.id.title).text("发送消息").clicked(this, "onStartChatClicked");
                    tagQuery.id(R.id.type).visible();
                } else {
                    actionQuery.id(R.id.title).text("添加为好友").clicked(this, "onAddContactClicked");
                    tagQuery.id(R.id.type).gone();
                }

                actionQuery.id(R.id.type).visible();
            } else {
                if (contact.getJid().equals(JSecurityManager.getCurrentLoginUser().getJid())) {
                    // Viewing yourself turns the action into the file transfer assistant, which
                    // opens a chat with your own jid.
                    actionQuery.id(R.id.title).text("文件传输助手").clicked(this, "onStartChatClicked");
                    actionQuery.id(R.id.type).visible();
                } else {
                    actionQuery.id(R.id.type).gone();
                }
            }
        }
    }

    private static void addTagView(FlowLayout contentView, String tag) {
        AQuery tagQuery = HeaderViewHelper.inflate(contentView, R.layout.contact_detail_tag_item, tag);
        // Passing 0 clears the background on each tag item.
        tagQuery.id(R.id.tag).background(0);
    }

    public void onCurriculumVitaeClicked() {
        // Without a bookId, the contact is looked up again through ContactsManager.getContactByJid
        // instead of using the contact field, so that lookup must succeed.
        AnalyticsManager.getInstance().onAnalyticEvent("0406SeeResume");
        if (TextUtils.isEmpty(bookId)) {
            Navigator.goWeb(getActivity(), AppConfig.getResumeUrl(ContactsManager.getInstance().getContactByJid(jid).getPersonId()), "详情");
        } else {
            Navigator.goWeb(getActivity(), AppConfig.getOrderBidderProfile("bookId", bookId), "详情");
        }
    }

    public void onAddContactClicked() {
        NewContactInfo contactInfo = new NewContactInfo();
        // The creation time is sent as a millisecond timestamp string, e.g. "1700000000000".
        long time = TimeUtils.currentTimeMillis();
        contactInfo.setCreatetime(time + "");
        contactInfo.setPersonName(contact.getNickname());
        contactInfo.setJfid(contact.getPersonId());
        contactInfo.setUserId(User.toUserIdFromJid(contact.getJid()));
        AddContactTask task = new AddContactTask(getActivity(), contactInfo);
        // The listener gets both this fragment and the task so it can react to the task's result.
        task.setListener(new AddContactListener(this, task));
        task.executeOnExecutor(App.getThreadPool());
    }

    public void onStartChatClicked() {
        AnalyticsManager.getInstance().onAnalyticEvent("0403ContactDetailChat");
        // Opens the chat by URL and then closes this activity, so going back does not return to
        // the details screen.
        Navigator.go(IMManager.getInstance().createChatURL(jid), null);
        getActivity().finish();
    }

    public void onPhoneItemClicked() {
        // Copies only when there is a mobile number, and confirms the copy with a toast.
        if (!TextUtils.isEmpty(contact.getMobile())) {
            ClipboardManager cbm = (ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
            cbm.setText(contact.getMobile());
            Toaster.showLong(getActivity(), "手机号已复制到剪贴板");
        }
    }

    public void onCallClicked() {
        AnalyticsManager.getInstance().onAnalyticEvent("0404ContactDetailCall");
        try {
            // Any exception from dialing is caught and turned into a short toast, so a dialing
            // failure does not crash the screen.
            Navigator.callPhone(contact.getMobile());
        } catch (Exception e) {
            Toaster.showShort(getActivity(), "拨号发生异常");
        }
    }

    public void onSmsClicked() {
        AnalyticsManager.getInstance().onAnalyticEvent("0405ContactDetailMsg");
        // The smsto: URI with ACTION_SENDTO opens an SMS app addressed to the mobile number.
        Uri uri = Uri.parse("smsto:" + contact.getMobile());
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        startActivity(intent);
    }

    public void onUserpicClicked() {
        // The large-avatar URL is built from the screen's jid, while the title comes from the
        // loaded contact.
        String useIconUrl = AppConfig.getUseIconBigURL(jid);
        Intent intent = new Intent(getActivity(), MaxImageActivity.class);
        intent.putExtra("imgUrl", useIconUrl);
        intent.putExtra("title", contact.getNickname());
        startActivity(intent);
    }

    public void onEditTagClicked() {
        Navigator.goEditTag(getActivity(), contact.getJid());
    }
}
