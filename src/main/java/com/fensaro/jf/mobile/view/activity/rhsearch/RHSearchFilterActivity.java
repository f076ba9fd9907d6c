/*
 * Lets the user edit one search filter, made of a city and an integer min/max range, and returns
 * the edited values to the screen that launched it. The launching intent's filterType picks one of
 * four variants: supplier, case, purchaser or solution. initData loads that variant's keys into
 * fields and edit texts and shows only its range panel. The back arrow or Cancel finishes with no
 * result, while Okay runs isInputValid, which parses and checks the range, and then
 * goBackToSearchMain writes the same keys into a result intent. The city can change through the
 * bottom-sheet picker callback or through onActivityResult, and both paths update mCityCode,
 * mCityName and the label.
 */
package com.fensaro.jf.mobile.view.activity.rhsearch;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.baseview.BaseMvpActivity;
import com.fensaro.jf.mobile.base.presenter.BasePresenter;
import com.fensaro.jf.mobile.present.util.CommonUtil;
import com.github.cytetec.library.base.BaseAppCompatActivity;
import com.github.cytetec.library.eventbus.EventCenter;
import com.github.cytetec.library.netstatus.NetUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class RHSearchFilterActivity extends BaseMvpActivity implements View.OnClickListener {

    private LinearLayout mCaseBPFilterLL, mSupplierRCFilterLL, mPurchaserRCFilterLL, mSolutionSPFilterLL;
    private EditText mSupplierRCMinET, mSupplierRCMaxET, mCaseBPMinET, mCaseBPMaxET, mPurchaserRCMinET, mPurchaserRCMaxET, mSolutionSPMinET, mSolutionSPMaxET;
    private LinearLayout mLocationFilterLL;
    private TextView mCurrentCityNameTV;
    private Button mSelectCityBtn;
    private Button mCancelButton, mOkayButton;
    private ImageView mIconActionbarLeft;
    private TextView mTextActionbar;
    /**
     * Selects the active variant. It is read once in initData, and doWithFilterType, isInputValid
     * and goBackToSearchMain each switch on it.
     */
    private String mFilterType;
    /**
     * Both are overwritten by the bundle's city extras, so if the launcher omits them,
     * Bundle.getString yields null and the label shows empty rather than this default.
     */
    private String mCityCode = "000000", mCityName = "全国";  // default value is nationwide
    // init value
    private int mSupplierRCMin = -1, mSupplierRCMax = -1, mCaseBPMin = -1, mCaseBPMax = -1, mPurchaserRCMin = -1, mPurchaserRCMax = -1, mSolutionSPMin = -1, mSolutionSPMax = -1;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_rhsearch_filter;
    }

    @Override
    protected BasePresenter registerPresenter() {
        return null;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType netType) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();

        // initViews must run before initData because doWithFilterType writes into the views found
        // there; listeners are attached last, after the state is loaded.
        initViews();

        initData();

        initEvents();

    }

    private void initViews() {
        CommonUtil.setStatusBarColor(this, R.color.white, true);
        // init actionbar
        mTextActionbar = findViewById(R.id.tv_actionbar_title);
        mIconActionbarLeft = findViewById(R.id.iv_actionbar_left);
        mTextActionbar.setText("筛选条件");
        mTextActionbar.setTextColor(mContext.getResources().getColor(R.color.black));
        mIconActionbarLeft.setImageResource(R.drawable.icon_information_arrow_left);

        mSupplierRCFilterLL = findViewById(R.id.ll_supplier_register_capital_filter);
        mSupplierRCMinET = findViewById(R.id.et_supplier_register_capital_min);
        mSupplierRCMaxET = findViewById(R.id.et_supplier_register_capital_max);
        mCaseBPFilterLL = findViewById(R.id.ll_case_bidding_filter);
        mCaseBPMinET = findViewById(R.id.et_case_bidding_min);
        mCaseBPMaxET = findViewById(R.id.et_case_bidding_max);
        mPurchaserRCFilterLL = findViewById(R.id.ll_purchaser_register_capital_filter);
        mPurchaserRCMinET = findViewById(R.id.et_purchaser_register_capital_min);
        mPurchaserRCMaxET = findViewById(R.id.et_purchaser_register_capital_max);
        mSolutionSPFilterLL = findViewById(R.id.ll_solution_price_filter);
        mSolutionSPMinET = findViewById(R.id.et_solution_price_min);
        mSolutionSPMaxET = findViewById(R.id.et_solution_price_max);

        mLocationFilterLL = findViewById(R.id.ll_switch_location_filter);
        mCurrentCityNameTV = findViewById(R.id.tv_current_city_name);
        mSelectCityBtn = findViewById(R.id.btn_select_city);

        mCancelButton = findViewById(R.id.btn_rhsearch_filter_cancel);
        mOkayButton = findViewById(R.id.btn_rhsearch_filter_okay);

    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {

                // Without a filterType extra this is null, and a Java switch on a null String
                // throws NullPointerException, so the launcher must always supply it.
                mFilterType = bundle.getString("filterType");
                doWithFilterType(bundle);

            }
        }
    }

    private void doWithFilterType(Bundle bundle) {
        switch (mFilterType) {

            case "supplier":
                mCityCode = bundle.getString("supplierCityCode");
                mCityName = bundle.getString("supplierCityName");
                // Bundle.getInt returns 0 for a missing key, not -1, so the launcher must pass -1
                // explicitly to get empty boxes instead of 0.
                mSupplierRCMin = bundle.getInt("supplierRCMin");
                mSupplierRCMax = bundle.getInt("supplierRCMax");
                mCurrentCityNameTV.setText(mCityName);
                // Null text leaves the box empty; for example, min -1 and max 5000 give an empty
                // min box and "5000" in the max box.
                mSupplierRCMinET.setText(mSupplierRCMin == -1 ? null : String.valueOf(mSupplierRCMin));
                mSupplierRCMaxET.setText(mSupplierRCMax == -1 ? null : String.valueOf(mSupplierRCMax));
                // Exactly one flag is true in each case, so only this variant's range panel stays
                // visible.
                refreshViewByFilterType(true, false, false, false);
                break;

            case "case":
                mCityCode = bundle.getString("caseCityCode");
                mCityName = bundle.getString("caseCityName");
                mCaseBPMin = bundle.getInt("caseBPMin");
                mCaseBPMax = bundle.getInt("caseBPMax");
                mCurrentCityNameTV.setText(mCityName);
                mCaseBPMinET.setText(mCaseBPMin == -1 ? null : String.valueOf(mCaseBPMin));
                mCaseBPMaxET.setText(mCaseBPMax == -1 ? null : String.valueOf(mCaseBPMax));
                refreshViewByFilterType(false, true, false, false);
                break;

            case "purchaser":
                mCityCode = bundle.getString("purchaserCityCode");
                mCityName = bundle.getString("purchaserCityName");
                mPurchaserRCMin = bundle.getInt("purchaserRCMin");
                mPurchaserRCMax = bundle.getInt("purchaserRCMax");
                mCurrentCityNameTV.setText(mCityName);
                mPurchaserRCMinET.setText(mPurchaserRCMin == -1 ? null : String.valueOf(mPurchaserRCMin));
                mPurchaserRCMaxET.setText(mPurchaserRCMax == -1 ? null : String.valueOf(mPurchaserRCMax));
                refreshViewByFilterType(false, false, true, false);
                break;

            case "solution":
                mCityCode = bundle.getString("solutionCityCode");
                mCityName = bundle.getString("solutionCityName");
                mSolutionSPMin = bundle.getInt("solutionSPMin");
                mSolutionSPMax = bundle.getInt("solutionSPMax");
                mCurrentCityNameTV.setText(mCityName);
                mSolutionSPMinET.setText(mSolutionSPMin == -1 ? null : String.valueOf(mSolutionSPMin));
                mSolutionSPMaxET.setText(mSolutionSPMax == -1 ? null : String.valueOf(mSolutionSPMax));
                refreshViewByFilterType(false, false, false, true);
                break;

            // An unknown type loads nothing and leaves every panel at its layout visibility.
            default:
                break;
        }
    }

    /**
     * Sets all four range panels in one call. The location panel is only ever hidden here, never
     * shown, so for the other types it keeps whatever visibility the layout gives it.
     */
    private void refreshViewByFilterType(boolean isSupplierFragmentShown, boolean isCase, boolean isPurchaser, boolean isSolution) {
        mSupplierRCFilterLL.setVisibility(isSupplierFragmentShown ? View.VISIBLE : View.GONE);
        mCaseBPFilterLL.setVisibility(isCase ? View.VISIBLE : View.GONE);
        mPurchaserRCFilterLL.setVisibility(isPurchaser ? View.VISIBLE : View.GONE);
        mSolutionSPFilterLL.setVisibility(isSolution ? View.VISIBLE : View.GONE);
        // the solution filter has no location selection
        if (isSolution) {
            mLocationFilterLL.setVisibility(View.GONE);
        }
    }

    private void initEvents() {
        mIconActionbarLeft.setOnClickListener(this);
        mSelectCityBtn.setOnClickListener(this);
        mCancelButton.setOnClickListener(this);
        mOkayButton.setOnClickListener(this);
    }

    private void popupInputWrongAlertDialog() {
        // The positive button only dismisses the dialog, so the user's typed text stays in the
        // boxes for correction.
        AlertDialog dialog = new AlertDialog.Builder(RHSearchFilterActivity.this).create();
        dialog.setMessage("金额输入有误！请重新输入。");
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, "确定", (dialog1, which) -> {
            dialog1.dismiss();
            SensorsDataAutoTrackHelper.trackDialog(dialog1, which);
        });
        dialog.show();
    }

    /**
     * Parses the active variant's two boxes and rejects a range whose max is below its min. Only
     * on success does it copy both bounds into the fields that goBackToSearchMain sends; on
     * failure those fields keep their previous values.
     */
    private boolean isInputValid() {

        // Both start at the no-bound value, so an empty box stays -1.
        int min = -1, max = -1;

        switch (mFilterType) {

            case "supplier":
                if (!TextUtils.isEmpty(mSupplierRCMinET.getText().toString())) {
                    // Integer.parseInt throws NumberFormatException for text that is not an
                    // integer or lies outside the int range.
                    min = Integer.parseInt(mSupplierRCMinET.getText().toString());
                }
                if (!TextUtils.isEmpty(mSupplierRCMaxET.getText().toString())) {
                    max = Integer.parseInt(mSupplierRCMaxET.getText().toString());
                }
                // Order is checked only when both ends are set. Min 500 with max 100 shows the
                // alert and returns false, min 500 with an empty max passes with max -1, and min
                // equal to max passes.
                if (min != -1 && max != -1 && max < min) {
                    popupInputWrongAlertDialog();
                    return false;
                }
                mSupplierRCMin = min;
                mSupplierRCMax = max;
                break;

            case "case":
                if (!TextUtils.isEmpty(mCaseBPMinET.getText().toString())) {
                    min = Integer.parseInt(mCaseBPMinET.getText().toString());
                }
                if (!TextUtils.isEmpty(mCaseBPMaxET.getText().toString())) {
                    max = Integer.parseInt(mCaseBPMaxET.getText().toString());
                }
                if (min != -1 && max != -1 && max < min) {
                    popupInputWrongAlertDialog();
                    return false;
                }
                mCaseBPMin = min;
                mCaseBPMax = max;
                break;

            case "purchaser":
                if (!TextUtils.isEmpty(mPurchaserRCMinET.getText().toString())) {
                    min = Integer.parseInt(mPurchaserRCMinET.getText().toString());
                }
                if (!TextUtils.isEmpty(mPurchaserRCMaxET.getText().toString())) {
                    max = Integer.parseInt(mPurchaserRCMaxET.getText().toString());
                }
                if (min != -1 && max != -1 && max < min) {
                    popupInputWrongAlertDialog();
                    return false;
                }
                mPurchaserRCMin = min;
                mPurchaserRCMax = max;
                break;

            case "solution":
                if (!TextUtils.isEmpty(mSolutionSPMinET.getText().toString())) {
                    min = Integer.parseInt(mSolutionSPMinET.getText().toString());
                }
                if (!TextUtils.isEmpty(mSolutionSPMaxET.getText().toString())) {
                    max = Integer.parseInt(mSolutionSPMaxET.getText().toString());
                }
                if (min != -1 && max != -1 && max < min) {
                    popupInputWrongAlertDialog();
                    return false;
                }
                mSolutionSPMin = min;
                mSolutionSPMax = max;
                break;

            // An unknown type is accepted without reading any box.
            default:
                break;

        }

        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // The back arrow and Cancel share this branch: finish() without setResult, so the
            // launcher receives RESULT_CANCELED and no extras.
            case R.id.iv_actionbar_left:
            case R.id.btn_rhsearch_filter_cancel:
                finish();
                break;

            case R.id.btn_rhsearch_filter_okay:
                // The result is sent only when validation passes; otherwise the alert from
                // isInputValid is already up and the screen stays open.
                if (isInputValid()) {
                    goBackToSearchMain();
                }
                break;

            case R.id.btn_select_city:
                pickLocation();
                break;

            default:
                break;
        }
        // Reports the click to the analytics helper after handling it, whatever branch ran,
        // including those that called finish().
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void pickLocation() {
        popupLocationPicker();
    }

    private void popupLocationPicker() {
        // The current code is passed to the picker, which reports a choice back through
        // onBottomSheetDialogButtonClicked.
        PickLocationBottomSheetDialogFragment bottomSheetDialogFragment = new PickLocationBottomSheetDialogFragment(mCityCode, mContext);
        bottomSheetDialogFragment.setBottomSheetListener(this::onBottomSheetDialogButtonClicked);
        bottomSheetDialogFragment.show(getSupportFragmentManager(), "PickLocationBottomSheetDialogFragment");
    }

    /**
     * Updates only state and the label. Nothing is sent until Okay, so cancelling afterwards
     * discards the new city.
     */
    private void onBottomSheetDialogButtonClicked(String cityCode, String cityName) {
        mCityCode = cityCode;
        mCityName = cityName;
        mCurrentCityNameTV.setText(mCityName);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Hides the soft keyboard on every touch event in the window while any view has focus. The
        // event is still dispatched normally afterwards, so the touch reaches its target.
        if (getCurrentFocus() != null) {
            ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Writes the same type-prefixed keys that doWithFilterType reads. The city pair is written for
     * every type, including solution, where the location panel is hidden and the incoming city is
     * returned unchanged.
     */
    private void goBackToSearchMain() {

        Intent intent = new Intent();
        intent.putExtra("filterType", mFilterType);

        switch (mFilterType) {

            case "supplier":
                intent.putExtra("supplierCityCode", mCityCode);
                intent.putExtra("supplierCityName", mCityName);
                intent.putExtra("supplierRCMin", mSupplierRCMin);
                intent.putExtra("supplierRCMax", mSupplierRCMax);
                break;

            case "case":
                intent.putExtra("caseCityCode", mCityCode);
                intent.putExtra("caseCityName", mCityName);
                intent.putExtra("caseBPMin", mCaseBPMin);
                intent.putExtra("caseBPMax", mCaseBPMax);
                break;

            case "purchaser":
                intent.putExtra("purchaserCityCode", mCityCode);
                intent.putExtra("purchaserCityName", mCityName);
                intent.putExtra("purchaserRCMin", mPurchaserRCMin);
                intent.putExtra("purchaserRCMax", mPurchaserRCMax);
                break;

            case "solution":
                intent.putExtra("solutionCityCode", mCityCode);
                intent.putExtra("solutionCityName", mCityName);
                intent.putExtra("solutionSPMin", mSolutionSPMin);
                intent.putExtra("solutionSPMax", mSolutionSPMax);
                break;

            // An unknown type returns only the filterType extra.
            default:
                break;
        }
        // The result has to be set before finish() for the launcher to receive it.
        setResult(RESULT_OK, intent);
        finish();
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
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request code with RESULT_OK is handled; other codes and cancelled results
        // leave the city untouched.
        if (requestCode == 0x0000469c && resultCode == Activity.RESULT_OK) { // select city
            doWithSelectCityWhenSuccess(data);
        }
    }

    private void doWithSelectCityWhenSuccess(Intent data) {
        // Missing extras give null for both values, and those nulls then replace the current city
        // and label.
        mCityCode = data.getStringExtra("cityCode");
        mCityName = data.getStringExtra("cityName");
        mCurrentCityNameTV.setText(mCityName);
    }

}
