/*
 * Runs the screen where a user applies to join a purchasing unit, collecting the unit name, either
 * a credit code or a no-code description, a contact mobile and name, a province and city, and an
 * SMS captcha when the account has no mobile on file. Typing a unit name asks the presenter for
 * matching units, and picking one fills in and locks the code and location fields. The SMS code is
 * a chained flow: an image captcha is fetched through FormHttpManager, response() passes it to the
 * Handler, which shows it, the presenter checks the user's answer, and only a passing answer
 * requests the SMS. The shared flags hasCodeFlag and hadNeedCaptcha decide which fields submitBk,
 * requestSubmit and submit treat as required. After a successful submit, the server's bind status
 * chooses between a review-pending dialog and a timed success dialog, and routerNextPage then
 * leaves according to pageFrom.
 */
package com.fensaro.jf.mobile.view.activity.mine;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.api.HttpResult;
import com.fensaro.jf.mobile.base.api.net.FormHttpManager;
import com.fensaro.jf.mobile.base.api.net.ResponseView;
import com.fensaro.jf.mobile.base.baseview.BaseMvpActivity;
import com.fensaro.jf.mobile.base.config.UserController;
import com.fensaro.jf.mobile.base.presenter.BasePresenter;
import com.fensaro.jf.mobile.base.utils.CommonUtil;
import com.fensaro.jf.mobile.model.bean.api.getinfo.CityStationBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.MineCityBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.SubmitPurchasingBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.UnitNameDimBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.UserInfoBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.VerificationImageResponse;
import com.fensaro.jf.mobile.model.bean.api.request.RequestPurchasingBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestResultVerificationImageBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestSmsBean;
import com.fensaro.jf.mobile.present.contract.SubmitPurchasingContract;
import com.fensaro.jf.mobile.present.request.present.SubmitPurchasingPresent;
import com.fensaro.jf.mobile.view.adapter.mine.MineLocationBottomSheetDialogFragment;
import com.fensaro.jf.mobile.view.adapter.mine.MineUnitAdapter;
import com.fensaro.jf.mobile.view.dialog.CertificationSuccessDialog;
import com.fensaro.jf.mobile.view.dialog.OneBtnCenterDialog;
import com.fensaro.jf.mobile.view.dialog.PurchasingBottomDialog;
import com.fensaro.jf.mobile.base.api.Constants;
import com.github.cytetec.library.base.BaseAppCompatActivity;
import com.github.cytetec.library.eventbus.EventCenter;
import com.github.cytetec.library.netstatus.NetUtils;
import com.github.cytetec.library.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.FormBody;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the presenter's view, receiving callbacks such as submitSuccess and getUnitSuccess. As a
 * ResponseView it also receives the raw image-captcha responses that FormHttpManager delivers to
 * response().
 */
public class AddPurchasingActivity extends BaseMvpActivity implements View.OnClickListener, SubmitPurchasingContract.View, ResponseView {

    private ImageView title_back;
    private TextView title_text, code_name, get_recode, fontNum, submit, city_name,line;
    private EditText desc, captcha, tel, name, code_desc, purchasing_name;
    private SubmitPurchasingPresent purchasingPresent;
    private SubmitPurchasingBean purchasingBean;
    /**
     * Set only in onActivityResult from the "city" extra; submit never reads it.
     */
    private CityStationBean.DataDTO.DTO city = null;
    private CertificationSuccessDialog certificationSuccessDialog = null;
    private OneBtnCenterDialog dialog;
    /**
     * hasCodeFlag true means the unit has an independent credit code, so code_desc is required and
     * sent as the credit code; when false, desc is sent as the no-code description instead.
     * hadNeedCaptcha true means the account has no known mobile, so the SMS captcha row is shown
     * and required.
     */
    private boolean hasCodeFlag = true, hadNeedCaptcha = true;
    private LinearLayout code_layout, city_layout, no_code_layout, has_code_layout, openBottomLayout, purchasingNameCard;
    /**
     * Location sent with the request, filled either by the picker or by a selected unit record; an
     * empty cityNames blocks submission. The province fields stay null until one of those paths
     * sets them.
     */
    private String cityCodes = "", cityNames = "", provinceCodes, provinceNames;
    /**
     * One-shot switch. It is set false just before a chosen suggestion is written into
     * purchasing_name, so that write does not start another search. The purchasing_name watcher
     * sets it back to true.
     */
    private boolean iShowSearchResultView = true;
    private RecyclerView purchasingNameRv;
    private MineUnitAdapter mineUnitAdapter;
    private View addPurchasingVv;
    /**
     * Province entries, each holding its cities as children, rebuilt by getCitySuccess and handed
     * to every new location picker; it stays empty until the city data arrives.
     */
    private ArrayList<MineLocationBottomSheetDialogFragment.RHServiceLocation> options1Items = new ArrayList<>();
    private MineLocationBottomSheetDialogFragment bottomSheetDialog;

    //验证码
    private static final int MESSAGE_SHOW_CHECK_CODE = 0;//显示验证码
    private FormHttpManager manager;
    /**
     * postCode is set to this value right before each image-captcha request, and response() parses
     * a response only while the two match.
     */
    private static final int CODE_GET_CHECK_CODE = 1000;
    private int postCode;//请求标识
    private AlertDialog checkDialog;
    /**
     * Token returned with the latest captcha image. It must go with both the answer check and the
     * SMS request.
     */
    private String token;
    /**
     * The image-captcha answer the user submitted, kept so checkCodeSuccess can send it with the
     * SMS request.
     */
    private String validateCode;
    /**
     * Value of the "from" intent extra. "list" means the screen was opened from the purchasing
     * list, which changes what happens after success.
     */
    private String pageFrom;
    private ViewGroup linersa;


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_add_purchasing;
    }

    /**
     * These base-class hooks turn off translucent bars, custom transitions, EventBus registration
     * and a loading target view.
     */
    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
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
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onEventComming(EventCenter event) {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    /**
     * Extras are ignored here; initView reads the "from" extra straight from the intent.
     */
    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    /**
     * Order matters: initView binds the views that initData uses, and initData creates
     * mineUnitAdapter before initEvent attaches its item listener.
     */
    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        pageFrom = getIntent().getStringExtra("from");
        title_back = findViewById(R.id.title_back);
        linersa = findViewById(R.id.linersa);
        title_text = findViewById(R.id.title_text);
        title_text.setText("加入采购单位");
        captcha = findViewById(R.id.captcha);
        code_desc = findViewById(R.id.code_desc);
        purchasing_name = findViewById(R.id.purchasing_name);
        submit = findViewById(R.id.submit);
        line = findViewById(R.id.line);
        city_layout = findViewById(R.id.city_layout);
        city_layout.setOnClickListener(this);
        code_layout = findViewById(R.id.code_layout);
        no_code_layout = findViewById(R.id.no_code_layout);
        has_code_layout = findViewById(R.id.has_code_layout);
        code_name = findViewById(R.id.code_name);
        desc = findViewById(R.id.desc);
        fontNum = findViewById(R.id.fontNum);
        tel = findViewById(R.id.tel);
        name = findViewById(R.id.name);
        get_recode = findViewById(R.id.get_recode);
        get_recode.setOnClickListener(this);
        city_name = findViewById(R.id.city_name);
        openBottomLayout = findViewById(R.id.openBottomLayout);
        openBottomLayout.setOnClickListener(this);
        purchasingNameCard = findViewById(R.id.purchasing_name_card);
        purchasingNameRv = findViewById(R.id.purchasing_name_rv);
        addPurchasingVv = findViewById(R.id.add_purchasing_vv);
    }


    private void initData() {
        // Passes this activity as the ResponseView, so captcha responses come back to response().
        manager = new FormHttpManager(this);
        UserInfoBean userInfo = UserController.getCurrentUserInfo();
        // With no cached user, the presenter fetches one and getUserInfoSuccess applies the same
        // mobile rules later. Until then the captcha row stays visible and hadNeedCaptcha keeps
        // its default of true.
        if (userInfo == null) {
            purchasingPresent.getUserInfo();
            code_layout.setVisibility(View.VISIBLE);
            tel.setFocusable(true);
        } else {
            if (TextUtils.isEmpty(userInfo.getMobile())) {
                hadNeedCaptcha = true;
                code_layout.setVisibility(View.VISIBLE);
                tel.setFocusable(true);
            } else {
                hadNeedCaptcha = false;
                code_layout.setVisibility(View.GONE);
                tel.setText(userInfo.getMobile());
                tel.setFocusable(false);
            }

            //如果fullName有值,姓名栏填写好的姓名
            if (!TextUtils.isEmpty(userInfo.getFullName())) {
                name.setText(userInfo.getFullName());
                name.setGravity(Gravity.RIGHT);
            } else {
                name.setText("");
            }
        }
        mineUnitAdapter = new MineUnitAdapter(this);
        purchasingNameRv.setLayoutManager(new LinearLayoutManager(this));
        purchasingNameRv.setAdapter(mineUnitAdapter);

        // Loads the province and city tree; the location picker has nothing to show until
        // getCitySuccess fills options1Items.
        purchasingPresent.getCiyData();
    }


    private void initEvent() {
        // Handles a tap on a search suggestion by copying that unit's name, credit code and
        // location into the form.
        mineUnitAdapter.setOnItemClickListener(unitNameDimBean -> {
            // This must happen before setText below. The purchasing_name watcher then takes its
            // reset branch instead of searching: it clears the code and city and re-enables their
            // fields. The statements after setText run afterwards and re-apply the selected unit,
            // so they must stay after it.
            iShowSearchResultView = false;
            purchasing_name.setText(unitNameDimBean.getBuName() == null ? "" : unitNameDimBean.getBuName() + "");
            purchasingNameCard.setVisibility(View.GONE);
            // Locks the has-code or no-code choice to what the selected unit's record says.
            openBottomLayout.setEnabled(false);
            // A unit with a credit code gets it filled in and locked. One without switches to the
            // no-code description and leaves the code field editable.
            if (!TextUtils.isEmpty(unitNameDimBean.getCreditCode())) {
                code_name.setText("有独立代码");
                hasCodeFlag = true;
                has_code_layout.setVisibility(View.VISIBLE);
                addPurchasingVv.setVisibility(View.GONE);
                code_desc.setText(unitNameDimBean.getCreditCode());
                code_desc.setEnabled(false);
            } else {
                code_name.setText("无独立代码");
                hasCodeFlag = false;
                has_code_layout.setVisibility(View.GONE);
                addPurchasingVv.setVisibility(View.VISIBLE);
                code_desc.setText("");
                code_desc.setEnabled(true);
            }
            // Clears the location first, so a previously chosen unit or picker result does not
            // carry over when this unit has no city.
            cityCodes = "";
            cityNames = "";
            provinceCodes = "";
            provinceNames = "";
            city_name.setText("");

            // The location is taken from the record and the picker is locked only when a city code
            // is present. For example, province "A" and city "B" display as "AB". Each setText on
            // city_name also refreshes the submit background through its watcher.
            if (unitNameDimBean.getCityCode() != null) {
                provinceCodes = String.valueOf(unitNameDimBean.getProvinceCode());
                provinceNames = String.valueOf(unitNameDimBean.getProvince());
                cityCodes = String.valueOf(unitNameDimBean.getCityCode());
                cityNames = unitNameDimBean.getCity();
                city_name.setText(unitNameDimBean.getProvince() + unitNameDimBean.getCity());

                city_layout.setEnabled(false);
            } else {
                city_layout.setEnabled(true);
            }
        });

        // Right-aligns the name once it has text and goes back to centre-vertical when it is
        // emptied.
        name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!TextUtils.isEmpty(editable.toString())) {
                    name.setGravity(Gravity.RIGHT);
                } else {
                    name.setGravity(Gravity.CENTER_VERTICAL);
                }
            }
        });
        title_back.setOnClickListener(this);
        submit.setOnClickListener(this);

        // Live character counter for the no-code description; typing 12 characters shows "12", and
        // clearing it shows "0".
        desc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (desc.getText().length() > 0) {
                    fontNum.setText(charSequence.length() + "");
                } else {
                    fontNum.setText("0");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        initSubmitBack();
    }

    /**
     * 导向底部弹窗
     */
    private void showBottomDialog() {
        // Bottom sheet for choosing whether the unit has an independent credit code. Both choices
        // call submitBk because the set of required fields changes.
        PurchasingBottomDialog dialog = PurchasingBottomDialog.getInstance();
        dialog.showBottomDialog(this);
        dialog.setDialogBottomListener(new PurchasingBottomDialog.DialogBottomListener() {
            @Override
            public void selectHasCode() {
                code_name.setText("有独立代码");
                hasCodeFlag = true;
                has_code_layout.setVisibility(View.VISIBLE);
                no_code_layout.setVisibility(View.GONE);
                addPurchasingVv.setVisibility(View.GONE);
                // Going back to the has-code path discards the typed no-code description. The
                // other path leaves code_desc as it is, but submit ignores it while hasCodeFlag is
                // false.
                desc.setText("");
                submitBk();
            }

            @Override
            public void selectNoCode() {
                code_name.setText("无独立代码");
                hasCodeFlag = false;
                has_code_layout.setVisibility(View.GONE);
                no_code_layout.setVisibility(View.GONE);
                addPurchasingVv.setVisibility(View.VISIBLE);
                submitBk();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Routes each clickable view. Every click, whichever branch runs, is then reported through
        // SensorsDataAutoTrackHelper.
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.submit:
                requestSubmit();
                break;
            case R.id.city_layout:
                pickLocation();
                break;
            case R.id.get_recode:
                // The image-captcha request proceeds only when CommonUtil.isFastClick returns true
                // and tel holds a number that CommonUtil.isTelPhoneNumber accepts.
                if (CommonUtil.isFastClick()) {
                    if (!TextUtils.isEmpty(tel.getText().toString()) && CommonUtil.isTelPhoneNumber(tel.getText().toString())) {
                        getGraphicsCode();
                    } else {
                        ToastUtils.toast(mContext, "请输入正确手机号");
                    }
                }
                break;
            case R.id.openBottomLayout:
                showBottomDialog();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Checks run in a fixed order, and the first failure shows a toast and returns. Location is
     * checked through cityNames rather than the displayed text. The no-code description is never
     * required.
     */
    private void requestSubmit() {
        if (TextUtils.isEmpty(purchasing_name.getText().toString())) {
            ToastUtils.toast(mContext, "输入单位名称");
            return;
        }

        if (TextUtils.isEmpty(tel.getText().toString())) {
            ToastUtils.toast(mContext, "输入联系方式");
            return;
        }

        if (TextUtils.isEmpty(name.getText().toString())) {
            ToastUtils.toast(mContext, "输入姓名");
            return;
        }

        if (TextUtils.isEmpty(cityNames)) {
            ToastUtils.toast(mContext, "请选择所在地");
            return;
        }

        if (hasCodeFlag && TextUtils.isEmpty(code_desc.getText().toString())) {
            ToastUtils.toast(mContext, "输入独立信用代码");
            return;
        }

        if (hadNeedCaptcha && TextUtils.isEmpty(captcha.getText().toString())) {
            ToastUtils.toast(mContext, "输入验证码");
            return;
        }
        // The loading indicator is hidden again in submitSuccess or submitFailed.
        showL();
        submit();
    }

    /**
     * Errors from the FormHttpManager captcha request are ignored, so no captcha dialog appears.
     */
    @Override
    public void fail(String message) {

    }

    /**
     * Adds watchers that keep the submit background current through submitBk. The purchasing_name
     * watcher also drives the unit search.
     */
    private void initSubmitBack() {
        purchasing_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Taken either right after a suggestion is chosen or when the field is emptied.
                // This is the only place that releases the locks a selection sets; for a
                // selection, initEvent re-applies them straight after.
                if (!iShowSearchResultView || TextUtils.isEmpty(charSequence.toString())) {
                    purchasingNameCard.setVisibility(View.GONE);
                    iShowSearchResultView = true;
                    openBottomLayout.setEnabled(true);
                    code_desc.setText("");
                    code_desc.setEnabled(true);
                    city_layout.setEnabled(true);
                    city_name.setText("");
                    return;
                }

                String stringPurchasingName = purchasing_name.getText().toString();
                Log.i("TAG", "afterTextChanged: " + stringPurchasingName);
                if (!stringPurchasingName.equals("")) {
                    // Every keystroke that leaves text starts a search, and its results arrive in
                    // getUnitSuccess.
                    purchasingPresent.getUnit(charSequence.toString());
                } else {
                    mineUnitAdapter.clearDateList();
                    purchasingNameCard.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                //输入单位后,刷新提交按钮背景
                submitBk();
                if (!TextUtils.isEmpty(editable.toString())) {
                    // Keeps the cursor at the end, including after a suggestion's name is written
                    // in programmatically.
                    purchasing_name.setSelection(editable.length());
                }
                // Clearing the unit name returns the form to its default has-code state and hides
                // any suggestions.
                if (editable.toString().equals("") || editable == null) {
                    purchasingNameCard.setVisibility(View.GONE);
                    code_name.setText("有独立代码");
                    hasCodeFlag = true;
                    has_code_layout.setVisibility(View.VISIBLE);
                    no_code_layout.setVisibility(View.GONE);
                    addPurchasingVv.setVisibility(View.GONE);
                }
            }
        });

        code_desc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                submitBk();
            }
        });

        // desc also has the counter watcher from initEvent, and both run on each change.
        desc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                submitBk();
            }
        });

        // city_name text changes come from the picker, a selected unit, the reset branch above or
        // onActivityResult, and each one refreshes the submit background.
        city_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                submitBk();
            }
        });

        name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                submitBk();
            }
        });

        tel.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                submitBk();
            }
        });

    }

    private void pickLocation() {
        popupLocationPicker();
    }

    private void popupLocationPicker() {
        // A new picker is built on each open from the shared options1Items. Its callback arguments
        // arrive as province code, province name, city code and city name.
        bottomSheetDialog = new MineLocationBottomSheetDialogFragment(this, options1Items);
        bottomSheetDialog.setBottomSheetListener((provinceCodes1,provinceNames1,cityCodes1,cityNames1) -> onBottomSheetDialogButtonClicked(provinceCodes1,provinceNames1,cityCodes1,cityNames1));
        bottomSheetDialog.show(getSupportFragmentManager(), "PickLocationBottomSheetDialogFragment");
    }

    private void onBottomSheetDialogButtonClicked(String provinceCodes,String provinceNames,String cityCodes, String cityNames) {
        Log.i("TAG", "onBottomSheetDialogButtonClicked: " + cityCodes + cityNames);
        this.provinceCodes = provinceCodes;
        this.provinceNames = provinceNames;
        this.cityCodes = cityCodes;
        this.cityNames = cityNames;
        // The display joins province and city names, and setText triggers submitBk through the
        // city_name watcher.
        city_name.setText(this.provinceNames+this.cityNames);
    }

    /**
     * Only swaps the submit button's drawable between the active and inactive shapes; it neither
     * enables nor disables the button, and requestSubmit still does the real validation. The
     * credit code counts only when hasCodeFlag is set, and the captcha never counts. For example,
     * with hasCodeFlag true and an empty code field, the inactive drawable is used.
     */
    private void submitBk() {
        String textPurName = purchasing_name.getText().toString();
        String textCodeDesp = code_desc.getText().toString();
        String textCity = city_name.getText().toString();
        String textName = name.getText().toString();
        String textTel = tel.getText().toString();
        if (hasCodeFlag) {
            if (textPurName.equals("") || textCodeDesp.equals("") || textCity.equals("") || textName.equals("") || textTel.equals("")) {
                submit.setBackgroundResource(R.drawable.shape_corner_bg_green_sq_no);
            } else {
                submit.setBackgroundResource(R.drawable.shape_corner_bg_green_sq);
            }
        } else {
            if (textPurName.equals("") || textCity.equals("") || textName.equals("") || textTel.equals("")) {
                submit.setBackgroundResource(R.drawable.shape_corner_bg_green_sq_no);
            } else {
                submit.setBackgroundResource(R.drawable.shape_corner_bg_green_sq);
            }
        }
    }

    private void submit() {
        RequestPurchasingBean requestPurchasingBean = new RequestPurchasingBean();
        //单位名称
        requestPurchasingBean.setUnitName(purchasing_name.getText().toString());
        //无独立代码标识
        requestPurchasingBean.setNoCodeFlag(!hasCodeFlag);
        // A no-code unit sends its description and an empty attachment but no credit code. A
        // has-code unit sends only the credit code.
        if (!hasCodeFlag) {
            requestPurchasingBean.setNoCodeDesc(desc.getText().toString());
            requestPurchasingBean.setNoCodeAttachment("");
        } else {
            requestPurchasingBean.setCreditCode(code_desc.getText().toString());
        }
        requestPurchasingBean.setContactMobile(tel.getText().toString());
        requestPurchasingBean.setContactName(name.getText().toString());
        // The captcha is sent only when the account had no stored mobile.
        if (hadNeedCaptcha) {
            requestPurchasingBean.setCaptcha(captcha.getText().toString());
        }

        //城市编码
        requestPurchasingBean.setCityCode(cityCodes);
        //城市名称
        requestPurchasingBean.setCityName(cityNames);
        //所在省份编码
        requestPurchasingBean.setProvinceCode(provinceCodes);
        //所在省份名称
        requestPurchasingBean.setProvinceName(provinceNames);

        // The outcome arrives through submitSuccess or submitFailed.
        purchasingPresent.requestAddPurchasing(requestPurchasingBean);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 111 with data is handled. It updates the displayed city but not
        // cityCodes or cityNames, so validation and the request are unaffected.
        if (requestCode == 111 && data != null) {
            city = (CityStationBean.DataDTO.DTO) data.getSerializableExtra("city");
            city_name.setText(city.getCityName());
            city_name.setGravity(Gravity.RIGHT);
            city_name.setTextColor(getResources().getColor(R.color.color_text_222222));
        }
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    /**
     * Also keeps the presenter in purchasingPresent, which initData and every later request use.
     */
    @Override
    protected BasePresenter registerPresenter() {
        purchasingPresent = new SubmitPurchasingPresent(mContext, this);
        return purchasingPresent;
    }

    /**
     * Requests a character-type image captcha. postCode is set before submit so that response()
     * recognises the reply.
     */
    private void getGraphicsCode() {
        if (!TextUtils.isEmpty(tel.getText().toString()) && CommonUtil.isTelPhoneNumber(tel.getText().toString())) {
            FormBody body = new FormBody.Builder()
                    .add("captchaType", "char")
                    .build();
            postCode = CODE_GET_CHECK_CODE;
            manager.submit(body, "cmm-portal/captcha/get/verification/image", true, true);
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = (Bundle) msg.obj;
            // Each reply replaces the token. If the dialog is already showing, as after a refresh
            // or a wrong answer, only its image is swapped; otherwise the dialog is created.
            if (msg.what == MESSAGE_SHOW_CHECK_CODE) {
                String verify = bundle.getString("url");
                token = bundle.getString("token");
                if (checkDialog != null && checkDialog.isShowing()) {
                    ImageView imgCode = checkDialog.findViewById(R.id.img_code);
                    byte[] decode = Base64.decode(verify, Base64.DEFAULT);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                    imgCode.setImageBitmap(bitmap);
                } else {
                    initCodeDialog(verify);
                }
            }
        }
    };

    /**
     * Builds the image-captcha dialog from the Base64 image string and wires its refresh, cancel
     * and confirm buttons.
     */
    private void initCodeDialog(String replace) {
        checkDialog = new AlertDialog.Builder(this).create();
        View checkView = LayoutInflater.from(this).inflate(R.layout.dialog_vertify_code, null);
        ImageView imgCode = checkView.findViewById(R.id.img_code);
        EditText etCheckCode = checkView.findViewById(R.id.et_check_code);
        RelativeLayout layout_dialog_cancel = checkView.findViewById(R.id.layout_dialog_cancel);
        RelativeLayout layout_dialog_ok = checkView.findViewById(R.id.layout_dialog_ok);
        LinearLayout refresh_code = checkView.findViewById(R.id.refresh_code);
        byte[] encode = Base64.decode(replace, Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(encode, 0, encode.length);
        imgCode.setImageBitmap(bitmap);
        refresh_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same request as getGraphicsCode but without re-checking the phone number; the
                // reply updates the open dialog through the Handler.
                FormBody body = new FormBody.Builder()
                        .add("captchaType", "char")
                        .build();
                postCode = CODE_GET_CHECK_CODE;
                manager.submit(body, "cmm-portal/captcha/get/verification/image", true, true);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        layout_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkDialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        layout_dialog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty answer stays in the dialog with a toast. Otherwise the answer is
                // remembered as validateCode and sent with the current token, and the result comes
                // back in checkCodeSuccess.
                String checkCode = etCheckCode.getText().toString().trim();
                if (TextUtils.isEmpty(checkCode)) {
                    ToastUtils.toast(mContext, "请输入验证码");
                } else {
                    validateCode = checkCode;
                    RequestResultVerificationImageBean bean = new RequestResultVerificationImageBean();
                    bean.setData(checkCode);
                    bean.setToken(token);
                    bean.setType("char");
                    purchasingPresent.checkCode(bean);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // AlertDialog builds its own content when first shown, so the custom view is set on the
        // window after show() to replace it. The ColorDrawable(0) background is fully transparent.
        checkDialog.show();
        Window window = checkDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setContentView(checkView);
    }

    /**
     * Path for an application still under review; the list is notified first, and the "got it"
     * button then leaves the screen.
     */
    private void showCenterDialog() {
        afterSubmitSuccess();
        OneBtnCenterDialog.DialogBean bean = new OneBtnCenterDialog.DialogBean();
        bean.setContent("资料正在快马加鞭审核,请耐心等待");
        bean.setTitle("资料审核中...");
        bean.setSure("我知道了");
        dialog = OneBtnCenterDialog.getInstance();
        dialog.showOneBtnCenterDialog(mContext, bean);
        dialog.setDialogCenterListener(new OneBtnCenterDialog.DialogCenterListener() {
            @Override
            public void sureClick() {
                routerNextPage();
            }

            @Override
            public void cancelClick() {

            }
        });
    }

    private void showCertificationSuccess() {
        // Path for an immediately approved application. The success dialog stays up for 2500 ms,
        // then the timer task dismisses it, cancels its one-shot Timer and leaves the screen.
        certificationSuccessDialog = CertificationSuccessDialog.getInstance();
        certificationSuccessDialog.showOneBtnCenterDialog(mContext, null);
        afterSubmitSuccess();
        Timer t = new Timer();
        t.schedule(new TimerTask() {
            @Override
            public void run() {
                certificationSuccessDialog.dismissDialog();
                t.cancel();
                routerNextPage();
            }
        }, 2500);
    }

    private void afterSubmitSuccess() {
        // Only a screen opened from the list posts EVENT_ADD_AUDIT_SUCCESS, so that list can
        // react. Other callers open the list afresh in routerNextPage.
        if (pageFrom != null && pageFrom.equals("list")) {
            EventCenter eventCenter = new EventCenter<Integer>(Constants.EVENT_ADD_AUDIT_SUCCESS);
            EventBus.getDefault().post(eventCenter);
        }
    }

    private void routerNextPage() {
        // Opened from the list, the screen just finishes and returns there. Any other value, or
        // none, opens PurchasingListActivity and then finishes.
        if (pageFrom != null) {
            if (pageFrom.equals("list")) {
                finish();
            } else {
                Intent intent = new Intent(mContext, PurchasingListActivity.class);
                mContext.startActivity(intent);
                finish();
            }
        } else {
            Intent intent = new Intent(mContext, PurchasingListActivity.class);
            mContext.startActivity(intent);
            finish();
        }
    }

    @Override
    public void getUserInfoSuccess(UserInfoBean userInfo) {
        // Caches the fetched user and repeats the mobile and captcha rules from initData. Unlike
        // initData, it fills the name from showUserName and locks that field. A null user changes
        // nothing.
        if (userInfo != null) {
            UserController.saveUserInfo(userInfo);
            if (TextUtils.isEmpty(userInfo.getMobile())) {
                hadNeedCaptcha = true;
                code_layout.setVisibility(View.VISIBLE);
                tel.setFocusable(true);
            } else {
                hadNeedCaptcha = false;
                code_layout.setVisibility(View.GONE);
                tel.setText(userInfo.getMobile());
                tel.setFocusable(false);
            }

            if (!TextUtils.isEmpty(userInfo.getShowUserName())) {
                name.setText(userInfo.getShowUserName());
                name.setFocusable(false);
            }
        }
    }

    @Override
    public void submitSuccess(SubmitPurchasingBean submitPurchasingBean) {
        hideL();
        // A buMemberFlag of 1 means the user already belongs to the unit, so the user stays on the
        // form with a toast.
        if (submitPurchasingBean.getBuMemberFlag() == 1) {
            ToastUtils.toast(mContext, "已是该单位成员");
            return;
        }
        purchasingBean = submitPurchasingBean;
        // A bind status of 0 shows the review-pending dialog and 1 shows the success dialog. Any
        // other value only hides the loader.
        if (Integer.valueOf(submitPurchasingBean.getBudgetUnitBindApply()) == 0) {
            showCenterDialog();
        } else if (Integer.valueOf(submitPurchasingBean.getBudgetUnitBindApply()) == 1) {
            showCertificationSuccess();
        }
    }

    @Override
    public void submitFailed() {
        hideL();
    }

    @Override
    public void getPhoneCodeSuccess(String message) {

    }

    @Override
    public void getPhoneCodeFail(String error) {

    }

    @Override
    public void checkCodeSuccess(Boolean aBoolean) {
        // A correct answer closes the dialog, starts a 60000 ms countdown on get_recode and line,
        // and requests the SMS with the phone, answer, token and "char" type.
        if (aBoolean) {
            checkDialog.dismiss();
            CommonUtil.CountTimeHasLine(mContext, 60000L, get_recode,line);
            RequestSmsBean smsBean = new RequestSmsBean();
            smsBean.setTelephone(tel.getText().toString().trim());
            smsBean.setValidateCode(validateCode);
            smsBean.setToken(token);
            smsBean.setType("char");
            purchasingPresent.getPhoneCode(smsBean);
        } else {
            // A wrong answer clears the input and fetches a fresh image, provided the phone number
            // is still valid; the Handler swaps it into the dialog that is still open.
            EditText etCheckCode = checkDialog.findViewById(R.id.et_check_code);
            etCheckCode.setText("");
            String tel = this.tel.getText().toString().toString();
            if (!TextUtils.isEmpty(tel) && CommonUtil.isTelPhoneNumber(tel)) {
                FormBody body = new FormBody.Builder()
                        .add("captchaType", "char")
                        .build();
                postCode = CODE_GET_CHECK_CODE;
                manager.submit(body, "cmm-portal/captcha/get/verification/image", true, true);
            }
        }
    }

    @Override
    public void checkCodeFail(String message) {

    }

    @Override
    public void getUnitSuccess(List<UnitNameDimBean> nameDimBeanList) {
        // Empty or null results clear and hide the suggestion list.
        if (nameDimBeanList == null || nameDimBeanList.size() < 1) {
            mineUnitAdapter.clearDateList();
            purchasingNameCard.setVisibility(View.GONE);
            return;
        }
        mineUnitAdapter.updateList(nameDimBeanList);
        // Results that arrive after the field was emptied are thrown away rather than shown.
        if (!purchasing_name.getText().toString().equals("")) {
            purchasingNameCard.setVisibility(View.VISIBLE);
        } else {
            mineUnitAdapter.clearDateList();
            purchasingNameCard.setVisibility(View.GONE);
        }
    }

    /**
     * Turns the two-level city data into picker entries. For example, a province with three cities
     * becomes one entry holding three children.
     */
    @Override
    public void getCitySuccess(ArrayList<MineCityBean> cityBeans) {

        // The shared list is refilled in place, so the next picker uses the new data.
        options1Items.clear();
        ArrayList<MineLocationBottomSheetDialogFragment.RHServiceLocation> list = new ArrayList<>();
        for (int i = 0; i < cityBeans.size(); i++) {
            MineLocationBottomSheetDialogFragment.RHServiceLocation options1Item = new MineLocationBottomSheetDialogFragment.RHServiceLocation();
            ArrayList<MineLocationBottomSheetDialogFragment.RHServiceLocation> options2Items = new ArrayList<>();
            for (int j = 0; j < cityBeans.get(i).getChildQueryLocationRespDTO().size(); j++) {
                MineLocationBottomSheetDialogFragment.RHServiceLocation option = new MineLocationBottomSheetDialogFragment.RHServiceLocation();
                option.setCode(((MineCityBean.ChildQueryLocationRespDTOBean) cityBeans.get(i).getChildQueryLocationRespDTO().get(j)).getCode());
                option.setLabel(((MineCityBean.ChildQueryLocationRespDTOBean) cityBeans.get(i).getChildQueryLocationRespDTO().get(j)).getCnName());
                options2Items.add(option);
            }
            options1Item.setCode(cityBeans.get(i).getCode());
            options1Item.setLabel(cityBeans.get(i).getCnName());
            options1Item.setChildren(options2Items);
            list.add(options1Item);
        }
        options1Items.addAll(list);
    }

    @Override
    public void response(String data) {
        Gson gson = new Gson();
        // Only replies to an image-captcha request are handled, and postCode tells them apart.
        if (postCode == CODE_GET_CHECK_CODE) {
            //首次获取验证码
            Message msg = new Message();
            Bundle bundle = new Bundle();
            HttpResult httpResult = gson.fromJson(data, HttpResult.class);
            Object obj = httpResult.getRes();
            // The untyped res payload is written back to JSON and parsed again, so it can be read
            // as a VerificationImageResponse.
            JsonElement je = gson.toJsonTree(obj);
            String jsonStr = gson.toJson(je);
            VerificationImageResponse verificationImageBean = gson.fromJson(jsonStr, VerificationImageResponse.class);
            //返回的图片流
            String verify = verificationImageBean.getData().getCharImage();
            bundle.putString("url", verify);
            bundle.putString("token", verificationImageBean.getToken());
            msg.obj = bundle;
            msg.what = MESSAGE_SHOW_CHECK_CODE;
            // The Base64 image string and its token are handed to the Handler, which creates or
            // updates the dialog.
            handler.sendMessage(msg);
        }
    }

}
