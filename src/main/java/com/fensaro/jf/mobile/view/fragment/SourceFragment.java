/*
 * Drives the sourcing tab: it settles on a current city and then reloads the tab's counters and
 * case carousel for that city. The city can come from device location, a pick on another screen, a
 * server lookup, or a fallback to 全国 when location permission is denied. Each of these writes
 * mCurrentCityName and mCurrentCityCode and then calls requestWithCityCode. When a presenter
 * exists, that method either shows fixed nationwide figures (empty code) or asks SourcePresenter
 * for city counters and province cases, and in both cases it posts the city to the changeCity
 * endpoint. Results come back through the SourceContract.View callbacks, and taps on the hot
 * keywords, search box, location label, consult and service entries open other screens.
 */
package com.fensaro.jf.mobile.view.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.api.net.FormHttpManager;
import com.fensaro.jf.mobile.base.api.net.ResponseView;
import com.fensaro.jf.mobile.base.baseview.BaseMvpFragment;
import com.fensaro.jf.mobile.base.config.UserController;
import com.fensaro.jf.mobile.base.presenter.BasePresenter;
import com.fensaro.jf.mobile.base.utils.CommonUtil;
import com.fensaro.jf.mobile.base.utils.LogUtil;
import com.fensaro.jf.mobile.base.utils.SharedPreferencesUtil;
import com.fensaro.jf.mobile.base.widget.FontTextView;
import com.fensaro.jf.mobile.model.bean.api.getinfo.CityBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.CityListBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.DwaCaseBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.FixedDataBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.MonthNewDataBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.UserInfoBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestCityCodeBean;
import com.fensaro.jf.mobile.model.constant.WebConstants;
import com.fensaro.jf.mobile.model.home.BuyNewMonthBean;
import com.fensaro.jf.mobile.model.home.HomeHotBean;
import com.fensaro.jf.mobile.present.contract.SourceContract;
import com.fensaro.jf.mobile.present.request.present.SourcePresenter;
import com.fensaro.jf.mobile.present.util.TXMapLocationUtils;
import com.fensaro.jf.mobile.view.WebActivity;
import com.fensaro.jf.mobile.view.activity.CityListActivity;
import com.fensaro.jf.mobile.view.activity.rhsearch.RHSearchHistoryActivity;
import com.fensaro.jf.mobile.view.activity.rhsearch.RHSearchMainActivity;
import com.fensaro.jf.mobile.view.adapter.HomeHotAdapter;
import com.fensaro.jf.mobile.view.adapter.MarqueeAdapter;
import com.fensaro.jf.mobile.view.adapter.home.CaseListAdapter;
import com.fensaro.jf.mobile.staticdata.StaticData;
import com.fensaro.jf.mobile.base.api.Constants;
import com.github.cytetec.library.eventbus.EventCenter;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.stx.xmarqueeview.XMarqueeView;
import com.tencent.map.geolocation.TencentLocation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

public class SourceFragment extends BaseMvpFragment implements View.OnClickListener, SourceContract.View, ResponseView, ScreenAutoTracker {

    private TextView mLocationText;
    /**
     * Current city shown in the label and used by every reload; an empty code means nationwide,
     * and each city change writes the name and code together.
     */
    private String mCurrentCityName = "";
    private String mCurrentCityCode = "";
    /**
     * Cases are always requested as page 1 with 100 rows; neither field changes anywhere in this
     * class.
     */
    private int casePageStart = 1;
    private int casePageNum = 100;
    private LinearLayout mSearchView;
    private RecyclerView mHotRecyclerView;
    /**
     * Fixed hot keywords filled by initData and shown in the horizontal hot-search row.
     */
    private ArrayList<HomeHotBean> mHomeHotList = new ArrayList<>();
    private ArrayList<BuyNewMonthBean> mBuySupportNumList = new ArrayList<>();

    private XMarqueeView marqueeView;             //横向轮播图控件
    private FontTextView mBuyLeadsText;
    private FontTextView mSoftCorpsText;
    private FontTextView mSolutionsText;
    private FontTextView mProjectCasesText;
    private ImageView ivNoData;
    private HomeHotAdapter mHomeHotAdapter;
    private MarqueeAdapter marqueeAdapter;

    private LinearLayout mSourceConsult;//咨询
    private LinearLayout linSourceService;
    private LinearLayout linNumbers;
    private SourcePresenter mSourcePresenter;//presenter

    /**
     * Analytics properties of the most recent hot-keyword tap; it stays null until one happens,
     * and getTrackProperties returns it as it stands.
     */
    private JSONObject jsonObject;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }


    @Override
    public JSONObject getTrackProperties() throws JSONException {
        if (jsonObject == null) {
            return null;
        } else {
            return jsonObject;
        }
    }

    @Override
    public String getScreenUrl() {
        return null;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_source;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        // Order matters: views are looked up before adapters and listeners attach to them, and
        // initData fills mHomeHotList before initAdaptersAndEvents hands it to the hot-search
        // adapter.
        super.initViewsAndEvents();
        initViews();
        initData();
        initAdaptersAndEvents();
    }

    public void initLocation() {
        // The location arrives later in the callback, so callers that read the city fields right
        // after initLocation still see the old values until it fires.
        TXMapLocationUtils.getCityLocation(new TXMapLocationUtils.GetLocationCallBack() {
            @Override
            public void getLocation(TencentLocation location) {
                // Falls back to "全国" when no location is available. A located city is shown and
                // loaded with the code saved for it, as a pick is.
                String currentCityName = "全国";
                if (location != null) {
                    currentCityName = location.getCity();
                    // A trailing "市" is stripped for display, so "X市" shows as "X".
                    if(!TextUtils.isEmpty(currentCityName) && currentCityName.endsWith("市")) {
                        currentCityName = currentCityName.substring(0, currentCityName.length() -1);
                    }
                    // Home saves the located city with its code when its city list has it, else 全国
                    // with no code, so a located city that is not the saved one shows as 全国.
                    boolean saved = TextUtils.equals(currentCityName, SharedPreferencesUtil.getCityName());
                    currentCityName = saved ? currentCityName : "全国";
                    mCurrentCityName = currentCityName;
                    mCurrentCityCode = saved ? SharedPreferencesUtil.getCityCode() : "";
                    requestWithCityCode();
                } else {
                    mCurrentCityName = "全国";
                    mCurrentCityCode = "";
                    requestWithCityCode();
                }
                mLocationText.setText(currentCityName);
            }
        });
    }


    private void initViews() {
        // Views are found through the host activity, not the fragment's own view, so this needs
        // the fragment attached and the fragment_source views already in the activity's hierarchy.
        mLocationText = getActivity().findViewById(R.id.tv_source_location);
        mSearchView = getActivity().findViewById(R.id.ll_source_search);
        mHotRecyclerView = getActivity().findViewById(R.id.rv_hot);
        mBuyLeadsText = getActivity().findViewById(R.id.tv_source_buy_leads);
        mSoftCorpsText = getActivity().findViewById(R.id.tv_source_soft_corps);
        mSolutionsText = getActivity().findViewById(R.id.tv_source_solutions);
        mProjectCasesText = getActivity().findViewById(R.id.tv_source_project_cases);
        linSourceService = getActivity().findViewById(R.id.lin_source_service);
        marqueeView = getActivity().findViewById(R.id.marqueeView);
        linNumbers = getActivity().findViewById(R.id.lin_numbers);
        ivNoData = getActivity().findViewById(R.id.iv_no_data);
        mSourceConsult = getActivity().findViewById(R.id.ll_source_consult);
    }

    private void initAdaptersAndEvents() {
        mLocationText.setOnClickListener(this);
        mSearchView.setOnClickListener(this);
        mHomeHotAdapter = new HomeHotAdapter(mContext);
        mHomeHotAdapter.updateList(mHomeHotList);
        mHotRecyclerView.setAdapter(mHomeHotAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mHotRecyclerView.setLayoutManager(layoutManager);
        // A tap on a hot keyword rebuilds jsonObject, reports a Search_APP event with the keyword,
        // stores the keyword through the presenter and opens the search results screen with type
        // 1.
        mHomeHotAdapter.setOnItemClickListener(item -> {
            //埋点 热门搜索
            jsonObject = new JSONObject();
            try {
                jsonObject.put("platform", "APP");
                jsonObject.put("platform_name", "解放号");
                jsonObject.put("page_module", "寻源");
                jsonObject.put("tab_name", "寻源");
                jsonObject.put("key_word", "" + item.getTitle());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            SensorsDataAPI.sharedInstance().trackChannelEvent("Search_APP", jsonObject);
            mSourcePresenter.requestAddKeyword(item.getTitle());
            openRHSearchMain(item.getTitle(), 1);
        });
        // The marquee starts empty; getCasesSuccess fills it once cases arrive.
        marqueeAdapter = new MarqueeAdapter(new ArrayList<>());
        marqueeView.setAdapter(marqueeAdapter);
        mSourceConsult.setOnClickListener(this);
        mLocationText.setOnClickListener(this);
        linSourceService.setOnClickListener(this);
    }


    private void initData() {
        // Clearing first keeps the five fixed keywords from piling up if this runs again.
        mHomeHotList.clear();
        HomeHotBean homeHotBean = new HomeHotBean();
        homeHotBean.setTitle("鲲鹏");
        mHomeHotList.add(homeHotBean);
        HomeHotBean homeHotBean1 = new HomeHotBean();
        homeHotBean1.setTitle("云计算");
        mHomeHotList.add(homeHotBean1);
        HomeHotBean homeHotBean2 = new HomeHotBean();
        homeHotBean2.setTitle("人工智能");
        mHomeHotList.add(homeHotBean2);
        HomeHotBean homeHotBean3 = new HomeHotBean();
        homeHotBean3.setTitle("知识图谱");
        mHomeHotList.add(homeHotBean3);
        HomeHotBean homeHotBean4 = new HomeHotBean();
        homeHotBean4.setTitle("智慧城市");
        mHomeHotList.add(homeHotBean4);
        // User params are requested only when registerPresenter has already set mSourcePresenter,
        // and a user with no info sends an empty id. getUserParamsSuccess keeps the result, and
        // the consult click later builds its URL from it.
        if (mSourcePresenter != null) {
            UserInfoBean userInfoBean = UserController.getCurrentUserInfo();
            mSourcePresenter.requestUserParams(userInfoBean == null ? "" : userInfoBean.getJfId());
        }
    }

    @Override
    protected BasePresenter registerPresenter() {
        // Creates the presenter that every request in this class goes through, with this fragment
        // as its view.
        mSourcePresenter = new SourcePresenter(mContext, this);
        return mPresenter;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {
        if (eventCenter.getEventCode() == Constants.EVENT_BUS_SELECT_CITY) {//选择城市
            if (eventCenter.getData() != null) {
                Bundle bundle = (Bundle) eventCenter.getData();
                // The picked city can arrive as one of three bean types, each exposing its name
                // and code under different getters.
                Serializable serializable = bundle.getSerializable("city");
                if (serializable instanceof CityBean.HostCityDTO) {//热门城市
                    CityBean.HostCityDTO hostCityDTO = (CityBean.HostCityDTO) serializable;
                    mCurrentCityName = hostCityDTO.getName();
                    mLocationText.setText(mCurrentCityName);
                    mCurrentCityCode = hostCityDTO.getCode();
                } else if (serializable instanceof CityBean.LetterCityTreesDTO.CityVoDTO) {

                    CityBean.LetterCityTreesDTO.CityVoDTO hostCityDTO = (CityBean.LetterCityTreesDTO.CityVoDTO) serializable;
                    mCurrentCityName = hostCityDTO.getCityName();
                    mLocationText.setText(mCurrentCityName);
                    mCurrentCityCode = hostCityDTO.getCityCode();

                } else if (serializable instanceof CityListBean.CityMapDTO.CityDTO) {//按省份，按照字母过滤
                    CityListBean.CityMapDTO.CityDTO cityDTO = (CityListBean.CityMapDTO.CityDTO) serializable;
                    mCurrentCityName = cityDTO.getCityName();
                    mLocationText.setText(mCurrentCityName);
                    mCurrentCityCode = cityDTO.getCityCode();
                }
                // Saving and reloading happen even when the bean matches none of the three types;
                // the previous name and code are then saved again unchanged.
                SharedPreferencesUtil.saveCurrentCity(mCurrentCityCode, mCurrentCityName);
                requestWithCityCode();
            }
        } else if (eventCenter.getEventCode() == Constants.EVENT_BUS_LOCATION) {
            // initLocation answers asynchronously, so the lines below first reload with the saved
            // code, and the location callback reloads again when it fires.
            initLocation();
            mCurrentCityCode = SharedPreferencesUtil.getCityCode();
            // An empty code or 999999 resets only the label and name to 全国. mCurrentCityCode keeps
            // the value read from preferences, so 999999 still takes the city branch of
            // requestWithCityCode.
            if(TextUtils.isEmpty(mCurrentCityCode) || mCurrentCityCode.equals("999999")){
                mLocationText.setText("全国");
                mCurrentCityName = "全国";
            }
            requestWithCityCode();

        }

    }


    @Override
    public void onClick(View v) {
        // The intent is built on every click but only the consult branch uses it; the service
        // branch goes through jumpToWebActivity.
        Intent intent = new Intent(mContext, WebActivity.class);
        if (v.getId() == R.id.tv_source_location) {
            Bundle bundle = new Bundle();
            bundle.putString("cityName", mCurrentCityName);
            bundle.putString("cityCode", mCurrentCityCode);
            bundle.putString("from",  "home");
            // Opens the city list with the current name and code and from=home, using request code
            // 11111, the same code both search screens are opened with.
            readyGoForResult(CityListActivity.class,11111, bundle);
        } else if (v.getId() == R.id.ll_source_search) {
            openRHSearchHistory("1");
        }else if (v.getId() == R.id.ll_source_consult) {
            // The consult URL is built from the user params held by UserController, which
            // getUserParamsSuccess fills.
            intent.putExtra("web_load_url", WebConstants.getdeskUrlU(UserController.getUserParams()));
            intent.putExtra("tag", "call");
            startActivity(intent);
        }  else if (v.getId() == R.id.lin_source_service) {
            String homeDetailUrl = WebConstants.getHomeDetail("2");
            jumpToWebActivity(homeDetailUrl);
        }
        // Every click is reported to Sensors Data, whichever branch ran, including views that
        // match no branch.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    @Override
    public void getCityBeanSuccess(CityBean cityBean) {
        // Shows and saves the city the server resolved, then reloads with its code.
        mLocationText.setText(cityBean.getCurrentCityName());
        mCurrentCityName = cityBean.getCurrentCityName();
        mCurrentCityCode = cityBean.getCurrentCityCode();
        //需要拿着cityCode 再去获取相关数据
        SharedPreferencesUtil.saveCurrentCity(mCurrentCityCode, mCurrentCityName);
        requestWithCityCode();
    }

    @Override
    public void getCityBeanFail(String errMsg) {

    }

    /**
     * Does nothing while mSourcePresenter is null. An empty code shows four fixed nationwide
     * counters in the DIN Medium typeface and requests cases with no province. A non-empty code
     * fetches that city's counters and its province's cases. Either way the city is then posted to
     * changeCity.
     */
    private void requestWithCityCode() {
        if (mSourcePresenter != null) {
            RequestCityCodeBean cityCodeBean = new RequestCityCodeBean();
            String provinceCode ;
            if(TextUtils.isEmpty(mCurrentCityCode)){
                // no city selected: show the nationwide figures
                mBuyLeadsText.setText("3,983,240");
                mBuyLeadsText.setTypeface(CommonUtil.getTypefaceDINMedium(mContext));
                mSoftCorpsText.setText("358,402");
                mSoftCorpsText.setTypeface(CommonUtil.getTypefaceDINMedium(mContext));
                mSolutionsText.setText("33,841");
                mSolutionsText.setTypeface(CommonUtil.getTypefaceDINMedium(mContext));
                mProjectCasesText.setText("3,154,982");
                mProjectCasesText.setTypeface(CommonUtil.getTypefaceDINMedium(mContext));
                mSourcePresenter.requestCasesData("",casePageStart,casePageNum,"");
            }else {
            // The province code is the first four characters of the city code, so 320100 gives
            // 3201; the code must have at least four characters or substring throws.
            provinceCode = mCurrentCityCode.substring(0,4);
            cityCodeBean.setCityCode(mCurrentCityCode);
            // Only this branch makes the counters and marquee visible and hides the no-data image;
            // the nationwide branch leaves their visibility as it was.
            linNumbers.setVisibility(View.VISIBLE);
            marqueeView.setVisibility(View.VISIBLE);
            ivNoData.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Margins are in pixels: 40 left, 20 top, 40 right, 40 bottom.
            params.setMargins(40,20,40,40);
            linSourceService.setLayoutParams(params);
            mSourcePresenter.requestFixedDataBean(cityCodeBean);
            mSourcePresenter.requestCasesData(provinceCode,casePageStart,casePageNum,"");
            }
            // The current time in milliseconds goes in as t, so each changeCity URL differs even
            // for the same city; an empty code is sent as cityCode= with no value.
            long time = new Date().getTime();
            FormHttpManager httpManager = new FormHttpManager(this);
            FormBody requestBody = new FormBody.Builder()
                    .build();
            String url = "purapi/api/platform/changeCity?cityCode=" + mCurrentCityCode +"&t=" + time;
            httpManager.submit(requestBody, url, false,false);

        }
    }


    @Override
    public void onResume() {
        super.onResume();
        Log.i("TAG", "onResumeaaa: SourceFragment");
    }

    @Override
    public void getFixedDataSuccess(FixedDataBean fixedDataBean) {
        // Server counters replace the nationwide ones, and the typeface switches from DIN Medium
        // to the one CommonUtil.getTypeface returns.
        mBuyLeadsText.setText(com.fensaro.jf.mobile.present.util.CommonUtil.formatNumberWithMarkSplit(fixedDataBean.getBuyingLeads()));
        mBuyLeadsText.setTypeface(CommonUtil.getTypeface(mContext));
        mSoftCorpsText.setText(com.fensaro.jf.mobile.present.util.CommonUtil.formatNumberWithMarkSplit(fixedDataBean.getSoftCorps()));
        mSoftCorpsText.setTypeface(CommonUtil.getTypeface(mContext));
        mSolutionsText.setText(com.fensaro.jf.mobile.present.util.CommonUtil.formatNumberWithMarkSplit(fixedDataBean.getSolutions()));
        mSolutionsText.setTypeface(CommonUtil.getTypeface(mContext));
        mProjectCasesText.setText(com.fensaro.jf.mobile.present.util.CommonUtil.formatNumberWithMarkSplit(fixedDataBean.getProjectCases()));
        mProjectCasesText.setTypeface(CommonUtil.getTypeface(mContext));
    }

    @Override
    public void getFixedDataFail(String errMsg) {
        LogUtil.d("home:getFixedDataFail" + errMsg);
    }


    @Override
    public void getMonthNewDataSuccess(MonthNewDataBean monthNewDataBean) {
        if (!mBuySupportNumList.isEmpty()) {
            // Writes the month's supplier total into the second entry, so whenever the list is not
            // empty it must hold at least two entries.
            mBuySupportNumList.get(1).setNum(String.valueOf(monthNewDataBean.getCurrentMonthSupInfoTotal()));
        }
    }

    @Override
    public void getMonthNewDataFail(String errMsg) {
        LogUtil.d("home:getMonthNewDataFail" + errMsg);
    }


    @Override
    public void getUserParamsSuccess(String result) {
        // Kept in UserController so the consult click can build its URL from it.
        UserController.setUserParams(result);
    }

    @Override
    public void getUserParamsFail(String errMsg) {
        LogUtil.d("home:getUserParamsFail" + errMsg);
    }


    @Override
    public void getCasesSuccess(DwaCaseBean dwaCaseBean) {
        List<DwaCaseBean.DataListDTO> mAdDTOList = new ArrayList<>();

        // Keeps only cases with a positive winning amount and a non-empty project name, purchasing
        // unit and publish time; for example, a case with amount 0.0 or no publish time never
        // reaches the marquee.
        for(DwaCaseBean.DataListDTO item : dwaCaseBean.getDataList()){
            if(item.getBidWinningAmount() > 0.0 &&  !TextUtils.isEmpty(item.getProjectName()) && !TextUtils.isEmpty(item.getPurUnitName()) && !TextUtils.isEmpty(item.getWinPublishTime())){
                mAdDTOList.add(item);

            }
        }
        marqueeAdapter.updateList(mAdDTOList);

        // The listener is set again on every result. Only info levels 4 and 1 open the case detail
        // page by project code; taps on cases at other levels do nothing.
        marqueeAdapter.setOnItemClickListener(new CaseListAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(DwaCaseBean.DataListDTO dataListDTO) {
                if(dataListDTO.getInfoLevel() == 4){
                    String url = WebConstants.getCaseDetail(dataListDTO.getProjectCode());
                    jumpToWebActivity(url);
                }
                else if(dataListDTO.getInfoLevel() == 1){
                    String url = WebConstants.getCaseDetail(dataListDTO.getProjectCode());
                    jumpToWebActivity(url);
                }

            }
        });


    }

    @Override
    public void getCasesFail(String errMsg) {

    }

    @Override
    public void requestAddKeywordSuccess(List<String> datas) {

    }

    @Override
    public void requestQuerySearchedListSuccess(List<String> datas) {

    }

    @Override
    public void fail(String errMsg) {

    }

    @Override
    public void response(String result) {

    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserVisible() {


    }

    @Override
    protected void onUserInvisible() {

    }

    private void openRHSearchHistory(String keyword) {
        // Called from the search box click with keyword "1" and request code 11111.
        Bundle bundle = new Bundle();
        bundle.putString("keyword", keyword);
        readyGoForResult(RHSearchHistoryActivity.class, 11111, bundle);
    }

    private void openRHSearchMain(String keyword, int type) {
        // The hot-keyword tap passes the tapped title and type 1.
        Bundle bundle = new Bundle();
        bundle.putString("keyword", keyword);
        bundle.putInt("type", type);
        readyGoForResult(RHSearchMainActivity.class, 11111, bundle);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the location request code is handled. A grant starts locating; a denial, or an
        // empty result array, falls back to nationwide data with an empty code.
        if (requestCode == StaticData.ACCREDIT_LOCATION) {//定位
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initLocation();
            } else {
                Toast.makeText(mContext, "未开启定位权限,请手动到设置去开启权限", Toast.LENGTH_LONG).show();
                mLocationText.setText("全国");
                mCurrentCityName = "全国";
                mCurrentCityCode = "";
                requestWithCityCode();
            }
        }

    }
    private void jumpToWebActivity(String url){
        // Uses the same web_load_url extra as the consult click, with no tag extra.
        Intent intent = new Intent(mContext, WebActivity.class);
        intent.putExtra("web_load_url", url);
        startActivity(intent);

    }

}
