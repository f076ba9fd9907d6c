/*
 * Shows a search screen: a custom action-bar view holds the text input, a cancel label and a
 * search button, and a SearchFragment fills the content area. The keyword, group and room come
 * from the URL parameters carried by the launching intent. When a keyword arrives, a
 * SearchKeywordRunnable is posted to the input view so it runs on the UI thread after the current
 * onCreate pass. The static accessors take the activity as an argument and give code outside the
 * class read or write access to its private fields.
 */
package com.fensaro.jf.mobile.activity;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;
import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.fragment.SearchFragment;
import com.fensaro.jf.mobile.manager.AnalyticsManager;
import com.bratador.analysis.AopInterceptor;

import java.util.Map;

import unnamed.BaseActivity;
import unnamed.Navigator;
import unnamed.ScreenUtils;
import unnamed.SearchClickListener;
import unnamed.SearchKeywordRunnable;
import unnamed.SearchTextWatcher2;

public class SearchActivity extends BaseActivity {

    private String keyword;
    private String group;
    private String room;
    private AQuery actionBarQuery;
    /**
     * Static accessor that takes the activity as a parameter, so callers outside the class can
     * reach the action-bar AQuery without it being an instance method.
     */
    public static AQuery getActionBarQuery(SearchActivity activity) {
        return activity.actionBarQuery;
    }
    /**
     * Height of the custom action-bar view: 45 dp converted to pixels through the application
     * instance. Field initializers run before onCreate, so this value is ready when the layout
     * params are built.
     */
    private int actionBarHeight = ScreenUtils.dp2px(App.getInstance(), 45.0F);
    private Fragment searchFragment;
    private TextWatcher searchTextWatcher = new SearchTextWatcher2(this);
    private View.OnClickListener clickListener = new SearchClickListener(this);

    public static String getKeyword(SearchActivity activity) {
        return activity.keyword;
    }

    /**
     * Stores the keyword and returns the same value, so a caller can assign and use it in one
     * expression.
     */
    public static String setKeyword(SearchActivity activity, String keyword) {
        activity.keyword = keyword;
        return keyword;
    }

    public static String getGroup(SearchActivity activity) {
        return activity.group;
    }

    public static String getRoom(SearchActivity activity) {
        return activity.room;
    }

    public static AQuery getActivityQuery(SearchActivity activity) {
        return activity.activityQuery;
    }

    private AQuery activityQuery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search);

        ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setTitle(R.string.title_search_notice);

        LayoutInflater li = getLayoutInflater();
        View v = li.inflate(R.layout.ab_search, null);
        actionBarQuery = new AQuery(v);
        // AQuery finds the handler by the method name "onSaveClicked" when the view is clicked, so
        // renaming that method silently breaks the cancel label.
        actionBarQuery.id(R.id.title)
                .text(R.string.dialog_cancel).clicked(this, "onSaveClicked");
        actionBarQuery.id(R.id.input).getEditText().addTextChangedListener(searchTextWatcher);
        // Focuses the input as soon as the screen opens.
        actionBarQuery.id(R.id.input).getEditText().requestFocus();
        actionBarQuery.id(R.id.btnSearch).clicked(clickListener);

        actionBarQuery.id(R.id.v_action_button_line).backgroundColor(getResources().getColor(R.color.action_bar_drop_bg));
        actionBarQuery.id(R.id.input).textColor(getResources().getColor(R.color.jfTitleTextColor));

        // The custom view fills the action bar's width at the computed height and is centered
        // vertically on the left, with a 10-pixel margin on each side.
        ActionBar.LayoutParams lp = new ActionBar.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, actionBarHeight);
        lp.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        lp.leftMargin = 10;
        lp.rightMargin = 10;

        actionBar.setCustomView(v, lp);

        AnalyticsManager.getInstance().onAnalyticEvent("0003SearchActivity");

        Map<String, String> parameters = Navigator.getJFURLParameters(getIntent());
        keyword = parameters.get("keyword");
        group = parameters.get("group");
        room = parameters.get("room");
        activityQuery = new AQuery(this);
        FragmentManager fm = getSupportFragmentManager();
        // After recreation the fragment manager may already hold the fragment under the tag
        // "search". Reusing it avoids creating a second instance, and replace() keeps only one
        // fragment in the container.
        searchFragment = fm.findFragmentByTag("search");
        if (searchFragment == null) {
            searchFragment = new SearchFragment();
        }
        // commitAllowingStateLoss lets the transaction go through even after the activity's state
        // has been saved, instead of throwing.
        fm.beginTransaction().replace(R.id.fragmentContainer, searchFragment, "search").commitAllowingStateLoss();
        // Only an incoming non-empty keyword triggers the runnable. Posting to the input view
        // defers it until the current UI-thread work, including view setup, has finished.
        if (!TextUtils.isEmpty(keyword)) {
            AQuery aq = actionBarQuery.id(R.id.input);
            aq.getView().post(new SearchKeywordRunnable(this));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        AopInterceptor.agentOnOptionsItemSelectedEvent(item);
        // When the interceptor reports its start-mark status, the item is reported as handled and
        // the home handling below is skipped.
        if (AopInterceptor.getStartMarkStatus()) {
            return true;
        }
        switch (item.getItemId()) {
            // The home button acts like Back, and the item is then still passed to the superclass.
            case android.R.id.home:
                onBackPressed();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

}
