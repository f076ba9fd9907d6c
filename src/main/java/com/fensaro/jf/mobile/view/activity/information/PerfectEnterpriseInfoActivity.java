/*
 * Lets the user pick an enterprise by name, review its registered details, choose an office city
 * and submit the profile. Each keystroke in the name box queues a delayed search through a
 * main-looper Handler, and the presenter's result fills a suggestion list. Picking an entry
 * fetches that enterprise's details, which fill the info panel and a new
 * RequestSaveEnterpriseBean. The commit button stays grey and ignores taps until the city picker
 * reports a selection, and the save request needs that bean to exist. Submitting posts the bean as
 * a form through FormHttpManager, and response() hands the parsed result to the Handler, which
 * either opens the result screen or shows a failure dialog.
 */
package com.fensaro.jf.mobile.view.activity.information;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.api.net.FormHttpManager;
import com.fensaro.jf.mobile.base.api.net.ResponseView;
import com.fensaro.jf.mobile.base.baseview.BaseMvpActivity;
import com.fensaro.jf.mobile.base.config.UserController;
import com.fensaro.jf.mobile.base.presenter.BasePresenter;
import com.fensaro.jf.mobile.model.bean.api.getinfo.EnterpriseInfoBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.SaveEnterpriseBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.SearchItemBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.UserInfoBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestSaveEnterpriseBean;
import com.fensaro.jf.mobile.model.constant.WebConstants;
import com.fensaro.jf.mobile.present.contract.EnterpriseContract;
import com.fensaro.jf.mobile.present.request.present.EnterprisePresent;
import com.fensaro.jf.mobile.present.util.CitySelectPicker;
import com.fensaro.jf.mobile.present.util.CommonUtil;
import com.fensaro.jf.mobile.view.WebActivity;
import com.fensaro.jf.mobile.view.adapter.information.EnterpriseListAdapter;
import com.github.cytetec.library.base.BaseAppCompatActivity;
import com.github.cytetec.library.eventbus.EventCenter;
import com.github.cytetec.library.netstatus.NetUtils;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

/**
 * 完善资料，企业名称搜索
 */
public class PerfectEnterpriseInfoActivity extends BaseMvpActivity implements EnterpriseContract.View, View.OnClickListener,
        TextWatcher,ResponseView {

  /**
   * Message codes for enterpriseHandler: SEARCH_ENTERPRISE is the delayed search, and
   * SAVE_ENTERPRISE carries a parsed save result back to the main thread.
   */
  private static final int SEARCH_ENTERPRISE = 1;
  private static final int SAVE_ENTERPRISE = 2;

  private TextView mConsultService1;
  private TextView mConsultService2;

  private EditText mEnterpriseNameEdit;//名称输入框
  private RecyclerView mEnterpriseNameRecyclerView;//搜索出来的列表
  private EnterpriseListAdapter mEnterpriseListAdapter;//企业列表适配器
  private ArrayList<SearchItemBean.ItemsDTO> mEnterpriseList = new ArrayList<>();

  private RelativeLayout mInfoLayout;//信息布局
  private LinearLayout mNoInfoLayout;//无企业信息页面
  private LinearLayout mEnterpriseInfoLayout;//企业信息页面
  private TextView mEnterpriseEnName;//英文名称
  private TextView mEnterpriseSize;//人员规模
  private TextView mEnterpriseCode;//统一信用代码
  private TextView mEnterprisePerson;//法定代表人
  private TextView mEnterpriseStatus;//经营状态
  private TextView mEnterpriseCapital;//注册资本
  private TextView mEnterpriseIndustry;//行业分类
  private TextView mEnterpriseTime;//成立时间
  private TextView mEnterprisePlace;//注册地址
  private TextView mPlaceExpansion;//展开
  private TextView mEnterpriseScope;//经营范围
  private TextView mScopeExpansion;//展开

  private LinearLayout mSelectCityLayout;
  private TextView mCityText;
  /**
   * Indices last reported by the city picker, passed back to it so it reopens on the previous
   * choice; showCitySelect resets them to 0 while the city text is empty.
   */
  private int options1,options2,options3;//三项选择器
  private TextView mCommitButton;

  /**
   * Expansion toggles for the address and scope texts: false means collapsed to 3 lines, true
   * allows up to 10.
   */
  private boolean isPlaceEx = false;
  private boolean isScopeEx = false;

  /**
   * One-shot flag, set just before the list pick writes the name into the edit box so that the
   * next afterTextChanged returns without clearing the city or starting a search; afterTextChanged
   * resets it.
   */
  private boolean isUserClick = false;//是否是点击

  //actionBar
  private TextView mTextActionbar;
  private ImageView mIconActionbarLeft;
  private ImageView mIconActionbarRight;

  /**
   * Stays null until getEnterpriseInfoSuccess builds it; the city callback and commitInfo both
   * check for null, so nothing is saved before details load.
   */
  private RequestSaveEnterpriseBean requestSaveEnterpriseBean;

  /**
   * Created in registerPresenter and used for both the name search and the detail lookup; callers
   * check it for null.
   */
  private EnterprisePresent enterprisePresent;

  /**
   * Form poster created in initData; its results come back through response() and fail() because
   * this activity is passed in as the ResponseView.
   */
  private FormHttpManager manager;

  /**
   * Kept in a field so the dialog's own button listeners can dismiss it.
   */
  private AlertDialog mExitsDialog;//保存失败提示弹窗

  @Override
  protected int getContentViewLayoutID() {
    return R.layout.activity_perfect_enterprise_information;
  }

  @Override
  protected boolean isBindEventBusHere() {
    return false;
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
  protected boolean isApplyKitKatTranslucency() {
    return false;
  }

  @Override
  protected boolean isApplyStatusBarTranslucency() {
    return false;
  }

  @Override
  protected void getBundleExtras(Bundle extras) {

  }

  @Override
  protected void initViewsAndEvents() {
    super.initViewsAndEvents();
    initViews();
    initData();
    initEvents();
  }

  private void initViews(){
    //修改状态栏背景颜色
    CommonUtil.setStatusBarColor(this,R.color.color_background_FBFBFB,true);

    //actionBar
    mTextActionbar = (TextView)findViewById(R.id.tv_actionbar_title);
    mIconActionbarLeft = (ImageView)findViewById(R.id.iv_actionbar_left);
    mIconActionbarRight = (ImageView)findViewById(R.id.iv_actionbar_right);

    mConsultService1 = (TextView)findViewById(R.id.tv_contact_service1);
    mConsultService2 = (TextView)findViewById(R.id.tv_contact_service2);

    mEnterpriseNameEdit = (EditText)findViewById(R.id.et_enterprise_name);
    mEnterpriseNameRecyclerView = (RecyclerView)findViewById(R.id.rv_enterprise_name_list);
    mInfoLayout = (RelativeLayout)findViewById(R.id.ll_info);
    mNoInfoLayout = (LinearLayout)findViewById(R.id.ll_no_enterprise_info);
    mEnterpriseInfoLayout = (LinearLayout)findViewById(R.id.ll_enterprise_info);
    mEnterpriseEnName = (TextView)findViewById(R.id.tv_enterprise_en_name);
    mEnterpriseSize = (TextView)findViewById(R.id.tv_enterprise_size);
    mEnterpriseCode = (TextView)findViewById(R.id.tv_enterprise_code);
    mEnterprisePerson = (TextView)findViewById(R.id.tv_enterprise_legal_person);
    mEnterpriseStatus = (TextView)findViewById(R.id.tv_enterprise_status);
    mEnterpriseCapital = (TextView)findViewById(R.id.tv_enterprise_capital);
    mEnterpriseIndustry = (TextView)findViewById(R.id.tv_enterprise_industry);
    mEnterpriseTime = (TextView)findViewById(R.id.tv_enterprise_time);
    mEnterprisePlace = (TextView)findViewById(R.id.tv_enterprise_place);
    mPlaceExpansion = (TextView)findViewById(R.id.tv_place_expansion);
    mEnterpriseScope = (TextView)findViewById(R.id.tv_enterprise_scope);
    mScopeExpansion = (TextView)findViewById(R.id.tv_scope_expansion);

    mSelectCityLayout = (LinearLayout)findViewById(R.id.ll_select_enterprise_city);
    mCityText = (TextView)findViewById(R.id.tv_select_enterprise_city);
    mCommitButton = (TextView)findViewById(R.id.tv_commit_button);

  }

  private void initData(){
    manager = new FormHttpManager(this);
  }

  private void initEvents(){
    mTextActionbar.setText("完善资料");
    mTextActionbar.setTextColor(mContext.getResources().getColor(R.color.black));
    mIconActionbarRight.setVisibility(View.INVISIBLE);
    mIconActionbarLeft.setImageResource(R.drawable.icon_information_arrow_left);

    mIconActionbarLeft.setOnClickListener(this);
    mConsultService1.setOnClickListener(this);
    mConsultService2.setOnClickListener(this);

    //enterpriseNameEdit
    mEnterpriseNameEdit.addTextChangedListener(this);
    //enterpriseNameListAdapter
    mEnterpriseListAdapter = new EnterpriseListAdapter(mContext);
    mEnterpriseNameRecyclerView.setAdapter(mEnterpriseListAdapter);
    LinearLayoutManager manager = new LinearLayoutManager(mContext);
    mEnterpriseNameRecyclerView.setLayoutManager(manager);
    // The flag must be set before setText, because setText runs the TextWatcher callbacks at once.
    // Without the flag, the pick would clear the city and start a new search for the chosen name.
    // The cursor then moves to the end, the list is hidden, and details are requested by the
    // item's id.
    mEnterpriseListAdapter.setOnItemClickListener(item->{
      isUserClick = true;
      mEnterpriseNameEdit.setText(item.getName());
      Selection.setSelection(mEnterpriseNameEdit.getText(), mEnterpriseNameEdit.getText().length());
      mEnterpriseNameRecyclerView.setVisibility(View.GONE);

      if(enterprisePresent != null){
        enterprisePresent.requestEnterpriseInfo(item.getId());
      }
    });
    // Start state: no suggestion list, no info panel, and a hidden grey commit button with no
    // click listener, so tapping it does nothing until a city pick enables it.
    mEnterpriseNameRecyclerView.setVisibility(View.GONE);
    mInfoLayout.setVisibility(View.GONE);

    mPlaceExpansion.setOnClickListener(this);
    mScopeExpansion.setOnClickListener(this);
    mSelectCityLayout.setOnClickListener(this);
    mCommitButton.setVisibility(View.GONE);
    mCommitButton.setBackground(mContext.getDrawable(R.drawable.shape_uncommit_button));
    mCommitButton.setOnClickListener(null);
  }

  /**
   * Both message types run on the main looper, so the view updates in dealSaveResult happen on the
   * UI thread whichever thread calls response().
   */
  private Handler enterpriseHandler = new Handler(Looper.getMainLooper()){
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      String text;
      switch (msg.what){
        case SEARCH_ENTERPRISE:
          // afterTextChanged queues one delayed message per keystroke, and the first to fire
          // removes the rest. Example: keys at 0, 100 and 200 ms queue messages for 500, 600 and
          // 700 ms; the 500 ms one reads the full current text, drops the other two, and one
          // request goes out.
          this.removeMessages(SEARCH_ENTERPRISE);
          if(mEnterpriseNameEdit.getText() == null){
            text = null;
          }else{
            text = mEnterpriseNameEdit.getText().toString();
          }
          // Nothing is requested when the box is empty or the presenter has not been created.
          if(enterprisePresent != null && !TextUtils.isEmpty(text)){
            enterprisePresent.requestSearchEnterpriseList(text);
          }
          break;
        case SAVE_ENTERPRISE:
          // The bundle keys are the ones response() fills: "code" is the result code and "name" is
          // the bean's buName, used as a reason key.
          Bundle bundle = (Bundle)msg.obj;
          String code = bundle.getString("code");
          String message = bundle.getString("name");
          dealSaveResult(code,message);
          break;

      }
    }

  };

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {

  }

  @Override
  public void afterTextChanged(Editable s) {
    // A programmatic setText from a list pick is consumed here, so only real typing reaches the
    // code below.
    if(isUserClick){
      isUserClick = false;
      return;
    }
    //清空选择的城市
    mCityText.setText("");
    // Only non-empty text schedules a search; clearing the box starts no request and leaves the
    // current list and panels as they are.
    if(!TextUtils.isEmpty(s.toString())){
      //delay search
      enterpriseHandler.sendEmptyMessageDelayed(SEARCH_ENTERPRISE,500);
    }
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

  @Override
  protected View getLoadingTargetView() {
    return null;
  }

  @Override
  protected BasePresenter registerPresenter() {
    // Keeping the instance in a field lets the text handler and the list click call it directly.
    enterprisePresent = new EnterprisePresent(mContext,this);
    return enterprisePresent;
  }

  @Override
  public void getEnterpriseListSuccess(SearchItemBean s) {
    List<SearchItemBean.ItemsDTO> items = s.getItems();
    // A new result list replaces the info panel and commit button. The adapter also receives the
    // trimmed query text with the items.
    mEnterpriseNameRecyclerView.setVisibility(View.VISIBLE);
    mInfoLayout.setVisibility(View.GONE);
    mCommitButton.setVisibility(View.GONE);
    mEnterpriseListAdapter.updateList(items,mEnterpriseNameEdit.getText().toString().trim());
    mEnterpriseListAdapter.notifyDataSetChanged();
  }

  @Override
  public void getEnterpriseListFail(String err) {
    // A failed search hides the list and shows the "no enterprise info" panel in place of the
    // details.
    mEnterpriseNameRecyclerView.setVisibility(View.GONE);
    mInfoLayout.setVisibility(View.VISIBLE);
    mNoInfoLayout.setVisibility(View.VISIBLE);
    mEnterpriseInfoLayout.setVisibility(View.GONE);
    mCommitButton.setVisibility(View.GONE);
  }

  @Override
  public void getEnterpriseInfoSuccess(EnterpriseInfoBean s) {

    mInfoLayout.setVisibility(View.VISIBLE);
    mNoInfoLayout.setVisibility(View.GONE);
    mEnterpriseInfoLayout.setVisibility(View.VISIBLE);
    // The commit button is shown again but reset to grey with no listener, so the user must choose
    // a city for this enterprise before submitting.
    mCommitButton.setVisibility(View.VISIBLE);
    mCommitButton.setBackground(mContext.getDrawable(R.drawable.shape_uncommit_button));
    mCommitButton.setOnClickListener(null);

    mEnterpriseEnName.setText(s.getEname());
    mEnterpriseSize.setText(s.getStaffNumRange());
    mEnterpriseCode.setText(s.getTaxNumber());
    mEnterprisePerson.setText(s.getLegalPersonName());
    mEnterpriseStatus.setText(s.getRegStatus());
    mEnterpriseCapital.setText(s.getRegCapital());
    mEnterpriseIndustry.setText(s.getIndustry());
    mEnterpriseTime.setText(s.getEstiblishTime());
    mEnterprisePlace.setText(s.getRegLocation());
    mEnterpriseScope.setText(s.getBusinessScope());

    // A fresh bean replaces any earlier one, so province and city from a previous pick are dropped
    // and must be chosen again. Constant flags are set here, and province and city are filled only
    // by the city picker callback.
    requestSaveEnterpriseBean = new RequestSaveEnterpriseBean();
    requestSaveEnterpriseBean.setBuName(s.getName());
    requestSaveEnterpriseBean.setLegal(s.getName());
    requestSaveEnterpriseBean.setBuscale(s.getStaffNumRange());
    requestSaveEnterpriseBean.setPermisFlag(1);
    UserInfoBean currentUserInfo = UserController.getCurrentUserInfo();
    // With no signed-in user info, the two secret fields stay unset and commitInfo sends them as
    // the text "null".
    if(currentUserInfo != null){
      requestSaveEnterpriseBean.setBuIdSec(currentUserInfo.getBuIdSecret());
      requestSaveEnterpriseBean.setEncodeJFid(currentUserInfo.getJfIdSecret());
    }
    requestSaveEnterpriseBean.setEnterFlag("promotion");
    requestSaveEnterpriseBean.setBackspFlag("forward");
    requestSaveEnterpriseBean.setCreditCode(s.getCreditCode());
    requestSaveEnterpriseBean.setCorporate(s.getLegalPersonName());
    requestSaveEnterpriseBean.setRegStatus(s.getRegStatus());
    requestSaveEnterpriseBean.setBusinessScope(s.getBusinessScope());
    requestSaveEnterpriseBean.setRegLocation(s.getRegLocation());
    requestSaveEnterpriseBean.setIndustryTyc(s.getIndustry());
    requestSaveEnterpriseBean.setBuildTime(s.getEstiblishTime());
    requestSaveEnterpriseBean.setRstCapital(s.getRegCapital());
  }

  @Override
  public void getEnterpriseInfoFail(String err) {
    // A detail lookup failure shows the "no info" panel and hides the commit button.
    mInfoLayout.setVisibility(View.VISIBLE);
    mNoInfoLayout.setVisibility(View.VISIBLE);
    mEnterpriseInfoLayout.setVisibility(View.GONE);
    mCommitButton.setVisibility(View.GONE);
  }

  @Override
  public void saveEnterpriseInfoSuccess(String s) {

  }

  @Override
  public void saveEnterpriseInfoFail(String err) {

  }

  //点击监听
  @Override
  public void onClick(View v) {
    Intent intent;
    switch (v.getId()){
      case R.id.iv_actionbar_left:
        this.finish();
        break;
      case R.id.tv_place_expansion:
        // Each tap flips between collapsed (3 lines, label "展开") and expanded (10 lines, label
        // "收起").
        isPlaceEx = !isPlaceEx;
        mEnterprisePlace.setMaxLines(isPlaceEx?10:3);
        mPlaceExpansion.setText(isPlaceEx?"收起":"展开");
        break;
      case R.id.tv_scope_expansion:
        isScopeEx = !isScopeEx;
        mEnterpriseScope.setMaxLines(isScopeEx?10:3);
        mScopeExpansion.setText(isScopeEx?"收起":"展开");
        break;
      case R.id.tv_contact_service1:
      case R.id.tv_contact_service2:
        // Both support links open the same support desk page in WebActivity, built from the
        // current user's parameters.
        intent = new Intent(mContext, WebActivity.class);
        intent.putExtra("web_load_url", WebConstants.getdeskUrlU(UserController.getUserParams()));
        intent.putExtra("tag", "call");
        startActivity(intent);
        break;
      case R.id.ll_select_enterprise_city://城市选择
        showCitySelect();
        break;
      case R.id.tv_commit_button:
        //提交信息
        commitInfo();
        break;
    }

    // Every click handled here is reported to the analytics helper after the switch, whichever
    // branch ran.
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }

  private void showCitySelect(){
    // A new picker is built each time, and its listener writes into this activity's fields through
    // the outer reference.
    CitySelectPicker cityPick = new CitySelectPicker();
    cityPick.setListener(new CitySelectPicker.OnPickerListener() {
      @Override
      public void onSelect(int options1,int options2,int options3) {
        PerfectEnterpriseInfoActivity.this.options1 = options1;
        PerfectEnterpriseInfoActivity.this.options2 = options2;
        PerfectEnterpriseInfoActivity.this.options3 = options3;
      }

      @Override
      public void onSelectString(String province, String city, String region) {
        // The pick goes into the save request; before an enterprise is loaded there is none yet.
        if(requestSaveEnterpriseBean != null){
          requestSaveEnterpriseBean.setProvince(province);
          requestSaveEnterpriseBean.setCity(city);
        }
        // Compares the city text with the prompt string: anything else turns the button blue and
        // makes it clickable, while a match turns it grey and removes the listener.
        if(!"请选择您的办公地址".equals(mCityText.getText())){
          mCommitButton.setBackground(mContext.getDrawable(R.drawable.shape_commit_button));
          mCommitButton.setOnClickListener(PerfectEnterpriseInfoActivity.this);
        }else{
          mCommitButton.setBackground(mContext.getDrawable(R.drawable.shape_uncommit_button));
          mCommitButton.setOnClickListener(null);
        }
      }
    });

    // Empty city text means no current choice, for example after typing cleared it, so the picker
    // opens at the first entry rather than at stale indices.
    if(TextUtils.isEmpty(mCityText.getText())){
      options1 = 0;
      options2 = 0;
      options3 = 0;
    }

    cityPick.getInstance(this,mCityText,options1,options2,options3);
  }

  /**
   * 保存企业信息
   */
  private void commitInfo(){
    // Needs both the presenter and a loaded enterprise. Each value has "" appended, so int fields
    // and null getters all become non-null strings; a missing province becomes the text "null".
    if(enterprisePresent != null && requestSaveEnterpriseBean != null){

      FormBody body = new FormBody.Builder()
              .add("buName",requestSaveEnterpriseBean.getBuName()+"")
              .add("legal",requestSaveEnterpriseBean.getLegal()+"")
              .add("buscale",requestSaveEnterpriseBean.getBuscale()+"")
              .add("province",requestSaveEnterpriseBean.getProvince()+"")
              .add("city",requestSaveEnterpriseBean.getCity()+"")
              .add("county",requestSaveEnterpriseBean.getCounty()+"")
              .add("provinceCode",requestSaveEnterpriseBean.getProvinceCode()+"")
              .add("cityCode",requestSaveEnterpriseBean.getCityCode()+"")
              .add("countyCode",requestSaveEnterpriseBean.getCountyCode()+"")
              .add("permisFlag",requestSaveEnterpriseBean.getPermisFlag()+"")
              .add("buIdSec",requestSaveEnterpriseBean.getBuIdSec()+"")
              .add("enterFlag",requestSaveEnterpriseBean.getEnterFlag()+"")
              .add("backspFlag",requestSaveEnterpriseBean.getBackspFlag()+"")
              .add("encodeJFid",requestSaveEnterpriseBean.getEncodeJFid()+"")
              .add("creditCode",requestSaveEnterpriseBean.getCreditCode()+"")
              .add("corporate",requestSaveEnterpriseBean.getCorporate()+"")
              .add("regStatus",requestSaveEnterpriseBean.getRegStatus()+"")
              .add("businessScope",requestSaveEnterpriseBean.getBusinessScope()+"")
              .add("regLocation",requestSaveEnterpriseBean.getRegLocation()+"")
              .add("industryTyc",requestSaveEnterpriseBean.getIndustryTyc()+"")
              .add("buildTime",requestSaveEnterpriseBean.getBuildTime()+"")

              .add("rstCapital",requestSaveEnterpriseBean.getRstCapital()+"")
              .build();
      // The result returns asynchronously through response(), which passes it to the handler as a
      // SAVE_ENTERPRISE message.
      manager.submit(body,"jfhrm/enterprisesupplement/save", true,false);
    }
  }

  private void jumpToWebActivity(String url){
    Intent intent = new Intent(mContext,WebActivity.class);
    intent.putExtra("web_load_url",url);
    startActivity(intent);
  }

  /***
   * 回调函数
   */
  @Override
  public void response(String result) {

    // The JSON reply is parsed into SaveEnterpriseBean. Its result code and buName are copied into
    // a Bundle and posted, so the dialog or navigation runs on the main looper.
    Gson gson = new Gson();
    SaveEnterpriseBean saveEnterpriseBean = gson.fromJson(result,SaveEnterpriseBean.class);

    String resultCode = saveEnterpriseBean.getResultCode();
    String message = saveEnterpriseBean.getBuName();

    Bundle bundle = new Bundle();
    bundle.putString("code",resultCode);
    bundle.putString("name",message);

    Message data = new Message();
    data.obj = bundle;
    data.what = SAVE_ENTERPRISE;
    enterpriseHandler.sendMessage(data);
  }

  /**
   * 处理结果
   * @param code
   * @param msg
   */
  private void dealSaveResult(String code,String msg){
    // Result code "1" means saved: the activity opens RegisterResultActivity with tag 1 and closes
    // itself. Any other code shows the failure dialog.
    if (code.equals("1")) {
      Bundle bundle = new Bundle();
      bundle.putInt("tag", 1);
      readyGo(RegisterResultActivity.class,bundle);
      finish();
    }else{
      //保存企业资料失败提示
      View view = LayoutInflater.from(this).inflate(R.layout.dialog_save_enterprise_error,null);
      // A new dialog is built for each failure, and the field is overwritten so both buttons
      // dismiss the one currently shown.
      mExitsDialog = new AlertDialog.Builder(this).setView(view).create();
      TextView cancel = view.findViewById(R.id.tv_dialog_cancel);
      cancel.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          mExitsDialog.dismiss();
          SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
      });
      // The confirm button closes the dialog and opens the same support desk page as the
      // action-bar support links.
      TextView ok = view.findViewById(R.id.tv_dialog_ok);
      ok.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          mExitsDialog.dismiss();
          //跳到客服页面
          Intent intent = new Intent(mContext,WebActivity.class);
          intent.putExtra("web_load_url",WebConstants.getdeskUrlU(UserController.getUserParams()));
          intent.putExtra("tag","call");
          startActivity(intent);
          SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
      });

      // The buName value from the reply is read as a reason key, matched without regard to case.
      // Example: "OCCUPY" gives the "enterprise already exists" text, and an unknown key leaves
      // the message empty.
      String tips = "";
      if("empty".equalsIgnoreCase(msg)){
        tips = "企业名称未输入，请重新输入或联系平台客服";
      }else  if("errlength".equalsIgnoreCase(msg)){
        tips = "企业名称长度不在2-32字以内，请重新输入或联系平台客服";
      }else  if("error".equalsIgnoreCase(msg)){
        tips = "企业名称包含特殊字符，请重新输入或联系平台客服";
      }else  if("occupy".equalsIgnoreCase(msg)){
        tips = "企业已存在，请联系企业管理员申请加入企业或联系平台客服";
      }
      TextView message = view.findViewById(R.id.tv_dialog_message);
      message.setText(tips);

      mExitsDialog.show();
    }
  }

  @Override
  public void fail(String err) {

  }
}
