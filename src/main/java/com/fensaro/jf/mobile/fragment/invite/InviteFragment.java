/*
 * Invite screen where the user types an account into the targetUser field and sends it to an
 * InviteAccountTask on the app's thread pool. Two header rows lead to inviting from phone contacts
 * and to the invite history. The send button and the keyboard action both call the static
 * checkAccount, and a text watcher ties the clear button's visibility to whether the field has
 * text. Each header row is given this fragment and a method name, either inviteByContacts or
 * onInviteRecordClicked, so those methods keep their names.
 */
package com.fensaro.jf.mobile.fragment.invite;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.manager.JSecurityManager;

import unnamed.InviteAccountTask;
import unnamed.InvitePauseRunnable;
import unnamed.HeaderViewHelper;
import unnamed.Navigator;
import unnamed.AppConfig;

public class InviteFragment extends InviteFuctionFragment {
    private EditText editText;
    private ImageView clearButton;

    private View.OnClickListener clearClickListener = new View.OnClickListener () {
        public void onClick(View views) {
            // Clearing the text also triggers the watcher, which hides the clear button.
            getEditText(InviteFragment.this).setText("");
        }
    };

    private View.OnClickListener addClickListener = new View.OnClickListener () {
        public void onClick(View views) {
            checkAccount(InviteFragment.this);
        }
    };

    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener () {
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Every editor action is consumed, whether or not the field held an account.
            checkAccount(InviteFragment.this);
            return true;
        }
    };

    private TextWatcher textWatcher = new TextWatcher () {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        public void onTextChanged(CharSequence s, int start, int before, int count) {}
        public void afterTextChanged(Editable s) {
            // Zero characters hides the clear button; any more shows it.
            if (s.length() < 1) {
                getClearView(InviteFragment.this).setVisibility(View.GONE);
            } else {
                getClearView(InviteFragment.this).setVisibility(View.VISIBLE);
            }
        }
    };

    public static EditText getEditText(InviteFragment fragment) {
        return fragment.editText;
    }

    public static ImageView getClearView(InviteFragment fragment) {
        return fragment.clearButton;
    }

    /**
     * Takes the fragment explicitly. Trimmed empty input starts nothing, and the task gets only
     * the activity and the account, not the fragment.
     */
    public static void checkAccount (InviteFragment fragment) {
        String account = fragment.$.id(R.id.targetUser).getText().toString().trim();
        if (!TextUtils.isEmpty(account)) {
            new InviteAccountTask(fragment.getActivity(), account).executeOnExecutor(App.getThreadPool());
        }
    }

    public static AQuery getQuery(InviteFragment fragment) {
        return fragment.$;
    }

    /**
     * Same AQuery as getQuery.
     */
    public static AQuery getViewQuery(InviteFragment fragment) {
        return fragment.$;
    }


    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, R.layout.fragment_invite_invite);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getActivity().getActionBar().setTitle(R.string.title_invite);
        this.$.id(R.id.radio_description).text(R.string.input_friend_email);
        this.$.id(R.id.targetUser).getEditText().setHint(R.string.invite_email_hint);
        LinearLayout header = (LinearLayout) this.$.id(R.id.header_container).getView();
        HeaderViewHelper.inflate(header, R.layout.header_invite_phone_contact, getString(R.string.invite_phone_contact), "邀请好友",
                R.drawable.ic_contact_invite, this, "inviteByContacts");
        // A separator row sits between the two header entries.
        HeaderViewHelper.inflate(header, R.layout.lst_sep_16);
        HeaderViewHelper.inflate(header, R.layout.header_invite_phone_contact, getString(R.string.title_invite_record), "所有的邀请记录",
                R.drawable.add_footprint, this, "onInviteRecordClicked");

        this.$.id(R.id.action_search).clicked(addClickListener);
        // Fields are assigned before the accessor calls that read them.
        editText = (EditText) this.$.id(R.id.targetUser).getView();
        getEditText(this).addTextChangedListener(textWatcher);
        getEditText(this).setOnEditorActionListener(editorActionListener);
        clearButton = (ImageView) this.$.id(R.id.action_search_clear).getView();
        getClearView(this).setOnClickListener(clearClickListener);
    }

    public void onInviteRecordClicked() {
        Navigator.goFragment(InviteRecordFragment.class);
    }

    public void inviteByContacts() {
        // Without a mobile number on the logged-in user, a web page to bind one opens instead of
        // the contact list, which checks the same condition itself.
        if (TextUtils.isEmpty(JSecurityManager.getCurrentLoginUser().getMobile())) {
            Navigator.goWeb(getActivity(), AppConfig.getBindPhoneUrl(), "绑定手机号", false);
        } else {
            Navigator.goFragment(InvitePhoneContactFragment.class);
        }
    }

    public void onPause() {
        super.onPause();
        // Pause work is handed to InvitePauseRunnable with this fragment.
        App.getInstance().runOnUiTread(new InvitePauseRunnable(this));
    }
}
