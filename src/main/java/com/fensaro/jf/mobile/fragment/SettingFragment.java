/*
 * Builds the settings screen by adding rows, in call order, to the R.id.menu LinearLayout:
 * password, cache, push-notification toggle, requirement-notification toggle, update check with
 * the current version, guide and about. A logout button follows. Clicks on most rows are bound by
 * method name through AQuery's clicked(this, "name"), so those methods must stay public and keep
 * their names. The requirement toggle row is shown only while receiving notifications is enabled,
 * and getRequirementRow exposes it to code outside this class.
 */
package com.fensaro.jf.mobile.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.activity.WelcomeActivity;
import com.fensaro.jf.mobile.manager.AnalyticsManager;
import com.fensaro.jf.mobile.manager.UpdateManager;
import com.fensaro.jf.mobile.model.Web;

import unnamed.LogoutConfirmListener;
import unnamed.ReceiveNotifyRowClickListener;
import unnamed.ReceiveNotifyCheckListener;
import unnamed.RequirementRowClickListener;
import unnamed.RequirementCheckListener;
import unnamed.Navigator;
import unnamed.AppConfig;
import unnamed.BaseFragment;

public class SettingFragment extends BaseFragment {

    /**
     * Kept as a field because its visibility depends on the push setting, and getRequirementRow
     * hands it out.
     */
    private View requirementRow;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, R.layout.fragment_setting);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getActivity().getActionBar().setTitle(R.string.action_setting);
        $.id(R.id.title).text(R.string.action_setting);
        $.id(R.id.back).clicked(this, "finish");

        // The order of the addMenuItem and addView calls is the on-screen order. A top margin of
        // 20 starts a new visual block and a margin of 1 leaves a thin divider.
        addMenuItem(R.id.menu, "goChangePassword", R.string.action_change_password,15);
        addMenuItem(R.id.menu, "goCleanCache", R.string.action_clear_cache,20);

        LinearLayout menu = (LinearLayout) $.id(R.id.menu).getView();
        // Inflated with the menu as parent but not attached, so it gets the menu's layout params.
        // It is then added explicitly.
        View pushRow = getActivity().getLayoutInflater().inflate(R.layout.item_common_menu_row, menu, false);
        menu.addView(pushRow);
        RelativeLayout menuButton = (RelativeLayout) pushRow.findViewById(R.id.button);
        $.id(R.id.button).margin(0, 20, 0, 0);

        CheckBox checkBox = (CheckBox) pushRow.findViewById(R.id.json);
        // The saved state is applied before the change listener is attached, so setting the
        // initial value does not run ReceiveNotifyCheckListener.
        checkBox.setChecked(AppConfig.isReceiveNotify());
        // The row listener receives the checkbox so that a tap anywhere on the row can work on it.
        menuButton.setOnClickListener(new ReceiveNotifyRowClickListener(this, checkBox));
        checkBox.setOnCheckedChangeListener(new ReceiveNotifyCheckListener(this));

        LinearLayout menu2 = (LinearLayout) $.id(R.id.menu).getView();
        requirementRow = getActivity().getLayoutInflater().inflate(R.layout.item_common_menu_row, menu2, false);
        menu2.addView(requirementRow);
        RelativeLayout menuButton2 = (RelativeLayout) requirementRow.findViewById(R.id.button);
        TextView title = (TextView) menuButton2.findViewById(R.id.menu_title);
        title.setText(R.string.setting_requirement_notify);

        // A margin of 1 places this row directly under the push row, separated only by a hairline.
        $.id(menuButton2).margin(0, 1, 0, 0);
        CheckBox checkBox2 = (CheckBox) requirementRow.findViewById(R.id.json);
        checkBox2.setChecked(AppConfig.isRequirementNotify());
        menuButton2.setOnClickListener(new RequirementRowClickListener(this, checkBox2));
        // As with the push row, the initial state is set before the listener is attached, so it
        // does not count as a user change.
        checkBox2.setOnCheckedChangeListener(new RequirementCheckListener(this));

        // The requirement toggle is hidden while push notifications are off, based on the stored
        // setting at build time.
        requirementRow.setVisibility(AppConfig.isReceiveNotify() ? View.VISIBLE : View.GONE);

        String appversion = AppConfig.getAppversion();

        LinearLayout downloadLayout = (LinearLayout) $.id(R.id.menu).getView();

        View downloadRow = getActivity().getLayoutInflater().inflate(R.layout.item_download_menu_row, downloadLayout, false);
        AQuery $downloadRow = new AQuery(downloadRow);


        // The white selector gives press feedback. A margin of 20 starts the update block.
        $downloadRow.id(R.id.menu_item).clicked(this, "goCheckUpdate").background(R.drawable.selector_bg_white).margin(0, 20, 0, 0);
        $downloadRow.id(R.id.title).text(R.string.setting_check_update);
        // Shows the version string from AppConfig after the "current version" label.
        $downloadRow.id(R.id.version_name).text(
                "当前版本：" + appversion
        );
        downloadLayout.addView(downloadRow);

        // Both rows use a margin of 1, so they sit together as a block after the update row.
        addMenuItem(R.id.menu, "goWelcome", R.string.setting_main_guide,1);
        addMenuItem(R.id.menu, "goAbout", R.string.action_about,1);

        $.id(R.id.logout).clicked(this, "logout");
    }


    /**
     * Asks for confirmation with yes and no buttons. The yes action goes to LogoutConfirmListener,
     * and no gets a null listener.
     */
    public void logout() {
        Navigator.confirm(getActivity(),
                "退出解放号移动端",
                "退出后，你将收不到新的消息\n确定要退出？",
                "是", "否",
                new LogoutConfirmListener(this), null);
    }

    public void finish() {
        getActivity().finish();
    }

    public void goChangePassword() {
        Navigator.goFragment(ModifyPasswordFragment.class);
    }

    public void goCleanCache() {
        Navigator.goFragment(CleanCacheFragment.class);
    }

    public void goCheckUpdate() {
        new UpdateManager().checkUpdate();
    }

    public void goDownLoad() {
        AnalyticsManager.getInstance().onAnalyticEvent("0508DownAppPage");

        Web web = new Web(AppConfig.getDownloadByCodeUrl());
        web.setTitle("下载解放号移动端");
        web.setMenu(true);
        Navigator.goWeb(getActivity(), web);
    }

    public void goAbout() {
        AnalyticsManager.getInstance().onAnalyticEvent("0504About");
        Navigator.goFragment(AboutFragment.class);
    }

    public void goWelcome() {
        Intent intent = new Intent();
        // The flag is passed as the string "true", not a boolean, so the receiving activity must
        // read it as a string.
        intent.putExtra("isShow", "true");
        intent.setClass(getActivity(), WelcomeActivity.class);
        startActivity(intent);
    }

    public static View getRequirementRow(SettingFragment fragment) {
        return fragment.requirementRow;
    }

    /**
     * Adds one standard row at the bottom of the layout. The method name is bound by reflection
     * through AQuery, and marginTop sets the gap above the row.
     */
    private void addMenuItem(int layoutId, String method, int titleResId,int marginTop) {
        LinearLayout menu = (LinearLayout) $.id(layoutId).getView();

        View view = getActivity().getLayoutInflater().inflate(R.layout.item_common_menu, menu, false);
        AQuery $view = new AQuery(view);
        $view.id(R.id.menu_item).clicked(this, method).background(R.drawable.selector_bg_white).margin(0,marginTop,0,0);
        $view.id(R.id.title).text(titleResId);
        menu.addView(view);
    }

}
