/*
 * Runs the knowledge-community search screen, which shows the user's recent searches in wrapping
 * rows and a single-column list of top words above a search box. The presenter is created in
 * registerPresenter. Both lists are requested during initViewsAndEvents, and the recent list is
 * requested again in every onStart; results come back through the contract callbacks, which
 * replace adapter contents and show or hide the recent-search region. A typed submit, a history
 * tap or a top-word tap each logs a Search_APP analytics event with the keyword and opens
 * KCSearchResultActivity. Only a submit or a history tap also asks the presenter to add the
 * keyword to history. The jsonObject field keeps the last event's properties and also serves as
 * this screen's tracking properties.
 */
package com.fensaro.jf.mobile.view.activity.knowledgecommunity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.base.baseview.BaseMvpActivity;
import com.fensaro.jf.mobile.base.presenter.BasePresenter;
import com.fensaro.jf.mobile.model.bean.api.getinfo.KCTopWordBean;
import com.fensaro.jf.mobile.present.contract.KCSearchHistoryContract;
import com.fensaro.jf.mobile.present.request.present.KCSearchHistoryPresenter;
import com.fensaro.jf.mobile.present.util.CommonUtil;
import com.fensaro.jf.mobile.view.adapter.knowledgecommunity.KCSearchHistoryAdapter;
import com.fensaro.jf.mobile.view.adapter.knowledgecommunity.KCSearchTopWordAdapter;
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
 * 知识社区-搜索历史
 *
 */
public class KCSearchHistoryActivity extends BaseMvpActivity implements KCSearchHistoryContract.View,
        View.OnClickListener, SearchView.OnQueryTextListener, ScreenAutoTracker {

    private RecyclerView mKCSearchHistoryRecyclerView;
    private RecyclerView mKCSearchTopWordRecyclerView;
    private FlexboxLayoutManager mKCSearchHistoryLayoutManager;
    private RecyclerView.LayoutManager mKCSearchTopWordLayoutManager;

    private SearchView mKeywordSearchView;

    private KCSearchHistoryAdapter mKCSearchHistoryAdapter;
    private KCSearchTopWordAdapter mKCSearchTopWordAdapter;
    private KCSearchHistoryPresenter mKCSearchHistoryPresenter;

    private Button mSearchCancelBTN;
    private ImageButton mCleanupImageButton;
    private TextView mRecentSearchTitle;
    private TextView mTopWordSearchTitle;

    private ImageView mIconActionbarLeft;
    private TextView mTextActionbar;

    private String mKeyword;
    /**
     * Properties of the most recent search event, rebuilt on every search path; it stays null
     * until the first search, and getTrackProperties hands it to the analytics SDK.
     */
    private JSONObject jsonObject;
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_knowledge_community_search_history;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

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
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }
    /**
     * Requests the recent list each time the activity starts, so the history is read again when
     * the user comes back from the result screen.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (mKCSearchHistoryPresenter != null)
            mKCSearchHistoryPresenter.requestQuerySearchedList();
    }

    /**
     * Order matters: the views must be looked up before initAdapter attaches adapters to them, and
     * adapters must exist before initData triggers callbacks that fill them.
     */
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
        mTextActionbar =  findViewById(R.id.tv_actionbar_title);
        mIconActionbarLeft = findViewById(R.id.iv_actionbar_left);
        mTextActionbar.setText("搜索");
        mTextActionbar.setTextColor(mContext.getResources().getColor(R.color.black));
        mIconActionbarLeft.setImageResource(R.drawable.icon_information_arrow_left);

        mKeywordSearchView = findViewById(R.id.sv_search_knowledge_keyword);
        mSearchCancelBTN = findViewById(R.id.btn_search_knowledge_cancel);
        mRecentSearchTitle = findViewById(R.id.recent_search_title);
        mKCSearchHistoryRecyclerView = findViewById(R.id.rv_recent_knowledge_searched);
        mCleanupImageButton = findViewById(R.id.iv_knowledge_cleanup);

        mTopWordSearchTitle = findViewById(R.id.top_word_title);
        mKCSearchTopWordRecyclerView = findViewById(R.id.rv_top_word_knowledge_searched);
    }

    private void initAdapter() {
        mKCSearchHistoryAdapter = new KCSearchHistoryAdapter(mContext);

        // The flexbox manager with ROW direction places history keywords left to right in rows,
        // rather than one per line.
        mKCSearchHistoryLayoutManager  = new FlexboxLayoutManager(mContext);
        mKCSearchHistoryLayoutManager.setFlexDirection(FlexDirection.ROW);

        mKCSearchHistoryRecyclerView.setLayoutManager(mKCSearchHistoryLayoutManager);
        mKCSearchHistoryRecyclerView.setAdapter(mKCSearchHistoryAdapter);

        // A history tap goes through three steps: it asks the presenter to re-add the keyword,
        // records the search event, then opens the results. The refreshed list arrives later
        // through requestAddKeywordSuccess.
        mKCSearchHistoryAdapter.setOnItemClickListener(new KCSearchHistoryAdapter.OnItemClickListener() {
            @Override
            public void onClick(String searchedKeyword) {

                //下移至顶
                mKCSearchHistoryPresenter.requestAddKeyword(searchedKeyword);
                Log.i("TAG,", "onClick123: "+searchedKeyword);

                // Concatenating with an empty string means a null keyword is stored as the text
                // "null" instead of failing the put.
                jsonObject = new JSONObject();
                try {
                    jsonObject.put("platform","APP");
                    jsonObject.put("platform_name","示例平台");
                    jsonObject.put("tab_name","首页");
                    jsonObject.put("page_module","知识社区");
                    jsonObject.put("key_word",""+searchedKeyword);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The same Search_APP event name and property set is used by all three search
                // paths, so they differ only in key_word.
                SensorsDataAPI.sharedInstance().trackChannelEvent("Search_APP", jsonObject);

                openKCSearchResultActivity(searchedKeyword);
            }
        });

        mKCSearchTopWordAdapter = new KCSearchTopWordAdapter(mContext);
        // A staggered grid with one span and vertical orientation gives a plain single-column list
        // of top words.
        mKCSearchTopWordLayoutManager = new StaggeredGridLayoutManager(1,StaggeredGridLayoutManager.VERTICAL);

        mKCSearchTopWordRecyclerView.setLayoutManager(mKCSearchTopWordLayoutManager);
        mKCSearchTopWordRecyclerView.setAdapter(mKCSearchTopWordAdapter);

        // Unlike a history tap or a submit, a top-word tap never calls requestAddKeyword, so
        // picking a top word does not change the recent-search list here.
        mKCSearchTopWordAdapter.setOnItemClickListener(new KCSearchTopWordAdapter.OnItemClickListener() {
            @Override
            public void onClick(String searchedKeyword) {

                Log.i("TAG,", "onClick456: "+searchedKeyword);
                jsonObject = new JSONObject();
                try {
                    jsonObject.put("platform","APP");
                    jsonObject.put("platform_name","示例平台");
                    jsonObject.put("tab_name","首页");
                    jsonObject.put("page_module","知识社区");
                    jsonObject.put("key_word",""+searchedKeyword);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                SensorsDataAPI.sharedInstance().trackChannelEvent("Search_APP", jsonObject);
                openKCSearchResultActivity(searchedKeyword);
            }
        });
    }

    /**
     * The result screen reads the keyword from the "keyword" extra. It is started for a result
     * with request code 11111 through the base class helper.
     */
    private void openKCSearchResultActivity(String keyword) {
        Bundle bundle = new Bundle();
        bundle.putString("keyword", keyword);
        readyGoForResult(KCSearchResultActivity.class,11111,bundle);
    }

    /**
     * Both requests are asynchronous, and each null check only skips its request if
     * registerPresenter has not yet set the field. The history list and top words then arrive
     * separately through their success callbacks.
     */
    private void initData() {

        if (mKCSearchHistoryPresenter != null)
            mKCSearchHistoryPresenter.requestQuerySearchedList();

        if (mKCSearchHistoryPresenter != null)
            mKCSearchHistoryPresenter.requestQueryTopWordSearchList();
    }

    private void initEvents() {
        mIconActionbarLeft.setOnClickListener(this);
        mKeywordSearchView.setOnQueryTextListener(this);
        mCleanupImageButton.setOnClickListener(this);
        // The cancel button has its own listener instead of the shared onClick, and it records the
        // click after calling finish.
        mSearchCancelBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    /**
     * if this view no need netstatus ,return null
     * 如果该页面不需要加载状态以及网络状态视图变化,返回null即可(记得处理返回时间逻辑)
     *
     * @return View
     */
    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected BasePresenter registerPresenter() {
        // The presenter gets this activity as its view, and the same instance is kept in the field
        // used by every request in this class.
        mKCSearchHistoryPresenter = new KCSearchHistoryPresenter(mContext,this);
        return mKCSearchHistoryPresenter;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    /**
     * Only the back icon and the cleanup button are wired to this handler. The click tracking
     * after the switch runs for any view routed here, matched or not.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.iv_actionbar_left:
                finish();
                break;

            case R.id.iv_knowledge_cleanup:
                popupCleanupAlertDialog();
                break;
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * The neutral button only dismisses the dialog. The positive button asks the presenter to
     * clear history, and the list on screen empties only when requestCleanupSearchedListSuccess is
     * called.
     */
    private void popupCleanupAlertDialog() {
        AlertDialog mDialog = new AlertDialog.Builder(this).create();
        mDialog.setMessage("确定删除所有记录?");
        mDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        mDialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mKCSearchHistoryPresenter.requestCleanupSearchedList();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        mDialog.show();
    }

    /**
     * 点击搜索按钮时触发该方法
     *
     * @param text 查询关键字
     * @return false if the SearchView should perform the default action of showing any suggestions
     * if available, true if the action was handled by the listener.
     */
    @Override
    public boolean onQueryTextSubmit(String text) {
        Log.i("TAG", "onQueryTextSubmit: "+text);
        jsonObject = new JSONObject();
        try {
            jsonObject.put("platform","APP");
            jsonObject.put("platform_name","示例平台");
            jsonObject.put("tab_name","首页");
            jsonObject.put("page_module","知识社区");
            jsonObject.put("key_word",""+text);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsDataAPI.sharedInstance().trackChannelEvent("Search_APP", jsonObject);
        // The keyword is added to history before the results open. Clearing focus afterwards lets
        // the search view drop its focus before the next screen starts.
        mKCSearchHistoryPresenter.requestAddKeyword(text);

        mKeywordSearchView.clearFocus();

        openKCSearchResultActivity(text);

        // Returning true tells SearchView the submit was handled, so it does not run its default
        // action.
        return true;
    }

    /**
     * 搜索字符变化时会调用该方法
     *
     * @param newText The new content of the query text field.
     * @return false if the SearchView should perform the default action of showing any
     * suggestions if available, true if the action was handled by the listener.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }

    /**
     * Every touch anywhere on the screen, while some view holds focus, hides the soft keyboard and
     * clears the search view's focus. The event is still passed to super, so the touched view
     * receives it normally.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //有焦点时，隐藏软键盘并清除 searchView 的焦点
        if (getCurrentFocus() != null) {

            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            mKeywordSearchView.clearFocus();

        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void requestQuerySearchedListSuccess(List<String> keywordList) {
        // The presenter's list replaces the adapter contents wholesale, and the same list then
        // drives the region's visibility.
        mKCSearchHistoryAdapter.resetSearchedList(keywordList);
        updateRecentSearchRegionVisibility(keywordList);
    }

    @Override
    public void requestAddKeywordSuccess(List<String> keywordList) {
        mKCSearchHistoryAdapter.resetSearchedList(keywordList);
        updateRecentSearchRegionVisibility(keywordList);
    }

    /**
     * Instead of querying the presenter again, a new empty list is used both to clear the adapter
     * and to hide the recent-search region.
     */
    @Override
    public void requestCleanupSearchedListSuccess() {
        List<String> keywordList = new ArrayList<>();
        mKCSearchHistoryAdapter.resetSearchedList(keywordList);
        updateRecentSearchRegionVisibility(keywordList);
    }

    /**
     * Each bean is reduced to its title, in order; for example, three beans give three titles. A
     * null or empty response yields an empty list, which clears the top-word adapter rather than
     * leaving old entries.
     */
    @Override
    public void requestQueryTopWordSearchListSuccess(List<KCTopWordBean> topWordVoList) {
        List<String> keywordList = new ArrayList<>();
        if(topWordVoList != null && topWordVoList.size() > 0) {
            for (KCTopWordBean vo:topWordVoList) {
                keywordList.add(vo.getTitle());
            }
        }
        mKCSearchTopWordAdapter.resetSearchedList(keywordList);
    }

    @Override
    public void requestQueryTopWordSearchListFail(String errorCode) {
        // On failure only a toast is shown, and whatever top words the adapter already holds stay
        // on screen.
        Toast.makeText(mContext, "查询热门搜索失败!", Toast.LENGTH_SHORT).show();
    }
    /**
     * The list must not be null, because size() is called directly. A non-empty list shows the
     * title, the cleanup button and the history list together, while an empty list hides all
     * three.
     */
    private void updateRecentSearchRegionVisibility(List<String> keywordList) {
        if (keywordList.size() > 0) {
            mRecentSearchTitle.setVisibility(View.VISIBLE);
            mCleanupImageButton.setVisibility(View.VISIBLE);
            mKCSearchHistoryRecyclerView.setVisibility(View.VISIBLE);
        } else {
            mRecentSearchTitle.setVisibility(View.GONE);
            mCleanupImageButton.setVisibility(View.GONE);
            mKCSearchHistoryRecyclerView.setVisibility(View.GONE);
        }
    }
    /**
     * Before any search this returns null. After a search it returns the properties of the latest
     * search event, since every search path reassigns the field.
     */
    @Override
    public JSONObject getTrackProperties() throws JSONException {
        if (jsonObject == null)
        {
            return null;
        }
        return jsonObject;
    }

    /**
     * Returns null, so this screen supplies no URL of its own to the analytics SDK.
     */
    @Override
    public String getScreenUrl()
    {
        return null;
    }
}
