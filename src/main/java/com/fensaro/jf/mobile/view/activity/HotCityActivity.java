/*
 * Lets the user pick a city from a five-column hot-city grid, a letter-grouped list of all cities
 * with a side letter bar, the caller's current city, or a city found by re-locating. Views are
 * bound, the caller's extras are read and the presenter is asked for data, and then the adapters
 * and listeners are wired. getCityBeanSuccess fills both lists and the side bar. Letter taps and
 * scroll callbacks share mShouldScroll, mToPosition and isShelfSmooth, which move the list and
 * keep the highlighted letter in step.
 */
package com.fensaro.jf.mobile.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.baseview.BaseMvpActivity;
import com.fensaro.jf.mobile.base.presenter.BasePresenter;
import com.fensaro.jf.mobile.base.widget.CitySideBar;
import com.fensaro.jf.mobile.model.bean.api.getinfo.CityBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.CityListBean;
import com.fensaro.jf.mobile.present.contract.HotCityContract;
import com.fensaro.jf.mobile.present.request.present.HotCityPresent;
import com.fensaro.jf.mobile.present.util.CommonUtil;
import com.fensaro.jf.mobile.present.util.TXMapLocationUtils;
import com.fensaro.jf.mobile.view.adapter.AllCityAdapter;
import com.fensaro.jf.mobile.view.adapter.HotCityAdapter;
import com.fensaro.jf.mobile.base.api.Constants;
import com.github.cytetec.library.base.BaseAppCompatActivity;
import com.github.cytetec.library.eventbus.EventCenter;
import com.github.cytetec.library.netstatus.NetUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.tencent.map.geolocation.TencentLocation;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description: 热门城市选择
 */
public class HotCityActivity extends BaseMvpActivity implements HotCityContract.View, View.OnClickListener {

    private TextView mTextActionbar;
    private ImageView mIconActionbarLeft;

    private RecyclerView mHotCityRecyclerView;
    private HotCityAdapter mHotCityAdapter;
    private HotCityPresent mHotPresenter;
    private ArrayList<CityBean.HostCityDTO> mHotCityList = new ArrayList<>();

    private TextView mCurrentCityText; //当前城市
    private TextView mRelocationText;//重新定位
    private RecyclerView mAllCityRecyclerView;//所有城市列表
    private AllCityAdapter mAllCityAdapter;
    private ArrayList<CityBean.LetterCityTreesDTO> mAllCityList = new ArrayList<>();
    private LinearLayoutManager allCityManager;

    private CitySideBar mAllCitySideBar; //所有城市首字母选择器
    /**
     * Only true when the "from" extra equals "home"; it decides which presenter request initData
     * sends.
     */
    private boolean isHome; //来源

    /**
     * Set when a letter jump targets a row below the visible range; the next idle scroll state
     * finishes the jump and clears it.
     */
    private boolean mShouldScroll;
    /**
     * Target row of a pending two-step letter jump, read when the list next goes idle with
     * mShouldScroll set.
     */
    private int mToPosition;
    /**
     * False from the start of each letter jump until the list next reports SCROLL_STATE_IDLE;
     * while false, onScrolled leaves the side bar alone so the touched letter is not overwritten
     * mid-animation.
     */
    private boolean isShelfSmooth = true;
    private String currentCityName = ""; //当前城市名
    private String currentCityCode = ""; //当前城市code

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_hot_city;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        // initData must run before initEvents, because initEvents shows the currentCityName read
        // from the extras.
        super.initViewsAndEvents();
        initViews();
        initData();
        initEvents();
    }

    //初始化布局控件
    private void initViews() {
        CommonUtil.setStatusBarColor(this, R.color.white, true);
        mTextActionbar = (TextView) findViewById(R.id.tv_actionbar_title);
        mIconActionbarLeft = (ImageView) findViewById(R.id.iv_actionbar_left);
        mHotCityRecyclerView = (RecyclerView) findViewById(R.id.rv_hot_city);
        mCurrentCityText = (TextView) findViewById(R.id.tv_current_city);
        mRelocationText = (TextView) findViewById(R.id.tv_relocation);
        mAllCityRecyclerView = (RecyclerView) findViewById(R.id.rv_all_city);
        mAllCitySideBar = (CitySideBar) findViewById(R.id.side_bar_all_city);
    }

    /**
     * Reads the launch extras and starts one of two presenter requests, whose results come back
     * through getCityBeanSuccess; nothing is requested while mHotPresenter, set in
     * registerPresenter, is null.
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                currentCityName = bundle.getString("cityName");
                currentCityCode = bundle.getString("cityCode");
                // TextUtils.equals is null-safe, so a missing "from" extra counts as not-home and
                // sends the tender-city request.
                isHome = TextUtils.equals("home", bundle.getString("from"));
            }
        }
        if (mHotPresenter != null) {
            if (isHome) {
                //来源是首页时，请求所有城市
                mHotPresenter.requestCityBean();
            } else {
                //否则请求所有招标城市
                mHotPresenter.requestTenderAllCity("999999");
            }
        }
    }

    private void initEvents() {
        mTextActionbar.setText("城市选择");
        mTextActionbar.setTextColor(mContext.getResources().getColor(R.color.black));
        mIconActionbarLeft.setImageResource(R.drawable.icon_information_arrow_left);
        mIconActionbarLeft.setOnClickListener(this);

        mHotCityAdapter = new HotCityAdapter(mContext);
        // The selected city is delivered twice before the screen closes: as an event for EventBus
        // subscribers, and as the activity result with code 200 for a caller that used
        // startActivityForResult.
        mHotCityAdapter.setOnItemClickListener(cityDTO -> {
            EventCenter<Bundle> eventCenter = new EventCenter<>(Constants.EVENT_BUS_SELECT_CITY);
            Bundle bundle = new Bundle();
            bundle.putSerializable("city", cityDTO);
            eventCenter.setData(bundle);
            EventBus.getDefault().post(eventCenter);
            Intent intent = new Intent();
            intent.putExtra("city", cityDTO);
            setResult(200, intent);
            finish();
        });
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 5);
        mHotCityRecyclerView.setLayoutManager(gridLayoutManager);
        mHotCityRecyclerView.setAdapter(mHotCityAdapter);

        mCurrentCityText.setText(currentCityName);
        mCurrentCityText.setOnClickListener(this);
        mRelocationText.setOnClickListener(this);

        mAllCityAdapter = new AllCityAdapter(mContext);
        // Same delivery as the hot-city grid: event, result code 200, then finish.
        mAllCityAdapter.setOnItemClickListener(cityDTO -> {
            EventCenter<Bundle> eventCenter = new EventCenter<>(Constants.EVENT_BUS_SELECT_CITY);
            Bundle bundle = new Bundle();
            bundle.putSerializable("city", cityDTO);
            eventCenter.setData(bundle);
            EventBus.getDefault().post(eventCenter);
            Intent intent = new Intent();
            intent.putExtra("city", cityDTO);
            setResult(200, intent);
            finish();
        });
        allCityManager = new LinearLayoutManager(mContext);
        mAllCityRecyclerView.setLayoutManager(allCityManager);
        mAllCityRecyclerView.setAdapter(mAllCityAdapter);
        // Keeps the side bar letter in step with manual scrolling and completes the second step of
        // jumps to rows below the visible range.
        mAllCityRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A jump to a row below the screen only brings it in at the bottom, so calling
                // smoothMoveToPosition again now finds it visible and lifts it to the top;
                // mShouldScroll is cleared first so this happens once.
                if (mShouldScroll && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    mShouldScroll = false;
                    smoothMoveToPosition(allCityManager, recyclerView, mToPosition);
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !isShelfSmooth) {
                    isShelfSmooth = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Skipped while a jump is running, so the letter the user touched stays
                // highlighted.
                if (!mShouldScroll && isShelfSmooth) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        int firstVisibleItem = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                        // The first visible row is either a letter header, held as a String, or a
                        // city whose getLetter gives its group letter; either way the side bar
                        // highlights that letter.
                        Object item = mAllCityAdapter.getItem(firstVisibleItem);
                        if (item instanceof String) {
                            mAllCitySideBar.chooseLetters((CharSequence) item);
                        } else if (item instanceof CityBean.LetterCityTreesDTO.CityVoDTO) {
                            CityBean.LetterCityTreesDTO.CityVoDTO cityDTO = (CityBean.LetterCityTreesDTO.CityVoDTO) item;
                            String content = cityDTO.getLetter();
                            mAllCitySideBar.chooseLetters(content);
                        }
                    }
                }
            }
        });
        mAllCitySideBar.setOnTouchingLetterChangedListener(letter -> {
            int position = mAllCityAdapter.getLetterLocation(letter);
            smoothMoveToPosition(allCityManager, mAllCityRecyclerView, position);
        });
    }


    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected BasePresenter registerPresenter() {
        mHotPresenter = new HotCityPresent(mContext, this);
        return mHotPresenter;
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }


    /*
     * @Description: 所有城市获取成功
     */
    @Override
    public void getCityBeanSuccess(CityBean cityBean) {
        // Both lists are cleared before adding, so each response replaces what was shown instead
        // of appending to it.
        mHotCityList.clear();
        mHotCityList.addAll(cityBean.getHostCity());
        mHotCityAdapter.updateList(mHotCityList);

        mAllCityList.clear();
        mAllCityList.addAll(cityBean.getLetterCityTrees());
        mAllCityAdapter.updateList(mAllCityList);
        mAllCityAdapter.notifyDataSetChanged();

        // The letters are taken from the adapter after it has the new data, so the bar offers only
        // the letters present in the list.
        mAllCitySideBar.updateStringArray(mAllCityAdapter.getSideBarLetter());
    }

    /*
     * @Description: 所有城市获取失败
     */
    @Override
    public void getCityBeanFail(String msg) {

    }

    /*
     * @Description: clickListener
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_actionbar_left:
                finish();
                break;
            case R.id.tv_current_city:
                // The city shown at the top is sent as a new CityVoDTO built from currentCityCode
                // and currentCityName; unlike list picks, no activity result is set before finish.
                EventCenter<Bundle> eventCenter = new EventCenter<>(Constants.EVENT_BUS_SELECT_CITY);
                Bundle bundle = new Bundle();
                CityBean.LetterCityTreesDTO.CityVoDTO city = new CityBean.LetterCityTreesDTO.CityVoDTO();
                city.setCityCode(currentCityCode);
                city.setCityName(currentCityName);
                bundle.putSerializable("city", city);
                eventCenter.setData(bundle);
                EventBus.getDefault().post(eventCenter);
                finish();
                break;
            case R.id.tv_relocation:
                //重新定位
                relocation();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /*
     * @Description: 腾讯地图定位，获取到城市加上code
     */
    private void relocation() {
        // The located city is matched in the callback; the screen stays open, and only the
        // current-city label and an event are updated.
        TXMapLocationUtils.getCityLocation(new TXMapLocationUtils.GetLocationCallBack() {
            @Override
            public void getLocation(TencentLocation tencentLocation) {
                if (null != tencentLocation) {
                    String cityname = tencentLocation.getCity();
                    if (!TextUtils.isEmpty(cityname)) {
                        // Drops the last character of the located name before matching, e.g. "南京市"
                        // becomes "南京", which is then compared with the names from getAllCityList.
                        cityname = cityname.substring(0, cityname.length() - 1);
                    }
                    // The match uses whatever list the adapter holds, so before getCityBeanSuccess
                    // has run no city is found and the fixed fallback name and code below are
                    // used.
                    ArrayList<CityBean.LetterCityTreesDTO.CityVoDTO> originList = mAllCityAdapter.getAllCityList();
                    CityBean.LetterCityTreesDTO.CityVoDTO cityBean = null;
                    for (CityBean.LetterCityTreesDTO.CityVoDTO city : originList) {
                        if (cityname.equals(city.getCityName())) {
                            cityBean = city;
                            break;
                        }
                    }
                    if (null != cityBean) {
                        currentCityName = cityname;
                        currentCityCode = cityBean.getCityCode();
                    } else {
                        currentCityName = "南京";
                        currentCityCode = "320100";
                    }
                    mCurrentCityText.setText(currentCityName);
                    EventCenter<Bundle> eventCenter = new EventCenter<>(Constants.EVENT_BUS_SELECT_CITY);
                    Bundle bundle = new Bundle();
                    // This event carries a CityListBean.CityMapDTO.CityDTO, whereas the
                    // current-city click sends a CityVoDTO, so subscribers reading "city" get
                    // different types depending on the source.
                    CityListBean.CityMapDTO.CityDTO city = new CityListBean.CityMapDTO.CityDTO();
                    city.setCityCode(currentCityCode);
                    city.setCityName(currentCityName);
                    bundle.putSerializable("city", city);
                    eventCenter.setData(bundle);
                    EventBus.getDefault().post(eventCenter);
                }
            }
        });
    }


    //滑动到指定位置
    private void smoothMoveToPosition(LinearLayoutManager llm, RecyclerView mRecyclerView, int position) {
        // Compares the target with the first laid-out child and the last visible row to pick one
        // of three scroll strategies; isShelfSmooth is cleared in every case.
        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        int lastItem = llm.findLastVisibleItemPosition();
        isShelfSmooth = false;
        if (position < firstItem) {
            // Target above the screen: smoothScrollToPosition brings it in at the top, so one step
            // is enough.
            mRecyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            // Target on screen: its child index is its offset from firstItem. Example: firstItem
            // 10 and position 15 give child 5, and scrolling by that child's top places row 15 at
            // the top of the list.
            int movePosition = position - firstItem;
            if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                int top = mRecyclerView.getChildAt(movePosition).getTop();
                mRecyclerView.smoothScrollBy(0, top);
            }
        } else {
            // Target below the screen, e.g. position 40 with rows 10 to 20 visible: this scroll
            // ends with row 40 at the bottom, and the idle handler in initEvents repeats the call
            // to lift it to the top.
            mRecyclerView.smoothScrollToPosition(position);
            mToPosition = position;
            mShouldScroll = true;
        }
    }

}
