/*
 * Runs a three-page image guide with a row of dots that mirrors the selected page, and starts
 * analytics and a background preload task as the screen opens. Swiping fires onPageSelected, and
 * tapping a dot fires onClick; both go through selectDot, which keeps exactly one dot disabled as
 * the selected marker. The skip button appears only on the last page. The showWelcome flag comes
 * from the launching intent and is read by outside code through the static accessor.
 */
package com.fensaro.jf.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.androidquery.AQuery;
import com.fensaro.jf.mobile.App;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.manager.AnalyticsManager;

import java.util.ArrayList;

import unnamed.AppConfig;
import unnamed.BaseActivity;
import unnamed.GuidePagerAdapter;
import unnamed.Logger;
import unnamed.PreloadTask;
import unnamed.SkipClickListener;
import unnamed.WelcomeClickListener;

public class WelcomeActivity extends BaseActivity implements OnPageChangeListener, OnClickListener {

    /**
     * The length of this array sets the number of pages, the number of dots wired up, and which
     * index counts as the last page.
     */
    private static final int[] guideImages = { R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3 };

    private ArrayList<View> pages;
    private ViewPager viewPager;
    private GuidePagerAdapter pagerAdapter;
    private AQuery query;
    /**
     * This is true only when the intent extra "isShow" is exactly "true".
     */
    private boolean showWelcome = false;
    private ImageView dots[];

    private int currentIndex;

    /**
     * A single instance is shared by the login and register buttons.
     */
    private OnClickListener clickListener = new WelcomeClickListener(this);

    public static boolean isShowWelcome(WelcomeActivity activity)
    {
        return activity.showWelcome;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Both flags are set before super.onCreate, so they already hold when the base class's
        // onCreate runs.
        setAnalyticsEnabled(true);
        accessControl = false;
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_welcome);
        query = new AQuery(this);

        Intent intent = getIntent();
        String status = intent.getStringExtra("isShow");
        // Calling equals on the literal means a missing extra (null) gives false instead of
        // throwing.
        showWelcome = "true".equals(status);

        AnalyticsManager.getInstance().init();

        // The preload runs on the app thread pool, off the UI thread.
        App.getThreadPool().execute(new PreloadTask(this));

        pages = new ArrayList<View>();
        viewPager = (ViewPager) findViewById(R.id.viewPagerGuide);
        // The adapter gets the list while it is still empty. initPager fills it before the adapter
        // is attached to the pager.
        pagerAdapter = new GuidePagerAdapter(pages);

        initPager();

        query.id(R.id.guide_btn).clicked(new SkipClickListener(this));
        query.id(R.id.btnLogin).clicked(clickListener);
        query.id(R.id.btnRegister).clicked(clickListener);

        if (AppConfig.isDebug()) {
            Logger.d("WelcomeActivity.onCreate Config.getUmengChannel():" + AppConfig.getUmengChannel());
            Logger.d("WelcomeActivity.onCreate sjk_channel:" + getResources().getText(R.string.sjk_channel));
        }
    }

    private void initPager() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);

        // Each resource becomes one full-size ImageView stretched with FIT_XY, in array order.
        for (int i = 0; i < guideImages.length; i++) {
            ImageView img = new ImageView(this);
            img.setLayoutParams(lp);
            img.setScaleType(ImageView.ScaleType.FIT_XY);
            img.setImageResource(guideImages[i]);
            pages.add(img);
        }

        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
        initDots();
    }

    private void initDots() {
        LinearLayout dotsLayout = (LinearLayout) findViewById(R.id.guide_dotLayout);

        // The dots are not created here. They are the first three children of guide_dotLayout, so
        // the layout must hold at least that many ImageView children, or the cast fails or a null
        // child is dereferenced.
        dots = new ImageView[guideImages.length];

        // 循环取得小点图片
        for (int i = 0; i < guideImages.length; i++) {
            dots[i] = (ImageView) dotsLayout.getChildAt(i);
            dots[i].setEnabled(true);
            dots[i].setOnClickListener(this);
            // onClick reads this index back to pick the page.
            dots[i].setTag(i);// 设置位置tag，方便取出与当前位置对应
        }

        currentIndex = 0;
        // A disabled dot marks the selected one. Page 0 starts selected and every other dot is
        // enabled.
        dots[currentIndex].setEnabled(false);// 设置为选中状态
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        selectDot(position);
        // With three images, the skip button shows only at position 2 and is removed from layout
        // on pages 0 and 1.
        if (position == guideImages.length - 1) {
            query.id(R.id.guide_btn).visible();
        } else {
            query.id(R.id.guide_btn).gone();
        }

    }

    @Override
    public void onClick(View v) {
        // Only the dots register this activity as a click listener, so the tag is always the
        // Integer set in initDots.
        int position = (Integer) v.getTag();
        if (position >= 0 && position < guideImages.length)
            viewPager.setCurrentItem(position);

        // selectDot runs even when the range check above fails, because it does its own bounds and
        // repeat checks.
        selectDot(position);
    }

    private void selectDot(int position) {

        // The upper bound is fixed at 2, matching the three images. Example: with currentIndex 0
        // and position 2, dot 2 is disabled, dot 0 is re-enabled, and currentIndex becomes 2.
        // Reselecting the current page does nothing.
        if (position >= 0 && position <= 2 && currentIndex != position) {
            dots[position].setEnabled(false);
            dots[currentIndex].setEnabled(true);

            currentIndex = position;
        }
    }

}
