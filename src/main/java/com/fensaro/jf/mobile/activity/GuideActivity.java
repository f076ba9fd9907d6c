/*
 * Translucent guide overlay whose content depends on the "isFrom" extra. When it is
 * "SymposiumChatFragment" the search icon shows and both explanation texts hide; for any other
 * value, including a missing one, the icon hides and both texts show. The back button's click is
 * handled by a BackClickListener bound to this activity.
 */
package com.fensaro.jf.mobile.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.androidquery.AQuery;
import com.fensaro.jf.mobile.R;

import unnamed.BaseActivity;
import unnamed.BackClickListener;

/**
 * 引导页面
 */
public class GuideActivity extends BaseActivity {

    private AQuery query;

    private boolean fromSymposiumChat = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setAnalyticsEnabled(true);
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects feature requests once content is
        // added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_guide);
        query = new AQuery(this);
        String fromWhere = getIntent().getStringExtra("isFrom");
        fromSymposiumChat = "SymposiumChatFragment".equals(fromWhere);
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.relative_activity_background);
        // Alpha 230 of 255 makes the background about 90 percent opaque.
        layout.getBackground().setAlpha(230);

        query.id(R.id.icon_pop_search).visibility(fromSymposiumChat ? View.VISIBLE : View.GONE);
        query.id(R.id.text_pop_search_explain).visibility(fromSymposiumChat ? View.GONE : View.VISIBLE);
        // This condition matches the one above, so the two explanation texts always appear or hide
        // together.
        query.id(R.id.text_pop_search_explain_2).visibility(!fromSymposiumChat ? View.VISIBLE : View.GONE);

        ((ImageView) findViewById(R.id.back_btn)).setOnClickListener(new BackClickListener(this));
    }
}
