/*
 * Shows the user's past search keywords as a wrapping row of chips, lets them search by typing or
 * by tapping a chip, and opens the results screen for the chosen keyword. initViewsAndEvents finds
 * the views, builds the adapter, reads the launch extras, asks the presenter for the stored list
 * and then attaches listeners. The presenter's result callbacks replace the adapter's list and
 * show the clear button only when keywords remain. Each search asks the presenter to record the
 * keyword, sends an analytics event and starts the results screen. Whether a "keyword" extra
 * arrived decides the event's module labels and the type value passed on.
 */
package com.fensaro.jf.mobile.view.activity.rhsearch;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.baseview.BaseMvpActivity;
import com.fensaro.jf.mobile.base.presenter.BasePresenter;
import com.fensaro.jf.mobile.present.contract.RHSearchHistoryContract;
import com.fensaro.jf.mobile.present.request.present.RHSearchHistoryPresenter;
import com.fensaro.jf.mobile.present.util.CommonUtil;
import com.fensaro.jf.mobile.view.adapter.rhsearch.RHSearchHistoryAdapter;
import com.github.cytetec.library.base.BaseAppCompatActivity;
import com.github.cytetec.library.eventbus.EventCenter;
import com.github.cytetec.library.netstatus.NetUtils;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 历史搜索频道
 */
public class RHSearchHistoryActivity extends BaseMvpActivity
        implements RHSearchHistoryContract.View, View.OnClickListener, SearchView.OnQueryTextListener, ScreenAutoTracker {
    /**
     * Log tag used only by the submit log line.
     */
    private static final String TAG = "TAG";

    private TextView mTextActionbar;
    private ImageView mIconActionbarLeft;
    private SearchView mKeywordSearchView;
    private ImageButton mCleanupImageButton;

    /**
     * Null when the launch intent carried no "keyword" extra. Null or not picks the analytics
     * labels and the type value, 0 or 1, sent to the results screen. This holds even when the
     * extra is "1" and the box is shown empty.
     */
    private String mKeyword;
    private RHSearchHistoryPresenter mRHSearchHistoryPresenter;
    private RecyclerView mRHSearchHistoryRecyclerView;
    private FlexboxLayoutManager mRHSearchHistoryLayoutManager;
    private RHSearchHistoryAdapter mRHSearchHistoryAdapter;
    /**
     * Properties of the most recent search event, null before any search; getTrackProperties
     * returns this object, so tracked screen properties follow the latest search.
     */
    private JSONObject  jsonObject;
    @Override
    protected void getBundleExtras(Bundle bundle) {
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_rhsearch_history;
    }

    @Override
    protected BasePresenter registerPresenter() {
        // Kept in a field so the chip, submit and dialog handlers can call it; initData only
        // requests the list when this is non-null.
        mRHSearchHistoryPresenter = new RHSearchHistoryPresenter(mContext, this);
        return mRHSearchHistoryPresenter;
    }
    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        // Views must be found before initAdapter binds the RecyclerView, and the adapter must
        // exist before any list reply from initData's request reaches it.
        initViews();
        initAdapter();
        initData();
        initEvents();
    }



    private void initViews() {
        CommonUtil.setStatusBarColor(this, R.color.white ,true);
        mTextActionbar = (TextView) findViewById(R.id.tv_actionbar_title);
        mIconActionbarLeft = (ImageView) findViewById(R.id.iv_actionbar_left);
        mKeywordSearchView = (SearchView) findViewById(R.id.sv_search_keyword);
        mCleanupImageButton = (ImageButton) findViewById(R.id.iv_cleanup);
        mRHSearchHistoryRecyclerView = (RecyclerView) findViewById(R.id.rv_recent_searched);
        mTextActionbar.setText("搜索");
        mTextActionbar.setTextColor(mContext.getResources().getColor(R.color.black));
        mIconActionbarLeft.setImageResource(R.drawable.icon_information_arrow_left);
    }

    private void initAdapter() {

        // 历史记录列表适配器
        mRHSearchHistoryAdapter = new RHSearchHistoryAdapter(mContext);
        // ROW direction lays chips left to right and wraps them onto a new line when a row is
        // full.
        mRHSearchHistoryLayoutManager = new FlexboxLayoutManager(mContext);
        mRHSearchHistoryLayoutManager.setFlexDirection(FlexDirection.ROW);
        mRHSearchHistoryRecyclerView.setLayoutManager(mRHSearchHistoryLayoutManager);
        mRHSearchHistoryRecyclerView.setAdapter(mRHSearchHistoryAdapter);
        mRHSearchHistoryAdapter.setOnItemClickListener(new RHSearchHistoryAdapter.OnItemClickListener() {
            @Override
            public void onClick(String strKeyword) {
                /*请求添加关键词后，将请求到的最新已搜索列表更新到界面显示*/
                mRHSearchHistoryPresenter.requestAddKeyword(strKeyword);
                // A new object replaces the field each time, so getTrackProperties reports this
                // search and not an earlier one.
                jsonObject = new JSONObject();
                try {
                    jsonObject.put("platform","APP");
                    jsonObject.put("platform_name","解放号");
                    // The same null test as the navigation below, so the event's labels always
                    // match the type value sent: first labels with type 0, second labels with type
                    // 1.
                    if (mKeyword == null) {
                        jsonObject.put("page_module","首页");
                        jsonObject.put("tab_name","首页");
                    } else {
                        jsonObject.put("page_module","寻源");
                        jsonObject.put("tab_name","寻源");
                    }
                    // Concatenating with "" means a null keyword is stored as the text "null"
                    // rather than being passed to put as null.
                    jsonObject.put("key_word",""+strKeyword);


                } catch (JSONException e) {
                    // A JSON error is only printed; the event is still sent with whatever keys
                    // were put before the failure.
                    e.printStackTrace();
                }
                SensorsDataAPI.sharedInstance().trackChannelEvent("Search_APP",jsonObject);
                if (mKeyword == null) {/*首页全局搜索进入搜索结果页*/
                    openRHSearchMain(strKeyword, 0);
                } else {/*寻源进入搜索结果页*/
                    openRHSearchMain(strKeyword, 1);
                }
            }
        });
    }
    /*请求添加关键词后，进入搜索内容展示页*/
    private void openRHSearchMain(String strKeyword, int currentSearchFrom) {
        // The results screen gets the keyword under "keyword" and the source under "type".
        // Example: opened without a keyword extra and tapping "pump" sends keyword "pump" and type
        // 0.
        Bundle bundle = new Bundle();
        bundle.putString("keyword", strKeyword);
        bundle.putInt("type", currentSearchFrom);
        readyGoForResult(RHSearchMainActivity.class, 11111, bundle);
    }
    private void initData() {
        Intent intent = getIntent();
        if (null != intent) {
            Bundle bundle = intent.getExtras();
            if (null != bundle) {
                // getString gives null when the key is missing, which leaves mKeyword null for
                // every later search on this screen.
                mKeyword = bundle.getString("keyword");
                if (null != mKeyword) {
                    // The literal "1" is shown as an empty box but still counts as a non-null
                    // keyword. Events then use the second labels, and the results screen gets type
                    // 1.
                    if (mKeyword.equals("1")) {
                        mKeywordSearchView.setQuery("", false);
                    } else {
                        mKeywordSearchView.setQuery(mKeyword, false);
                    }
                    // Expanding the SearchView and requesting focus puts the cursor in the box so
                    // the user can type at once; this runs only when a keyword extra is present.
                    mKeywordSearchView.setFocusable(true);
                    mKeywordSearchView.setIconified(false);
                    mKeywordSearchView.requestFocusFromTouch();
                }
            }
        }
        // The stored list arrives later through requestQuerySearchedListSuccess.
        if (null != mRHSearchHistoryPresenter)
            mRHSearchHistoryPresenter.requestQuerySearchedList();
    }

    private void initEvents() {
        mIconActionbarLeft.setOnClickListener(this);

        mKeywordSearchView.setOnQueryTextListener(this);

        // 搜索历史清空按钮及监听事件
        mCleanupImageButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Two ids are handled; the analytics click call after the switch runs for every click that
        // reaches this listener.
        switch (view.getId()) {
            case R.id.iv_actionbar_left:
                finish();
                break;
            // No break is needed because this is the last case; control falls out of the switch to
            // the tracking call.
            case R.id.iv_cleanup: // 清空搜索历史列表
                // 清空前弹窗提示是否确认删除？
                popupCleanupAlertDialog();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /* 清空搜索历史列表前弹窗提示 */
    private void popupCleanupAlertDialog() {
        // The buttons are set on the created dialog, not the builder. Cancel only dismisses. OK
        // asks the presenter to clear, and the chips empty only when
        // requestCleanupSearchedListSuccess comes back.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        AlertDialog dialog = builder.create();
        dialog.setMessage("确定删除所有记录?");
        dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mRHSearchHistoryPresenter.requestCleanupSearchedList();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        dialog.show();
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Returning false leaves typing to the SearchView's default behaviour; the chip list is
        // not filtered while typing.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) { // 点击搜索
        // Returning true marks the submit as handled by this listener. Its steps match a chip tap,
        // plus clearing focus from the box.
        Log.i(TAG, "onQueryTextSubmit: " + query);
        jsonObject = new JSONObject();
        try {
            jsonObject.put("platform","APP");
            jsonObject.put("platform_name","解放号");
            if (mKeyword == null) {
                jsonObject.put("page_module","首页");
                jsonObject.put("tab_name","首页");
            } else {
                jsonObject.put("page_module","寻源");
                jsonObject.put("tab_name","寻源");
            }
            jsonObject.put("key_word",""+query);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsDataAPI.sharedInstance().trackChannelEvent("Search_APP",jsonObject);
        /*请求添加关键词后，将请求到的最新已搜索列表更新到界面显示*/
        mRHSearchHistoryPresenter.requestAddKeyword(query);
        // Drops focus from the box, so the box is no longer focused when the user comes back to
        // this screen.
        mKeywordSearchView.clearFocus();
        if (mKeyword == null) {/*首页全局搜索进入搜索结果页*/
            openRHSearchMain(query, 0);
        } else {/*寻源进入搜索结果页*/
            openRHSearchMain(query, 1);
        }
        return true;
    }

    /*当点击屏幕时隐藏键盘*/
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On every touch, if any view holds focus the keyboard is hidden and the box loses focus.
        // The event is then dispatched as usual through super.
        if (getCurrentFocus() != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            mKeywordSearchView.clearFocus();
        }
        return super.dispatchTouchEvent(ev);
    }
    /**
     * 请求已搜索列表成功的回调处理
     *
     * @param searchedList 已搜索列表
     */
    @Override
    public void requestQuerySearchedListSuccess(List<String> searchedList) {
        // A null or empty list is ignored, so the chips and clear button keep their previous
        // state; the add callback instead applies an empty list.
        if (null != searchedList && searchedList.size() > 0) {
            mRHSearchHistoryAdapter.resetSearchedList(searchedList);
            resetCleanupBtnVisible(searchedList);
        }
    }

    /**
     * 请求添加关键词成功的回调处理
     *
     * @param searchedList 对应keyword的data list
     */
    @Override
    public void requestAddKeywordSuccess(List<String> searchedList) {
        // Only null is skipped; an empty list clears the chips and hides the clear button.
        if (null != searchedList) {
            mRHSearchHistoryAdapter.resetSearchedList(searchedList);
            resetCleanupBtnVisible(searchedList);
        }
    }

    /**
     * 请求清空已搜索成功的回调处理
     */
    @Override
    public void requestCleanupSearchedListSuccess() {
        // A fresh empty list is applied, which clears the chips and hides the clear button.
        List<String> list = new ArrayList<>();
        mRHSearchHistoryAdapter.resetSearchedList(list);
        resetCleanupBtnVisible(list);
    }
    /**
     * VISIBLE for one or more keywords; GONE for zero, so the button also takes no layout space.
     */
    private void resetCleanupBtnVisible(List<String> list) {
        if (list.size() > 0) {
            mCleanupImageButton.setVisibility(View.VISIBLE);
        } else {
            mCleanupImageButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {

        if (jsonObject == null) {
            return null;
        } else {
            return jsonObject;
        }

    }

    /**
     * These overrides switch off translucency, the pending transition override and event bus
     * binding for this screen.
     */
    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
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
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }



    @Override
    public String getScreenUrl() {
        return null;
    }
}
