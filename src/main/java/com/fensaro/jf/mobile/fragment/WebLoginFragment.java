/*
 * Manages whether notifications are received while logged in on the web, and provides a web-logout
 * action. The checkbox starts from AppConfig. Each change is saved through UserSettingManager,
 * sets the activity result to 1 and updates the icon. The row button only flips the checkbox, so
 * every path goes through onCheckedChanged. Logout runs WebLogoutTask on the app's thread pool.
 */
package com.fensaro.jf.mobile.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.androidquery.AQuery;
import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.manager.user.UserSettingManager;

import unnamed.WebLogoutListener;
import unnamed.WebLogoutTask;
import unnamed.AppConfig;
import unnamed.BaseFragment;

public class WebLoginFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, R.layout.fragment_web_login);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The listener is attached after the checkbox is set, so the initial value is neither
        // saved nor reported as a result.
        $.id(R.id.json).checked(AppConfig.isReceiveNotifyOnWebLogin()).getCheckBox().setOnCheckedChangeListener(this);
        // An image resource of 0 clears the icon while notifications are enabled.
        $.id(R.id.json_icon).image(AppConfig.isReceiveNotifyOnWebLogin() ? 0 : R.drawable.ic_close);
        $.id(R.id.button).clicked(this, "toggle");

        $.id(R.id.web_logout).clicked(this, "onWebLogout");
    }

    public void toggle() {
        boolean checked = $.id(R.id.json).getCheckBox().isChecked();
        // Flipping the checkbox fires onCheckedChanged, which saves the setting and updates the
        // icon.
        $.id(R.id.json).checked(!checked);
    }

    public void onWebLogout() {
        // Disabled so repeated taps cannot start several logout tasks. WebLogoutListener gets this
        // fragment and the task.
        $.id(R.id.web_logout).enabled(false);

        WebLogoutTask webLogoutTask = new WebLogoutTask(getActivity());
        webLogoutTask.setListener(new WebLogoutListener(this, webLogoutTask)).executeOnExecutor(App.getThreadPool());
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        getActivity().setResult(1);
        UserSettingManager.getInstance().setReceiveNotifyOnWebLogin(isChecked);

        $.id(R.id.json_icon).image(isChecked ? 0 : R.drawable.ic_close);
    }

    public static AQuery getQuery(WebLoginFragment fragment) {
        return fragment.$;
    }
}
