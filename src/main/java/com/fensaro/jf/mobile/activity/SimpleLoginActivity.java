/*
 * Quick re-login screen for the most recent account in the user list passed with the intent. With
 * no such list, it hands over to the full LoginActivity and closes itself. Buttons are bound to
 * handler methods by name. The screen stays registered on EventBus for its lifetime and closes
 * when either a login-done or a login-finish event arrives on the main thread. A new intent
 * rebinds the views against the new extras.
 */
package com.fensaro.jf.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.androidquery.AQuery;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.model.User;
import com.github.kevinsawicki.wishlist.Toaster;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import unnamed.AccessControlBaseActivity;
import unnamed.ChangeUserClickListener;
import unnamed.InputMethodUtils;
import unnamed.LoginDoneEvent;
import unnamed.LoginFinishEvent;
import unnamed.LoginTask;
import unnamed.UrlConfig;

public class SimpleLoginActivity extends AccessControlBaseActivity {


    private User lastUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setAnalyticsEnabled(true);
        // Clears the inherited access-control flag before the base onCreate runs.
        accessControl = false;
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_login_simple);
        setupViews();
        // Paired with unregister in onDestroy; without it the bus would keep a reference to the
        // destroyed activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(LoginDoneEvent loginDoneEvent) {
        finish();
    }

    public void onEventMainThread(LoginFinishEvent loginFinishEvent) {
        finish();
    }

    private void setupViews() {
        query.id(R.id.logined_btn).clicked(this, "login");
        ArrayList<User> everLoggedOnUserList = getIntent().getParcelableArrayListExtra("everLoggedOnUserList");
        if (everLoggedOnUserList != null && everLoggedOnUserList.size() != 0) {
            // The last entry is taken as the account to show; for example, a list of three users
            // yields index 2.
            lastUser = everLoggedOnUserList.get(everLoggedOnUserList.size() - 1);
            query.id(R.id.btn_get_password).clicked(this, "getPassword");
            query.id(R.id.login_register_btn).clicked(this, "register");
            query.id(R.id.logined_user_image).image(UrlConfig.getUseIconURL(Long.valueOf(lastUser.getPersonId())), false, true, 0, R.drawable.user_local_default);
            query.id(R.id.logined_user_name).text(lastUser.getDisplayName());
            query.id(R.id.login_passwd_edit).getEditText().setOnEditorActionListener(editorActionListener);
            query.id(R.id.logined_change_user).clicked(new ChangeUserClickListener(this));
            // The optional message is shown when present and hidden when missing or empty.
            String message = getIntent().getStringExtra("message");
            if (!TextUtils.isEmpty(message)) {
                query.id(R.id.tv_message).text(message).visible();
            } else {
                query.id(R.id.tv_message).gone();
            }
            // 微信登录和QQ登录
            query.id(R.id.wx_login_btn).clicked(this, "loginByWX");
            query.id(R.id.qq_login_btn).clicked(this, "loginByQQ");
        } else {
            // With no saved users, the full login opens with flags to skip the simple screen and
            // hide back, and this activity finishes so it is not left in the stack.
            Intent i = new Intent(this, LoginActivity.class);
            i.putExtra("noSimpleLogin", "true");
            i.putExtra("showBack", false);
            startActivity(i);
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first because setupViews reads the user list and message from
        // getIntent.
        setIntent(intent);
        setupViews();
    }

    @Override
    public void login() {
        if (TextUtils.isEmpty(query.id(R.id.login_passwd_edit).getText().toString())) {
            Toaster.showShort(this, "请输入密码");
        } else {
            new LoginTask(this).execute(lastUser.getUserId(), query.id(R.id.login_passwd_edit).getText().toString());
            InputMethodUtils.hideInputMethod(query.id(R.id.login_passwd_edit).getView());
        }
    }
}
