package com.fensaro.jf.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.manager.JSecurityManager;
import com.fensaro.jf.mobile.model.User;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

import unnamed.AccessControlBaseActivity;
import unnamed.BaseActivity;
import unnamed.LoginDoneEvent;

/**
 * 老版本的登录页。登录过的账号有记录且没带 noSimpleLogin="true" 时转到快速登录页；
 * 否则填好 extra 里的用户名、密码（url 为登录后要打开的地址），doLogin 时直接登录。
 * showBack 决定标题栏有无返回。登录成功后关闭。
 */
public class LoginActivity extends AccessControlBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setAnalyticsEnabled(true);
        accessControl = false;
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        ArrayList<User> users = JSecurityManager.getEverLoggedOnUserList();
        if (!"true".equals(intent.getStringExtra("noSimpleLogin")) && !users.isEmpty()) {
            Intent simple = new Intent(this, SimpleLoginActivity.class);
            simple.putParcelableArrayListExtra("everLoggedOnUserList", users);
            startActivity(simple);
            finish();
            return;
        }
        setContentView(R.layout.activity_login_old);
        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(intent.getBooleanExtra("showBack", true));
        }
        query.id(R.id.login_btn).clicked(this, "login");
        query.id(R.id.btn_get_password).clicked(this, "getPassword");
        query.id(R.id.login_register_btn).clicked(this, "register");
        query.id(R.id.login_passwd_edit).getEditText().setOnEditorActionListener(editorActionListener);
        String userName = intent.getStringExtra("userName");
        if (!TextUtils.isEmpty(userName)) {
            query.id(R.id.login_user_edit).text(userName);
        }
        String password = intent.getStringExtra("password");
        if (!TextUtils.isEmpty(password)) {
            query.id(R.id.login_passwd_edit).text(password);
        }
        String url = intent.getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            BaseActivity.setInitURL(url);
        }
        EventBus.getDefault().register(this);
        if (intent.getBooleanExtra("doLogin", false)) {
            login();
        }
    }

    public void onEventMainThread(LoginDoneEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
