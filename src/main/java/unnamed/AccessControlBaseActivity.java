/*
 * Base for login screens. onCreate builds the AQuery that every other method uses to reach the
 * input fields, so login may run only after onCreate. Pressing the keyboard's done or go action
 * calls login, which checks both fields, starts a LoginTask and hides the keyboard. The recovery
 * and register methods open web pages through Navigator.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.fensaro.jf.mobile.R;
import com.github.kevinsawicki.wishlist.Toaster;

/**
 * 老版本登录页的基类：AQuery、输入密码后按“完成”即登录，找回密码与注册（网页），
 * 以及按输入的用户名、密码登录。
 */
public class AccessControlBaseActivity extends BaseActivity {

    protected AQuery query;

    protected TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Returning true consumes the action, so the keyboard does not also run its default
            // handling; other actions fall through.
            if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO) {
                login();
                return true;
            }
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        query = new AQuery(this);
    }

    /** 按输入的用户名、密码登录；有空项时只提示 */
    public void login() {
        // Only the username is trimmed, so a password made of spaces passes the empty check.
        String userName = query.id(R.id.login_user_edit).getText().toString().trim();
        String password = query.id(R.id.login_passwd_edit).getText().toString();
        if (TextUtils.isEmpty(userName)) {
            Toaster.showShort(this, "请输入用户名");
        } else if (TextUtils.isEmpty(password)) {
            Toaster.showShort(this, "请输入密码");
        } else {
            new LoginTask(this).execute(userName, password);
            InputMethodUtils.hideInputMethod(query.id(R.id.login_passwd_edit).getView());
        }
    }

    /** 找回密码（网页） */
    public void getPassword() {
        Navigator.goWeb(this, AppConfig.getFindPasswordUrl(), "找回密码");
    }

    /** 注册（网页） */
    public void register() {
        Navigator.goWeb(this, AppConfig.getRegisterUrl(), "注册");
    }
}
