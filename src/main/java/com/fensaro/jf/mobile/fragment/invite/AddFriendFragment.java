/*
 * Lets the user enter a friend's phone number or account id and check it with an
 * AddFriendCheckAccountTask on the app's thread pool. The add button and the keyboard action both
 * lead to doCheckAccount. A text watcher shows the clear button only while the field holds text.
 * Static accessors give code outside the class access to the fields and the AQuery, and onPause
 * posts an AddFriendPauseRunnable through App.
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
import android.widget.TextView;

import com.androidquery.AQuery;
import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.fragment.AddSubscribeFragment;
import com.fensaro.jf.mobile.manager.AnalyticsManager;

import unnamed.AddFriendCheckAccountTask;
import unnamed.AddFriendPauseRunnable;
import unnamed.Navigator;

public class AddFriendFragment extends InviteFuctionFragment {

    private EditText editText;
    private ImageView clearButton;

    /**
     * Emptying the field fires the text watcher, which then hides this same clear button.
     */
    private View.OnClickListener clearClickListener = new View.OnClickListener () {
        public void onClick(View views) {
            getEditText(AddFriendFragment.this).setText("");
        }
    };

    private View.OnClickListener addClickListener = new View.OnClickListener () {
        public void onClick(View views) {
            doCheckAccount();
        }
    };

    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener () {
        // Returns true for every action id and event, consuming the action whether or not a check
        // was started.
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            doCheckAccount();
            return true;
        }
    };

    private TextWatcher textWatcher = new TextWatcher () {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        public void onTextChanged(CharSequence s, int start, int before, int count) {}
        public void afterTextChanged(Editable s) {
            // An empty field hides the clear button; one character or more shows it.
            if (s.length() < 1) {
                getClearView(AddFriendFragment.this).setVisibility(View.GONE);
            } else {
                getClearView(AddFriendFragment.this).setVisibility(View.VISIBLE);
            }
        }
    };

    public static EditText getEditText(AddFriendFragment fragment) {
        return fragment.editText;
    }

    public static ImageView getClearView(AddFriendFragment fragment) {
        return fragment.clearButton;
    }

    public static AQuery getQuery(AddFriendFragment fragment) {
        return fragment.$;
    }

    /**
     * Returns the same AQuery as getQuery.
     */
    public static AQuery getViewQuery(AddFriendFragment fragment) {
        return fragment.$;
    }


    public void doCheckAccount () {
        String account = this.$.id(R.id.targetUser).getText().toString().trim();
        // Input is trimmed first, so a field holding only spaces starts no task.
        if (!TextUtils.isEmpty(account)) {
            new AddFriendCheckAccountTask(this, getActivity(), account).executeOnExecutor(App.getThreadPool());
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, R.layout.fragment_invite_add_friend);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getActivity().getActionBar().setTitle(R.string.title_add_friend);
        this.$.id(R.id.radio_description).text(R.string.input_friend_phone);
        this.$.id(R.id.targetUser).getEditText().setHint("好友的手机号/解放号");
        this.$.id(R.id.header_container).getView();
        this.$.id(R.id.action_search).text("添加").clicked(addClickListener);
        // The fields must be assigned before the accessor calls that follow, since those calls
        // read the fields and would get null otherwise.
        editText = (EditText) this.$.id(R.id.targetUser).getView();
        getEditText(this).addTextChangedListener(textWatcher);
        getEditText(this).setOnEditorActionListener(editorActionListener);
        clearButton = (ImageView) this.$.id(R.id.action_search_clear).getView();
        getClearView(this).setOnClickListener(clearClickListener);
    }

    public void onAddSubscribeClicked() {
        // The analytic event is recorded before navigating away.
        AnalyticsManager.getInstance().onAnalyticEvent("0902GoAddSubscribe", "isFrom", "ContactFragment");
        Navigator.goFragment(AddSubscribeFragment.class);
    }

    public void onPause() {
        super.onPause();
        // Pause work is handed to the runnable, which receives this fragment.
        App.getInstance().runOnUiTread(new AddFriendPauseRunnable(this));
    }
}
