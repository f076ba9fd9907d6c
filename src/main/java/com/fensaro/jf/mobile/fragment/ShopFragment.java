/*
 * Drives a two-tab shop search screen: a search box, a pager holding a service list page and a
 * service-provider list page, sort controls, and a drawer with price and city filters. Search
 * parameters live in two maps, one per tab, seeded from the launching intent's "map" extra,
 * changed by doSearch, then passed to ShopManager's request methods and written back to the intent
 * as "fixMap". Province lists come from ShopManager, and list results arrive as EventBus events
 * handled on the main thread, which may reset filters and sort and then refresh the filter
 * indicator. Listener objects built with this fragment reach its private state through the public
 * static methods. Most behaviour branches on currentTab, where 0 is the service tab and any other
 * value the provider tab.
 */
package com.fensaro.jf.mobile.fragment;

import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.fensaro.jf.im.view.ChatBottomGridView;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.manager.AnalyticsManager;
import com.fensaro.jf.mobile.manager.ShopManager;
import com.fensaro.jf.mobile.model.Province;
import com.fensaro.jf.mobile.model.ShopPopup;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import unnamed.BackPressHandler;
import unnamed.BaseFragment;
import unnamed.FilterContainerClickListener;
import unnamed.LocationTextWatcher;
import unnamed.MainPageChangeListener;
import unnamed.MainPagerAdapter;
import unnamed.Navigator;
import unnamed.PostSearchRunnable;
import unnamed.PriceSortClickListener;
import unnamed.PriceSortContainerClickListener;
import unnamed.ProviderSortDismissListener;
import unnamed.ProvinceClickedListener;
import unnamed.ProvinceGridAdapter;
import unnamed.ProvinceItemClickListener;
import unnamed.ProvinceListEvent;
import unnamed.SearchEditorActionListener;
import unnamed.SearchTextWatcher;
import unnamed.ServiceListEvent;
import unnamed.ServiceProviderListEvent;
import unnamed.ServiceSortDismissListener;
import unnamed.SortItemClickListener;
import unnamed.SortItemClickedListener;
import unnamed.SortPopupWindow;
import unnamed.SortTabClickListener;
import unnamed.VolumeSortClickListener;

/**
 * Implements BackPressHandler so a back press closes the filter drawer when it is open instead of
 * leaving the screen.
 */
public class ShopFragment extends BaseFragment implements BackPressHandler {

    /**
     * Taken from the launch map's "searchText" entry, or an empty string when there is none; put
     * into the search box once the view exists.
     */
    private String initialSearchText;

    public ShopFragment() {
        // Clears the inherited analyticsEnabled flag; this fragment reports the pager's primary
        // page itself in reportCurrentPage.
        this.analyticsEnabled = false;
    }

    /**
     * The two pager pages in tab order, filled by setupTabs; index 0 is the service list and index
     * 1 the provider list.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Request parameters for tab 0; keys used here are searchText, gtPrice, ltPrice, locs and
     * sort.
     */
    private Map<String, String> serviceParams;
    /**
     * Request parameters for tab 1, kept as a separate map so filters applied on one tab don't
     * change the other tab's request.
     */
    private Map<String, String> providerParams;
    private EditText searchEdit;
    private MainPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private DrawerLayout drawerLayout;
    private LinearLayout drawerPanel;
    /**
     * Views and adapters ending in 1 belong to the service tab's drawer section and those ending
     * in 2 to the provider tab's.
     */
    private ChatBottomGridView hotCityGrid1;
    private ChatBottomGridView allCityGrid1;
    private ChatBottomGridView hotCityGrid2;
    private ChatBottomGridView allCityGrid2;
    private ProvinceGridAdapter hotCityAdapter1;
    private ProvinceGridAdapter allCityAdapter1;
    private ProvinceGridAdapter hotCityAdapter2;
    private ProvinceGridAdapter allCityAdapter2;
    /**
     * Its text shows the chosen place name, while its content description holds the chosen
     * dictcode, with an empty string meaning no location; doSearch sends that description as
     * "locs".
     */
    private TextView location1View;
    private TextView location2View;

    private TextView priceSortView;
    private TextView volumeSortView;
    private ImageView priceSortArrow;
    private LinearLayout priceSortContainer;
    private TextView filterView;
    private ImageView filterArrow;
    /**
     * The "field,direction" string sent as "sort"; empty means the default order. One value serves
     * both tabs, so switchSortTab recomputes it on every tab change.
     */
    private String sortValue = "";
    private SortPopupWindow serviceSortPopup;
    private SortPopupWindow providerSortPopup;
    /**
     * Index-aligned with selectedSortIndex, and providerSortOptions with
     * selectedProviderSortIndex; switchSortTab looks options up by those indexes.
     */
    private List<ShopPopup> serviceSortOptions;
    private List<ShopPopup> providerSortOptions;
    /**
     * True while the volume sort is active on tab 0; it takes precedence over selectedSortIndex.
     * volumeSorted is the same flag for tab 1.
     */
    private boolean serviceVolumeSorted = false;
    private int selectedSortIndex = 0;
    private boolean volumeSorted = false;
    private int selectedProviderSortIndex = 0;
    private boolean serviceTabEnabled = true;
    /**
     * Array order fixes each tab's position: setupTabs adds tab views in this order and indexOfTab
     * maps a title back to it.
     */
    private String[] tabTitles = new String[]{"服务", "服务商"};
    private int currentTab = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = createView(inflater, container, R.layout.fragment_shop_main);
        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        serviceParams = new HashMap<>();
        // The launching intent must carry extras with a serializable "map" holding String keys and
        // values; the cast is unchecked, so other value types pass here and fail only when read.
        serviceParams.putAll((Map<? extends String, ? extends String>) getActivity().getIntent().getExtras().getSerializable("map"));
        providerParams = new HashMap<>();
        // Both tabs start from the same launch parameters, copied into independent maps.
        providerParams.putAll(serviceParams);
        // Falls back to "" so the setSelection call in onViewCreated gets length 0 instead of
        // failing on null.
        initialSearchText = serviceParams != null && serviceParams.get("searchText") != null ? serviceParams.get("searchText") : "";

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.getActivity().getActionBar().hide();
        // Registered here and unregistered in onDestroyView, so the event handlers, which touch
        // view fields, only run while the view exists.
        EventBus.getDefault().register(this);

        searchEdit = $.id(R.id.search_edit).getEditText();
        // The watcher is attached before setText, so the initial text also passes through
        // searchTextWatcher; setSelection then puts the cursor after it.
        searchEdit.addTextChangedListener(searchTextWatcher);
        searchEdit.setText(initialSearchText);
        searchEdit.setSelection(initialSearchText.length());
        searchEdit.setOnEditorActionListener(searchEditorActionListener);
        $.id(R.id.clear).clicked(this, "clearEdit");
        drawerLayout = (DrawerLayout) $.id(R.id.drawer_layout).getView();
        // Locked closed so a swipe can't open the drawer; doSearch and onBackPressed close it from
        // code.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerPanel = (LinearLayout) $.id(R.id.drawer_panel).getView();
        priceSortView = (TextView) $.id(R.id.price_sort).getView();
        volumeSortView = (TextView) $.id(R.id.volume_sort).getView();
        priceSortArrow = (ImageView) $.id(R.id.price_sort_arrow).getView();
        priceSortContainer = (LinearLayout) $.id(R.id.sort_price_container).getView();
        filterView = (TextView) $.id(R.id.filter).getView();
        filterArrow = (ImageView) $.id(R.id.filter_arrow).getView();
        priceSortView.setOnClickListener(priceSortClickListener);
        volumeSortView.setOnClickListener(volumeSortClickListener);
        priceSortContainer.setOnClickListener(priceSortContainerClickListener);
        // Service sort options; each value is "field,direction", and the first option's empty
        // value means default order.
        serviceSortOptions = new ArrayList<>();
        serviceSortOptions.add(new ShopPopup("综合排序", ""));
        serviceSortOptions.add(new ShopPopup("好评优先", "goodRate,desc"));
        serviceSortOptions.add(new ShopPopup("价格由高到低", "servicePrice,desc"));
        serviceSortOptions.add(new ShopPopup("价格由低到高", "servicePrice,asc"));
        // Providers get only two options, with no price ordering, matching the price container
        // being hidden on tab 1 in switchSortTab.
        providerSortOptions = new ArrayList<>();
        providerSortOptions.add(new ShopPopup("综合排序", ""));
        providerSortOptions.add(new ShopPopup("好评优先", "goodRate,desc"));

        hotCityGrid1 = (ChatBottomGridView) $.id(R.id.hot_city_grid_1).getView();
        hotCityAdapter1 = new ProvinceGridAdapter(getActivity());
        hotCityAdapter1.setClickedListener(provinceClickListener);
        hotCityGrid1.setAdapter(hotCityAdapter1);
        // Loads whatever province list ShopManager already has; if it is still empty, the
        // ProvinceListEvent handler fills it after the request made at the end of this method
        // returns.
        hotCityAdapter1.load(ShopManager.getInstance().loadHot1ProvinceList());

        allCityGrid1 = (ChatBottomGridView) $.id(R.id.all_city_grid_1).getView();
        allCityAdapter1 = new ProvinceGridAdapter(getActivity());
        allCityAdapter1.setClickedListener(provinceClickListener);
        allCityGrid1.setAdapter(allCityAdapter1);
        allCityAdapter1.load(ShopManager.getInstance().loadAll1ProvinceList());
        location1View = $.id(R.id.location_1).getTextView();
        location1View.addTextChangedListener(locationTextWatcher);
        // An empty description marks "no location selected" until a province is picked or
        // restored.
        location1View.setContentDescription("");
        $.id(R.id.location_1).clicked(this, "closeLocation");
        $.id(R.id.expand_location_1).clicked(this, "closeLocation");
        $.id(R.id.clear_all_selected_1).clicked(this, "clearAllSelected").gone();
        $.id(R.id.search_1).clicked(this, "doSearch");
        $.id(R.id.reset_1).clicked(this, "reset");

        hotCityGrid2 = (ChatBottomGridView) $.id(R.id.hot_city_grid_2).getView();
        hotCityAdapter2= new ProvinceGridAdapter(getActivity());
        hotCityAdapter2.setClickedListener(provinceClickListener);
        hotCityGrid2.setAdapter(hotCityAdapter2);
        hotCityAdapter2.load(ShopManager.getInstance().loadHot2ProvinceList());

        allCityGrid2 = (ChatBottomGridView) $.id(R.id.all_city_grid_2).getView();
        allCityAdapter2= new ProvinceGridAdapter(getActivity());
        allCityAdapter2.setClickedListener(provinceClickListener);
        allCityGrid2.setAdapter(allCityAdapter2);
        allCityAdapter2.load(ShopManager.getInstance().loadAll2ProvinceList());
        location2View = $.id(R.id.location_2).getTextView();
        location2View.addTextChangedListener(locationTextWatcher);
        location2View.setContentDescription("");
        $.id(R.id.location_2).clicked(this, "closeLocation");
        $.id(R.id.expand_location_2).clicked(this, "closeLocation");
        $.id(R.id.clear_all_selected_2).clicked(this, "clearAllSelected").gone();
        $.id(R.id.search_2).clicked(this, "doSearch");
        $.id(R.id.reset_2).clicked(this, "reset");

        $.id(R.id.back).clicked(this, "finish");
        $.id(R.id.filter_container).clicked(new FilterContainerClickListener(this));
        // Must run after priceSortView is assigned above, since setupTabs marks it selected.
        setupTabs();

        // Needs the four adapters created above; with currentTab still 0 it resets only the
        // service section.
        clearAllSelected();
        // Its result arrives as a ProvinceListEvent, handled in onEventMainThread below.
        ShopManager.getInstance().tryRequestProvinceList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Drawer form search: applies the current tab's filters without touching the search text.
     */
    public void doSearch() {
        doSearch(false);
    }

    /**
     * With back true, starts a new search from the search box on both tabs, replacing both maps so
     * earlier filters and sort are dropped; otherwise merges the current tab's drawer filters into
     * that tab's map, keeping its other keys.
     */
    public void doSearch(boolean back) {

        // The drawer is closed first in both paths.
        this.drawerLayout.closeDrawer(this.drawerPanel);
        if (back) {
            // The untrimmed text is recorded as recent, while the trimmed text is sent as
            // searchText.
            ShopManager.getInstance().updateRecentlyData(searchEdit.getText().toString());
            serviceParams = new HashMap<>();
            serviceParams.put("searchText", searchEdit.getText().toString().trim());
            providerParams = new HashMap<>();
            providerParams.put("searchText", searchEdit.getText().toString().trim());
            getActivity().getIntent().putExtra("fixMap", (Serializable) serviceParams);
            getActivity().getIntent().putExtra("fixMap", (Serializable) providerParams);
            // Both lists are requested from page 1 because the new text applies to both tabs.
            ShopManager.getInstance().tryRequestServiceList(serviceParams, 1, true);
            ShopManager.getInstance().tryRequestServiceProviderList(providerParams, 1, true);
        } else {
            if (this.currentTab == 0) {
                // Raw field text: either may be empty, and an empty value is still put into the
                // map.
                String gtPrice = $.id(R.id.price_min_1).getText().toString();
                String ltPrice = $.id(R.id.price_max_1).getText().toString();
                // When both bounds are filled they are put in ascending order, e.g. min "500" and
                // max "100" become gtPrice "100" and ltPrice "500"; with one empty, both pass
                // through as typed.
                if (!TextUtils.isEmpty(gtPrice) && !TextUtils.isEmpty(ltPrice)) {
                    gtPrice = Math.min(Integer.parseInt(gtPrice), Integer.parseInt(ltPrice)) + "";
                    // Re-reads the min field because gtPrice was already replaced by the smaller
                    // value on the previous line.
                    ltPrice = Math.max(Integer.parseInt($.id(R.id.price_min_1).getText().toString()), Integer.parseInt(ltPrice)) + "";
                }
                serviceParams.put("gtPrice", gtPrice);
                serviceParams.put("ltPrice", ltPrice);
                // Empty when no location is selected, which the service request receives as "".
                serviceParams.put("locs", location1View.getContentDescription().toString());
                serviceParams.put("sort", sortValue);
                // Keeps the applied parameters on the activity's intent under "fixMap".
                getActivity().getIntent().putExtra("fixMap", (Serializable) serviceParams);
                ShopManager.getInstance().tryRequestServiceList(serviceParams, 1, false);
            } else {
                // The provider tab has no price filter, so only location and sort are merged.
                providerParams.put("locs", location2View.getContentDescription().toString());
                providerParams.put("sort", sortValue);
                getActivity().getIntent().putExtra("fixMap", (Serializable) providerParams);
                ShopManager.getInstance().tryRequestServiceProviderList(providerParams, 1, false);
            }
        }
        // Runs PostSearchRunnable 300 ms later on this thread's Handler; the delay lets the drawer
        // start closing first.
        new Handler().postDelayed(new PostSearchRunnable(this), 300);

    }

    /**
     * Highlights the filter label and flips its arrow up while hasActiveFilter reports a filter on
     * the current tab, otherwise clears it and points the arrow down.
     */
    private void updateFilterIcon() {
        if (currentTab == 0) {
            if (hasActiveFilter()) {
                filterView.setSelected(true);
                filterArrow.setImageResource(R.drawable.main_arrow_up);
            } else {
                filterView.setSelected(false);
                filterArrow.setImageResource(R.drawable.main_arrow_down);
            }
        } else {
            if (hasActiveFilter()) {
                filterView.setSelected(true);
                filterArrow.setImageResource(R.drawable.main_arrow_up);
            } else {
                filterView.setSelected(false);
                filterArrow.setImageResource(R.drawable.main_arrow_down);
            }
        }
    }

    /**
     * Reads the saved parameter maps, not the drawer inputs, so only filters already applied by
     * doSearch count. Example: tab 0 with gtPrice "100" and no locs gives true; on tab 1 only locs
     * counts, and sort never does.
     */
    private boolean hasActiveFilter() {
        boolean active = false;
        if (currentTab == 0) {
            String locs = serviceParams.get("locs");
            String gtPrice = serviceParams.get("gtPrice");
            String ltPrice = serviceParams.get("ltPrice");
            active = !TextUtils.isEmpty(locs) || !TextUtils.isEmpty(gtPrice) || !TextUtils.isEmpty(ltPrice);
        } else {
            String locs = providerParams.get("locs");
            active = !TextUtils.isEmpty(locs);
        }
        return active;
    }

    /**
     * Clears only the current tab's drawer selection; the parameter maps keep their values until
     * the next doSearch.
     */
    public void clearAllSelected() {
        if (currentTab == 0) {
            resetServiceFilters();
        } else {
            resetProviderFilters();
        }
    }

    /**
     * Reloads the full province list because restoreFilterSelection may have replaced it with one
     * province's cities; the labels go back to "全国" and the description to "" for no location.
     */
    private void resetServiceFilters() {
        hotCityAdapter1.setAllUnSelected();
        allCityAdapter1.setAllUnSelected();
        allCityAdapter1.load(ShopManager.getInstance().loadAll1ProvinceList());
        $.id(R.id.all_province_1).text("全国");
        location1View.setContentDescription("");
        $.id(R.id.location_1).text("全国");
    }

    private void resetProviderFilters() {
        hotCityAdapter2.setAllUnSelected();
        allCityAdapter2.setAllUnSelected();
        allCityAdapter2.load(ShopManager.getInstance().loadAll2ProvinceList());
        $.id(R.id.all_province_2).text("全国");
        location2View.setContentDescription("");
        $.id(R.id.location_2).text("全国");
    }

    /**
     * Price inputs exist only in the service section, so on tab 1 only the location is cleared.
     */
    public void reset() {
        if (currentTab == 0) {
            $.id(R.id.price_min_1).text("");
            $.id(R.id.price_max_1).text("");
        }
        clearAllSelected();
    }

    public void clearEdit() {
        // Fires searchTextWatcher like any other text change.
        searchEdit.setText("");
    }

    /**
     * Fills only adapters that are still empty, so a grid already showing data, possibly a city
     * list loaded by restoreFilterSelection, is left as it is.
     */
    public void onEventMainThread(ProvinceListEvent event) {
        if (hotCityAdapter1.getCount() <= 0)
            hotCityAdapter1.load(ShopManager.getInstance().loadHot1ProvinceList());
        if (allCityAdapter1.getCount() <= 0)
            allCityAdapter1.load(ShopManager.getInstance().loadAll1ProvinceList());
        if (hotCityAdapter2.getCount() <= 0)
            hotCityAdapter2.load(ShopManager.getInstance().loadHot2ProvinceList());
        if (allCityAdapter2.getCount() <= 0)
            allCityAdapter2.load(ShopManager.getInstance().loadAll2ProvinceList());
    }

    /**
     * Toggles the current tab's full city container and swaps the expand label's arrow and text to
     * match.
     */
    public void closeLocation() {
        if (currentTab == 0) {
            if ($.id(R.id.all_city_container_1).getView().getVisibility() == View.VISIBLE) {
                $.id(R.id.all_city_container_1).gone();
                Drawable drawable = getResources().getDrawable(R.drawable.shop_arrow_down);
                // Bounds must be set because setCompoundDrawables uses the drawable's own bounds,
                // and without them the icon would not appear.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                $.id(R.id.expand_location_1).getTextView().setCompoundDrawables(null, null, drawable, null);
                $.id(R.id.expand_location_1).text("选择城市");
            } else {
                $.id(R.id.all_city_container_1).visible();
                Drawable drawable = getResources().getDrawable(R.drawable.shop_arrow_up);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                $.id(R.id.expand_location_1).getTextView().setCompoundDrawables(null, null, drawable, null);
                $.id(R.id.expand_location_1).text("收起");
            }
        } else {
            if ($.id(R.id.all_city_container_2).getView().getVisibility() == View.VISIBLE) {
                $.id(R.id.all_city_container_2).gone();
                Drawable drawable = getResources().getDrawable(R.drawable.shop_arrow_down);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                $.id(R.id.expand_location_2).getTextView().setCompoundDrawables(null, null, drawable, null);
                $.id(R.id.expand_location_2).text("选择城市");
            } else {
                $.id(R.id.all_city_container_2).visible();
                Drawable drawable = getResources().getDrawable(R.drawable.shop_arrow_up);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                $.id(R.id.expand_location_2).getTextView().setCompoundDrawables(null, null, drawable, null);
                $.id(R.id.expand_location_2).text("收起");
            }
        }


    }

    public void finish() {
        // Closes the host activity, leaving the whole screen.
        getActivity().finish();
    }

    /**
     * Field initializers run when the fragment is constructed, so these listeners exist before
     * onViewCreated attaches them, even though they are declared below that method.
     */
    private View.OnClickListener priceSortClickListener = new PriceSortClickListener(this);
    private SortItemClickedListener sortItemListener = new SortItemClickListener(this);
    private PopupWindow.OnDismissListener serviceSortDismissListener = new ServiceSortDismissListener(this);
    private PopupWindow.OnDismissListener providerSortDismissListener = new ProviderSortDismissListener(this);
    private View.OnClickListener volumeSortClickListener = new VolumeSortClickListener(this);
    private View.OnClickListener priceSortContainerClickListener = new PriceSortContainerClickListener(this);
    private ProvinceClickedListener provinceClickListener = new ProvinceItemClickListener(this);
    private TextWatcher locationTextWatcher = new LocationTextWatcher(this);
    private TextView.OnEditorActionListener searchEditorActionListener = new SearchEditorActionListener(this);
    private TextWatcher searchTextWatcher = new SearchTextWatcher(this);

    /**
     * Fills the drawer's price and city inputs of the current tab from its saved search parameters,
     * or resets them when nothing is saved.
     */
    public static void restoreFilterSelection(ShopFragment fragment) {
        if (fragment.currentTab == 0) {
            String locs = fragment.serviceParams.get("locs");
            String gtPrice = fragment.serviceParams.get("gtPrice") != null ? fragment.serviceParams.get("gtPrice") : "";
            String ltPrice = fragment.serviceParams.get("ltPrice") != null ? fragment.serviceParams.get("ltPrice") : "";
            // Nothing saved for the service tab, so reset empties the price fields and the city
            // selection.
            if (TextUtils.isEmpty(locs) && TextUtils.isEmpty(gtPrice) && TextUtils.isEmpty(ltPrice)) {
                fragment.reset();
            } else {
                Province province = null;
                if (!TextUtils.isEmpty(locs)) {
                    // The saved locs value is a dictcode, used as the ProvinceDao key.
                    province = ShopManager.getInstance().getProvinceDao().load(locs);
                }
                // Prices are shown as saved, with the cursor at the end of each field.
                fragment.$.id(R.id.price_min_1).text(gtPrice);
                fragment.$.id(R.id.price_min_1).getEditText().setSelection(gtPrice.length());
                fragment.$.id(R.id.price_max_1).text(ltPrice);
                fragment.$.id(R.id.price_max_1).getEditText().setSelection(ltPrice.length());
                if (province != null) {
                    // A hot-type entry is shown against the full province list under "全国"; any
                    // other entry loads its parent's city list by belongCode and shows the
                    // parent's name when that record exists.
                    if (province.getType().equals(Province.TYPE_HOT)) {
                        fragment.allCityAdapter1.load(ShopManager.getInstance().loadAll1ProvinceList());
                        fragment.$.id(R.id.all_province_1).text("全国");
                    } else {
                        fragment.allCityAdapter1.load(ShopManager.getInstance().loadCity1List(province.getBelongCode()));
                        if (ShopManager.getInstance().getProvinceDao().load(province.getBelongCode()) != null) {
                            fragment.$.id(R.id.all_province_1)
                                    .text(ShopManager.getInstance().getProvinceDao().load(province.getBelongCode())
                                    .getCnname());
                        }
                    }
                    // Marked in both grids so the selection shows whichever one is visible.
                    fragment.hotCityAdapter1.setSelectCity(province);
                    fragment.allCityAdapter1.setSelectCity(province);
                    fragment.$.id(R.id.location_1).text(province.getCnname());
                    // Restoring the dictcode makes the next doSearch send the same locs; if the
                    // lookup returned null, the prices are still restored and the location view
                    // keeps its current state.
                    fragment.location1View.setContentDescription(province.getDictcode());
                }
            }
        } else {
            // The provider tab has only a location filter; a locs value whose lookup returns null
            // leaves the section unchanged.
            String locs = fragment.providerParams.get("locs");
            if (!TextUtils.isEmpty(locs)) {
                Province province = ShopManager.getInstance().getProvinceDao().load(locs);
                if (province != null) {
                    if (province.getType().equals(Province.TYPE_HOT)) {
                        fragment.allCityAdapter2.load(ShopManager.getInstance().loadAll2ProvinceList());
                        fragment.$.id(R.id.all_province_2).text("全国");
                    } else {
                        fragment.allCityAdapter2.load(ShopManager.getInstance().loadCity2List(province.getBelongCode()));
                        if (ShopManager.getInstance().getProvinceDao().load(province.getBelongCode()) != null) {
                            fragment.$.id(R.id.all_province_2)
                                    .text(ShopManager.getInstance().getProvinceDao().load(province.getBelongCode())
                                    .getCnname());
                        }
                    }
                    fragment.hotCityAdapter2.setSelectCity(province);
                    fragment.allCityAdapter2.setSelectCity(province);
                    fragment.$.id(R.id.location_2).text(province.getCnname());
                    fragment.location2View.setContentDescription(province.getDictcode());
                }
            } else {
                fragment.reset();
            }
        }
    }

    /**
     * The popup is built once and reused, which is why other methods check it for null before
     * calling selectChecked; it starts with option 0 checked.
     */
    public static void showServiceSortPopup(ShopFragment fragment) {
        if (fragment.serviceSortPopup == null) {
            fragment.serviceSortPopup = new SortPopupWindow(fragment.getActivity(), -1, -1);
            fragment.serviceSortPopup.setOutsideTouchable(true);
            fragment.serviceSortPopup.setFocusable(true);
            fragment.serviceSortPopup.build(fragment.serviceSortOptions, 0);
            fragment.serviceSortPopup.setBackgroundDrawable(new ColorDrawable(fragment.getResources().getColor(R.color.shop_popup_background)));
            fragment.serviceSortPopup.mSetOnClickListener(fragment.sortItemListener);
            fragment.serviceSortPopup.setOnDismissListener(fragment.serviceSortDismissListener);
        }
        // From API 24 on, limit the popup height to the space below the anchor
        if (Build.VERSION.SDK_INT >= 24) {
            Rect rect = new Rect();
            fragment.priceSortView.getGlobalVisibleRect(rect);
            // Example: with a 1920 px tall display and the anchor's bottom at 400 px, the popup
            // height is 1520 px.
            int height = fragment.priceSortView.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            fragment.serviceSortPopup.setHeight(height);
        }
        fragment.serviceSortPopup.showAsDropDown(fragment.priceSortView, 0, 0);
    }

    /**
     * Same as showServiceSortPopup but with the provider options and dismiss listener; it also
     * drops down below priceSortView.
     */
    public static void showProviderSortPopup(ShopFragment fragment) {
        if (fragment.providerSortPopup == null) {
            fragment.providerSortPopup = new SortPopupWindow(fragment.getActivity(), -1, -1);
            fragment.providerSortPopup.setOutsideTouchable(true);
            fragment.providerSortPopup.setFocusable(true);
            fragment.providerSortPopup.build(fragment.providerSortOptions, 0);
            fragment.providerSortPopup.setBackgroundDrawable(new ColorDrawable(fragment.getResources().getColor(R.color.shop_popup_background)));
            fragment.providerSortPopup.mSetOnClickListener(fragment.sortItemListener);
            fragment.providerSortPopup.setOnDismissListener(fragment.providerSortDismissListener);
        }
        // From API 24 on, limit the popup height to the space below the anchor
        if (Build.VERSION.SDK_INT >= 24) {
            Rect rect = new Rect();
            fragment.priceSortView.getGlobalVisibleRect(rect);
            int height = fragment.priceSortView.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            fragment.providerSortPopup.setHeight(height);
        }
        fragment.providerSortPopup.showAsDropDown(fragment.priceSortView, 0, 0);
    }

    /**
     * Shows the sort state remembered for the given tab.
     */
    public static void switchSortTab(ShopFragment fragment, int position) {
        // A volume sort clears the popup's check with -1 and sends "serviceVolume,desc"; otherwise
        // the remembered option is used, e.g. selectedSortIndex 2 shows its name and sends
        // "servicePrice,desc".
        if (position == 0) {
            if (fragment.serviceVolumeSorted) {
                fragment.priceSortView.setSelected(false);
                fragment.priceSortView.setText("综合排序");
                if (fragment.serviceSortPopup != null) {
                    fragment.serviceSortPopup.selectChecked(-1);
                }
                fragment.volumeSortView.setSelected(true);
                fragment.sortValue = "serviceVolume,desc";
            } else {
                fragment.volumeSortView.setSelected(false);
                fragment.priceSortView.setSelected(true);
                fragment.priceSortView.setText(fragment.serviceSortOptions.get(fragment.selectedSortIndex).getName());
                if (fragment.serviceSortPopup != null) {
                    fragment.serviceSortPopup.selectChecked(fragment.selectedSortIndex);
                }
                fragment.sortValue = fragment.serviceSortOptions.get(fragment.selectedSortIndex).getValue();
            }
            fragment.priceSortContainer.setVisibility(View.VISIBLE);
        } else {
            if (fragment.volumeSorted) {
                fragment.volumeSortView.setSelected(true);
                fragment.priceSortView.setSelected(false);
                fragment.priceSortView.setText("综合排序");
                if (fragment.providerSortPopup != null) {
                    fragment.providerSortPopup.selectChecked(-1);
                }
                // Providers sort by "volume", not "serviceVolume".
                fragment.sortValue = "volume,desc";
            } else {
                fragment.volumeSortView.setSelected(false);
                fragment.priceSortView.setSelected(true);
                fragment.priceSortView.setText(fragment.providerSortOptions.get(fragment.selectedProviderSortIndex).getName());
                if (fragment.providerSortPopup != null) {
                    fragment.providerSortPopup.selectChecked(fragment.selectedProviderSortIndex);
                }
                fragment.sortValue = fragment.providerSortOptions.get(fragment.selectedProviderSortIndex).getValue();
            }
            fragment.priceSortContainer.setVisibility(View.GONE);
        }
        // updateSortArrow reads volumeSortView's selected state set above, and updateFilterIcon
        // reads currentTab rather than position, so callers should set currentTab first.
        fragment.updateSortArrow();
        fragment.updateFilterIcon();
    }

    // Accessors used by the listener classes
    public static int getCurrentTab(ShopFragment fragment) {
        return fragment.currentTab;
    }

    public static void setCurrentTab(ShopFragment fragment, int currentTab) {
        fragment.currentTab = currentTab;
    }

    /**
     * Tab 0 sets the service flag, and any other tab the provider flag.
     */
    public static void setVolumeSorted(ShopFragment fragment, int tab, boolean sorted) {
        if (tab == 0) {
            fragment.serviceVolumeSorted = sorted;
        } else {
            fragment.volumeSorted = sorted;
        }
    }

    /**
     * The index must stay within that tab's options (0 to 3 for services, 0 to 1 for providers),
     * since switchSortTab fetches the option by it.
     */
    public static void setSelectedSortIndex(ShopFragment fragment, int tab, int index) {
        if (tab == 0) {
            fragment.selectedSortIndex = index;
        } else {
            fragment.selectedProviderSortIndex = index;
        }
    }

    public static void reportPage(ShopFragment fragment) {
        fragment.reportCurrentPage();
    }

    /**
     * Returns the index of the tab with the given title, or 0 if there is none.
     */
    public static int indexOfTab(ShopFragment fragment, String title) {
        int i;
        for (i = 0; i < fragment.tabTitles.length; i++) {
            if (title.equals(fragment.tabTitles[i])) {
                return i;
            }
        }
        i = 0;
        return i;
    }

    private void setupTabs() {
        viewPager = (ViewPager) $.id(R.id.main_pager).getView();
        // One tab view per title is added in order, so child i of tab_container is tab i.
        for (int i = 0; i < tabTitles.length; i++) {
            final String title = tabTitles[i];
            LinearLayout tabContainer = (LinearLayout) $.id(R.id.tab_container).getView();
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View tab = inflater.inflate(R.layout.shop_sort_tab, tabContainer, false);
            TextView titleView = (TextView) tab.findViewById(R.id.tab_title);
            titleView.setText(title);
            tab.setOnClickListener(new SortTabClickListener(this, title));
            tabContainer.addView(tab);
        }

        // Cleared so a repeat call does not append duplicate pages.
        fragments.clear();
        FragmentManager fm = getFragmentManager();
        // Tagged lookups reuse pages that already exist in the manager the pager adds them to,
        // instead of adding duplicates. fragmentNames must follow the same order as fragments.
        fragments.add((BaseFragment) Navigator.newFragmentIfNotExist(fm, ServiceListFragment.class, "serviceFragment"));
        fragments.add((BaseFragment) Navigator.newFragmentIfNotExist(fm, ServiceProviderListFragment.class, "serviceProviderFragment"));
        List<String> fragmentNames = new LinkedList<>();
        fragmentNames.add("serviceFragment");
        fragmentNames.add("serviceProviderFragment");
        // Pages and names are passed in the same order, as the comment above requires.
        pagerAdapter = new MainPagerAdapter(fm, viewPager, fragments, fragmentNames);
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.setOnExtraPageChangeListener(new MainPageChangeListener(this));
        ((LinearLayout) $.id(R.id.tab_container).getView()).getChildAt(0).setSelected(true);
        // Has to follow setAdapter, since it asks pagerAdapter for its primary page.
        reportCurrentPage();
        // Initial tab 0 state: price sort selected, the service filter section shown and the
        // provider section hidden.
        priceSortView.setSelected(true);
        $.id(R.id.service_filter_layout).visible();
        $.id(R.id.provider_filter_layout).gone();
    }

    /**
     * The sort label's trailing icon depends on whether the volume sort is selected; setBounds is
     * needed for setCompoundDrawables as in closeLocation.
     */
    private void updateSortArrow() {
        if (this.volumeSortView.isSelected()) {
            Drawable drawable = getResources().getDrawable(R.drawable.shop_volume_sort_desc);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            this.priceSortView.setCompoundDrawables(null, null, drawable, null);
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.shop_sort_desc);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            this.priceSortView.setCompoundDrawables(null, null, drawable, null);
        }
    }

    /**
     * Resets the remembered sort of both tabs to option 0 and sortValue to default order;
     * currentTab and the price container's visibility are left unchanged.
     */
    private void resetSort() {
        volumeSortView.setSelected(false);
        priceSortView.setSelected(true);
        priceSortView.setText("综合排序");
        serviceVolumeSorted = false;
        selectedSortIndex = 0;
        selectedProviderSortIndex = 0;
        volumeSorted = false;
        if (serviceSortPopup != null) {
            serviceSortPopup.selectChecked(selectedSortIndex);
        }
        if (providerSortPopup != null) {
            providerSortPopup.selectChecked(selectedProviderSortIndex);
        }
        sortValue = "";
        updateSortArrow();
    }

    @Override
    public boolean onBackPressed() {
        // Returning true consumes the back press; false lets the host handle it.
        if (drawerLayout.isDrawerOpen(drawerPanel)) {
            drawerLayout.closeDrawer(drawerPanel);
            return true;
        }
        return false;
    }

    /**
     * A cleared result resets the service filters and all sort state; the indicator is refreshed
     * for whichever tab is current, not only the service tab.
     */
    public void onEventMainThread(ServiceListEvent event) {
        if (event.isNeedClearSelected()) {
            resetServiceFilters();
            resetSort();
        }
        updateFilterIcon();
    }

    /**
     * Same as the service event handler, but clears the provider filters.
     */
    public void onEventMainThread(ServiceProviderListEvent event) {
        if (event.isNeedClearSelected()) {
            resetProviderFilters();
            resetSort();
        }
        updateFilterIcon();
    }

    private void reportCurrentPage() {
        // Only BaseFragment pages are reported, under the page name each one gives.
        Fragment fragment = pagerAdapter.getPrimaryItem();
        if (fragment instanceof BaseFragment) {
            BaseFragment baseFragment = (BaseFragment) fragment;
            AnalyticsManager.getInstance().onPageStart(baseFragment.getAnalyticsPageName());
        }
    }

}
