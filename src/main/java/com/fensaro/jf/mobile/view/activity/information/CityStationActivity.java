/*
 * Lets the user pick a city from a lettered list, then hands the choice back as an EventBus event
 * and as an activity result before closing. The tag extra, read in getBundleExtras, decides which
 * presenter request initData sends. getCityHomeStationListSuccess reshapes its CityBean into the
 * CityStationBean.DataDTO form, so both replies feed the same adapter updateList call. A letter
 * side bar moves the list to the position getLetterLocation returns. For targets below the screen,
 * smoothMoveToPosition scrolls in two passes and uses mToPosition and mShouldScroll to pass the
 * target to the scroll listener.
 */
package com.fensaro.jf.mobile.view.activity.information;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.baseview.BaseMvpActivity;
import com.fensaro.jf.mobile.base.presenter.BasePresenter;
import com.fensaro.jf.mobile.model.bean.api.getinfo.CityBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.CityStationBean;
import com.fensaro.jf.mobile.present.contract.CityStationContract;
import com.fensaro.jf.mobile.present.request.present.CityStationPresent;
import com.fensaro.jf.mobile.present.util.CommonUtil;
import com.fensaro.jf.mobile.view.adapter.information.CityStationAdapter;
import com.fensaro.jf.mobile.base.api.Constants;
import com.dlong.rep.dlsidebar.DLSideBar;
import com.github.cytetec.library.base.BaseAppCompatActivity;
import com.github.cytetec.library.eventbus.EventCenter;
import com.github.cytetec.library.netstatus.NetUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The activity is also its own click listener, used only for the back arrow.
 */
public class CityStationActivity extends BaseMvpActivity implements View.OnClickListener, CityStationContract.View {
    private TextView mTextActionbar;
    private ImageView mIconActionbarLeft;
    private ImageView mIconActionbarRight;
    private RecyclerView mCityRecyclerView;
    private DLSideBar mLetterSideBar;
    private CityStationAdapter mCityAdapter;
    CityStationPresent mCityStationPresent;
    /**
     * Selects the list source from the tag extra: 0 (INT_TAG_HOME) requests the home list, and any
     * other value requests the station list.
     */
    private int tag;
    public static final int INT_TAG_HOME = 0;
    public static final int INT_TAG_CITY = 1;

    /**
     * Target row kept for the second scroll pass of a jump.
     */
    private int mToPosition;
    /**
     * Set when smoothMoveToPosition scrolls toward a row below the screen. The scroll listener
     * clears it and finishes the jump once scrolling stops.
     */
    private boolean mShouldScroll;

    @Override
    protected void initViewsAndEvents() {
        // Views are looked up first because initEvents uses them.
        super.initViewsAndEvents();
        initViews();
        initData();
        initEvents();
    }

    private void initViews() {
        /**
         *  状态栏 设置
         * */
        CommonUtil.setStatusBarColor(this, R.color.white, true);
        mTextActionbar = findViewById(R.id.tv_actionbar_title);
        mIconActionbarLeft = findViewById(R.id.iv_actionbar_left);
        mIconActionbarRight = findViewById(R.id.iv_actionbar_right);
        mCityRecyclerView = findViewById(R.id.rv_city_list);
        mLetterSideBar = findViewById(R.id.side_bar_city_station);
    }

    private void initData() {
        // The request is skipped if no presenter was registered.
        if (mCityStationPresent != null) {
            if (tag == INT_TAG_HOME) {
                mCityStationPresent.requestHomeCityStationList();
            } else {
                mCityStationPresent.requestCityStationList();
            }
        }
    }

    private void initEvents() {
        boolean isFromPerfect = false;
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bunder = intent.getExtras();
            if (bunder != null) {
                // The title switches to the profile-completion wording only when the from extra
                // equals perfect; TextUtils.equals also accepts a missing value without failing.
                isFromPerfect = TextUtils.equals("perfect", bunder.getString("from"));
            }
        }
        mTextActionbar.setText(isFromPerfect ? "完善资料" : "城市选择");
        mTextActionbar.setTextColor(mContext.getResources().getColor(R.color.black));
        // INVISIBLE hides the right icon but keeps its space in the action bar.
        mIconActionbarRight.setVisibility(View.INVISIBLE);
        mIconActionbarLeft.setImageResource(R.drawable.icon_information_arrow_left);
        mIconActionbarLeft.setOnClickListener(this);
        mCityAdapter = new CityStationAdapter(mContext);
        mCityRecyclerView.setAdapter(mCityAdapter);
        LinearLayoutManager cityLayoutManager = new LinearLayoutManager(mContext);
        mCityRecyclerView.setLayoutManager(cityLayoutManager);
        // The selection goes out twice before the screen closes: once as an EventCenter under
        // EVENT_BUS_SELECT_CITY on the default EventBus, and once as this activity's result.
        mCityAdapter.setOnItemClickListener(data -> {
            EventCenter<Bundle> bundleEventCenter = new EventCenter<>(Constants.EVENT_BUS_SELECT_CITY);
            Bundle bundle = new Bundle();
            bundle.putSerializable("city", data);
            bundleEventCenter.setData(bundle);
            EventBus.getDefault().post(bundleEventCenter);
            Intent sendIntent = new Intent();
            sendIntent.putExtra("city", data);
            // The result code is 200, not RESULT_OK, so a caller of startActivityForResult must
            // compare against 200.
            setResult(200, sendIntent);//数据回传到Activty
            finish();

        });
        mCityRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Acts only when a two-pass jump is pending and the first scroll has stopped. The
                // flag is cleared before the second call, so each stop triggers it once.
                if (mShouldScroll && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    mShouldScroll = false;
                    smoothMoveToPosition(recyclerView, mToPosition);
                }
            }
        });
        //侧边滑动条监听
        mLetterSideBar.setOnTouchingLetterChangedListener(letter -> {
            // Turns the touched letter into an adapter position through getLetterLocation.
            int position = mCityAdapter.getLetterLocation(letter);
            //滑动RecycleView到指定位置
            smoothMoveToPosition(mCityRecyclerView, position);
        });
    }

    @Override
    protected BasePresenter registerPresenter() {
        // mContext becomes the presenter's context, and this becomes its CityStationContract.View.
        mCityStationPresent = new CityStationPresent(mContext, this);
        return mCityStationPresent;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Bundle.getInt returns 0 when the key is absent, and 0 selects INT_TAG_HOME.
        tag = extras.getInt("tag");
    }

    @Override
    public void onClick(View view) {
        // Only the back arrow is handled, but every click is still reported to the analytics
        // helper.
        switch (view.getId()) {
            case R.id.iv_actionbar_left:
                finish();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void getCityStationListFail(String msg) {

    }

    @Override
    public void getCityStationListSuccess(CityStationBean cityStationBean) {
        if (cityStationBean != null && cityStationBean.getData() != null) {
            // Replaces the adapter contents and redraws the whole list.
            mCityAdapter.updateList(cityStationBean.getData());
            mCityAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getCityHomeStationListSuccess(CityBean cityBean) {
        if (cityBean != null && cityBean.getLetterCityTrees() != null) {
            CityStationBean.DataDTO dataDTO = new CityStationBean.DataDTO();
            // Each letter group fills the DataDTO field of the same letter. A group whose letter
            // is anything other than a single capital A to Z falls to default and is dropped.
            for (CityBean.LetterCityTreesDTO letterCityTreesDTO : cityBean.getLetterCityTrees()) {
                switch (letterCityTreesDTO.getLetter()) {
                    case "A":
                        dataDTO.setA(getCitys(letterCityTreesDTO));
                        break;
                    case "B":
                        dataDTO.setB(getCitys(letterCityTreesDTO));
                        break;
                    case "C":
                        dataDTO.setC(getCitys(letterCityTreesDTO));
                        break;
                    case "D":
                        dataDTO.setD(getCitys(letterCityTreesDTO));
                        break;
                    case "E":
                        dataDTO.setE(getCitys(letterCityTreesDTO));
                        break;
                    case "F":
                        dataDTO.setF(getCitys(letterCityTreesDTO));
                        break;
                    case "G":
                        dataDTO.setG(getCitys(letterCityTreesDTO));
                        break;
                    case "H":
                        dataDTO.setH(getCitys(letterCityTreesDTO));
                        break;
                    case "I":
                        dataDTO.setI(getCitys(letterCityTreesDTO));
                        break;
                    case "J":
                        dataDTO.setJ(getCitys(letterCityTreesDTO));
                        break;
                    case "K":
                        dataDTO.setK(getCitys(letterCityTreesDTO));
                        break;
                    case "L":
                        dataDTO.setL(getCitys(letterCityTreesDTO));
                        break;
                    case "M":
                        dataDTO.setM(getCitys(letterCityTreesDTO));
                        break;
                    case "N":
                        dataDTO.setN(getCitys(letterCityTreesDTO));
                        break;
                    case "O":
                        dataDTO.setO(getCitys(letterCityTreesDTO));
                        break;
                    case "P":
                        dataDTO.setP(getCitys(letterCityTreesDTO));
                        break;
                    case "Q":
                        dataDTO.setQ(getCitys(letterCityTreesDTO));
                        break;
                    case "R":
                        dataDTO.setR(getCitys(letterCityTreesDTO));
                        break;
                    case "S":
                        dataDTO.setS(getCitys(letterCityTreesDTO));
                        break;
                    case "T":
                        dataDTO.setT(getCitys(letterCityTreesDTO));
                        break;
                    case "U":
                        dataDTO.setU(getCitys(letterCityTreesDTO));
                        break;
                    case "V":
                        dataDTO.setV(getCitys(letterCityTreesDTO));
                        break;
                    case "W":
                        dataDTO.setW(getCitys(letterCityTreesDTO));
                        break;
                    case "X":
                        dataDTO.setX(getCitys(letterCityTreesDTO));
                        break;
                    case "Y":
                        dataDTO.setY(getCitys(letterCityTreesDTO));
                        break;
                    case "Z":
                        dataDTO.setZ(getCitys(letterCityTreesDTO));
                        break;
                    default:
                        break;
                }
            }
            // Uses the same updateList path as getCityStationListSuccess, so both sources render
            // alike.
            mCityAdapter.updateList(dataDTO);
            mCityAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Maps each city of one letter group to the station DTO shape, keeping their order.
     */
    private List<CityStationBean.DataDTO.DTO> getCitys(CityBean.LetterCityTreesDTO letterCityTreesDTO) {
        List<CityStationBean.DataDTO.DTO> list = new ArrayList<>();
        for (CityBean.LetterCityTreesDTO.CityVoDTO cityVoList : letterCityTreesDTO.getCityVo()) {
            CityStationBean.DataDTO.DTO dto = new CityStationBean.DataDTO.DTO();
            dto.setCityCode(cityVoList.getCityCode());
            // Station name and city name both take getCityName, since no separate station name is
            // read here.
            dto.setCityStationName(cityVoList.getCityName());
            dto.setCityName(cityVoList.getCityName());
            list.add(dto);
        }
        return list;

    }

    @Override
    public void getCityHomeStationListFail(String msg) {

    }

    /**
     * Brings the row at position to the top of the list. Example with rows 10 to 18 visible:
     * target 4 scrolls up directly. Target 12 gives movePosition 2 and scrolls by the top of the
     * third child. Target 30 first scrolls until row 30 shows; on idle the call repeats with, say,
     * first row 22, giving movePosition 8.
     */
    private void smoothMoveToPosition(RecyclerView mRecyclerView, final int position) {
        // 第一个可见位置
        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        // 最后一个可见位置
        int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));
        if (position < firstItem) {
            // 如果跳转位置在第一个可见项之前，则smoothScrollToPosition可以直接跳转
            mRecyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) { // 跳转位置在第一个可见项之后，且已经显示在当前屏幕
            // This is the target's index among the attached child views; the range check keeps
            // getChildAt within them.
            int movePosition = position - firstItem;
            if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                int top = mRecyclerView.getChildAt(movePosition).getTop();
                // Scrolling by the child's top offset in pixels lifts that row to the top edge.
                mRecyclerView.smoothScrollBy(0, top);
            }
        } else {
            // 如果要跳转的位置在最后可见项之后，则先调用smoothScrollToPosition将要跳转的位置滚动到可见位置
            // 再通过onScrollStateChanged控制再次调用smoothMoveToPosition，执行上一个判断中的方法
            mRecyclerView.smoothScrollToPosition(position);
            // The scroll listener reads these when the scroll next becomes idle.
            mToPosition = position;
            mShouldScroll = true;
        }
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        // Base activity hooks: default transitions, no translucent bars and no loading target
        // view.
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected boolean isBindEventBusHere() {
        // Returning false does not stop the item click from posting to EventBus, since posting
        // needs no registration.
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
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected int getContentViewLayoutID() {
        // The layout must contain the action bar views, rv_city_list and side_bar_city_station,
        // which initViews looks up.
        return R.layout.activity_city_station;
    }


    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType netType) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }
}
