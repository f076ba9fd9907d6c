/*
 * Builds the "mine" screen once its layout is inflated: it looks up the header views, fills four
 * fixed rows of icon-and-title entries, sets up an ad banner and a service grid, and loads a
 * scrolling grid of conversations. Entry data comes from FakeManager by fixed keys, and banner ads
 * come from TeamWorkManager. Every tappable element gets a listener object constructed with this
 * fragment. Static getters hand the header, overlay, title, icon and refresh views to code that
 * holds a fragment reference. All view fields are only assigned in onViewCreated, so those getters
 * return null before it runs.
 */
package com.fensaro.jf.mobile.fragment;

import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.fensaro.jf.mobile.R;
import com.fensaro.jf.mobile.manager.FakeManager;
import com.fensaro.jf.mobile.manager.TeamWorkManager;
import com.fensaro.jf.mobile.model.Ad;
import com.fensaro.jf.mobile.model.Conversation;
import com.example.commonlib.GridLayout;
import com.handmark.pulltorefresh.library.CustomScrollView;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.jess.ui.TwoWayAdapterView;
import com.jess.ui.TwoWayGridView;

import java.util.ArrayList;
import java.util.List;

import unnamed.BannerPageFactory;
import unnamed.BaseFragment;
import unnamed.ConversationAdapter;
import unnamed.ConversationItemBinder;
import unnamed.EntryClickListener;
import unnamed.GridItemClickListener;
import unnamed.HeaderClickListener2;
import unnamed.MineItemClickListener;
import unnamed.MineScrollListener;
import unnamed.ScreenUtils;

/**
 * The view fields are set once in onViewCreated; the listener fields are created with the
 * instance, before any view exists.
 */
public class MineGridFakeFragment extends BaseFragment {

    /**
     * One listener instance is shared by the settings icon, the message icon and the header info
     * layout.
     */
    private View.OnClickListener clickListener = new HeaderClickListener2(this);

    private PullToRefreshScrollView refreshScrollView;
    private CustomScrollView innerScrollView;
    private RelativeLayout headerLayout;
    private View overlay;
    private ImageView headerIcon;
    private ImageView settingsIcon;
    private TextView titleText;
    private ImageView messageIcon;

    /**
     * Attached to the inner scroll view, not to the pull-to-refresh wrapper.
     */
    private CustomScrollView.OnScrollListener scrollListener = new MineScrollListener(this);

    private LinearLayout accountSection;
    private AQuery accountQuery;

    private LinearLayout orderContainer;
    private AQuery orderContainerQuery;

    private LinearLayout orderStatusRow, servicesRow;
    private AQuery orderQuery, serviceQuery;
    private ConvenientBanner banner;
    private List<Ad> ads;

    private LinearLayout serviceSection;
    private AQuery serviceContainerQuery;

    private LinearLayout serviceStatusRow;

    private TwoWayGridView gridView;
    private ConversationAdapter adapter;
    private TwoWayAdapterView.OnItemClickListener itemClickListener = new MineItemClickListener(this);
    /**
     * Clears the analyticsEnabled flag inherited from BaseFragment for this screen.
     */
    public MineGridFakeFragment() {
        analyticsEnabled = false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.createView(inflater, container, R.layout.frag_mine_new_fake);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The base call runs first so that the `$` query used below can resolve view ids in the
        // new layout.
        super.onViewCreated(view, savedInstanceState);

        refreshScrollView = (PullToRefreshScrollView) $.id(R.id.refresh_scrollview).getView();
        // With Mode.DISABLED, pulling does not start a refresh, although the start labels below
        // are still configured.
        refreshScrollView.setMode(PullToRefreshBase.Mode.DISABLED);

        innerScrollView = refreshScrollView.getRefreshableView();
        // Passing (true, false) to getLoadingLayoutProxy selects only the start-side loading
        // layout, so the end side keeps its defaults.
        ILoadingLayout startLabels = refreshScrollView.getLoadingLayoutProxy(true, false);
        startLabels.setRefreshingLabel("正在更新...");
        startLabels.setPullLabel("下拉刷新");
        startLabels.setReleaseLabel("释放刷新");
        startLabels.setLastUpdatedLabel(Html.fromHtml("<b>快 省好多</b>"));

        innerScrollView.setOnScrollListener(scrollListener);

        headerLayout = (RelativeLayout) $.id(R.id.headerLayout).getView();

        overlay = $.id(R.id.overlay).getView();
        // The overlay starts fully transparent.
        overlay.setAlpha(0.0f);

        titleText = (TextView) $.id(R.id.titleText).getView();

        headerIcon = (ImageView) $.id(R.id.headerIcon).getView();

        settingsIcon = (ImageView) $.id(R.id.settingsIcon).getView();
        settingsIcon.setOnClickListener(clickListener);
        messageIcon = (ImageView) $.id(R.id.messageIcon).getView();
        messageIcon.setOnClickListener(clickListener);

        $.id(R.id.headerInfoLayout).clicked(clickListener);

        accountSection = (LinearLayout) $.id(R.id.account_section).getView();
        accountQuery = new AQuery(accountSection);

        // Each lookup may return null; bindConversationItem then returns early, and that slot
        // keeps its layout defaults and gets no click listener.
        Conversation myaccount = FakeManager.getInstance().get("_jf_fake_myaccount");
        Conversation myfootprint = FakeManager.getInstance().get("_jf_fake_myfootprint");
        Conversation myfavorites = FakeManager.getInstance().get("_jf_fake_myfavorites");
        Conversation linkmate = FakeManager.getInstance().get("_jf_fake_linkmate");

        // limit is passed as both the width and the height of each entry's image: 34 for the
        // account row and 30 for the later rows.
        int limit = 34;
        bindConversationItem(accountQuery, myaccount, R.id.item1, limit);
        bindConversationItem(accountQuery, myfootprint, R.id.item2, limit);
        bindConversationItem(accountQuery, myfavorites, R.id.item3, limit);
        bindConversationItem(accountQuery, linkmate, R.id.item4, limit);

        orderContainer = (LinearLayout) $.id(R.id.order_container).getView();
        orderContainerQuery = new AQuery(orderContainer);

        // Each row gets its own AQuery because all rows reuse the ids item1 to item4, so lookups
        // must be scoped to one row.
        orderStatusRow = (LinearLayout) orderContainerQuery.id(R.id.order_status_row).getView();
        orderQuery = new AQuery(orderStatusRow);

        servicesRow = (LinearLayout) orderContainerQuery.id(R.id.services_row).getView();
        new AQuery(servicesRow);

        limit = 30;
        bindItem(orderQuery, R.id.item1, R.mipmap.ico_bid1, "投标中", limit);
        bindItem(orderQuery, R.id.item2, R.mipmap.ico_bid2, "签约中", limit);
        bindItem(orderQuery, R.id.item3, R.mipmap.ico_bid3, "执行中", limit);
        bindItem(orderQuery, R.id.item4, R.mipmap.ico_bid4, "我的订单", limit);

        // The list may contain null entries; bindConversationGrid leaves those columns empty.
        Conversation conversation;
        List<Conversation> conversations = new ArrayList<>();
        conversation = FakeManager.getInstance().get("_jf_fake_mybusiness");
        conversations.add(conversation);
        conversation = FakeManager.getInstance().get("_jf_fake_myservices");
        conversation = FakeManager.getInstance().get("_jf_fake_fake_myprojects");
        conversations.add(conversation);
        conversation = FakeManager.getInstance().get("_jf_fake_mymeeting");
        conversations.add(conversation);
        bindConversationGrid(conversations, servicesRow, 4);

        banner = (ConvenientBanner) orderContainer.findViewById(R.id.conBanner);
        ads = new ArrayList<>();
        // the banner keeps a fixed aspect ratio relative to the screen width
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) banner.getLayoutParams();
        // If the screen is 1080 px wide and 20dp converts to 60 px, the width is 1020 and the
        // height is (int)(1020 * 0.22535211) = 229.
        params.width = ScreenUtils.getScreenWidthInPx() - ScreenUtils.dp2px(20.0f);
        params.height = (int) (params.width * 0.22535211f);
        banner.setLayoutParams(params);
        ads = TeamWorkManager.getInstance().getMineGridOrderDAds();
        // With no ads the banner is hidden; otherwise it is shown and given one page per ad.
        if (ads.size() == 0) {
            orderContainerQuery.id(R.id.conBanner).gone();
        } else {
            orderContainerQuery.id(R.id.conBanner).visible();
            if (banner != null) {
                // The indicator array holds the normal drawable first and the focused drawable
                // second.
                banner.setPages(new BannerPageFactory(this), ads).setPageIndicator(new int[]{R.mipmap.indicator, R.mipmap.indicator_focus});
            }
        }

        serviceSection = (LinearLayout) $.id(R.id.service_section).getView();
        serviceContainerQuery = new AQuery(serviceSection);

        serviceStatusRow = (LinearLayout) serviceContainerQuery.id(R.id.service_status_row).getView();
        serviceQuery = new AQuery(serviceStatusRow);

        limit = 30;
        // This row reuses the order row's icons and ids, but it is scoped to serviceStatusRow and
        // its first label differs.
        bindItem(serviceQuery, R.id.item1, R.mipmap.ico_bid1, "选标中", limit);
        bindItem(serviceQuery, R.id.item2, R.mipmap.ico_bid2, "签约中", limit);
        bindItem(serviceQuery, R.id.item3, R.mipmap.ico_bid3, "执行中", limit);
        bindItem(serviceQuery, R.id.item4, R.mipmap.ico_bid4, "我的订单", limit);

        gridView = (TwoWayGridView) $.id(R.id.gridview).getView();
        gridView.setOnItemClickListener(itemClickListener);
        // The adapter supplies the item_mine layout for each cell, and loadData fills it with the
        // CATALOG_MINE conversations.
        adapter = new ConversationAdapter(getActivity(), R.layout.item_mine, 30);
        gridView.setAdapter(adapter);
        adapter.loadData(Conversation.CATALOG_MINE);
    }

    /**
     * The icon is resolved locally from the conversation's fromid, and the title uses the fix
     * title when it is non-empty, otherwise the plain title.
     */
    private void bindConversationItem(AQuery selfQuery, Conversation conversation, @IdRes int id, int limit) {
        if (conversation == null) return;
        String iconUrl = conversation.getFromid();
        String title = TextUtils.isEmpty(conversation.getFixTitle()) ? conversation.getTitle() : conversation.getFixTitle();
        Integer iconRes = FakeManager.getLocalFixIcon(iconUrl);
        bindItem(selfQuery, id, iconRes, title, limit);
    }

    /**
     * The item is found by id inside selfQuery's root, so the same id selects a different view
     * depending on which row's query is passed in.
     */
    private void bindItem(AQuery selfQuery, @IdRes int id, @DrawableRes int iconRes, String title, int limit) {
        View orderLayout = selfQuery.id(id).getView();
        ConversationItemBinder binder = new ConversationItemBinder(orderLayout);
        // width and height both receive limit, so every entry icon is square.
        binder.id(R.id.image).image(iconRes).width(limit).height(limit);
        binder.id(R.id.title).text(title);
        // The red dot is always hidden for these fixed entries.
        binder.id(R.id.redpoint).gone();
        // Each entry gets its own EntryClickListener built with this fragment.
        orderLayout.setOnClickListener(new EntryClickListener(this));
    }

    private void bindConversationGrid(List<Conversation> conversations, ViewGroup serviceRow, int numColumns) {
        // An empty list returns before anything is removed, so the row keeps whatever views it
        // already had.
        if (conversations.size() <= 0) return;
        // The row's existing children are replaced by a single GridLayout that holds all the
        // items.
        serviceRow.removeAllViews();
        GridLayout gridCon = new GridLayout(getActivity());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        gridCon.setLayoutParams(params);
        // Each cell is a quarter of the screen width less 20dp; with a 1080 px screen and 60 px
        // for 20dp, that is (1080 - 60) / 4 = 255 px wide and 70dp tall.
        int selfWidth = (ScreenUtils.getScreenWidthInPx() - ScreenUtils.dp2px(20.0f)) / 4;
        int selfHeight = ScreenUtils.dp2px(70.0f);
        for (int i = 0; i < conversations.size(); i++) {
            Conversation conversation = conversations.get(i);
            RelativeLayout gridItem = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.item_mine_fix, gridCon, false);
            ConversationItemBinder binder = new ConversationItemBinder(gridItem);
            // Every item sits in row 0, at column i with a span of 1, so the items form a single
            // horizontal line.
            GridLayout.LayoutParams itemParams = new GridLayout.LayoutParams(GridLayout.spec(0), GridLayout.spec(i, 1));
            itemParams.width = selfWidth;
            itemParams.height = selfHeight;
            gridItem.setLayoutParams(itemParams);
            // A null conversation is skipped after its layout params are set, so its view is never
            // added and column i stays empty.
            if (conversation == null) continue;
            String image = conversation.getFromid();
            int limit = 30;
            binder.id(R.id.image).image(FakeManager.getLocalFixIcon(image)).width(limit).height(limit);
            String title = TextUtils.isEmpty(conversation.getFixTitle()) ? conversation.getTitle() : conversation.getFixTitle();
            binder.id(R.id.title).text(title);
            binder.id(R.id.redpoint).gone();
            // Only bound items get a GridItemClickListener, each built with this fragment.
            gridItem.setOnClickListener(new GridItemClickListener(this));
            gridCon.addView(gridItem);
        }
        // The grid is attached to the row only after all items are added.
        serviceRow.addView(gridCon);
    }

    /**
     * The static getters return whatever the fields hold, which is null until onViewCreated has
     * run.
     */
    public static PullToRefreshScrollView getRefreshScrollView(MineGridFakeFragment target) {
        return target.refreshScrollView;
    }

    public static RelativeLayout getHeaderLayout(MineGridFakeFragment target) {
        return target.headerLayout;
    }

    public static TextView getTitleText(MineGridFakeFragment target) {
        return target.titleText;
    }

    public static ImageView getHeaderIcon(MineGridFakeFragment target) {
        return target.headerIcon;
    }

    public static View getOverlay(MineGridFakeFragment target) {
        return target.overlay;
    }
}
