package com.fensaro.jf.mobile.view.activity.information;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.api.HttpResult;
import com.fensaro.jf.mobile.base.api.net.FormHttpManager;
import com.fensaro.jf.mobile.base.api.net.ResponseView;
import com.fensaro.jf.mobile.base.baseview.BaseMvpActivity;
import com.fensaro.jf.mobile.base.config.UserController;
import com.fensaro.jf.mobile.base.presenter.BasePresenter;
import com.fensaro.jf.mobile.base.utils.LogUtil;
import com.fensaro.jf.mobile.fileselect.FileSelectActivity;
import com.fensaro.jf.mobile.fileselect.SelectFileDialog;
import com.fensaro.jf.mobile.model.bean.api.getinfo.CityStationBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.CompleteUserInfoResponse;
import com.fensaro.jf.mobile.model.bean.api.getinfo.EnterpriseInfoBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.SearchItemBean;
import com.fensaro.jf.mobile.model.bean.api.getinfo.SearchTypeResponse;
import com.fensaro.jf.mobile.model.bean.api.getinfo.UploadFileResponse;
import com.fensaro.jf.mobile.model.bean.api.getinfo.VerificationImageResponse;
import com.fensaro.jf.mobile.model.bean.api.request.RequestBindUserBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestResultVerificationImageBean;
import com.fensaro.jf.mobile.model.bean.api.request.RequestSmsBean;
import com.fensaro.jf.mobile.model.bean.api.request.SearchTypeBean;
import com.fensaro.jf.mobile.model.constant.WebConstants;
import com.fensaro.jf.mobile.present.contract.PerfectBuyContract;
import com.fensaro.jf.mobile.present.request.present.PerfectBuyPresent;
import com.fensaro.jf.mobile.present.util.CommonUtil;
import com.fensaro.jf.mobile.present.util.FileUtil;
import com.fensaro.jf.mobile.present.util.SingleOptionsPicker;
import com.fensaro.jf.mobile.view.WebActivity;
import com.fensaro.jf.mobile.view.adapter.information.EnterpriseListAdapter;
import com.github.cytetec.library.base.BaseAppCompatActivity;
import com.github.cytetec.library.eventbus.EventCenter;
import com.github.cytetec.library.netstatus.NetUtils;
import com.github.cytetec.library.utils.ToastUtils;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

/**
 * @Description 完善信息-机构买方-个人基本信息
 */

public class PerfectBuyOrgInfoActivity extends BaseMvpActivity implements View.OnClickListener,
        PerfectBuyContract.View, TextWatcher,
        ResponseView {

    /**
     * Message what value that tells handler to show the captcha dialog, or refresh its image if
     * the dialog is already open.
     */
    private static final int MESSAGE_SHOW_CHECK_CODE = 0;
    private ImageView mIconActionbarLeft;
    private TextView mTextActionbar;
    private ImageView mIconActionbarRight;

    private TextView mEtPhone, mEtUserName, mConsultService2, mCodeText, mCityText, mTvGetCode;

    private EditText mEtUnitName, mHasCodeEdit, mEtNote;
    /**
     * Result of the last successful upload, or null when there is no attachment. Set in
     * uploadSuccess, cleared by the delete icon, and read at submit time only when the user has no
     * credit code.
     */
    private UploadFileResponse uploadFileResponse;
    /**
     * Message what value for enterpriseHandler's delayed search.
     */
    private final static int SEARCH_ENTERPRISE = 1;

    private LinearLayout mSelectCityLayout;
    private LinearLayout mHasCodeLayout;
    private LinearLayout mNoCodeLayout;
    private LinearLayout mUploadedFileLayout;
    private LinearLayout mSelectCodeLayout;

    private EnterpriseListAdapter mEnterpriseListAdapter;

    private ImageView mHasCodeSelect;
    private ImageView mUploadFileImage;
    private ImageView mUploadFileImageSmall;
    private ImageView mDeleteUploaded;
    private ImageView mIvDelete;

    private TextView mUploadedFileNameText;

    private TextView mTvPrivacy;
    private TextView mTvCommit;

    private LinearLayout mInfoLayout;

    private AlertDialog.Builder builder;
    private AlertDialog checkDialog;
    /**
     * token comes from the captcha response and validateCode is what the user typed into the
     * captcha dialog; checkCodeSuccess sends both with the SMS request.
     */
    private String token, validateCode;

    private LinearLayout mLinGetCode;
    private View mLineGetCode;

    private PerfectBuyPresent mPerfectBuyPresent;
    /**
     * City chosen in CityStationActivity; stays null until a result arrives, and submit refuses to
     * continue while it is null.
     */
    private CityStationBean.DataDTO.DTO city;
    private CheckBox mCheckBox;
    private TextView mEtCheckCode;
    /**
     * Filled from extras in getBundleExtras. When true, initViews prefills and locks the phone,
     * hides the get-code row, and submit skips the captcha check, so it must be set before
     * initViewsAndEvents runs.
     */
    private boolean isRegisterByPhone;
    private String phone;
    private String mUploadFileName;
    private RequestBindUserBean requestBean;
    /**
     * Set just before an adapter tap writes the chosen name, so the next afterTextChanged clears
     * it and skips one search instead of reopening the list.
     */
    private boolean isUserClick = false;
    private RecyclerView mEnterpriseNameRecyclerView;
    /**
     * Starts true to match the has-code layout that initEvents makes visible; only the code picker
     * changes it.
     */
    private boolean isHasCode = true;
    /**
     * Debounces the enterprise search. Each keystroke queues a message 500 ms ahead, and the first
     * one to fire removes every other pending one. For example, typing at 0 ms and 200 ms queues
     * messages due at 500 and 700 ms; the one at 500 ms searches with the full current text and
     * drops the 700 ms one.
     */
    private Handler enterpriseHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == SEARCH_ENTERPRISE) {
                removeMessages(SEARCH_ENTERPRISE);
                String str;
                // Reads the field at the time the message fires, not when it was queued, so the
                // search uses the latest text; blank text sends no request.
                if (mEtUnitName.getText() == null) {
                    str = null;
                } else {
                    str = mEtUnitName.getText().toString();
                }
                if (mPerfectBuyPresent != null && !TextUtils.isEmpty(str)) {
                    SearchTypeBean req = new SearchTypeBean();
                    req.setSearchContent(str);
                    req.setType("6");
                    mPerfectBuyPresent.requestSearchEnterpriseList(req);
                }
            }
        }
    };
    private SelectFileDialog selectFileDialog;
    private FormHttpManager manager;
    /**
     * Tag stored in postCode so response() knows the form reply belongs to the captcha image
     * request.
     */
    private final static int CODE_GET_CHECK_CODE = 1000;
    /**
     * Set just before each manager.submit call; response() only parses the reply when it equals
     * CODE_GET_CHECK_CODE.
     */
    private int postCode;
    private EnterpriseInfoBean enterpriseInfoBean;

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        manager = new FormHttpManager(this);
        // Views must be looked up before initEvents and initAdapter attach listeners and the
        // adapter to them.
        initViews();

        initEvents();
        initAdapter();
    }

    private void initAdapter() {
        mEnterpriseListAdapter = new EnterpriseListAdapter(mContext);
        mEnterpriseNameRecyclerView.setAdapter(mEnterpriseListAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        mEnterpriseNameRecyclerView.setLayoutManager(linearLayoutManager);
        //点击后将选中的企业名称填入到输入框中
        mEnterpriseListAdapter.setOnItemClickListener(dto -> {
            isUserClick = true;
            mEtUnitName.setText(dto.getName());
            // Moves the caret to the end of the inserted name.
            Selection.setSelection(mEtUnitName.getText(), mEtUnitName.getText().length());
            mEnterpriseNameRecyclerView.setVisibility(View.GONE);
        });
    }

    private void initViews() {
        CommonUtil.setStatusBarColor(this, R.color.white, true);
        mTextActionbar = (TextView) findViewById(R.id.tv_actionbar_title);
        mIconActionbarLeft = (ImageView) findViewById(R.id.iv_actionbar_left);
        mIconActionbarRight = (ImageView) findViewById(R.id.iv_actionbar_right);
        mInfoLayout = findViewById(R.id.lin_info);
        mIvDelete = findViewById(R.id.iv_delete);
        mCheckBox = findViewById(R.id.checkbox);
        mEtNote = findViewById(R.id.et_note);
        mConsultService2 = findViewById(R.id.tv_contact_service2);
        mEnterpriseNameRecyclerView = findViewById(R.id.rv_enterprise_name_list);
        mEtUnitName = (EditText) findViewById(R.id.et_enterprise_name);
        mHasCodeLayout = findViewById(R.id.ll_has_code);
        mHasCodeEdit = findViewById(R.id.et_org_code);
        mHasCodeSelect = findViewById(R.id.iv_has_code_select_code);
        mNoCodeLayout = findViewById(R.id.ll_no_code);
        mSelectCodeLayout = findViewById(R.id.ll_buy_org_info_select_code);
        mCodeText = findViewById(R.id.tv_buy_org_info_select_code);
        mUploadFileImage = findViewById(R.id.iv_upload_file_big);
        mUploadedFileLayout = findViewById(R.id.ll_uploaded_file);
        mUploadFileImageSmall = findViewById(R.id.iv_upload_file_small);
        mUploadedFileNameText = findViewById(R.id.tv_uploaded_file_name);
        mDeleteUploaded = findViewById(R.id.iv_uploaded_file_delete);
        mSelectCityLayout = findViewById(R.id.ll_buy_org_info_select_city);
        mCityText = findViewById(R.id.tv_buy_org_info_select_city);
        mTvGetCode = findViewById(R.id.tv_get_code);
        mEtPhone = (TextView) findViewById(R.id.et_phone_number);
        mEtUserName = (TextView) findViewById(R.id.et_user_name);
        mTvPrivacy = (TextView) findViewById(R.id.tv_privacy);
        mTvCommit = (TextView) findViewById(R.id.tv_commit_button);
        mEtCheckCode = (TextView) findViewById(R.id.et_check_code);
        mLinGetCode = findViewById(R.id.lin_get_code);
        mLineGetCode = findViewById(R.id.line_get_code);

        //设置协议点击点击事件
        String privacy = getResources().getString(R.string.str_privacy2);
        // Builds the agreement text with two clickable ranges, each of which opens its own page in
        // WebActivity.
        SpannableStringBuilder spannableStringBuilders = new SpannableStringBuilder();
        spannableStringBuilders.append(privacy);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(mContext.getResources().getColor(R.color.color_main));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                jumpToWebActivity("https://mobile.vendor.example/app/rule2.html");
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
                jumpToWebActivity("https://mobile.vendor.example/app/rule1.html");
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }
        };

        // The span bounds are fixed character offsets into str_privacy2 (7 to 17, then 18 to the
        // end), so changing that string's wording means moving these offsets too.
        spannableStringBuilders.setSpan(clickableSpan, 7, 17, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableStringBuilders.setSpan(clickableSpan1, 18, privacy.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // A highlight color of 0 is fully transparent, so pressing a link shows no background
        // flash.
        mTvPrivacy.setHighlightColor(0);
        mTvPrivacy.setText(spannableStringBuilders);
        // Without LinkMovementMethod the TextView would not pass touches to the ClickableSpans.
        mTvPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
        // Phone registration already supplies a number: it is shown read-only, and the captcha/SMS
        // row is hidden because submit does not require a code in this mode.
        if (isRegisterByPhone) {
            mEtPhone.setText(phone);
            mEtPhone.setEnabled(false);
            mLinGetCode.setVisibility(View.GONE);
            mLineGetCode.setVisibility(View.GONE);
        }
    }

    private void jumpToWebActivity(String url) {
        Intent intent = new Intent(mContext, WebActivity.class);
        // Passes the page address under the extra key web_load_url.
        intent.putExtra("web_load_url", url);
        startActivity(intent);
    }

    private void initEvents() {
        mTextActionbar.setText("完善资料");
        mTextActionbar.setTextColor(mContext.getResources().getColor(R.color.black));
        mIconActionbarRight.setVisibility(View.INVISIBLE);
        mIconActionbarLeft.setImageResource(R.drawable.icon_information_arrow_left);
        mIconActionbarLeft.setOnClickListener(this);
        mConsultService2.setOnClickListener(this);
        // Matches the default isHasCode = true, so the credit code input is shown first.
        mHasCodeLayout.setVisibility(View.VISIBLE);
        mHasCodeSelect.setOnClickListener(this);
        mSelectCodeLayout.setOnClickListener(this);
        mUploadFileImage.setOnClickListener(this);
        mUploadFileImageSmall.setOnClickListener(this);
        mUploadedFileLayout.setVisibility(View.GONE);
        mDeleteUploaded.setOnClickListener(this);
        mSelectCityLayout.setOnClickListener(this);
        mTvGetCode.setOnClickListener(this);
        mIvDelete.setOnClickListener(this);
        mCheckBox.setOnClickListener(this);
        // The activity itself watches the enterprise field; see afterTextChanged for the debounced
        // search.
        mEtUnitName.addTextChangedListener(this);
        mTvCommit.setOnClickListener(this);
    }

    /**
     * 选择城市
     */
    private void showCitySelect() {
        // Opens the city list with request code 11111; the chosen city comes back in
        // onActivityResult under the extra "city".
        Bundle bundle = new Bundle();
        bundle.putString("from", "perfect");
        bundle.putInt("tag", 1);
        readyGoForResult(CityStationActivity.class, 11111, bundle);
    }

    /**
     * 选择统一社会信用代码
     */
    private void showCodeSelect() {
        // Picker index 0 is the first entry ("有", has a code) and index 1 the second ("无", no
        // code); onOptionsSelect maps index 0 to isHasCode = true and anything else to false.
        List<String> selectList = new ArrayList<>();
        selectList.add("有");
        selectList.add("无");

        SingleOptionsPicker.openOptionsPicker(this, selectList, new SingleOptionsPicker.OnPickerOptionsClickListener() {
            @Override
            public void onOptionsSelect(int options, int option2, int option3, View v) {
                if (options == 0) {
                    isHasCode = true;
                    mHasCodeLayout.setVisibility(View.VISIBLE);
                    mNoCodeLayout.setVisibility(View.GONE);
                } else {
                    isHasCode = false;
                    mHasCodeLayout.setVisibility(View.GONE);
                    mNoCodeLayout.setVisibility(View.VISIBLE);
                    mCodeText.setText("无统一社会信用代码");
                }
            }
        });
    }

    /**
     * 接收CityStationActivity及文件选择返回的数据
     *
     * @param requestCode 请求码
     * @param resultCode  响应码
     * @param data        返回的数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes route the result: 11111 is the city picker, 11112 the system content
        // chooser, and 11113 the in-app file picker.
        if (requestCode == 11111) {

            // Backing out of the city list returns null data, which leaves any earlier city
            // selection unchanged.
            if (data != null) {
                city = (CityStationBean.DataDTO.DTO) data.getSerializableExtra("city");
                mCityText.setText(city.getCityName());
                mCityText.setTextColor(getResources().getColor(R.color.black));
            }
        } else if (requestCode == 11112) {
            // A cancelled chooser gives null data, so data.getData() throws; the catch logs it and
            // nothing else changes.
            try {
                Uri uri = data.getData();
                if (uri != null) {
                    // FileUtil.getPath turns the content Uri into a file path; an empty result
                    // means nothing is uploaded.
                    String selectFilePath = FileUtil.getPath(this, uri);
                    LogUtil.i("selectFilePath: " + selectFilePath);
                    if (!TextUtils.isEmpty(selectFilePath)) {
                        // The file name is kept before uploading so that uploadSuccess can show it
                        // next to the attachment.
                        mUploadFileName = new File(selectFilePath).getName();
                        if (mPerfectBuyPresent != null) {
                            mPerfectBuyPresent.uploadFile(selectFilePath);
                        }
                    }
                }
            } catch (Exception e) {
                Log.i("PerfectBuyOrgInfo", "error：", e);
            }
        } else if (requestCode == 11113) {
            if (data == null) {
                return;
            }
            // FileSelectActivity returns a plain path under the "filePath" extra.
            String selectFilePath = data.getStringExtra("filePath");
            if (!TextUtils.isEmpty(selectFilePath)) {
                mUploadFileName = new File(selectFilePath).getName();
                if (mPerfectBuyPresent != null) {
                    mPerfectBuyPresent.uploadFile(selectFilePath);
                }
            }
            LogUtil.i("selectFilePath: " + selectFilePath);
            if (!TextUtils.isEmpty(selectFilePath)) {
                mUploadFileName = new File(selectFilePath).getName();
                if (mPerfectBuyPresent != null) {
                    mPerfectBuyPresent.uploadFile(selectFilePath);
                }
            }
        }
    }

    private void selectUploadFile() {
        // On API 30 and above, without all-files access, the system settings screen for that
        // permission is opened and a toast explains why it is needed.
        if (Build.VERSION.SDK_INT >= 30 && !Environment.isExternalStorageManager()) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
            startActivity(intent);
        }
        if (Build.VERSION.SDK_INT >= 30 && !Environment.isExternalStorageManager()) {
            Toast.makeText(this, "请授予所有文件访问权限，仅用于上传文件", Toast.LENGTH_SHORT).show();
        }
        // If either storage permission is missing, all three are requested with code 200 and the
        // source dialog waits for onRequestPermissionsResult; otherwise the dialog opens at once.
        if (ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.MANAGE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.MANAGE_EXTERNAL_STORAGE}, 200);
            }
        } else {
            showDialog();
        }
    }

    private void selectMedia() {
        // System chooser for any openable content of any MIME type; the pick comes back under
        // request code 11112.
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.setType("*/*");
        i.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(Intent.createChooser(i, "请选择一个要上传的文件"), 11112);
    }

    private void selectFile() {
        // In-app file browser; its path comes back under request code 11113.
        Intent intent = new Intent(this, FileSelectActivity.class);
        startActivityForResult(intent, 11113);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 200) {
            // Only the first entry, READ_EXTERNAL_STORAGE, decides whether the source dialog
            // opens.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showDialog();
            } else {
                Toast.makeText(mContext, "未开启存储权限,请手动到设置去开启权限", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected BasePresenter registerPresenter() {
        // Kept in a field as well as returned, because the view callbacks call the presenter
        // directly.
        mPerfectBuyPresent = new PerfectBuyPresent(this);
        return mPerfectBuyPresent;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // A missing key reads as false, which means the normal flow with a typed phone and an SMS
        // code.
        isRegisterByPhone = extras.getBoolean("isRegisterByPhone");
        if (isRegisterByPhone) {
            phone = extras.getString("phone");
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_perfect_buy_org_information;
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
    public void onClick(View v) {
        // Every branch ends at the shared tracking call below. Branches that return early call it
        // themselves first, so each click is tracked exactly once.
        switch (v.getId()) {
            case R.id.checkbox: {
                // The checkbox's selected state, not its checked state, is the agreement flag;
                // toggling it also switches the submit button's background and whether it can be
                // clicked.
                if (mCheckBox.isSelected()) {
                    mCheckBox.setChecked(false);
                    mCheckBox.setSelected(false);
                    mTvCommit.setBackground(getResources().getDrawable(R.drawable.shape_btn_login_invalid));
                    mTvCommit.setClickable(false);
                } else {
                    mCheckBox.setChecked(true);
                    mCheckBox.setSelected(true);
                    mTvCommit.setBackground(getResources().getDrawable(R.drawable.shape_btn_login));
                    mTvCommit.setClickable(true);
                }
            }
            break;
            case R.id.iv_delete:
                // Clearing the text runs afterTextChanged's empty branch, which empties and hides
                // the suggestion list.
                mEtUnitName.setText("");
                break;
            case R.id.iv_actionbar_left:
                finish();
                break;
            case R.id.iv_has_code_select_code:
                showCodeSelect();
                break;
            case R.id.ll_buy_org_info_select_code:
                showCodeSelect();
                break;
            case R.id.iv_upload_file_big:
                selectUploadFile();
                break;
            case R.id.iv_upload_file_small:
                // The small icon only shows while an attachment exists, and a second upload is
                // refused here.
                Toast.makeText(mContext, "最多上传一个附件", Toast.LENGTH_SHORT).show();
                break;
            case R.id.iv_uploaded_file_delete:
                // Clearing the response means submit treats the form as having no attachment.
                uploadFileResponse = null;
                mUploadedFileLayout.setVisibility(View.GONE);
                mUploadFileImage.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_buy_org_info_select_city:
                showCitySelect();
                break;
            case R.id.tv_commit_button: {
                // Validates fields in on-screen order, and the first one missing shows a toast and
                // stops. requestBean is rebuilt on every press, so values from an earlier attempt
                // do not carry over.
                requestBean = new RequestBindUserBean();
                String unitName = mEtUnitName.getText().toString().trim();
                if (TextUtils.isEmpty(unitName)) {
                    ToastUtils.toast(mContext, "请输入并选择企业");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                requestBean.setUnitName(unitName);
                // With a code only the credit code is sent and noCodeFlag is false; without one,
                // the flag is true and at least a note or an attachment is required.
                if (isHasCode) {
                    String creditCode = mHasCodeEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(creditCode)) {
                        ToastUtils.toast(mContext, "请输入统一社会信用代码");
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    requestBean.setCreditCode(creditCode);
                    requestBean.setNoCodeFlag(false);
                } else {
                    requestBean.setNoCodeFlag(true);
                    String note = mEtNote.getText().toString().trim();
                    // Whichever of the note and attachment exists is sent. For example, an empty
                    // note with an uploaded file sets only the attachment URL, and both present
                    // sets both.
                    if (TextUtils.isEmpty(note) && uploadFileResponse == null) {
                        ToastUtils.toast(mContext, "请用文字或附件说明无独立信用代码情况");
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    if (TextUtils.isEmpty(note) && uploadFileResponse != null) {
                        requestBean.setNoCodeAttachment(uploadFileResponse.getFileUrl());
                    } else if (!TextUtils.isEmpty(note) && uploadFileResponse == null) {
                        requestBean.setNoCodeDesc(note);
                    } else {
                        requestBean.setNoCodeAttachment(uploadFileResponse.getFileUrl());
                        requestBean.setNoCodeDesc(note);
                    }
                }
                // The city is checked before name and phone, and its other fields are copied into
                // the request further down once every check has passed.
                if (city == null) {
                    ToastUtils.toast(mContext, "请选择城市");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                requestBean.setCityName(city.getCityName());
                requestBean.setCityCode(city.getCityCode());

                String contactName = mEtUserName.getText().toString().trim();
                if (TextUtils.isEmpty(contactName)) {
                    ToastUtils.toast(mContext, "请输入姓名");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                requestBean.setContactName(contactName);

                String contactPerson = mEtPhone.getText().toString().trim();
                if (TextUtils.isEmpty(contactPerson)) {
                    ToastUtils.toast(mContext, "请输入手机号");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                requestBean.setContactMobile(contactPerson);
                String checkCode = mEtCheckCode.getText().toString().trim();
                // The captcha is only required outside phone registration; in that mode an empty
                // code is still set on the request.
                if (!isRegisterByPhone && TextUtils.isEmpty(checkCode)) {
                    ToastUtils.toast(mContext, "请输入验证码");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                requestBean.setCaptcha(checkCode);
                requestBean.setCityStationCode(city.getCityStationCode());
                requestBean.setCityStationName(city.getCityStationName());
                requestBean.setProvinceCode(city.getProvinceCode());
                requestBean.setProvinceName(city.getProvinceName());
                requestBean.setAreaCode(city.getAreaCode());
                requestBean.setAreaName(city.getAreaName());
                mPerfectBuyPresent.commit(requestBean);
            }
            break;
            case R.id.tv_get_code: {
                // Continues only when CommonUtil.isFastClick() returns true.
                if (com.fensaro.jf.mobile.base.utils.CommonUtil.isFastClick()) {
                    String phone = mEtPhone.getText().toString().trim();
                    if (TextUtils.isEmpty(phone)) {
                        ToastUtils.toast(mContext, "请输入手机号");
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;

                    }
                    // A number that fails isTelPhoneNumber fetches no captcha and shows no
                    // message.
                    if (!TextUtils.isEmpty(phone) && com.fensaro.jf.mobile.base.utils.CommonUtil.isTelPhoneNumber(phone)) {
                        FormBody formBody = new FormBody.Builder()
                                .add("captchaType", "char")
                                .build();
                        // postCode must be set before submit, because response() uses it to
                        // recognise the captcha reply.
                        postCode = CODE_GET_CHECK_CODE;
                        manager.submit(formBody, "cmm-portal/captcha/get/verification/image", true, true);
                    }
                }
            }
            break;

            case R.id.tv_contact_service2: {
                //客服中心
                Intent intent = new Intent(mContext, WebActivity.class);
                // The customer service page address is built from the current user's parameters;
                // the "call" tag goes along as an extra.
                intent.putExtra("web_load_url", WebConstants.getdeskUrlU(UserController.getUserParams()));
                intent.putExtra("tag", "call");
                startActivity(intent);
            }
            break;
            default:

                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void uploadSuccess(UploadFileResponse fileName) {
        // A null response is ignored. Otherwise it is stored for submit, and the large upload icon
        // is swapped for the file row showing the name saved in onActivityResult.
        if (fileName != null) {
            uploadFileResponse = fileName;
            mUploadedFileLayout.setVisibility(View.VISIBLE);
            mUploadFileImage.setVisibility(View.GONE);
            mUploadedFileNameText.setText(mUploadFileName);
        }
    }

    @Override
    public void uploadFail(String msg) {
        ToastUtils.toast(mContext, msg);
    }

    @Override
    public void getEnterpriseListSuccess(SearchTypeResponse enterpriseList) {
        // Converts each search result into an adapter item holding the unit name and id, then
        // shows the list in place of the info layout.
        List<SearchTypeResponse.DataListBean> dataList = enterpriseList.getDataList();
        List<SearchItemBean.ItemsDTO> list = new ArrayList<>();
        for (SearchTypeResponse.DataListBean bean : dataList) {
            SearchItemBean.ItemsDTO dto = new SearchItemBean.ItemsDTO();
            dto.setName(bean.getUnitName());
            dto.setId(bean.getId());
            list.add(dto);
        }
        mEnterpriseNameRecyclerView.setVisibility(View.VISIBLE);
        mInfoLayout.setVisibility(View.GONE);
        //实时更新数据
        mEnterpriseListAdapter.updateList(list, mEtUnitName.getText().toString().trim());
        mEnterpriseListAdapter.notifyDataSetChanged();
    }

    @Override
    public void getEnterpriseListFail(String msg) {
        // A failed search only hides the suggestions; the typed text stays.
        mEnterpriseNameRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public void checkCodeSuccess(Boolean checkSuccess) {
        // After a correct captcha: close the dialog, start a 60-second countdown on the get-code
        // button, and request the SMS with the phone, the typed captcha and its token.
        if (checkSuccess) {
            checkDialog.dismiss();
            com.fensaro.jf.mobile.base.utils.CommonUtil.CountTime(mContext, 60000L, mTvGetCode);
            RequestSmsBean smsBean = new RequestSmsBean();
            smsBean.setTelephone(mEtPhone.getText().toString().trim());
            smsBean.setValidateCode(validateCode);
            smsBean.setToken(token);
            smsBean.setType("char");
            mPerfectBuyPresent.getCode(smsBean);
        } else {//验证失败 重新弹出
            // After a wrong captcha the input is cleared and a new image is requested. Because the
            // dialog is still showing, handler replaces its image rather than building a second
            // dialog.
            EditText editText = checkDialog.findViewById(R.id.et_check_code);
            editText.setText("");
            String phone = mEtPhone.getText().toString().trim();
            if (!TextUtils.isEmpty(phone) && com.fensaro.jf.mobile.base.utils.CommonUtil.isTelPhoneNumber(phone)) {
                FormBody formBody = new FormBody.Builder()
                        .add("captchaType", "char")
                        .build();
                postCode = CODE_GET_CHECK_CODE;
                manager.submit(formBody, "cmm-portal/captcha/get/verification/image", true, true);
            }
        }

    }

    @Override
    public void checkCodeFail(String msg) {
        ToastUtils.toast(mContext, msg);
    }

    @Override
    public void getPhoneCodeSuccess(String message) {

    }

    @Override
    public void getPhoneCodeFail(String s) {

    }

    @Override
    public void getEnterpriseInfoSuccess(EnterpriseInfoBean enterpriseInfoBean) {
        if (enterpriseInfoBean != null) {
            this.enterpriseInfoBean = enterpriseInfoBean;
        }
    }

    @Override
    public void getEnterpriseInfoFail(String s) {

    }


    @Override
    public void commitSuccess(CompleteUserInfoResponse completeUserInfoResponse) {
        // Sends the returned budget unit info with tag 0 to RegisterResultActivity, then finishes
        // so Back does not return to this form.
        Bundle bundle = new Bundle();
        bundle.putSerializable("info", completeUserInfoResponse.getBudgetUnitInfo());
        bundle.putInt("tag", 0);
        readyGo(RegisterResultActivity.class, bundle);
        finish();
    }

    @Override
    public void commitFail(String message) {

    }

    @Override
    public void fail(String message) {

    }

    private void showDialog() {
        // The dialog is built once and reused. Its first button opens the system chooser
        // (selectMedia), the second the in-app file browser (selectFile), and each closes the
        // dialog.
        if (selectFileDialog == null) {
            selectFileDialog = new SelectFileDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //相册
                    selectMedia();
                    selectFileDialog.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //手机存储
                    selectFile();
                    selectFileDialog.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
        selectFileDialog.show();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog so its window does not outlive the activity.
        if (selectFileDialog != null) {
            selectFileDialog.dismiss();
            selectFileDialog = null;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Skips exactly one change: the one caused by writing a tapped suggestion into the field.
        if (isUserClick) {
            isUserClick = false;
            return;
        }
        // Empty text cancels the suggestions at once instead of searching.
        if (TextUtils.isEmpty(s.toString())) {
            mEnterpriseListAdapter.updateList(new ArrayList<>(), "");
            mEnterpriseNameRecyclerView.setVisibility(View.GONE);
            mInfoLayout.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(s.toString())) {
            // Queues a search 500 ms ahead; see enterpriseHandler for how repeated keystrokes
            // collapse into one request.
            enterpriseHandler.sendEmptyMessageDelayed(SEARCH_ENTERPRISE, 500);
        }

    }

    @Override
    public void response(String backMsg) {
        // Only the captcha reply is handled. The generic res object is turned back into JSON and
        // parsed again as VerificationImageResponse to get the Base64 image and the token.
        Gson gson = new Gson();
        if (postCode == CODE_GET_CHECK_CODE) {
            Message message = new Message();
            Bundle bundle = new Bundle();
            HttpResult httpResult = gson.fromJson(backMsg, HttpResult.class);
            Object res = httpResult.getRes();
            String resString = gson.toJson(res);
            VerificationImageResponse response = gson.fromJson(resString,
                    VerificationImageResponse.class);
            bundle.putString("url", response.getData().getCharImage());
            bundle.putString("token", response.getToken());
            message.obj = bundle;
            message.what = MESSAGE_SHOW_CHECK_CODE;
            // handler was created with the activity, so the dialog work runs in its handleMessage
            // whatever thread response() is called on.
            handler.sendMessage(message);
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // The token is replaced on every image, so verification always pairs the typed code
            // with the latest captcha.
            Bundle bundle = (Bundle) msg.obj;
            if (msg.what == MESSAGE_SHOW_CHECK_CODE) {
                //显示验证码弹窗
                String url = bundle.getString("url");
                //获取token
                token = bundle.getString("token");
                if (checkDialog != null && checkDialog.isShowing()) {
                    ImageView img_code = checkDialog.findViewById(R.id.img_code);
                    // The "url" value holds Base64 image data, which is decoded straight into a
                    // Bitmap.
                    byte[] decode = Base64.decode(url, Base64.DEFAULT);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                    img_code.setImageBitmap(bitmap);
                } else {
                    initCodeDialog(url);
                }
            }
        }
    };

    private void initCodeDialog(String url) {
        // Builds the captcha dialog from dialog_vertify_code, with the decoded image, a cancel
        // button and a confirm button.
        builder = new AlertDialog.Builder(this);
        //获取布局
        @SuppressLint("InflateParams") View dialog_vertify_code = LayoutInflater.from(this).inflate(R.layout.dialog_vertify_code, null);
        ImageView img_code = dialog_vertify_code.findViewById(R.id.img_code);
        EditText et_check_code = dialog_vertify_code.findViewById(R.id.et_check_code);
        RelativeLayout layout_dialog_cancel = dialog_vertify_code.findViewById(R.id.layout_dialog_cancel);
        RelativeLayout layout_dialog_ok = dialog_vertify_code.findViewById(R.id.layout_dialog_ok);
        builder.setView(dialog_vertify_code);
        //设置图片
        byte[] decode = Base64.decode(url, Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
        img_code.setImageBitmap(bitmap);
        //设置点击事件
        layout_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭弹窗
                checkDialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        layout_dialog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断是否有输入验证码

                String checkCode = et_check_code.getText().toString().trim();
                // An empty entry shows a toast and keeps the dialog open.
                if (TextUtils.isEmpty(checkCode)) {
                    ToastUtils.toast(mContext, "请输入验证码");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Saved so checkCodeSuccess can send the same code with the SMS request; the
                // presenter's answer arrives in checkCodeSuccess or checkCodeFail.
                validateCode = checkCode;
                //验证图形验证码是否正确
                RequestResultVerificationImageBean bean = new RequestResultVerificationImageBean();
                bean.setData(checkCode);
                bean.setToken(token);
                bean.setType("char");
                mPerfectBuyPresent.checkCode(bean);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Stored in checkDialog so handler can refresh its image and checkCodeSuccess can close
        // it.
        checkDialog = builder.create();

        checkDialog.show();
    }
}
