/*
 * Shows a two-pane category browser: a left list of first-level categories and, on the right,
 * "hot" and "more" grids for the selected one, all filled from ShopManager. onViewCreated wires
 * the views and adapters, starts a loading animation and asks ShopManager for the full category
 * set. The answer comes back as an AllClassifyEvent over EventBus, which stops the animation and
 * either fills the lists or shows the empty panel. selectedIndex is the shared state: listener
 * objects built with this fragment can read and change it, and reach the adapters, through the
 * static accessors, then call refreshRightClassifies to repopulate the right side. Tapping a
 * category opens a shop list filtered by one catalogue key, and a result returned with request
 * code 0 is opened as a link or shown as text.
 */
package com.fensaro.jf.mobile.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fensaro.jf.im.fragment.chat.ChatMsgFullScreenFragment;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.manager.AnalyticsManager;
import com.fensaro.jf.mobile.manager.ShopManager;
import com.fensaro.jf.mobile.model.Classify;
import com.fensaro.jf.mobile.view.GridViewApplyToScrollView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import unnamed.ClassifyFirstClickListener;
import unnamed.ClassifySecondClickListener;
import unnamed.ClassifyThirdClickListener;
import unnamed.ClassifyListItemClickListener;
import unnamed.HotItemClickListener;
import unnamed.MoreItemClickListener;
import unnamed.Navigator;
import unnamed.UrlUtils;
import unnamed.ClassifyAdapter;
import unnamed.BaseFragment;
import unnamed.AllClassifyEvent;

public class ServiceMarketClassifyFragment extends BaseFragment {

    private GridViewApplyToScrollView moreGridView;
    private ListView classListView;
    private GridViewApplyToScrollView hotGridView;
    private ClassifyAdapter classAdapter;
    private ImageView loadingIcon;
    private ClassifyAdapter moreAdapter;
    private TextView moreTitleView;
    /**
     * Position in the first-level list. It starts at 0, so the first load checks the first entry,
     * and it is the index passed to every right-side query.
     */
    private int selectedIndex = 0;
    private ClassifyAdapter hotAdapter;
    private LinearLayout contentLayout;
    private LinearLayout loadingLayout;
    private LinearLayout emptyLayout;
    private TextView hotTitleView;
    /**
     * Each listener is created during field initialization with a reference to this fragment,
     * before any view exists, so it must not touch views until onViewCreated has run.
     */
    private View.OnClickListener firstClickListener = new ClassifyFirstClickListener(this);
    private View.OnClickListener secondClickListener = new ClassifySecondClickListener(this);
    private View.OnClickListener thirdClickListener = new ClassifyThirdClickListener(this);
    private AdapterView.OnItemClickListener classItemClickListener = new ClassifyListItemClickListener(this);
    private AdapterView.OnItemClickListener hotItemClickListener = new HotItemClickListener(this);
    private AdapterView.OnItemClickListener moreItemClickListener = new MoreItemClickListener(this);

    // Accessors used by the listener classes
    public static int getSelectedIndex(ServiceMarketClassifyFragment fragment) {
        return fragment.selectedIndex;
    }

    /**
     * Only stores the index and returns it; no view changes here, so the grids keep showing the
     * old category until refreshRightClassifies is called.
     */
    public static int setSelectedIndex(ServiceMarketClassifyFragment fragment, int selectedIndex) {
        fragment.selectedIndex = selectedIndex;
        return selectedIndex;
    }

    public static ClassifyAdapter getClassAdapter(ServiceMarketClassifyFragment fragment) {
        return fragment.classAdapter;
    }

    /**
     * Reloads the hot and more grids for the current selectedIndex; the checked row of the left
     * list is not changed by this path.
     */
    public static void refreshRightClassifies(ServiceMarketClassifyFragment fragment) {
        fragment.loadRightClassifies();
    }

    public static ClassifyAdapter getHotAdapter(ServiceMarketClassifyFragment fragment) {
        return fragment.hotAdapter;
    }

    public static ClassifyAdapter getMoreAdapter(ServiceMarketClassifyFragment fragment) {
        return fragment.moreAdapter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // View lookups through $ happen later, in onViewCreated, once this inflated layout exists.
        View view = createView(inflater, container, R.layout.fragment_classify);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
        getActivity().getActionBar().hide();
        $.id(R.id.button_class_first).getView().setOnClickListener(firstClickListener);
        $.id(R.id.button_class_second).getView().setOnClickListener(secondClickListener);
        $.id(R.id.button_class_third).getView().setOnClickListener(thirdClickListener);
        hotTitleView = (TextView) $.id(R.id.hot_tv).getView();
        moreTitleView = (TextView) $.id(R.id.tv_indomore).getView();
        loadingIcon = (ImageView) $.id(R.id.loading_icon).getView();
        contentLayout = (LinearLayout) $.id(R.id.classify_content).getView();
        loadingLayout = (LinearLayout) $.id(R.id.classify_loading).getView();
        emptyLayout = (LinearLayout) $.id(R.id.classify_empty).getView();
        classListView = (ListView) $.id(R.id.branch_lv).getView();
        hotGridView = (GridViewApplyToScrollView) $.id(R.id.hot_gv).getView();
        moreGridView = (GridViewApplyToScrollView) $.id(R.id.more_gv).getView();
        
        classAdapter = new ClassifyAdapter(getActivity());
        classListView.setAdapter(classAdapter);
        classListView.setOnItemClickListener(classItemClickListener);

        hotAdapter = new ClassifyAdapter(getActivity());
        hotGridView.setAdapter(hotAdapter);
        hotGridView.setOnItemClickListener(hotItemClickListener);

        moreAdapter = new ClassifyAdapter(getActivity());
        moreGridView.setAdapter(moreAdapter);
        moreGridView.setOnItemClickListener(moreItemClickListener);

        // When categories are already held by ShopManager the lists are filled at once; the
        // loading panel below still covers them and the request is still sent, so the event
        // reloads them again.
        if (ShopManager.getInstance().hasFirstClassify()) {
            loadFirstClassify();
        }

        loadingLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);

        AnimationDrawable drawable = (AnimationDrawable) loadingIcon.getDrawable();
        drawable.start();
        // The result comes back as AllClassifyEvent, so registration at the top of this method must
        // already be in place.
        ShopManager.getInstance().tryRequestAllClassify();
    }

    /**
     * Runs on the main thread because EventBus picks the delivery thread from this method name, so
     * views can be touched here; it receives AllClassifyEvent only while registered, from
     * onViewCreated until onDestroyView.
     */
    public void onEventMainThread(AllClassifyEvent event) {
        AnimationDrawable drawable = (AnimationDrawable) loadingIcon.getDrawable();
        drawable.stop();

        loadingLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);

        // On failure or with no first-level data, lists that were already filled (for example from
        // the cached load in onViewCreated) stay visible; only an empty left list switches to the
        // empty panel with a load-failure message.
        if (event.isSuccess() && ShopManager.getInstance().hasFirstClassify()) {
            loadFirstClassify();
        } else {
            if(classAdapter.getCount() > 0){
                $.id(loadingLayout).gone();
                $.id(contentLayout).visible();
                $.id(emptyLayout).gone();
            }else{
                $.id(loadingLayout).gone();
                $.id(contentLayout).gone();
                $.id(emptyLayout).visible();
                $.id(R.id.empty_icon).text("数据加载失败，请稍候重试...\n 您也可以直接点击上方搜索...");
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    private void loadFirstClassify() {
        // The left list is marked at selectedIndex and reloaded, then the right side is rebuilt
        // for the same index so both panes describe one category.
        classAdapter.setChecked(selectedIndex); 
        classAdapter.load(ShopManager.getInstance().loadFirstClassifyList(), true);
        loadRightClassifies();
    }

    private void loadRightClassifies() {
        hotAdapter.load(ShopManager.getInstance().loadSelectedRightHotClassifyList(selectedIndex), false);
        // The size of the "more" list controls the hot title, the more title and the more grid
        // together; the hot grid is always loaded and keeps its own visibility. Example: an empty
        // more list leaves hot items shown with no heading. The more list is fetched from
        // ShopManager twice, once for this check and once to load it.
        if (ShopManager.getInstance().loadSelectedRightMoreClassifyList(selectedIndex).size() > 0) {
            hotTitleView.setVisibility(View.VISIBLE);
            moreTitleView.setVisibility(View.VISIBLE);
            moreGridView.setVisibility(View.VISIBLE);
            moreAdapter.load(ShopManager.getInstance().loadSelectedRightMoreClassifyList(selectedIndex), false);
        }else{
            hotTitleView.setVisibility(View.GONE);
            moreTitleView.setVisibility(View.GONE);
            moreGridView.setVisibility(View.GONE);
        }
    }

    /**
     * Logs an analytics event, then opens ShopFragment with a one-entry map whose key follows the
     * category's type: TYPE_0 gives prodLine, TYPE_1 gives cat1, TYPE_2 gives cat2, and any other
     * value falls through to cat3.
     */
    public static void openShopByClassify(ServiceMarketClassifyFragment aFragment, Classify aClassify) {
        AnalyticsManager.getInstance().onAnalyticEvent("1401ServiceMarket_SearchResult", "from", "分类页面");
        Map<String, String> map = new HashMap<String, String>();
        String type = aClassify.getCatType();
        String key;
        if (Classify.TYPE_0.equals(type)) {
            key = "prodLine";
        } else if (Classify.TYPE_1.equals(type)) {
            key = "cat1";
        } else if (Classify.TYPE_2.equals(type)) {
            key = "cat2";
        } else {
            key = "cat3";
        }

        // The value is always the category code, so each navigation carries exactly one filter.
        map.put(key, aClassify.getCatCode());
        Navigator.goFragment(ShopFragment.class, "map", map);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 is handled, and only with RESULT_OK and non-null data. The
        // codedContent extra is opened through Navigator.go when UrlUtils accepts it as a URL;
        // otherwise it is shown as text on a full-screen page titled as a scan result.
        if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                String url = data.getStringExtra("codedContent");
                if (UrlUtils.isURL(url)) {
                    Navigator.go(url);
                } else {
                    Navigator.goFragment(ChatMsgFullScreenFragment.class, "title", "扫描结果", "text_for_fullscreen", url);
                }
            }
        }
    }
}
