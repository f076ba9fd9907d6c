package com.fensaro.jf.mobile.fragment.favorite;

import android.app.ActionBar;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.androidquery.AQuery;
import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.manager.MyFavoritesListManager;
import com.github.kevinsawicki.wishlist.Toaster;

import unnamed.ShowKeyboardTask;
import unnamed.ClipboardCheckTask;
import unnamed.StringUtils;
import unnamed.BaseFragment;

public class AddFavoriteFragment extends BaseFragment {
    private String type = "text";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
        type = getActivity().getIntent().getStringExtra("type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.createView(inflater, container, R.layout.fragment_add_favorite);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final ActionBar actionBar = getActivity().getActionBar();

        actionBar.setDisplayShowCustomEnabled(true);

        actionBar.setTitle("text".equals(type) ? "文字" : "链接");

        View customActionBarView = getActivity().getLayoutInflater().inflate(R.layout.actionbar_edit_item, null);
        AQuery query = new AQuery(customActionBarView);
        // AQuery binds the click to onEnsureClicked by method name through reflection. Renaming
        // that public method breaks the button without a compile error.
        query.id(R.id.right_button).text(R.string.button_ensure).clicked(this, "onEnsureClicked");

        ActionBar.LayoutParams params =
                new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
                        ActionBar.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        // Layout margins are in pixels, so this is 10 px, not 10 dp.
        params.rightMargin = 10;

        actionBar.setCustomView(customActionBarView, params);

        String sizetip = MyFavoritesListManager.getInstance().getSizetip();
        // The tip is set only when the manager returns non-empty text; otherwise the layout's own
        // text stays.
        if (!TextUtils.isEmpty(sizetip)) {
            $.id(R.id.sizetip).text(sizetip);
        }

        if ("link".equals(type)) {
            $.id(R.id.add_favorite_content).text("http://");
            EditText editText = $.id(R.id.add_favorite_content).getEditText();
            editText.setSelection("http://".length());
            editText.setSelectAllOnFocus(true);

            ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = cmb.getPrimaryClip();
            if (clipData != null && clipData.getItemCount() > 0) {
                ClipData.Item clip = clipData.getItemAt(0);
                CharSequence content = clip.getText();
                if (content != null) {
                    String possibleURL = StringUtils.tryParseURL(content.toString().trim());
                    // A clipboard value replaces the prefill only when tryParseURL's result also
                    // passes isURL.
                    if (StringUtils.isURL(possibleURL)) {
                        editText.setText(possibleURL);
                    }
                }
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();

        Handler handler = new Handler();
        // The Handler is created on the main thread here, so ShowKeyboardTask runs there 500 ms
        // after each resume.
        handler.postDelayed(new ShowKeyboardTask(this), 500);
    }

    public void onEnsureClicked() {
        String content = $.id(R.id.add_favorite_content).getText().toString();
        if (content.isEmpty()) {
            Toaster.showShort(getActivity(), "内容不能为空");
        } else {
            if ("text".equals(type)) {
                MyFavoritesListManager.getInstance().addText(content);
            } else {
                if (StringUtils.isURL(content)) {
                    MyFavoritesListManager.getInstance().addLink(content);
                } else {
                    Toaster.showShort(getActivity(), "内容不是链接");
                    // Returning here keeps the screen open so the user can correct the link.
                    return;
                }
            }

            // Reached only after a text or valid link has been added.
            getActivity().finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Scheduled on every pause, including the pause when the screen finishes after saving.
        App.getInstance().runOnUiTread(new ClipboardCheckTask(this));
    }
}
