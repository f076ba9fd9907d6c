/*
 * Drives the login screen, which has two modes: phone number with an SMS code, or account with a
 * password. A third path uses the WeChat SDK for authorization. The phone and account logins post
 * form bodies through FormHttpManager; response() parses the reply according to the shared
 * requestCode field and hands it to the main-thread handler. The WeChat path arrives as an
 * EventBus event carrying the auth code and goes through LoginPresent. Every successful path saves
 * the returned tokens, then asks the presenter for user info, and getUserInfoSuccess decides where
 * to navigate before the screen finishes.
 */
package com.fensaro.jf.mobile.view.activity.login;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fensaro.jf.mobile.MainNewActivity;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.api.net.FormHttpManager;
import com.fensaro.jf.mobile.base.api.net.ResponseView;
import com.fensaro.jf.mobile.base.baseview.BaseMvpActivity;
import com.fensaro.jf.mobile.base.config.ConfigConstants;
import com.fensaro.jf.mobile.base.config.UserController;
import com.fensaro.jf.mobile.base.presenter.BasePresenter;
import com.fensaro.jf.mobile.base.utils.CommonUtil;
import com.fensaro.jf.mobile.base.utils.SharedPreferencesUtil;
import com.fensaro.jf.mobile.model.bean.api.getinfo.BindResponseBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.GetSmsCodeResponse;
import com.fensaro.jf.mobile.model.bean.api.getinfo.LoginResponseBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.UserInfoBean;
import com.fensaro.jf.mobile.model.bean.api.request.ThirdLoginBean;
import com.fensaro.jf.mobile.model.consult.AreaBean;
import com.fensaro.jf.mobile.present.contract.LoginContract;
import com.fensaro.jf.mobile.present.request.present.LoginPresent;
import com.fensaro.jf.mobile.view.WebActivity;
import com.fensaro.jf.mobile.view.dialog.AreaChoosePopup;
import com.fensaro.jf.mobile.base.api.Constants;
import com.github.cytetec.library.base.BaseAppCompatActivity;
import com.github.cytetec.library.eventbus.EventCenter;
import com.github.cytetec.library.netstatus.NetUtils;
import com.github.cytetec.library.utils.MD5Util;
import com.github.cytetec.library.utils.ToastUtils;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

import org.greenrobot.eventbus.EventBus;

/**
 *    @desc 登录页
 */

public class LoginActivity extends BaseMvpActivity implements AreaChoosePopup.OnAreaPopItemClickListener,
        View.OnClickListener, TextWatcher, LoginContract.View, ResponseView {
    private TextView titleText;
    private TextView textRiTv;
    private TextView tvArea;
    private TextView btnLogin;
    private TextView btnChangeLogin;
    private EditText etPhone;
    private EditText etCode;
    private TextView tvGetCode;
    private ImageView ivDeletePwd;
    private ImageView ivHidePwd;
    private LinearLayout layoutPwd;
    private TextView tvWrongTip;
    private View lineRed;
    private View line;
    private CheckBox checkBox;
    /**
     * Kept as the concrete type so the WeChat and user-info calls can reach the LoginPresent
     * methods; it is created in registerPresenter with this activity as both arguments.
     */
    private LoginPresent mPresenter;
    private ImageView imgLoginWechat;
    private ImageView titleBack;
    private TextView tvForgetPwd;
    private LinearLayout layoutTitle;
    private TextView tvPrivacy;
    //地区
    private List<AreaBean> areaList = new ArrayList<>();
    /**
     * Parallel resource arrays: index i of areaName and index i of areaCode together describe one
     * area in areaList.
     */
    private String[] areaName = {};
    private String[] areaCode = {};
    //地区选择弹窗
    private AreaChoosePopup areaChoosePopup;

    /**
     * False means phone-number/SMS mode, which is also the layout state after initView; the
     * btn_login_by_account click flips it.
     */
    private boolean isLoginByAccount = false;

    private Resources resources;
    /**
     * Dialing code sent as userCountry with both SMS requests; it starts at 86 and is replaced by
     * onAreaPopItemClickListener.
     */
    private String area = "86";
    public boolean isTel;

    private static final String COUNTRY_CHINA_CODE = "86";
    /**
     * 是否显示密码
     **/
    private boolean isShowPwd = false;
    /**
     * 验证码登录
     **/
    private static final int CODE_GET_SMS_CODE = 1000;
    private static final int CODE_SMS_LOGIN = 1001;
    private static final int CODE_ACCOUNT_LOGIN = 1002;

    /**
     * Both CODE_SMS_LOGIN and CODE_ACCOUNT_LOGIN responses are posted with MESSAGE_SMS_LOGIN, so
     * the handler treats the two login kinds the same way.
     */
    private static final int MESSAGE_GET_SMS_CODE = 0;
    private static final int MESSAGE_SMS_LOGIN = 1;
    private static final int MESSAGE_ACCOUNT_LOGIN = 2;

    /**
     * Set just before each manager.submit call so that response() knows which bean to parse; a
     * reply is always read according to the most recent submit.
     */
    private int requestCode;


    /**
     * 获取微信token使用
     */
    private String code;
    /**
     * 微信Open_id
     */
    private String openId;

    private FormHttpManager manager;
    /**
     * Optional page to open after login, read from the "url" extra; when it is non-empty it takes
     * priority over returning to the main screen.
     */
    private String url;
    /**
     * Set by the EVENT_BUS_LOGIN_SUCCESS_BACK event; when true and url is empty, a successful
     * login only finishes this screen instead of opening MainNewActivity.
     */
    private boolean isBack = false;

    @Override
    protected BasePresenter registerPresenter() {
        mPresenter = new LoginPresent(this, this);
        return mPresenter;
    }

    /**
     * Order matters: initView looks up the views that initEvent attaches listeners to,
     * initAareData sets the resources field the etCode watcher uses and fills areaList before the
     * popup is built from it, and initData creates the manager that the click handlers need.
     */
    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        com.fensaro.jf.mobile.present.util.CommonUtil.setStatusBarColor(this, R.color.white,true);
        initView();
        initAareData();
        initAreaChoosePop();
        initEvent();
        initData();

    }


    private void initData() {
        manager = new FormHttpManager(this);
    }

    private void initEvent() {
        tvArea.setOnClickListener(this);
        etPhone.addTextChangedListener(this);
        btnChangeLogin.setOnClickListener(this);
        textRiTv.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        ivDeletePwd.setOnClickListener(this);
        ivHidePwd.setOnClickListener(this);
        imgLoginWechat.setOnClickListener(this);
        checkBox.setOnClickListener(this);
        // Ties the login button to two conditions: the code/password field is non-empty and the
        // agreement checkbox is checked. The checkbox click handler applies the same rule from its
        // side.
        etCode.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }


            @Override
            public void afterTextChanged(Editable s) {
                // An empty field hides the clear icon and disables login whatever the checkbox
                // state is.
                if (s.toString().length() >= 1) {
                    ivDeletePwd.setVisibility(View.VISIBLE);
                    if (checkBox.isChecked()) {
                        btnLogin.setBackground(resources.getDrawable(R.drawable.shape_btn_login));
                        btnLogin.setClickable(true);
                    } else {
                        btnLogin.setBackground(resources.getDrawable(R.drawable.shape_btn_login_invalid));
                        btnLogin.setClickable(false);
                    }
                } else {
                    ivDeletePwd.setVisibility(View.GONE);
                    btnLogin.setBackground(resources.getDrawable(R.drawable.shape_btn_login_invalid));
                    btnLogin.setClickable(false);
                }

            }
        });
    }

    /**
     * Builds one AreaBean per entry by index, so area_code needs at least as many entries as
     * area_name, or the loop throws an index error.
     */
    private void initAareData() {
        resources = getResources();
        areaName = resources.getStringArray(R.array.area_name);
        areaCode = resources.getStringArray(R.array.area_code);
        for (int i = 0; i < areaName.length; i++) {
            AreaBean areaBean = new AreaBean();
            areaBean.setName(areaName[i]);
            areaBean.setCode(areaCode[i]);
            areaList.add(areaBean);
        }

        // Marks the first area as selected so the popup has a highlighted entry on first open; an
        // empty resource array leaves nothing selected.
        if (areaList.size() > 0) {
            areaList.get(0).setSelect(true);
        }
    }

    /**
     * The popup shares the areaList instance, so selection flags changed in
     * onAreaPopItemClickListener are the ones it shows.
     */
    private void initAreaChoosePop() {
        areaChoosePopup = new AreaChoosePopup(this, areaList, this);

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_login;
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
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    /**
     * Only the "url" extra is read; it decides the post-login target in getUserInfoSuccess.
     */
    @Override
    protected void getBundleExtras(Bundle extras) {
        url = extras.getString("url");
    }

    /**
     * Looks up every view, starts the agreement checkbox unchecked and unselected, and turns the
     * agreement string into two clickable links.
     */
    private void initView() {
        titleBack = findViewById(R.id.title_back);
        titleText = findViewById(R.id.title_text);
        textRiTv = findViewById(R.id.text_ri_tv);
        textRiTv.setText("注册");
        titleText.setVisibility(View.GONE);
        tvArea = findViewById(R.id.tv_area);
        etPhone = findViewById(R.id.et_login_name);
        etCode = findViewById(R.id.et_login_pwd);
        tvGetCode = findViewById(R.id.tv_get_code);

        btnLogin = findViewById(R.id.btn_login);
        btnChangeLogin = findViewById(R.id.btn_login_by_account);
        tvWrongTip = findViewById(R.id.tv_wrong_tip);
        layoutPwd = findViewById(R.id.layout_pwd);
        ivDeletePwd = findViewById(R.id.iv_delete_pwd);
        ivHidePwd = findViewById(R.id.iv_hide_code);
        tvForgetPwd = findViewById(R.id.tv_forget_pwd);
        line = (View) findViewById(R.id.view_line_grey);
        lineRed = (View) findViewById(R.id.view_line_red);
        imgLoginWechat = findViewById(R.id.btn_login_wechat);
        tvPrivacy = findViewById(R.id.tv_agreement);
        // The checkbox state is tracked in both checked and selected; the WeChat login needs both
        // to be true.
        checkBox = findViewById(R.id.checkbox);
        checkBox.setChecked(false);
        checkBox.setSelected(false);

        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


        //设置部分文字点击事件
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // The whole str_privacy text is appended first so that the span offsets below index into
        // that string.
        String text = getResources().getString(R.string.str_privacy);

        builder.append(text);

        ClickableSpan clickableSpanPrivacy = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                //设置文字颜色
                ds.setColor(mContext.getResources().getColor(R.color.color_main));
                // 设置下划线
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                jumpToWebActivity("https://portal.example/app/rule1.html");
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }
        };
        ClickableSpan clickableSpanAgreement = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                //设置文字颜色
                ds.setColor(mContext.getResources().getColor(R.color.color_main));
                // 设置下划线
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                jumpToWebActivity("https://portal.example/app/rule2.html");
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }
        };

        // Offsets are fixed character positions: characters 7 to 17 open the first rule page and
        // characters 18 to the end open the second, so the resource text must be at least 18
        // characters long and laid out to match these positions.
        builder.setSpan(clickableSpanPrivacy, 7, 18, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(clickableSpanAgreement, 18, text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        //消除点击后的背景颜色
        tvPrivacy.setHighlightColor(android.graphics.Color.TRANSPARENT);

        tvPrivacy.setText(builder);
        //开始响应点击事件
        tvPrivacy.setMovementMethod(LinkMovementMethod.getInstance());

    }

    /**
     * Opens WebActivity and passes the page address under the "web_load_url" extra.
     */
    private void jumpToWebActivity(String url) {
        Intent intent = new Intent(mContext, WebActivity.class);
        intent.putExtra("web_load_url", url);
        startActivity(intent);
    }

    /**
     * One handler for all the registered views, with the view id choosing the action. The local
     * account and code read the two fields at click time; this code shadows the WeChat code field.
     */
    @Override
    public void onClick(View v) {
        String account = etPhone.getText().toString().toString();
        String code = etCode.getText().toString().toString();
        switch (v.getId()) {
            // WeChat login needs the agreement accepted and the app installed; it only sends the
            // auth request, and the result comes back later through onEventComming.
            case R.id.btn_login_wechat:
                //微信登录
                if (checkBox.isSelected() && checkBox.isChecked()) {
                    if (ConfigConstants.wx_api.isWXAppInstalled()) {
                        //构造一个Req
                        SendAuth.Req req = new SendAuth.Req();
                        //授权读取用户信息
                        req.scope = "snsapi_userinfo";
                        req.state = "wechat_login";
                        //向微信发送请求
                        ConfigConstants.wx_api.sendReq(req);
                    } else {
                        ToastUtils.toast(mContext, "请先安装微信");
                    }
                } else {
                    // Returns early after tracking the click, so the shared trackViewOnClick at
                    // the end is skipped and the click is still recorded once.
                    ToastUtils.toast(mContext, "请阅读并同意相关协议");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                break;
            case R.id.tv_get_code:
                //获取验证码
                if (CommonUtil.isFastClick()) {
                    // An empty or invalid phone number sends nothing and shows no message; the
                    // CommonUtil.isFastClick check above decides whether the click is acted on at
                    // all.
                    if (!TextUtils.isEmpty(account) && CommonUtil.isTelPhoneNumber(account)) {

                        // The request signature is the MD5 of the raw phone string exactly as
                        // typed.
                        String sig = MD5Util.MD5(account);

                        FormBody body = new FormBody.Builder()
                                .add("mobile", account)
                                .add("userCountry", area)
                                .add("captchaType", "login")
                                .add("verifyRCode", "")
                                .add("smsType", "sms")
                                .add("plant", "D")
                                .add("verifyCodeType", "smslogin")
                                .add("sig", sig)
                                .build();
                        // After this request, response() parses a GetSmsCodeResponse; on
                        // resultCode "1" the handler starts the 60-second countdown on tvGetCode.
                        requestCode = CODE_GET_SMS_CODE;
                        manager.submit(body, "cas/sms/getSmsCode", true, false);
                    }
                }
                break;
            case R.id.text_ri_tv:
                //跳转注册界面
                readyGo(RegisterActivity.class);
                break;
            case R.id.tv_area:
                //选择地区
                if (areaList != null && areaList.size() > 0) {
                    areaChoosePopup.refresh(areaList);
                }
                // The popup is shown even when areaList is empty; refresh only runs when there are
                // entries.
                areaChoosePopup.showPop(tvArea);
                break;
            // Swaps every mode-specific view state together: area visibility, password row, code
            // button, hints, input types and button text. It clears both fields and disables login
            // so that no input carries over between modes.
            case R.id.btn_login_by_account:
                //切换账号密码登录
                etPhone.setText("");
                // Clearing etPhone above runs afterTextChanged while isLoginByAccount still holds
                // the old mode, so the phone error tip is reset according to the mode being left.
                if (isLoginByAccount) {
                    tvArea.setVisibility(View.VISIBLE);
                    layoutPwd.setVisibility(View.GONE);
                    tvGetCode.setVisibility(View.VISIBLE);
                    etPhone.setHint("请输入手机号");
                    etCode.setHint("请输入验证码");
                    etCode.setText("");
                    etPhone.setInputType(InputType.TYPE_CLASS_PHONE);
                    etCode.setInputType(InputType.TYPE_CLASS_NUMBER);
                    btnChangeLogin.setText("账号密码登录");
                    btnLogin.setBackground(resources.getDrawable(R.drawable.shape_btn_login_invalid));
                    btnLogin.setClickable(false);
                    isLoginByAccount = false;
                } else {
                    tvArea.setVisibility(View.GONE);
                    layoutPwd.setVisibility(View.VISIBLE);
                    tvGetCode.setVisibility(View.GONE);
                    etPhone.setHint("请输入您的账号");
                    etCode.setHint("请输入您的密码");
                    etCode.setText("");
                    etPhone.setInputType(InputType.TYPE_CLASS_TEXT);
                    etCode.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    btnLogin.setClickable(false);
                    btnChangeLogin.setText("手机登录");
                    btnLogin.setBackground(resources.getDrawable(R.drawable.shape_btn_login_invalid));
                    isLoginByAccount = true;
                }

                break;
            // Account mode posts the trimmed username and password without local checks; SMS mode
            // first validates the phone number and sends the untrimmed text.
            case R.id.btn_login:
                //手机号验证码登录、账号密码登录
                if (isLoginByAccount) {
                    //账户密码登录
                    FormBody body = new FormBody.Builder()
                            .add("username", etPhone.getText().toString().trim())
                            .add("password", etCode.getText().toString().trim())
                            .build();
                    // Account-login replies are parsed as LoginResponseBean, just like SMS-login
                    // replies.
                    requestCode = CODE_ACCOUNT_LOGIN;
                    manager.submit(body, "cas/app/login", true, false);
                } else {
                    //手机号验证码登录
                    if (TextUtils.isEmpty(account) || !CommonUtil.isTelPhoneNumber(account)) {
                        // An invalid phone number silently ends the click here, although the
                        // analytics tracking after the switch still runs.
                        break;
                    }
                    // The SMS code is sent as typed, together with the current dialing code.
                    FormBody body = new FormBody.Builder()
                            .add("mobile", account)
                            .add("userCountry", area)
                            .add("smsCode", code)
                            .build();
                    requestCode = CODE_SMS_LOGIN;
                    manager.submit(body, "cas/app/smsLogin", true, false);


                }

                break;
            // Toggles the password field between hidden and visible input types; isShowPwd
            // remembers which icon and type are active.
            case R.id.iv_hide_code:
                if (isShowPwd) {
                    isShowPwd = false;
                    ivHidePwd.setImageDrawable(getResources().getDrawable(R.drawable.ic_show_pwd));
                    etCode.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    isShowPwd = true;
                    ivHidePwd.setImageDrawable(getResources().getDrawable(R.drawable.ic_hide_pwd));
                    etCode.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                break;
            // Clears the code or password field and disables login directly, matching what the
            // etCode watcher does for empty text.
            case R.id.iv_delete_pwd:
                etCode.setText("");
                btnLogin.setBackground(resources.getDrawable(R.drawable.shape_btn_login_invalid));
                btnLogin.setClickable(false);
                break;
            // Uses isSelected as the real toggle state and sets checked and selected together so
            // they stay equal; login is enabled only if the field already has text.
            case R.id.checkbox:
                //只有当勾选协议才可以点击登录
                if (checkBox.isSelected()) {
                    checkBox.setChecked(false);
                    checkBox.setSelected(false);
                    btnLogin.setClickable(false);
                    btnLogin.setBackground(resources.getDrawable(R.drawable.shape_btn_login_invalid));
                } else {
                    checkBox.setChecked(true);
                    checkBox.setSelected(true);
                    if (etCode.getText().toString().length() > 0) {
                        btnLogin.setBackground(resources.getDrawable(R.drawable.shape_btn_login));
                        btnLogin.setClickable(true);
                    } else {
                        btnLogin.setClickable(false);
                        btnLogin.setBackground(resources.getDrawable(R.drawable.shape_btn_login_invalid));
                    }
                }
                break;


        }
        // Records the click for analytics after every case that does not return early.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Handles two EventBus codes: a Bundle carrying the WeChat "code", which starts the
     * third-party login, and a flag that makes the post-login flow just finish.
     */
    @Override
    protected void onEventComming(EventCenter eventCenter) {
        // The event data must be a Bundle; its "code" string is kept in the code field and passed
        // straight to thirdAutoLogin.
        if (eventCenter.getEventCode() == Constants.EVENT_BUS_THIRD_LOGIN) {
            Bundle bundle = (Bundle) eventCenter.getData();
            code = bundle.getString("code");
            Log.i("TAG", "onEventComming: code received");
            thirdAutoLogin(code);
        } else if (eventCenter.getEventCode() == Constants.EVENT_BUS_LOGIN_SUCCESS_BACK) {
            isBack = true;
        }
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
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    /**
     * 微信授权码登录
     */
    private void thirdAutoLogin(String code) {
        // Third-party type "1" with an empty third-party id; the reply comes back through
        // appLoginSuccess or appLoginFail.
        ThirdLoginBean loginBean = new ThirdLoginBean();
        //前端在第三方登录获取授权以后获取到临时授权码 微信code
        loginBean.setCode(code);
        loginBean.setThirdPartyId("");
        loginBean.setThirdPartyType("1");

        mPresenter.autoLogin(loginBean);

    }

    /**
     * Shows the chosen code with a "+" prefix, stores it in area for later SMS requests, and
     * updates the flags so that only the chosen entry stays selected.
     */
    @Override
    public void onAreaPopItemClickListener(int position) {
        tvArea.setText("+" + areaList.get(position).getCode());
        area = areaList.get(position).getCode();
        // Every other entry is explicitly cleared, so exactly one area is marked selected after a
        // pick.
        for (int i = 0; i < areaList.size(); i++) {
            if (i == position) {
                areaList.get(position).setSelect(true);
            } else {
                areaList.get(i).setSelect(false);
            }
        }
        // setMaxEms(11) is applied only when the chosen code equals 86.
        if (areaList.get(position).getCode().equals(COUNTRY_CHINA_CODE)) {
            etPhone.setMaxEms(11);
        }

    }

    /**
     * Separator inserted between digit groups by onTextChanged.
     */
    String addString = " ";

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Re-entrancy guard: the etPhone.setText call inside onTextChanged fires onTextChanged again,
     * and this flag makes that nested call return after clearing it.
     */
    private boolean isRun = false;

    /**
     * 手机号按 3-4-4 分组插入空格，isRun 防止 setText 引起的重入
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A call that arrives while the flag is set is the echo of the setText call, so it only
        // resets the flag.
        if (isRun) {
            isRun = false;
            return;
        }
        isRun = true;

        // Grouping only happens when isTel is true. All existing spaces are removed first, so each
        // pass rebuilds the groups from the bare digits.
        if (isTel) {
            // delete space
            String editStr = s.toString();
            String editCorrectStr = editStr.replace(" ", "");
            String returnString = "";
            int i = 0;

            // The first group is 3 characters and is only split off when more than 3 characters
            // exist; with exactly 3, nothing is inserted.
            if (3 < editCorrectStr.length()) {
                returnString += (editCorrectStr.substring(0, 3) + addString);
                i = 3;
            }
            // Then groups of 4 are added, each followed by a space, while more than 4 characters
            // remain. For "13812345678" this gives "138 " and "1234 ", and the rest "5678"
            // completes "138 1234 5678".
            for (; i + 4 < editCorrectStr.length(); i += 4) {
                returnString += (editCorrectStr.substring(i, i + 4) + addString);
            }
            // The remainder has no trailing space. For 7 digits, "1381234" becomes "138 1234".
            returnString += editCorrectStr.substring(i, editCorrectStr.length());

            // Rewriting the text resets the cursor, so it is moved to the end of the formatted
            // string.
            etPhone.setText(returnString);
            etPhone.setSelection(returnString.length());
        }

    }

    /**
     * Phone validation only runs in SMS mode. Below 11 characters the tip and the red line stay
     * hidden, and at 11 or more an invalid number shows the error tip and the red underline.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (!isLoginByAccount) {
            if (s.toString().length() >= 11) {
                if (CommonUtil.isTelPhoneNumber(s.toString())) {
                    tvWrongTip.setVisibility(View.INVISIBLE);
                    lineRed.setVisibility(View.GONE);
                    line.setVisibility(View.VISIBLE);

                } else {
                    tvWrongTip.setVisibility(View.VISIBLE);
                    tvWrongTip.setText("手机号错误，请重新输入");
                    lineRed.setVisibility(View.VISIBLE);
                    line.setVisibility(View.GONE);

                }
            } else {
                tvWrongTip.setVisibility(View.INVISIBLE);
                lineRed.setVisibility(View.GONE);
                line.setVisibility(View.VISIBLE);

            }
        }

    }

    /**
     * An empty JWT in the reply means the WeChat account is not yet bound, so BindPhoneActivity is
     * opened with the third-party id under "code". Otherwise the three tokens are saved before
     * getUserInfo is requested.
     */
    @Override
    public void appLoginSuccess(BindResponseBean bindResponseBean) {
        //第三方授权登录
        if (bindResponseBean != null) {
            if (TextUtils.isEmpty(bindResponseBean.getAppJwtToken())) {
                //空的 跳转到绑定手机号界面
                Bundle bundle = new Bundle();
                bundle.putString("code", bindResponseBean.getThirdPartyId());

                readyGo(BindPhoneActivity.class, bundle);
            } else {
                //保存token
                SharedPreferencesUtil.saveAccessToken(bindResponseBean.getAppJwtToken());
                SharedPreferencesUtil.saveRefreshToken(bindResponseBean.getAppRefreshToken());
                SharedPreferencesUtil.saveJointForce(bindResponseBean.getJointforce());
                //请求userInfo
                mPresenter.getUserInfo();

            }
        }

    }

    @Override
    public void appLoginFail(String msg) {
    }

    /**
     * Final step shared by every login path. It stores the user, marks the app logged in, then
     * opens the saved url, or returns to the main screen after broadcasting login success unless
     * isBack is set, and finishes in each of these cases.
     */
    @Override
    public void getUserInfoSuccess(UserInfoBean userInfoBean) {
        if (userInfoBean != null) {
            UserController.saveUserInfo(userInfoBean);
            //保存本地
            SharedPreferencesUtil.setIsLogin(mContext, true);
            // A non-empty url wins even when isBack is true; in that case no login-success event
            // is posted from here.
            if (!TextUtils.isEmpty(url)) {
                jumpToWebActivity(url);
            } else if (!isBack) {
                //发送给首页刷新个人中心
                EventCenter<String> eventCenter = new EventCenter<>(Constants.EVENT_BUS_LOGIN_SUCCESS);
                EventBus.getDefault().post(eventCenter);
                //返回首页
                readyGo(MainNewActivity.class);
            }
            // Analytics login happens after finish is called and uses the user's jfId as the
            // identity.
            finish();
            SensorsDataAPI.sharedInstance().login(userInfoBean.getJfId());
        }
    }

    @Override
    public void getUserInfoFail(String msg) {
        ToastUtils.toast(mContext, msg);

    }

    @Override
    public void bindSuccess(BindResponseBean bindResponseBean) {
    }

    @Override
    public void bindFail(String msg) {
    }

    @Override
    public void fail(String s) {
    }

    /**
     * Called with the raw reply body for each submit. It parses according to requestCode and posts
     * a Message, so the UI reaction runs in handleMessage; a body that Gson cannot parse into the
     * bean makes fromJson throw.
     */
    @Override
    public void response(String response) {
        Gson gson = new Gson();
        Message message = new Message();
        Bundle bundle = new Bundle();
        // A requestCode that matches no case parses nothing and sends no message.
        switch (requestCode) {
            case CODE_GET_SMS_CODE:
                GetSmsCodeResponse smsCodeResponse = gson.fromJson(response, GetSmsCodeResponse.class);
                bundle.putString("resultCode", smsCodeResponse.getResultCode());
                bundle.putString("result", smsCodeResponse.getNotes());
                message.obj = bundle;
                message.what = MESSAGE_GET_SMS_CODE;
                handler.sendMessage(message);
                break;
            // Both login kinds share one path; the parsed bean travels as a Serializable inside
            // the bundle.
            case CODE_SMS_LOGIN:
            case CODE_ACCOUNT_LOGIN:
                LoginResponseBean loginResponseBean = gson.fromJson(response, LoginResponseBean.class);
                bundle.putSerializable("loginResponse", loginResponseBean);
                message.obj = bundle;
                message.what = MESSAGE_SMS_LOGIN;
                handler.sendMessage(message);
                break;
        }


    }

    /**
     * Created without a looper argument while the activity is being constructed, so it is bound to
     * that thread's looper, normally the main thread, which is where toasts, the countdown and
     * navigation must run.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = new Bundle();
            bundle = (Bundle) msg.obj;
            LoginResponseBean loginResponseBean;
            switch (msg.what) {
                case MESSAGE_GET_SMS_CODE:
                    String resultCode = bundle.getString("resultCode");
                    String result = bundle.getString("result");
                    // Only resultCode "1" counts as a sent SMS; any other value shows the server's
                    // notes text as a toast.
                    if (TextUtils.equals(resultCode, "1")) {
                        //验证码发送成功，开始计时
                        CommonUtil.CountTime(mContext, 60 * 1000, tvGetCode);
                    } else {
                        ToastUtils.toast(mContext, result);
                    }
                    break;
                //验证码登录、账号密码登录
                case MESSAGE_SMS_LOGIN:
                    loginResponseBean = (LoginResponseBean) bundle.getSerializable("loginResponse");
                    // Result "0" means success: the tokens are saved, then user info is fetched.
                    // Any other code shows the same fixed "too many failures" toast whatever the
                    // server returned.
                    if (loginResponseBean.getResultCode().equals("0")) {
                        //登录成功，拉取用户信息
                        SharedPreferencesUtil.saveJointForce(loginResponseBean.getJointforce());
                        SharedPreferencesUtil.saveAccessToken(loginResponseBean.getAccessToken());
                        SharedPreferencesUtil.saveRefreshToken(loginResponseBean.getRefreshToken());
                        mPresenter.getUserInfo();
                    } else {
                        ToastUtils.toast(mContext, "失败次数过多,请稍后再试");
                    }
                    break;
            }
        }
    };
}
