/*
 * Shows the post-registration result screen in one of two layouts, chosen by the int "tag" extra.
 * The buyer layout fills in budget-unit fields from the serializable "info" extra. Any other tag
 * instead shows a certification notice with styled text. init reads tag and requestBean, so it
 * only reflects the extras if getBundleExtras has stored them first; otherwise the defaults give
 * the buyer layout with empty fields. The confirm button is the path onward: it saves the
 * logged-in flag, posts the login-success event, opens the main screen and closes this one.
 */
package com.fensaro.jf.mobile.view.activity.information;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fensaro.jf.mobile.MainNewActivity;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.baseview.BaseMvpActivity;
import com.fensaro.jf.mobile.base.presenter.BasePresenter;
import com.fensaro.jf.mobile.base.utils.SharedPreferencesUtil;
import com.fensaro.jf.mobile.model.bean.api.getinfo.CompleteUserInfoResponse;
import com.fensaro.jf.mobile.present.util.CommonUtil;
import com.fensaro.jf.mobile.base.api.Constants;
import com.github.cytetec.library.base.BaseAppCompatActivity;
import com.github.cytetec.library.eventbus.EventCenter;
import com.github.cytetec.library.netstatus.NetUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import org.greenrobot.eventbus.EventBus;

public class RegisterResultActivity extends BaseMvpActivity {

    /**
     * Values compared against the "tag" extra; only TAG_BUYER is tested by name, so every other
     * value behaves like TAG_COMPANY.
     */
    public static final int TAG_BUYER = 0;
    public static final int TAG_COMPANY = 1;
    private TextView tvTitle;
    private ImageView ivLeft;
    private ImageView imgResult;
    private TextView tvRegisterResult;
    private TextView tvResultTip;
    private LinearLayout linUnitInfo;
    private LinearLayout linCertification;
    private Button btnSure;
    private TextView tvUnitName;
    private TextView tvUnitCode;
    private TextView tvCity;
    private TextView tvContractName;
    private TextView tvPhone;
    /**
     * Stays null when the "info" extra is missing, which init guards against before filling the
     * unit fields.
     */
    private CompleteUserInfoResponse.BudgetUnitInfoBean requestBean;
    /**
     * Defaults to the buyer layout; Bundle.getInt also returns 0 for a missing key, which again
     * equals TAG_BUYER.
     */
    private int tag = TAG_BUYER;
    private TextView tvText;

    @Override
    protected BasePresenter registerPresenter() {
        // No presenter is registered, so this screen makes no requests of its own.
        return null;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_register_process;
    }

    @Override
    protected void initViewsAndEvents() {
        // initView must run before init, because init writes to the views that initView looks up;
        // swapping them would dereference null fields.
        super.initViewsAndEvents();
        CommonUtil.setStatusBarColor(this, R.color.white, true);
        initView();

        init();
    }

    private void init() {
        tvTitle.setText("完善资料");

        // Only the exact value 0 selects this branch; for example tag 1 or tag 5 both fall to the
        // certification layout.
        if (tag == TAG_BUYER) {
            imgResult.setImageDrawable(getResources().getDrawable(R.drawable.ic_register_success));
            tvRegisterResult.setText("恭喜您注册成功");
            tvResultTip.setText("客服正在快马加鞭处理，请耐心等待");
            linUnitInfo.setVisibility(View.VISIBLE);
            linCertification.setVisibility(View.GONE);

            // 注册过后默认的预算单位信息
            if (requestBean != null) {
                tvUnitName.setText(requestBean.getUnitName());
                tvUnitCode.setText(requestBean.getCreditCode());
                tvCity.setText(requestBean.getCityName());
                tvContractName.setText(requestBean.getContactName());
                tvPhone.setText(requestBean.getContactMobile());
            }

        } else {
            linUnitInfo.setVisibility(View.GONE);
            linCertification.setVisibility(View.VISIBLE);
            imgResult.setImageDrawable(getResources().getDrawable(R.drawable.ic_register_success));
            tvRegisterResult.setText("恭喜您注册成功");
            tvResultTip.setText("您还未进行企业认证，认证后即可进行投标等操作");
            linUnitInfo.setVisibility(View.GONE);
            linCertification.setVisibility(View.VISIBLE);
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append("请前往PC端【用户中心】→【我的企业】→【企业认证】完成企业认证");
            // The span only changes how the text is drawn; its onClick does nothing beyond
            // reporting the click to the analytics helper.
            ClickableSpan span = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // Colours the spanned part with the main theme colour and drops the default
                    // underline that ClickableSpan would draw.
                    ds.setColor(mContext.getResources().getColor(R.color.color_main));
                    ds.setUnderlineText(false);
                }
            };
            // The string has 32 characters and index 6 is the first opening bracket, so the styled
            // range runs from that bracket to the end. EXCLUSIVE_INCLUSIVE would also style any
            // text appended after it.
            builder.setSpan(span, 6, 32, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            // A transparent highlight keeps the text from flashing a background colour when the
            // span area is pressed.
            tvText.setHighlightColor(Color.TRANSPARENT);
            tvText.setText(builder);

        }
    }

    private void initView() {
        tvTitle = findViewById(R.id.tv_title);
        imgResult = findViewById(R.id.img_register_success);
        tvRegisterResult = findViewById(R.id.tv_register_result);
        tvResultTip = findViewById(R.id.result_tip);
        linUnitInfo = findViewById(R.id.lin_unit_info);
        linCertification = findViewById(R.id.lin_certification);
        btnSure = findViewById(R.id.btn_sure);
        tvUnitName = findViewById(R.id.tv_unit_name);
        tvUnitCode = findViewById(R.id.tv_unit_code);
        tvCity = findViewById(R.id.tv_city);
        tvContractName = findViewById(R.id.tv_contract_name);
        tvPhone = findViewById(R.id.tv_phone);
        tvText = findViewById(R.id.tv_text);
        ivLeft = findViewById(R.id.left_iv);
        // Hides the title bar's left icon on this screen.
        ivLeft.setVisibility(View.GONE);


        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is written before the event is posted, so any subscriber that reads the
                // stored login state while handling the event already sees true.
                boolean isLogin = true;
                SharedPreferencesUtil.setIsLogin(mContext, isLogin);
                EventCenter<Boolean> booleanEventCenter = new EventCenter<>(Constants.EVENT_BUS_LOGIN_SUCCESS);
                EventBus.getDefault().post(booleanEventCenter);
                // The main screen is started before finish, so this activity closes only after its
                // successor has been launched.
                readyGo(MainNewActivity.class);
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }


    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected boolean isBindEventBusHere() {
        // Returning false keeps this screen off the event bus, which is why onEventComming is
        // empty.
        return false;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        tag = extras.getInt("tag");
        requestBean = (CompleteUserInfoResponse.BudgetUnitInfoBean) extras.getSerializable("info");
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
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }
}
