/*
 * Drives account registration in two modes, phone with SMS code and email with password, plus a
 * WeChat sign-in shortcut. Direct HTTP calls go through one FormHttpManager, and response() parses
 * each reply according to the postCode set just before the submit. The parsed values are handed to
 * a Handler, which shows the captcha dialog, checks or registers the account, and logs in.
 * Presenter calls cover the captcha check, SMS sending, phone register-and-login, WeChat login and
 * profile loading, and their results come back through the RegisterContract.View callbacks.
 * Successful flows store the access and refresh tokens in SharedPreferencesUtil before moving to
 * the next screen.
 */
package com.fensaro.jf.mobile.view.activity.login;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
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
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fensaro.jf.mobile.MainNewActivity;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.api.HttpResult;
import com.fensaro.jf.mobile.base.api.net.FormHttpManager;
import com.fensaro.jf.mobile.base.api.net.ResponseView;
import com.fensaro.jf.mobile.base.baseview.BaseMvpActivity;
import com.fensaro.jf.mobile.base.config.ConfigConstants;
import com.fensaro.jf.mobile.base.config.UserController;
import com.fensaro.jf.mobile.base.presenter.BasePresenter;
import com.fensaro.jf.mobile.base.utils.CommonUtil;
import com.fensaro.jf.mobile.base.utils.SharedPreferencesUtil;
import com.fensaro.jf.mobile.model.bean.api.getinfo.BindResponseBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.CheckRegBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.LoginResponseBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.RegisterAndLoginResponse;
import com.fensaro.jf.mobile.model.bean.api.getinfo.UserInfoBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.VerificationImageResponse;
import com.fensaro.jf.mobile.model.bean.api.request.RequestResultVerificationImageBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestSmsBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestSmsLoginBean;
import com.fensaro.jf.mobile.model.bean.api.request.ThirdLoginBean;
import com.fensaro.jf.mobile.model.consult.AreaBean;
import com.fensaro.jf.mobile.present.contract.RegisterContract;
import com.fensaro.jf.mobile.present.request.present.RegisterPresent;
import com.fensaro.jf.mobile.view.WebActivity;
import com.fensaro.jf.mobile.view.dialog.AreaChoosePopup;
import com.fensaro.jf.mobile.base.api.Constants;
import com.github.cytetec.library.base.BaseAppCompatActivity;
import com.github.cytetec.library.eventbus.EventCenter;
import com.github.cytetec.library.netstatus.NetUtils;
import com.github.cytetec.library.utils.ToastUtils;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as its own click listener, area-popup listener and text watcher for etAccount, as the
 * receiver of FormHttpManager replies (ResponseView), and as the view for RegisterPresent.
 */
public class RegisterActivity extends BaseMvpActivity implements View.OnClickListener, AreaChoosePopup.OnAreaPopItemClickListener, TextWatcher, ResponseView, RegisterContract.View {
    private ImageView ivLeft;
    private TextView tvRight;
    private TextView tvRightSecond;
    private TextView tvGetCode;
    private TextView tvGetCode2;//获取邮箱验证码
    private TextView tvCountry;
    private ImageView imgHide;
    private EditText etAccount;
    private EditText etCode;
    private TextView tvRegister;
    private TextView tvChange;
    private RelativeLayout relSetPwd;
    private EditText etPwd;
    private ImageView ivHidePwd;
    private View linePwd;
    private TextView tvPrivacy;
    private CheckBox checkBox;
    private ImageView imgWechat;
    private View line;
    private View lineRed;
    private TextView tvWrongTip;
    private static final String COUNTRY_CHINA_CODE = "86";
    private AreaChoosePopup areaChoosePopup;
    private List<AreaBean> areaList = new ArrayList<>();
    private ProgressBar progressBar;
    private String[] areaName = {};
    private String[] areaCode = {};
    /**
     * Public switch for the digit grouping in onTextChanged; it starts false, and while false the
     * typed text is left as it is.
     */
    public boolean isTel;
    /**
     * Phone mode when true and email mode when false; btn_login_by_account flips it, and the
     * register tap and afterTextChanged branch on it.
     */
    private boolean isRegisterByPhone = true;
    /**
     * WeChat authorization code taken from the most recent EVENT_BUS_THIRD_LOGIN event.
     */
    private String code;
    private AlertDialog.Builder builder;
    private AlertDialog checkDialog;
    /**
     * Token that came with the last captcha image; it is sent with both the captcha check and the
     * SMS request so the two can be matched to that image.
     */
    private String token;
    /**
     * Captcha text the user confirmed in the dialog, kept so checkCodeSuccess can send it with the
     * SMS request.
     */
    private String validateCode;
    /**
     * SMS code for the phone flow; the register tap reloads it from etCode before the checkReg
     * call.
     */
    private String phoneCode;
    private Resources resources;
    /**
     * Dial code without the plus sign, "86" by default; the area popup updates it and it is sent
     * as userCountry.
     */
    private String area = "86";
    private boolean isShowPwd = false;
    private FormHttpManager manager;
    /**
     * Tells response() how to parse the next reply, so it must be set right before each
     * manager.submit; the reply is read according to whichever value was set last.
     */
    private int postCode;

    private RegisterPresent mPresenter;
    private static final int CODE_GET_CHECK_CODE = 1000;//获取验证码
    private static final int CODE_CHECK_PHONE = 1001;//检查手机号是否注册
    private static final int CODE_SAVE_NEW = 1002;//保存新用户
    private static final int CODE_CHECK_EMAIL = 1003;//检查邮箱是否被注册
    private static final int CODE_GET_EMAIL_CODE = 1004;//获取邮箱验证码
    private static final int CODE_REGIST_EMAIL = 1005;//邮箱注册
    private static final int CODE_LOGIN_ACCOUNT = 1006;//注册后登录

    /**
     * Message.what values for the handler, one per parsed reply type; response() maps each CODE_
     * value to one of these.
     */
    private static final int MESSAGE_SHOW_CHECK_CODE = 0;
    private static final int MESSAGE_CHECK_REG = 1;
    private static final int MESSAGE_REGISTER = 2;
    private static final int MESSAGE_CHECK_EMAIL = 3;
    private static final int MESSAGE_GET_EMAIL_CODE = 4;
    private static final int MESSAGE_REGISTER_EMAIL = 5;//注册成功后会再次登录
    private static final int MESSAGE_LOGIN_ACCOUNT = 6;

    /**
     * Created with the no-argument constructor, so it is tied to the looper of the thread that
     * builds the activity, and all UI work for parsed replies runs on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message sent from response() carries a Bundle in obj, which holds the parsed
            // values under the keys read below.
            Bundle data = (Bundle) msg.obj;
            switch (msg.what) {
                case MESSAGE_SHOW_CHECK_CODE:
                    String url = data.getString("url");
                    token = data.getString("token");
                    // If the dialog is already open (for example after a wrong captcha triggered a
                    // new image), only its picture is swapped; otherwise a new dialog is built.
                    if (checkDialog != null && checkDialog.isShowing()) {
                        ImageView imgCheck = (ImageView) checkDialog.findViewById(R.id.img_code);
                        // The "url" value is Base64-encoded image data, not an address, so it is
                        // decoded into a Bitmap in place.
                        byte[] imgByte = Base64.decode(url, Base64.DEFAULT);
                        Bitmap b = BitmapFactory.decodeByteArray(imgByte, 0, imgByte.length);//取得图片
                        imgCheck.setImageBitmap(b);//为ImageView设置图片
                    } else {
                        initCodeDialog(url);
                    }
                    break;
                case MESSAGE_CHECK_REG:
                    /**
                     * 检查手机号返回是否已经被注册 1注册
                     */
                    String value = data.getString("mobile");
                    if (TextUtils.equals(value, "1")) {
                        ToastUtils.toast(mContext, "手机号码已注册");
                    } else {
                        //未注册则直接注册+登录
                        RequestSmsLoginBean requestSmsBean = new RequestSmsLoginBean();
                        // area and phoneCode were fixed when register was tapped, and the mobile
                        // number is read again from the field here.
                        requestSmsBean.setUserCountry(area);
                        requestSmsBean.setCaptcha(phoneCode);
                        requestSmsBean.setMobile(etAccount.getText().toString().trim());
                        mPresenter.registerAndLogin(requestSmsBean);
                    }
                    break;
                case MESSAGE_CHECK_EMAIL:
                    boolean isUseful = data.getBoolean("isUseful");
                    if (isUseful) {
                        // The 60-second countdown on the email code button starts only once the
                        // address is reported usable; a false result does nothing more.
                        CommonUtil.CountTime(mContext, 60000L, tvGetCode2);
                        FormBody formBody = new FormBody.Builder()
                                .add("mailbox", etAccount.getText().toString().trim())
                                .build();
                        // Switches postCode so that the send-email-code reply is parsed as
                        // CODE_GET_EMAIL_CODE.
                        postCode = CODE_GET_EMAIL_CODE;
                        manager.submit(formBody, "jfnuser/users/sendEmailCode", true, false);
                    }
                    break;
                case MESSAGE_REGISTER_EMAIL:
                    String code2 = data.getString("code");
                    // A code of "1" means the email registration was accepted, and the same
                    // username and password are then posted to the login endpoint to obtain
                    // tokens.
                    if (code2.equals("1")) {
                        FormBody formBody = new FormBody.Builder()
                                .add("username", etAccount.getText().toString().trim())
                                .add("password", etPwd.getText().toString().trim())
                                .build();
                        postCode = CODE_LOGIN_ACCOUNT;
                        manager.submit(formBody, "cas/app/login", true, false);
                    } else {
                        Toast.makeText(RegisterActivity.this, "该邮箱已被注册", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case MESSAGE_LOGIN_ACCOUNT:
                    // The login reply was deserialized in response() and passed through the Bundle
                    // as a Serializable.
                    LoginResponseBean loginResponse = (LoginResponseBean) data.getSerializable("response");
                    //保存accessToken到本地
                    SharedPreferencesUtil.saveAccessToken(loginResponse.getAccessToken());
                    SharedPreferencesUtil.saveRefreshToken(loginResponse.getRefreshToken());
                    SharedPreferencesUtil.setIsLogin(mContext, true);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isRegisterByPhone", false);
                    // isRegisterByPhone false tells ChooseAccountTypeActivity that this account
                    // came from the email path; the phone path sends true plus the phone number.
                    readyGo(ChooseAccountTypeActivity.class, bundle);
                    finish();
                    break;

            }
        }
    };
    /**
     * Re-entry guard for onTextChanged; etAccount.setText inside that method fires the watcher
     * again, and this flag makes that nested call return at once.
     */
    private boolean isRun = false;

    @Override
    protected void initViewsAndEvents() {
        // Views must be bound before listeners are attached, and the area list must be filled
        // before the popup is built from it, so this order matters.
        super.initViewsAndEvents();
        int color = R.color.white;
        boolean darkmode = true;
        com.fensaro.jf.mobile.present.util.CommonUtil.setStatusBarColor(this, color, darkmode);
        initView();
        initAareData();
        initAreaChoosePop();
        initEvent();
        initData();

    }

    private void initData() {
        // The manager reports replies to this activity through the ResponseView callbacks
        // response() and fail().
        manager = new FormHttpManager(this);
    }

    private void initEvent() {
        tvRight.setOnClickListener(this);
        tvChange.setOnClickListener(this);
        tvCountry.setOnClickListener(this);
        ivLeft.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);
        tvGetCode2.setOnClickListener(this);
        // Registers this activity as etAccount's watcher, which runs the grouping in onTextChanged
        // and the format checks in afterTextChanged.
        etAccount.addTextChangedListener(this);
        tvRegister.setOnClickListener(this);
        checkBox.setOnClickListener(this);
        ivHidePwd.setOnClickListener(this);
        imgWechat.setOnClickListener(this);

    }

    /**
     * Builds the area list by pairing the area_name and area_code string arrays by index, so both
     * arrays must stay the same length and order, and area_code must have at least as many entries
     * as area_name.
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
        // The first entry starts marked as selected, to match the default area of "86" only if
        // that entry is first in the resource.
        if (areaList.size() > 0) areaList.get(0).setSelect(true);
    }

    private void initAreaChoosePop() {
        // The popup receives the same areaList instance that onAreaPopItemClickListener later
        // updates.
        areaChoosePopup = new AreaChoosePopup(this, areaList, this);
    }

    private void initView() {
        ivLeft = (ImageView) findViewById(R.id.left_iv);
        tvRight = (TextView) findViewById(R.id.right_tv);
        tvRight.setText("登录");
        tvRightSecond = (TextView) findViewById(R.id.right_tv_second);
        tvRightSecond.setText("已有帐号");
        tvGetCode = (TextView) findViewById(R.id.tv_get_code);
        imgHide = (ImageView) findViewById(R.id.iv_hide_code);
        etAccount = (EditText) findViewById(R.id.et_login_name);
        tvCountry = (TextView) findViewById(R.id.tv_area);
        etCode = (EditText) findViewById(R.id.et_login_code);
        etPwd = (EditText) findViewById(R.id.et_login_pwd);
        relSetPwd = (RelativeLayout) findViewById(R.id.lin_set_pwd);
        tvRegister = (TextView) findViewById(R.id.btn_register);
        tvPrivacy = (TextView) findViewById(R.id.tv_agreement);
        checkBox = (CheckBox) findViewById(R.id.checkbox);
        tvChange = (TextView) findViewById(R.id.btn_login_by_account);
        imgWechat = (ImageView) findViewById(R.id.btn_login_wechat);
        tvWrongTip = (TextView) findViewById(R.id.tv_wrong_tip);
        ivHidePwd = (ImageView) findViewById(R.id.iv_hide_code);
        linePwd = findViewById(R.id.view_line_pwd);
        imgWechat = (ImageView) findViewById(R.id.btn_login_wechat);

        // The checkbox state is tracked through both checked and selected; the click handler reads
        // isSelected, so the two are always set together.
        checkBox.setChecked(false);
        checkBox.setSelected(false);

        line = findViewById(R.id.view_line_grey);
        lineRed = findViewById(R.id.view_line_red);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar_register);
        tvGetCode2 = (TextView) findViewById(R.id.tv_get_code2);
        // Builds the agreement text with two tappable ranges, each opening its own rules page in
        // WebActivity.
        SpannableStringBuilder style = new SpannableStringBuilder();
        String string = getResources().getString(R.string.str_privacy);
        style.append(string);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(mContext.getResources().getColor(R.color.color_main));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                jumpToWebActivity("https://mobile.company.example/app/rule1.html");
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }
        };
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(mContext.getResources().getColor(R.color.color_main));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                jumpToWebActivity("https://mobile.company.example/app/rule2.html");
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }
        };
        // The link ranges are fixed character offsets into str_privacy (7–18 and 18 to the end),
        // so editing that string resource means updating these offsets too.
        style.setSpan(clickableSpan, 7, 18, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        style.setSpan(clickableSpan2, 18, string.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // LinkMovementMethod is what makes the ClickableSpans respond to taps, and the transparent
        // highlight hides the tap background.
        tvPrivacy.setHighlightColor(Color.TRANSPARENT);
        tvPrivacy.setText(style);
        tvPrivacy.setMovementMethod(LinkMovementMethod.getInstance());

    }

    /**
     * WebActivity reads the page address from the "web_load_url" extra.
     */
    private void jumpToWebActivity(String url) {
        Intent intent = new Intent(mContext, WebActivity.class);
        intent.putExtra("web_load_url", url);
        startActivity(intent);
    }

    /**
     * Builds the captcha dialog from the Base64 image data and keeps it in checkDialog, which the
     * handler and checkCodeSuccess reach later to refresh the image or clear the input.
     */
    private void initCodeDialog(String url) {
        builder = new AlertDialog.Builder(this);
        final View view = LayoutInflater.from(this).inflate(R.layout.dialog_vertify_code, null);
        ImageView imgCheck = (ImageView) view.findViewById(R.id.img_code);
        EditText et_check_code = (EditText) view.findViewById(R.id.et_check_code);
        RelativeLayout cancel = (RelativeLayout) view.findViewById(R.id.layout_dialog_cancel);
        RelativeLayout sure = (RelativeLayout) view.findViewById(R.id.layout_dialog_ok);
        builder.setView(view);
        byte[] imgByte = Base64.decode(url, Base64.DEFAULT);
        Bitmap b = BitmapFactory.decodeByteArray(imgByte, 0, imgByte.length);//取得图片
        imgCheck.setImageBitmap(b);//为ImageView设置图片

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog; token and validateCode keep their previous
                // values.
                checkDialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String checkCode = et_check_code.getText().toString().trim();
                // An empty entry only shows a toast and leaves the dialog open.
                if (TextUtils.isEmpty(checkCode)) {
                    ToastUtils.toast(mContext, "请输入验证码");
                } else {
                    // Saves the text before the asynchronous check so checkCodeSuccess can forward
                    // it with the SMS request.
                    validateCode = checkCode;
                    RequestResultVerificationImageBean requestCheckBean = new RequestResultVerificationImageBean();
                    requestCheckBean.setData(checkCode);
                    requestCheckBean.setToken(token);
                    requestCheckBean.setType("char");
                    mPresenter.checkCode(requestCheckBean);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Assigned before show() so later callbacks always find the current dialog.
        checkDialog = builder.create();
        checkDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login_by_account:
                //在手机号注册与邮箱注册之间切换
                etAccount.setText("");
                if (isRegisterByPhone) {
                    relSetPwd.setVisibility(View.VISIBLE);
                    etAccount.setHint("请输入邮箱");
                    tvCountry.setVisibility(View.GONE);
                    tvChange.setText("手机号注册");
                    etCode.setHint("请输入邮箱验证码");
                    etCode.setText("");
                    tvGetCode2.setVisibility(View.VISIBLE);
                    tvGetCode.setVisibility(View.INVISIBLE);
                    // Email mode needs free text input, and the phone branch restores
                    // TYPE_CLASS_PHONE.
                    etAccount.setInputType(InputType.TYPE_CLASS_TEXT);
                    linePwd.setVisibility(View.VISIBLE);
                    isRegisterByPhone = false;

                } else {
                    tvChange.setText("邮箱注册");
                    relSetPwd.setVisibility(View.GONE);
                    etAccount.setHint("请输入手机号");
                    etCode.setHint("请输入验证码");
                    etCode.setText("");
                    tvGetCode2.setVisibility(View.INVISIBLE);
                    tvGetCode.setVisibility(View.VISIBLE);
                    etAccount.setInputType(InputType.TYPE_CLASS_PHONE);
                    tvCountry.setVisibility(View.VISIBLE);
                    // Removing and then adding the watcher leaves exactly one registration, even
                    // if it was already attached.
                    etAccount.removeTextChangedListener(this);
                    etAccount.addTextChangedListener(this);
                    linePwd.setVisibility(View.GONE);
                    isRegisterByPhone = true;
                }
                break;
            case R.id.btn_login_wechat:
                // send oauth request
                final SendAuth.Req req = new SendAuth.Req();
                // Starts WeChat authorization with the user-info scope; onEventComming then takes
                // a code from EVENT_BUS_THIRD_LOGIN events and continues the login.
                req.scope = "snsapi_userinfo";
                req.state = "wechat_login";
                ConfigConstants.wx_api.sendReq(req);
                break;
            case R.id.btn_register:
                // Phone registration first asks checkReg whether the number is taken; registration
                // itself happens in the handler once the number is reported as not registered.
                if (isRegisterByPhone) {
                    if (TextUtils.isEmpty(etAccount.getText().toString())) {
                        ToastUtils.toast(mContext, "请输入手机号码！");
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    // The trimmed code field becomes phoneCode, replacing any value stored by
                    // getPhoneCodeSuccess.
                    phoneCode = etCode.getText().toString().trim();
                    if (TextUtils.isEmpty(phoneCode)) {
                        ToastUtils.toast(mContext, "请先获取验证码！");
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }

                    //post请求
                    FormBody formBody = new FormBody.Builder()
                            .build();
                    postCode = CODE_CHECK_PHONE;
                    // checkReg takes its parameters in the query string, each Uri.encode-d, and
                    // sends an empty form body.
                    String url = "jfnuser/user/checkReg?mobile=" + Uri.encode(etAccount.getText().toString().trim()) + "&verifyCode=" + Uri.encode(phoneCode) + "&userCountry=" + Uri.encode(area);
                    manager.submit(formBody, url, false, false);
                } else {
                    String mailBox = etAccount.getText().toString().trim();
                    String pwd = etPwd.getText().toString().trim();
                    String code = etCode.getText().toString().trim();
                    if (TextUtils.isEmpty(etAccount.getText().toString())) {
                        ToastUtils.toast(mContext, "请输入邮箱！");
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    if (TextUtils.isEmpty(etCode.getText().toString())) {
                        ToastUtils.toast(mContext, "请输入验证码！");
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    if (TextUtils.isEmpty(etPwd.getText().toString())) {
                        ToastUtils.toast(mContext, "请输入密码！");
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    // Email registration sends address, password and email code in one form; on
                    // code "1" the handler logs in with the same credentials.
                    FormBody formBody = new FormBody.Builder()
                            .add("mailbox", mailBox)
                            .add("password", pwd)
                            .add("verifyCode", code)
                            .build();
                    postCode = CODE_REGIST_EMAIL;
                    manager.submit(formBody, "jfnuser/users/emailReg", true, false);
                }


                break;
            case R.id.checkbox:
                // Toggles the agreement checkbox; the register button is made clickable with the
                // active drawable only while it is selected.
                if (checkBox.isSelected()) {
                    checkBox.setChecked(false);
                    checkBox.setSelected(false);
                    tvRegister.setBackground(resources.getDrawable(R.drawable.shape_btn_login_invalid));
                    tvRegister.setClickable(false);
                } else {
                    checkBox.setChecked(true);
                    checkBox.setSelected(true);
                    tvRegister.setBackground(resources.getDrawable(R.drawable.shape_btn_login));
                    tvRegister.setClickable(true);
                }
                break;
            case R.id.iv_hide_code:
                // isShowPwd true means the password is visible; each tap switches the input type
                // between masked and visible text and swaps the icon to match.
                if (isShowPwd) {
                    isShowPwd = false;
                    ivHidePwd.setImageDrawable(getResources().getDrawable(R.drawable.ic_show_pwd));
                    etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    isShowPwd = true;
                    ivHidePwd.setImageDrawable(getResources().getDrawable(R.drawable.ic_hide_pwd));
                    etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                break;
            case R.id.left_iv:
                RegisterActivity.this.finish();
                break;
            case R.id.right_tv:
                readyGo(LoginActivity.class);
                break;
            case R.id.tv_area:
                // The popup is refreshed with the current list, including the selection flags set
                // by earlier picks, before it is shown.
                if (areaList != null && areaList.size() > 0) {
                    areaChoosePopup.refresh(areaList);
                }
                areaChoosePopup.showPop(tvCountry);
                break;
            case R.id.tv_get_code:
                // Asks for a captcha image only when CommonUtil.isFastClick() returns true and the
                // field passes isTelPhoneNumber; the SMS is requested only after that captcha is
                // confirmed.
                if (CommonUtil.isFastClick()) {
                    String phone = etAccount.getText().toString().toString();
                    if (!TextUtils.isEmpty(phone) && CommonUtil.isTelPhoneNumber(phone)) {
                        FormBody formBody = new FormBody.Builder()
                                .add("captchaType", "char")
                                .build();
                        postCode = CODE_GET_CHECK_CODE;
                        manager.submit(formBody, "cmm-portal/captcha/get/verification/image", true, true);
                    }
                }
                break;
            case R.id.tv_get_code2:
                // Any non-empty text triggers the availability check, and the email code is sent
                // only if the reply says the address is usable.
                if (!TextUtils.isEmpty(etAccount.getText().toString().toString())) {
                    FormBody formBody = new FormBody.Builder()
                            .add("mailbox", etAccount.getText().toString().trim())
                            .build();
                    postCode = CODE_CHECK_EMAIL;
                    manager.submit(formBody, "jfnuser/users/checkEmail", true, false);
                }
                break;
            default:
                break;
        }
        // Shared click tracking for every case; the early returns above call it themselves because
        // they skip this line.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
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
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_register;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected BasePresenter registerPresenter() {
        // Keeps a typed reference so the calls to checkCode, getPhoneCode, registerAndLogin,
        // autoLogin and getUserInfo need no cast.
        mPresenter = new RegisterPresent(this);
        return mPresenter;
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

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {
        // Handles only the third-party login event code; any other event is ignored here.
        if (eventCenter.getEventCode() == Constants.EVENT_BUS_THIRD_LOGIN) {
            Bundle data = (Bundle) eventCenter.getData();
            code = data.getString("code");
            // The loading dialog stays up until appLoginFail or getUserInfoSuccess dismisses it.
            mLoadDialog.show();
            //微信登录
            thirdAutoLogin(code);
        }
    }

    private void thirdAutoLogin(String code) {
        ThirdLoginBean thirdLoginBean = new ThirdLoginBean();
        thirdLoginBean.setCode(code);
        // Sends the auth code with an empty third-party id and type "1".
        thirdLoginBean.setThirdPartyId("");
        thirdLoginBean.setThirdPartyType("1");
        mPresenter.autoLogin(thirdLoginBean);
    }

    @Override
    public void onAreaPopItemClickListener(int position) {
        // The label shows "+" and the code, while area keeps only the digits for the requests.
        tvCountry.setText("+" + areaList.get(position).getCode());
        area = areaList.get(position).getCode();
        // Clears the other entries so that only the tapped entry is marked selected.
        for (int i = 0; i < areaList.size(); i++) {
            if (i == position) {
                areaList.get(position).setSelect(true);
            } else {
                areaList.get(i).setSelect(false);
            }
        }
        // For "86" the field width is set to 11 ems; other codes leave it as it was.
        if (areaList.get(position).getCode().equals("86")) {
            etAccount.setMaxEms(11);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    private String addString = " ";

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A call with isRun true clears it and returns, which swallows the nested call that
        // etAccount.setText makes below.
        if (this.isRun) {
            this.isRun = false;
            return;
        }
        this.isRun = true;
        if (isTel) {
            int len = 0;
            /* 取出当前输入的字符串去掉已加入的空格 */
            String str = s.toString();
            str = str.replace(" ", "");
            String resultStr = "";
            /* 前3位后加一个空格，之后每4位加一个空格 */
            if (3 < str.length()) {
                resultStr = str.substring(0, 3) + addString;
                len = 3;
            }
            while ((len + 4) < str.length()) {
                resultStr += str.substring(len, len + 4) + addString;
                len = len + 4;
            }
            resultStr += str.substring(len, str.length());
            // Rewrites the field and puts the cursor at the end, and this setText re-enters the
            // watcher.
            etAccount.setText(resultStr);
            etAccount.setSelection(resultStr.length());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // In phone mode the number is validated only once it reaches 11 characters, and shorter
        // input clears any error; in email mode any non-empty text that fails isEmail shows the
        // error and blocks the email code button, while empty text clears it.
        if (isRegisterByPhone) {
            if (s.toString().length() >= 11) {
                if (!CommonUtil.isTelPhoneNumber(s.toString())) {
                    tvWrongTip.setVisibility(View.VISIBLE);
                    tvWrongTip.setText("手机号错误，请重新输入");
                    lineRed.setVisibility(View.VISIBLE);
                    line.setVisibility(View.GONE);
                } else {
                    tvWrongTip.setVisibility(View.INVISIBLE);
                    lineRed.setVisibility(View.GONE);
                    line.setVisibility(View.VISIBLE);
                }
            } else {
                tvWrongTip.setVisibility(View.INVISIBLE);
                lineRed.setVisibility(View.GONE);
                line.setVisibility(View.VISIBLE);
            }
        } else {
            //邮箱格式检测
            if (!CommonUtil.isEmail(s.toString()) && s.toString().length() > 0) {
                tvWrongTip.setVisibility(View.VISIBLE);
                tvWrongTip.setText("邮箱格式错误，请重新输入");
                lineRed.setVisibility(View.VISIBLE);
                line.setVisibility(View.GONE);
                tvGetCode2.setClickable(false);
            } else {
                tvWrongTip.setVisibility(View.INVISIBLE);
                lineRed.setVisibility(View.GONE);
                line.setVisibility(View.VISIBLE);
                tvGetCode2.setClickable(true);
            }
        }
    }

    @Override
    public void fail(String tag) {

    }

    @Override
    public void response(String responseBody) {
        // Each reply is parsed into a Bundle and passed to the handler; postCode decides the bean
        // type and message.
        Gson gson = new Gson();
        Message msg = new Message();
        Bundle data = new Bundle();
        switch (postCode) {
            case CODE_GET_CHECK_CODE://获取验证码
                // This case uses its own Message rather than msg, though both carry the same data
                // Bundle.
                Message message = new Message();
                HttpResult userBeanHttpResult = gson.fromJson(responseBody, HttpResult.class);
                // getRes() is serialized back to JSON and parsed again so the generic result
                // becomes a VerificationImageResponse with image data and token.
                String userJson = gson.toJson(userBeanHttpResult.getRes());
                VerificationImageResponse response = gson.fromJson(userJson, VerificationImageResponse.class);
                data.putString("url", response.getData().getCharImage());
                data.putString("token", response.getToken());
                message.obj = data;
                message.what = MESSAGE_SHOW_CHECK_CODE;
                handler.sendMessage(message);
                break;
            case CODE_CHECK_PHONE: //检查手机号是否被注册
                //返回的数据
                CheckRegBean checkBean = gson.fromJson(responseBody, CheckRegBean.class);
                // Mobile value "1" means already registered, which the handler checks.
                data.putString("mobile", checkBean.getMobile());
                msg.obj = data;
                msg.what = MESSAGE_CHECK_REG;
                handler.sendMessage(msg);
                break;
            case CODE_SAVE_NEW: //保存新用户
                //返回的数据
                HttpResult saveBean = gson.fromJson(responseBody, HttpResult.class);
                data.putString("code", saveBean.getCode());
                msg.obj = data;
                msg.what = MESSAGE_REGISTER;
                handler.sendMessage(msg);
                break;
            case CODE_CHECK_EMAIL: //检查邮箱

                //返回的数据
                HttpResult emailBean = gson.fromJson(responseBody, HttpResult.class);
                // Expects res to hold a JSON boolean that says whether the address can be used.
                data.putBoolean("isUseful", (Boolean) emailBean.getRes());
                msg.obj = data;
                msg.what = MESSAGE_CHECK_EMAIL;
                handler.sendMessage(msg);
                break;
            case CODE_GET_EMAIL_CODE: //获取邮箱验证码
                //返回的数据
                HttpResult emailCodeBean = gson.fromJson(responseBody, HttpResult.class);
                data.putString("code", emailCodeBean.getCode());
                msg.obj = data;
                msg.what = MESSAGE_GET_EMAIL_CODE;
                handler.sendMessage(msg);
                break;
            case CODE_REGIST_EMAIL: //注册
                //返回的数据
                HttpResult registBean = gson.fromJson(responseBody, HttpResult.class);
                // Only the result code is passed on, and the handler treats "1" as success.
                data.putString("code", registBean.getCode());
                msg.obj = data;
                msg.what = MESSAGE_REGISTER_EMAIL;
                handler.sendMessage(msg);
                break;
            case CODE_LOGIN_ACCOUNT: //登录
                //返回的数据
                LoginResponseBean loginBean = gson.fromJson(responseBody, LoginResponseBean.class);
                data.putSerializable("response", loginBean);
                msg.obj = data;
                msg.what = MESSAGE_LOGIN_ACCOUNT;
                handler.sendMessage(msg);
                break;
            default:
                break;
        }
    }

    @Override
    public void checkCodeSuccess(Boolean result) {
        // On a correct captcha the dialog closes, the 60-second countdown starts on tvGetCode, and
        // the SMS request goes out with the same token and captcha text.
        if (result) {
            checkDialog.dismiss();
            CommonUtil.CountTime(mContext, 60000L, tvGetCode);
            RequestSmsBean requestSmsBean = new RequestSmsBean();
            requestSmsBean.setTelephone(etAccount.getText().toString().trim());
            requestSmsBean.setValidateCode(validateCode);
            requestSmsBean.setToken(token);
            requestSmsBean.setType("char");
            mPresenter.getPhoneCode(requestSmsBean);
        } else {
            // On a wrong captcha the input is cleared and a fresh image is requested; because the
            // dialog stays open, the handler swaps its picture in place.
            EditText et_check_code = (EditText) checkDialog.findViewById(R.id.et_check_code);
            et_check_code.setText("");
            String phone = etAccount.getText().toString().toString();
            // No new image is requested if the phone field is now empty or invalid.
            if (TextUtils.isEmpty(phone) || !CommonUtil.isTelPhoneNumber(phone)) {
                return;
            }
            FormBody formBody = new FormBody.Builder()
                    .add("captchaType", "char")
                    .build();
            postCode = CODE_GET_CHECK_CODE;
            manager.submit(formBody, "cmm-portal/captcha/get/verification/image", true, true);
        }
    }

    @Override
    public void checkCodeFail(String msg) {
        ToastUtils.toast(mContext, msg);
    }

    @Override
    public void getPhoneCodeSuccess(String result) {
        // An empty result leaves phoneCode unchanged.
        if (!TextUtils.isEmpty(result)) {
            phoneCode = result;
        }
    }

    @Override
    public void getPhoneCodeFail(String msg) {
        ToastUtils.toast(mContext, msg);
    }

    @Override
    public void registerAndLoginSuccess(RegisterAndLoginResponse response) {
        // Stores the jwt token as the access token, marks the user logged in, and passes the phone
        // number, as typed and possibly with spaces, to the next screen.
        if (response != null) {
            SharedPreferencesUtil.saveRefreshToken(response.getRefreshToken());
            SharedPreferencesUtil.saveAccessToken(response.getJwtToken());
            SharedPreferencesUtil.setIsLogin(mContext, true);
            Bundle bundle = new Bundle();
            bundle.putString("phone", etAccount.getText().toString());
            bundle.putBoolean("isRegisterByPhone", true);
            readyGo(ChooseAccountTypeActivity.class, bundle);
        }
    }

    @Override
    public void registerAndLoginFail(String msg) {
        ToastUtils.toast(mContext, msg);
    }

    @Override
    public void appLoginSuccess(BindResponseBean response) {
        if (response != null) {
            // An empty app token means the WeChat account is not yet bound, so the third-party id
            // goes to BindPhoneActivity under the key "code".
            if (TextUtils.isEmpty(response.getAppJwtToken())) {
                //没有绑定  跳转到绑定页面
                Bundle bundle = new Bundle();
                bundle.putString("code", response.getThirdPartyId());
                readyGo(BindPhoneActivity.class, bundle);
            } else {
                SharedPreferencesUtil.saveAccessToken(response.getAppJwtToken());
                SharedPreferencesUtil.saveRefreshToken(response.getAppRefreshToken());
                // With tokens saved, the profile load finishes the login in getUserInfoSuccess.
                mPresenter.getUserInfo();
            }
        }
    }

    @Override
    public void appLoginFail(String msg) {
        // Closes the loading dialog opened in onEventComming before showing the error.
        mLoadDialog.dismiss();
        ToastUtils.toast(mContext, msg);
    }

    @Override
    public void getUserInfoSuccess(UserInfoBean data) {
        if (data != null) {
            // Saves the profile, marks the user logged in and posts EVENT_BUS_LOGIN_SUCCESS before
            // opening the main screen and closing this one.
            UserController.saveUserInfo(data);
            SharedPreferencesUtil.setIsLogin(mContext, true);
            EventCenter eventCenter = new EventCenter(Constants.EVENT_BUS_LOGIN_SUCCESS);
            EventBus.getDefault().post(eventCenter);
            mLoadDialog.dismiss();
            readyGo(MainNewActivity.class);
            finish();
        }
    }

    @Override
    public void getUserInfoFail(String msg) {
        ToastUtils.toast(mContext, msg);
    }
}
