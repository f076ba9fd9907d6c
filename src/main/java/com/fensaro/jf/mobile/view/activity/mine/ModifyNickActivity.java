/*
 * Lets the user edit their nickname, starting from the "nick" extra. An InputFilter caps the text
 * at 24 units, counting each common CJK character as two. A TextWatcher passes each change of
 * length up to 24 to checkEdit(), which stores it, shows or hides the clear icon, and dims or
 * lights the submit button. Submitting goes ahead only when the text is non-empty, differs from
 * the original, has a length of at least 2 and passes RegularUtils. On success the name is saved
 * locally, an EventBus event is posted and the screen closes.
 */
package com.fensaro.jf.mobile.view.activity.mine;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.baseview.BaseMvpActivity;
import com.fensaro.jf.mobile.base.config.UserController;
import com.fensaro.jf.mobile.base.presenter.BasePresenter;
import com.fensaro.jf.mobile.common.RegularUtils;
import com.fensaro.jf.mobile.common.StringUtils;
import com.fensaro.jf.mobile.model.bean.api.getinfo.UserInfoBean;
import com.fensaro.jf.mobile.present.contract.ModifyInfoContract;
import com.fensaro.jf.mobile.present.request.present.ModifyInfoPresent;
import com.fensaro.jf.mobile.base.api.Constants;
import com.github.cytetec.library.base.BaseAppCompatActivity;
import com.github.cytetec.library.eventbus.EventCenter;
import com.github.cytetec.library.netstatus.NetUtils;
import com.github.cytetec.library.utils.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class ModifyNickActivity extends BaseMvpActivity implements ModifyInfoContract.View {

    private TextView title_text;
    private ImageView title_back;
    private TextView submit;
    private ImageView clearImg;
    private EditText editText;
    /**
     * Set only in registerPresenter(), which must have run before submit is tapped.
     */
    private ModifyInfoPresent modifyInfoPresent;

    /**
     * The nickname the screen opened with; an unchanged entry cannot be submitted and keeps the
     * button dimmed.
     */
    private String nickName = "";
    /**
     * Latest text handed to checkEdit(). Submit checks and sends this value, not the EditText
     * content.
     */
    private String newEditTextStr = "";
    /**
     * Length from StringUtils.getStrLength() for the latest change. It stays 0 after the prefill
     * until the user edits.
     */
    private int charLength = 0;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_modify_nick;
    }

    @Override
    protected boolean isBindEventBusHere() {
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
    protected void getBundleExtras(Bundle extras) {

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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            nickName = bundle.getString("nick");
        }

        title_text = (TextView) findViewById(R.id.title_text);
        title_text.setText("昵称设置");

        title_back = (ImageView) findViewById(R.id.title_back);

        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSoftKeyboard(ModifyNickActivity.this);
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        submit = (TextView) findViewById(R.id.submit);
        clearImg = (ImageView) findViewById(R.id.clearEdImg);
        editText = (EditText) findViewById(R.id.editText);

        editText.setFilters(new InputFilter[]{new NameLengthFilter(24)});

        // The watcher is not attached yet, so checkEdit() is called directly; with charLength
        // still 0, the button gets the dimmed drawable.
        if (!TextUtils.isEmpty(nickName)){
            editText.setText(nickName);
            checkEdit(nickName);
        }

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ModifyNickActivity.this.charLength = StringUtils.getStrLength(s);
                // Above 24 the change is skipped, so newEditTextStr keeps the previous text and
                // the button is not updated.
                if (ModifyNickActivity.this.charLength > 24){
                    return;
                }
                Log.d("==length==", "" + ModifyNickActivity.this.charLength);
                checkEdit(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        clearImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setText("") fires the watcher, which hides the clear icon and dims the button
                // through checkEdit().
                editText.setText("");
                newEditTextStr = "";
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(newEditTextStr)){
                    if (!newEditTextStr.equals(nickName)){
                        // A length below 2 does nothing and shows no message; only a failed
                        // pattern check shows a toast. The pattern check sees the text with
                        // surrounding spaces trimmed.
                        if (charLength >= 2){
                            if (RegularUtils.isEnNumChinaLine(newEditTextStr.toString().trim())) {
                                submitNewNick();
                            } else {
                                ToastUtils.toast(ModifyNickActivity.this, "请输入正确的昵称");
                            }
                        }
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    private void submitNewNick() {
        modifyInfoPresent.modifyNick(newEditTextStr);
    }

    private void checkEdit(String s) {
        newEditTextStr = s;

        if (TextUtils.isEmpty(newEditTextStr)){
            clearImg.setVisibility(View.GONE);
        } else {
            clearImg.setVisibility(View.VISIBLE);
        }

        // The button is lit only for non-empty text with charLength of at least 2 that differs
        // from the original; every other case gets the dimmed drawable. The look does not block
        // taps, since submit repeats its own checks.
        if (!TextUtils.isEmpty(newEditTextStr)){
            if (charLength >= 2){
                if (newEditTextStr.equals(nickName)){
                    submit.setBackground(getResources().getDrawable(R.drawable.shape_corner_bg_alpha_green));
                } else {
                    submit.setBackground(getResources().getDrawable(R.drawable.shape_corner_bg_green));
                }
            } else {
                submit.setBackground(getResources().getDrawable(R.drawable.shape_corner_bg_alpha_green));
            }
        } else {
            submit.setBackground(getResources().getDrawable(R.drawable.shape_corner_bg_alpha_green));
        }

    }

    @Override
    protected BasePresenter registerPresenter() {
        modifyInfoPresent = new ModifyInfoPresent(this, this);
        return modifyInfoPresent;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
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
    public void modifyNickSuccess(String message) {
        // The cached user info takes newEditTextStr, not anything from message, and is then saved.
        UserInfoBean userInfo = UserController.getCurrentUserInfo();
        userInfo.setShowUserName(newEditTextStr);
        UserController.saveUserInfo(userInfo);

        // Posted on the default EventBus under the nick-change code; posting needs no
        // registration, even though this screen binds no EventBus.
        EventCenter eventCenter = new EventCenter(Constants.EVENT_BUS_MODIFY_NICK_SUCCESS);
        EventBus.getDefault().post(eventCenter);

        ToastUtils.toast(ModifyNickActivity.this, "昵称设置成功");

        finish();
    }

    @Override
    public void modifyNickFailed(String message) {
        ToastUtils.toast(ModifyNickActivity.this, "昵称设置失败");
    }

    //输入框最多输入多少个字节
    private class NameLengthFilter implements InputFilter {
        String regEx = "[\\u4e00-\\u9fa5]";
        int MAX_EN;//最大英文、数字长度 一个汉字俩字节

        public NameLengthFilter(int mAX_EN) {
            MAX_EN = mAX_EN;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                Spanned dest, int dstart, int dend) {
            // Only text that survives the edit is weighed: the part before dstart plus the part
            // after dend, so replaced characters do not count.
            String keptDest = dest.subSequence(0, dstart).toString()
                    + dest.subSequence(dend, dest.length()).toString();
            // Each character counts one, and each character in the regEx range counts once more,
            // so "ab中" weighs 4.
            int destCount = keptDest.length()
                    + getChineseCount(keptDest);
            int sourceCount = source.toString().length()
                    + getChineseCount(source.toString());
            // Example with MAX_EN 24: ten kept CJK characters weigh 20 and a pasted "ab中c" weighs
            // 5, for 25 in total. remaining starts at 4, "a" and "b" bring it to 2, and "中" fits
            // and leaves 0, so "ab中" is returned. If remaining starts at 0 or below, the empty
            // string rejects the insertion.
            if (destCount + sourceCount > MAX_EN) {
                int remaining = MAX_EN - destCount;

                int count = 0;
                String newStr = "";

                // The source weighs more than remaining, so remaining reaches zero before count
                // passes the end of source.
                while (remaining > 0) {
                    String c = "" + source.charAt(count);
                    boolean b = isChinese(c);
                    if (b) {
                        // A CJK character that no longer fits is dropped but still used up, which
                        // ends the loop: with remaining 1 it goes to -1.
                        if (remaining >= 2){
                            newStr += source.charAt(count);
                        }
                        remaining-=2;
                    } else {
                        newStr += source.charAt(count);
                        --remaining;
                    }
                    count++;
                }
                return newStr;
            }

            return source;
        }

        private int getChineseCount(String str) {
            int count = 0;
            Pattern p = Pattern.compile(regEx);
            Matcher m = p.matcher(str);
            while (m.find()) {
                // The pattern has no groups, so groupCount() is 0 and each match adds exactly one.
                for (int i = 0; i <= m.groupCount(); i++) {
                    count++;
                }
            }
            return count;
        }

        private boolean isChinese(String str){
            return Pattern.matches(regEx, str);
        }
    }


    public static void hideSoftKeyboard(Activity activity) {
        // Only a focused view supplies the window token to hide the keyboard from; with no focus
        // nothing happens.
        View view = activity.getCurrentFocus(); if (view != null) {
            InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
