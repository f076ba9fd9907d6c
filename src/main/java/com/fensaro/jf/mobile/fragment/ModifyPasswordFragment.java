/*
 * Validates a password-change form and, if every check passes, starts ModifyPasswordTask on the
 * app thread pool with the old and new passwords. A submit comes from the button, which is bound
 * to doSubmitModify by name, or from the Done key on the confirmation field. The checks run in a
 * fixed order and stop at the first failure with a long toast, so only one problem is reported at
 * a time.
 */
package com.fensaro.jf.mobile.fragment;

import android.app.ActionBar;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.R;
import com.github.kevinsawicki.wishlist.Toaster;

import java.util.regex.Pattern;

import unnamed.BaseFragment;
import unnamed.ModifyPasswordTask;
import unnamed.ShowKeyboardRunnable;
import unnamed.UiThreadRunnable;

public class ModifyPasswordFragment extends BaseFragment implements TextView.OnEditorActionListener {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, R.layout.modify_password_fragment);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ActionBar actionBar = getActivity().getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.drawer_action_modify_password);
        // Only the confirmation field gets this listener, so Done submits from there while the
        // other fields keep the default IME behaviour.
        $.id(R.id.new_password2).getEditText().setOnEditorActionListener(this);
        // The handler is given as a method name string, so renaming doSubmitModify breaks the
        // button unless this string changes too.
        $.id(R.id.btn_modify_password).clicked(this, "doSubmitModify");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The Handler is created on the thread running onResume, and it runs ShowKeyboardRunnable
        // after 500 ms.
        new Handler().postDelayed(new ShowKeyboardRunnable(this), 500);
    }

    @Override
    public void onPause() {
        super.onPause();
        App.getInstance().runOnUiTread(new UiThreadRunnable(this));
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Any action other than Done returns false, which leaves the event to default handling.
        boolean handled = false;
        switch (actionId) {
            case EditorInfo.IME_ACTION_DONE:
                doSubmitModify();
                handled = true;
                break;
        }
        return handled;
    }

    public void doSubmitModify() {
        String oldPassword = $.id(R.id.old_password).getText().toString();
        if (TextUtils.isEmpty(oldPassword)) {
            Toaster.showLong(getActivity(), "原始密码不能为空");
            return;
        }
        String newPassword = $.id(R.id.new_password).getText().toString();
        if (TextUtils.isEmpty(newPassword)) {
            Toaster.showLong(getActivity(), "新密码不能为空");
            return;
        }
        // Length is counted in chars, so 8 and 16 pass while 7 and 17 fail; this check also
        // ensures the subSequence below has a first character.
        if (newPassword.length() < 8 || newPassword.length() > 16) {
            Toaster.showLong(getActivity(), "正确密码长度为8-16位");
            return;
        }
        String newPassword2 = $.id(R.id.new_password2).getText().toString();
        if (TextUtils.isEmpty(newPassword2)) {
            Toaster.showLong(getActivity(), "确认新密码不能为空");
            return;
        }
        if (!newPassword.equals(newPassword2)) {
            Toaster.showLong(getActivity(), "两次密码不一致");
            return;
        }
        // For "abc12345" the first character "a" matches and the task starts; for "1abcdefg" the
        // check fails and a toast is shown.
        if (!isNumeric(newPassword.subSequence(0, 1).toString())) {
            Toaster.showLong(getActivity(), "新密码首位必须为字母");
            return;
        }
        new ModifyPasswordTask(this, getActivity(), oldPassword, newPassword)
                .executeOnExecutor(App.getThreadPool());
    }

    /**
     * Returns true only when the whole string is exactly one ASCII letter, because matches() must
     * consume the entire input; the pattern is compiled again on each call.
     */
    public boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[a-zA-Z]");
        return pattern.matcher(str).matches();
    }
}
