/*
 * Searches for subscription accounts from a text field and lists the results. The search runs from
 * the keyboard's search action or the search button, and each search starts a SearchSubscribeTask
 * on the app thread pool. A text watcher shows the clear button and enables search after text is
 * inserted, and hides and disables them after a deletion. Clearing empties both the field and the
 * adapter. The soft keyboard is handled when the fragment resumes and when it pauses, and the home
 * item finishes the host activity.
 */
package com.fensaro.jf.mobile.fragment;

import android.app.ActionBar;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.R;
import com.bratador.analysis.AopInterceptor;

import unnamed.BaseFragment;
import unnamed.SearchSubscribeTask;
import unnamed.SubscribeItemClickListener;
import unnamed.SubscribeSearchAdapter;

public class AddSubscribeFragment extends BaseFragment {

    private SubscribeSearchAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, R.layout.fragment_subscribe_add_layout);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ActionBar actionBar = getActivity().getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.subscribe_add);

        $.id(R.id.add_contacs_search_bar).getEditText().setHint("查找订阅号");
        $.id(R.id.add_contacs_search_bar).getEditText().addTextChangedListener(textWatcher);
        $.id(R.id.add_contacs_search_bar).getEditText().setOnEditorActionListener(editorActionListener);
        $.id(R.id.add_contacs_search_bar).getEditText().requestFocus();
        // AQuery calls the handler by method name through reflection, so renaming doClear or
        // doSearch breaks these clicks with no compile error.
        $.id(R.id.add_contacs_search_clear).clicked(this, "doClear");
        $.id(R.id.add_contacs_search_cancel).text("搜索").clicked(this, "doSearch").clickable(false);

        adapter = new SubscribeSearchAdapter(getActivity());
        // The result list starts hidden, and item clicks are sent to SubscribeItemClickListener.
        $.id(R.id.subscribe_add_list).itemClicked(itemClickListener).adapter(adapter).gone();

        // super runs last here, after all of the views are configured.
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // A 500 ms delay gives the window time to attach, and the fragment may have detached by
        // then, which is why getActivity is checked. The keyboard is shown and then hidden
        // straight away.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) return;
                InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context. INPUT_METHOD_SERVICE);
                imm.showSoftInput($.id(R.id.add_contacs_search_bar).getEditText(), InputMethodManager.SHOW_FORCED);
                imm.hideSoftInputFromWindow($.id(R.id.add_contacs_search_bar).getEditText().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
            }
        },500);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The hide request is posted through App's runOnUiTread rather than run inline during
        // onPause.
        App.getInstance().runOnUiTread(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context. INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow($.id(R.id.add_contacs_search_bar).getEditText().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
    }

    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener(){
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the search action with non-empty text starts a task. Returning false leaves the
            // editor's default handling in place.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (!TextUtils.isEmpty(v.getText().toString())) {
                    new SearchSubscribeTask(AddSubscribeFragment.this,getActivity()).executeOnExecutor(
                            App.getThreadPool(), v.getText().toString());
                }
            }
            return false;
        }
    };

    /**
     * Item clicks are sent to a separate listener that holds this fragment.
     */
    private AdapterView.OnItemClickListener itemClickListener = new SubscribeItemClickListener(this);

    public void doSearch() {
        // Unlike the keyboard path, this runs on whatever text is in the field.
        new SearchSubscribeTask(AddSubscribeFragment.this, getActivity()).executeOnExecutor(
                App.getThreadPool(), $.id(R.id.add_contacs_search_bar).getEditText().getText().toString());
    }

    public void doClear() {
        // Setting the text to "" fires onTextChanged with count 0, which hides the clear button
        // and disables search.
        $.id(R.id.add_contacs_search_bar).text("");
        adapter.clear();
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // count is the number of characters just inserted, not the field length. Any insertion,
            // pasted or typed, enables search. Any deletion hides
            // the clear button and disables search, even if text remains.
            if (count > 1) {
                $.id(R.id.add_contacs_search_clear).clicked(AddSubscribeFragment.this,
                        "doClear").getView().setVisibility(View.VISIBLE);
                $.id(R.id.add_contacs_search_cancel).getView().setEnabled(true);
            } else if (count == 1) {
                $.id(R.id.add_contacs_search_clear).clicked(AddSubscribeFragment.this,
                        "doClear").getView().setVisibility(View.VISIBLE);
                $.id(R.id.add_contacs_search_cancel).getView().setEnabled(true);

            } else if (count < 1) {
                $.id(R.id.add_contacs_search_clear).getView().setVisibility(View.GONE);
                $.id(R.id.add_contacs_search_cancel).getView().setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {}
    };
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // If the interceptor's start mark is set, the click is consumed and home does not finish
        // the activity.
        AopInterceptor.agentOnOptionsItemSelectedEvent(item);if (AopInterceptor.getStartMarkStatus()) {
            return true;
        } else {

            switch (item.getItemId()) {
                case android.R.id.home:
                    getActivity().finish();

                    break;
            }
            return super.onOptionsItemSelected(item);
        }
    }
}
