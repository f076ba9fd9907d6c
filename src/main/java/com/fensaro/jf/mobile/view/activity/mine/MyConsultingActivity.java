/*
 * Shows the user's consultations split across five tab pages in a pager that cannot be swiped,
 * with each tab a header row of a label and an indicator image. initData builds the five page
 * fragments in a fixed order so that page positions match the selectIndex values 0 to 4 used by
 * onClick. A tab tap restyles the headers, moves the pager without animation and tells that page's
 * fragment to reload. Pages report a text-file tap through onClick(String, String), which stores
 * the url and name; getPermission and onRequestPermissionsResult then open ViewTextFileActivity.
 * The static instance field points at the live activity between onCreate and onDestroy.
 */
package com.fensaro.jf.mobile.view.activity.mine;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.baseview.BaseMvpActivity;
import com.fensaro.jf.mobile.base.baseview.BaseMvpFragment;
import com.fensaro.jf.mobile.base.presenter.BasePresenter;
import com.fensaro.jf.mobile.view.activity.project.ViewTextFileActivity;
import com.fensaro.jf.mobile.view.adapter.ConsultingTabAdapter;
import com.fensaro.jf.mobile.view.fragment.consulting.AllConsultingFragment;
import com.fensaro.jf.mobile.view.fragment.consulting.CloseConsultingFragment;
import com.fensaro.jf.mobile.view.fragment.consulting.CompleteConsultingFragment;
import com.fensaro.jf.mobile.view.fragment.consulting.DealingConsultingFragment;
import com.fensaro.jf.mobile.view.fragment.consulting.OnMethedListener;
import com.fensaro.jf.mobile.view.fragment.consulting.ToDealConsultingFragment;
import com.github.cytetec.library.base.BaseAppCompatActivity;
import com.github.cytetec.library.eventbus.EventCenter;
import com.github.cytetec.library.netstatus.NetUtils;
import com.github.cytetec.library.widgets.viewpager.NoScrollViewPager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class MyConsultingActivity extends BaseMvpActivity implements View.OnClickListener, OnMethedListener {

    /**
     * Static handle to the running activity, set in onCreate and cleared in onDestroy only while
     * it still points at that same object.
     */
    public static MyConsultingActivity instance;
    private ImageView title_back;
    private TextView title_text;

    /**
     * Position of the visible page: 0 all, 1 to deal, 2 dealing, 3 complete, 4 close. It must
     * match both the order of fragmentList and the pager item, because onClick compares against it
     * to skip re-selecting the current tab.
     */
    private int selectIndex = 0;
    private LinearLayout tabAll;
    private TextView tabAllTv;
    private ImageView tabAllIv;
    private LinearLayout tabToDeal;
    private TextView tabToDealTv;
    private ImageView tabToDealIv;
    private LinearLayout tabDealing;
    private TextView tabDealingTv;
    private ImageView tabDealingIv;
    private LinearLayout tabComplete;
    private TextView tabCompleteTv;
    private ImageView tabCompleteIv;
    private LinearLayout tabClose;
    private TextView tabCloseTv;
    private ImageView tabCloseIv;

    private NoScrollViewPager viewPager;
    private ConsultingTabAdapter adapter;
    /**
     * The order in which initData adds fragments fixes their pager positions, and the adapter
     * reads the list in that order.
     */
    private List<BaseMvpFragment> fragmentList = new ArrayList<>();
    private AllConsultingFragment allConsultingFragment;
    private ToDealConsultingFragment toDealConsultingFragment;
    private DealingConsultingFragment dealingConsultingFragment;
    private CompleteConsultingFragment completeConsultingFragment;
    private CloseConsultingFragment closeConsultingFragment;

    /**
     * Returns the default display's width in pixels through the older Display.getWidth call.
     */
    public int getWidth() {
        return this.getWindowManager().getDefaultDisplay().getWidth();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the views are built, so code reaching the activity through instance during
        // setup already finds it.
        instance = this;
        // initView must run first, because initData hands the adapter to the viewPager that
        // initView looks up.
        initView();
        initData();
    }

    /**
     * Every tab row and the back arrow use this activity as their click listener, so all taps go
     * through onClick(View).
     */
    private void initView() {
        title_back = findViewById(R.id.title_back);
        title_back.setOnClickListener(this);
        title_text = findViewById(R.id.title_text);
        title_text.setText("我的咨询");
        tabAll = findViewById(R.id.tab_all);
        tabToDeal = findViewById(R.id.tab_to_deal);
        tabDealing = findViewById(R.id.tab_dealing);
        tabComplete = findViewById(R.id.tab_complete);
        tabClose = findViewById(R.id.tab_close);
        tabAll.setOnClickListener(this);
        tabToDeal.setOnClickListener(this);
        tabDealing.setOnClickListener(this);
        tabComplete.setOnClickListener(this);
        tabClose.setOnClickListener(this);

        tabAllTv = findViewById(R.id.tab_all_tv);
        tabToDealTv = findViewById(R.id.tab_to_deal_tv);
        tabDealingTv = findViewById(R.id.tab_dealing_tv);
        tabCompleteTv = findViewById(R.id.tab_complete_tv);
        tabCloseTv = findViewById(R.id.tab_close_tv);
        tabAllIv = findViewById(R.id.tab_all_iv);
        tabToDealIv = findViewById(R.id.tab_to_deal_iv);
        tabDealingIv = findViewById(R.id.tab_dealing_iv);
        tabCompleteIv = findViewById(R.id.tab_complete_iv);
        tabCloseIv = findViewById(R.id.tab_close_iv);

        viewPager = findViewById(R.id.vp_main);
    }

    /**
     * Each fragment is created only while its field is null, so a second call would add no
     * duplicate pages. The five adds give positions 0 to 4 in selectIndex order.
     */
    private void initData() {

        if (allConsultingFragment == null) {
            allConsultingFragment = new AllConsultingFragment();
            fragmentList.add(allConsultingFragment);
        }
        if (toDealConsultingFragment == null) {
            toDealConsultingFragment = new ToDealConsultingFragment();
            fragmentList.add(toDealConsultingFragment);
        }
        if (dealingConsultingFragment == null) {
            dealingConsultingFragment = new DealingConsultingFragment();
            fragmentList.add(dealingConsultingFragment);
        }
        if (completeConsultingFragment == null) {
            completeConsultingFragment = new CompleteConsultingFragment();
            fragmentList.add(completeConsultingFragment);
        }
        if (closeConsultingFragment == null) {
            closeConsultingFragment = new CloseConsultingFragment();
            fragmentList.add(closeConsultingFragment);
        }
        adapter = new ConsultingTabAdapter(fragmentList, getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // The limit equals the list size, 5, so all pages stay attached and a tab switch reuses
        // the existing fragment instead of rebuilding it.
        viewPager.setOffscreenPageLimit(fragmentList.size());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume jumps to page 0 without animation, and selectIndex and the tab styling
        // follow it.
        viewPager.setCurrentItem(0, false);
        selectIndex = 0;
        selectTab(true, false, false, false, false);
    }

    @Override
    public void onClick(View v) {
        // For example, with selectIndex 0 a tap on tab_dealing sets it to 2, highlights the third
        // header, shows page 2 and calls requestData on the dealing fragment. A second tap on the
        // same tab fails the guard and changes nothing.
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.tab_all:
                if (selectIndex != 0) {
                    selectIndex = 0;
                    selectTab(true, false, false, false, false);
                    viewPager.setCurrentItem(0, false);
                    allConsultingFragment.requestData();
                }
                break;
            case R.id.tab_to_deal:
                if (selectIndex != 1) {
                    selectIndex = 1;
                    selectTab(false, true, false, false, false);
                    viewPager.setCurrentItem(1, false);
                    toDealConsultingFragment.requestData();
                }
                break;
            case R.id.tab_dealing:
                if (selectIndex != 2) {
                    selectIndex = 2;
                    selectTab(false, false, true, false, false);
                    viewPager.setCurrentItem(2, false);
                    dealingConsultingFragment.requestData();
                }
                break;
            case R.id.tab_complete:
                if (selectIndex != 3) {
                    selectIndex = 3;
                    selectTab(false, false, false, true, false);
                    viewPager.setCurrentItem(3, false);
                    completeConsultingFragment.requestData();
                }
                break;
            case R.id.tab_close:
                if (selectIndex != 4) {
                    selectIndex = 4;
                    selectTab(false, false, false, false, true);
                    viewPager.setCurrentItem(4, false);
                    closeConsultingFragment.requestData();
                }
                break;
        }
        // Tracking runs for every click, including the back arrow and repeated taps on the current
        // tab.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Callers pass exactly one true flag. That header gets the main colour, 18sp text and a
     * visible indicator, while each other header gets colour 222222, 16sp text and an indicator
     * that is GONE, so it takes no space. If every flag is false, no header is highlighted.
     */
    private void selectTab(boolean isAll, boolean isToDeal, boolean isDealing
            , boolean isComplete, boolean isClose) {
        tabAllTv.setTextColor(isAll ? getResources().getColor(R.color.color_main) : getResources().getColor(R.color.color_text_222222));
        tabAllTv.setTextSize(isAll ? 18 : 16);
        tabAllIv.setVisibility(isAll ? View.VISIBLE : View.GONE);

        tabToDealTv.setTextColor(isToDeal ? getResources().getColor(R.color.color_main) : getResources().getColor(R.color.color_text_222222));
        tabToDealTv.setTextSize(isToDeal ? 18 : 16);
        tabToDealIv.setVisibility(isToDeal ? View.VISIBLE : View.GONE);

        tabDealingTv.setTextColor(isDealing ? getResources().getColor(R.color.color_main) : getResources().getColor(R.color.color_text_222222));
        tabDealingTv.setTextSize(isDealing ? 18 : 16);
        tabDealingIv.setVisibility(isDealing ? View.VISIBLE : View.GONE);

        tabCompleteTv.setTextColor(isComplete ? getResources().getColor(R.color.color_main) : getResources().getColor(R.color.color_text_222222));
        tabCompleteTv.setTextSize(isComplete ? 18 : 16);
        tabCompleteIv.setVisibility(isComplete ? View.VISIBLE : View.GONE);

        tabCloseTv.setTextColor(isClose ? getResources().getColor(R.color.color_main) : getResources().getColor(R.color.color_text_222222));
        tabCloseTv.setTextSize(isClose ? 18 : 16);
        tabCloseIv.setVisibility(isClose ? View.VISIBLE : View.GONE);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The guard keeps a newer activity that has already replaced instance from being cleared
        // when an older one is destroyed.
        if (instance == this) {
            instance = null;
        }

    }

    /**
     * Kept as fields so that both the direct path and the later permission callback can pass the
     * same url and name to gotoTxtViewActivity.
     */
    private String txtUrl;
    private String txtName;

    private void getPermission() {
        // The viewer opens at once on API 30 and up, or when read storage permission is granted.
        // Otherwise a request is made, but only on API 23 and up. Below that, nothing opens.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R && ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The request code 0xc8 must equal the case in onRequestPermissionsResult. Three
                // permissions are asked for, but only the first result, read storage, decides
                // whether the viewer opens.
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.MANAGE_EXTERNAL_STORAGE}, 0xc8);
            }
        } else {
            gotoTxtViewActivity();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 0xc8:
                // an interrupted request delivers empty results
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    gotoTxtViewActivity();
                } else {
                    // On denial the stored url and name stay as they are, and the next file tap
                    // starts the check again.
                    Toast.makeText(mContext, "未开启存储权限,请手动到设置去开启权限", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    private void gotoTxtViewActivity() {
        // The url and name travel as the extras "txtUrl" and "fileName". They are whatever the
        // last onClick(String, String) stored and may be null if that callback never ran.
        Intent intent = new Intent(this, ViewTextFileActivity.class);
        intent.putExtra("txtUrl", txtUrl);
        intent.putExtra("fileName", txtName);
        startActivity(intent);
    }

    @Override
    public void onClick(String url, String fileName) {
        this.txtUrl = url;
        this.txtName = fileName;
        getPermission();
    }

    /**
     * This hook and the ones after it keep their base-class defaults in the simplest form: no
     * extras are read, the presenter and loading view are null, and the event and network
     * callbacks are empty.
     */
    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        // Supplies the layout whose ids initView looks up, including vp_main and the five tab
        // rows.
        return R.layout.activity_consulting;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        // Returns null rather than a transition mode, and toggleOverridePendingTransition below
        // returns false to match it.
        return null;
    }

    @Override
    protected BasePresenter registerPresenter() {
        // This screen registers no presenter of its own; each page is told to load by its
        // requestData call.
        return null;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean isBindEventBusHere() {
        // Returns false, in line with the empty onEventComming below.
        return false;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

}
