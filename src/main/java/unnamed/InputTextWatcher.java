/*
 * A text watcher with two modes, picked by which constructor ran, and exactly one of the two
 * fragment fields is non-null. For a team-work list fragment it enables the send button from the
 * current text. For a group chat fragment it opens the member picker when a single '@' is typed.
 */
package unnamed;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;

import com.fensaro.jf.im.fragment.chat.ChooseAtContactFragment;
import com.fensaro.jf.im.fragment.chat.GroupchatFragment;
import com.fensaro.jf.mobile.activity.ActionbarActivity;
import com.fensaro.jf.mobile.fragment.teamwork.RQDBaseListFragment;

/**
 * 群聊输入框里刚打了一个“@”：打开本群成员选择（请求码 6），选中的人回来后以 @提到 插在这个“@”处。
 */
public class InputTextWatcher implements TextWatcher {

    private final GroupchatFragment fragment;
    /**
     * Non-null only in reply-bar mode, which onTextChanged checks first.
     */
    private final com.fensaro.jf.mobile.fragment.teamwork.RQDBaseListFragment rqdFragment;

    public InputTextWatcher(GroupchatFragment fragment) {
        this.fragment = fragment;
        this.rqdFragment = null;
    }

    /** 协同列表的回复栏：有字（去掉首尾空白后）时发送按钮才可点 */
    public InputTextWatcher(com.fensaro.jf.mobile.fragment.teamwork.RQDBaseListFragment fragment) {
        this.fragment = null;
        this.rqdFragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (rqdFragment != null) {
            // Example: "  " trims to "", so send is made unclickable; " a " trims to "a" and
            // enables it.
            RQDBaseListFragment.getQueryForSend(rqdFragment).id(com.fensaro.jf.mobile.R.id.send).clickable(s.toString().trim().length() > 0);
            return;
        }
        // count 1 and before 0 mean exactly one character was inserted with nothing replaced.
        // Typing "hi@" fires at start 2, but pasting "a@" does not. Nothing fires while the
        // fragment is not resumed.
        if (count == 1 && before == 0 && s.charAt(start) == '@' && fragment.isResumed()) {
            Intent intent = new Intent(fragment.getActivity(), ActionbarActivity.class);
            intent.putExtra("roomJid", fragment.room);
            intent.putExtra("class", ChooseAtContactFragment.class.getName());
            // Request code 6 must match the code the fragment's onActivityResult handles.
            fragment.startActivityForResult(intent, 6);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
