/*
 * Lets the user pick a city from a list grouped under letter headers, with a side bar of initials,
 * the current city, a relocate action and a nationwide option. The presenter from
 * registerPresenter fetches the list, and getCityListSuccess fills the adapter and then the
 * side-bar letters from it. Every choice is posted as an EVENT_BUS_SELECT_CITY event carrying a
 * CityDTO under the key city; a tapped list item is also returned as an activity result with code
 * 200. Scrolling and the side bar keep each other in step through mShouldScroll, mToPosition and
 * isShelfSmooth.
 */
package com.fensaro.jf.mobile.view.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.baseview.BaseMvpActivity;
import com.fensaro.jf.mobile.base.presenter.BasePresenter;
import com.fensaro.jf.mobile.base.widget.CitySideBar;
import com.fensaro.jf.mobile.model.bean.api.getinfo.CityListBean;
import com.fensaro.jf.mobile.present.contract.CityListContract;
import com.fensaro.jf.mobile.present.request.present.CityListPresenter;
import com.fensaro.jf.mobile.present.util.CommonUtil;
import com.fensaro.jf.mobile.present.util.TXMapLocationUtils;
import com.fensaro.jf.mobile.view.adapter.CityListAdapter;
import com.fensaro.jf.mobile.staticdata.StaticData;
import com.fensaro.jf.mobile.base.api.Constants;
import com.github.cytetec.library.base.BaseAppCompatActivity;
import com.github.cytetec.library.eventbus.EventCenter;
import com.github.cytetec.library.netstatus.NetUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.tencent.map.geolocation.TencentLocation;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 城市列表
 */
public class CityListActivity extends BaseMvpActivity implements CityListContract.View, View.OnClickListener {
    /**
     * Shared by the RecyclerView and smoothMoveToPosition, which reads the last visible position
     * from it.
     */
    private LinearLayoutManager cityListManager;
    /**
     * Target saved for the second stage of a long jump; it is read only while mShouldScroll is
     * true.
     */
    private int mToPosition;
    /**
     * True from the first smooth scroll of a long jump until the idle state that triggers the
     * final alignment; while true, onScrolled leaves the side bar alone.
     */
    private boolean mShouldScroll;
    private LinearLayout linearLayout;
    /**
     * 标题栏文本
     */
    private TextView mTextActionbar;

    /**
     * 返回图标
     */
    private ImageView mIconActionbarLeft;

    private TextView tvCityName;

    /**
     * 当前城市
     */
    private TextView mCurrentCityText;

    /** 定位 */
    private TextView mRelocationText;

    /** 所有城市列表 */
    private RecyclerView mCityListRecyclerView;

    /** 城市首字母列表 */
    private CitySideBar mCityListSideBar;

    /** 所有城市列表Adapter */
    private CityListAdapter mCityListAdapter;

    /**
     * False while a jump started by smoothMoveToPosition is running, so onScrolled does not move
     * the side-bar highlight during it. It is set back to true when scrolling goes idle.
     */
    private boolean isShelfSmooth = true;

    /**
     * Empty by default; initData overwrites both whenever the intent has a bundle, and
     * Bundle.getString yields null for a missing key.
     */
    private String currentCityName = "";
    private String currentCityCode = "";

    /** 城市列表Presenter */
    private CityListPresenter mCityListPresenter;

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        initViews();
        // initData must run before initEvents, which writes currentCityName into the header text.
        initData();
        initEvents();
    }

    private void initViews() {
        CommonUtil.setStatusBarColor(this, R.color.white, true);
        mTextActionbar = findViewById(R.id.tv_actionbar_title);
        mIconActionbarLeft = findViewById(R.id.iv_actionbar_left);
        linearLayout = findViewById(R.id.liners);
        mCurrentCityText = findViewById(R.id.tv_current_city);
        mRelocationText = findViewById(R.id.tv_relocation);
        mCityListRecyclerView = findViewById(R.id.rv_all_city);
        mCityListSideBar = findViewById(R.id.side_bar_all_city);
        tvCityName = findViewById(R.id.tv_city_name);
    }

    private void initData() {
        Intent mIntent = getIntent();
        if (mIntent != null) {
            Bundle bundle = mIntent.getExtras();
            if (bundle != null) {
                currentCityName = bundle.getString("cityName");
                currentCityCode = bundle.getString("cityCode");
            }
        }
        // The presenter exists only once registerPresenter has run. The response is handled by
        // getCityListSuccess, which uses the adapter that initEvents creates.
        if (mCityListPresenter != null) {
            mCityListPresenter.requestCityList();
        }
    }

    private void initEvents() {
        mTextActionbar.setText("城市选择");
        mTextActionbar.setTextColor(mContext.getResources().getColor(R.color.black));
        mIconActionbarLeft.setImageResource(R.drawable.select_city_finsh);
        mCurrentCityText.setText(currentCityName);

        mCurrentCityText.setOnClickListener(this);
        mRelocationText.setOnClickListener(this);
        linearLayout.setOnClickListener(this);
        tvCityName.setOnClickListener(this);

        mCityListAdapter = new CityListAdapter(mContext);
        // A tapped city is delivered two ways: it is posted on the event bus and set as result
        // code 200 with the same object, and then the screen closes.
        mCityListAdapter.setOnItemClickListener(dto -> {
                    EventCenter<Object> eventCenter = new EventCenter<>(Constants.EVENT_BUS_SELECT_CITY);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("city", dto);
                    eventCenter.setData(bundle);
                    EventBus.getDefault().post(eventCenter);
                    Intent result = new Intent();
                    result.putExtra("city", dto);
                    setResult(200, result);
                    finish();
                }
        );
        cityListManager = new LinearLayoutManager(mContext);
        mCityListRecyclerView.setLayoutManager(cityListManager);
        mCityListRecyclerView.setAdapter(mCityListAdapter);
        mCityListRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Second stage of a long jump: once the first scroll is idle, the target is in
                // view and can be aligned to the top.
                if (mShouldScroll && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The flag is cleared before the call, so the second pass, which now finds the
                    // target in view, does not schedule a third.
                    mShouldScroll = false;
                    smoothMoveToPosition(cityListManager, recyclerView, mToPosition);
                }
                // 0 is SCROLL_STATE_IDLE, so the jump that cleared isShelfSmooth is over and
                // scroll-driven letter updates resume.
                if (newState == 0 && !isShelfSmooth) {
                    isShelfSmooth = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only scrolling outside a jump updates the side bar; during a jump the letter the
                // user touched stays highlighted.
                if (!mShouldScroll && isShelfSmooth) {
                    RecyclerView.LayoutManager mLinearLayoutManager = recyclerView.getLayoutManager();
                    if (mLinearLayoutManager instanceof LinearLayoutManager) {
                        int firstItemPosition = ((LinearLayoutManager) mLinearLayoutManager).findFirstVisibleItemPosition();
                        // 获取第一个可见view的位置
                        Object data = mCityListAdapter.getItem(firstItemPosition);
                        // Adapter items are either a letter header String or a CityDTO, and in
                        // both cases the side bar highlights that item's letter. Items of any
                        // other type are ignored.
                        if (data instanceof String) {
                            mCityListSideBar.chooseLetters((CharSequence) data);
                        } else if (data instanceof CityListBean.CityMapDTO.CityDTO) {
                            CityListBean.CityMapDTO.CityDTO city = (CityListBean.CityMapDTO.CityDTO) data;
                            mCityListSideBar.chooseLetters(city.getLetter());
                        }
                    }
                }
            }
        });
        // 城市首字母滑动监听
        mCityListSideBar.setOnTouchingLetterChangedListener(s -> {
            // getLetterLocation maps the touched letter to the adapter position of its group, and
            // the move then follows one of the three cases in smoothMoveToPosition.
            int position = mCityListAdapter.getLetterLocation(s);
            smoothMoveToPosition(cityListManager, mCityListRecyclerView, position);
        });
    }

    @Override
    protected BasePresenter registerPresenter() {
        // Kept in a field so initData can request the list; the same object is handed to the base
        // class.
        mCityListPresenter = new CityListPresenter(mContext, this);
        return mCityListPresenter;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_city_list;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType currentNetType) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    public void getCityListSuccess(CityListBean cityList) {
        // The adapter is updated and redrawn first because the side-bar letters are read back from
        // it.
        mCityListAdapter.updateList(cityList.getCityMap());
        mCityListAdapter.notifyDataSetChanged();
        mCityListSideBar.updateStringArray(mCityListAdapter.getSideBarLetter());
    }

    @Override
    public void getCityListFail(String message) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen with the same animation as the close buttons; the method returns
        // false for every key, back included.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.activity_anim_in_two, R.anim.activity_anim_out_two);
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_actionbar_left:
            // The back icon and the liners layout share one close path with a custom exit
            // animation.
            case R.id.liners:
                finish();
                overridePendingTransition(R.anim.activity_anim_in_two, R.anim.activity_anim_out_two);
                break;
            case R.id.tv_relocation:
                requestLocation();
                break;
            // Re-selects the city shown at the top, built from currentCityCode and
            // currentCityName. Unlike a list item, this sets no activity result.
            case R.id.tv_current_city:
                EventCenter<Object> eventCenter = new EventCenter<>(Constants.EVENT_BUS_SELECT_CITY);
                Bundle bundle = new Bundle();
                CityListBean.CityMapDTO.CityDTO data = new CityListBean.CityMapDTO.CityDTO();
                data.setCityCode(currentCityCode);
                data.setCityName(currentCityName);
                bundle.putSerializable("city", data);
                Log.i("TAG", "currentCityCode: " + data.toString());
                eventCenter.setData(bundle);
                EventBus.getDefault().post(eventCenter);
                finish();
                break;
            // The nationwide choice is sent with an empty city code and closes the screen, also
            // without setting a result.
            case R.id.tv_city_name:
                EventCenter<Object> eventCenter1 = new EventCenter<>(Constants.EVENT_BUS_SELECT_CITY);
                Bundle bundle1 = new Bundle();
                CityListBean.CityMapDTO.CityDTO data1 = new CityListBean.CityMapDTO.CityDTO();
                data1.setCityCode("");
                data1.setCityName("全国");
                bundle1.putSerializable("city", data1);
                Log.i("TAG", "currentCityCode: " + data1.toString());
                eventCenter1.setData(bundle1);
                EventBus.getDefault().post(eventCenter1);
                finish();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void requestLocation() {
        // Without fine location permission the system is asked for it, and
        // onRequestPermissionsResult continues with the same StaticData.ACCREDIT_LOCATION code;
        // with permission, locating starts at once.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, StaticData.ACCREDIT_LOCATION);
        } else {
            relocation();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == StaticData.ACCREDIT_LOCATION) {
            // An empty grantResults array, as when the request is cancelled, counts as a denial
            // and shows the hint toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                relocation();
            } else {
                Toast.makeText(mContext, "未开启定位权限,请手动到设置去开启权限", Toast.LENGTH_LONG).show();
            }
        }
    }

    private void relocation() {
        // Looks up the device's city, maps it to a listed city, updates the header and posts the
        // selection without closing the screen.
        TXMapLocationUtils.getCityLocation(new TXMapLocationUtils.GetLocationCallBack() {
            @Override
            public void getLocation(TencentLocation location) {
                if (location != null) {
                    String cityName = location.getCity();
                    // Drops the last character before matching, so a five-character location name
                    // is compared as its first four characters against the listed names.
                    if (!cityName.isEmpty()) {
                        cityName = cityName.substring(0, cityName.length() - 1);
                    }

                    CityListBean.CityMapDTO.CityDTO newCity = null;

                    // Linear search over the adapter's full list; the first exact name match wins.
                    ArrayList<CityListBean.CityMapDTO.CityDTO> cityArrayList = mCityListAdapter.getAllCityList();
                    for (CityListBean.CityMapDTO.CityDTO city : cityArrayList) {
                        if (cityName.equals(city.getCityName())) {
                            newCity = city;
                            break;
                        }
                    }
                    if (newCity != null) {
                        currentCityName = cityName;
                        currentCityCode = newCity.getCityCode();
                    } else {
                        // With no match, a fixed default name and code are used instead.
                        currentCityName = "南京";
                        currentCityCode = "320100";
                    }

                    mCurrentCityText.setText(currentCityName);
                    EventCenter<Object> eventCenter = new EventCenter<>(Constants.EVENT_BUS_SELECT_CITY);
                    Bundle bundle = new Bundle();
                    CityListBean.CityMapDTO.CityDTO data = new CityListBean.CityMapDTO.CityDTO();
                    data.setCityCode(currentCityCode);
                    data.setCityName(currentCityName);
                    bundle.putSerializable("city", data);
                    eventCenter.setData(bundle);
                    // The event is posted but the screen stays open and no result is set, so the
                    // user can still pick another city.
                    EventBus.getDefault().post(eventCenter);
                }
            }
        });
    }

    /**
     * RecyclerView 移动到当前位置，
     *
     * @param manager       设置RecyclerView对应的manager
     * @param mRecyclerView 当前的RecyclerView
     * @param n             要跳转的位置
     */

    private void smoothMoveToPosition(LinearLayoutManager manager, RecyclerView mRecyclerView, int n) {
        // Marks a programmatic jump so onScrolled ignores the positions passed on the way; the
        // flag is cleared when scrolling goes idle.
        isShelfSmooth = false;
        //找到第一个可见位置
        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        //找到最后一个可见位置
        int lastItem = manager.findLastVisibleItemPosition();
        // Example with items 10 to 20 visible: n = 5 scrolls back until item 5 appears. n = 14
        // gives movePosition 4 and scrolls by that child's top, so item 14 lands at the top. n =
        // 30 scrolls until it enters at the bottom; the idle callback then calls this again, and
        // it falls into the middle case.
        if (n < firstItem) {
            //如果跳转的位置小于第一个可见位置就直接跳转
            mRecyclerView.smoothScrollToPosition(n);
        } else if (n <= lastItem) {
            //如果要跳转的位置在可见范围内就滑动到该项顶部
            int movePosition = n - firstItem;
            // Bounds check so getChildAt returns a laid-out child; if it fails, nothing scrolls.
            if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                int top = mRecyclerView.getChildAt(movePosition).getTop();
                mRecyclerView.smoothScrollBy(0, top);
            }
        } else {
            // 超出大屏，先跳转至可见位置最大值选再平滑移动至指定位置
            mRecyclerView.smoothScrollToPosition(n);
            // Saved for onScrollStateChanged, which repeats the move once this scroll is idle so
            // the target ends at the top.
            mToPosition = n;
            mShouldScroll = true;
        }
    }
}
