/*
 * Collects a confirm-or-reject verdict on one service. A radio group switches between a pass panel
 * (a 1–5 star rating and an optional comment) and a reject panel (a required reason). Both text
 * boxes are capped at 100 characters, with a live counter. Confirming builds a RequestConfirmBean
 * and sends it through ServiceConfirmPresenter, and this dialog acts as that presenter's view.
 * onGetSubmit then closes the dialog and reports the status sent (6 for pass, 5 for reject) to
 * OnSubmitListener. mContext and presenter are set only by the three-argument constructor, and
 * onCreate and both submit paths depend on them.
 */
package com.fensaro.jf.mobile.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.model.bean.api.request.RequestConfirmBean;
import com.fensaro.jf.mobile.present.contract.ServiceConfirmContract;
import com.fensaro.jf.mobile.present.request.present.ServiceConfirmPresenter;
import com.github.cytetec.library.utils.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class ServiceBackDialog extends Dialog implements RadioGroup.OnCheckedChangeListener , View.OnClickListener, ServiceConfirmContract.View {

    private TextView sure;
    private TextView cancel;
    private Context mContext;
    private LinearLayout passLayout;
    private LinearLayout unPassLayout;
    private EditText inputEd;
    private EditText unPassEd;
    private RadioButton pass;
    private RadioButton unPass;
    private RadioGroup radioGroup;
    private ImageView star1;
    private ImageView star2;
    private ImageView star3;
    private ImageView star4;
    private ImageView star5;
    private TextView inputNum;
    private TextView unInputNum;
    private ServiceConfirmPresenter presenter;
    /**
     * Replaced with a new object on each submit attempt, so values from an earlier attempt do not
     * carry over.
     */
    private RequestConfirmBean bean = null;
    private int serviceId;
    /**
     * One flag per star, with index 0 for star1. The rating is the number of leading true entries,
     * so all five true means five stars.
     */
    private List<Boolean> isChange = new ArrayList<>();
    /**
     * Set from the radio choice just before the request is sent, and passed to the listener once
     * it succeeds.
     */
    private int state = 5;
    private OnSubmitListener listener;

    public ServiceBackDialog(Context context) {
        super(context);
    }

    /**
     * The ServiceConfirmPresenter is given this dialog as its view, so its success callback comes
     * back to onGetSubmit.
     */
    public ServiceBackDialog(Context context, int themeResId, int serviceId) {
        super(context, themeResId);
        mContext = context;
        this.serviceId = serviceId;
        presenter = new ServiceConfirmPresenter(mContext,this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_layout);
        sure = findViewById(R.id.sure);
        cancel = findViewById(R.id.cancel);
        sure.setOnClickListener(this);
        cancel.setOnClickListener(this);
        passLayout = findViewById(R.id.passLayout);
        unPassLayout = findViewById(R.id.unPassLayout);
        pass = findViewById(R.id.pass);
        unPass = findViewById(R.id.unPass);
        radioGroup = findViewById(R.id.radioGroup);
        radioGroup.setOnCheckedChangeListener(this);
        star1 = findViewById(R.id.star1);
        star2 = findViewById(R.id.star2);
        star3 = findViewById(R.id.star3);
        star4 = findViewById(R.id.star4);
        star5 = findViewById(R.id.star5);
        star1.setOnClickListener(this);
        star2.setOnClickListener(this);
        star3.setOnClickListener(this);
        star4.setOnClickListener(this);
        star5.setOnClickListener(this);
        // The five entries must exist before showStar and the star clicks call get or set by
        // index. Starting all true shows a full five-star rating by default.
        isChange.add(true);isChange.add(true);isChange.add(true);isChange.add(true);isChange.add(true);
        showStar();
        inputEd = findViewById(R.id.inputEd);
        unPassEd = findViewById(R.id.unPassEd);
        inputNum = findViewById(R.id.inputNum);
        unInputNum = findViewById(R.id.unInputNum);

        inputEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit updates the "n/100" counter. Above 100 characters the text is cut
                // back, for example a paste reaching 105 characters keeps the first 100 and moves
                // the cursor from 105 to 100.
                Editable mEditable = inputEd.getText();
                int len = mEditable.length();
                inputNum.setText("" + len + "/100");
                if (len > 100) {
                    int selEndIndex = Selection.getSelectionEnd(mEditable);
                    String str = mEditable.toString();
                    String newStr = str.substring(0, 100);
                    // setText re-enters this watcher with exactly 100 characters, which only
                    // refreshes the counter, so the truncation does not loop.
                    inputEd.setText(newStr);
                    mEditable = inputEd.getText();
                    int newLen = mEditable.length();
                    // The old cursor position can lie past the shortened text, so it is clamped to
                    // the new length before being restored.
                    if (selEndIndex > newLen) {
                        selEndIndex = mEditable.length();
                    }
                    Selection.setSelection(mEditable, selEndIndex);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        unPassEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same 100-character cap and cursor clamp as the comment box, applied to the
                // reject reason and its counter.
                Editable mEditable = unPassEd.getText();
                int len = mEditable.length();
                unInputNum.setText("" + len + "/100");
                if (len > 100) {
                    int selEndIndex = Selection.getSelectionEnd(mEditable);
                    String str = mEditable.toString();
                    String newStr = str.substring(0, 100);
                    unPassEd.setText(newStr);
                    mEditable = unPassEd.getText();
                    int newLen = mEditable.length();
                    if (selEndIndex > newLen) {
                        selEndIndex = mEditable.length();
                    }
                    Selection.setSelection(mEditable, selEndIndex);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Switching panels clears the text of the panel being hidden, so only the visible panel's
        // text is ever submitted.
        switch (checkedId) {
            case R.id.pass:
                unPassEd.setText("");
                unInputNum.setText("0/100");
                passLayout.setVisibility(View.VISIBLE);
                unPassLayout.setVisibility(View.GONE);
                break;
            case R.id.unPass:
                inputEd.setText("");
                inputNum.setText("0/100");
                passLayout.setVisibility(View.GONE);
                unPassLayout.setVisibility(View.VISIBLE);
                break;
        }
        SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
    }

    /**
     * Redraws the five stars from isChange. Entry 0 is ignored and star1 is always filled, so the
     * rating shown never falls below one.
     */
    private void showStar(){
        for (int i = 0; i < isChange.size(); i++) {
            switch (i) {
                case 0:
                    star1.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.star_ed));
                    break;
                case 1:
                    if(isChange.get(i)) {
                        star2.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.star_ed));
                    }else{
                        star2.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.star));
                    }
                    break;
                case 2:
                    if(isChange.get(i)){
                        star3.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.star_ed));
                    }else{
                        star3.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.star));
                    }
                    break;
                case 3:
                    if(isChange.get(i)){
                        star4.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.star_ed));
                    }else{
                        star4.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.star));
                    }
                    break;
                case 4:
                    if(isChange.get(i)){
                        star5.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.star_ed));
                    }else{
                        star5.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.star));
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.sure:
                // Any state other than pass being checked, including neither radio being checked,
                // takes the reject path. state is set before the request so onGetSubmit reports
                // the branch that was sent.
                if(pass.isChecked()){
                    state = 6;
                    passSubmit();
                }else{
                    state = 5;
                    unPassSubmit();
                }
                break;
            // Tapping star n makes the first n flags true and the rest false. For example star3
            // gives true, true, true, false, false, which scores 3.
            case R.id.star1:
                isChange.set(0,true);
                isChange.set(1,false);
                isChange.set(2,false);
                isChange.set(3,false);
                isChange.set(4,false);
                showStar();
                break;
            case R.id.star2:
                isChange.set(0,true);
                isChange.set(1,true);
                isChange.set(2,false);
                isChange.set(3,false);
                isChange.set(4,false);
                showStar();
                break;
            case R.id.star3:
                isChange.set(0,true);
                isChange.set(1,true);
                isChange.set(2,true);
                isChange.set(3,false);
                isChange.set(4,false);
                showStar();
                break;
            case R.id.star4:
                isChange.set(0,true);
                isChange.set(1,true);
                isChange.set(2,true);
                isChange.set(3,true);
                isChange.set(4,false);
                showStar();
                break;
            case R.id.star5:
                isChange.set(0,true);
                isChange.set(1,true);
                isChange.set(2,true);
                isChange.set(3,true);
                isChange.set(4,true);
                showStar();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public interface OnSubmitListener {
        abstract void submitClick(int state);
    }

    public void setOnSubmitListener(OnSubmitListener listener) {
        this.listener = listener;
    }

    private void passSubmit() {
        bean = new RequestConfirmBean();
        String str = inputEd.getText().toString();
        // The score starts at 1 for star1, which is always counted, and adds one for each true
        // flag at indexes 1 to 4. The result ranges from 1 to 5.
        int score = 1;
        if(isChange.get(1)){
            score++;
        }
        if(isChange.get(2)){
            score++;
        }
        if(isChange.get(3)){
            score++;
        }
        if(isChange.get(4)){
            score++;
        }

        bean.setServiceId(serviceId);
        // The pass comment may be empty. Only the reject path checks its text.
        bean.setEvaluation(str);
        bean.setScore(score);
        bean.setStatus(6);
        // The dialog stays open until onGetSubmit reports success, so a failed request keeps the input.
        presenter.requestConfirm(bean);
    }

    private void unPassSubmit() {
        bean = new RequestConfirmBean();
        String str = unPassEd.getText().toString();
        // Only a zero length is refused, so a reason made up only of spaces is still sent. On
        // refusal a toast is shown and no request goes out.
        if(str.length()==0){
            ToastUtils.toast(mContext,"驳回原因不能为空");
            return;
        }

        bean.setServiceId(serviceId);
        bean.setEvaluation(str);
        // The reject request carries no score.
        bean.setStatus(5);
        presenter.requestConfirm(bean);
    }

    @Override
    public void onGetSubmit() {
        ToastUtils.toast(mContext,"操作成功");
        dismiss();
        listener.submitClick(state);
    }

    @Override
    public void showL() {

    }

    @Override
    public void showLoading(String text) {

    }

    @Override
    public void showError(String message) {

    }

    @Override
    public void showException(String message) {

    }

    @Override
    public void hideL() {

    }

    @Override
    public void showNetError() {

    }

    @Override
    public void hideLoading() {

    }
}
