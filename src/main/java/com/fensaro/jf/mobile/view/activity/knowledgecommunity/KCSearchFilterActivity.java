/*
 * Edits search filter conditions: a first-level label, an optional second-level label under it,
 * and a published start and end date. The current values arrive as intent extras. initData asks
 * the presenter for the label menu, and onGetKCMenuDataSuccess builds both label lists, each
 * headed by a "不限" entry whose code is empty. Clicks on the labels only move the selected
 * positions; the codes are read from those positions when OK is pressed. If the date range passes
 * isInputValid, the four values go back to the caller through setResult(RESULT_OK) under the same
 * extra keys that were read in. Dates are picked in a bottom-sheet dialog, which reports back
 * through onBottomSheetDialogButtonClicked.
 */
package com.fensaro.jf.mobile.view.activity.knowledgecommunity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.baseview.BaseMvpActivity;
import com.fensaro.jf.mobile.base.presenter.BasePresenter;
import com.fensaro.jf.mobile.model.bean.api.getinfo.KCMenuBean;
import com.fensaro.jf.mobile.present.contract.KCSearchFilterContract;
import com.fensaro.jf.mobile.present.request.present.KCSearchFilterPresenter;
import com.fensaro.jf.mobile.present.util.CommonUtil;
import com.fensaro.jf.mobile.view.adapter.knowledgecommunity.KCSearchFilterAdapter;
import com.fensaro.jf.mobile.view.dialog.PickDataBottomSheetDialogFragment;
import com.github.cytetec.library.base.BaseAppCompatActivity;
import com.github.cytetec.library.eventbus.EventCenter;
import com.github.cytetec.library.netstatus.NetUtils;
import com.github.cytetec.library.utils.InstanceToast;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 知识社区 - 搜索 - 筛选 - 设置条件
 */
public class KCSearchFilterActivity extends BaseMvpActivity implements KCSearchFilterContract.View, View.OnClickListener {
    /**
     * These tags are handed to the date picker and come back as fromWhere, which tells the
     * callback which date to update.
     */
    private static final String PUBLISHED_START = "PUBLISHED_START";
    private static final String PUBLISHED_END = "PUBLISHED_END";

    private KCSearchFilterPresenter mKCSearchFilterPresenter;

    private ImageView mIconActionbarLeft;
    private TextView mTextActionbar;

    private CardView mFirstLabelCV, mSecondLabelCV;
    private RecyclerView mFirstLabelRV, mSecondLabelRV;
    private KCSearchFilterAdapter mFirstLabelAdapter, mSecondLabelAdapter;

    private TextView mPublishedStartTV, mPublishedEndTV;
    private Button mCancelButton, mOkayButton;

    private FlexboxLayoutManager mFirstLabelLayoutManager, mSecondLabelLayoutManager;

    private List<KCMenuBean> mFirstLabelList, mSecondLabelList;

    /**
     * The empty defaults are replaced by whatever the bundle holds, and a missing key gives null.
     * Null codes then match no menu entry, and null dates count as empty in isInputValid.
     */
    private String mPublishedStart = "", mPublishedEnd = "";
    private String mFirstLabelCode = "", mSecondLabelCode = "";

    /**
     * Positions index the lists that include the inserted "不限" entry, so 0 always means no
     * restriction at that level.
     */
    int mFirstLabelSelectPosition = 0;
    int mSecondLabelSelectPosition = 0;

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        initViews();
        initAdapter();
        initData();
        initEvents();
    }

    private void initViews() {
        CommonUtil.setStatusBarColor(this, R.color.white, true);

        mTextActionbar = (TextView) findViewById(R.id.tv_actionbar_title);
        mIconActionbarLeft = (ImageView) findViewById(R.id.iv_actionbar_left);
        mTextActionbar.setText("筛选条件");
        mTextActionbar.setTextColor(mContext.getResources().getColor(R.color.black));
        mIconActionbarLeft.setImageResource(R.drawable.icon_information_arrow_left);

        mFirstLabelCV = (CardView) findViewById(R.id.cv_first_label);
        mFirstLabelRV = (RecyclerView) findViewById(R.id.rv_first_label);

        mSecondLabelCV = (CardView) findViewById(R.id.cv_second_label);
        mSecondLabelRV = (RecyclerView) findViewById(R.id.rv_second_label);

        mPublishedStartTV = (TextView) findViewById(R.id.tv_published_start);
        mPublishedEndTV = (TextView) findViewById(R.id.tv_published_end);

        mCancelButton = (Button) findViewById(R.id.btn_kc_filter_cancel);
        mOkayButton = (Button) findViewById(R.id.btn_kc_filter_okay);

    }

    private void initAdapter() {
        mFirstLabelAdapter = new KCSearchFilterAdapter(mContext);
        mFirstLabelLayoutManager = new FlexboxLayoutManager(mContext);

        mFirstLabelLayoutManager.setFlexDirection(FlexDirection.ROW);

        mFirstLabelRV.setLayoutManager(mFirstLabelLayoutManager);
        mFirstLabelRV.setAdapter(mFirstLabelAdapter);
        mFirstLabelAdapter.setOnItemClickListener(new KCSearchFilterAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // Re-tapping the current first label changes nothing. Choosing a different one
                // resets the second selection to 0 and rebuilds the second list, but the rebuild
                // re-selects mSecondLabelCode if the new children contain it.
                if (mFirstLabelSelectPosition != position) {
                    mFirstLabelSelectPosition = position;
                    mSecondLabelSelectPosition = 0;
                    resetSecondLabelMenu();
                }
            }
        });

        mSecondLabelAdapter = new KCSearchFilterAdapter(mContext);
        mSecondLabelLayoutManager = new FlexboxLayoutManager(mContext);

        mSecondLabelLayoutManager.setFlexDirection(FlexDirection.ROW);

        mSecondLabelRV.setLayoutManager(mSecondLabelLayoutManager);
        mSecondLabelRV.setAdapter(mSecondLabelAdapter);
        mSecondLabelAdapter.setOnItemClickListener(new KCSearchFilterAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // Only the index is kept; the second-level code is resolved from mSecondLabelList
                // when OK is pressed.
                mSecondLabelSelectPosition = position;
            }
        });
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // The codes must be set before the menu response arrives, since initFirstLabelMenu
                // and resetSecondLabelMenu search the lists for them to preselect entries.
                mFirstLabelCode = bundle.getString("firstLabelCode");
                mSecondLabelCode = bundle.getString("secondLabelCode");
                // The request is asynchronous, so the menu is built later in
                // onGetKCMenuDataSuccess, after the dates below are shown.
                requestMenuData();
                mPublishedStart = bundle.getString("publishedStart");
                mPublishedEnd = bundle.getString("publishedEnd");
                resetPublished();
            }
        }
    }

    private void requestMenuData() {
        // If registerPresenter has not yet set the presenter, no menu is requested and both label
        // lists stay null.
        if (mKCSearchFilterPresenter != null)
            mKCSearchFilterPresenter.requestKCMenuData();
    }

    private void resetPublished() {
        mPublishedStartTV.setText(mPublishedStart);
        mPublishedEndTV.setText(mPublishedEnd);
    }

    private void initEvents() {
        mIconActionbarLeft.setOnClickListener(this);
        mPublishedStartTV.setOnClickListener(this);
        mPublishedEndTV.setOnClickListener(this);
        mCancelButton.setOnClickListener(this);
        mOkayButton.setOnClickListener(this);
    }

    private void popupInputWrongAlertDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setMessage("筛选数据输入有误！请重新输入。");
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        alertDialog.show();
    }

    //  验证是否开始时间与结束分别输入正确
    private boolean isInputValid() {
        // Validation happens only when both dates are non-empty. If the end parses to an earlier
        // day than the start, compareTo is negative, so the error dialog appears and false is
        // returned. Equal days give 0 and are accepted.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            if (!TextUtils.isEmpty(mPublishedStart) && !TextUtils.isEmpty(mPublishedEnd)) {
                Date d1 = sdf.parse(mPublishedStart);
                Date d2 = sdf.parse(mPublishedEnd);
                int diff = d2.compareTo(d1);
                if (diff < 0) {
                    popupInputWrongAlertDialog();
                    return false;
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    protected BasePresenter registerPresenter() {
        mKCSearchFilterPresenter = new KCSearchFilterPresenter(mContext, this);
        return mKCSearchFilterPresenter;
    }

    /**
     * 控件点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_actionbar_left:
                finish();
                break;
            case R.id.tv_published_start:
                popupDatePicker(PUBLISHED_START);
                break;
            case R.id.tv_published_end:
                popupDatePicker(PUBLISHED_END);
                break;
            case R.id.btn_kc_filter_cancel:
                finish();
                break;
            case R.id.btn_kc_filter_okay:
                // If the menu never loaded, the lists are null and the codes keep the values
                // received in the extras. Otherwise they are replaced from the selected positions,
                // where position 0 yields the empty code of "不限". If the first label went back to
                // 0, mSecondLabelSelectPosition is also 0, so the second code becomes empty even
                // though the old second list is still held.
                if (isInputValid()) {
                    // 更新 code
                    if (mFirstLabelList != null)
                        mFirstLabelCode = mFirstLabelList.get(mFirstLabelSelectPosition).getLabelCode();
                    if (mSecondLabelList != null)
                        mSecondLabelCode = mSecondLabelList.get(mSecondLabelSelectPosition).getLabelCode();
                    goBackToSearchResult();
                }
                break;
            default:
                break;
        }
        // Every click is tracked after its action, including the ones that finish the activity.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void popupDatePicker(String startOrEnd) {
        Log.i("===>", "PickDataBottomSheetDialogFragment");

        // The picker gets both current dates along with the tag, so it knows which side is being
        // edited and what the other bound is.
        PickDataBottomSheetDialogFragment pickDataBottomSheetDialogFragment = new PickDataBottomSheetDialogFragment(startOrEnd, mPublishedStart, mPublishedEnd);
        pickDataBottomSheetDialogFragment.setBottomSheetListener((fromWhere, dateText, returnDate) -> {
            onBottomSheetDialogButtonClicked(fromWhere, dateText, returnDate);
        });
        pickDataBottomSheetDialogFragment.show(getSupportFragmentManager(), "PickDataBottomSheetDialogFragment");
    }

    // 开始时间取第二个参数，结束时间取第三个参数
    private void onBottomSheetDialogButtonClicked(String fromWhere, String dateText, String returnDate) {
        // Unknown tags fall through without a change. Both text views are refreshed either way.
        switch (fromWhere) {
            case PUBLISHED_START:
                mPublishedStart = dateText;
                break;
            case PUBLISHED_END:
                mPublishedEnd = returnDate;
                break;
            default:
                break;
        }
        resetPublished();
    }

    /**
     * 触摸屏幕时隐藏软键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch while a view has focus closes the soft keyboard. The event is still dispatched
        // normally afterwards.
        if (this.getCurrentFocus() != null) {
            InputMethodManager mInputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            mInputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 返回搜索结果页，回传筛选数据
     */
    private void goBackToSearchResult() {
        // The extra keys match those read in initData, so the caller can pass the returned values
        // straight back in on the next launch.
        Intent intent = new Intent();
        intent.putExtra("firstLabelCode", mFirstLabelCode);
        intent.putExtra("secondLabelCode", mSecondLabelCode);
        intent.putExtra("publishedStart", mPublishedStart);
        intent.putExtra("publishedEnd", mPublishedEnd);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onGetKCMenuDataSuccess(List<KCMenuBean> kcMenuBeanList) {
        initFirstLabelMenu(kcMenuBeanList);
    }

    private void initFirstLabelMenu(List<KCMenuBean> kcMenuBeanList) {
        // The presenter's list is used directly, and the "不限" entry is inserted into it at index
        // 0, which shifts every menu label up by one.
        mFirstLabelList = kcMenuBeanList;
        KCMenuBean kcMenuBean = new KCMenuBean();
        kcMenuBean.setLabelCode("");
        kcMenuBean.setLabelName("不限");
        mFirstLabelList.add(0, kcMenuBean);

        // The first entry whose code equals mFirstLabelCode is selected. An empty code matches
        // "不限" at index 0. If nothing matches, the position keeps its previous value, which starts
        // at 0.
        for (int i = 0; i < mFirstLabelList.size(); i++) {
            if (mFirstLabelList.get(i).getLabelCode().equals(mFirstLabelCode)) {
                mFirstLabelSelectPosition = i;
                break;
            }
        }

        mFirstLabelAdapter.resetList(mFirstLabelList, mFirstLabelSelectPosition);

        resetSecondLabelMenu();
    }

    private void resetSecondLabelMenu() {
        // At position 0 ("不限"), the second-level card is hidden and mSecondLabelList keeps
        // whatever it held before.
        if (mFirstLabelSelectPosition != 0) {
            mSecondLabelCV.setVisibility(View.VISIBLE);
            // A new list is filled with copies of the children's references, so inserting "不限"
            // does not alter the selected first label's own child list.
            mSecondLabelList = new ArrayList<>();

            mSecondLabelList.addAll(mFirstLabelList.get(mFirstLabelSelectPosition).getList());
            KCMenuBean kcMenuBean = new KCMenuBean();
            kcMenuBean.setLabelCode("");
            kcMenuBean.setLabelName("不限");
            mSecondLabelList.add(0, kcMenuBean);

            // The search works the same way as the first-level one, and an unmatched code leaves
            // mSecondLabelSelectPosition unchanged, which is 0 after a first-label change.
            for (int i = 0; i < mSecondLabelList.size(); i++) {
                if (mSecondLabelList.get(i).getLabelCode().equals(mSecondLabelCode)) {
                    mSecondLabelSelectPosition = i;
                    break;
                }
            }

            mSecondLabelAdapter.resetList(mSecondLabelList, mSecondLabelSelectPosition);
        } else {
            mSecondLabelCV.setVisibility(View.GONE);
        }
    }

    @Override
    public void onGetKCMenuDataFailed(String errorMsg) {
        // On failure, only the error text is shown; both label lists stay null, so OK returns the
        // incoming codes.
        InstanceToast.showToast(this, errorMsg);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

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
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_knowledge_community_search_filter;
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
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }
}
