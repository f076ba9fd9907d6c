/*
 * Lets a user who arrives with a third-party code attach a phone number to it and sign in. Tapping
 * the get-code button fetches a Base64 character captcha through FormHttpManager, and response()
 * passes the image and its token through the handler to a dialog whose answer goes to
 * BindPresent.checkCode. A correct answer starts a 60-second countdown and asks the presenter for
 * an SMS code, reusing the shared validateCode and token fields. The bind button, enabled by
 * selecting the agreement box, sends the phone, SMS code and third-party code. Success stores the
 * tokens, loads the user profile, broadcasts login success and opens the main screen.
 */
package com.fensaro.jf.mobile.view.activity.login;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fensaro.jf.mobile.MainNewActivity;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.api.HttpResult;
import com.fensaro.jf.mobile.base.api.net.FormHttpManager;
import com.fensaro.jf.mobile.base.api.net.ResponseView;
import com.fensaro.jf.mobile.base.baseview.BaseMvpActivity;
import com.fensaro.jf.mobile.base.config.UserController;
import com.fensaro.jf.mobile.base.presenter.BasePresenter;
import com.fensaro.jf.mobile.base.utils.CommonUtil;
import com.fensaro.jf.mobile.base.utils.SharedPreferencesUtil;
import com.fensaro.jf.mobile.model.bean.api.getinfo.BindResponseBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.UserInfoBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.VerificationImageResponse;
import com.fensaro.jf.mobile.model.bean.api.request.RequestBindBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestResultVerificationImageBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestSmsBean;
import com.fensaro.jf.mobile.present.contract.BindContract;
import com.fensaro.jf.mobile.present.request.present.BindPresent;
import com.fensaro.jf.mobile.view.WebActivity;
import com.fensaro.jf.mobile.base.api.Constants;
import com.github.cytetec.library.base.BaseAppCompatActivity;
import com.github.cytetec.library.eventbus.EventCenter;
import com.github.cytetec.library.netstatus.NetUtils;
import com.github.cytetec.library.utils.ToastUtils;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import okhttp3.FormBody;

import org.greenrobot.eventbus.EventBus;

public class BindPhoneActivity extends BaseMvpActivity implements TextWatcher, View.OnClickListener, ResponseView, BindContract.View {

    /**
     * The what value of the handler message that carries a captcha image and token from response()
     * to the UI code.
     */
    private static final int MESSAGE_SHOW_CHECK_CODE = 0;
    private EditText etPhone, etPwd;
    private ImageView leftIv;
    private TextView tvWrongTip, tvGetCode, tvTitle, tvAgreement, btnSure;
    private View lineGrey, lineRed;
    /**
     * code is the third-party code read from the launching extras. validateCode and token hold the
     * accepted captcha answer and its token so the SMS request in checkCodeSuccess can send them.
     */
    private String code, validateCode, token;
    private String phoneCode;
    private CheckBox checkBox;
    private FormHttpManager manager;
    private AlertDialog checkDialog;
    private AlertDialog.Builder builder;
    private BindPresent mPresenter;
    /**
     * Tags a request submitted through manager so response() knows how to parse the reply; it is
     * the only tag handled there.
     */
    private static final int CODE_GET_CHECK_CODE = 1000;
    private int postCode;

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        // initView must run first because initEvents attaches listeners to the views it looks up.
        initView();
        initEvents();
        initData();
    }

    private void initData() {
        // The manager is built with this activity, which implements ResponseView, so captcha
        // replies come back through response().
        manager = new FormHttpManager(this);
    }

    private void initEvents() {
        etPhone.addTextChangedListener(this);
        tvGetCode.setOnClickListener(this);
        btnSure.setOnClickListener(this);
        checkBox.setOnClickListener(this);
        leftIv.setOnClickListener(this);
    }

    private void initView() {
        tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText("绑定手机");
        leftIv = findViewById(R.id.left_iv);
        etPhone = findViewById(R.id.et_login_name);
        etPwd = findViewById(R.id.et_login_pwd);
        tvGetCode = findViewById(R.id.tv_get_code);
        lineGrey = findViewById(R.id.line_grey);
        lineRed = findViewById(R.id.line_red);
        tvWrongTip = findViewById(R.id.tv_wrong_tip);
        btnSure = findViewById(R.id.btn_bind);
        checkBox = findViewById(R.id.checkbox_bind);
        tvAgreement = findViewById(R.id.tv_agreement);
        // Builds the agreement line so that two parts of the one string resource each open their
        // own web page.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        String str = getResources().getString(R.string.str_agreement);
        spannableStringBuilder.append(str);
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

        ClickableSpan clickableSpan1 = new ClickableSpan() {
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
        // Characters 8 to 18 open the first page and 18 to the end open the second. str_agreement
        // must be at least 18 characters long or setSpan throws. EXCLUSIVE_INCLUSIVE lets text
        // inserted at a span's end join that span.
        spannableStringBuilder.setSpan(clickableSpan, 8, 18, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableStringBuilder.setSpan(clickableSpan1, 18, str.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // Without this, tapping a span would leave a coloured highlight behind the text.
        tvAgreement.setHighlightColor(Color.TRANSPARENT);
        tvAgreement.setText(spannableStringBuilder);
        // ClickableSpan.onClick only fires when the TextView has a LinkMovementMethod.
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onClick(View v) {
        // A tap is handled only when isFastClick() returns true. Otherwise it is still reported to
        // analytics and ignored.
        if (!CommonUtil.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        switch (v.getId()) {
            case R.id.left_iv://返回
                finish();
                break;
            case R.id.tv_get_code://获取验证码
                String telephone = etPhone.getText().toString().trim();
                if (TextUtils.isEmpty(telephone)) {
                    ToastUtils.toast(mContext, "请输入手机号");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // A non-empty number that fails isTelPhoneNumber silently does nothing here. The
                // only hint the user gets is the red tip that afterTextChanged shows.
                if (!TextUtils.isEmpty(telephone) && CommonUtil.isTelPhoneNumber(telephone)) {
                    //先获取图形验证码
                    FormBody body = new FormBody.Builder()
                            .add("captchaType", "char")
                            .build();
                    // postCode must be set before submit so the reply is parsed as a captcha in
                    // response().
                    postCode = CODE_GET_CHECK_CODE;
                    manager.submit(body, "cmm-portal/captcha/get/verification/image", true, true);
                }

                break;
            case R.id.btn_bind://确认绑定手机
                // Sends the trimmed phone, the SMS code typed into etPwd, and the third-party code
                // from the extras, with the third-party type fixed to "1". The presenter reports
                // the outcome through bindSuccess or bindFail.
                RequestBindBean requestBindBean = new RequestBindBean();
                requestBindBean.setMobile(etPhone.getText().toString().trim());
                requestBindBean.setSmsCode(etPwd.getText().toString().trim());
                requestBindBean.setThirdPartyId(code);
                requestBindBean.setThirdPartyType("1");
                mPresenter.bind(requestBindBean);
                break;
            case R.id.checkbox_bind://勾选协议
                // The selected flag, not isChecked, decides the current state, and both flags are
                // then set to match. Selecting enables the bind button and swaps its background;
                // deselecting disables it again.
                if (checkBox.isSelected()) {//取消选中
                    checkBox.setChecked(false);
                    checkBox.setSelected(false);
                    btnSure.setBackground(getResources().getDrawable(R.drawable.shape_btn_login_invalid));
                    btnSure.setClickable(false);
                    btnSure.setEnabled(false);
                } else {//选中
                    checkBox.setChecked(true);
                    checkBox.setSelected(true);
                    btnSure.setBackground(getResources().getDrawable(R.drawable.shape_btn_login));
                    btnSure.setClickable(true);
                    btnSure.setEnabled(true);
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * WebActivity reads the page address from the "web_load_url" extra.
     */
    private void jumpToWebActivity(String url) {
        Intent intent = new Intent(mContext, WebActivity.class);
        intent.putExtra("web_load_url", url);
        startActivity(intent);
    }

    @Override
    protected BasePresenter registerPresenter() {
        // Keeps a BindPresent-typed reference so bind, checkCode, getPhoneCode and getUserInfo can
        // be called directly.
        mPresenter = new BindPresent(this, this);
        return mPresenter;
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
    protected void getBundleExtras(Bundle extras) {
        // If the "code" extra is absent, code stays null and is sent as the third-party id in that
        // form.
        code = extras.getString("code");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_bind_phone;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Numbers are checked only once at least 11 characters are typed. A 10-character entry
        // keeps the grey line and hides the tip. An 11-character entry that isTelPhoneNumber
        // rejects shows the tip and the red line.
        if (s.toString().length() >= 11) {
            if (!CommonUtil.isTelPhoneNumber(s.toString())){
                tvWrongTip.setVisibility(View.VISIBLE);
                lineRed.setVisibility(View.VISIBLE);
                lineGrey.setVisibility(View.GONE);
            } else {
                tvWrongTip.setVisibility(View.INVISIBLE);
                lineRed.setVisibility(View.GONE);
                lineGrey.setVisibility(View.VISIBLE);
            }
        } else {
            tvWrongTip.setVisibility(View.INVISIBLE);
            lineRed.setVisibility(View.GONE);
            lineGrey.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void fail(String message) {
    }

    @Override
    public void response(String result) {
        Gson gson = new Gson();
        switch (postCode) {
            case CODE_GET_CHECK_CODE:
                Message msg = new Message();
                Bundle bundle = new Bundle();
                // The res payload of HttpResult is serialized back to JSON and parsed again so it
                // can be read as VerificationImageResponse. The charImage field carries the Base64
                // image data, not a link.
                VerificationImageResponse checkCodeDataBean = gson.fromJson(gson.toJson(gson.fromJson(result, HttpResult.class).getRes()), VerificationImageResponse.class);
                bundle.putString("url", checkCodeDataBean.getData().getCharImage());
                bundle.putString("token", checkCodeDataBean.getToken());
                msg.obj = bundle;
                msg.what = MESSAGE_SHOW_CHECK_CODE;
                // The parsed values are handed to the handler, so the dialog work runs on the
                // handler's thread rather than in this callback.
                handler.sendMessage(msg);
                break;

        }
    }

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that
     * constructs the activity. It also stores the captcha token used by later requests.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle data = (Bundle) msg.obj;
            switch (msg.what) {
                case MESSAGE_SHOW_CHECK_CODE:
                    String url = data.getString("url");
                    token = data.getString("token");
                    // When the dialog is already open, as after a wrong answer, only its image is
                    // replaced. Otherwise a new dialog is built.
                    if(checkDialog != null && checkDialog.isShowing()) {
                        ImageView iv_code = (ImageView) checkDialog.findViewById(R.id.img_code);
                        byte[] bitmapArray2;
                        // The string stored under "url" is Base64 image data, decoded here into
                        // bitmap bytes.
                        bitmapArray2= Base64.decode(url, Base64.DEFAULT);
                        Bitmap bitmap2;
                        bitmap2 = BitmapFactory.decodeByteArray(bitmapArray2, 0, bitmapArray2.length);
                        iv_code.setImageBitmap(bitmap2);
                    }else{
                        initCodeDialog(url);
                    }

                    break;
            }
        }
    };

    /**
     * Each call replaces builder and checkDialog. The handler calls it only when no dialog is
     * showing, so a single captcha dialog is live at a time.
     */
    private void initCodeDialog(String url) {
        builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_vertify_code, null);
        ImageView codeImage = view.findViewById(R.id.img_code);
        EditText etCheckCode = view.findViewById(R.id.et_check_code);
        RelativeLayout layout_cancel = view.findViewById(R.id.layout_dialog_cancel);
        RelativeLayout layout_ok = view.findViewById(R.id.layout_dialog_ok);
        builder.setView(view);
        byte[] bitmapArray;
        bitmapArray = Base64.decode(url, Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        codeImage.setImageBitmap(bitmap);
        layout_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkDialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        layout_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This local code shadows the code field that holds the third-party code, so the
                // field is untouched here.
                String code = etCheckCode.getText().toString().trim();
                if(TextUtils.isEmpty(code)) {
                    ToastUtils.toast(mContext, "请输入验证码");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Stored so the SMS request can send the same answer once the captcha is accepted.
                validateCode = code;
                RequestResultVerificationImageBean requestCheckCodeBean = new RequestResultVerificationImageBean();
                requestCheckCodeBean.setData(code);
                requestCheckCodeBean.setToken(token);
                requestCheckCodeBean.setType("char");
                // The presenter answers through checkCodeSuccess with true or false, or through
                // checkCodeFail with a message.
                mPresenter.checkCode(requestCheckCodeBean);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        checkDialog = builder.create();
        checkDialog.show();
    }

    @Override
    public void getPhoneCodeSuccess(String requestSmsBean) {

    }

    @Override
    public void getPhoneCodeFail(String message) {
        ToastUtils.toast(mContext, message);
    }

    @Override
    public void checkCodeSuccess(Boolean requestCheckCodeBean) {
        // True means the captcha answer was accepted. False means it was wrong and a new captcha
        // is needed.
        if(requestCheckCodeBean) {
            checkDialog.dismiss();
            //发送短信验证码
            CommonUtil.CountTime(mContext, 60000L, tvGetCode);
            RequestSmsBean requestSmsBean = new RequestSmsBean();
            requestSmsBean.setTelephone(etPhone.getText().toString().trim());
            requestSmsBean.setValidateCode(validateCode);
            requestSmsBean.setToken(token);
            requestSmsBean.setType("char");
            mPresenter.getPhoneCode(requestSmsBean);
        }else {//验证码错误，刷新图形验证码
            // The answer field is cleared and a new captcha is fetched. Because the dialog is
            // still showing, the handler draws the new image into it instead of opening another.
            EditText et_check = checkDialog.findViewById(R.id.et_check_code);
            et_check.setText("");
            String phoneNumber = etPhone.getText().toString().trim();
            if (!TextUtils.isEmpty(phoneNumber) && CommonUtil.isTelPhoneNumber(phoneNumber)){
                FormBody body = new FormBody.Builder()
                        .add("captchaType", "char")
                        .build();
                postCode = CODE_GET_CHECK_CODE;
                manager.submit(body, "cmm-portal/captcha/get/verification/image", true, true);
            }
        }
    }

    @Override
    public void checkCodeFail(String msg) {
        ToastUtils.toast(mContext, msg);
    }

    @Override
    public void bindSuccess(BindResponseBean responseBean) {
        // A null response ends the flow with no message and leaves the user on this screen.
        if(responseBean != null) {
            //将token保存到本地
            SharedPreferencesUtil.saveAccessToken(responseBean.getAppJwtToken());
            SharedPreferencesUtil.saveRefreshToken(responseBean.getAppRefreshToken());
            //获取用户信息
            mPresenter.getUserInfo();
        }
    }

    @Override
    public void bindFail(String message) {
        ToastUtils.toast(mContext,message);
    }

    @Override
    public void getUserInfoSuccess(UserInfoBean userInfoBean) {
        if (userInfoBean != null) {
            //保存用户信息到本地
            UserController.saveUserInfo(userInfoBean);
            SharedPreferencesUtil.setIsLogin(mContext, true);
            //发送消息给首页，刷新状态
            EventCenter<Integer> login = new EventCenter<>(Constants.EVENT_BUS_LOGIN_SUCCESS);
            EventBus.getDefault().post(login);
            //进入首页
            readyGo(MainNewActivity.class);
            // Finishing removes the bind screen so Back does not return to it.
            finish();
        }
    }

    @Override
    public void getUserInfoFail(String message) {
        ToastUtils.toast(mContext, message);
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }
}
